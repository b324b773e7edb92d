/*
 * Package-private final SensorReading subclass that adds no fields or methods.
 */
package fenronor.data.internal;

final class fu extends SensorReading {
}
