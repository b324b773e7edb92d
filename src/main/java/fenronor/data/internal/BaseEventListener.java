package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.userstate.EventSource;
import java.util.List;

/**
 * A state listener: subscribes to event sources through the dispatcher and hands what it makes of
 * their events to the notifier.
 */
public abstract class BaseEventListener implements EventHandler {
    protected final EventDispatcher dispatcher;
    protected final StateChangeNotifier notifier;
    protected final MobilityServiceCallbacks callbacks;

    protected BaseEventListener(EventDispatcher dispatcher, StateChangeNotifier notifier, MobilityServiceCallbacks callbacks) {
        this.dispatcher = dispatcher;
        this.notifier = notifier;
        this.callbacks = callbacks;
    }

    protected final void listenTo(List<EventSource> sources) {
        for (EventSource source : sources) {
            dispatcher.subscribe(source, this);
        }
    }

    @Override
    public abstract void onEvent(EventSource source, Object... payload);
}
