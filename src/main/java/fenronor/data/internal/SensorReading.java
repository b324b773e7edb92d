package fenronor.data.internal;

/**
 * base class for all sensor reading classes
 */
public abstract class SensorReading {
	public long timestamp;
}
