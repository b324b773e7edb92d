/*
 * Builds eight parallel text fields, one per entry attribute, and sends them to the calling
 * service's own package in a single broadcast intent. broadcastResults either fills the fields
 * with fixed decoded values or reads the stored entries through the store's query and database
 * helper, parsing each row as a JSON object. Every string it uses, both JSON keys and fixed
 * values, comes from decodeString, which reads a slice of the shared decodeTable. The static
 * cursor and state counters are shared by both methods.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stored entries and broadcasts their fields in a single intent.
 */
public final class ResultBroadcaster {
    /**
     * Holds the encoded characters of every string; each decodeString call reads the slice that
     * begins at its start index.
     */
    private static char[] decodeTable = {};
    /**
     * Only the low 16 bits of this key times the char index matter, because decodeString casts the
     * product to char.
     */
    private static long xorKey = -2153265681820512685L;
    private static int cursor = 0;
    private static int state = 1;

    /**
     * Collects the stored entries, or a fixed set of values, and broadcasts them.
     *
     * @param service the service that sends the broadcast
     * @param userId the id the stored entries are queried with
     * @param success when true the fixed values are broadcast instead of the stored entries
     * @param store the store that holds the entries
     */
    public static void broadcastResults(MobilityService service, int userId, boolean success,
                                 @NonNull StoreHolder store) {
        // Each field starts empty and grows by concatenation, so the nth value in every field
        // belongs to the same entry.
        String timestamp = "";
        String latitude = "";
        String longitude = "";
        String accuracy = "";
        String age = "";
        String gpsLock = "";
        String rawGpsLock = "";
        String poorSignal = "";
        // A true success selects case 43 and the fixed values; false falls to the default branch,
        // which reads the store.
        switch (!success ? 49 : 43) {
            case 43:
                state = (cursor + 29) % 128;
                if (state % 2 == 0) {
                }
                // Each fixed field is built from three decoded pieces; timestamp and age reuse
                // identical pieces, and accuracy repeats its second piece as its third.
                timestamp = timestamp + decodeString(0, '\u598b', 13).intern();
                latitude = latitude + decodeString(13, '\0', 9).intern();
                longitude = longitude + decodeString(22, '\0', 10).intern();
                accuracy = accuracy + decodeString(32, '\0', 1).intern();
                age = age + decodeString(0, '\u598b', 13).intern();
                gpsLock = gpsLock + decodeString(33, '\u32d6', 3).intern();
                rawGpsLock = rawGpsLock + decodeString(36, '\0', 4).intern();
                poorSignal = poorSignal + decodeString(40, '\uf2d5', 3).intern();
                timestamp = timestamp + decodeString(43, '\u0d19', 14).intern();
                latitude = latitude + decodeString(57, '\ud6a2', 10).intern();
                longitude = longitude + decodeString(67, '\ucde4', 11).intern();
                accuracy = accuracy + decodeString(78, '\u4699', 2).intern();
                age = age + decodeString(43, '\u0d19', 14).intern();
                gpsLock = gpsLock + decodeString(80, '\u4f91', 4).intern();
                rawGpsLock = rawGpsLock + decodeString(84, '\0', 5).intern();
                poorSignal = poorSignal + decodeString(89, '\u6810', 4).intern();
                timestamp = timestamp + decodeString(93, '\u2dc6', 14).intern();
                latitude = latitude + decodeString(107, '\uce4e', 10).intern();
                longitude = longitude + decodeString(117, '\ue16d', 11).intern();
                accuracy = accuracy + decodeString(78, '\u4699', 2).intern();
                age = age + decodeString(93, '\u2dc6', 14).intern();
                gpsLock = gpsLock + decodeString(128, '\u9072', 4).intern();
                rawGpsLock = rawGpsLock + decodeString(132, '\0', 5).intern();
                poorSignal = poorSignal + decodeString(89, '\u6810', 4).intern();
                break;
            default:
                // A null store ends the call with no broadcast, whereas an empty result still
                // broadcasts eight empty fields.
                if(store == null){
                    return;
                }
                StoreQuery query = store.query;
                SQLiteDatabase db = store.helper.getReadableDatabase();
                // Each returned row is a JSON string, and the fields keep the order in which
                // queryRows returns the rows.
                List<String> results = db == null ? null : query.queryRows(userId, db);
                try {
                    switch (results.isEmpty() ? 84 : 58) {
                        case 84:
                            break;
                        default:
                            // The first entry is appended with no separator, so no field begins
                            // with one.
                            JSONObject entry = new JSONObject(results.get(0));
                            // The double is scaled by 1E3 and truncated to a long, so 1.5 becomes
                            // 1500 and 1.2345 becomes 1234.
                            timestamp = timestamp + (long) (entry.getDouble(decodeString(137, '\u81e1', 10).intern()) * 1E3);
                            // Coordinates are stored as integers in millionths of a unit, so
                            // 52520000 becomes 52.52.
                            latitude = latitude + (double) entry.getInt(decodeString(147, '\u02aa', 3).intern()) / 1E6;
                            longitude = longitude + (double) entry.getInt(decodeString(150, '\uf170', 4).intern()) / 1E6;
                            accuracy = accuracy + (float) entry.getDouble(decodeString(154, '\ubb8d', 8).intern());
                            age = age + (long) (entry.getDouble(decodeString(162, '\0', 12).intern()) * 1E3);
                            gpsLock = gpsLock + entry.get(decodeString(174, '\u5978', 5).intern());
                            rawGpsLock = rawGpsLock + entry.get(decodeString(179, '\u3e6b', 7).intern());
                            poorSignal = poorSignal + entry.get(decodeString(186, '\0', 8).intern());
                            // Each later entry is prefixed with the same one-char decoded
                            // separator, so n entries give n values and n - 1 separators in every
                            // field.
                            for (int i = 1; i < results.size(); i++) {
                                state = (cursor + 93) % 128;
                                if (state % 2 == 0) {
                                }
                                entry = new JSONObject(results.get(i));
                                timestamp = timestamp + decodeString(194, '\ue286', 1).intern() + (long) (entry.getDouble(decodeString(137, '\u81e1', 10).intern()) * 1E3);
                                latitude = latitude + decodeString(194, '\ue286', 1).intern() + (double) entry.getInt(decodeString(147, '\u02aa', 3).intern()) / 1E6;
                                longitude = longitude + decodeString(194, '\ue286', 1).intern() + (double) entry.getInt(decodeString(150, '\uf170', 4).intern()) / 1E6;
                                accuracy = accuracy + decodeString(194, '\ue286', 1).intern() + (float) entry.getDouble(decodeString(154, '\ubb8d', 8).intern());
                                age = age + decodeString(194, '\ue286', 1).intern() + (long) (entry.getDouble(decodeString(162, '\0', 12).intern()) * 1E3);
                                gpsLock = gpsLock + decodeString(194, '\ue286', 1).intern() + entry.get(decodeString(174, '\u5978', 5).intern());
                                rawGpsLock = rawGpsLock + decodeString(194, '\ue286', 1).intern() + entry.get(decodeString(179, '\u3e6b', 7).intern());
                                poorSignal = poorSignal + decodeString(194, '\ue286', 1).intern() + entry.get(decodeString(186, '\0', 8).intern());
                            }
                    }
                } catch (JSONException jsonException) {
                    // The values parsed before the error are still broadcast.
                }
        }
        // A JSONException leaves the values appended before it in place, so after a bad key some
        // fields can hold one more value than others.
        Intent intent = new Intent(decodeString(195, '\udbab', 56).intern());
        // Setting the package limits delivery to receivers inside the service's own app.
        intent.setPackage(service.getPackageName());
        cursor = (state + 31) % 128;
        if (cursor % 2 != 0) {
        }
        // All eight extras are strings, numeric ones included, because every field was built by
        // concatenation.
        intent.putExtra(decodeString(251, '\0', 10).intern(), timestamp);
        intent.putExtra(decodeString(261, '\0', 8).intern(), latitude);
        intent.putExtra(decodeString(269, '\udcbb', 9).intern(), longitude);
        intent.putExtra(decodeString(278, '\ua250', 8).intern(), accuracy);
        intent.putExtra(decodeString(286, '\0', 12).intern(), age);
        intent.putExtra(decodeString(298, '\u60d9', 5).intern(), gpsLock);
        intent.putExtra(decodeString(303, '\u2bab', 7).intern(), rawGpsLock);
        intent.putExtra(decodeString(310, '\u8bf1', 8).intern(), poorSignal);
        service.sendBroadcast(intent);
    }

    /**
     * Decodes length chars from decodeTable beginning at start; start + length must stay within
     * the table, or the array read throws.
     */
    private static String decodeString(final int start, final char key, final int length) {
        char[] buffer = new char[length];
        for (int i = 0; i < length; i++) {
            state = (cursor + 13) % 128;
            if (state % 2 == 0) {
            }
            char encrypted = ResultBroadcaster.decodeTable[start + i];
            // The position key is the low 16 bits of i times xorKey, so position 0 is decoded by
            // the key argument alone, and a key of '\0' leaves only the position key.
            char derivedKey = (char) (i * ResultBroadcaster.xorKey);
            buffer[i] = (char) (encrypted ^ derivedKey ^ key);
        }
        return new String(buffer);
    }
}
