package com.jalvidor.common.passcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.util.RandomGenerator;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.service.RemoveAccountsService;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import app.lifecycle.UiUtils;

import dagger.Lazy;

import hirondelle.date4j.DateTime;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Utility for managing the application passcode.
 */
@Singleton
public class PasscodeManager {

    private static final String TAG = Logging.subTag("Passcode");

    /**
     * Iteration count for the PBKDF2 passcode hash.
     */
    private static final int PBKDF2_ITERATIONS = 1000;

    /**
     * Passcode storage.
     */
    @VisibleForTesting
    public final PasscodeManagerStorage storage;

    /**
     * Lazily provided SDK context manager.
     */
    @Inject
    Lazy<SDKContextManager> sdkContextManager;

    /** {@link InsecurePreferences} used to persist security-related preferences. */
    @Inject
    InsecurePreferences insecurePreferences;

    @Inject
    TaskScheduler taskScheduler;

    /**
     * Lock object for any methods that modify or read data sensitive to multi-threading.
     */
    private final Object lock = new Object();

    /**
     * Hash of the current passcode; null or empty when none is set.
     */
    private byte[] passwordHash;

    /**
     * Created once by the first hash when missing, then reused for later passcodes until
     * parseStoredPasscode clears it.
     */
    private byte[] salt;

    /**
     * Written to the storage's timeout slot on every change, so it survives restarts.
     */
    private int failedAttempts;

    /**
     * A string that contains digits and only digits.
     */
    private static final Pattern digitsPattern = Pattern.compile("^[\\p{Digit}]+");

    /**
     * The other fields are field-injected after construction, so they are null inside this
     * constructor.
     */
    @Inject
    PasscodeManager(@NonNull PasscodeManagerStorage storage) {
        this.storage = storage;
    }

    /**
     * Parsing must come first: it restores the stored salt. Otherwise hashPasscode would create a
     * fresh salt and the stored hash would never match. Throws IllegalStateException if the stored
     * string isn't in hash$salt form.
     */
    void initialize(@NonNull Context context) {
        parseStoredPasscode(storage.getPasscode());
        failedAttempts = storage.getTimeout();

        scheduleInitialCheck();
        registerAccountReceiver(context);
    }

    /**
     * @return Whether app restrictions are available and allow attachments.
     */
    public boolean isRestrictionsActive() {
        Restrictions restrictions = SecureApplication.getRestrictions();
        return (restrictions != null && restrictions.isAttachmentsAllowed());
    }

    /**
     * @return Whether the application passcode is already set.
     */
    public boolean hasPasscode() {
        // Reads storage, not the in-memory hash, so it reflects what was last persisted.
        return !TextUtils.isEmpty(storage.getPasscode());
    }

    public boolean attemptUnlock(@NonNull String passcode) {
        // The check and the counter update run under one lock, so concurrent attempts can't lose a
        // failed-attempt increment.
        synchronized (lock) {
            final boolean unlocked = checkPasscode(passcode);

            if (unlocked) {
                // if password matches, reset all counters!
                resetFailedAttempts();
                // The SDK receives the raw passcode, not its hash.
                forwardPasscodeToSdk(passcode);
                onSuccessfulUnlock();

            } else {
                recordFailedAttempt();
            }

            return unlocked;
        }
    }

    /**
     * Receives the raw passcode from attemptUnlock. An empty input passes only when no hash is
     * stored. The non-short-circuit | always runs the hash, which can create a salt and can throw.
     */
    protected boolean checkPasscode(@NonNull String passwordHash) {
        return (((this.passwordHash == null || this.passwordHash.length == 0) &&

                TextUtils.isEmpty(passwordHash)) | Arrays.equals(hashPasscode(passwordHash),
                this.passwordHash));
    }

