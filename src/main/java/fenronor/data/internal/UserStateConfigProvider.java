package fenronor.data.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

public interface UserStateConfigProvider {
    /**
     * determine if the activity type is enabled.
     *
     * @param type the activity type.
     * @return whether enabled.
     */
    boolean isActivityEnabled(UserStateActivityType type);

    /**
     * @param type activity type for which to determine the thresholds.
     * @return the thresholds.
     */
    ConfidenceLevelThresholds getActivityThresholds(UserStateActivityType type);

    /**
     * @param type location type for which to determine the thresholds.
     * @return the thresholds.
     */
    ConfidenceLevelThresholds getLocationThresholds(UserStateLocationType type);

    /**
     * Determine if the location type is enabled.
     *
     * @param type the location type.
     * @return whether enabled.
     */
    boolean isLocationEnabled(UserStateLocationType type);
}
