/*
 * Location state fixed to type OFFICE. Besides the reported lat and lon, it keeps a separate
 * coordinate pair, placeLat and placeLon, for the place itself.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public final class OfficeUserStateData extends LocationUserStateData {
    private double placeLat;
    private double placeLon;

    public OfficeUserStateData(UserStateStatus status, long time, float confidence, double lat, double lon, double placeLat, double placeLon) {
        super(UserStateLocationType.OFFICE, status, time, confidence, lat, lon);
        this.placeLat = placeLat;
        this.placeLon = placeLon;
    }
}
