/*
 * Location state for a named point of interest. It keeps the name, tags and special flag beside
 * the type, status, time, confidence and coordinates passed up the chain.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

public abstract class PoiUserStateData extends LocationUserStateData {
    private String name;
    private String tags;
    private boolean special;

    protected PoiUserStateData(UserStateLocationType type, UserStateStatus status, long time, float confidence, double lat, double lon, String name, String tags, boolean special) {
        super(type, status, time, confidence, lat, lon);
        this.name = name;
        this.tags = tags;
        this.special = special;
    }
}
