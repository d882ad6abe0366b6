/*
 * Single-method callback that receives one editor object point array.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public interface PointArrayCallback
{
    void onPointArray(final EV.EDITOR_OBJECT_POINTARRAY p0);
}
