/*
 * Adds an activity type to the shared user-state fields. Each concrete activity subclass fixes the
 * type in its constructor, so callers pass only status, time, confidence and coordinates.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;

public abstract class ActivityUserStateData extends UserStateData {
    private UserStateActivityType type;

    protected ActivityUserStateData(UserStateActivityType type, UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(status, time, confidence, lat, lon);
        this.type = type;
    }

    public UserStateActivityType getType() {
        return type;
    }
}
