/*
 * Drives ParkingActivity on a Robolectric device while StubServer answers its station, route and
 * crash-report requests. setUp grants location and phone-state permissions and points
 * ServerClient's static server addresses at the stub; tearDown stops the stub. open builds the
 * activity through its full start-up and takes the map from the map fragment. settle, move and
 * marker let tests wait for background results, feed GPS fixes and look markers up by title
 * prefix. The tests cover station markers and info windows, the location marker and camera, the
 * disclaimer and settings, crash reporting, and the find-my-car toggle. That toggle asks
 * MobilityService for the parked spot and draws a walking route to it.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import fenronor.pd.service.MobilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest {

	private Application app;
	private StubServer stub;
	private ActivityController<ParkingActivity> controller;
	private ParkingActivity activity;
	private GoogleMap map;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Both permissions are granted before any activity is built, so the activity sees them
		// from onCreate on.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		stub = new StubServer(0);
		// These are static fields. They must be set before open(), and they stay set for any later
		// code in the same JVM.
		ServerClient.TEST_SERVER_ADDR = stub.address();
		ServerClient.ROUTING_SERVER_ADDR = stub.address() + "api/1.0/gosmore.php";
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private void open() {
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// start-up requests have been sent when this returns.
		controller = Robolectric.buildActivity(ParkingActivity.class).setup();
		activity = controller.get();
		// The tests read markers, polylines and cameraPosition directly as fields of this map.
		map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Lets the background tasks finish and their results reach the main thread. */
	private void settle(int markers) throws InterruptedException {
		// The loop polls at most 500 times, 10 ms apart, so it waits about 5 s at most. It stops
		// early once the map holds at least the requested number of markers. A timeout does not
		// fail by itself; the caller's assertions report it.
		for (int i = 0; i < 500 && map.markers.size() < markers; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static Location fix(double lat, double lon, float speed) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setSpeed(speed);
		// Each fix is stamped with the current wall-clock time.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private void move(Location location) {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the first marker whose title starts with the prefix, or null if none does. Station
	 * titles join their fields with ';', so callers pass the street followed by ';' to avoid
	 * matching a longer street name.
	 */
	private Marker marker(String titleStart) {
		for (Marker marker : map.markers) {
			if (marker.getTitle().startsWith(titleStart)) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void loadsEveryStationAsAFreeOrPaidMarker() throws Exception {
		open();
		// The stub serves five stations, so the test waits for five markers before asserting.
		settle(5);

		assertEquals(5, map.markers.size());
		// Free stations get the parking_free icon and the others get parking.
		assertEquals(R.drawable.parking_free, marker("Behrenstrasse;").getIcon().resourceId);
		assertEquals(R.drawable.parking, marker("Unter den Linden;").getIcon().resourceId);
		// The title holds the station's fields in order, separated by ';': street, name, price,
		// spaces, opening hours. The info window splits it back into those same fields.
		assertEquals("Unter den Linden;Linden Garage;2.50 EUR/h;120;0-24", marker("Unter den Linden;").getTitle());
		assertEquals(new LatLng(52.5170, 13.3833), marker("Unter den Linden;").getPosition());
		// A dialog was created while the activity opened. It must no longer be showing once the
		// stations have arrived.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void infoWindowShowsTheStationAndClosesOnClick() throws Exception {
		open();
		settle(5);

		Marker station = marker("Unter den Linden;");
		station.showInfoWindow();
		View window = station.getInfoWindow();
		assertEquals("Unter den Linden", text(window, R.id.balloon_item_title));
		assertEquals("Linden Garage", text(window, R.id.name_txt));
		assertEquals("2.50 EUR/h", text(window, R.id.euro_txt));
		assertEquals("120", text(window, R.id.auto_txt));
		assertEquals("0-24", text(window, R.id.clock_txt));
		// When the spaces field has a value, its row is visible.
		assertEquals(View.VISIBLE, window.findViewById(R.id.auto).getVisibility());

		window.performClick();
		// Clicking the window closes it, so the marker has no info window afterwards.
		assertNull(station.getInfoWindow());

		Marker full = marker("Dorotheenstrasse;");
		full.showInfoWindow();
		// For the Dorotheenstrasse station, the spaces row is hidden and its text left empty.
		assertEquals(View.INVISIBLE, full.getInfoWindow().findViewById(R.id.auto).getVisibility());
		assertEquals("", text(full.getInfoWindow(), R.id.auto_txt));

		// The location marker exists only after a fix. Its window shows just the title, with the
		// name empty and the price and hours rows hidden.
		move(fix(52.5160, 13.3800, 0));
		Marker me = marker("Your are here");
		me.showInfoWindow();
		assertEquals("Your are here", text(me.getInfoWindow(), R.id.balloon_item_title));
		assertEquals("", text(me.getInfoWindow(), R.id.name_txt));
		assertEquals(View.INVISIBLE, me.getInfoWindow().findViewById(R.id.euro).getVisibility());
		assertEquals(View.INVISIBLE, me.getInfoWindow().findViewById(R.id.clock).getVisibility());
	}

	private static String text(View window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	@Test
	public void disclaimerButtonShowsTheNotice() {
		open();
		activity.findViewById(R.id.i).performClick();

		assertEquals("All information without guarantee",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void firstFixZoomsAndLaterFixesMoveTheMarker() {
		open();
		move(fix(52.5160, 13.3800, 0));
		// The first fix centres the camera on itself at zoom 18.
		assertEquals(18f, map.cameraPosition.zoom, 0);
		assertEquals(new LatLng(52.5160, 13.3800), map.cameraPosition.target);

		move(fix(52.5165, 13.3810, 0));
		// A later fix leaves the camera where it was.
		assertEquals(new LatLng(52.5160, 13.3800), map.cameraPosition.target);
		int mine = 0;
		for (Marker marker : map.markers) {
			if (marker.getTitle().equals("Your are here")) {
				mine++;
				assertEquals(new LatLng(52.5165, 13.3810), marker.getPosition());
			}
		}
		// Exactly one location marker at the new position shows that the marker is moved rather
		// than added again.
		assertEquals(1, mine);
	}

	@Test
	public void settingsMenuOpensSettings() {
		open();
		shadowOf(activity).clickMenuItem(R.id.settings);

		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void crashOnAThreadIsReportedToTheServer() throws Exception {
		open();
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		// join waits up to 10 s for the thread to die. The report must have reached the stub by
		// then, because it is counted right afterwards.
		crashing.join(10000);

		assertEquals(1, stub.crashReports.size());
		java.util.Map<String, String> report = stub.crashReports.get(0);
		// The report carries the exception's class and message in "crash", the package name, and
		// the user, version, date, phone and Android fields.
		assertTrue(report.get("crash").contains("IllegalStateException: boom"));
		assertEquals("dva.parking", report.get("package"));
		for (String field : new String[] {"userID", "version", "date", "phone", "android"}) {
			assertNotNull(field, report.get(field));
		}
	}

	/** The service as the system runs it, given the start intents the activity sent. */
	private MobilityService startedService() {
		// Pops the start intent the activity sent while opening and builds the service from it, as
		// the system would.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("fenronor.pd.service.MobilityService", start.getAction());
		ServiceController<MobilityService> controller = Robolectric.buildService(MobilityService.class, start).create().startCommand(0, 1);
		return controller.get();
	}

	@Test
	public void findMyCarDrawsTheWalkingRouteToTheParkedCar() throws Exception {
		open();
		MobilityService service = startedService();
		// The fixes are: driving at 15 m/s, then stopped at 52.51, 13.37, then walking at 1 m/s at
		// 52.516, 13.38. The middle fix is the expected parked spot.
		move(fix(52.5000, 13.3000, 15));
		move(fix(52.5100, 13.3700, 0));
		move(fix(52.5160, 13.3800, 1));

		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.FindMyCarIcon);
		toggle.performClick();
		Intent ask = shadowOf(app).getNextStartedService();
		assertEquals(MobilityService.GET_PARKING_UPDATE, ask.getAction());
		// The recorded GET_PARKING_UPDATE is delivered to the service by hand. The service's reply
		// broadcast then reaches the activity's receiver once the looper is idled.
		service.onStartCommand(ask, 0, 2);
		ShadowLooper.idleMainLooper();
		// Seven markers: the five stations, the location marker and the car marker.
		settle(7);

		Marker car = marker("car park");
		assertEquals(new LatLng(52.5100, 13.3700), car.getPosition());
		assertEquals(1, map.polylines.size());
		java.util.List<LatLng> route = map.polylines.get(0).getPoints();
		assertEquals(new LatLng(52.5160, 13.3800), route.get(0));
		// The single polyline runs from the current position, the last fix, to the car.
		assertEquals(new LatLng(52.5100, 13.3700), route.get(route.size() - 1));

		// Turning the toggle off removes both the route and the car marker.
		toggle.performClick();
		assertTrue(map.polylines.isEmpty());
		assertNull(marker("car park"));
	}

	@Test
	public void findMyCarWithoutAParkedSpotSaysSo() {
		open();
		MobilityService service = startedService();
		((ToggleButton) activity.findViewById(R.id.FindMyCarIcon)).performClick();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		ShadowLooper.idleMainLooper();

		// With no spot, the activity shows the no_addr toast and draws no route.
		assertEquals(app.getString(R.string.no_addr), ShadowToast.getTextOfLatestToast());
		assertTrue(map.polylines.isEmpty());
	}

	private static Intent update(double lat, double lon) {
		// Builds a PARKING_UPDATE broadcast shaped like the service's reply, with a duration of 0.
		return new Intent(MobilityService.PARKING_UPDATE).putExtra("Lat", lat).putExtra("Long", lon).putExtra("Duration", 0L);
	}

	/**
	 * Counts registered IncomingReceiver instances, to see whether the activity currently holds
	 * its parking receiver.
	 */
	private int parkingReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof ParkingActivity.IncomingReceiver) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void parkingUpdatesKeepOneRedrawWhileTheFinderIsOn() {
		// Running AsyncTask work on the calling thread makes route requests synchronous, so
		// stub.routeRequests can be counted deterministically.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.FindMyCarIcon);
		toggle.performClick();
		app.sendBroadcast(update(52.5100, 13.3700));
		app.sendBroadcast(update(52.5100, 13.3700));
		ShadowLooper.idleMainLooper();
		// The finder is on and the spot is known, but there is no fix yet, so no route can be
		// requested.
		assertEquals(0, stub.routeRequests.get());

		move(fix(52.5160, 13.3800, 0));
		// After the first fix, idling the looper for 10 s of virtual time lets the delayed redraw
		// run. The two updates together produce exactly one route request.
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, stub.routeRequests.get());
		assertNotNull(marker("car park"));

		toggle.performClick();
		app.sendBroadcast(update(52.5100, 13.3700));
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		// With the toggle off, a new update and another 10 s produce no request and no route.
		assertEquals(1, stub.routeRequests.get());
		assertTrue(map.polylines.isEmpty());
	}

	@Test
	public void stopReleasesTheReceiverAndDestroyEndsTheRedraw() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
		move(fix(52.5160, 13.3800, 0));
		((ToggleButton) activity.findViewById(R.id.FindMyCarIcon)).performClick();
		controller.pause().stop();
		// Pausing and stopping unregisters the receiver; resuming registers exactly one again, not
		// a second copy.
		assertEquals(0, parkingReceivers());
		controller.start().resume();
		assertEquals(1, parkingReceivers());

		app.sendBroadcast(update(52.5100, 13.3700));
		ShadowLooper.idleMainLooper();
		assertEquals(1, stub.routeRequests.get());
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		// Destroying the activity ends the pending redraw, so 10 s later there is still only the
		// one request.
		assertEquals(1, stub.routeRequests.get());
	}
}
