/*
 * Turns a UserStateItem into one concrete UserStateData object, stamped with the time of the call,
 * the item's status and confidence, and the device's current coordinates. create dispatches on the
 * item's category: activity items go to createActivityData and location items go to
 * createLocationData. createLocationData handles home and office itself and hands every other
 * place type to createPoiData. All three builders get coordinates from currentLocation, which asks
 * the service for its last location and substitutes a placeholder when there is none. Place
 * results also carry a POI's name, tags and special flag, taken from the caller's extra
 * parameters, and unmatched categories or types end in an IllegalStateException.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.ActivityUserStateData;
import fenronor.pd.service.api.userstate.activity.AsleepUserStateData;
import fenronor.pd.service.api.userstate.activity.BicycleUserStateData;
import fenronor.pd.service.api.userstate.activity.DrivingUserStateData;
import fenronor.pd.service.api.userstate.activity.RunningUserStateData;
import fenronor.pd.service.api.userstate.activity.WalkingUserStateData;
import fenronor.pd.service.api.userstate.location.AirportUserStateData;
import fenronor.pd.service.api.userstate.location.DogParkUserStateData;
import fenronor.pd.service.api.userstate.location.FootballStadiumUserStateData;
import fenronor.pd.service.api.userstate.location.FuelStationUserStateData;
import fenronor.pd.service.api.userstate.location.GolfUserStateData;
import fenronor.pd.service.api.userstate.location.GymUserStateData;
import fenronor.pd.service.api.userstate.location.HomeUserStateData;
import fenronor.pd.service.api.userstate.location.HospitalUserStateData;
import fenronor.pd.service.api.userstate.location.HotelUserStateData;
import fenronor.pd.service.api.userstate.location.LocationUserStateData;
import fenronor.pd.service.api.userstate.location.OfficeUserStateData;
import fenronor.pd.service.api.userstate.location.ParkingLotUserStateData;
import fenronor.pd.service.api.userstate.location.PlaceOfWorshipUserStateData;
import fenronor.pd.service.api.userstate.location.PoiUserStateData;
import fenronor.pd.service.api.userstate.location.PoliceUserStateData;
import fenronor.pd.service.api.userstate.location.RailwayStationUserStateData;
import fenronor.pd.service.api.userstate.location.SchoolUserStateData;
import fenronor.pd.service.api.userstate.location.ShoppingMallUserStateData;
import fenronor.pd.service.api.userstate.location.SportsUserStateData;
import fenronor.pd.service.api.userstate.location.UniversityUserStateData;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.location.Location;
import android.support.annotation.NonNull;

public final class UserStateFactory {

    /**
     * Supplies the last known device location and the stored home and office coordinates. It is
     * dereferenced on every create call through currentLocation, so it must not be null.
     */
    private MobilityServiceCallbacks service;

    public UserStateFactory(MobilityServiceCallbacks service) {
        this.service = service;
    }

    /**
     * The item's model must match its category. An Activity item's model is cast to
     * ActivityStateModel and a Location item's to LocationStateModel, so a mismatch fails with
     * ClassCastException. params are read only for place types other than home and office, and any
     * category besides these two throws IllegalStateException.
     */
    @NonNull
    public UserStateData create(@NonNull UserStateItem state, Object... params) {
        UserStateCategory category = state.getCategory();
        if (category == UserStateCategory.Activity) {
            // counters are only updated, they never change the result
            altStateCounter = (stateCounter + 7) % 128;
            return this.createActivityData(state);
        }
        if (category == UserStateCategory.Location) {
            return this.createLocationData(state, params);
        }
        throw new IllegalStateException(UserStateFactory.decrypt("").intern());
    }

    /**
     * Every activity result carries the item's status and confidence, the wall-clock time of this
     * call rather than any time stored in the item, and the coordinates from currentLocation,
     * which may be the -1000 placeholder. Activity types other than the five handled cases leave
     * the switch and reach the exception.
     */
    private ActivityUserStateData createActivityData(UserStateItem state) {
        Location location = this.currentLocation();
        switch (((ActivityStateModel) state.model).activityType) {
            case DRIVING: {
                return new DrivingUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude());
            }
            case CYCLING: {
                return new BicycleUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude());
            }
            case WALKING: {
                return new WalkingUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude());
            }
            case RUNNING: {
                return new RunningUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude());
            }
            case ASLEEP: {
                return new AsleepUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude());
            }
        }
        throw new IllegalStateException(UserStateFactory.decrypt("").intern());
    }

    /**
     * HOME and OFFICE pair the device's coordinates with the stored home or office coordinates
     * from the service, and they ignore params. Every other location type is built by
     * createPoiData, so a new place type needs a case in one of the two switches.
     */
    private LocationUserStateData createLocationData(UserStateItem state, Object ... params) {
        Location location = this.currentLocation();
        switch (((LocationStateModel) state.model).locationType) {
            case HOME: {
                return new HomeUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), this.service.getHomeLocation().getLat(), this.service.getHomeLocation().getLon());
            }
            case OFFICE: {
                return new OfficeUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), this.service.getOfficeLocation().getLat(), this.service.getOfficeLocation().getLon());
            }
        }
        return this.createPoiData(state, params);
    }

    /**
     * The status decides where the data comes from. For UNKNOWN, params are not read at all, and
     * the result sits at 0.0, 0.0 with an empty name and tags and special set to false. For any
     * other status the POI supplies name, tags and the special flag, and the position comes from
     * currentLocation. The place-type switch runs in both cases, so even an UNKNOWN item needs a
     * handled place type.
     */
    private PoiUserStateData createPoiData(UserStateItem state, Object ... params) {
        boolean special = false;
        String tags = "";
        String name = "";
        Location location;
        if (state.status != UserStateStatus.UNKNOWN) {
            stateCounter = (altStateCounter + 39) % 128;
            // the POI is expected as the second of exactly two parameters
            if (params == null) {
                throw new IllegalStateException(UserStateFactory.decrypt("").intern());
            }
            stateCounter = (altStateCounter + 37) % 128;
            // For example, params of length 1 or 3 fail here even when one of the elements is a
            // POI.
            if (params.length != 2) {
                throw new IllegalStateException(UserStateFactory.decrypt("").intern());
            }
            location = this.currentLocation();
            // params[0] is never read, and a second element that is not a POI fails this cast with
            // ClassCastException.
            POI poi = (POI)params[1];
            name = poi.getName();
            tags = poi.getTags();
            special = poi.isSpecial();
        } else {
            // These 0.0 coordinates differ from the -1000 values that currentLocation uses when
            // the service has no location.
            location = new Location("");
            location.setLatitude(0.0);
            location.setLongitude(0.0);
        }
        switch (((LocationStateModel) state.model).locationType) {
            case SCHOOL: {
                return new SchoolUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case MALL: {
                return new ShoppingMallUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case DOG_PARK: {
                return new DogParkUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case PLACE_OF_WORSHIP: {
                return new PlaceOfWorshipUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case POLICE_STATION: {
                return new PoliceUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case PARKING_LOT: {
                return new ParkingLotUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case FOOTBALL_STADIUM: {
                return new FootballStadiumUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case GYM: {
                return new GymUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case HOTEL: {
                return new HotelUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case AIRPORT: {
                return new AirportUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case SPORTS: {
                return new SportsUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case RAILWAY_STATION: {
                return new RailwayStationUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case UNIVERSITY: {
                return new UniversityUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case HOSPITAL: {
                return new HospitalUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case GOLF: {
                return new GolfUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
            case FUEL_STATION: {
                return new FuelStationUserStateData(state.status, System.currentTimeMillis(), state.model.confidence, location.getLatitude(), location.getLongitude(), name, tags, special);
            }
        }
        // HOME and OFFICE never reach this switch because createLocationData returns for them
        // first; any other place type without a case throws here.
        throw new IllegalStateException(UserStateFactory.decrypt("").intern());
    }

    /**
     * Returns the service's last location object itself when it is non-null; otherwise it builds a
     * new placeholder on each call.
     */
    private Location currentLocation() {
        Location location;
        Location location2 = location = this.service.getLastLocation();
        // The switch maps null to 0 and non-null to 1. The value 0 matches no label and goes to
        // default, which builds the placeholder and then falls through, with no break, into case
        // 1. Both paths therefore return location2: the service's object when it existed, the
        // placeholder otherwise.
        switch (location == null ? 0 : 1) {
            default: {
                // no known location: use an out-of-range placeholder
                location2 = new Location("");
                location2.setLatitude(-1000.0);
                location2.setLongitude(-1000.0);
            }
            case 1: {
                return location2;
            }
        }
    }

    /**
     * Both counters stay within 0 to 127 because every assignment reduces modulo 128. For example,
     * with stateCounter at 0, a call to create for an activity sets altStateCounter to (0 + 7) %
     * 128 = 7.
     */
    private static int stateCounter = 0;
    private static int altStateCounter = 1;

    private static int cipherKey = 103;
    private static boolean cipherEnabled = true;
    private static boolean altCipherEnabled = true;

    private static char[] cipherTable = new char[] {};

    /**
     * Builds its result by reading the input's bytes from last to first. Each byte indexes
     * cipherTable at an offset of 127, added in the first branch and subtracted in the other two,
     * and cipherKey is subtracted from the looked-up char. altCipherEnabled is tested before
     * cipherEnabled, so the second loop runs only when the first flag is false.
     */
    private static String decrypt(String s) {
        try {
            int i = cipherKey;
            char[] t = cipherTable;

            byte[] bytes = s.getBytes("");

            char[] buffer = new char[bytes.length];

            if (altCipherEnabled) {

                for (int k = 0; k < buffer.length; k++) {
                    altStateCounter = (stateCounter + 21) % 128;
                    buffer[k] = (char) (t[bytes[buffer.length - 1 - k] + 127] - i);
                }

            } else if (cipherEnabled) {

                altStateCounter = (stateCounter + 59) % 128;
                for (int x = 0; x < buffer.length; x++) {
                    stateCounter = (altStateCounter + 41) % 128;
                    buffer[x] = (char) (t[bytes[buffer.length - 1 - x] - 127] - i);
                }

            } else {

                for (int cnt = 0; cnt < buffer.length; cnt++) {
                    buffer[cnt] = (char) (t[bytes[buffer.length - 1 - cnt] - 127] - i);
                }
            }

            return new String(buffer);
        } catch (Throwable thrown) {
            // Any exception raised during the conversion, checked or not, reaches the caller of
            // decrypt unchanged. At the throw sites above, decrypt runs before the
            // IllegalStateException is built, so such an exception would propagate in its place.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is tested at run time, and the
        // declared RuntimeException is never returned. Callers write throw sneakyThrow(...) so the
        // calling method needs no throws clause and still ends in a throw statement.
        throw (T) thrown;
    }
}
