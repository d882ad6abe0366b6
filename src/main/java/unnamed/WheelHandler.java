/*
 * Handles wheel messages for the slide frame distribute dialog on the given looper. For the
 * dialog's wheel message it stores the wheel's value and, unless the draw view already has the
 * dialog's column index selected, selects that column in the current row. The vertical message
 * does the same for the row index and keeps the current column. After a new selection the draw
 * view updates its level and redraws. The message codes come from dialog methods, so they are
 * compared with if rather than switch.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.common.widget.WheelButton;
import com.privenex.branovex.common.SlideFrameDistributeDrawView;
import com.privenex.branovex.common.WheelButtonVertical;

import slide.SlideFrameDistributeDialog;

public final class WheelHandler extends Handler {
    public final SlideFrameDistributeDialog owner;

    public WheelHandler(SlideFrameDistributeDialog owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        msg.getClass();
        if (msg.what == SlideFrameDistributeDialog.getWheelMessage(owner)) {
            if (SlideFrameDistributeDialog.getWheelButton(owner) != null) {
                WheelButton button = SlideFrameDistributeDialog.getWheelButton(owner);
                // A button that reads as null here stores 0 instead of failing.
                SlideFrameDistributeDialog.setWheelValue(owner, button != null ? button.getIntData() : 0);
                // A missing draw view also enters this block, but every call inside checks for
                // null again, so nothing happens in that case.
                if (SlideFrameDistributeDialog.getDrawView(owner) == null || SlideFrameDistributeDialog.getDrawView(owner).getSelectedColumn() != SlideFrameDistributeDialog.getColumnIndex(owner)) {
                    if (SlideFrameDistributeDialog.getDrawView(owner) != null) {
                        // Keeps the draw view's current row and moves only the column. For
                        // example, row 2 with column index 3 selects cell (3, 2).
                        SlideFrameDistributeDialog.getDrawView(owner).selectCell(SlideFrameDistributeDialog.getColumnIndex(owner), SlideFrameDistributeDialog.getDrawView(owner) == null ? 0 : SlideFrameDistributeDialog.getDrawView(owner).getSelectedRow(), false);
                    }

                    if (SlideFrameDistributeDialog.getDrawView(owner) != null) {
                        // Runs only when the selection changed; a matching column leaves the view
                        // untouched.
                        SlideFrameDistributeDialog.getDrawView(owner).updateLevel(true);
                        SlideFrameDistributeDialog.getDrawView(owner).invalidate();
                    }
                }
            }
        } else if (msg.what == SlideFrameDistributeDialog.getVerticalMessage(owner)) {
            if (SlideFrameDistributeDialog.getVerticalWheelButton(owner) != null) {
                WheelButtonVertical vertical = SlideFrameDistributeDialog.getVerticalWheelButton(owner);
                SlideFrameDistributeDialog.setVerticalValue(owner, vertical != null ? vertical.getIntData() : 0);
                // Kept in a local only for the comparison; the calls after it fetch the draw view
                // again.
                SlideFrameDistributeDrawView drawView = SlideFrameDistributeDialog.getDrawView(owner);
                if (drawView == null || drawView.getSelectedRow() != SlideFrameDistributeDialog.getRowIndex(owner)) {
                    if (SlideFrameDistributeDialog.getDrawView(owner) != null) {
                        // Keeps the current column and moves the row to the dialog's row index.
                        SlideFrameDistributeDialog.getDrawView(owner).selectCell(SlideFrameDistributeDialog.getDrawView(owner) == null ? 0 : SlideFrameDistributeDialog.getDrawView(owner).getSelectedColumn(), SlideFrameDistributeDialog.getRowIndex(owner), false);
                    }

                    if (SlideFrameDistributeDialog.getDrawView(owner) != null) {
                        SlideFrameDistributeDialog.getDrawView(owner).updateLevel(true);
                        SlideFrameDistributeDialog.getDrawView(owner).invalidate();
                    }
                }
            }
        }

    }
}
