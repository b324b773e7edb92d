/*
 * Plain mutable holder for one reverse-geocoded address. Each part of the address is a public
 * string field, and a GeoLocation holds its coordinates.
 */
package fenronor.pd.service.reversegeocoding;

public final class GeoAddress {
    public String houseNumber;
    public String street;
    public String neighbourhood;
    public String suburb;
    public String city;
    public String county;
    public String state;
    public String postcode;
    public String country;
    public String countryCode;
    public String name;
    public String type;
    public String category;
    public String displayName;
    public GeoLocation location;

    /**
     * Leaves every field null until a caller assigns it.
     */
    public GeoAddress() {
    }

    /**
     * Takes all fifteen parts in field order, from houseNumber through displayName and then
     * location. No value is checked, so any of them may be null.
     */
    public GeoAddress(String houseNumber, String street, String neighbourhood, String suburb, String city, String county, String state, String postcode, String country, String countryCode, String name, String type, String category, String displayName, GeoLocation location) {
        this.houseNumber = houseNumber;
        this.street = street;
        this.neighbourhood = neighbourhood;
        this.suburb = suburb;
        this.city = city;
        this.county = county;
        this.state = state;
        this.postcode = postcode;
        this.country = country;
        this.countryCode = countryCode;
        this.name = name;
        this.type = type;
        this.category = category;
        this.displayName = displayName;
        this.location = location;
    }
}
