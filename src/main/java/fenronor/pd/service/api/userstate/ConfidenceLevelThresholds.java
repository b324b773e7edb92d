/*
 * Pairs the confidence needed to enter a state with the confidence for leaving it. Both are fixed
 * at construction, since there is no setter.
 */
package fenronor.pd.service.api.userstate;

public final class ConfidenceLevelThresholds {
    private float enterConfidence;
    private float exitConfidence;

    public ConfidenceLevelThresholds(float enterConfidence, float exitConfidence) {
        this.enterConfidence = enterConfidence;
        this.exitConfidence = exitConfidence;
    }

    public float getEnterConfidence() {
        return enterConfidence;
    }

    public float getExitConfidence() {
        return exitConfidence;
    }
}
