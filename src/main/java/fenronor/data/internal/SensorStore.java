/*
 * Holds one preallocated reading per sensor type in a HashMap. Listeners look an entry up and
 * overwrite its fields in place. Each entry is created once in the constructor; the map itself is
 * public and mutable.
 */
package fenronor.data.internal;

import fenronor.pd.service.sensors.SensorType;

import java.util.HashMap;

public final class SensorStore {
	public final HashMap<SensorType, SensorReading> readings = new HashMap<>();

	public SensorStore() {
		readings.put(SensorType.ACCELEROMETER, new AccelerometerReading());
		readings.put(SensorType.a, new fy());
		readings.put(SensorType.BAROMETER, new BarometerReading());
		readings.put(SensorType.e, new ga());
		readings.put(SensorType.c, new fz());
		readings.put(SensorType.i, new gd());
		readings.put(SensorType.f, new fx());
		readings.put(SensorType.g, new fu());
		readings.put(SensorType.h, new gf());
		readings.put(SensorType.j, new gc());
		readings.put(SensorType.o, new fw());
		readings.put(SensorType.k, new gb());
	}
}
