/*
 * Adds a location type to the shared user-state fields. The Home and Office subclasses add place
 * coordinates, and PoiUserStateData adds a name, tags and special flag.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;

public abstract class LocationUserStateData extends UserStateData {
    private UserStateLocationType type;

    protected LocationUserStateData(UserStateLocationType type, UserStateStatus status, long time, float confidence, double lat, double lon) {
        super(status, time, confidence, lat, lon);
        this.type = type;
    }

    public UserStateLocationType getType() {
        return type;
    }
}
