/*
 * Activity state data whose type is always CYCLING. The other arguments go unchanged to the parent
 * constructor.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class BicycleUserStateData extends ActivityUserStateData {
    public BicycleUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(UserStateActivityType.CYCLING, status, time, confidence, lat, lon);
    }
}
