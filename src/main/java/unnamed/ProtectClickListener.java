/*
 * On click, asks the sheet tab popup's fragment to protect the sheet tab, then releases that
 * popup; the fragment call comes first.
 */
package unnamed;

import android.view.View;

public final class ProtectClickListener implements View.OnClickListener {
    public final SheetTabPopup protectHost;

    public ProtectClickListener(SheetTabPopup protectHost) {
        this.protectHost = protectHost;
    }

    @Override
    public void onClick(View v) {
        this.protectHost.fragment.onProtectSheetTab();
        this.protectHost.release();
    }
}
