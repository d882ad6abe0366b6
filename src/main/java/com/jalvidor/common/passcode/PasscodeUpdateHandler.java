/*
 * Applies restriction policy to the app's inactivity timeout and answers passcode compatibility
 * questions by delegating to PasscodeManager. Restrictions arrive either pushed through
 * updateRestrictions or pulled from SecureApplication in refreshRestrictions. Both paths read the
 * current timeout and the user-changed flag from InactivityMonitor and may overwrite them. The
 * PasscodeManager is held lazily, so it is resolved on first use and reused afterwards.
 */
package com.jalvidor.common.passcode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.PasscodeCompatibilityChecker;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.api.RestrictionsUpdateHandler;

import dagger.Lazy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

public class PasscodeUpdateHandler implements PasscodeCompatibilityChecker, RestrictionsUpdateHandler {

    @Inject
    Lazy<PasscodeManager> passcodeManager;

    @Inject
    InactivityMonitor inactivityMonitor;

    @Inject
    public PasscodeUpdateHandler() {}

    @Override
    public boolean isDevicePasscodeCompatible() {
        // The device passcode counts as compatible only when the manager reports that its lock has
        // expired.
        return passcodeManager.get().isLockExpired();
    }

    @Override
    public boolean isPasscodeCompatible(@NonNull String passcode) {
        // A passcode is compatible exactly when the manager finds no restriction it violates.
        return !passcodeManager.get().violatesRestrictions(passcode);
    }

    public void applyTimeoutRestriction(@NonNull Restrictions restrictions) {
        // Nothing changes when attachments are disallowed or when the external-apps policy is -1.
        if (!restrictions.isAttachmentsAllowed() || restrictions.getPolicyShareAttFromExternalApps() == -1) {
            return;
        }

        final int timeout = inactivityMonitor.getTimeoutMinutes();
        final boolean userChanged = inactivityMonitor.isUserChangedTimeout();

        final int requiredTimeout = restrictions.getPolicyShareAttFromExternalApps();
        // The timeout is forced only if the user never chose one or chose a longer one. With
        // timeout 15, required 5 and the user flag set, it becomes 5 and the flag is cleared. With
        // timeout 3 and required 5, the user's shorter value is kept.
        if (!userChanged || (timeout > requiredTimeout)) {
            inactivityMonitor.setTimeoutMinutes(requiredTimeout);
            inactivityMonitor.setUserChangedTimeout(false);
        }
    }

    @Override
    public void updateRestrictions(@NonNull Restrictions restrictions) {
        // A pushed update only adjusts the timeout; the minimum-length step runs only from
        // refreshRestrictions.
        applyTimeoutRestriction(restrictions);
    }

    @Override
    public void refreshRestrictions() {
        final Restrictions restrictions = SecureApplication.getRestrictions();

        // When the application has no restrictions yet, the refresh does nothing.
        if (restrictions != null) {
            applyMinimumLength(restrictions);
            applyTimeoutChange(restrictions);
        }
    }

    private void applyMinimumLength(@NonNull Restrictions restrictions) {
        // Attachments being disallowed skips the lock timeout update entirely.
        if (!restrictions.isAttachmentsAllowed()) {
            return;
        }
        final int minimumLength = restrictions.getDocumentSharingPolicy();
        passcodeManager.get().setLockTimeout(minimumLength);
    }

    private void applyTimeoutChange(@NonNull Restrictions restrictions) {
        // These values are read before the attachments check, and that check returns without using
        // them.
        final boolean userChanged = inactivityMonitor.isUserChangedTimeout();
        final int timeout = inactivityMonitor.getTimeoutMinutes();
        final int requiredTimeout = restrictions.getPolicyShareAttFromExternalApps();

        if (!restrictions.isAttachmentsAllowed()) {
            return;
        }

        // The action is chosen from the policy value and the current timeout; ACTION_NONE falls
        // through the switch with no effect.
        switch (getTimeoutAction(restrictions)) {
            case ACTION_ENABLE:
                // A policy of 0 disables the monitor, but only when the user has not changed the
                // timeout themselves.
                if (!userChanged) {
                    inactivityMonitor.disable();
                }
                break;
            case ACTION_UPDATE_TIMEOUT:
                // if the user has never changed their timeout preference, automatically update
                // if they have changed it to a longer timeout than required, also automatically update
                if (!userChanged || (timeout > requiredTimeout)) {
                    inactivityMonitor.setTimeoutMinutes(requiredTimeout);
                    // unset the user change flag
                    inactivityMonitor.setUserChangedTimeout(false);
                }
                break;
        }
    }

    private static final String TAG = Logging.subTag("PasscodeUpdates");

    private @PasscodeTimeout int getTimeoutAction(@Nullable Restrictions restrictions) {
        // Defaults to ACTION_NONE for null restrictions or when the policy already equals the
        // current timeout. For example, policy 10 with timeout 10 gives NONE, policy 0 with
        // timeout 5 gives ENABLE, and policy 5 with timeout 15 gives UPDATE_TIMEOUT.
        int retVal = ACTION_NONE;
        if (restrictions != null) {
            final int policyValue = restrictions.getPolicyShareAttFromExternalApps();
            final int timeoutMinutes = inactivityMonitor.getTimeoutMinutes();
            if (policyValue != timeoutMinutes) {
                retVal = (policyValue == 0) ? ACTION_ENABLE : ACTION_UPDATE_TIMEOUT;
            }
        }

        return retVal;
    }

    public void setUpdateRequired(boolean pendingUpdate) {
        LogUtils.info(TAG, "setting passcode update required status : %s", pendingUpdate);
        passcodeManager.get().setWiped(pendingUpdate);
    }

    public boolean isUpdateRequired() {
        final PasscodeManager manager = passcodeManager.get();
        return manager.isFingerprintEnabled();
    }

    /**
     * Marker annotation kept only in source; it declares no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface PasscodeTimeout {
    }

    /**
     * Action codes returned by getTimeoutAction and matched in applyTimeoutChange.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_ENABLE = 1;
    private static final int ACTION_UPDATE_TIMEOUT = 2;
}
