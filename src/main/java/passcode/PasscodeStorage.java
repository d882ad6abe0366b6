package passcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import hirondelle.date4j.DateTime;

import restrictions.AccountSettings;

/**
 * Interface that should be implemented to store and retrieve a hashed passcode
 * and any other metadata needed for checking a user's passcode.
 */
@VisibleForTesting(otherwise = 3)
public interface PasscodeStorage {
    /**
     * Verifies if a passcode hash is the same as the one currently stored.
     * @param passcodeHash encoded string containing the hash to compare
     * @return true if hashes are the same, false otherwise
     */
    boolean verifyHash(@NonNull final String passcodeHash);

    /**
     * Gets the stored passcode hash string.
     * @return the stored hash string, or null
     */
    @Nullable
    String getStoredHash();

    /**
     * Indicates if a hash has been saved in storage.
     * @return true if a hash is stored in the storage, false otherwise
     */
    boolean hasPasscode();

    /**
     * Gets the number of failed unlock attempts.
     * @return number of failed attempts made when the user enters passcode, or 0
     */
    int getFailedAttemptCount();

    /**
     * Gets the number of days after which the passcode expires.
     * @return expiration days
     */
    int getExpirationDays();

    /**
     * Checks if a passcode must be changed.
     * @return true if update is required, false otherwise
     */
    boolean isUpdateRequired();

    /**
     * Gets the date from which passcode expiration is counted.
     * @return expiration date, or null
     */
    @Nullable
    DateTime getExpirationDate();

    /**
     * Stores a new passcode hash.
     * @param passcodeHash encoded string containing the passcode hash
     * @param restrictions security policy for users passcode
     */
    void storeHash(final String passcodeHash, @NonNull final AccountSettings restrictions);

    /**
     * Clears the stored passcode data.
     */
    void clear();

    /**
     * Resets the storage state to prepare for a new passcode
     */
    void reset();

    /**
     * Sets if the current passcode is only digits
     * @param numericOnly true if only digits, false otherwise.
     */
    void setNumericOnly(boolean numericOnly);

    /**
     * Set an update status for the user to be asked for a new passcode.
     * @param required if true current passcode should be changed
     */
    void setUpdateRequired(boolean required);

    /**
     * Indicates if the device is locked out.
     * @return true if the app is locked, false otherwise
     */
    boolean isLockedOut();
    
    /**
     * Sets the number of failed unlock attempts.
     * @param failedAttempts The number of failed unlock attempts.
     */
    void setFailedAttemptCount(final int failedAttempts);
    
    /**
     * Sets whether the user has used up all of their unlock attempts and should be locked out.
     * @param lockOut true if the user should be locked out, false otherwise
     */
    void setLockedOut(final boolean lockOut);
    
    /**
     * Sets the number of days after which the passcode expires.
     * @param days The number of days after which the passcode should expire.
     */
    void setExpirationDays(int days);

    /**
     * Sets the date from which passcode expiration is counted.
     * @param date the expiration date to set.
     */
    void setExpirationDate(@NonNull DateTime date);

    /**
     * Clears the expiration settings from storage.
     */
    void clearExpiration();
}
