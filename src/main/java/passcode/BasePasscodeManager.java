package passcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.unified.providers.Account;

import concurrency.Scheduler;

import app.di4.AppComponent;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import app.mail.store.DbAccountUtilsKt;
import app.security4.AccountPreferences;
import util.CharArrays;
import app.util2.RandomBytes;

import restrictions.AccountSettings;
import restrictions.RestrictionsHelper;

import hirondelle.date4j.DateTime;

import dagger.Lazy;

import java.util.Arrays;

import javax.inject.Inject;

import v.l1_2;

/**
 * Base implementation for interacting with passcodes. Handles checking and validating passcodes using
 * an underlying storage mechanism provided in the constructor.
 */
public class BasePasscodeManager {
    public static final String LOG_TAG = LogTags.prefixTag("Passcode");

    /**
     * The context used to look up accounts
     */
    @Inject
    public Context appContext;

    /**
     * Lazy, so building this manager does not build the SDK manager. The first get() does.
     */
    @Inject
    public Lazy<SDKContextManager> sdkContextManager;

    @Inject
    public SecurePrefs insecurePreferences;

    @Inject
    public Scheduler taskScheduler;

    @Inject
    public AccountPreferences secureApplicationDelegate;

    /** Tracks the number of failed login attempts. */
    public int failedAttempts;

    /** Underlying storage for storing and retrieving the passcode as a hash, and other metadata. */
    @VisibleForTesting
    public final PasscodeStorage storage;

    /** Lock used for synchronizing passcode checks. */
    public final Object lock = new Object();

    /** Hash of the current passcode. */
    public byte[] passcodeHash;

    /** The salt used for hashing the passcode. */
    public byte[] salt;

    /** Whether the passcode hash is the secure hash rather than the legacy one. */
    public boolean usesSecureHash;

    /**
     * Constructor for a passcode manager. Storage can be provided to make this class able to
     * read and write passcodes to different sources for different purposes.
     * @param storage the passcode storage to use for storing and retrieving the hashed passcode and metadata
     */
    public BasePasscodeManager(@NonNull final PasscodeStorage storage) {
        // The injected fields are still null here. initialize() must wait until field injection
        // has run.
        this.storage = storage;
    }

    /**
     * Indicates if storage has a passcode hash.
     * @return true if storage has a passcode hash, false otherwise
     */
    public boolean isPasscodeSet(){
        return storage.hasPasscode();
    }

    /**
     * Resets the number of failed attempts.
     */
    public void resetFailedAttempts() {
        synchronized (lock) {
            // The count in memory and the count in storage change together under one lock, so
            // concurrent checks cannot leave them different.
            storage.setFailedAttemptCount(failedAttempts = 0);
        }
    }

    /**
     * @return The number of failed login attempts made so far.
     */
    public int getFailedAttempts() {
        return failedAttempts;
    }

    /**
     * Get the number of failed login attempts that are allowed.
     * @return The number of failed attempts to allow. 0 is infinite.
     */
    public int getMaxAttempts() {
        synchronized (lock) {
            AccountSettings restrictions = secureApplicationDelegate.getAccountSettings();
            // No settings means no limit. 0 turns off lockout in recordFailedAttempt.
            return restrictions == null ? 0 : restrictions.getMaxFailedAttempts();
        }
    }

    /**
     * Starts a wipe with app restart. The failure count and the lockout flag are left as they are.
     */
    public void onMaxAttemptsExceeded(@NonNull Context context) {
        Logger2.debug(LOG_TAG, "User has made more than allowed failed attempts. Wiping account data.");
        wipeAccount(context);
    }

    /**
     * Sets a new passcode on the device using the current restrictions.
     * @param newPasscode The new passcode to set.
     */
    public void setPasscode(@Nullable final char[] newPasscode) {
        // We need to know what kind of password to accept.
        final AccountSettings restrictions = secureApplicationDelegate.getAccountSettings();

        // Without settings nothing is hashed, stored or sent to the SDK, and the old passcode
        // stays in effect.
        if (restrictions == null) {
            Logger2.debug(LOG_TAG, "Unable to set passcode, app restrictions == null");
            return;
        }

        setPasscodeWithRestrictions(newPasscode, restrictions);
    }

