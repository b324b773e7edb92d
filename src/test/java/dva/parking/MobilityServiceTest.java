/*
 * Runs MobilityService under Robolectric, feeds it simulated GPS fixes and checks the parked spot
 * it broadcasts when it gets a GET_PARKING_UPDATE request. start grants fine location and builds
 * the service from the same intent the activity uses. fix delivers one location and runs the main
 * looper. ask sends the request and returns the newest broadcast. The one test shows that the spot
 * reported is the first slow fix after a fast one, and that the spot survives the service being
 * destroyed and started again.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import fenronor.pd.service.MobilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobilityServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Started as ParkingActivity.onResume starts it. */
	private MobilityService start() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Intent intent = new Intent("fenronor.pd.service.MobilityService");
		intent.setClassName(app.getPackageName(), "fenronor.pd.service.MobilityService");
		// startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, so the service runs
		// its start path as well as onCreate.
		return Robolectric.buildService(MobilityService.class, intent).create().startCommand(0, 1).get();
	}

	private void fix(double lat, double lon, float speed, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setSpeed(speed);
		location.setTime(time);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Idling the main looper lets the location listener run before the next step; without it
		// the fix would still be queued when the test asserts.
		ShadowLooper.idleMainLooper();
	}

	/** What the service answers GET_PARKING_UPDATE with, as the toggle asks it. */
	private Intent ask(MobilityService service) {
		Intent ask = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
		ask.setClassName(app.getPackageName(), "fenronor.pd.service.MobilityService");
		// The request is handed to onStartCommand directly with start id 2, because Robolectric
		// only records started services and never runs them.
		service.onStartCommand(ask, 0, 2);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The reply is taken as the most recent broadcast, so anything broadcast after the request
		// would be read in its place.
		Intent update = sent.get(sent.size() - 1);
		assertEquals("fenronor.pd.service.intent.PARKING_UPDATE", update.getAction());
		return update;
	}

	@Test
	public void theEndOfTheLastDriveIsTheParkedSpot() {
		MobilityService service = start();
		// Before any fix, the service reports -1000 for both latitude and longitude, which is the
		// "no spot yet" answer.
		assertEquals(-1000, ask(service).getDoubleExtra("Lat", 0), 0);
		assertEquals(-1000, ask(service).getDoubleExtra("Long", 0), 0);

		long now = System.currentTimeMillis();
		// A single slow fix at 3 m/s, with no fast fix before it, still gives no spot.
		fix(52.50, 13.30, 3, now - 90000);
		assertEquals(-1000, ask(service).getDoubleExtra("Lat", 0), 0);
		// The timeline is 14 m/s at 60 s ago, then 1 m/s at 30 s and 10 s ago. The expected spot
		// is the 30 s fix at 52.52, 13.38, and Duration must cover at least the 30000 ms since
		// then.
		fix(52.51, 13.35, 14, now - 60000);
		fix(52.52, 13.38, 1, now - 30000);
		fix(52.53, 13.39, 1, now - 10000);

		Intent update = ask(service);
		assertEquals(52.52, update.getDoubleExtra("Lat", 0), 0);
		assertEquals(13.38, update.getDoubleExtra("Long", 0), 0);
		assertTrue(update.getLongExtra("Duration", -1) >= 30000);

		// A new service built after onDestroy still answers 52.52, so the spot is kept outside the
		// service instance.
		service.onDestroy();
		assertEquals(52.52, ask(start()).getDoubleExtra("Lat", 0), 0);
	}
}
