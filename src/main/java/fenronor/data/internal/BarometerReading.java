/*
 * A barometer sample holding altitude and pressure as public mutable fields.
 */
package fenronor.data.internal;

public final class BarometerReading extends SensorReading {
    public float altitude;
    public float pressure;
}
