/*
 * Two work modes, TRACKING and DEFAULT. TrackingMode uses the name of TRACKING.
 */
package fenronor.pd.service.poi;

public enum WorkMode {
    TRACKING, DEFAULT
}
