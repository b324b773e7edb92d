/*
 * Copies each accelerometer event's three axis values and sensor timestamp into the
 * AccelerometerReading held in the shared SensorStore, stamps it with wall-clock time, then hands
 * the same event to every listener in the inherited listeners collection. Accuracy changes are
 * only forwarded. The store must map ACCELEROMETER to an AccelerometerReading, as SensorStore's
 * constructor does, or the cast fails.
 */
package fenronor.data.internal;

import fenronor.pd.service.sensors.SensorType;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class AccelerometerListener extends BaseSensorListener {

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            long eventTimestamp = event.timestamp;
            AccelerometerReading reading = (AccelerometerReading)store.readings.get(SensorType.ACCELEROMETER);
            long currentTimeMillis = System.currentTimeMillis();
            reading.timestamp = System.currentTimeMillis();
            reading.x = x;
            reading.y = y;
            reading.z = z;
            reading.eventTimestamp = eventTimestamp;
            reading.wallClockTime = currentTimeMillis;
            // The store is updated before forwarding, so downstream listeners read the fresh
            // values.
            for (SensorEventListener l : listeners) {
                l.onSensorChanged(event);
            }
        }
        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
            for (SensorEventListener l : listeners) {
                l.onAccuracyChanged(sensor, accuracy);
            }
        }
    };

    public AccelerometerListener(SensorStore store) {
        super(store);
    }


    @Override public Object getListener() {
        return listener;
    }
}
