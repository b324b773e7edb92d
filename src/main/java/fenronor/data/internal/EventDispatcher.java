/*
 * Routes events to listeners by source. The constructor builds one listener per activity kind and
 * hands each one this dispatcher plus the shared notifier and callbacks. subscribe fills a
 * per-source handler list, and dispatch walks that list in order, calling handlers synchronously
 * on the caller's thread.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.userstate.EventSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class EventDispatcher implements UserStateEventListener {

    private StateChangeNotifier coordinator;
    private MobilityServiceCallbacks callbacks;

    private ArrayList listeners = new ArrayList<>();
    private ListMultiMap<EventSource, EventHandler> handlers = new ListMultiMap<>();


    public EventDispatcher(StateChangeNotifier coordinator, MobilityServiceCallbacks callbacks) {
        this.coordinator = coordinator;
        this.callbacks = callbacks;
        // Field initializers have already created listeners and handlers before this body runs, so
        // a listener that subscribes back through this dispatcher while it is being constructed
        // finds the map ready.
        listeners.add(new MotionStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new TiltStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new StillStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new CyclingStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new SleepStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new VehicleStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new RunningStateListener(this, this.coordinator, this.callbacks));
        listeners.add(new WalkingStateListener(this, this.coordinator, this.callbacks));
    }

    @Override
    public final void subscribe(EventSource source, BaseEventListener listener) {
        List<EventHandler> list = handlers.map.get(source);
        // A listener already in the source's list is not added again, so subscribing twice does
        // not cause duplicate deliveries.
        if (list == null || !list.contains(listener)) {
            list = handlers.map.get(source);
            if (list == null) {
                list = new LinkedList<>();
                handlers.map.put(source, list);
            }

            list.add(listener);
        }

    }

    public final void dispatch(EventSource source, Object... payload) {
        List<EventHandler> list = this.handlers.map.get(source);
        if (list != null) {
            // Handlers are called in the order they subscribed; a source with no list is silently
            // ignored.
            for (EventHandler handler : list) {
                handler.onEvent(source, payload);
            }
        }
    }

}
