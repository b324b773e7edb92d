/*
 * Maps each key to a list of values through one public HashMap that callers edit directly.
 */
package fenronor.data.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListMultiMap<K, V> {
    public final Map<K, List<V>> map = new HashMap<>();
}
