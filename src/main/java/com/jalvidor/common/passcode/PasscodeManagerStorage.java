package com.jalvidor.common.passcode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.restrictions.api.Restrictions;

import hirondelle.date4j.DateTime;

/**
 * An interface representing the methods necessary to persist passcode state.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public interface PasscodeManagerStorage {

    /**
     * Retrieve the user defined Device Passcode
     *
     * @return DeviceLock as a String
     */
    @Nullable
    String getPasscode();

    /**
     * Overwrite the User defined Device Passcode
     *
     * @param passcode a new passcode value
     */
    void setPasscode(String passcode, @NonNull Restrictions restrictions);

    /**
     * Determines if the provided passcode is recently used or is the current Device Passcode
     *
     * @param passcode passcode string
     * @return true if the passcode matches current or an archived copy.
     */
    boolean matchesPasscode(@NonNull String passcode);

    /**
     * Sets whether the passcode needs to be updated.
     *
     * @param pendingUpdate true if an update is required
     */
    void setUpdateRequired(boolean pendingUpdate);

    /**
     * @return true if the passcode has been flagged as requiring an update
     */
    boolean isUpdateRequired();

    /**
     * Overwrite the current passcode timeout value.
     *
     * @param time a default passcode timeout
     */
    void setTimeout(int time);
    /**
     * Returns the stored passcode timeout value.
     */
    int getTimeout();

    /**
     * Overwrites the previous passcode enable state
     *
     */
    void setEnabled(boolean isEnabled);

    /**
     * Checked to determine if a passcode should be enforced.
     *
     * @return true if the device has a passcode established.
     */
    boolean isEnabled();

    /**
     * Clears the user specified passcode from data storage.
     *
     */
    void clearPasscode();

    /**
     * Sets a "lock time" which is used to determine when the next time that a passcode entry value
     * can be entered by the user.
     */
    void setLockTime(@NonNull DateTime time);

    /**
     * Returns a lock time.
     *
     * @return non-null DateTime if a lock has been established, null otherwise.
     */
    @Nullable
    DateTime getLockTime();

    /**
     * Sets the number of failed attempts.
     *
     * @param failedAttempts
     */
    void setFailedAttempts(int failedAttempts);

    /**
     * Returns the number of failed attempts.
     */
    int getFailedAttempts();

    /**
     * Reset the LockTime and Failed Attempts
     */
    void resetLockState();

    /**
     * Wiping the device is requested if the user fails to enter the passcode after a configured number of attempts is reached.
     * @return True when its requested, False otherwise.
     */
    boolean isWipeRequested();

    /**
     * Also updates the insecure preferences.
     * @param wipeRequested True- On requesting wipe
     *                      False - Otherwise
     */
    void setWipeRequested(boolean wipeRequested);

    /**
     * Clear all the password specific data
     */
    void clearAll();
}
