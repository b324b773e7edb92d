/*
 * Stand-in for the Google Maps Android API, which no registry here serves: only the members the
 * app calls, keeping what it is given where a run or a test can read it back.
 */

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
