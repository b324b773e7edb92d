/*
 * Location updates are registered in onCreate and removed in onDestroy, bracketing the running
 * flag that MobilityServiceCallbacks reads. Each fix updates lastLocation and the driving flag,
 * and a detected stop is saved to private preferences as three keys. sendParkingUpdate reads those
 * keys back later, so a saved spot outlives the service instance that found it.
 */
package fenronor.pd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * Runs in the background to detect where the user parked: it follows the device's location fixes,
 * and the first fix below driving speed after a drive is the parked spot. It answers
 * GET_PARKING_UPDATE with the PARKING_UPDATE broadcast.
 */
public class MobilityService extends Service implements LocationListener {
    public static final String GET_PARKING_UPDATE = "fenronor.pd.service.GET_PARKING_UPDATE";
    public static final String PARKING_UPDATE = "fenronor.pd.service.intent.PARKING_UPDATE";
    /** Speed in m/s from which a fix counts as driving (about 20 km/h). */
    public static final float DRIVING_SPEED = 5.5f;
    /** Stands for an unknown spot in the broadcast. */
    public static final double NO_SPOT = -1000;
    /**
     * Name of the private preferences file that onLocationChanged writes and sendParkingUpdate
     * reads.
     */
    private static final String PREFS = "FENRONOR_DATA";

    public static int logFlags;
    public static int placesLogFlag;

    /**
     * Package-visible so MobilityServiceCallbacks can return it. It stays null until the first fix
     * arrives.
     */
    Location lastLocation;
    /**
     * Read by MobilityServiceCallbacks.isActive. It is true from onCreate until onDestroy begins.
     */
    boolean running;
    /**
     * True once a fix reaches DRIVING_SPEED. Only its drop back to false records a parking spot.
     */
    private boolean driving;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of 0 request every GPS fix, delivered to onLocationChanged
        // until removeUpdates in onDestroy.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service. A null intent, or any
        // other action, only keeps the service running.
        if (intent != null && GET_PARKING_UPDATE.equals(intent.getAction())) {
            sendParkingUpdate();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared before updates are removed, so isActive turns false at the start of teardown.
        running = false;
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // Example: a fix at 8 m/s sets driving, a later fix at 1.2 m/s is saved as the spot, and
        // further slow fixes change nothing until the speed reaches 5.5 again. A fix without a
        // speed reads 0 and counts as slow.
        if (location.getSpeed() >= DRIVING_SPEED) {
            driving = true;
        } else if (driving) {
            driving = false;
            // Coordinates are stored as raw long bits because SharedPreferences has no double
            // type. commit writes synchronously.
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong("ParkingLat", Double.doubleToLongBits(location.getLatitude()))
                    .putLong("ParkingLong", Double.doubleToLongBits(location.getLongitude()))
                    .putLong("ParkingTime", location.getTime())
                    .commit();
        }
    }

    private void sendParkingUpdate() {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Intent update = new Intent(PARKING_UPDATE);
        // Limits delivery to receivers in this app's own package.
        update.setPackage(getPackageName());
        // ParkingTime alone marks a saved spot, since all three keys are written together in
        // onLocationChanged.
        if (prefs.contains("ParkingTime")) {
            update.putExtra("Lat", Double.longBitsToDouble(prefs.getLong("ParkingLat", 0)));
            update.putExtra("Long", Double.longBitsToDouble(prefs.getLong("ParkingLong", 0)));
            // Duration is the time in milliseconds since the fix. A fix at 1,000,000 read at
            // 1,600,000 gives 600,000, which is ten minutes.
            update.putExtra("Duration", System.currentTimeMillis() - prefs.getLong("ParkingTime", 0));
        } else {
            // With no saved spot, both coordinates are NO_SPOT and the duration is zero.
            update.putExtra("Lat", NO_SPOT);
            update.putExtra("Long", NO_SPOT);
            update.putExtra("Duration", 0L);
        }
        sendBroadcast(update);
    }
}
