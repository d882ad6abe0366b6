/*
 * Shows and hides the soft keyboard for the focused view, looking in the dialog's window when a
 * dialog was given and in the activity otherwise. Both constructors call init, which sets up the
 * InputMethodManager the methods use plus a Handler and a Runnable wrapping showKeyboard.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

public final class SoftKeyboardHelper {
    public InputMethodManager inputMethodManager;
    public Dialog dialog;
    public Handler handler;
    public Runnable showKeyboardTask;
    public final Activity activity;
    public int showFlags;

    public SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
        init();
    }

    public SoftKeyboardHelper(FragmentActivity fragmentActivity, Dialog dialog) {
        this.activity = fragmentActivity;
        this.dialog = dialog;
        init();
    }

    /**
     * Static variant that looks only at the activity's focus; nothing happens if no view has focus
     * or it is not attached to a window.
     */
    public static void hideSoftInput(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public final void hideKeyboard() {
        View currentFocus;
        Dialog dialog = this.dialog;
        if (dialog == null) {
            currentFocus = this.activity.getCurrentFocus();
        } else {
            currentFocus = dialog.getCurrentFocus();
        }
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public final void init() {
        // The no-argument Handler binds to the calling thread's Looper, so the helper must be
        // built on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.showKeyboardTask = this::showKeyboard;
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // 1 is InputMethodManager.SHOW_IMPLICIT, passed to showSoftInput.
        this.showFlags = 1;
    }

    public final void showKeyboard() {
        Dialog dialog = this.dialog;
        View currentFocus = dialog == null ? this.activity.getCurrentFocus() : dialog.getCurrentFocus();
        if (currentFocus != null) {
            this.inputMethodManager.showSoftInput(currentFocus, this.showFlags);
        }
    }
}
