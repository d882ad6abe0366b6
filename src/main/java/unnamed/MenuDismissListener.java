/*
 * Dismiss listener for a replace controller's search-option popup. When the popup closes while
 * dismissPending is set, the flag is cleared later on the main thread rather than at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public final class MenuDismissListener implements PopupWindow.OnDismissListener {

    public final ReplaceController owner;

    public MenuDismissListener(ReplaceController owner) {
        this.owner = owner;
    }

    public static final void clearDismissPending(SearchOptionPopup popup) {
        popup.dismissPending = false;
    }

    @Override
    public final void onDismiss() {
        if (owner.dismissPending) {
            // Posting puts the reset behind messages already queued on the main looper, so those
            // messages still see the flag set.
            Handler handler = new Handler(Looper.getMainLooper());
            SearchOptionPopup popup = owner;
            handler.post(() -> clearDismissPending(popup));
        }
    }
}
