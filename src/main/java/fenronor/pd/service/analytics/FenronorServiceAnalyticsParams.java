/*
 * Enum of five analytics constants, one for each entered activity state.
 */
package fenronor.pd.service.analytics;

public enum FenronorServiceAnalyticsParams {
    CYCLING_ENTERED, RUNNING_ENTERED, WALKING_ENTERED, DRIVING_ENTERED, ASLEEP_ENTERED
}
