/*
 * Activity state data whose type is always ASLEEP. The other arguments go unchanged to the parent
 * constructor.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class AsleepUserStateData extends ActivityUserStateData {
    public AsleepUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(UserStateActivityType.ASLEEP, status, time, confidence, lat, lon);
    }
}
