/*
 * Sets the owning SheetTabPopup's popup field to null whenever its PopupWindow is dismissed,
 * however the dismissal happens.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SheetTabPopup owner;

    public PopupDismissListener(SheetTabPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.popup = null;
    }
}
