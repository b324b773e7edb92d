/*
 * Immutable latitude/longitude pair. The no-argument constructor leaves both at 0.0, and toString
 * joins them with a comma, as in 1.5,2.0.
 */
package fenronor.pd.service.api.common;

public final class Point {
    private double lat;
    private double lon;

    public Point() {
    }

    public Point(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return lat + "," + lon;
    }
}
