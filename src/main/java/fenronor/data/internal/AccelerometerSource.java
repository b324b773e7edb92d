/*
 * Feeds accelerometer readings to the listener from an AccelerometerListener. It registers that
 * listener with the SensorManager only after the DataSource base class accepts a start, and
 * unregisters it only after the base class accepts a stop. Call isSensorAvailable before start: it
 * looks up and caches the accelerometer that start registers against, and without that cached
 * sensor start returns false.
 */
package fenronor.data.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

public final class AccelerometerSource
		extends DataSource {

	private SensorManager sensorManager;

	private Sensor sensor;

	private AccelerometerListener listenerProvider;

	public AccelerometerSource(SensorManager sensorManager, AccelerometerListener listenerProvider) {
		super();
		this.sensorManager = sensorManager;
		this.listenerProvider = listenerProvider;
	}

	@Override
	public final boolean isSensorAvailable() {
		// Caching the sensor here is a side effect that start depends on.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		return sensor != null;
	}

	@Override
	public final String getName() {
		char[] chars = "".toCharArray();
		char key = chars[0];
		char[] decoded = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			decoded[i - 1] = (char) (chars[i] ^ (i * key) ^ keyLong);
		}
		return new String(decoded).intern();
	}

	private static long keyLong = 3962395018392201772l;

	@Override
	public final boolean start(Comparable config) {
		boolean ret;
		ret = super.start(config);
		if (!ret) {
			ret = false;
		} else {
			if (sensor != null) {
				// config must be an IntPair: first is samples per second, and second is the
				// maximum report latency in milliseconds, converted here to microseconds.
				IntPair pair = (IntPair) config;
				int samplesPerSecond = pair.first;
				int maxReportLatencyUs = pair.second * 1000;
				// Integer division in milliseconds, then scaled to microseconds. 50 per second
				// gives 20 ms, or 20000 us. 3 per second gives 333000 us. Above 1000 per second
				// the period becomes 0.
				int samplingPeriodUs = samplesPerSecond > 0 ? 1000 / samplesPerSecond : 0;
				samplingPeriodUs = samplingPeriodUs * 1000;
				// The latency overload is used only on API levels after JELLY_BEAN_MR2 with a
				// positive rate. Otherwise the normal delay applies and the pair is ignored.
				if (samplesPerSecond > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					ret = sensorManager.registerListener((SensorEventListener) listenerProvider.getListener(), sensor,
							samplingPeriodUs, maxReportLatencyUs);
				} else {
					ret = sensorManager.registerListener((SensorEventListener) listenerProvider.getListener(), sensor,
							SensorManager.SENSOR_DELAY_NORMAL);
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public final boolean stop() {
		boolean ret;
		ret = super.stop();
		if (!ret) {
			ret = false;
		} else {
			sensorManager.unregisterListener((SensorEventListener) listenerProvider.getListener());
			ret = true;
		}
		return ret;
	}

}
