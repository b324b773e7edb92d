/*
 * Checks the first-run notice that NoticeActivity shows, by reading the default shared
 * preferences. Agreeing stores COLLECT_AGREE, clears NOTICE_FIRST_RUN, starts Parking and finishes
 * the activity. Declining finishes without starting anything and leaves the flag set. When
 * PREF_BOOL_FIRST_RUN is already true, no dialog appears and Parking starts at once. Robolectric
 * resets dialogs and preferences between tests, so each test begins with no stored values.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
public class NoticeActivityTest {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void agreeStoresConsentAndForwardsToTheTerms() {
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Important Notice!", shadowOf(dialog).getTitle().toString());

		// The button listener may post its follow-up work to the main looper, so the looper is
		// idled before any result is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(prefs().getBoolean(NoticeActivity.COLLECT_AGREE, false));
		// The default is true here, so the assertion passes only if false was actually written.
		assertFalse(prefs().getBoolean(NoticeActivity.NOTICE_FIRST_RUN, true));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Parking.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doNotAgreeClosesAndKeepsTheNotice() {
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// The default is false here, so this passes only if true was written, meaning the notice
		// will be shown again.
		assertTrue(prefs().getBoolean(NoticeActivity.NOTICE_FIRST_RUN, false));
	}

	@Test
	public void forwardsAtOnceOnceTheTermsWereAnswered() {
		// commit writes synchronously, so the flag is stored before the activity reads it during
		// setup.
		prefs().edit().putBoolean(NoticeActivity.PREF_BOOL_FIRST_RUN, true).commit();
		NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();

		// A null latest dialog means the activity never built a dialog in this test.
		assertEquals(null, ShadowAlertDialog.getLatestDialog());
		assertEquals(Parking.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
