/*
 * Maps PasscodeManagerStorage operations onto flags and counters in InsecurePreferences and stores
 * no passcode. The failure count, the enabled flag and clearAll go to the preferences, and
 * isWipeRequested reads the numeric-passcode flag. Each other setter, each lock-time call and the
 * passcode check throw UnsupportedOperationException, so PasscodeManager paths that write a
 * passcode or a lock time end in that exception.
 */
package com.jalvidor.common.passcode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.email.prefs.InsecurePreferences;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

/**
 * Passcode storage backed by {@link InsecurePreferences}. It keeps no passcode and
 * supports only part of the storage operations.
 */
public class InsecurePreferencesPasscodeManagerStorage implements PasscodeManagerStorage {

    /**
     * Shared message for every operation this storage refuses.
     */
    private static final String unsupportedMessage = "This method is not supported and should be avoided by programmers.";

    @Inject
    InsecurePreferences insecurePreferences;

    @Inject
    InsecurePreferencesPasscodeManagerStorage() {}

    /**
     * With null here, PasscodeManager.parseStoredPasscode clears its hash and salt, and
     * PasscodeManager.hasPasscode reports false.
     */
    @Nullable
    @Override
    public String getPasscode() {
        return null;
    }

    @Override
    public void setPasscode(String passcodeHash, @NonNull Restrictions restrictions) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public boolean matchesPasscode(@NonNull String passwordHash) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * PasscodeManager.initialize seeds its failed-attempt counter from this value.
     * recordFailedAttempt and resetFailedAttempts write the new count back through setTimeout.
     */
    @Override
    public int getTimeout() {
        return insecurePreferences.getPassFailureCount();
    }

    @Override
    public void setTimeout(int timeout) {
        insecurePreferences.setPassFailureCount(timeout);
    }

    /**
     * PasscodeManager.isLockedOut reads this flag, and markForWipe sets it once failed attempts
     * reach a positive maximum.
     */
    @Override
    public boolean isEnabled() {
        return insecurePreferences.isWipeInitiated();
    }

    @Override
    public void setEnabled(boolean enabled) {
        insecurePreferences.setWipeInitiated(enabled);
    }

    @Override
    public void clearPasscode() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void clearAll() {
        insecurePreferences.clearAll();
    }

    @Override
    public void setLockTime(@NonNull DateTime time) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Nullable
    @Override
    public DateTime getLockTime() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void setFailedAttempts(int timeout) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public int getFailedAttempts() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void resetLockState() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * PasscodeManager.isPasscodeEnabled returns this value unchanged.
     */
    @Override
    public boolean isWipeRequested() {
        return insecurePreferences.isPasscodeNumeric();
    }

    @Override
    public void setWipeRequested(boolean requested) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void setUpdateRequired(boolean updateRequired) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
    
    @Override
    public boolean isUpdateRequired() {
        return false;
    }
}
