/*
 * Click handler for a sheet tab popup's delete action: it asks the popup's fragment to show the
 * sheet-delete dialog with the popup's state, then releases the popup.
 */
package unnamed;

import android.view.View;

import com.privenex.document.baseframe.BaseFragment;
import com.branovex.enterprise.dialog.DialogViewType;

public final class SheetPopupDeleteClickListener implements View.OnClickListener {
    public final SheetTabPopup popup;

    public SheetPopupDeleteClickListener(SheetTabPopup sheetTabPopup) {
        this.popup = sheetTabPopup;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment baseFragment = this.popup.fragment;
        DialogViewType dialogViewType = DialogViewType.SHEET_DELETE;
        baseFragment.onDialog(dialogViewType, this.popup.state);
        // Release comes after the dialog request, so the state is handed over before the popup
        // goes away.
        this.popup.release();
    }
}
