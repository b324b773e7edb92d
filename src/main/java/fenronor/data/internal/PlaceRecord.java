package fenronor.data.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * A place known by the networks seen there and where it is.
 */
public final class PlaceRecord {
    public final Set<String> networks = new HashSet<>();
    public double latitude;
    public double longitude;
}
