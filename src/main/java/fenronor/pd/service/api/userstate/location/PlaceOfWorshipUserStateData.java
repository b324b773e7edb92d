/*
 * Point-of-interest state data fixed to type PLACE_OF_WORSHIP. The name, tags and special flag go
 * through to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class PlaceOfWorshipUserStateData extends PoiUserStateData {
    public PlaceOfWorshipUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.PLACE_OF_WORSHIP, status, time, confidence, lat, lon, name, tags, special);
    }
}
