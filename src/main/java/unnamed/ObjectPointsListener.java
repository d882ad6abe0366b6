/*
 * Single-method callback that receives an EV.EDITOR_OBJECT_POINTARRAY value.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public interface ObjectPointsListener {
    void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPointArray);
}
