/*
 * Point-of-interest state data fixed to type FUEL_STATION. The name, tags and special flag go
 * through to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class FuelStationUserStateData extends PoiUserStateData {
    public FuelStationUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.FUEL_STATION, status, time, confidence, lat, lon, name, tags, special);
    }
}
