/*
 * Stand-in for the Google Maps Android API, which no registry here serves: only the members the
 * app calls, keeping what it is given where a run or a test can read it back.
 */

package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
