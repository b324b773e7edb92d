/*
 * Checks the opt-out checkbox in SettingsActivity and how it changes ParkingActivity's find-my-car
 * toggle. The opt-out is read directly from the "FENRONOR_DATA" preferences under
 * "parking_notification". Opting out stops MobilityService; the map then starts no service, and a
 * toggle click stays unchecked and shows a dialog whose OK opens settings. Opting back in lets the
 * toggle check and send GET_PARKING_UPDATE. finderOnTheMap returns the toggle and hands the
 * activity back through a one-element array.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import fenronor.pd.service.MobilityService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private boolean optedOut() {
		return app.getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE).getBoolean("parking_notification", false);
	}

	private CheckBox optOut() {
		return (CheckBox) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.opt_out);
	}

	private ToggleButton finderOnTheMap(ParkingActivity[] map) {
		map[0] = Robolectric.buildActivity(ParkingActivity.class).setup().get();
		return (ToggleButton) map[0].findViewById(R.id.FindMyCarIcon);
	}

	@Test
	public void optingOutStopsTheFinderAndTheMapOffersSettings() {
		CheckBox box = optOut();
		assertFalse(box.isChecked());
		// Clicking the unchecked box checks it, which stores the opt-out and stops the service.
		box.performClick();

		assertTrue(optedOut());
		assertEquals("fenronor.pd.service.MobilityService", shadowOf(app).getNextStoppedService().getComponent().getClassName());

		ParkingActivity[] map = new ParkingActivity[1];
		ToggleButton finder = finderOnTheMap(map);
		// With the opt-out stored, opening the map starts no service at all.
		assertEquals(null, shadowOf(app).getNextStartedService());
		finder.performClick();
		assertFalse(finder.isChecked());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Automatic Car Finder is Disabled. To enable this feature click OK", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(SettingsActivity.class.getName(), shadowOf(map[0]).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optingBackInLetsTheFinderWork() {
		// The value is committed before settings is built, so the box opens checked.
		app.getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE).edit().putBoolean("parking_notification", true).commit();
		CheckBox box = optOut();
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(optedOut());

		ParkingActivity[] map = new ParkingActivity[1];
		ToggleButton finder = finderOnTheMap(map);
		// Discards the start intent sent while opening, so the next pop is the toggle's own
		// request.
		shadowOf(app).getNextStartedService();
		finder.performClick();
		assertTrue(finder.isChecked());
		Intent ask = shadowOf(app).getNextStartedService();
		assertEquals(MobilityService.GET_PARKING_UPDATE, ask.getAction());
	}
}
