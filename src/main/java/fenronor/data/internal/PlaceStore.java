/*
 * One shared holder of home and work networks, addresses, points and presence flags, plus a
 * SharedPreferences handle on "FENRONOR_DATA". Other code reads and writes this state through the
 * getters, the setters and the public fields. Nothing here persists the state; it lives only in
 * memory unless a caller writes it to prefs.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.reversegeocoding.GeoAddress;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * What is known of the user's home and work places, one per service.
 */
public final class PlaceStore {
    private static char[] encodedChars = {};
    private static long decodeKey = 7364819275502931875L;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PlaceStore instance;

    public SharedPreferences prefs;
    public boolean enabled;
    private String state = "";
    private HashSet<String> homeNetworks = new HashSet<>();
    private HashSet<String> workNetworks = new HashSet<>();
    private GeoAddress homeAddress = new GeoAddress();
    private GeoAddress workAddress = new GeoAddress();
    private Point homePoint = new Point();
    private Point workPoint = new Point();
    public boolean scanRequested;
    public boolean nearHome;
    public boolean nearWork;
    public boolean atHome;
    public boolean atWork;
    public long lastHistoryUpdate;

    /**
     * Private, so getInstance is the only way to obtain a store.
     */
    private PlaceStore(MobilityService service) {
        prefs = service.getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create only one store. The service passed on the
     * first call decides which preferences are opened, and later arguments are ignored.
     */
    public static synchronized PlaceStore getInstance(MobilityService service) {
        if (instance == null) {
            instance = new PlaceStore(service);
        }
        return instance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the held set itself, so a caller's edits change the store's state directly.
     */
    public HashSet<String> getHomeNetworks() {
        return homeNetworks;
    }

    /**
     * Replaces the reference rather than copying, so the store and the caller share the passed
     * set.
     */
    public void setHomeNetworks(HashSet<String> networks) {
        homeNetworks = networks;
    }

    public HashSet<String> getWorkNetworks() {
        return workNetworks;
    }

    public void setWorkNetworks(HashSet<String> networks) {
        workNetworks = networks;
    }

    /**
     * The addresses have no setters; callers change them by editing the returned object.
     */
    public GeoAddress getHomeAddress() {
        return homeAddress;
    }

    public GeoAddress getWorkAddress() {
        return workAddress;
    }

    public Point getHomePoint() {
        return homePoint;
    }

    public void setHomePoint(Point point) {
        homePoint = point;
    }

    public Point getWorkPoint() {
        return workPoint;
    }

    public void setWorkPoint(Point point) {
        workPoint = point;
    }

    public void setScanRequested(boolean requested) {
        scanRequested = requested;
    }

    public void setNearHome(boolean near) {
        nearHome = near;
    }

    public void setNearWork(boolean near) {
        nearWork = near;
    }

    public void setAtHome(boolean at) {
        atHome = at;
    }

    public void setAtWork(boolean at) {
        atWork = at;
    }

    public void setLastHistoryUpdate(long time) {
        lastHistoryUpdate = time;
    }

    // Decodes a string from the encoded character table.
    static String decodeString(int offset, char key, int length) {
        // Each output char is the table char XORed with i times decodeKey and with key, cut to its
        // low 16 bits by the cast. At i = 0 only key applies.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }
}
