/*
 * Holds JSON object rows in a public list. toJsonArray wraps the current rows in a new JSONArray
 * on each call.
 */
package fenronor.data.internal;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

public final class Store {
    public final List<JSONObject> rows = new ArrayList<>();

    public JSONArray toJsonArray() {
        return new JSONArray(rows);
    }
}
