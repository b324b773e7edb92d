/*
 * Enum of twelve constants: ACCELEROMETER, BAROMETER and ten with one-letter names.
 */
package fenronor.pd.service.sensors;

public enum SensorType {
    ACCELEROMETER, BAROMETER, a, c, e, f, g, h, i, j, k, o
}
