/*
 * One accelerometer sample: three axis values plus two timestamps, as public mutable fields.
 */
package fenronor.data.internal;

public final class AccelerometerReading extends SensorReading {
    public float x;
    public float y;
    public float z;
    public long eventTimestamp;
    public long wallClockTime;
}
