/*
 * Activity state data whose type is always DRIVING. The other arguments go unchanged to the parent
 * constructor.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class DrivingUserStateData extends ActivityUserStateData {
    public DrivingUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(UserStateActivityType.DRIVING, status, time, confidence, lat, lon);
    }
}
