/*
 * Handler on the given looper that copies wheel values from the insert table dialog into its owner
 * and its preview. Each message whose what matches one of the owner's two keys copies one wheel's
 * int into the owner. Unless the preview already shows that value, it then updates the preview
 * selection, raises its size level and redraws it. All owner state is read and written through
 * static accessors of InsertTableDialogFragment.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import table.InsertTableDialogFragment;

public final class TableWheelHandler extends Handler
{
    public final InsertTableDialogFragment owner;
    
    public TableWheelHandler(final InsertTableDialogFragment owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // The getMinColumns key copies the cols wheel into setRows and compares it with the
        // preview's selected column, keeping the selected row. A message matching neither key, or
        // whose wheel is null, is ignored.
        if (message.what == InsertTableDialogFragment.getMinColumns(this.owner)) {
            if (InsertTableDialogFragment.getColsWheel(this.owner) != null) {
                InsertTableDialogFragment.setRows(this.owner, InsertTableDialogFragment.getColsWheel(this.owner).getIntData());
                // Returning early when the preview already shows the value skips the selection
                // update and redraw; a wheel value of 4 with selected column 4 changes only the
                // stored value.
                if (InsertTableDialogFragment.getDrawView(this.owner) != null && InsertTableDialogFragment.getDrawView(this.owner).getSelectedColumn() == InsertTableDialogFragment.getRows(this.owner)) {
                    return;
                }
                if (InsertTableDialogFragment.getDrawView(this.owner) != null) {
                    InsertTableDialogFragment.getDrawView(this.owner).updateSelection(InsertTableDialogFragment.getRows(this.owner), InsertTableDialogFragment.getDrawView(this.owner).getSelectedRow(), false);
                }
                if (InsertTableDialogFragment.getDrawView(this.owner) != null) {
                    InsertTableDialogFragment.getDrawView(this.owner).updateSizeLevel(true);
                    InsertTableDialogFragment.getDrawView(this.owner).invalidate();
                }
            }
        }
        else if (message.what == InsertTableDialogFragment.getMinRows(this.owner) && InsertTableDialogFragment.getRowsWheel(this.owner) != null) {
            // Mirrors the branch above: the rows wheel goes into setColumns and is compared with
            // the selected row, and the selected column is kept.
            InsertTableDialogFragment.setColumns(this.owner, InsertTableDialogFragment.getRowsWheel(this.owner).getIntData());
            if (InsertTableDialogFragment.getDrawView(this.owner) != null && InsertTableDialogFragment.getDrawView(this.owner).getSelectedRow() == InsertTableDialogFragment.getColumns(this.owner)) {
                return;
            }
            if (InsertTableDialogFragment.getDrawView(this.owner) != null) {
                InsertTableDialogFragment.getDrawView(this.owner).updateSelection(InsertTableDialogFragment.getDrawView(this.owner).getSelectedColumn(), InsertTableDialogFragment.getColumns(this.owner), false);
            }
            if (InsertTableDialogFragment.getDrawView(this.owner) != null) {
                InsertTableDialogFragment.getDrawView(this.owner).updateSizeLevel(true);
                InsertTableDialogFragment.getDrawView(this.owner).invalidate();
            }
        }
    }
}
