/*
 * Pairs the running service with a mode string, both fixed at construction.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

public final class ServiceConfig {
    public final MobilityService service;
    public final String mode;

    public ServiceConfig(MobilityService service, String mode) {
        this.service = service;
        this.mode = mode;
    }
}