    public void setPasscodeWithRestrictions(@Nullable final char[] newPasscode, @NonNull final AccountSettings restrictions) {
        synchronized (lock) {
            // We must get the expiration policy ready for the new passcode
            setPasscodeExpiration(UiUtils.now());
            // The start date was just set, so setExpirationDays keeps it rather than setting
            // another.
            setExpirationDays(restrictions.getPasscodeExpiration());

            // Hash the passcode for storage
            passcodeHash = newPasscode == null ? null : hashWithSalt(newPasscode);
            // An existing salt is reused for a new passcode. A null passcode clears the hash and
            // marks it as not secure.
            usesSecureHash = newPasscode != null;

            String encodedHash = PasscodeHasher.encodeHash(passcodeHash, salt);
            // Store the encoded hash with updated restrictions
            notifySdkOfPasscode(newPasscode);
            storage.storeHash(encodedHash, restrictions);
            // A null or empty passcode leaves the numeric-only flag unchanged.
            if (newPasscode != null && !CharArrays.isEmpty(newPasscode)) {
                storage.setNumericOnly(isAllDigits(newPasscode));
            }
        }
    }

    /**
     * Indicates if a string has been saved in storage.
     * @return true if a string is stored in the storage, false otherwise
     */
    public boolean hasStoredPasscode() {
        return !TextUtils.isEmpty(storage.getStoredHash());
    }

    /**
     * Initializes the passcode manager with values from {@link PasscodeStorage},
     * including the failed login count.
     */
    public void initialize(@NonNull final Context context) {
        // Hash and salt load first. The account check and the receiver come after because they can
        // clear what was loaded. An unparsable string throws here, before the receiver is
        // registered.
        loadFromStorageString(storage.getStoredHash());
        failedAttempts = storage.getFailedAttemptCount();
        scheduleAccountCheck();
        registerAccountReceiver(context);
    }

