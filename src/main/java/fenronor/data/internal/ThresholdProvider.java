/*
 * Answers per-type confidence thresholds and enabled checks for activities and locations from two
 * maps loaded from storage at construction. Each lookup tries the exact type first, then the ALL
 * entry, and threshold lookups fall back to a built-in default pair. UserStateTracker.configure
 * replaces both maps directly, so later lookups see the new config without this object being
 * rebuilt.
 */
package fenronor.data.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import java.util.Map;

public final class ThresholdProvider implements UserStateConfigProvider {
    /**
     * Used only when neither the exact type nor ALL has an entry; it does not make a type count as
     * enabled.
     */
    private final ConfidenceLevelThresholds DEFAULT_THRESHOLDS = new ConfidenceLevelThresholds(0.8F, 0.3F);
    private UserStateStorage store;
    Map<UserStateActivityType, ConfidenceLevelThresholds> activityThresholds;

    Map<UserStateLocationType, ConfidenceLevelThresholds> locationThresholds;

    public ThresholdProvider(UserStateStorage store) {
        this.store = store;
        // A single load supplies both maps; if either map is null, every later lookup on it
        // throws.
        UserStateConfig config = this.store.loadActivityConfig();
        activityThresholds = config.getActivityConfig();
        locationThresholds = config.getLocationConfig();
    }

    @Override
    public final ConfidenceLevelThresholds getActivityThresholds(UserStateActivityType activity) {
        ConfidenceLevelThresholds thresholds = this.activityThresholds.get(activity);
        if (thresholds == null) {
            thresholds = this.activityThresholds.get(UserStateActivityType.ALL);
            if (thresholds == null) {
                thresholds = DEFAULT_THRESHOLDS;
            }
        }

        return thresholds;
    }

    @Override
    public final ConfidenceLevelThresholds getLocationThresholds(UserStateLocationType location) {
        ConfidenceLevelThresholds thresholds = this.locationThresholds.get(location);
        if (thresholds == null) {
            thresholds = this.locationThresholds.get(UserStateLocationType.ALL);
            if (thresholds == null) {
                thresholds = DEFAULT_THRESHOLDS;
            }
        }

        return thresholds;
    }

    @Override
    public final boolean isActivityEnabled(UserStateActivityType activity) {
        // Enabled means the config has an entry for this type or for ALL, so a type can receive
        // default thresholds and still report false here.
        boolean contains = this.activityThresholds.get(activity) != null;
        if (!contains) {
            contains = this.activityThresholds.get(UserStateActivityType.ALL) != null;
        }

        return contains;
    }

    @Override
    public final boolean isLocationEnabled(UserStateLocationType location) {
        boolean contains = this.locationThresholds.get(location) != null;
        if (!contains) {
            contains = this.locationThresholds.get(UserStateLocationType.ALL) != null;
        }

        return contains;
    }
}
