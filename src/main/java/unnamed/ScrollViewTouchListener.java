/*
 * Drives sheet-tab drag-reordering from the scroll view's touch stream while the owner tab bar is
 * in dragging mode. Moves reposition the drag view, and the gesture's end sends the reorder to the
 * document engine.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.util.CMLog;

public final class ScrollViewTouchListener implements View.OnTouchListener {
    public final SheetTabBarView owner;

    public ScrollViewTouchListener( SheetTabBarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        CMLog.e("TEST", "[ScrollView::onTouch][" + v.getTag() + "] " + event.toString());
        // Touches are consumed only for single-pointer input while dragging and with no pivot
        // table in the document; otherwise they go on to normal scrolling.
        if (event.getPointerCount() < 2 && owner.dragging && !owner.sheetFragment.IsPivotTableInDoc()) {
            switch (event.getAction()) {
                case 0:
                    break;
                case 2:
                    // The drag view offset is the touch x minus the x recorded when the drag
                    // began.
                    this.owner.moveDragView((int)event.getX() - this.owner.dragOriginX);
                    break;
                default:
                    // Every action other than down and move, such as up or cancel, ends the drag
                    // and commits the reorder.
                    this.owner.endDrag();
                    DocumentEngine documentEngine = DocumentEngine.getInstance();
                    int startDragIndex = this.owner.startDragIndex;
                    int n = this.owner.curDragIndex;
                    if (n > startDragIndex) {
                        // A forward move passes one past the current index: from 1 to 3 sends 4,
                        // while from 3 to 1 sends 1.
                        n = n + 1;
                    }
                    documentEngine.updateCell(4, startDragIndex, 1, n, 0, null);
                    // Cleared last, so later touches fall through to the scroll view.
                    this.owner.dragging = false;
                    break;
            }
            return true;
        }
        return false;
    }
}
