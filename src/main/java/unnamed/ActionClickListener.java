/*
 * Click handler for a sheet tab popup: when the popup's listener is set, it is cast to
 * SheetTabBarView and told to show the rename editor; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final SheetTabPopup tabPopup;

    public ActionClickListener(SheetTabPopup popup) {
        tabPopup = popup;
    }

    @Override
    public final void onClick(View v) {
        final PopupDecorator listener = tabPopup.listener;
        if (listener != null) {
            ((SheetTabBarView) listener).showRenameEditor();
        }
    }
}