    /**
     * An app passcode challenge can also unlock the passcode on the SDK side.
     * @param passcode The raw version of the passcode entered to unlock this challenge.
     */
    private void forwardPasscodeToSdk(@NonNull String passcode) {
        SDKContextManager sdkContextManager =
                ObjectGraphController.getObjectGraph().getSdkContextManager();

        if (sdkContextManager.isDefaultPasscodeMode()) {
            // In the case of a locked (defaulted) SDK state, we can go
            // ahead and unlock the SDK with the app passcode.
            sdkContextManager.unlockWithPasscode(passcode);
        }
    }

    private void onSuccessfulUnlock() {
    }

    /**
     * Only policy 3 applies the class count; every other policy passes. Example: "Ab1" has a
     * digit, a lower and an upper letter, 3 classes, so it passes when getMaxAttachmentMb returns
     * 3 or less.
     */
    public static boolean meetsComplexityRequirements(@NonNull String passcode, @NonNull Restrictions restrictions) {
        boolean hasSymbol = false;
        boolean hasUpper = false;
        boolean hasLower = false;
        boolean hasDigit = false;

        boolean meets = false;

        if (restrictions.getEmailNotificationPolicy() == 3) {

            for (char character : passcode.toCharArray()) {
                // All four classes have been found, so further characters can't raise the count.
                if (hasDigit && hasLower && hasUpper && hasSymbol) {
                    break;
                }

                if (Character.isDigit(character)) {
                    hasDigit = true;

                } else if (Character.isLetter(character)) {
                    // A letter without case counts as lower.
                    if (Character.isUpperCase(character)) {
                        hasUpper = true;

                    } else {
                        hasLower = true;
                    }

                } else {
                    // Anything that is neither a digit nor a letter counts as a symbol, spaces
                    // included.
                    hasSymbol = true;
                }
            }

            int minClasses = restrictions.getMaxAttachmentMb();
            meets = countCharacterClasses(hasDigit,hasLower,hasUpper,hasSymbol) >= minClasses;

        } else {
            meets = true;
        }

        return meets;
    }

    /**
     * Example: a 4-character passcode fails when getPasscodeHistory returns 6.
     */
    public static boolean meetsLengthRequirement(@NonNull String passcode, @NonNull Restrictions restrictions) {
        return (passcode.length() >= restrictions.getPasscodeHistory());
    }

    /**
     * Returns whether the provided passcode violates any restrictions on the device.
     * @param passcode The input passcode to check.
     * @return Whether the provided passcode violates any restrictions.
     */
    boolean violatesRestrictions(@NonNull String passcode) {
        // With no restrictions nothing is violated. When restrictions exist, an empty passcode
        // always violates them, since meetsRestrictions rejects it.
        boolean violated = false;
        Restrictions restrictions = SecureApplication.getRestrictions();

        if (restrictions != null) {
            violated = !meetsRestrictions(passcode, restrictions);
            if (!meetsLengthRequirement(passcode,restrictions)) {
                violated = true;
            }
        }

        return violated;
    }

    @VisibleForTesting
    boolean meetsRestrictions(@NonNull String passcode, @NonNull Restrictions restrictions) {
        boolean meetsRestrictions = false;

        if (!TextUtils.isEmpty(passcode)) {
                // Case 0 falls through to 2, so both accept any non-empty passcode. Unknown
                // policies reject.
                switch (restrictions.getEmailNotificationPolicy()) {
                    case 0:

                    case 2:
                        meetsRestrictions = true;
                        break;

                    case 1:
                        meetsRestrictions = isNumericOnly(passcode);
                        break;

                    case 3:
                        meetsRestrictions = meetsComplexityRequirements(passcode, restrictions);
                        break;

                    default:
                        meetsRestrictions = false;
                        break;
                }
            }


        return meetsRestrictions;
    }

    private boolean isNumericOnly(@NonNull String passcode) {
        // matches() requires the whole string to be digits; the empty string doesn't match.
        return digitsPattern.matcher(passcode).matches();
    }

    public boolean isPasscodeEnabled() {
        return storage.isWipeRequested();
    }