    /** Registers a broadcast receiver for account changes. */
    @VisibleForTesting
    public void registerAccountReceiver(@NonNull final Context context) {
        IntentFilter filter = new IntentFilter(Account.ACTION_ACCOUNT_CHANGED);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Account updates are ignored. Missing extras default to false, so a bare
                // broadcast counts as a change to an unmanaged account.
                if (Account.ACTION_ACCOUNT_CHANGED.equals(intent.getAction()) && !intent.getBooleanExtra("isAccountUpdate", false)) {
                    onAccountChanged(intent.getBooleanExtra("isManagedAccount", false));
                }
            }
        };

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /** Schedules the clearing of the passcode hash on the task queue if no accounts are configured. */
    public final void scheduleAccountCheck() {
        // Queued on the scheduler, so initialize() returns before the check runs.
        taskScheduler.submitRunnable(0, this::wipeIfAccountRemoved);
    }

    /**
     * If no email accounts exist clears the hashed passcode from storage and from memory.
     */
    @l1_2
    public final void wipeIfAccountRemoved() {
        // Requires a stored hash, so repeated checks with no accounts do not rotate the SDK again.
        if (!DbAccountUtilsKt.hasAccounts(appContext) && !TextUtils.isEmpty(storage.getStoredHash())) {
            clearPasscodeData();
        }
    }

    /**
     * Rotates the SDK, then resets storage. The in-memory hash and salt are not touched.
     */
    public void clearPasscodeData() {
        // Rotate the SDK to its default passcode and reset the passcode storage.
        sdkContextManager.get().rotateToDefaultPasscode();
        storage.reset();
    }
    /**
     * Loads the passcode hash and salt from a stored string.
     * @param storageString The stored passcode string, may be empty.
     */
    @VisibleForTesting
    public void loadFromStorageString(final String storageString) {
        // Null or empty means no passcode, and all three fields are cleared.
        if (TextUtils.isEmpty(storageString)) {
            passcodeHash = null;
            salt = null;
            usesSecureHash = false;
            return;
        }

        // Versioned strings hold the secure hash. Unversioned ones are legacy and migrate on the
        // next correct entry.
        usesSecureHash = PasscodeHasher.isVersioned(storageString);

        byte[][] hashAndSalt = PasscodeHasher.decodeHash(storageString);

        // On any other shape this throws with hash and salt unchanged, but usesSecureHash was
        // already updated above.
        if (hashAndSalt == null || hashAndSalt.length != 2) {
            throw new IllegalStateException("Failed to parse passcode storage string");
        }

        passcodeHash = hashAndSalt[0];
        salt = hashAndSalt[1];
    }

    /**
     * Set the time of passcode expiration.
     * @param time The time to write to storage as passcode creation.
     */
    public void setPasscodeExpiration(@NonNull final DateTime time) {
        storage.setExpirationDate(time);
    }

    /**
     * Set the passcode password expiration time in days.
     * @param numOfDays Number of days for passcode expiration
     */
    public void setExpirationDays(int numOfDays) {
        synchronized (lock) {
            // Zero or negative days turns expiration off.
            if (numOfDays > 0 ) {
                // An existing start date is kept, so changing the day count does not restart the
                // period.
                if (getExpirationDate() == null) {
                    setPasscodeExpiration(UiUtils.now());
                }
                storage.setExpirationDays(numOfDays);
            } else {
                storage.clearExpiration();
            }
        }
    }

    /**
     * Indicates if the passcode has expired due to the policy requirements.
     * @return true if passcode has expired, false otherwise
     */
    public boolean isPasswordExpired() {
        DateTime expire = getExpirationDate();
        // No start date means the passcode never expires.
        if (expire == null) {
            return false;
        }

        return expire.plusDays(getExpirationDays()).lt(UiUtils.now());
    }

    /**
     * Returns true for an empty array. Callers check for emptiness first.
     */
    public final boolean isAllDigits(@NonNull char[] password) {
        for (char c : password) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Indicates if the current restrictions mark the passcode as required.
     * @return true if restrictions exist and require a passcode
     */
    public boolean isRequiredByPolicy() {
        final AccountSettings restrictions = secureApplicationDelegate.getAccountSettings();

        if (restrictions == null) {
            return false;
        }

        return restrictions.isPasscodeRequired();
    }

    /**
     * Checks if a passcode must be changed.
     * @return true if update is required, false otherwise
     */
    public boolean isUpdateRequired() {
        return storage.isUpdateRequired();
    }

    /**
     * Sets whether an update is required for the passcode.
     * @param value true if update is required, false otherwise
     */
    public void setUpdateRequired(boolean value) {
        storage.setUpdateRequired(value);
    }

    /**
     * Get the date from which passcode expiration is counted if it is set by policy.
     * @return the {@link DateTime} of the expiration start, or null if there is no expiration
     */
    @VisibleForTesting
    @Nullable
    public DateTime getExpirationDate() {
        return storage.getExpirationDate();
    }

    /**
     * Get the number of days after which the passcode expires.
     * @return the number of days until passcode expiration
     */
    @VisibleForTesting
    public int getExpirationDays() {
        return storage.getExpirationDays();
    }

    /**
     * Locks the app out and disables manual passcode checking.
     */
    public final void lockOut() {
        synchronized (lock) {
            storage.setLockedOut(true);
        }
    }

    /**
     * Indicates if the app is locked out.
     * @return true if the app is locked out, false otherwise
     */
    public boolean isLockedOut() {
        synchronized (lock) {
            return storage.isLockedOut();
        }
    }

    /**
     * Determines if the passcode meets the given restrictions.
     * @param password A non-null char array
     * @return True if the restrictions are met by the password
     */
    @VisibleForTesting
    public boolean meetsRestrictions(@NonNull char[] password, @NonNull AccountSettings restrictions) {
        // Empty input fails every mode, including the ones that otherwise accept anything.
        if (CharArrays.isEmpty(password)) {
            return false;
        }

        // Modes 0 and 2 accept any input, 1 accepts digits only, and 3 applies the character-class
        // check. Unknown modes reject.
        switch (restrictions.getPasscodeComplexity()) {
            case 0:
            case 2:
                // If we get any input, we assume it is OK.
                return true;
            case 1:
                // Only digits are allowed.
                return isAllDigits(password);
            case 3:
                // There's a lot of checking to do.
                return meetsComplexityRequirements(password, restrictions);
            default:
                return false;
        }
    }

    public boolean violatesRestrictions(@NonNull char[] currentPassword) {
        AccountSettings appRestrictions = secureApplicationDelegate.getAccountSettings();

        if (appRestrictions == null) {
            return false;
        }

        boolean meetsRestrictions = meetsRestrictions(currentPassword, appRestrictions);
        boolean meetsLength = meetsLengthRequirement(currentPassword, appRestrictions);

        // Without settings nothing is violated. Otherwise both the mode rule and the minimum
        // length must hold.
        return !meetsRestrictions || !meetsLength;
    }

    /**
     * Determines if the passcode meets all the requirements for a complex passcode.
     * @param passcode The passcode to test
     * @param restrictions The restrictions to use for completeness.
     * @return True if the password meets all the tests, false otherwise
     */
    public static boolean meetsComplexityRequirements(@NonNull final char[] passcode, @NonNull final AccountSettings restrictions) {
        // Only mode 3 has class requirements. Every other mode passes here.
        if (restrictions.getPasscodeComplexity() != 3) {
            return true;
        }

        boolean containsNumber = false;
        boolean containsLowerCaseLetter = false;
        boolean containsUpperCaseLetter = false;
        boolean containsSpecialChar = false;

        for (char passcodeChar : passcode) {
            if (containsNumber && containsLowerCaseLetter &&
                    containsUpperCaseLetter && containsSpecialChar) {
                // The count cannot rise past four, so the scan stops early.
                break; // We have all the information we need to tell if a character class is present
            }
            if (Character.isDigit(passcodeChar)) {
                containsNumber = true;
            } else if (Character.isLetter(passcodeChar)) {
                // A letter that is not upper case counts as lower case, including letters with no
                // case.
                if (Character.isUpperCase(passcodeChar)) {
                    containsUpperCaseLetter = true;
                } else {
                    containsLowerCaseLetter = true;
                }
            } else { // The character is a special character that's not a letter or a digit
                // Whitespace also counts as a special character.
                containsSpecialChar = true;
            }
        }

        // "Ab1!" gives 4 classes. With a minimum of 3, "abc123" gives 2 and fails.
        return countCharacterClasses(containsNumber, containsLowerCaseLetter,
            containsUpperCaseLetter, containsSpecialChar) >= restrictions.getMinComplexChars();
    }

    /**
     * Counts the number of character classes found.
     * @param containsNumber {@code true} if a number-class character is found
     * @param containsLowerCaseLetter {@code true} if a lower case letter is found
     * @param containsUpperCaseLetter {@code true} if a upper case letter is found
     * @param containsSpecialChar {@code true} if a special character is found
     * @return number of character classes found within the password.
     */
    @VisibleForTesting
    @IntRange(from = 0L, to = 4L)
    public static int countCharacterClasses(final boolean containsNumber, final boolean containsLowerCaseLetter,
                                             final boolean containsUpperCaseLetter, final boolean containsSpecialChar) {
        return (containsNumber ? 1 : 0)
                + (containsLowerCaseLetter ? 1 : 0)
                + (containsUpperCaseLetter ? 1 : 0)
                + (containsSpecialChar ? 1 : 0);
    }

    /**
     * Checks a passcode for length.
     * @param passcode The passcode
     * @param restrictions Restrictions to read from
     * @return True if the passcode length is >= the minimum length set by the restrictions.
     */
    public static boolean meetsLengthRequirement(@NonNull final char[] passcode, @NonNull final AccountSettings restrictions) {
        // Counts chars, so a surrogate pair counts as 2.
        return passcode.length >= restrictions.getMinPasscodeLength();
    }

    /**
     * Provides an opportunity for subclasses to do something when the account is changed.
     * @param isManagedAccount true if the account that was changed is a managed account
     */
    public void onAccountChanged(boolean isManagedAccount) {
        // isManagedAccount is not used here. The work runs on the scheduler with argument 1.
        taskScheduler.submitRunnable(1, this::handleAccountDeletion);
    }

    /**
     * Performs passcode handling logic when accounts are being deleted.
     */
    @l1_2
    public synchronized void handleAccountDeletion() {
        Logger2.info(LOG_TAG, "handling passcode changes during account deletion");
        int passcodeMode = insecurePreferences.getPasscodeMode();

        // Fall back to the SDK default passcode and clear the passcode mode.
        if (!DbAccountUtilsKt.hasManagedAccounts(appContext) && passcodeMode == 1
                || passcodeMode == 2) {
            sdkContextManager.get().rotateToDefaultPasscode();
            insecurePreferences.setPasscodeModeCommit(0);
        }
        // Runs even when the mode is kept, and clears the hash if no accounts remain at all.
        wipeIfAccountRemoved();
    }

    public boolean checkPasscode(@NonNull final char[] passcode) {
        synchronized (lock) {
            // Verify and the count update run under one lock, so two concurrent wrong entries each
            // count.
            boolean isCorrect = verifyPasscode(passcode);

            if (isCorrect) {
                resetFailedAttempts();
                // The SDK takes the passcode only when it is in default passcode mode.
                updateSdkPasscode(passcode);
                onUnlockComplete();
            } else {
                recordFailedAttempt();
            }

            return isCorrect;
        }
    }

    /**
     * Clears the app restrictions before they are loaded again (LockedPasscodeActivity). This
     * manager keeps no restrictions of its own (it reads them from AccountPreferences each time),
     * so what is cleared is the app's: the tree's "restrictions were cleared" notice to the
     * restrictions URI's observers (RestrictionsHelper.clear, as SecureApplication.wipeData ends).
     */
    public void clearRestrictions() {
        new RestrictionsHelper(appContext).clear();
    }

    /**
     * Called after a successful passcode check; does nothing.
     */
    public final void onUnlockComplete(){}

    /**
     * Clears the passcode storage and resets the failed attempt count.
     */
    public void clearPasscode() {
        synchronized (lock) {
            storage.clear();
            failedAttempts = 0;
        }
    }

    /**
     * Adds information about a failed attempt to the backend storage.
     */
    public final int recordFailedAttempt() {
        synchronized (lock) {
            // Pre-increment stores the count including this attempt. With a maximum of 5, the
            // fifth failure locks out. The monitor is reentrant, so the nested lock calls are
            // fine.
            storage.setFailedAttemptCount(++failedAttempts);
            final int allowedAttempts = getMaxAttempts();
            // 0 means unlimited. The lockout flag is written only once.
            if (allowedAttempts > 0 && failedAttempts >= allowedAttempts && !isLockedOut()) {
                lockOut();
            }

            return failedAttempts;
        }
    }

    /**
     * Checks to see if the password was entered correctly.
     * @param passcode A character array
     * @return True if the password is correct, false otherwise
     */
    public boolean verifyPasscode(@NonNull final char[] passcode) {
        // If both the passcode in memory and candidate passcode are null or empty, we consider the passcode OK.
        boolean isCorrect = (passcodeHash == null || passcodeHash.length == 0) && CharArrays.isEmpty(passcode);

        // The shortcut accepts only empty input against an empty or null hash. A non-empty stored
        // hash never matches this way.
        if (!isCorrect) {
            if (usesSecureHash) {
                byte[] inputPasscodeHash;
                // Create a hash of the input passcode using the stored salt and compares it with the real one.
                inputPasscodeHash = hashWithSalt(passcode);
                isCorrect = Arrays.equals(inputPasscodeHash, passcodeHash);
            } else {
                // Legacy strings are checked with the SHA-1 derivation and the stored salt. On a
                // match they are rewritten.
                isCorrect = Arrays.equals(legacyHash(passcode), passcodeHash);

                if (isCorrect) {
                    Logger2.info(LOG_TAG, "Migrating passcode from legacy hash to secure hash");
                    // The existing salt is reused, because hashWithSalt generates one only when
                    // salt is null.
                    migrateToSecureHash(passcode);
                }
            }
        }

        return isCorrect;

    }

    /**
     * Hash the passcode with the secure hash, convert it to a string, and store it in place of the legacy hash.
     *
     * @param passcode The passcode to hash
     */
    public final void migrateToSecureHash(@NonNull final char[] passcode) {
        synchronized (lock) {
            try {
                // Generate the secure hash and store it
                passcodeHash = hashWithSalt(passcode);
                String encodedHash = PasscodeHasher.encodeHash(passcodeHash, salt);

                // Get restrictions and store the migrated hash
                final AccountSettings restrictions = secureApplicationDelegate.getAccountSettings();
                // Storage and usesSecureHash change only when settings exist, but passcodeHash has
                // already been replaced.
                if (restrictions != null) {
                    storage.storeHash(encodedHash, restrictions);
                    usesSecureHash = true; // Mark as using secure hash
                    Logger2.info(LOG_TAG, "Successfully migrated passcode to secure hash");
                } else {
                    Logger2.warn(LOG_TAG, "Cannot migrate passcode - restrictions are null");
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Failed to migrate passcode to secure hash");
            }
        }
    }

    /**
     * Hashes the passcode with the legacy hash and the stored salt.
     * @param passcode A non-null character array
     * @return A byte array of passcode hash
     */
    @VisibleForTesting
    @NonNull
    public byte[] legacyHash(@NonNull final char[] passcode) {
        // Legacy hashes need the loaded salt. No salt is generated on this path.
        if (salt == null) {
            throw new IllegalStateException("Cannot hash with null salt");
        }

        return PasscodeHasher.pbkdf2Sha1(passcode, salt);
    }

    @NonNull
    public final byte[] hashWithSalt(@NonNull final char[] passcode) {
        // Creates the salt on first use. It then serves every later hash, and reaches storage only
        // through encodeHash in the callers.
        if (salt == null) {
            salt = generateSalt();
        }

        return PasscodeHasher.pbkdf2Sha256(passcode, salt);
    }

    @VisibleForTesting
    @NonNull
    public byte[] generateSalt() {
        // 32 random bytes.
        return RandomBytes.generate((byte) 32);
    }

    /**
     * Matches the given password with the currently stored passcode hash.
     *
     * @param passcode Passcode to be checked. Not null.
     * @return True if the passcode matches, false otherwise.
     */
    public boolean matchesStoredHash(@NonNull final char[] passcode) {
        synchronized (lock) {
            // A salt generated here cannot reproduce a hash stored with a different salt.
            String encodedHash = PasscodeHasher.encodeHash(hashWithSalt(passcode), salt);
            return encodedHash != null && storage.verifyHash(encodedHash);
        }
    }

    /**
     * Passes a new passcode to the SDK.
     * @param passcode new passcode created by user.
     */
    public final void notifySdkOfPasscode(@Nullable final char[] passcode) {
        if (passcode != null) {
            // The SDK result is not used.
            sdkContextManager.get().initWithPasscode(passcode);
        }
    }


    /**
     * Starts the app wipe service and asks it to restart the app.
     * @param context Context to use for creating intents
     */
    public final void wipeAccount(@NonNull Context context) {
        Intent wipeService = new Intent(context, AppWipeService.class);
        // Tells the wipe service to restart the app afterwards.
        wipeService.putExtra("restart_app", true);
        AppComponent.getInstance().getServiceStarter().startService(context, wipeService);
    }

    public final void updateSdkPasscode(@NonNull char[] passcode) {
        // Uses the component's SDK manager, not the injected lazy field.
        SDKContextManager sdkContextManager = AppComponent.getInstance().getSdkContextManager();

        // Only pass the passcode on while the SDK is in default passcode mode
        if (sdkContextManager.isDefaultPasscodeMode()) {
            sdkContextManager.initWithPasscode(passcode);
        }
    }
}
