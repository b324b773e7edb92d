/*
 * Checks Parking's terms-of-use dialog by reading the default shared preferences. Accepting stores
 * PREF_BOOL_FIRST_RUN as false, opens ParkingActivity and finishes, and a later Parking goes
 * straight on without a dialog. Declining finishes without opening anything and leaves the flag
 * true, so the terms are asked again. answerTerms builds the activity, checks the dialog title,
 * clicks the given button and idles the looper.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private Parking answerTerms(int button) {
		Parking activity = Robolectric.buildActivity(Parking.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Terms of use", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void acceptOpensTheMapAndIsRemembered() {
		Parking activity = answerTerms(DialogInterface.BUTTON_POSITIVE);

		// The default is true, so the assertion passes only if false was stored.
		assertFalse(prefs().getBoolean(Parking.PREF_BOOL_FIRST_RUN, true));
		assertEquals(ParkingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The latest dialog is captured before the second activity is built. assertSame then
		// proves the second activity created no dialog of its own.
		android.app.Dialog terms = ShadowAlertDialog.getLatestDialog();
		Parking later = Robolectric.buildActivity(Parking.class).setup().get();
		assertSame(terms, ShadowAlertDialog.getLatestDialog());
		assertEquals(ParkingActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void declineClosesAndAsksAgain() {
		Parking activity = answerTerms(DialogInterface.BUTTON_NEGATIVE);

		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The default is false, so this passes only if true was stored.
		assertTrue(prefs().getBoolean(Parking.PREF_BOOL_FIRST_RUN, false));
	}
}
