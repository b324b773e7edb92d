/*
 * Immutable point of interest that pairs a name, a tags string and a special flag with a Polygon
 * area. All four are set once in the constructor and only read afterwards.
 */
package fenronor.pd.service.api.poi;

public final class POI {
    private final String name;
    private final String tags;
    private final boolean special;
    private final Polygon polygon;

    public POI(String name, String tags, boolean special, Polygon polygon) {
        this.name = name;
        this.tags = tags;
        this.special = special;
        this.polygon = polygon;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public boolean isSpecial() {
        return special;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
