/*
 * Point-of-interest state data fixed to type PARKING_LOT. The name, tags and special flag go
 * through to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class ParkingLotUserStateData extends PoiUserStateData {
    public ParkingLotUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.PARKING_LOT, status, time, confidence, lat, lon, name, tags, special);
    }
}
