/*
 * Builds an index of rectangular zones from a delimited text and answers which zone covers a given
 * latitude/longitude and grid cell. The parsing constructor splits the text into records and reads
 * each record's grid ranges, two corner points, id, name, code and rank. Each parsed record goes
 * into one of two lists, depending on whether a corner latitude is the -1000 marker. findZone
 * scans the coordinate-bounded list first and consults the grid-only list only when nothing
 * matched. It writes code and rank into the caller's array and leaves a text description in
 * lastMatchText. An exception during parsing is caught, and its text is appended to every later
 * description.
 */
package fenronor.data.internal;

import java.util.ArrayList;

/**
 * Zones index, can be used to find the zone that contains a position.
 */
public final class ZoneIndex {

    /**
     * Null until the first findZone call. After that, each call overwrites it with the matched
     * entry's text, or with a summary of the inputs and list sizes when nothing matched, always
     * followed by errorText.
     */
    public String lastMatchText = null;

    /**
     * Stays empty unless the parsing constructor threw; then it holds that exception's text.
     */
    private String errorText = "";

    /**
     * Raw lists whose elements are ZoneEntry objects, cast on every read; zones holds entries with
     * coordinate bounds, boundlessZones holds entries whose coordinates are all zero.
     */
    private ArrayList zones = new ArrayList<>();
    private ArrayList boundlessZones = new ArrayList<>();


    /**
     * findZone() searches all zones for one where coordinates are within the zone boundaries.
     *
     * @param lat     current latitude
     * @param lon     current longitude
     * @param x       current gridX
     * @param y       current gridY
     * @param Level_0_Rank default zoneId, returned when no zone matches
     * @param result  out parameter; receives the code and rank of the matched zone; 0th - 1st entry
     * @return zoneId of the last matching zone OR Level_0_Rank in case of failure
     */
    public final long findZone(double lat, double lon, int x, int y, long Level_0_Rank, int[] result) {
        // -1 means no match yet, so an entry whose own id is -1 is indistinguishable from no match
        // and triggers the fallback.
        long zoneId = -1L;

        // iterates all zones, the last suitable zone wins
        for (int i = 0; i < zones.size(); ++i) {
            ZoneEntry zone = (ZoneEntry) zones.get(i);
            // minLat holds the parsed lat0 and maxLat holds lat1, so with lat0=10 and lat1=5 a
            // latitude of 7 passes (7<10 and 7>5); grid bounds are inclusive, coordinate bounds
            // strict.
            if (lat < zone.minLat
                    && lat > zone.maxLat
                    && lon < zone.maxLon
                    && lon > zone.minLon
                    && (x >= zone.minRow && x <= zone.maxRow && y >= zone.minCol && y <= zone.maxCol)) {
                // There is no break, so a later matching entry overwrites result and
                // lastMatchText; list order decides the winner.
                zoneId = zone.zoneId;
                // saving the code & rank of zone id
                result[0] = zone.code;
                result[1] = zone.rank;
                lastMatchText = zone.toString();
            }
        }

        // falls back to the zones without coordinate bounds, checking the grid only
        if (zoneId == -1) {
            for (int i = 0; i < boundlessZones.size(); ++i) {
                ZoneEntry zone = (ZoneEntry) boundlessZones.get(i);
                // Only the grid is tested here, e.g. minRow=2 and maxRow=4 accept x from 2 to 4.
                if (x >= zone.minRow && x <= zone.maxRow && y >= zone.minCol && y <= zone.maxCol) {
                    zoneId = zone.zoneId;
                    // saving the code & rank of zone id
                    result[0] = zone.code;
                    result[1] = zone.rank;
                    lastMatchText = zone.toString();
                }
            }
        }

        // When neither list matched, result keeps whatever the caller had in it, and the returned
        // value is the caller's default.
        if (zoneId == -1)
            lastMatchText = decode(8, 8, '\udfc2').intern() + x + decode(5, 16, '\0').intern() + y + decode(4, 21, '\0').intern() + lat + decode(4, 25, '\u503b').intern() + lon + decode(7, 29, '\u63de').intern() + zones.size() + decode(10, 36, '\ua4cb').intern() + boundlessZones.size();
        else
            Level_0_Rank = zoneId;

        // Any parse error text is appended whether or not a zone matched.
        lastMatchText += errorText;

        // this will be Level_0_Rank id in case of failure
        return Level_0_Rank;
    }

