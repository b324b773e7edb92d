/*
 * Point-of-interest state data fixed to type DOG_PARK. The name, tags and special flag go through
 * to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class DogParkUserStateData extends PoiUserStateData {
    public DogParkUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.DOG_PARK, status, time, confidence, lat, lon, name, tags, special);
    }
}
