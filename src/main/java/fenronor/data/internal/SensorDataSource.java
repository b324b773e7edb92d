/*
 * Reuses the SensorSource behaviour with a BarometerListener as the listener provider, and
 * overrides only the name it reports.
 */
package fenronor.data.internal;

import android.hardware.SensorManager;

public final class SensorDataSource
		extends SensorSource {

	private static char[] keyChars = {};

	public SensorDataSource(SensorManager sensorManager, BarometerListener listenerProvider) {
		super(sensorManager, listenerProvider);
	}

	@Override
	public final String getName() {
		char[] chars = new char[9];
		for (int i = 0; i < 9; i++) {
			// Each of the nine chars is the table char XORed with i times keyLong and with the
			// constant 0xa0f4.
			chars[i] = (char) (keyChars[i] ^ (i * keyLong) ^ (long) (0xa0f4));
		}

		return new String(chars).intern();
	}

	private static long keyLong = 2858305608142506089l;

}
