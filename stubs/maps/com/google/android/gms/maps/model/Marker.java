/*
 * Stand-in for the Google Maps Android API, which no registry here serves: only the members the
 * app calls, keeping what it is given where a run or a test can read it back.
 */

package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        map.markers.remove(this);
    }

    /**
     * Opens the info window as a tap on the marker does: through the app's adapter, its window
     * first and else its contents. A click on the window goes to the app's listener.
     */
    public void showInfoWindow() {
        View view = map.infoWindowAdapter.getInfoWindow(this);
        infoWindow = view != null ? view : map.infoWindowAdapter.getInfoContents(this);
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(Marker.this);
                }
            }
        });
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The open info window, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }
}
