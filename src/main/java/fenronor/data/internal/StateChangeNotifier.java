package fenronor.data.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.support.annotation.NonNull;

/**
 * State change notifier. Updated when a state is created/modified in the current user state.
 * This will notify the state listeners.
 */
public final class StateChangeNotifier implements StateChangeHandler {
    private static int shift = 6;
    private UserStateManager userStateManager;
    private ThresholdProvider stateSource;
    private UserStateTracker notifier;

    /**
     * construct the state change notifier.
     *
     * @param userStateManager user state manager.
     * @param stateSource      state source where stored thresholds.
     * @param notifier         state notifier.
     */
    public StateChangeNotifier(@NonNull UserStateManager userStateManager,
                               @NonNull ThresholdProvider stateSource,
                               @NonNull UserStateTracker notifier) {
        this.userStateManager = userStateManager;
        this.stateSource = stateSource;
        this.notifier = notifier;
    }

    @Override
    public final void update(StateModel stateModel, Object... data) {
        boolean shouldNotify = false;
        UserStateData stateData =
                userStateManager.getCurrentState().states.get(stateModel);
        if (stateData == null) {
            shouldNotify = true;
        } else {
            if (stateModel.confidence != 0) {
                if (!(Math.abs(stateData.getConfidenceLevel() - stateModel.confidence)
                        >= 0.05f)) {
                    // small confidence change: notify only when the status flips
                    UserStateStatus status =
                            computeStatus(userStateManager.getCurrentState().states.get(stateModel),
                                    stateModel);
                    if (status != stateData.getUserStateStatus()) {
                        shouldNotify = true;
                    }
                } else {
                    shouldNotify = true;
                }
            } else {
                shouldNotify = true;
            }
        }
        if (shouldNotify) {
            notifier
                    .onItemChanged(new UserStateItem(stateModel,
                            computeStatus(userStateManager.getCurrentState().states.get(stateModel),
                                    stateModel)),
                            data);
        }
    }

    /**
     * Compute the status of a user state.
     *
     * @param data      previous user state data.
     * @param stateData current user data.
     * @return status of user state.
     */
    private UserStateStatus computeStatus(UserStateData data, StateModel stateData) {
        ConfidenceLevelThresholds thresholds;
        if (stateData instanceof ActivityStateModel) {
            thresholds =
                    stateSource.getActivityThresholds(((ActivityStateModel) stateData).activityType);
        } else if (stateData instanceof LocationStateModel) {
            thresholds =
                    this.stateSource.getLocationThresholds(((LocationStateModel) stateData).locationType);
        } else {
            throw new IllegalStateException(decodeMessage("")
                    .intern());
        }
        UserStateStatus status = UserStateStatus.Exit;
        if (data != null) {
            status = data.getUserStateStatus();
        }
        float confidence = stateData.confidence;
        if (status != UserStateStatus.Exit) {
            // inside the state: leave it once confidence drops to the exit threshold
            if (confidence <= thresholds.getExitConfidence()) {
                return UserStateStatus.Exit;
            }
            return status;
        }
        // outside the state: enter it once confidence reaches the enter threshold
        if (confidence >= thresholds.getEnterConfidence()) {
            return UserStateStatus.Enter;
        }
        return status;
    }

    /**
     * Decodes an obfuscated 26-character message.
     */
    private static String decodeMessage(String str) {
        char[] chars = str.toCharArray();
        char[] shifted = new char[26];
        for (int i = 0; i < 26; i++) {
            shifted[i] = (char) (chars[i] + 105);
            shifted[i] -= shift;
        }
        // rotate right by 8 characters
        char[] copy = new char[26];
        System.arraycopy(shifted, 0, copy, 0, 26);
        System.arraycopy(copy, 0, shifted, 8, 18);
        System.arraycopy(copy, 18, shifted, 0, 8);
        char[] reversed = new char[26];
        for (int i = 0; i < 26; i++) {
            reversed[i] = shifted[26 - i - 1];
        }
        return new String(reversed);
    }
}
