package passcode;

import androidx.annotation.NonNull;

import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;
import restrictions.AccountSettings;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Applies the app restrictions' passcode policy to the inactivity monitor (SecureApplication's
 * securityManager) and resets its state on a wipe. Built by PasscodeUpdateHandlerFactory, which
 * sets the three fields.
 */
public class PasscodeUpdateHandler {

    @Inject
    InactivityMonitor inactivityMonitor;

    /** Lazy, so the passcode manager is created only when this handler first uses it. */
    @Inject
    Lazy<BasePasscodeManager> passcodeManager;

    @Inject
    AccountPreferences secureApplicationDelegate;

    @Inject
    public PasscodeUpdateHandler() {}

    /**
     * Applies the restrictions' passcode timeout (minutes) to the inactivity monitor. The timeout is
     * overridden if the user never chose one, or chose one longer than required; a policy value of
     * -1, or no passcode required, leaves it untouched.
     */
    public void update(@NonNull AccountSettings restrictions) {
        if (!restrictions.isPasscodeRequired() || restrictions.getPasscodeTimeout() == -1) {
            return;
        }

        final int timeout = inactivityMonitor.getTimeoutMinutes();
        final boolean userChanged = inactivityMonitor.isUserChangedTimeout();

        final int requiredTimeout = restrictions.getPasscodeTimeout();
        if (!userChanged || (timeout > requiredTimeout)) {
            inactivityMonitor.setTimeoutMinutes(requiredTimeout);
            inactivityMonitor.setUserChangedTimeout(false);
        }
    }

    /**
     * On a wipe: forgets the user's own timeout choice and the pending passcode update, so the
     * next restrictions apply afresh.
     */
    public void reset() {
        inactivityMonitor.setUserChangedTimeout(false);
        passcodeManager.get().setUpdateRequired(false);
    }
}