    /**
     * Leaves both lists empty, so findZone always falls back to the caller's default.
     */
    public ZoneIndex() {
    }

    /**
     * Null or empty input returns at once with empty lists and an empty errorText.
     */
    public ZoneIndex(String zonesString) {
        try {
            if (zonesString == null || zonesString.length() <= 0) {
                return;
            }

            if (zones != null)
                zones.clear();

            if (boundlessZones != null)
                boundlessZones.clear();

            // Fewer than five records also returns silently, with no zones and no error text.
            String[] sepZones = zonesString.split(decode(1, 4, '\u3414').intern());

            if (sepZones.length < 5) {
                return;
            }

            for (int i = 0; i < sepZones.length; ++i) {
                // Within a record, fields 0 to 3 are grid ranges, 4 holds two corner points, 5 the
                // name, 7 the id, 9 the code and 10 the rank; each point is split again into
                // latitude and longitude.
                String[] localArray = sepZones[i].split(decode(1, 5, '\ue01f').intern());
                String[] polygon = localArray[4].split(decode(1, 6, '\u0840').intern());
                double lat0 = Double.valueOf(polygon[0].split(decode(1, 7, '\uf248').intern())[0]).doubleValue();
                double lon0 = Double.valueOf(polygon[0].split(decode(1, 7, '\uf248').intern())[1]).doubleValue();
                double lat1 = Double.valueOf(polygon[1].split(decode(1, 7, '\uf248').intern())[0]).doubleValue();
                double lon1 = Double.valueOf(polygon[1].split(decode(1, 7, '\uf248').intern())[1]).doubleValue();

                // A latitude of -1000 in either corner marks a grid-only zone; such a record is
                // stored with zero coordinates, and its parsed name is not used.
                if (lat0 != -1000 && lat1 != -1000) {

                    int i_x1 = Integer.valueOf(localArray[0]).intValue();
                    int i_x2 = Integer.valueOf(localArray[1]).intValue();
                    int i_y1 = Integer.valueOf(localArray[2]).intValue();
                    int i_y2 = Integer.valueOf(localArray[3]).intValue();
                    // The id is parsed as an int and then widened, so an id outside int range
                    // throws and ends parsing.
                    long z_id = Integer.valueOf(localArray[7]).intValue();
                    String name = localArray[5];
                    // s_code and rank of zone id
                    int code = Integer.valueOf(localArray[9]).intValue();
                    int rank = Integer.valueOf(localArray[10]).intValue();

                    // Corners are stored without reordering, so the record's point order fixes
                    // which value acts as the minimum.
                    zones.add(new ZoneEntry(i_x1, i_x2, i_y1, i_y2,
                            lat0, lon0, lat1, lon1,
                            z_id, name, code, rank));

                } else {
                    int i_x1 = Integer.valueOf(localArray[0]).intValue();
                    int i_x2 = Integer.valueOf(localArray[1]).intValue();
                    int i_y1 = Integer.valueOf(localArray[2]).intValue();
                    int i_y2 = Integer.valueOf(localArray[3]).intValue();

                    long z_id = Integer.valueOf(localArray[7]).intValue();
                    // s_code and rank of zone id
                    int code = Integer.valueOf(localArray[9]).intValue();
                    int rank = Integer.valueOf(localArray[10]).intValue();

                    boundlessZones.add(new ZoneEntry(i_x1, i_x2, i_y1, i_y2,
                            0, 0, 0, 0,
                            z_id, decode(4, 0, '\u3870').intern(), code, rank));
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first bad record, but entries added before it stay in the lists
            // and remain searchable.
            this.errorText = e.toString();
        }
    }


    /**
     * One zone's bounds and identifiers; findZone reads the package-private fields directly.
     */
    public final class ZoneEntry {
        private String name;
        private ZoneIndex owner = ZoneIndex.this;

        int code, rank;
        int minRow, maxRow, minCol, maxCol;
        double minLat, maxLat, minLon, maxLon;
        long zoneId;

        /**
         * The x pair becomes the row range, the y pair the column range, lat0/lon0 the minima and
         * lat1/lon1 the maxima, without validation.
         */
        public ZoneEntry(int i_x1, int i_x2, int i_y1, int i_y2,
                         double lat0, double lon0, double lat1, double lon1,
                         long z_id, String name, int code, int rank) {
            this.minRow = i_x1;
            this.maxRow = i_x2;
            this.minCol = i_y1;
            this.maxCol = i_y2;
            this.minLat = lat0;
            this.maxLat = lat1;
            this.minLon = lon0;
            this.maxLon = lon1;
            this.zoneId = z_id;
            this.name = name;
            this.code = code;
            this.rank = rank;
        }

        @Override
        public final String toString() {
            // Joins fixed label texts with the grid ranges, name, id, code and rank; findZone
            // stores this in lastMatchText.
            return decodeText(934726530, -1618096742, (short) 124).intern() + minRow + decodeText(934726533, -1618096733, (short) 16).intern() + maxRow + decodeText(934726520, -1618096732, (short) 31).intern() + minCol + decodeText(934726533, -1618096733, (short) 16).intern() + maxCol + decodeText(934726520, -1618096725, (short) 114).intern() + name + decodeText(934726520, -1618096719, (short) -119).intern() + zoneId + decodeText(934726520, -1618096713, (short) 15).intern() + code + decodeText(934726520, -1618096708, (short) 90).intern() + rank + decodeText(934726520, -1618096703, (short) -105).intern();
        }

        /**
         * Decodes an embedded string from the encoded byte table.
         */
        private static String decodeText(int key, int id, short bg) {
            // The length comes from the table entry at base plus id, offset by shift. The first
            // character is seed plus key, and each following character adds a table byte plus bg
            // to the previous one, reading the table backward from the last index.
            int step = 0;
            StringBuilder sb = new StringBuilder();
            int cStart = shift - 21;
            int fromTable;
            if (cStart == -1) {
                scratchState = (stateCounter + 11) % 128;
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                scratchState = (stateCounter + 111) % 128;
                if (encodedBytes != null) {
                    cStart = (byte) (encodedBytes[base + id] + shift);
                } else {
                    cStart = (short) (((short[]) (null))[base + id] + shift);
                }
            }
            if (cStart > 0) {
                scratchState = (stateCounter + 69) % 128;
                id = id + cStart - 2;
                id = base + id;
                if (fromTable != 0) {
                    stateCounter = (scratchState + 25) % 128;
                    step = 1;
                }
                id = id + step;
                char ch = (char) (seed + key);
                sb.append(ch);

                for (int i = 1; i < cStart; i++) {
                    if (encodedBytes != null) {
                        ch += (byte) (encodedBytes[id] + bg);
                    } else {
                        ch += (short) (((short[]) (null))[id] + bg);
                    }
                    sb.append(ch);
                    id--;
                }
            }
            return sb.toString();
        }

        private static int stateCounter = 1;

        private static int scratchState = 0;

        /**
         * With shift at 20, shift minus 21 is -1, so decodeText always reads the length from the
         * table.
         */
        private static int shift = 20;

        private static byte encodedBytes[] = {};

        private static int seed = -934726488;

        private static int base = 1618096742;

    }

    private static long cipherKey = -2088466851396299013L;

    private static char[] cipherChars = {};

    private static int parityToggle = 1;


    /**
     * Decodes an embedded string from the cipher characters.
     */
    private static String decode(int length, int start, char key) {
        // Each output character is the cipher character at start+p, XORed with the low 16 bits of
        // p times cipherKey and with key. At p=0 the product is zero, so only key applies.
        char cipherArray[] = new char[length];
        for (int p = 0; p < length; p += 1) {

            cipherArray[p] = ((char) (cipherChars[start + p]
                    ^ (((long) p) * cipherKey)
                    ^ key));
        }
        return new String(cipherArray);
    }
}
