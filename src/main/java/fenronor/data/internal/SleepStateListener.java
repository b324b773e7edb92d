/*
 * Maps sleep and awake confidence events onto a single ASLEEP activity state and forwards it, with
 * the raw payload, to the notifier.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class SleepStateListener extends BaseEventListener {

    public SleepStateListener(@NonNull EventDispatcher eventDispatcher,
                              @NonNull StateChangeNotifier notifier,
                              MobilityServiceCallbacks callbacks) {
        super(eventDispatcher, notifier, callbacks);
        ArrayList list = new ArrayList<>();
        list.add(EventSource.SLEEP_CONFIDENCE);
        list.add(EventSource.AWAKE_CONFIDENCE);
        listenTo(list);
    }

    @Override
    public final void onEvent(EventSource source, Object... payload) {

        // An awake confidence is inverted: AWAKE_CONFIDENCE 0.9 gives an ASLEEP probability of
        // about 0.1, while SLEEP_CONFIDENCE 0.9 gives 0.9. Any other source leaves it at 0.
        float probability = 0f;
        if (source == EventSource.SLEEP_CONFIDENCE) {
            probability += (Float) payload[0];
        } else if (source == EventSource.AWAKE_CONFIDENCE) {
            probability += 1 - (Float) payload[0];
        }

        // The timestamp is taken when the event is handled, not from the payload.
        ActivityStateModel state = new ActivityStateModel(System.currentTimeMillis(), 0f + probability, UserStateActivityType.ASLEEP);
        notifier.update(state, payload);
    }
}
