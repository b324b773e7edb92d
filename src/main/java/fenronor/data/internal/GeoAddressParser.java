/*
 * Turns a JSON reverse-geocoding response into a GeoAddress. parse returns an empty GeoAddress for
 * null or malformed input and passes a parsed object to parseAddress. parseAddress reads seven
 * string fields from a required object, the same seven from an optional second object, and an
 * optional latitude/longitude pair. Each JSON key is produced by decodeString from the keyChars
 * table.
 */
package fenronor.data.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.reversegeocoding.GeoAddress;
import fenronor.pd.service.reversegeocoding.GeoLocation;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoAddressParser {

    public static GeoAddress parse(String response) {
        GeoAddress result;
        boolean flag;
        flag = !(response == null);
        if (flag) {
            try {
                JSONObject json = new JSONObject(response);
                result = parseAddress(json);
            } catch (JSONException e) {
                // A parse failure is logged with its exception and becomes an empty GeoAddress, so
                // JSONException does not reach the caller.
                FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(0, '\uce67', 38).intern(), e);
                result = new GeoAddress();
            }
        } else {
            cursorA = (cursorB + 55) % 128;
            result = new GeoAddress();
        }
        return result;
    }

    private static GeoAddress parseAddress(JSONObject json) {
        GeoAddress result;
        // Without this first object nothing else is read, and an empty GeoAddress is returned.
        JSONObject primary = json.optJSONObject(decodeString(38, '\0', 7).intern());
        Boolean hasPrimary = (primary != null);
        if (!hasPrimary) {
            result = new GeoAddress();

        } else {
            JSONObject secondary = json.optJSONObject(decodeString(45, '\0', 5).intern());
            // A missing second object is replaced by an empty one, so each of its seven optString
            // calls yields an empty string instead of failing.
            if (secondary == null) secondary = new JSONObject();
            // Each key takes a consecutive slice of keyChars: offset 50 with length 12 ends at 62,
            // where the next key starts. The second block reuses the same seven offsets and keys,
            // so both objects are read with identical keys.
            String primaryFirst = primary.optString(decodeString(50, '\ud612', 12).intern());
            String primarySecond = primary.optString(decodeString(62, '\0', 7).intern());
            String primaryThird = primary.optString(decodeString(69, '\u05b6', 4).intern());
            String primaryFourth = primary.optString(decodeString(73, '\0', 13).intern());
            String primaryFifth = primary.optString(decodeString(86, '\0', 6).intern());
            String primarySixth = primary.optString(decodeString(92, '\0', 12).intern());
            String primarySeventh = primary.optString(decodeString(104, '\u3e57', 8).intern());
            String secondaryFirst = secondary.optString(decodeString(50, '\ud612', 12).intern());
            String secondarySecond = secondary.optString(decodeString(62, '\0', 7).intern());
            String secondaryThird = secondary.optString(decodeString(69, '\u05b6', 4).intern());
            String secondaryFourth = secondary.optString(decodeString(73, '\0', 13).intern());
            String secondaryFifth = secondary.optString(decodeString(86, '\0', 6).intern());
            String secondarySixth = secondary.optString(decodeString(92, '\0', 12).intern());
            String secondarySeventh = secondary.optString(decodeString(104, '\u3e57', 8).intern());
            // Stays null when the location object is absent. optDouble yields NaN for a coordinate
            // that is missing.
            GeoLocation geolocation = null;
            JSONObject locationJson = json.optJSONObject(decodeString(112, '\ubf09', 8).intern());
            boolean flag = !(locationJson == null);
            if (flag) {
                cursorB = (cursorA + 51) % 128;
                double latitude = locationJson.optDouble(decodeString(120, '\0', 8).intern());
                double longitude = locationJson.optDouble(decodeString(128, '\u007f', 9).intern());
                geolocation = new GeoLocation(latitude, longitude);
            }
            result = new GeoAddress(primaryFirst, primarySecond, primaryThird, primaryFourth, primaryFifth,
                    primarySixth, primarySeventh, secondaryFirst, secondarySecond, secondaryThird, secondaryFourth,
                    secondaryFifth, secondarySixth, secondarySeventh, geolocation);
        }
        return result;
    }

    private static long keyLong = -1021732436877352556l;

    private static char[] keyChars = {};

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int offset, char key, int length) {

        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is the table char XORed with i times keyLong and with key, narrowed
            // to 16 bits.
            chars[i] = (char) (keyChars[offset + i] ^ (i * keyLong) ^ key);
        }

        return new String(chars);
    }

    private static int cursorA = 0;
    private static int cursorB = 1;

}