    /**
     * Tests whether the raw passcode matches the hashed version of the passcode.
     * @param passcode Raw passcode.
     * @return Whether the raw passcode matches the hashed passcode.
     */
    public boolean matchesPasscode(@NonNull String passcode) {
        synchronized (lock) {
            byte[] hash = hashPasscode(passcode);
            // Compared in the stored hash$salt form, using the current in-memory salt.
            String encoded = encodePasscode(hash, salt);
            return storage.matchesPasscode(encoded);
        }
    }

    /**
     * Set the passcode from {@link Restrictions}. Sets null to clear passcode.
     * @param passcode Passcode to be set.
     */
    public void setPasscode(@Nullable String passcode) {
        final Restrictions restrictions = SecureApplication.getRestrictions();

        if (restrictions != null) {
            setPasscodeWithRestrictions(passcode, restrictions);

        } else {
            LogUtils.debug(TAG, "Unable to set passcode, app restrictions == null");
        }
    }

    /**
     * Overloaded method to include specific {@code restrictions}.
     */
    public void setPasscodeWithRestrictions(@Nullable String passcode,
                                            @NonNull Restrictions restrictions) {
        synchronized (lock) {
            // The lock time restarts and the timeout is taken from getDocumentSharingPolicy on
            // every call, including a clear with null.
            setLockTime(UiUtils.now());
            setLockTimeout(restrictions.getDocumentSharingPolicy());

            // Null clears the hash; encodePasscode then returns null, and storage receives that
            // null.
            this.passwordHash = (passcode == null) ? null : hashPasscode(passcode);

            String encoded = encodePasscode(passwordHash, salt);

            // update the SDK passcode before storing the new one
            updateSdkPasscode(passcode);
            storage.setPasscode(encoded, restrictions);

            // The numeric flag changes only for a non-empty passcode; clearing keeps the previous
            // value.
            if (!TextUtils.isEmpty(passcode)) {
                boolean isNumeric = isNumericOnly(passcode);
                storage.setWipeRequested(isNumeric);
            }
        }
    }

    private void updateSdkPasscode(@Nullable String passcode) {
        // A null passcode leaves the SDK untouched.
        if (passcode != null) {
            sdkContextManager.get().unlockWithPasscode(passcode);
        }
    }

    /**
     * @return The number of failed attempts to unlock the app.
     */
    public int getFailedAttempts() {
        return failedAttempts;
    }

    public int getMaxFailedAttempts() {
        synchronized (lock) {
            final Restrictions restrictions = SecureApplication.getRestrictions();

            // Without restrictions this gives 0, which recordFailedAttempt treats as no limit.
            return (restrictions != null) ? restrictions.getEmailSyncWindow() : 0;
        }
    }

    public boolean isLockedOut() {
        synchronized (lock) {
            return storage.isEnabled();
        }
    }

    /**
     * Clears the manager's application passcode, which disables the app passcode protection
     * screen.
     */
    public void clearPasscode() {
        // The SDK is rotated to its default passcode before the stored passcode is removed.
        sdkContextManager.get().rotateToDefaultPasscode();
        storage.clearPasscode();
    }

    void setLockTime(@NonNull DateTime time) {
        storage.setLockTime(time);
    }

    void setLockTimeout(int hours) {
        synchronized (lock) {
            // Zero or negative hours clear the lock state instead of storing a timeout.
            if (hours <= 0)  {
                storage.resetLockState();

            } else {
                // An existing lock time is kept, so a changed timeout still counts from the
                // original lock time.
                if (getLockTime() == null) {
                    // No lock time stored yet, so start it now.
                    setLockTime(UiUtils.now());
                }

                storage.setFailedAttempts(hours);
            }
        }
    }

    @VisibleForTesting
    int getLockTimeout() {
        // The lock timeout is kept in the storage's failed-attempts value.
        return storage.getFailedAttempts();
    }

    @Nullable
    @VisibleForTesting
    DateTime getLockTime() {
        return storage.getLockTime();
    }

