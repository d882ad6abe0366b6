/*
 * Passes every system back press to the password dialog given at construction, through the
 * dialog's static dispatchBackKey. It is created enabled, so it acts as soon as it is registered.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import app.constants.PasswordDialog;

public final class BackPressCallback extends OnBackPressedCallback {

    public final PasswordDialog passwordDialog;

    public BackPressCallback(PasswordDialog passwordDialog) {
        super(true);
        this.passwordDialog = passwordDialog;
    }

    @Override
    public final void handleOnBackPressed() {
        PasswordDialog.dispatchBackKey(this.passwordDialog);
    }
}
