/*
 * Infers whether the device is at or near two learned places from location fixes and visible Wi-Fi
 * network names. It keeps the learned networks, points, flags and a three-valued state string in
 * the shared PlaceStore. handleLocation sets a scan request at most once per hourly window and
 * wakes the listener. onScanResults then relearns the places through updateAccessPoints and moves
 * the state according to which learned networks are visible. checkProximity acts only in the state
 * written by setUnknownState, moving to home or work when a fix lies within 50 metres of a learned
 * point.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.reversegeocoding.GeoAddress;
import fenronor.pd.service.userstate.EventSource;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlaceTracker {

    /**
     * Character table that decodeString reads from; each call takes the slice that starts at its
     * offset.
     */
    private static char[] encodedChars = {};
    private static int counter = 1;
    private static int savedCounter = 0;
    /**
     * Long factor mixed into every decoded character after being multiplied by that character's
     * index.
     */
    private static long decodeKey = 482914944845872696L;

    /**
     * Callback supplied by the owner: isActive decides whether updateAccessPoints logs the status
     * text, and onStateChanged is invoked after handleLocation sets the scan-request flag.
     */
    public interface Listener {
        boolean isActive();
        void onStateChanged();
    }

    public PlaceStore store;
    public Clock clock;

    private Gate gate;
    private PlaceUpdater placeUpdater;
    private ServiceState serviceState;

    private UserStateTracker eventSink;
    /**
     * Default that reports inactive and ignores changes; the constructor replaces it with whatever
     * listener is passed in, null included.
     */
    private Listener stubListener = new Listener() {
        @Override public void onStateChanged() {}
        @Override public boolean isActive() {
            return false;
        }
    };
    private Listener listener = stubListener;

    public PlaceTracker(MobilityService service, UserStateTracker eventSink, Listener listener, Gate gate) {
        super();
        this.eventSink = eventSink;
        this.serviceState = ServiceState.getInstance(service);
        this.store = PlaceStore.getInstance(service);
        this.clock = new Clock();
        // The updater gets the same store and clock as this tracker, so the last-scan and history
        // timestamps it reads share one time base with clock.now() here.
        this.placeUpdater = new PlaceUpdater(this.serviceState, this.store, this.clock);
        this.gate = gate;
        this.listener = listener;
    }

    public String getState() {
        return store.getState();
    }

    public String getHomeText() {
        return store.getHomeNetworks().toString();
    }

    public String getWorkText() {
        return store.getWorkNetworks().toString();
    }

    public GeoAddress getHomeAddress() {
        return store.getHomeAddress();
    }

    public GeoAddress getWorkAddress() {
        return store.getWorkAddress();
    }

    public void handleLocation(Location location) {
        long currentTime = clock.now();
        long lastScanTime = this.store.prefs.getLong(PlaceStore.decodeString(112,(char)0,14).intern(), 0L);
        // A scan is requested only when the time since the last scan lies strictly between one
        // hour and one hour fifteen minutes. For example, with the last scan at 0 and a fix at 70
        // minutes the excess is 10 minutes and a scan is requested; at 80 minutes the excess is 20
        // minutes and nothing happens.
        if ((currentTime - lastScanTime - 3600000L) > 0) {
            // Only request a scan during the first quarter hour after the hourly interval has passed.
            boolean shouldDoScan =
                (currentTime - lastScanTime - 3600000L) < 900000L;

            if (shouldDoScan) {
                store.setScanRequested(true);
                // Logs the fix coordinates and accuracy, plus the fix's age in milliseconds
                // measured against the wall clock rather than clock.
                FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(0,(char) 0,49).intern(),
                        location.getLatitude(), location.getLongitude(),
                        location.getAccuracy(),
                        System.currentTimeMillis() - location.getTime());
                listener.onStateChanged();
            }
        }
    }

    /**
     * Runs only while the stored state equals the value written by setUnknownState, compared
     * case-sensitively, unlike the case-insensitive checks in onScanResults. A fix near home sends
     * NEAR_HOME 1 and switches to the home state, and the work point is then not tested.
     */
    public void checkProximity(Location location) {
        if (this.store.getState().equals(decodeString(49,(char) 39181,20).intern())) {
            // A Location with an empty provider serves only as a target for distanceTo; only its
            // coordinates are set.
            Location loc2 = new Location("");
            Point homeLocation = this.store.getHomePoint();
            loc2.setLatitude(homeLocation.getLat());
            loc2.setLongitude(homeLocation.getLon());
            // distanceTo returns metres, so this is a 50-metre radius with the boundary included.
            if (location.distanceTo(loc2) <= 50.0f) {
                savedCounter = (counter + 77) % 128;
                if ((counter + 77) % 2 == 0) {
                    dispatchHomeProxiEvent();
                    store.setNearHome(true);
                    setHomeState();
                } else {
                    dispatchHomeProxiEvent();
                    store.setNearHome(true);
                    setHomeState();
                }
            } else {
                // NEAR_HOME 0 and setNearHome(false) follow only when this boolean read from prefs
                // is true; the work point is tested either way.
                if (this.store.prefs.getBoolean(PlaceStore.decodeString(14,(char) 0,26).intern(), false)) {
                    savedCounter = (counter + 87) % 128;
                    this.store.setNearHome(false);
                    this.eventSink.dispatchEvent(EventSource.NEAR_HOME, Float.valueOf(0.0f));
                }
                Location locationToCompare = new Location("");
                Point workLocation = this.store.getWorkPoint();
                locationToCompare.setLatitude(workLocation.getLat());
                locationToCompare.setLongitude(workLocation.getLon());
                if (location.distanceTo(locationToCompare) <= 50.0f) {
                    this.eventSink.dispatchEvent(EventSource.NEAR_WORK, Float.valueOf(1.0f));
                    this.store.setNearWork(true);
                    this.setWorkState();
                } else if (this.store.prefs.getBoolean(PlaceStore.decodeString(40,(char) 0,28).intern(), false)) {
                    this.store.setNearWork(false);
                    this.eventSink.dispatchEvent(EventSource.NEAR_WORK, Float.valueOf(0.0f));
                }
            }
        }
    }

    public void onScanResults(Location location, ArrayList<String> currentSSIDS) {
        FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(69,(char) 0,30).intern(), currentSSIDS.toString());
        FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(99,(char) 50643,19).intern(), this.store.getState());
        // When it gets past its early returns, updateAccessPoints rewrites each entry of
        // currentSSIDS in place, so the overlap tests below compare the rewritten names with the
        // learned network sets.
        updateAccessPoints(currentSSIDS, location);
        // From the work state, losing every work network leads to the unknown state. From the
        // unknown state, a visible home network wins over work networks. From the home state,
        // losing every home network leads to unknown. Any other stored value changes nothing.
        if (!this.store.getState().equalsIgnoreCase(decodeString(157, (char) 0,4).intern())) {
            if (this.store.getState().equalsIgnoreCase(decodeString(178,(char) 33041, 6).intern())) {
                savedCounter = (counter + 5) % 128;
                // Leave the work state once none of the work networks is visible.
                Set<String> set = new HashSet<String>(this.store.getWorkNetworks());
                // Works on a copy so retainAll leaves the returned set alone; for example, learned
                // {A, B} and scan [B, C] leave {B}, so the state stays.
                set.retainAll(currentSSIDS);
                if (set.isEmpty()) {
                    this.eventSink.dispatchEvent(EventSource.AT_WORK, Float.valueOf(0.0f));
                    this.store.setAtWork(false);
                    // Writes the same value as setUnknownState.
                    this.store.setState(decodeString(49,(char) 39181, 20).intern());
                }
            } else if (this.store.getState().equalsIgnoreCase(decodeString(49,(char) 39181,20).intern())) {
                counter = (savedCounter + 99) % 128;
                Set<String> set = new HashSet<String>(this.store.getHomeNetworks());
                set.retainAll(currentSSIDS);
                // Home is tested before work, so a scan showing networks of both places moves to
                // the home state.
                if (!set.isEmpty()) {
                    savedCounter = (counter + 9) % 128;
                    this.eventSink.dispatchEvent(EventSource.AT_HOME, Float.valueOf(1.0f));
                    this.store.setAtHome(true);
                    this.setHomeState();
                } else {
                    Set<String> workSet = new HashSet<String>(this.store.getWorkNetworks());
                    workSet.retainAll(currentSSIDS);
                    if (!workSet.isEmpty()) {
                        savedCounter = (counter + 7) % 128;
                        this.eventSink.dispatchEvent(EventSource.AT_WORK, Float.valueOf(1.0f));
                        this.store.setAtWork(true);
                        this.setWorkState();
                    }
                }
            }
        } else {
            // Leave the home state once none of the home networks is visible.
            Set<String> set = new HashSet<String>(this.store.getHomeNetworks());
            set.retainAll(currentSSIDS);
            if (set.isEmpty()) {
                counter = (savedCounter + 123) % 128;
                this.store.setAtHome(false);
                this.setUnknownState();
                this.eventSink.dispatchEvent(EventSource.AT_HOME, Float.valueOf(0.0f));
            }
        }
    }

    private void setUnknownState() {
        this.store.setState(decodeString(49,(char) 39181,20).intern());
    }

    private void setHomeState() {
        this.store.setState(decodeString(157, (char) 0,4).intern());
    }

    private void setWorkState() {
        this.store.setState(decodeString(178,(char) 33041,6).intern());
    }

    private void dispatchHomeProxiEvent() {
        this.eventSink.dispatchEvent(EventSource.NEAR_HOME, Float.valueOf(1.0f));
    }

    /**
     * Relearns the home and work places from the hourly network history, at most once per scan
     * interval, and stores their networks and points.
     */
    private void updateAccessPoints(ArrayList<String> currentSSIDS, Location location) {
        long currentTime = clock.now();
        long lastScanTime = this.store.prefs.getLong(PlaceStore.decodeString(112,(char) 0, 14).intern(), 0L);
        // Less than one hour since the last scan: nothing is learned.
        if ((currentTime - lastScanTime) < 3600000L) {
            return;
        }
        // Unless this prefs boolean is true, the gap must exceed 75 minutes; a 70-minute gap
        // proceeds with the flag set but returns without it. The re-read fetches the same key as
        // above.
        if (!this.store.prefs.getBoolean(PlaceStore.decodeString(126,(char) 49407, 33).intern(), false)) {
            lastScanTime = this.store.prefs.getLong(PlaceStore.decodeString(112,(char)0, 14).intern(), 0L);
            if ((currentTime - lastScanTime) <= 4500000L) {
                return;
            }
        }
        // Clearing the request and storing currentTime as the last scan time restarts the interval
        // that handleLocation and the checks above measure from; commit writes synchronously.
        this.store.setScanRequested(false);
        this.store.prefs.edit().putLong(PlaceStore.decodeString(112,(char)0, 14).intern(), currentTime).commit();
        Calendar calendar = Calendar.getInstance();
        // The hour of day in the default time zone, 0 to 23, is the bucket every network of this
        // scan is recorded under.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        PlaceUpdater updater = this.placeUpdater;
        long now = updater.clock.now();
        // With no stored history time the default is now, so the weekly check below cannot pass on
        // that run.
        long lastHistoryUpdate = updater.store.prefs.getLong(PlaceStore.decodeString(196, (char) 59473, 18).intern(), now);
        if ((MobilityService.logFlags & MobilityService.placesLogFlag) > 0) {
            Log.i(PlaceUpdater.decodeString(0, (char) 0, 10).intern(),
                    PlaceUpdater.decodeString(10, (char) 26766, 16).intern() + hour);
        }
        for (int i = 0; i < currentSSIDS.size(); i++) {
            // Each name is rewritten with the regex replacement and stored back into the caller's
            // list before being recorded.
            String ssid = currentSSIDS.get(i).replaceAll(PlaceUpdater.decodeString(26, (char) 22106, 1).intern(),
                    PlaceUpdater.decodeString(27, (char) 27424, 1).intern());
            currentSSIDS.set(i, ssid);
            updater.history.record(ssid, hour);
        }
        ArrayList candidates = updater.history.getCandidates();
        PlaceUpdater.updateCandidates(updater.history, candidates, currentSSIDS, location);
        HashMap hourlyCounts = updater.history.getHourlyCounts();
        if ((MobilityService.logFlags & MobilityService.placesLogFlag) > 0) {
            for (Object key : hourlyCounts.keySet()) {
                String ssid = (String) key;
                Map countsByHour = (Map) hourlyCounts.get(ssid);
                for (Object hourKey : countsByHour.keySet()) {
                    int hourOfDay = (Integer) hourKey;
                    Log.i(PlaceUpdater.decodeString(0, (char) 0, 10).intern(),
                            PlaceUpdater.decodeString(28, (char) 39320, 14).intern() + ssid
                            + PlaceUpdater.decodeString(42, (char) 0, 1).intern() + hourOfDay
                            + PlaceUpdater.decodeString(42, (char) 0, 1).intern()
                            + countsByHour.get(Integer.valueOf(hourOfDay)));
                }
            }
        }
        // Index 0 of the result is read as the home record and index 1 as the work record; either
        // may be null.
        List homeAndWork = PlaceUpdater.selectHomeAndWork(hourlyCounts, candidates);
        // The hourly history is persisted at most once a week.
        if (now - lastHistoryUpdate > 604800000L) {
            updater.history.storeHourlyCounts(hourlyCounts);
            updater.store.setLastHistoryUpdate(now);
        }
        if (this.listener.isActive()) {
            String addressText = this.serviceState.getStatusText();
            // An empty or null status text is replaced by a fixed string before logging.
            if (TextUtils.isEmpty(addressText)) {
                addressText = decodeString(118,(char)0,11).intern();
            }
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decodeString(129,(char) 44911, 28).intern(),
                addressText);
        }
        PlaceRecord homePlace = (PlaceRecord) homeAndWork.get(0);
        // A found place replaces the learned networks with a copy of its network list and sets its
        // coordinates as the point. A null place clears both, so a place that drops out of
        // selection is forgotten rather than kept.
        if (homePlace != null) {
            this.store.setHomeNetworks(new HashSet(homePlace.networks));
            Point homePoint = new Point(homePlace.latitude, homePlace.longitude);
            this.store.setHomePoint(homePoint);
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(161,(char) 0, 12).intern(), homePoint, this.store.getHomeNetworks().toString());
        } else {
            this.store.setHomeNetworks(new HashSet<String>());
            this.store.setHomePoint(new Point());
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(161,(char) 0, 12).intern(), decodeString(173,(char) 0, 5).intern());
        }

        PlaceRecord workPlace = (PlaceRecord) homeAndWork.get(1);
        if (workPlace != null) {
            this.store.setWorkNetworks(new HashSet(workPlace.networks));
            Point workPoint = new Point(workPlace.latitude, workPlace.longitude);
            this.store.setWorkPoint(workPoint);
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES,decodeString(184,(char) 61739,14).intern(), workPoint,
                this.store.getWorkNetworks().toString());
        } else {
            this.store.setWorkNetworks(new HashSet<String>());
            this.store.setWorkPoint(new Point());
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, decodeString(184,(char) 61739,14).intern(),decodeString(173,(char) 0,5).intern());
        }
    }

    public void setEnabled(boolean flag) {
        // Written straight to the store; nothing in this class reads it.
        this.store.enabled = flag;
    }

    // Decodes a string from the encoded character table.
    private static String decodeString(int offset, char key, int length) {
        char[] chars = new char[length];
        int index = 0;
        do {
            if (index >= length)
                return new String(chars);
            counter = (savedCounter + 3) % 128;
            // index * decodeKey is a long product, the XOR with the table entry and the per-call
            // key is done in long, and the cast keeps the low 16 bits.
            chars[index] = (char)(encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
        } while (true);
    }
}
