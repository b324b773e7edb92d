/*
 * Collects enter and exit confidence thresholds by state type, with one map for activity types and
 * one for location types. The overloaded set picks the map from its type argument.
 */
package fenronor.pd.service.api.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import java.util.HashMap;
import java.util.Map;

public final class UserStateConfig {
    private final Map<UserStateActivityType, ConfidenceLevelThresholds> activityConfig = new HashMap<>();
    private final Map<UserStateLocationType, ConfidenceLevelThresholds> locationConfig = new HashMap<>();

    /**
     * Replaces any earlier thresholds for the same type, so the last call wins. set(WALKING, 0.7f,
     * 0.3f) followed by set(WALKING, 0.8f, 0.4f) keeps 0.8 and 0.4.
     */
    public void set(UserStateActivityType type, float enter, float exit) {
        activityConfig.put(type, new ConfidenceLevelThresholds(enter, exit));
    }

    public void set(UserStateLocationType type, float enter, float exit) {
        locationConfig.put(type, new ConfidenceLevelThresholds(enter, exit));
    }

    /**
     * Returns the live map, so changes a caller makes to it alter this config.
     */
    public Map<UserStateActivityType, ConfidenceLevelThresholds> getActivityConfig() {
        return activityConfig;
    }

    public Map<UserStateLocationType, ConfidenceLevelThresholds> getLocationConfig() {
        return locationConfig;
    }
}
