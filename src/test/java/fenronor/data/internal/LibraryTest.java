/*
 * Checks the fenronor.data.internal helpers on small, hand-worked numbers: aggregators,
 * differsFrom, sample statistics and features, the movement filter, POI matching, the sensor
 * listeners and source, serialization and the user-state factory. The helpers are built directly
 * and their public fields are read. Robolectric supplies the sensor manager, sensor events and a
 * location-fed MobilityService where those are needed.
 */
package fenronor.data.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.poi.Polygon;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.DrivingUserStateData;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.HomeUserStateData;
import fenronor.pd.service.api.userstate.location.SchoolUserStateData;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.sensors.SensorType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.UserStateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The library calls that run. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Returns a modifiable ArrayList of the given values.
	 */
	private static Collection<Comparable> list(Comparable... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	/**
	 * Casts to IntPair, so a result of any other type fails with ClassCastException.
	 */
	private static void assertPair(int first, int second, Comparable actual) {
		assertEquals(first, ((IntPair) actual).first);
		assertEquals(second, ((IntPair) actual).second);
	}

	@Test
	public void aggregatorsFollowTheirRules() {
		IntPair excluded = new IntPair(6, 3);
		LongestRunAggregator longest = new LongestRunAggregator();
		// From (2,5), (4,1) and the new (3,9), the result is (4,1). In these cases the pair with
		// the largest first value wins, whether it comes from the list or is the new value.
		assertPair(4, 1, longest.aggregate(list(new IntPair(2, 5), new IntPair(4, 1)), new IntPair(3, 9)));
		assertPair(7, 2, longest.aggregate(list(new IntPair(2, 5)), new IntPair(7, 2)));
		// aggregateExcluding leaves out the given element, here (6,3), and aggregates the rest.
		assertPair(2, 5, longest.aggregateExcluding(list(new IntPair(2, 5), excluded), excluded));

		LongValue minExcluded = new LongValue(1);
		MinLongAggregator min = new MinLongAggregator();
		// The minimum of 8 and 3 with the new 5 is 3. With 1 excluded, only 8 remains.
		assertEquals(3, ((LongValue) min.aggregate(list(new LongValue(8), new LongValue(3)), new LongValue(5))).value);
		assertEquals(8, ((LongValue) min.aggregateExcluding(list(new LongValue(8), minExcluded), minExcluded)).value);

		TimestampedFloat rangeExcluded = new TimestampedFloat(1, 0.1f);
		RangeAggregator range = new RangeAggregator();
		TimestampedFloat both = (TimestampedFloat) range.aggregate(list(new TimestampedFloat(30, 2f), new TimestampedFloat(10, 5f)), new TimestampedFloat(20, 1f));
		// The result combines the earliest timestamp, 10, with the smallest value, 1. These come
		// from different inputs.
		assertEquals(10, both.timestamp);
		assertEquals(1f, both.value, 0);
		TimestampedFloat rest = (TimestampedFloat) range.aggregateExcluding(list(new TimestampedFloat(30, 2f), rangeExcluded), rangeExcluded);
		// Without the excluded (1, 0.1), only (30, 2) remains.
		assertEquals(30, rest.timestamp);
		assertEquals(2f, rest.value, 0);

		LongValue only = new LongValue(4);
		// Both aggregators return the very instance passed as the new value and ignore the list,
		// even when it is empty.
		assertSame(only, new SingleValueAggregator().aggregate(list(), only));
		assertSame(only, new IdentityAggregator().aggregate(list(new LongValue(9)), only));
		assertSame(only, new IdentityAggregator().aggregateExcluding(list(new LongValue(9)), only));
	}

	@Test
	public void differsFromTellsWhetherTwoValuesDiffer() throws Exception {
		assertFalse(new IntPair(1, 2).differsFrom(new IntPair(1, 2)));
		assertTrue(new IntPair(1, 2).differsFrom(new IntPair(1, 3)));
		assertFalse(new LongValue(5).differsFrom(new LongValue(5)));
		assertTrue(new LongValue(5).differsFrom(new LongValue(6)));
		// Values this close count as equal. A change of 0.1 in the value, or any change in the
		// timestamp, counts as a difference.
		assertFalse(new TimestampedFloat(1, 0.5f).differsFrom(new TimestampedFloat(1, 0.50001f)));
		assertTrue(new TimestampedFloat(1, 0.5f).differsFrom(new TimestampedFloat(1, 0.6f)));
		assertTrue(new TimestampedFloat(1, 0.5f).differsFrom(new TimestampedFloat(2, 0.5f)));
		assertFalse(new TimedIntPair(1, 2, 3).differsFrom(new TimedIntPair(1, 2, 3)));
		assertTrue(new TimedIntPair(1, 2, 3).differsFrom(new TimedIntPair(1, 2, 4)));
	}

	@Test
	public void statisticsAndFeaturesOnKnownNumbers() {
		SampleStatistics stats = new SampleStatistics(new double[] {9, 2, 4, 4, 5, 4, 7, 5});
		// The sum is 40 over 8 values, so the mean is 5. The squared deviations add to 32;
		// dividing by n - 1 = 7 gives 32/7.
		assertEquals(5, stats.mean(), 1e-12);
		assertEquals(32.0 / 7, stats.variance(), 1e-12);
		// Sorted: 2,4,4,4,5,5,7,9. The even count takes the average of the middle two, (4+5)/2.
		assertEquals(4.5, stats.median(), 1e-12);
		// The squares add to 232; 232/8 = 29.
		assertEquals(Math.sqrt(29), stats.rootMeanSquare(), 1e-12);
		// The absolute deviations from 4.5 are 0.5 five times, 2.5 twice and 4.5 once, so their
		// median is 0.5.
		assertEquals(0.5, stats.medianAbsoluteDeviation(), 1e-12);
		assertEquals(5, new SampleStatistics(new double[] {5, 1, 9}).median(), 0);

		// Magnitude per index: sqrt(3²+4²+0²) = 5 and sqrt(0+0+2²) = 2.
		assertTrue(Arrays.equals(new double[] {5, 2}, FeatureExtractor.computeMagnitudes(new double[] {3, 0}, new double[] {4, 0}, new double[] {0, 2})));

		FeatureExtractor extractor = new FeatureExtractor();
		extractor.xs = new double[] {1, 2, 3};
		extractor.ys = new double[] {2, 4, 6};
		extractor.zs = new double[] {0, 0, 3};
		extractor.xStats = new SampleStatistics(extractor.xs);
		extractor.yStats = new SampleStatistics(extractor.ys);
		extractor.zStats = new SampleStatistics(extractor.zs);
		// The extractor is filled field by field, so the arrays, their statistics and sampleCount
		// are set here to agree with one another.
		extractor.sampleCount = 3;
		// mean |(x - 2)(y - 4)(z - 1)| = 2, over the root of the variances' product, 12
		assertEquals(2 / Math.sqrt(12), extractor.computeCorrelationFeature(), 1e-9);
	}

	private static Location at(double lat, double lon, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time);
		// Every fix has the same 100 m accuracy, so only time and position change between calls.
		location.setAccuracy(100);
		return location;
	}

	@Test
	public void movementFilterNeedsTimeOrDistance() {
		MovementFilter filter = new MovementFilter();
		// The first fix always counts, since there is nothing to compare it with.
		assertTrue(filter.isSignificantMove(at(52.5, 13.4, 0)));
		// About 1 m and 5 s after the first fix: neither is enough.
		assertFalse(filter.isSignificantMove(at(52.50001, 13.4, 5000)));
		// About 11 m from the last significant fix is enough on its own.
		assertTrue(filter.isSignificantMove(at(52.5001, 13.4, 9000)));
		// The same spot 11 s later counts because of time alone.
		assertTrue(filter.isSignificantMove(at(52.5001, 13.4, 20000)));
		// Steps of about 2 m add up from the last significant fix.
		assertFalse(filter.isSignificantMove(at(52.50012, 13.4, 21000)));
		assertTrue(filter.isSignificantMove(at(52.50014, 13.4, 22000)));
	}

	@Test
	public void poiMatchWeighsThePointsInsideThePolygon() {
		POI around = new POI("School", "amenity=school", true, new Polygon(new Point(52.49, 13.39), new Point(52.51, 13.39),
				new Point(52.51, 13.41), new Point(52.49, 13.41)));
		POI eastHalf = new POI("Park", "", false, new Polygon(new Point(52.49, 13.4003), new Point(52.51, 13.4003),
				new Point(52.51, 13.41), new Point(52.49, 13.41)));
		POI away = new POI("Far", "", false, new Polygon(new Point(48.0, 11.0), new Point(48.1, 11.0), new Point(48.1, 11.1)));
		ArrayList<POI> pois = new ArrayList<>(Arrays.asList(around, eastHalf, away));

		// The task is built with null for its other arguments, and doInBackground is called
		// directly on this thread. It returns each matched POI with its weight.
		Map<POI, Float> weights = (Map<POI, Float>) new PoiMatchTask(null, at(52.5, 13.4, 0), pois, null).doInBackground(new Object[0]);

		// A polygon that holds the whole accuracy circle gets the full weight, 1.
		assertEquals(1f, weights.get(around), 1e-6);
		// of the 16 points on the 0.0009 degree accuracy circle, the 7 most eastern ones; not the centre
		assertEquals(7 / 20f, weights.get(eastHalf), 1e-6);
		// A POI with no point inside gets no entry in the map, rather than a weight of 0.
		assertFalse(weights.containsKey(away));
	}

	private static SensorEvent event(float... values) {
		// Every event comes from an accelerometer sensor and has timestamp 42.
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(values).setTimestamp(42).build();
	}

	@Test
	public void sensorListenersStoreReadingsAndForwardEvents() {
		SensorStore store = new SensorStore();
		final List<SensorEvent> forwarded = new ArrayList<>();
		SensorEventListener sink = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				forwarded.add(event);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		AccelerometerListener accelerometer = new AccelerometerListener(store);
		accelerometer.listeners.add(sink);
		((SensorEventListener) accelerometer.getListener()).onSensorChanged(event(1, 2, 9.8f));
		AccelerometerReading motion = (AccelerometerReading) store.readings.get(SensorType.ACCELEROMETER);
		assertEquals(9.8f, motion.z, 0);
		assertEquals(1f, motion.x, 0);
		assertEquals(42, motion.eventTimestamp);

		BarometerListener barometer = new BarometerListener(store);
		barometer.listeners.add(sink);
		SensorEventListener pressure = (SensorEventListener) barometer.getListener();
		pressure.onSensorChanged(event(1013.25f));
		BarometerReading air = (BarometerReading) store.readings.get(SensorType.BAROMETER);
		assertEquals(1013.25f, air.pressure, 0);
		// 1013.25 hPa is the standard sea-level pressure, so the derived altitude is about 0.
		assertEquals(0f, air.altitude, 0.01);
		pressure.onSensorChanged(event(1500f));
		// After the 1500 event, the earlier reading still holds 1013.25.
		assertEquals(1013.25f, air.pressure, 0);
		// All three events were forwarded, one accelerometer and two barometer, including the one
		// that did not change the stored reading.
		assertEquals(3, forwarded.size());
	}

	@Test
	public void accelerometerSourceRegistersWithTheSensorManager() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		AccelerometerListener listener = new AccelerometerListener(new SensorStore());
		AccelerometerSource source = new AccelerometerSource(manager, listener);
		// With no accelerometer in the manager, start returns false and registers nothing.
		assertFalse(source.start(new IntPair(50, 2)));

		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertTrue(source.isSensorAvailable());
		assertTrue(source.start(new IntPair(50, 2)));
		// Once a sensor exists, start registers the listener object and stop unregisters it, both
		// returning true.
		assertTrue(shadowOf(manager).hasListener((SensorEventListener) listener.getListener()));
		assertTrue(source.stop());
		assertFalse(shadowOf(manager).hasListener((SensorEventListener) listener.getListener()));
	}

	@Test
	public void serializationRoundTrip() {
		ArrayList<String> value = new ArrayList<>(Arrays.asList("a", "b"));
		assertEquals(value, SerializationUtils.decodeObject(SerializationUtils.encodeObject(value)));
		// A null value encodes to null rather than to bytes.
		assertNull(SerializationUtils.encodeObject(null));
	}

	@Test
	public void userStateFactoryCreatesActivityAndLocationStates() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MobilityService service = Robolectric.buildService(MobilityService.class).create().get();
		// The service is only created, not started. A fix is simulated and the looper idled before
		// the factory is built from the service's callbacks.
		shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(52.5, 13.4, 1));
		ShadowLooper.idleMainLooper();
		UserStateFactory factory = new UserStateFactory(new MobilityServiceCallbacks(service));

		// The factory picks the data class from the model's type. A DRIVING activity gives
		// DrivingUserStateData carrying the model's confidence and the item's status.
		UserStateData driving = factory.create(new UserStateItem(new ActivityStateModel(1, 0.8f, UserStateActivityType.DRIVING), UserStateStatus.Enter));
		assertTrue(driving instanceof DrivingUserStateData);
		assertEquals(UserStateActivityType.DRIVING, ((DrivingUserStateData) driving).getType());
		assertEquals(0.8f, driving.getConfidenceLevel(), 0);
		assertEquals(UserStateStatus.Enter, driving.getUserStateStatus());

		UserStateData home = factory.create(new UserStateItem(new LocationStateModel(1, 0.6f, UserStateLocationType.HOME), UserStateStatus.Exit));
		assertEquals(UserStateLocationType.HOME, ((HomeUserStateData) home).getType());

		POI school = new POI("School", "", false, new Polygon());
		// The three-argument form with a POI still yields the location class matching the model's
		// type, here SchoolUserStateData.
		UserStateData poi = factory.create(new UserStateItem(new LocationStateModel(1, 0.7f, UserStateLocationType.SCHOOL), UserStateStatus.Enter), null, school);
		assertEquals(UserStateLocationType.SCHOOL, ((SchoolUserStateData) poi).getType());
	}
}
