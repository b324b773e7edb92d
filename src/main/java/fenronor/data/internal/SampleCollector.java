package fenronor.data.internal;

/**
 * Collects samples for the activity classifier until stopped.
 */
public final class SampleCollector {
    boolean collecting = true;

    public void stop() {
        collecting = false;
    }
}
