/*
 * Converts each in-range barometer pressure to an altitude against the standard atmosphere with
 * SensorManager.getAltitude, and writes both, with the current time, into the store's
 * BarometerReading. Every event, stored or not, then goes to all inherited listeners, and accuracy
 * changes are only forwarded.
 */
package fenronor.data.internal;

import fenronor.pd.service.sensors.SensorType;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class BarometerListener extends BaseSensorListener {

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float pressure = event.values[0];
            // pressures outside 400..1400 are not stored, but still forwarded
            if (!(pressure > 1400) && !(pressure < 400)) {
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
                BarometerReading reading = (BarometerReading)store.readings.get(SensorType.BAROMETER);
                reading.timestamp = System.currentTimeMillis();
                reading.altitude = altitude;
                reading.pressure = pressure;
            }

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

    public BarometerListener(SensorStore store) {
        super(store);
    }


    @Override public Object getListener() {
        return listener;
    }
}
