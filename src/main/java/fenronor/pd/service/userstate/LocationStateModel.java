/*
 * State model keyed by a location type. type() returns that type, so StateModel equality treats
 * two models with the same location as one entry, whatever their time or confidence.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.location.UserStateLocationType;

public final class LocationStateModel extends StateModel {
    public UserStateLocationType locationType;

    public LocationStateModel(long time, float confidence, UserStateLocationType locationType) {
        super(time, confidence);
        this.locationType = locationType;
    }

    @Override
    protected Object type() {
        return locationType;
    }
}
