/*
 * Turns each cycling-confidence event into an activity state stamped with the current time, and
 * passes it with the raw payload to the shared notifier.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class CyclingStateListener extends BaseEventListener {

    public CyclingStateListener(@NonNull EventDispatcher eventDispatcher, @NonNull StateChangeNotifier notifier, MobilityServiceCallbacks callbacks) {
        super(eventDispatcher, notifier, callbacks);

        ArrayList list = new ArrayList<>();
        list.add(EventSource.CYCLING_CONFIDENCE);
        listenTo(list);
    }

    @Override
    public final void onEvent(EventSource source, Object... payload) {
        // payload[0] must be a non-null Float, or the cast or the unboxing throws. For example, a
        // payload of 0.7f yields a CYCLING model with confidence 0.7.
        ActivityStateModel state = new ActivityStateModel(System.currentTimeMillis(), 0f + (Float) payload[0], UserStateActivityType.CYCLING);
        notifier.update(state, payload);
    }
}
