/*
 * Mutable latitude/longitude pair with public fields, set by the constructor.
 */
package fenronor.pd.service.reversegeocoding;

public final class GeoLocation {
    public double lat;
    public double lon;

    public GeoLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
