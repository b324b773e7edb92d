package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;

/**
 * No user state follows from this listener's readings, so it subscribes to no event.
 */
public final class MotionStateListener {

    public MotionStateListener(EventDispatcher eventDispatcher, StateChangeNotifier notifier, MobilityServiceCallbacks callbacks) {
    }
}
