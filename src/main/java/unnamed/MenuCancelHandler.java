/*
 * On cancel, re-enables the find and replace menu items that exist, sets the global search
 * controller's flags to 81, and turns replacing back on through the controller.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuCancelHandler implements CancelCallback {
    public final ReplaceController presenter;

    public MenuCancelHandler(ReplaceController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel() {
        // An item may be null if its menu entry was never assigned, so each one is checked before
        // it is enabled.
        ReplaceController controller = this.presenter;
        MenuItem item = controller.replaceMenuItem2;
        if (item != null) {
            item.setEnabled(true);
        }

        item = controller.replaceAllMenuItem;
        if (item != null) {
            item.setEnabled(true);
        }

        item = controller.replaceMenuItem;
        if (item != null) {
            item.setEnabled(true);
        }

        item = controller.findMenuItem;
        if (item != null) {
            item.setEnabled(true);
        }

        ((DocSearchController) SearchEngine.getInstance()).searchFlags = 81;
        this.presenter.setReplaceEnabled(true);
    }
}
