/*
 * Scores each POI polygon against one location fix on a background thread, then hands the scores
 * to a listener with the fix time on completion. It samples 16 points on a circle whose radius
 * comes from the fix accuracy, and counts the center as four extra hits. Only POIs with at least
 * one hit appear in the result map.
 */
package fenronor.data.internal;

import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.poi.POI;

import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PoiMatchTask extends AsyncTask
{

    public interface MatchListener
    {
        void onPoiMatches(Map<POI, Float> matches, long sampleTime);
    }

    private MatchListener callback;
    private Location location;
    /**
     * This raw list is read as a List of POI, so every element must be a POI or the loop fails
     * with a ClassCastException.
     */
    private ArrayList pois;
    private Session owner;

    public PoiMatchTask(Session owner, Location location, ArrayList pois, MatchListener callback) 
    {
        this.owner = owner;
        this.location = location;
        this.pois = pois;
        this.callback = callback;
    }

	@Override
    protected final Object doInBackground(Object items[]) {
        List<POI> poiList = pois;
        Map<POI, Float> poiToWeight = new HashMap<POI, Float>();
        int n = 16;
        // Accuracy radius converted from meters to degrees.
        double factor = location.getAccuracy() / 1000F * 0.0090437173295711;
        
        // Samples n points on the accuracy circle; the center itself weighs n/4 points.
        for (POI poi : poiList)
        {
            int match = 0;
            double x = location.getLatitude();
            double y = location.getLongitude();
            for (int i = 0; i < n; i++)
            {
                // 0.3927 rad is pi/8, so the 16 steps lie 22.5 degrees apart and cover the whole
                // circle.
                double currAngle = 0.39269908169872414 * i;
                double newX = x + factor * Math.cos( currAngle );
                double newY = y + factor * Math.sin( currAngle );

                Point point = new Point(newX, newY);
                if (poi.getPolygon().contains(point))
                {
                    match++;
                }
            }
            if (poi.getPolygon().contains(new Point(location.getLatitude(), location.getLongitude()))) match+=n/4;
            // The weight is hits over 20, and the most possible hits, 16 + 4, give 1.0. For
            // example, 8 edge hits plus the center give 12 / 20 = 0.6.
            if (match!=0) poiToWeight.put(poi, match / 20.0F);
        }
        
        return poiToWeight;
    }


	@SuppressWarnings("unchecked")
	@Override
    protected final void onPostExecute(Object result) {
        Map<POI, Float> poiToWeight = (Map<POI, Float>) result;
        super.onPostExecute(poiToWeight);
        // sampleTime is the fix's own time, not the time the task finished.
        callback.onPoiMatches(poiToWeight, location.getTime());
    }

}