    boolean isLockExpired() {
        DateTime lockTime = getLockTime();

        // Without a stored lock time, the lock never counts as expired.
        if (lockTime == null) return false;

        DateTime lockExpiry = lockTime.plus(0, 0, 0, getLockTimeout(), 0, 0, 0, DateTime.DayOverflow.Spillover);
        DateTime current = UiUtils.now();

        return lockExpiry.lt(current);
    }

    /**
     * Record a failed attempt to enter in a passcode.
     * @return Number of failed attempts to input a valid passcode.
     */
    private int recordFailedAttempt() {
        synchronized(lock) {
            // The count is persisted before the limit check.
            ++failedAttempts;

            storage.setTimeout(failedAttempts);
            int maxFailedAttempts = getMaxFailedAttempts();
            // A limit of 0 or less disables lockout. Example: with a limit of 5, the fifth failure
            // sets the lockout flag and later failures only raise the count.
            if (maxFailedAttempts > 0) {
                if (failedAttempts >= maxFailedAttempts && !isLockedOut()) {
                    markForWipe();
                }
            }

            return failedAttempts;
        }
    }

    /**
     * Reset the count of the number of bad passcode input attempts.
     */
    void resetFailedAttempts() {
        synchronized (lock) {
            failedAttempts = 0;
            storage.setTimeout(failedAttempts);
        }
    }

    /**
     * Generate a hash of the passcode and the current salt. We use the PBKDF2 algorithm here to
     * generate the hash.
     *
     * @param passcode Raw, unhashed passcode.
     * @return Hash of the passcode.
     */
    @NonNull
    private byte[] hashPasscode(@NonNull String passcode) {
        try {
            // A salt restored by parseStoredPasscode is kept; a new one is created only when none
            // exists.
            if (salt == null) {
                salt = generateSalt();
            }

            // Guards against a generateSalt override returning an empty salt.
            if (salt == null || salt.length == 0) {
                throw new IllegalStateException("Password salt cannot be empty!");
            }

            // A 256-bit key length gives a 32-byte hash.
            PBEKeySpec spec = new PBEKeySpec(
                    passcode.toCharArray(),
                    salt,
                    PBKDF2_ITERATIONS,
                    256);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

            return keyFactory.generateSecret(spec).getEncoded();

        } catch (Exception ex) {
            // Any failure, including an unavailable algorithm, surfaces as a RuntimeException.
            LogUtils.error(TAG, ex, "Error occurred while generating the password hash!");
            throw new RuntimeException(ex);
        }
    }

    @NonNull
    @VisibleForTesting
    byte[] generateSalt() {
        // Always use 32 bytes.
        return RandomGenerator.generateRandomBytes((byte) 32);
    }

    private void parseStoredPasscode(String values) {
        // Empty or null clears both hash and salt, so the next hash creates a fresh salt.
        if (TextUtils.isEmpty(values)) {
            passwordHash = null;
            salt = null;
            return;
        }

        // Base64 output never contains '$', so a valid value splits into exactly two parts.
        final String[] processedValues = values.split("\\$");
        if (processedValues.length != 2) {
            throw new IllegalStateException("Passcode storage string in invalid format");
        }

        // Decoded with NO_WRAP to match encodePasscode.
        passwordHash = Base64.decode(processedValues[0], Base64.NO_WRAP);
        salt = Base64.decode(processedValues[1], Base64.NO_WRAP);
    }

    private static String encodePasscode(byte[] passwordHash, byte[] salt) {
        // If either part is null the result is null, so a cleared passcode is stored as null.
        if (passwordHash == null || salt == null) {
            return null;
        }

        String passcodeEncoded = Base64.encodeToString(passwordHash, Base64.NO_WRAP);
        String saltEncoded = Base64.encodeToString(salt, Base64.NO_WRAP);

        // Locale.US keeps the format fixed. Example: a 32-byte hash gives 44 Base64 characters
        // before the '$'.
        return String.format(Locale.US, "%s$%s", passcodeEncoded, saltEncoded);
    }

