/*
 * Long-press handler for a sheet tab. It refreshes the owner's sheet count from the page count,
 * then starts a drag only when the document has no password, is not in view mode and has no pivot
 * table. Otherwise it clears dragging and, in the pivot-table case, shows a centered toast.
 */
package unnamed;

import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class PivotGuardLongClick implements View.OnLongClickListener {
    public final SheetTabBarView owner;

    public PivotGuardLongClick(SheetTabBarView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.sheetCount = DocumentEngine.getInstance().getPageCount();
        if (!owner.sheetFragment.getDocInfo().isPassword() && !owner.sheetFragment.isViewMode() && !owner.sheetFragment.IsPivotTableInDoc()) {
            owner.dragging = true;
            owner.startDrag(view);
        } else {
            if (owner.sheetFragment.IsPivotTableInDoc()) {
                ToastManager.INSTANCE.onMessageCenter(owner.context, R.string.sheet_cannot_modified_pivot_table);
            }
            owner.dragging = false;
        }
        // Returning true consumes the long press in every case, so no click follows it.
        return true;
    }
}
