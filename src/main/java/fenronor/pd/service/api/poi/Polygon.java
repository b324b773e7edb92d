package fenronor.pd.service.api.poi;

import fenronor.pd.service.api.common.Point;

/**
 * A closed area given by its corners in order.
 */
public final class Polygon {
    private final Point[] corners;

    public Polygon(Point... corners) {
        this.corners = corners;
    }

    /**
     * Even-odd rule: a ray from the point crosses the border an odd number of times when it is inside.
     */
    public boolean contains(Point p) {
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            Point a = corners[i];
            Point b = corners[j];
            if ((a.getLon() > p.getLon()) != (b.getLon() > p.getLon())
                    && p.getLat() < (b.getLat() - a.getLat()) * (p.getLon() - a.getLon()) / (b.getLon() - a.getLon()) + a.getLat()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
