/*
 * Activity state data whose type is always WALKING. The other arguments go unchanged to the parent
 * constructor.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class WalkingUserStateData extends ActivityUserStateData {
    public WalkingUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(UserStateActivityType.WALKING, status, time, confidence, lat, lon);
    }
}
