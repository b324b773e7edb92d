/*
 * State model keyed by an activity type. type() returns that type, so StateModel equality treats
 * two models with the same activity as one entry, whatever their time or confidence.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;

public final class ActivityStateModel extends StateModel {
    public UserStateActivityType activityType;

    public ActivityStateModel(long time, float confidence, UserStateActivityType activityType) {
        super(time, confidence);
        this.activityType = activityType;
    }

    @Override
    protected Object type() {
        return activityType;
    }
}
