/*
 * Holds an engine POINT_INFO array with a count and an index, both starting at zero.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class PointInfoBuffer {
    public EV.POINT_INFO[] points;
    public int pointCount = 0;
    public int pointIndex = 0;
}