    @IntRange(from = 0L, to = 4L)
    @VisibleForTesting
    static int countCharacterClasses(boolean hasDigit, boolean hasLower, boolean hasUpper,
                                     boolean hasSymbol) {
        // Example: digit and upper only gives 2.
        int count = 0;
        count += hasDigit ? 1 : 0;
        count += hasLower ? 1 : 0;
        count += hasUpper ? 1 : 0;
        count += hasSymbol ? 1 : 0;

        return count;
    }

    /**
     * Reset the lock state of this {@link PasscodeManager}.
     */
    public void resetState() {
        // Storage and the in-memory counter are cleared together under the lock.
        synchronized (lock) {
            storage.clearAll();
            failedAttempts = 0;
        }
    }

    /**
     * Mark the passcode manager so that the needed signals to disable the app are in place.
     */
    private void markForWipe() {
        synchronized (lock) {
            // This is the flag isLockedOut reads.
            storage.setEnabled(true);
        }
    }

    private void startRemoveAccountsAction(String action) {
        // Uses the object graph's context, not one passed in.
        Context context = ObjectGraphController.getObjectGraph().getContext();
        Intent intent = new Intent(context, RemoveAccountsService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    protected void onMaxAttemptsExceeded() {
        LogUtils.debug(TAG, "User has made more than allowed failed attempts. Wiping account data.");
        startRemoveAccountsAction("remove_all_accounts_and_resume_FTUE");
    }

    /**
     * Schedules the passcode handling for a deleted account.
     *
     * @param isManagedSecureAccount If the managed account is using the SDK.
     */
    protected void onAccountDeletion(boolean isManagedSecureAccount) {
        // Deferred to taskScheduler instead of running inside the broadcast receiver.
        taskScheduler.submit(1, () -> handleAccountDeletion(isManagedSecureAccount));
    }

    @WorkerThread
    public synchronized void handleAccountDeletion(boolean isManagedSecureAccount) {
        LogUtils.info(TAG, "handling passcode changes during account deletion");
        // Mode 2 always rotates the SDK passcode; mode 1 rotates only for managed secure accounts.
        // In both cases the mode then drops to 0.
        int passcodeMode = insecurePreferences.getPasscodeMode();
        if ((isManagedSecureAccount && passcodeMode == 1)
                || passcodeMode == 2) {
            sdkContextManager.get().rotateToDefaultPasscode();
            insecurePreferences.setPasscodeMode(0);
        }

        // Runs in every case, so removing the last account also clears the app passcode.
        clearPasscodeIfNoAccounts();
    }

    /**
     * If a passcode is set but no accounts remain, we should clear the passcode.
     */
    private void clearPasscodeIfNoAccounts() {
        if (!MailAppProvider.getInstance().hasAccounts() && !TextUtils.isEmpty(storage.getPasscode())) {
            clearPasscode();
        }
    }

    /**
     * Register the account receiver.
     * @param appContext Used to register the account receiver.
     */
    private void registerAccountReceiver(@NonNull Context appContext) {
        IntentFilter filter = new IntentFilter(Account.ACTION_ACCOUNT_DELETED);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Account.ACTION_ACCOUNT_DELETED.equals(intent.getAction())) {
                    // A missing extra is treated as an unmanaged account.
                    boolean isManagedAccount = intent.getBooleanExtra("isManagedAccount", false);
                    onAccountDeletion(isManagedAccount);
                }
            }
        };

        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    private void scheduleInitialCheck() {
        // At startup, clears a passcode left behind with no accounts.
        taskScheduler.submit(0, () -> clearPasscodeIfNoAccounts());
    }

    void setWiped(boolean wiped) {
        storage.setUpdateRequired(wiped);
    }

    boolean isFingerprintEnabled() {
        return storage.isUpdateRequired();
    }
}
