package com.jalvidor.common.passcode;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import app.di4.AppComponent;
import app.logging11.Logger2;
import butterknife.Unbinder;
import passcode.BasePasscodeManager;

/**
 * The passcode entry screen that LockedPasscodeActivity and UnlockedPasscodeActivity share: the
 * views PasscodeActivity_ViewBinding binds (status indicator, passcode field, status text, Go) and
 * the Go action. The entered passcode is checked only by the subclass's passcode manager
 * (BasePasscodeManager.checkPasscode, which also counts the failed attempts); a match goes on to
 * onPasscodeAccepted() and onSuccess(), a miss shows the failure and the screen stays.
 */
public abstract class PasscodeActivity extends AppCompatActivity {

    public static final String TAG = LogTags.prefixTag("Passcode");

    // Bound by PasscodeActivity_ViewBinding.
    public ImageView statusIndicator;
    public EditText passcode;
    public TextView statusText;
    public Button go;

    /** The view binding of the current content view; null until initPasscodeViews. */
    private Unbinder unbinder;

    /** Set only after the passcode manager has accepted a passcode entered on this screen. */
    private boolean passcodeAccepted;

    /** The "credential updated" mark left when a passcode is created or changed on this screen. */
    public static final class CredentialStore {
        private boolean credentialUpdated;

        public void setCredentialUpdated(boolean credentialUpdated) {
            this.credentialUpdated = credentialUpdated;
        }

        public boolean isCredentialUpdated() {
            return credentialUpdated;
        }
    }

    private static final CredentialStore credentialStore = new CredentialStore();

    /** @return the passcode manager that checks the passcode entered on this screen */
    public abstract BasePasscodeManager getPasscodeManager();

    /** Called once a passcode entered on this screen has been accepted (from onPasscodeAccepted). */
    public abstract void onSuccess();

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /** Shows the passcode entry screen (the locked screen's content until a splash replaces it). */
    public void initializeScreen() {
        initializeViews();
    }

    /** Sets the passcode layout as the content and binds its views. */
    public void initializeViews() {
        setContentView(R.layout.enter_passcode);
        initPasscodeViews();
    }

    /** Binds the views of the passcode layout (already set as the content view). */
    public void initPasscodeViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = new PasscodeActivity_ViewBinding(this);
    }

    /** The transition between this screen and the next: a fade, as NavBarActivity fades its screens. */
    public void applyTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Go: the entered passcode goes to the passcode manager's check. */
    public void onGo() {
        final BasePasscodeManager manager = getPasscodeManager();
        // BasePasscodeManager.lockOut: a locked-out app takes no manual passcode check.
        if (manager.isLockedOut()) {
            Logger2.info(TAG, "Passcode entry refused: locked out");
            showFailure();
            return;
        }

        final Editable text = passcode.getText();
        final char[] entered = new char[text.length()];
        text.getChars(0, text.length(), entered, 0);

        final boolean accepted = manager.checkPasscode(entered);
        java.util.Arrays.fill(entered, '\0');
        passcode.getText().clear();

        if (accepted) {
            passcodeAccepted = true;
            onPasscodeAccepted();
        } else {
            Logger2.info(TAG, "Passcode not accepted (%d failed attempts)", manager.getFailedAttempts());
            showFailure();
        }
    }

    private void showFailure() {
        statusText.setText(R.string.passcode_incorrect);
    }

    /** The passcode manager accepted the entered passcode. */
    public void onPasscodeAccepted() {
        statusText.setText(null);
        onSuccess();
    }

    /** Whether a passcode is required: the passcode manager's answer from the app restrictions (UnlockedPasscodeActivity's PasscodeRequirement). */
    public boolean isPasscodeRequired() {
        return getPasscodeManager().isRequiredByPolicy();
    }

    /** This screen checks a stored passcode; it creates none. */
    public boolean isCreatingPasscode() {
        return false;
    }

    /**
     * Ends the authentication this screen ran: the passcode it accepted now counts as the app
     * passcode unlock (InactivityMonitor's flag, set only after the manager's check passed).
     */
    public void finishAuthentication() {
        if (passcodeAccepted) {
            getUnlockNotifier().setPasscodeUnlocked(true);
        }
    }

    /** The unlock is told only when this screen accepted a passcode. */
    public boolean shouldNotifyUnlock() {
        return passcodeAccepted;
    }

    /** The holder of the app passcode unlock state: the graph's InactivityMonitor. */
    public InactivityMonitor getUnlockNotifier() {
        return AppComponent.get().getInactivityMonitor();
    }

    public CredentialStore getCredentialStore() {
        return credentialStore;
    }
}
