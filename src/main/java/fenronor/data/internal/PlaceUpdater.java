package fenronor.data.internal;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Learns home and work from the networks seen at each hour of the day.
 */
public final class PlaceUpdater {
    private static char[] encodedChars = {};
    private static long decodeKey = 2914350862217480131L;

    public final Clock clock;
    public final PlaceStore store;
    public final History history = new History();
    private final ServiceState serviceState;

    public PlaceUpdater(ServiceState serviceState, PlaceStore store, Clock clock) {
        this.serviceState = serviceState;
        this.store = store;
        this.clock = clock;
    }

    /**
     * How often each network was seen at each hour, and the places it was seen at.
     */
    public static final class History {
        private final HashMap<String, Map<Integer, Integer>> hourlyCounts = new HashMap<>();
        private final ArrayList<PlaceRecord> candidates = new ArrayList<>();
        private HashMap storedCounts = new HashMap();

        public void record(String network, int hour) {
            Map<Integer, Integer> counts = hourlyCounts.get(network);
            if (counts == null) {
                counts = new HashMap<>();
                hourlyCounts.put(network, counts);
            }
            counts.merge(hour, 1, Integer::sum);
        }

        public ArrayList getCandidates() {
            return candidates;
        }

        public HashMap getHourlyCounts() {
            return hourlyCounts;
        }

        public void storeHourlyCounts(HashMap counts) {
            storedCounts = new HashMap(counts);
        }
    }

    /**
     * Adds the networks seen now to the place that already holds one of them, or to a new place here.
     */
    public static void updateCandidates(History history, ArrayList candidates, ArrayList<String> networks, Location location) {
        for (Object o : candidates) {
            PlaceRecord place = (PlaceRecord) o;
            for (String network : networks) {
                if (place.networks.contains(network)) {
                    place.networks.addAll(networks);
                    return;
                }
            }
        }
        PlaceRecord place = new PlaceRecord();
        place.networks.addAll(networks);
        place.latitude = location.getLatitude();
        place.longitude = location.getLongitude();
        candidates.add(place);
    }

    /**
     * Home is the place most seen at night (22 to 6 o'clock), work the place most seen in office
     * hours (9 to 17 o'clock); either is null while none was seen then.
     */
    public static List selectHomeAndWork(HashMap hourlyCounts, ArrayList candidates) {
        PlaceRecord home = null;
        PlaceRecord work = null;
        int homeCount = 0;
        int workCount = 0;
        for (Object o : candidates) {
            PlaceRecord place = (PlaceRecord) o;
            int night = 0;
            int office = 0;
            for (String network : place.networks) {
                Map<Integer, Integer> counts = (Map<Integer, Integer>) hourlyCounts.get(network);
                if (counts == null) {
                    continue;
                }
                for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                    int hour = e.getKey();
                    if (hour >= 22 || hour < 6) {
                        night += e.getValue();
                    } else if (hour >= 9 && hour < 17) {
                        office += e.getValue();
                    }
                }
            }
            if (night > homeCount) {
                homeCount = night;
                home = place;
            }
            if (office > workCount) {
                workCount = office;
                work = place;
            }
        }
        List result = new ArrayList();
        result.add(home);
        result.add(work);
        return result;
    }

    // Decodes a string from the encoded character table.
    static String decodeString(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }
}
