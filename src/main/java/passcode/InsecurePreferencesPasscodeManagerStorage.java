/*
 * Implements PasscodeStorage without keeping any passcode. The only state it handles is the
 * failure count, the wipe flag and a numeric flag, and all of it lives in the injected
 * SecurePrefs. Every method dealing with hashes, expiry, reset or the update and numeric setters
 * throws UnsupportedOperationException. hasPasscode reports false and getStoredHash returns null,
 * so callers see an empty passcode state.
 */
package passcode;

import com.jalvidor.email.prefs.SecurePrefs;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

import annotation2.NonNull2;
import annotation2.Nullable;

import restrictions.AccountSettings;

/**
 * A passcode storage that does not store or validate passcodes.
 * It only manages the failure count and wipe state, and reads the numeric flag, through the insecure preferences.
 */
public class InsecurePreferencesPasscodeManagerStorage implements PasscodeStorage {

    /**
     * One shared message for every UnsupportedOperationException thrown below, so a failure from
     * any of them reads the same.
     */
    public static final String UNSUPPORTED_MESSAGE = "This method is not supported and should be avoided by programmers.";

    /**
     * Set after construction by the members injector; before that, every method that touches
     * SecurePrefs would throw NullPointerException.
     */
    public @Inject SecurePrefs insecurePrefs;

    @Inject
    public InsecurePreferencesPasscodeManagerStorage() {}

    @Override
    public void clear() {

        // Delegates entirely to SecurePrefs.clearAll, since this class keeps no local state to
        // reset.
        insecurePrefs.clearAll();
    }

    @Override
    public void setExpirationDate(final @NonNull2 DateTime expirationDate) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public void setUpdateRequired(final boolean requiresUpdate) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public void reset() {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public boolean isUpdateRequired() {

        return insecurePrefs.isPasscodeNumeric();
    }

    @Nullable
    @Override
    public DateTime getExpirationDate() {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public void setLockedOut(final boolean wipe) {

        // The wipe flag lives only in SecurePrefs; isLockedOut reads the same flag back.
        insecurePrefs.setWipeInitiated(wipe);
    }

    @Override
    public void storeHash(final String passcode, final @NonNull2 AccountSettings restrictions) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public int getExpirationDays() {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public int getFailedAttemptCount() {

        // No local cache: the count read here is exactly what setFailedAttemptCount last wrote to
        // SecurePrefs, or whatever SecurePrefs holds by default.
        return insecurePrefs.getPassFailureCount();
    }

    @Override
    public void setNumericOnly(final boolean isNumeric) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Nullable
    @Override
    public String getStoredHash() {

        // Always null because storeHash is unsupported here, which matches hasPasscode returning
        // false.
        return null;
    }

    @Override
    public void clearExpiration() {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public boolean isLockedOut() {

        return insecurePrefs.isWipeInitiated();
    }

    @Override
    public void setFailedAttemptCount(final int count) {

        insecurePrefs.setPassFailureCount(count);
    }

    @Override
    public boolean verifyHash(final @NonNull2 String passcode) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public boolean hasPasscode() {

        // Reports no passcode regardless of what SecurePrefs holds.
        return false;
    }

    @Override
    public void setExpirationDays(int numOfDays) {

        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }
}
