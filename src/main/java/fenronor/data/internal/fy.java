/*
 * Package-private final SensorReading subclass that adds no fields or methods.
 */
package fenronor.data.internal;

final class fy extends SensorReading {
}
