/*
 * Pairs a service configuration with an int schedule, both fixed at construction.
 */
package fenronor.data.internal;

public final class Scheduler {
    public final ServiceConfig config;
    public final int schedule;

    public Scheduler(ServiceConfig config, int schedule) {
        this.config = config;
        this.schedule = schedule;
    }
}
