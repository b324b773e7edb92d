/*
 * Shows a map of parking stations and, on request, a walking route from the user to their parked
 * car. At creation a background task reads every station from the local database and adds one
 * marker per station. The marker title packs five fields separated by ';', and the info window
 * adapter splits them back out. Location fixes move a "you are here" marker. A broadcast carrying
 * the car position feeds a handler loop that redraws the route every 10 seconds while the
 * find-my-car toggle is on. The activity is also the process-wide handler for uncaught exceptions,
 * which it posts as a crash report.
 */
package dva.parking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParkingActivity extends Activity implements
		GoogleMap.OnMyLocationChangeListener, Thread.UncaughtExceptionHandler {

	/**
	 * Assigned in initializeMap and again in onCreate from the same fragment; used by every
	 * marker, polyline and camera call below.
	 */
	private GoogleMap map;
	/**
	 * Stays null until the first location fix. onMyLocationChange uses that null to decide whether
	 * to move the camera.
	 */
	private Marker currMarker = null;
	/**
	 * One options object reused for the user marker; its position is overwritten on each fix
	 * before the marker is re-added.
	 */
	private MarkerOptions currLocation;
	private List<ParkingStation> stationList;
	private ProgressDialog progressDlg;
	/**
	 * Set only by the toggle. The broadcast receiver reads it to decide whether to start
	 * redrawing, and DrawRoute reads it to drop late results.
	 */
	private boolean mShowPathToCar = false;
	private LatLng mLastKnownCarLocation = null;
	private ToggleButton mFindMyCarButton;
	private Polyline mParkingPath = null;
	/**
	 * Created while the activity is constructed, so the posted route runnable runs on the main
	 * thread and may touch the map directly.
	 */
	private Handler mPathToCarHandler = new Handler();
	private Marker mParkingMarker = null;
	private Location userLoc;
	private Context mContext;

	/**
	 * Fetches the map only while the field is null; if the fragment still yields no map, it shows
	 * a toast and leaves the field null.
	 */
	private void initializeMap() {
		if (map == null) {
			
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			// check if map is created successfully or not
			if (map == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Replaces the default handler for every thread without its own handler, so any crash in
		// the process goes to uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		mContext = getApplicationContext();
		try {

			initializeMap();

		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageButton inf;
		inf = (ImageButton) findViewById(R.id.i);
		inf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ParkingActivity.this);
				builder.setMessage("All information without guarantee");
				builder.setPositiveButton("OK", null);
				builder.show();
			}

		});
		MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
		map = mapFragment.getMap();

		
		map.setMyLocationEnabled(true);
		// Placeholder position; the first location fix overwrites it before the marker is ever
		// added.
		currLocation = new MarkerOptions().position(new LatLng(52.5167, 13.3833))
				.title("Your are here");
		currLocation.icon(BitmapDescriptorFactory.fromResource(R.drawable.local_point));
		map.setOnMyLocationChangeListener(this);
		map.setInfoWindowAdapter(new ParkingStationInfoWindowAdapter());
		// Tapping an info window only closes it.
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){

			@Override
			public void onInfoWindowClick(Marker marker) {

				marker.hideInfoWindow();
			}});
		
		mFindMyCarButton = (ToggleButton)findViewById(R.id.FindMyCarIcon);
		mFindMyCarButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton toggleButton,
					boolean isChecked) {
				
				// When the saved preference is true, the toggle is switched back off. That fires
				// this listener again with isChecked false, so the else branch resets the icon,
				// clears the route and stops the redraw loop before the dialog appears.
				if (isChecked) {
					boolean automaticFindMyCar = mContext.getSharedPreferences(
							"FENRONOR_DATA",
							Context.MODE_PRIVATE).getBoolean(
							"parking_notification", false);
					if (automaticFindMyCar)
						{
						toggleButton.setChecked(false);
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(toggleButton.getContext());
						alertDialogBuilder.setTitle("Automatic Car Finder");
						alertDialogBuilder
							.setMessage("Automatic Car Finder is Disabled. To enable this feature click OK")
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Intent startIntent = new Intent(ParkingActivity.this, SettingsActivity.class);
								startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(startIntent);
							}
						  })
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						
						// show it
						alertDialog.show();
						}
					else{
					mFindMyCarButton.setBackgroundResource(R.drawable.car_park_green);
					mShowPathToCar = true;
					// Asks the service by explicit component for a parking update; the reply
					// arrives through IncomingReceiver.
					Intent i = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
					i.setClassName(ParkingActivity.this.getPackageName(), 
							"fenronor.pd.service.MobilityService");
					startService(i);
					}
				} else {
					mFindMyCarButton.setBackgroundResource(R.drawable.icon_but_3);
			
					mShowPathToCar = false;
					if (mParkingPath != null) {
						mParkingPath.remove();
						mParkingPath = null;
					}
					if (mParkingMarker != null)
						mParkingMarker.remove();

					// Stops the pending 10-second redraw so the route is not drawn again after
					// being cleared.
					mPathToCarHandler.removeCallbacks(mPathToCarRunnable);
				}
			}
		});
	
		// Blocks the screen until LoadParkingStationsTask.onPostExecute dismisses it.
		progressDlg = ProgressDialog.show(ParkingActivity.this, "",
				"Loading...", true);
		LoadParkingStationsTask task = new LoadParkingStationsTask();
		task.execute();
		
	}
	
	/**
	 * Non-null only between an onStart that registered it and the next onStop, so onStop
	 * unregisters at most once.
	 */
	IncomingReceiver parkingUpdateReceiver;

	@Override
	protected void onStart() {
		super.onStart();
		
		// The receiver for car positions is registered only when the saved "parking_notification"
		// flag is false.
		boolean automaticFindMyCar = getSharedPreferences(
				"FENRONOR_DATA", Context.MODE_PRIVATE)
				.getBoolean("parking_notification", false);
		
		if (!automaticFindMyCar)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("fenronor.pd.service.intent.PARKING_UPDATE");
			parkingUpdateReceiver = new IncomingReceiver();
			registerReceiver(parkingUpdateReceiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (parkingUpdateReceiver != null) {
			unregisterReceiver(parkingUpdateReceiver);
			parkingUpdateReceiver = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initializeMap();
		
		// Under the same flag as onStart, the service is started on every resume.
		boolean automaticFindMyCar = getSharedPreferences(
				"FENRONOR_DATA", Context.MODE_PRIVATE)
				.getBoolean("parking_notification", false);
		
		if (!automaticFindMyCar)
		{
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("fenronor.pd.service.MobilityService");
			serviceIntent.setClassName(ParkingActivity.this.getPackageName(), 
					"fenronor.pd.service.MobilityService");
			startService(serviceIntent); 
		}
		
		return;
	
	}

	public void OnPause() {
		super.onPause();
		
		return;
	}

	/**
	 * Runs on the background thread of LoadParkingStationsTask. A failure to create the database
	 * becomes an Error, and SQL errors are rethrown. Other exceptions are printed, and the rows
	 * read so far are returned. The cursor and helper are closed in every case.
	 */
	private List<ParkingStation> loadMarkers() {
		List<ParkingStation> lst = new ArrayList<ParkingStation>();
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		try {
			dbHelper.createDatabase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}

		Cursor cur = null;
		try {
			dbHelper.openDatabase();
			cur = dbHelper.fetchAllData();
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty list is returned.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				// Column 2 is the latitude and column 1 the longitude. Columns 3 to 8 are street,
				// name, places, a flag where 0 means free, price and hours, in the constructor's
				// order.
				lst.add(new ParkingStation(new LatLng(cur.getDouble(2), cur
						.getDouble(1)), cur.getString(3), cur.getString(4), cur
						.getInt(5), cur.getInt(6) == 0, cur.getString(7), cur
						.getString(8)));
				cur.moveToNext();
			}
		} catch (SQLException sqle) {
			throw sqle;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			dbHelper.close();
		}

		return lst;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued redraw so the runnable stops reposting itself after the activity is
		// gone.
		mPathToCarHandler.removeCallbacks(mPathToCarRunnable);
		
		return;
	}

	/**
	 * Only the first fix, when currMarker is still null, animates the camera to zoom 18. Later
	 * fixes just replace the marker, so the camera does not follow the user.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		userLoc = location;
		if (currMarker != null) {
			currMarker.remove();
		} else {
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(location.getLatitude(), location
							.getLongitude())).zoom(18).build();
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}
		currLocation.position(new LatLng(location.getLatitude(), location
				.getLongitude()));
		currMarker = map.addMarker(currLocation);

	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Инициализируем интерфейс меню, используя файл menu.xml
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {

		case R.id.settings:
			Intent startIntent = new Intent(this, SettingsActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(startIntent);

			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		// The report carries the full stack trace with causes, a derived device id, the app
		// version name, a timestamp, the package name, the device model and the OS release.
		String crashStr = getStackTrace(throwable);
		String serverAddr = ServerClient.TEST_SERVER_ADDR
				+ "php/services/crash_report.php";
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("crash", crashStr);
		properties.put("userID", this.loggerDeviceId().toString());
		properties.put("version", this.getVersion().toString());
		properties.put("date", new Timestamp(System.currentTimeMillis())
				.toString());
		properties.put("package", getPackageName());
		properties.put("phone", android.os.Build.MODEL);
		properties.put("android", android.os.Build.VERSION.RELEASE);
		ServerClient.sendDataToServer(serverAddr, properties, "CrashReport",
				30000);

	}

	/**
	 * Returns an empty string for a null throwable, because nothing is printed into the writer.
	 */
	private String getStackTrace(Throwable e) {
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = e;
		// printStackTrace prints the whole cause chain into one string.
		if (cause != null) {
			cause.printStackTrace(printWriter);
		}
		String stacktraceAsString = result.toString();
		printWriter.close();

		return stacktraceAsString;
	}

	/**
	 * Returns an empty string when the package info cannot be read.
	 */
	private String getVersion() {
		String version = "";
		PackageManager manager = getApplication().getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (info != null) {
			version = info.versionName;
		}
		return version;
	}

	/**
	 * Concatenating with "" turns null results into the text "null", so the hash codes below are
	 * always computable.
	 */
	private String loggerDeviceId(){
		TelephonyManager tm = null;
		if ((TelephonyManager) getSystemService(TELEPHONY_SERVICE) != null)
			tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String tmDevice = "", tmSerial = "", androidId = "";
		if (tm != null) {
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
		}
		androidId = ""
				+ android.provider.Settings.Secure.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The most significant 64 bits come from the ANDROID_ID hash, and the least significant
		// bits combine the device id hash, shifted up 32 bits, with the SIM serial hash. The same
		// inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		String deviceId = deviceUuid.toString();

		return deviceId;
	}
	
	/**
	 * Takes no real parameters; execute() is called with none and the array is ignored.
	 */
	public class LoadParkingStationsTask extends
			AsyncTask<String, Void, List<ParkingStation>> {

		LoadParkingStationsTask() {
		}

		// -- runs in a background thread
		@Override
		protected List<ParkingStation> doInBackground(String... station) {
			return loadMarkers();
		}

		protected void onProgressUpdate(Void v) {
		}

		// -- runs in the UI thread
		// -- "result" is the data returned from doInBackground method
		// -- get the data and update the UI markers
		@Override
		protected void onPostExecute(List<ParkingStation> result) {
			// Each title has the form "street;name;price;places;hours", for example "Main
			// St;Garage A;2 EUR;40;24h", which getInfoContents splits back into five parts.
			stationList = result;
			for (int i = 0; i < stationList.size(); i++) {
				ParkingStation ps = stationList.get(i);
				MarkerOptions marker = new MarkerOptions().position(ps.getPoint())
						.title(ps.getStreet() + ";" + ps.getName() + ";"
								+ ps.getPrice() + ";" 
												+ ps.getPlaces()+ ";" + ps.getHours());
				
				// Free stations get their own icon; the flag comes from the database column tested
				// in loadMarkers.
				if (ps.isFree())
					marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_free));
				else
					marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking));
				map.addMarker(marker);
		
			}
			
			// Dismisses the dialog shown in onCreate only after all markers have been added.
			progressDlg.dismiss();
		}

	}

	/**
	 * Returning null from getInfoWindow makes the map keep its default frame and place
	 * getInfoContents inside it. One inflated view is reused and refilled for every marker.
	 */
	class ParkingStationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private final View infoView;
		private ImageView euro;
		private ImageView clock;
		private ImageView auto;
		
		ParkingStationInfoWindowAdapter() {
			infoView = getLayoutInflater().inflate(R.layout.balloon_overlay, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
euro = (ImageView)infoView.findViewById(R.id.euro);
			
			clock = (ImageView)infoView.findViewById(R.id.clock);
			auto = (ImageView)infoView.findViewById(R.id.auto);
			
			// Only exactly five parts count as a station; the user and car markers have one part.
			// Because split drops trailing empty strings, a station with empty hours gives four
			// parts and falls into the plain-title branch.
			String[] arr = marker.getTitle().split(";");
	
			TextView title = ((TextView) infoView.findViewById(R.id.balloon_item_title));
			TextView name = ((TextView) infoView.findViewById(R.id.name_txt));
			TextView places = ((TextView) infoView.findViewById(R.id.auto_txt));
			TextView price = ((TextView) infoView.findViewById(R.id.euro_txt));
			TextView time = ((TextView) infoView.findViewById(R.id.clock_txt));
			
			if (arr.length == 5) {

				
				title.setText(arr[0]);
				
				euro = (ImageView)infoView.findViewById(R.id.euro);
				euro.setVisibility(View.VISIBLE);
				
				clock = (ImageView)infoView.findViewById(R.id.clock);
				clock.setVisibility(View.VISIBLE);
				
				
				
				name.setText(arr[1]);
				price.setText(arr[2]);
				// A place count of "0" hides the car icon and leaves the count text blank.
				if (arr[3].trim().equals("0")) {
					auto.setVisibility(View.INVISIBLE);
					places.setText("");
				}
				else {
					auto.setVisibility(View.VISIBLE);
					places.setText(arr[3]);
				}
				
				time.setText(arr[4]);

			} else {
				euro.setVisibility(View.INVISIBLE);
				auto.setVisibility(View.INVISIBLE);
				clock.setVisibility(View.INVISIBLE);
				title.setText(marker.getTitle());
				name.setText("");
				price.setText("");
				places.setText("");
				time.setText("");
			}

			return infoView;
		}
	}

	// Redraw Route Handler
	Runnable mPathToCarRunnable = new Runnable() {

		@Override
		public void run() {
			// Before the first location fix there is no start for the route yet.
			if (userLoc != null)
				new DrawRoute().execute(userLoc, mLastKnownCarLocation);
			mPathToCarHandler.postDelayed(this, 10000);
		}
	};

	public class IncomingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fenronor.pd.service.intent.PARKING_UPDATE")) {
				Bundle extras = intent.getExtras();
				double lat = extras
						.getDouble("Lat");
				double lon = extras
						.getDouble("Long");
				long date = extras
						.getLong("Duration");
				// A value of -1000 in either coordinate marks a missing car position, which is
				// reported with a toast instead of starting a route.
				if (lat != -1000 && lon != -1000) {
					mLastKnownCarLocation = new LatLng(lat, lon);
					// While the finder is on, calling run() directly draws the route at once on
					// this thread and schedules the repeats in place of any pending one.
					if (mShowPathToCar) {
						mPathToCarHandler.removeCallbacks(mPathToCarRunnable);
						mPathToCarRunnable.run();
					}
				} else {
					Toast t = Toast.makeText(getApplicationContext(), getResources()
							.getString(R.string.no_addr), Toast.LENGTH_LONG);
					t.show();
				}
			}
		}

	}

	/**
	 * Fetches a walking route on a background thread and draws it on the main thread. The car
	 * position travels with the route in the result array, so the marker matches the route that
	 * was drawn.
	 */
	private class DrawRoute extends AsyncTask<Object, Integer, Object[]> {

		@Override
		protected Object[] doInBackground(Object... params) {
			Location myLoc = (Location) params[0];
			LatLng parkPoint = (LatLng) params[1];
			String routeType = "foot";
			// Start and end points are passed as decimal strings, with "foot" as the route type.
			List<LatLng> route = ServerClient.getRouteFromYOURS(
					Double.toString(myLoc.getLatitude()),
					Double.toString(myLoc.getLongitude()),
					Double.toString(parkPoint.latitude),
					Double.toString(parkPoint.longitude), "", 15 * 1000,
					routeType);
			Object[] retVal = { route, parkPoint };
			return retVal;
		}

		@Override
		protected void onPostExecute(Object[] params) {
			// A route that comes back after the finder was turned off is not drawn.
			if (!mShowPathToCar)
				return;
			List<LatLng> route = (List<LatLng>) params[0];
			LatLng parkPoint = (LatLng) params[1];
			PolylineOptions path = new PolylineOptions();
			path.addAll(route);
			path.width(10);
			path.color(Color.rgb(151, 4, 134));
			if (mParkingPath != null)
				mParkingPath.remove();
			// The previous polyline is removed first, so at most one route from this task is on
			// the map.
			mParkingPath = map.addPolyline(path);

			MarkerOptions item = new MarkerOptions();
			item.position(parkPoint);
			item.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_car_blue24x24));
			item.title("car park");
			// replace the previous car marker instead of stacking a new one each redraw
			if (mParkingMarker != null)
				mParkingMarker.remove();
			mParkingMarker = map.addMarker(item);
		}

		/**
		 * Only the polyline is cleared on cancel; the car marker stays.
		 */
		protected void onCancelled() {
			if (mParkingPath != null)
				mParkingPath.remove();

		}

	}
}
