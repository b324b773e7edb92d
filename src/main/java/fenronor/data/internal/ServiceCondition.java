/*
 * A Checkable whose check reports whether the given MobilityServiceCallbacks, held as a
 * PlaceTracker.Listener, is active.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;

public final class ServiceCondition implements Checkable {
    private PlaceTracker.Listener listener;

    public ServiceCondition(MobilityServiceCallbacks callbacks) {
        super();
        this.listener = callbacks;
    }

    @Override
    public final boolean check() {
        return listener.isActive();
    }
}
