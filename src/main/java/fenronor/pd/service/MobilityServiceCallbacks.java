package fenronor.pd.service;

import fenronor.data.internal.PlaceStore;
import fenronor.data.internal.PlaceTracker;
import fenronor.pd.service.api.common.Point;

import android.location.Location;

/**
 * What the library's trackers ask of the running service: its last fix and the user's places.
 */
public final class MobilityServiceCallbacks implements PlaceTracker.Listener {
    private final MobilityService service;

    public MobilityServiceCallbacks(MobilityService service) {
        this.service = service;
    }

    public Location getLastLocation() {
        return service.lastLocation;
    }

    public Point getHomeLocation() {
        return PlaceStore.getInstance(service).getHomePoint();
    }

    public Point getOfficeLocation() {
        return PlaceStore.getInstance(service).getWorkPoint();
    }

    @Override
    public boolean isActive() {
        return service.running;
    }

    /**
     * The service itself has nothing to redo when the places change.
     */
    @Override
    public void onStateChanged() {
    }
}
