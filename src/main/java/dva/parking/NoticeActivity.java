/*
 * Shows a one-time data-collection notice at launch, then hands off to Parking and closes itself.
 * It shares the default shared preferences with Parking, which writes the same "PrefBoolFirstRun"
 * key, so once that key holds any value this notice is skipped. Agreeing records consent and marks
 * the notice as seen; declining leaves it unseen for the next launch.
 */
package dva.parking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class NoticeActivity extends Activity {

	public static final String NOTICE_FIRST_RUN = "NoticeFirstRun";
	public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
	public static final String COLLECT_AGREE = "CollectAgree";
	public static final String TERMS_OF_USE = "This app runs in the background in order to detect where you parked your car. This information is sent to Parkline servers so you can use it at any time to locate your parked car.\n\nYou can always disable this functionality using the opt-out option in the app Settings.";

	private SharedPreferences mPreferences;
	public Intent startIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Only the key's presence is tested, so either value stored by Parking's terms dialog
		// bypasses this notice.
		if (!mPreferences.contains(PREF_BOOL_FIRST_RUN)) {

			boolean firstRun = mPreferences.getBoolean(NOTICE_FIRST_RUN, true);

			if (firstRun) {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();

				// Setting Dialog Title
				alertDialog.setTitle("Important Notice!");

				// Setting Dialog Message
				alertDialog.setMessage(TERMS_OF_USE);
				alertDialog.setButton("Agree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// These are two separate synchronous commits, and proceed runs only after
						// both are written.
						mPreferences.edit().putBoolean(COLLECT_AGREE, true).commit();
						mPreferences.edit().putBoolean(NOTICE_FIRST_RUN, false).commit();
						proceed();
					}
				});

				alertDialog.setButton2("Do not agree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// True matches the default read above, so the notice reappears on the next
						// launch.
						mPreferences.edit().putBoolean(NOTICE_FIRST_RUN, true).commit();
						finish();
					}
				});

				alertDialog.show();
			} else {
				proceed();
			}
		}else {
			proceed();
		}
	}

	/**
	 * The activity finishes after starting Parking, so the back button does not return here.
	 */
	private void proceed(){
		startIntent = new Intent(this, Parking.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startIntent);
		finish();
	}
}
