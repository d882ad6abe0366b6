/*
 * Holds an insert-table dialog fragment under the WheelListenerMarker interface and adds no
 * behaviour of its own.
 */
package unnamed;

import com.privenex.branovex.common.WheelListenerMarker;

import table.InsertTableDialogFragment;

public final class ComponentDelegate implements WheelListenerMarker {

    public final InsertTableDialogFragment delegate;

    public ComponentDelegate(InsertTableDialogFragment insertTableDialogFragment) {
        this.delegate = insertTableDialogFragment;
    }
}
