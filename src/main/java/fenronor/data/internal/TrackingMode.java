/*
 * A Mode fixed to the TRACKING work mode, passing 10 and that mode's name.
 */
package fenronor.data.internal;

import fenronor.pd.service.poi.WorkMode;

public final class TrackingMode extends Mode {
    public TrackingMode() {
        super(10, WorkMode.TRACKING.name());
    }
}
