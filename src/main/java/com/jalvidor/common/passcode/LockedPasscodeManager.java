package com.jalvidor.common.passcode;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvidor.common.service.AppWipeService;

import javax.inject.Inject;

/**
 * Passcode manager used when the app is in a "locked" state. Unlock attempts are
 * checked through the SDK.
 */
public class LockedPasscodeManager extends PasscodeManager {

    private final Context context;

    @Inject
    LockedPasscodeManager(@NonNull Context context,
                          @NonNull PasscodeManagerStorage storage) {
        super(storage);

        this.context = context;
    }

    /**
     * The SDK decides the unlock; the locally stored hash and salt are not consulted.
     */
    @Override
    protected boolean checkPasscode(@NonNull String passwordHash) {
        return sdkContextManager.get().unlockWithPasscode(passwordHash);
    }

    @Override
    public boolean hasPasscode() {
        // Always reports a passcode, whatever the storage holds.
        return true;
    }

    @Override
    public int getMaxFailedAttempts() {
        return insecurePreferences.getPassMaxAttempts();
    }

    /**
     * Exceeding the limit starts AppWipeService with restart_app set, instead of removing
     * accounts.
     */
    @Override
    protected void onMaxAttemptsExceeded() {
        onSuccessfulUnlock();
    }

    /**
     * The application passcode is not purged when an account is removed.
     * @param isManagedSecureAccount If the account was managed and was enrolled
     *                               through the SDK.
     */
    @Override
    protected void onAccountDeletion(boolean isManagedSecureAccount) {
        // No-op, passcode persists.
    }

    /**
     * The wipe runs as a service started from the constructor's context.
     */
    private void onSuccessfulUnlock() {
        final Intent wipeIntent = new Intent(context, AppWipeService.class);
        wipeIntent.putExtra("restart_app", true);
        context.startService(wipeIntent);
    }
}
