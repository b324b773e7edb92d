/*
 * Holds a scheduler, a service configuration, a mode and a work mode together, each set once in
 * the constructor.
 */
package fenronor.data.internal;

import fenronor.pd.service.poi.WorkMode;

public final class Engine {
    public final Scheduler scheduler;
    public final ServiceConfig config;
    public final Mode mode;
    public final WorkMode workMode;

    public Engine(Scheduler scheduler, ServiceConfig config, Mode mode, WorkMode workMode) {
        this.scheduler = scheduler;
        this.config = config;
        this.mode = mode;
        this.workMode = workMode;
    }
}
