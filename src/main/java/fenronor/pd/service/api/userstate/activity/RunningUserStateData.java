/*
 * Activity state data whose type is always RUNNING. The other arguments go unchanged to the parent
 * constructor.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class RunningUserStateData extends ActivityUserStateData {
    public RunningUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(UserStateActivityType.RUNNING, status, time, confidence, lat, lon);
    }
}
