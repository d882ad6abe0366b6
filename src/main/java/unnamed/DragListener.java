/*
 * Callbacks for a drag: prepare, select and stop on positions or views, then a drop from
 * startIndex to endIndex.
 */
package unnamed;

import android.view.View;

public interface DragListener {
    void onPrepareDrag(int position);

    void onSelect(View itemSelect, int position);

    void onStopDrag(View itemStop);

    void onDrop(int startIndex, int endIndex);
}
