/*
 * Wraps the device's pressure sensor as a start-stop data source, registering the listener's
 * object with the SensorManager while running.
 */
package fenronor.data.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The barometer as a data source.
 */
public abstract class SensorSource extends DataSource {
    private final SensorManager sensorManager;
    private final BarometerListener listenerProvider;
    private Sensor sensor;

    protected SensorSource(SensorManager sensorManager, BarometerListener listenerProvider) {
        this.sensorManager = sensorManager;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public boolean isSensorAvailable() {
        // Also caches the sensor found. start depends on this call, made through super.start,
        // having filled the field before registering.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        return sensor != null;
    }

    @Override
    public boolean start(Comparable config) {
        // Because && short-circuits, no listener is registered when the pressure sensor is absent.
        return super.start(config) && sensorManager.registerListener(
                (SensorEventListener) listenerProvider.getListener(), sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public boolean stop() {
        // Unregisters only a source that was running, so a second stop returns false and touches
        // nothing.
        if (!super.stop()) {
            return false;
        }
        sensorManager.unregisterListener((SensorEventListener) listenerProvider.getListener());
        return true;
    }
}
