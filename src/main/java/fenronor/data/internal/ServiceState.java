/*
 * Keeps one process-wide status record. getInstance creates it lazily under the class lock and
 * returns that same object on every call, whichever service is passed.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

/**
 * What the service tells of itself, one per service.
 */
public final class ServiceState {
    private static ServiceState instance;
    /**
     * Public and mutable, and starts empty until a caller assigns it.
     */
    public String statusText = "";

    public static synchronized ServiceState getInstance(MobilityService service) {
        if (instance == null) {
            instance = new ServiceState();
        }
        return instance;
    }

    public String getStatusText() {
        return statusText;
    }
}
