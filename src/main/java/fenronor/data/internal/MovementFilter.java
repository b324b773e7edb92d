package fenronor.data.internal;

import android.location.Location;

public final class MovementFilter
{

	// Last location for movement detection.
	private Location lastLocation;

	public final boolean isSignificantMove(Location location) 
	{
		try {
			if (lastLocation == null) return true;
			// Locations more than 10 seconds apart always count as a move.
			long dt = location.getTime() - lastLocation.getTime();
			if (dt > 10000) return true;
			// Otherwise a move needs a distance of more than 3 meters.
			return lastLocation.distanceTo(location) > 3f;
		} finally {
			lastLocation = location;
		}
	}

}
