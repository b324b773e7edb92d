/*
 * Point-of-interest state data fixed to type AIRPORT. The name, tags and special flag go through
 * to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class AirportUserStateData extends PoiUserStateData {
    public AirportUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.AIRPORT, status, time, confidence, lat, lon, name, tags, special);
    }
}
