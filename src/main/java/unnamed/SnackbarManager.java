/*
 * getInstance lazily creates one shared Snackbar callback with double-checked locking. The
 * volatile field makes the instance published inside the synchronized block visible to threads
 * that skip the lock. On dismissal it logs the event, calls a0 on the snackbar with itself, and
 * then runs the superclass handler.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;
import com.privenex.util.CMLog;

public final class SnackbarManager extends Snackbar.Callback {
    public static volatile SnackbarManager instance;
    public Snackbar snackbar;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            synchronized (SnackbarManager.class) {
                if (instance == null) {
                    instance = new SnackbarManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        CMLog.d("SnackbarManager", "[onDismissed][IN] event : " + event);
        snackbar.a0(this);
        super.onDismissed(snackbar, event);
        CMLog.i("SnackbarManager", "[onDismissed][OUT]");
    }
}
