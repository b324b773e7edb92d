package fenronor.data.internal;

/**
 * A source of sensor samples that can be started and stopped.
 */
public abstract class DataSource {
    private boolean running;

    public abstract boolean isSensorAvailable();

    public abstract String getName();

    /**
     * Returns whether the sensor is there to start.
     */
    public boolean start(Comparable config) {
        running = isSensorAvailable();
        return running;
    }

    /**
     * Returns whether the source was running.
     */
    public boolean stop() {
        boolean wasRunning = running;
        running = false;
        return wasRunning;
    }
}
