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
			if (lastLocation.distanceTo(location) > 3f) return true;
			// A smaller step keeps the reference position, so steps add up until they make a move;
			// its time still follows the fixes.
			long time = location.getTime();
			location = new Location(lastLocation);
			location.setTime(time);
			return false;
		} finally {
			lastLocation = location;
		}
	}

}
