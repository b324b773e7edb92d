/*
 * Point-of-interest state data fixed to type FOOTBALL_STADIUM. The name, tags and special flag go
 * through to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class FootballStadiumUserStateData extends PoiUserStateData {
    public FootballStadiumUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(UserStateLocationType.FOOTBALL_STADIUM, status, time, confidence, lat, lon, name, tags, special);
    }
}
