package dva.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The opt-out of the automatic car finder, kept as FENRONOR_DATA / parking_notification (true:
 * the finder is off).
 */
public class SettingsActivity extends Activity {

	public static final String PARKING_NOTIFICATION = "parking_notification";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		final SharedPreferences prefs = getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE);
		CheckBox optOut = (CheckBox) findViewById(R.id.opt_out);
		optOut.setChecked(prefs.getBoolean(PARKING_NOTIFICATION, false));
		optOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit().putBoolean(PARKING_NOTIFICATION, isChecked).commit();
				if (isChecked) {
					// The map starts the service only while the finder is on.
					Intent service = new Intent();
					service.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
					stopService(service);
				}
			}
		});
	}
}
