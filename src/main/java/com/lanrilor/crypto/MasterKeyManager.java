package com.lanrilor.crypto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.task.DefaultTaskQueue;
import util.ErrorReporter;
import com.lanrilor.util.Logger;
import com.lanrilor.util.RandomGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Abstract keystore front end; a subclass supplies getStoredEncodedKey and verifyKeyHash. The
 * masterKey field holds the passcode-derived wrapping key. The random master key lives in the
 * store wrapped by that field, and getMasterKey unwraps it on each call. This class keeps no field
 * with the unwrapped key.
 */
public abstract class MasterKeyManager
{
    private static final String TAG = MasterKeyManager.class.getSimpleName();
    private static OpenSSLCryptUtil cryptUtil = null;

    /**
     * Static and overwritten by every constructor, so reportError always talks to the application
     * context of the most recently built manager.
     */
    private static Context appContext;

    /** Iterations hash should go through */
    private final int pbkdf2Iterations = 20000;
    /** The length of the encryption key in bytes */
    private final byte keyLength = 32;
    private final byte blockLength = 32;
    /** The store for the master key manager */
    private MasterKeyStore store;
    /**
     * The raw master key for all of the encryption; if null, the keystore is
     * not initialized yet
     */
    private byte[] masterKey;

    protected String encryptedHmac;

    /** Singleton instance of {@code MasterKeyManager}. */
    protected static MasterKeyManager instance;

    /**
     * Builds a new impl for a {@code Context} object.
     *
     * @param context
     *            The context of the application
     */
    public MasterKeyManager(Context context)
    {
        // Only the application context is kept, so the static field does not pin an Activity.
        appContext = context.getApplicationContext();
        Logger.debug("Create new instance of key manager");
        store = getKeyStore(context);
    }

    /**
     * Builds a new {@code MasterKeyManager} for a {@code Context} object. This
     * sets up an encryptor using PBKDF2 derived key from a password.
     *
     * @param context
     *            The context of the application
     * @param passcode
     *            The application specific password
     * @param salt
     *            A salt added to the end of the password generated key
     * @param stringExternalKey
     *            A {@link String} representation of the master encryption key,
     *            stored in an external repository.
     * @param useBase64Bytes
     *            If true, read key as String and use base 64 decoded bytes as
     *            key.
     */
    protected MasterKeyManager(Context context, byte[] passcode, String salt, String stringExternalKey, boolean useBase64Bytes)
    {
        this(context);

        // Runs before initializeKey because a version-1 wrapped key is read with
        // decryptStringBytes, while everything after it, DerivedKey included, reads the store with
        // unwrapKey.
        upgradeKey(passcode, salt);
        initializeKey(context, passcode, salt, stringExternalKey, useBase64Bytes);
    }

    /**
     * All instances share the one lock owned by the crypto utility. Locked methods call other
     * locked methods on the same thread (verifyPasscode to generatePbkdf2Key, for example), so the
     * lock must allow re-entry.
     */
    private void lock2()
    {
        getCryptUtil().getLock().lock();
    }

    private void unlock2()
    {
        getCryptUtil().getLock().unlock();
    }


    /**
     * Unlock MasterKeyManager using Derived Key
     *
     * @param dervivedKey
     *            Derived key to unlock MasterKeyManager
     * @param encryptedmasterkey
     *            encrypted master Key
     * @return true if unlocked.
     */
    public boolean unlockWithDerivedKey(@NonNull final byte[] dervivedKey, final @NonNull byte[] encryptedmasterkey)
    {
        boolean keyIsValid = false;
        lock2();
        {
            try
            {
                // The first argument is run through PBKDF2 like a passcode. The field is only set
                // when the result unwraps the stored key.
                byte[] derivedKey = deriveKeyFromPasscode(dervivedKey);
                DerivedKey key = new DerivedKey(derivedKey);
                if (key.isValid())
                {
                    masterKey = derivedKey;
                    // The return value comes from verifyPasscode, which needs the field set on the
                    // line above.
                    keyIsValid = verifyPasscode(encryptedmasterkey);
                }

            }
            catch (InvalidKeySpecException | NoSuchAlgorithmException e)
            {
                Logger.error("not able to generate DK", e);
            }finally {
                unlock2();
            }

        }
        return keyIsValid;
    }

    /**
     * Check if passcode is same as the old existing password.
     *
     * @param inputKey
     * @return true if passcode is valid
     */
    public boolean verifyPasscode(@NonNull byte[] inputKey)
    {
        boolean keyIsValid = false;
        lock2();
        {
            try
            {
                // With no wrapping key loaded, no passcode can be checked, so the result is false.
                if (masterKey == null)
                    return keyIsValid;

                byte[] derivedKey = deriveKeyFromPasscode(inputKey);
                DerivedKey key = new DerivedKey(derivedKey);
                // A key that unwraps the store (current or legacy form) passes. Otherwise, if the
                // subclass hash check accepts the derived key, the stored key is rewrapped under
                // it, and from then on it replaces the loaded wrapping key.
                keyIsValid = key.isValid() ? true : updateKeyIfValid(masterKey, derivedKey);
            }
            catch (NoSuchAlgorithmException | InvalidKeySpecException e)
            {
                Logger.error("not able to generate DK", e);
            } finally {
                unlock2();
            }

        }

        return keyIsValid;
    }

    /**
     * @param context
     *            Needed for SDKSecurePreferences, must be application context
     * @param passcode
     * @param salt
     * @param stringExternalKey
     * @param useBase64Bytes
     */
    public void initializeKey(Context context, byte[] passcode, String salt, String stringExternalKey, boolean useBase64Bytes)
    {
        lock2();
        {
            try
            {
                // Stored before any key work, so the subclass hash check can use it.
                encryptedHmac = stringExternalKey;
                // Creates a fresh master key only when the store holds none. That path also loads
                // the field, so the escrow branch below runs in that case.
                ensureKeyWithSalt(passcode, salt);

                if (null == masterKey)
                {
                    try
                    {
                        byte[] derivedKey = deriveKey(passcode, salt);
                        DerivedKey key = new DerivedKey(derivedKey);
                        // Fallback order: a derived key that unwraps the store, then the
                        // subclass's Base64 key taken as the wrapping key, then recovery through
                        // the hash check.
                        if (key.isValid())
                        {
                            masterKey = derivedKey;
                        }
                        else if (useBase64Bytes)
                            masterKey = Base64.decode(getStoredEncodedKey(), Base64.DEFAULT);
                        else
                            recoverMasterKey(derivedKey);
                    }
                    catch (Exception e)
                    {
                        Logger.error("There was an error initializing MasterKeyManager", e);
                    }
                } else
                {
                    // Reached only when a wrapping key was already in memory or was just created.
                    scheduleEscrow(this);
                }
            } finally {
                unlock2();
            }

        }
    }

    /**
     * @param context Needed for SDKSecurePreferences, must be application context
     * @param passcode
     * @param stringExternalKey
     * @param encryptedCode
     * @param useBase64Bytes flag to choose if the initialization should be in base 64 bytes
     */
    protected MasterKeyManager(Context context, boolean useBase64Bytes, byte[] passcode, String stringExternalKey, String encryptedCode)
    {
        this(context);

        // The encrypted code doubles as the legacy salt here, for the upgrade and for the reset.
        upgradeKey(passcode, encryptedCode);
        // Moves a store wrapped under the salted derivation over to the plain passcode derivation
        // before initialization.
        if (encryptedCode != null)
            resetPasscode(passcode, encryptedCode);

        initializeWithPasscode(passcode, stringExternalKey, useBase64Bytes);
    }

    /**
     * @param passcode
     * @param stringExternalKey
     * @param useBase64Bytes flag to choose if the initialization should be in base 64 bytes
     */
    public void initializeWithPasscode(byte[] passcode, String stringExternalKey, boolean useBase64Bytes)
    {
        lock2();
        {
            try
            {
                encryptedHmac = stringExternalKey;
                // Same flow as initializeKey, but derivation uses the salt kept in the store
                // instead of a legacy salt blob.
                ensureKeyNoSalt(passcode);
                if (null == masterKey)
                {
                    try
                    {
                        byte[] derivedKey = deriveKeyFromPasscode(passcode);
                        DerivedKey key = new DerivedKey(derivedKey);
                        if (key.isValid())
                        {
                            masterKey = derivedKey;
                        }
                        else if (useBase64Bytes)
                            masterKey = Base64.decode(getStoredEncodedKey(), Base64.DEFAULT);
                        else
                            recoverMasterKey(derivedKey);
                    }
                    catch (Exception e)
                    {
                        ErrorReporter.report(appContext, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION,
                                "an error initializing MasterKeyManager");
                        Logger.error("There was an error initializing MasterKeyManager", e);
                    }
                } else
                {
                    scheduleEscrow(this);
                }
            } finally {
                unlock2();
            }

        }
    }

    /**
     * @param context Needed for SDKSecurePreferences, must be application context
     * @param externalEncodedKey
     * @param useBase64Bytes flag to choose if the initialization should be in base 64 bytes
     */
    public void initializeFromString(Context context, String passcode, String externalEncodedKey, boolean useBase64Bytes)
    {
        lock2();
        {
            try
            {
                // The passcode bytes are used directly as the wrapping key, with no PBKDF2 step.
                // They are converted with the platform default charset.
                byte[] key = passcode.getBytes();
                encryptedHmac = externalEncodedKey;
                if (null == masterKey)
                {
                    try
                    {
                        DerivedKey derivedKey = new DerivedKey(key);
                        if (derivedKey.isValid())
                        {
                            masterKey = key;
                        }
                        else if (useBase64Bytes)
                            masterKey = Base64.decode(getStoredEncodedKey(), Base64.DEFAULT);
                        else
                            recoverMasterKey(key);
                    }
                    catch (Exception e)
                    {
                        Logger.error("There was an issue with pulling the master key.", e);
                    }
                } else
                {
                    scheduleEscrow(this);
                }
            } finally {
                unlock2();
            }

        }
    }

    /**
     * Builds a new {@code MasterKeyManager} for a {@code Context} object. This
     * sets up an encryptor using PBKDF2 derived key from a password.
     *
     * @param context
     *            The context of the application
     * @param oldPasscode
     *            The old application specific password
     * @param newPasscode
     *            The new application specific password
     * @param oldSalt
     *            A salt added to the end of the password generated key
     * @param newStringExternalKey
     *            A {@link String} representation of the master encryption key,
     *            stored in an external repository.
     */
    protected MasterKeyManager(Context context, byte[] oldPasscode, byte[] newPasscode, String oldSalt, String newStringExternalKey)
    {
        this(context);

        upgradeKey(oldPasscode, oldSalt);
        // upgradeKey runs with the old passcode, because a version-1 store can only be opened with
        // the passcode that wrapped it.
        migrateKey(context, oldPasscode, newPasscode, oldSalt, newStringExternalKey);
    }

    /**
     * @param context Needed for SDKSecurePreferences, must be application context
     * @param oldPasscode
     * @param newPasscode
     * @param oldSalt
     * @param newStringExternalKey
     */
    protected void migrateKey(Context context, byte[] oldPasscode, byte[] newPasscode, String oldSalt, String newStringExternalKey)
    {
        lock2();
        {
            try
            {
                encryptedHmac = newStringExternalKey;
                // When the store is empty, the new key is created under the new passcode. The
                // field is then loaded, so the migration below is skipped.
                ensureKeyWithSalt(newPasscode, oldSalt);
                if (null == masterKey)
                {
                    try
                    {
                        // Use old SharedPreferences passcode.
                        byte[] derivedKey = deriveKey(oldPasscode, oldSalt);
                        DerivedKey key = new DerivedKey(derivedKey);
                        if (key.isValid())
                        {
                            masterKey = derivedKey;
                            // decryptString returns null until a key is loaded, so it must come
                            // after the field is set.
                            encryptedHmac = decryptString(newStringExternalKey);
                            // Rewraps the master key under the new passcode with the same salt.
                            // Afterwards only the new passcode opens the store.
                            updateKeyIfValid(derivedKey, deriveKey(newPasscode, oldSalt));
                        } else
                        {
                            // Use new SharedPreferences passcode.
                            derivedKey = deriveKey(newPasscode, oldSalt);
                            // The store may already have been moved to the new passcode on an
                            // earlier run.
                            key = new DerivedKey(derivedKey);
                            if (key.isValid())
                            {
                                masterKey = derivedKey;
                                encryptedHmac = decryptString(newStringExternalKey);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.error(TAG, "Exception while doing initializaton " + ex);
                    }
                }
            } finally
            {
                unlock2();
            }

        }
    }

    /**
     * @param oldPasscode
     * @param newPasscode
     * @param encryptedCode
     * @param context Needed for SDKSecurePreferences, must be application context
     * @param oldSalt
     */
    protected MasterKeyManager(byte[] oldPasscode, byte[] newPasscode, String encryptedCode, Context context, String oldSalt)
    {
        this(context);

        upgradeKey(oldPasscode, oldSalt);
        if (oldSalt != null)
            resetPasscode(oldPasscode, oldSalt);
        // Runs after resetPasscode, so a store that was just moved is opened by the plain passcode
        // derivation.
        migrateKeyFromLegacy(oldPasscode, newPasscode, encryptedCode);
    }

    /**
     * @param oldPasscode
     * @param newPasscode
     * @param newStringExternalKey
     */
    public void migrateKeyFromLegacy(byte[] oldPasscode, byte[] newPasscode, String newStringExternalKey)
    {
        lock2();
        {
            try
            {
                encryptedHmac = newStringExternalKey;
                ensureKeyNoSalt(newPasscode);
                if (null == masterKey)
                {
                    try
                    {
                        // Use old SharedPreferences passcode.
                        byte[] derivedKey = deriveKeyFromPasscode(oldPasscode);

                        DerivedKey key = new DerivedKey(derivedKey);

                        if (key.isValid())
                        {
                            masterKey = derivedKey;
                            encryptedHmac = decryptString(newStringExternalKey);
                            // forceUpdate writes a new salt to the store. The rewrap on the next
                            // line is what keeps the new passcode able to derive the matching key.
                            byte[] convertedPasscodeStored = generatePbkdf2Key(newPasscode, true);
                            updateKeyIfValid(derivedKey, convertedPasscodeStored);
                        } else
                        {
                            // Use new SharedPreferences passcode.
                            derivedKey = deriveKeyFromPasscode(newPasscode);
                            key = new DerivedKey(derivedKey);
                            if (key.isValid())
                            {
                                masterKey = derivedKey;
                                encryptedHmac = decryptString(newStringExternalKey);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.error(TAG, "Exception while doing initializaton " + ex);
                    }
                }
            } finally
            {
                unlock2();
            }

        }
    }

    /**
     * Repairs a key that is in memory but invalid. This is only valid from the
     * backup of the key.
     */
    public void refreshKey()
    {
        lock2();
        {
            try
            {
                // Unwraps with the current field and stores the same raw key wrapped again under
                // it. This rewrites the stored form without changing the key.
                byte[] oldKey = getMasterKey();
                if (this.isKeyLoaded())
                {
                    if (oldKey != null)
                        storeEncryptedKey(oldKey);
                }
            } finally {
                unlock2();
            }

        }
    }

    /*
     * Checks passcode entered by the user and matched the one saved in keystore
     * returns true if matched
     */
    public final boolean checkPasscode(byte[] oldPasscode)
    {
        boolean keyIsValid = false;
        lock2();
        {
            try
            {
                // DerivedKey may rewrap a legacy-wrapped store as a side effect, so even a check
                // can change the store. Any exception yields false.
                byte[] derivedKey = deriveKeyFromPasscode(oldPasscode);
                DerivedKey key = new DerivedKey(derivedKey);
                keyIsValid = key.isValid();
            }
            catch (Exception e)
            {
            } finally {
                unlock2();
            }
            return keyIsValid;
        }
    }

    /**
     * This method makes sure that the master key has been generated. If the key
     * isn't present it will generate a new key and store it in the keystore.
     *
     * @param passcode
     *            The passcode to use to decrypt or encrypt the master key
     * @param salt
     *            The salt to prepend to the password (deprecated)
     */
    private void ensureKeyWithSalt(byte[] passcode, String salt)
    {
        // An empty string counts as absent, the same as null.
        if (getWrappedKey() == null || getWrappedKey().length() == 0)
        {
            createKeyWithSalt(passcode, salt);
        }
    }

    /**
     * Returns an encrypted, Base64-encoded master encryption key from the
     * keystore, if it has been created. If not, it will return null.
     *
     * @return A Base-64 encrypted master encryption key.
     */
    private String getWrappedKey()
    {
        return store.getMasterEncryptionKey();
    }

    /**
     * Returns wrapped master key (stored) in Base64 encoded String. This method
     * will not check if the existing key is valid. Use with care.
     *
     * @param masterKeyContext
     *            Context instance of application
     * @return String containing the MasterKey.
     */
    public static String getStoredKey(Context masterKeyContext)
    {
        // Reads the store directly and needs no loaded instance or lock.
        return getKeyStore(masterKeyContext).getMasterEncryptionKey();
    }

    /**
     * This method makes sure that the master key has been generated. If the key
     * isn't present it will generate a new key and store it in the keystore.
     *
     * @param passcode
     *            The passcode to use to decrypt or encrypt the master key
     */
    private void ensureKeyNoSalt(byte[] passcode)
    {
        if (getWrappedKey() == null || getWrappedKey().length() == 0)
        {
            createMasterKey(passcode);
        }
    }

    /**
     * Caution: will update master key based on inputKey's compatibility with
     * the stored key.
     *
     * @param inputKey
     * @return true if master key has been updated with inputKey
     */
    private boolean recoverMasterKey(byte[] inputKey)
    {
        byte[] encodedKey = null;
        // The subclass's encoded key becomes the wrapping key in memory. If the subclass returns
        // null, the field is cleared and the method returns false.
        String StoredKey =getStoredEncodedKey();

        if (StoredKey != null)
            encodedKey = Base64.decode(StoredKey, Base64.DEFAULT);
        masterKey = encodedKey;

        // The first argument is only checked for null; unwrapping uses the field set just above.
        final boolean isKeyValid = updateKeyIfValid(encodedKey, inputKey);
        return isKeyValid;
    }

    /**
     * Update master key to input, if keyToCheck matches existing key.
     *
     * @param existingKey
     * @param inputKey
     * @return true if the keys match, and therefore existing key has been
     *         updated.
     */
    public boolean updateKeyIfValid(byte[] existingKey, byte[] inputKey)
    {
        lock2();

        // The lock is released on this early return because the try/finally below has not started.
        if(existingKey == null)
        {
            unlock2();
            return false;
        }

        try
        {
            boolean keyIsValid = false;
            // The raw key must be unwrapped with the current field before the field is replaced.
            // Otherwise it could not be rewrapped under the input key.
            byte[] oldKey = getMasterKey();
            keyIsValid = verifyKeyHash(Base64.encodeToString(inputKey, Base64.DEFAULT));

            if (keyIsValid)
            {
                // The escrow flag records the outcome of the hash check, whether it passes or
                // fails.
                setEscrowFlag(true);
                masterKey = inputKey;
                // Wraps the raw key under the new field and persists it. From then on only
                // inputKey opens the store.
                storeEncryptedKey(oldKey);
            }
            else
            {
                setEscrowFlag(false);
                keyIsValid = false;
            }
            return keyIsValid;
        }
        finally
        {
            unlock2();
        }
    }

    /**
     * Updates the password used to generate the master key on another thread.
     * The old passcode will be overwritten on the old thread and the key should
     * now be stored with the new passcode. Thereafter, the key is only
     * recoverable with the new passcode.
     *
     * @param passcode
     *            The new passcode
     * @param salt
     *            The new salt (deprecated)
     * @param stringExternalKey
     *            The new string external encoded key
     */
    public void updatePasscodeInBackground(final byte[] passcode, final String salt, final String stringExternalKey)
    {
        // The arrays are read later by the new thread. The caller must not clear them until the
        // update has run.
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                updatePasscode(passcode, salt, stringExternalKey);
            }
        });
        // Low priority because PBKDF2 over 20000 iterations is slow and nothing waits on the
        // result.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Updates the password used to generate the master key on this thread. The
     * old passcode will be overwritten on this thread and the key should now be
     * stored with the new passcode. Thereafter, the key is only recoverable
     * with the new passcode. This is meant to be called from the background,
     * and passcodes should be erased elsewhere for security reasons.
     *
     * @param passcode
     *            The new passcode
     * @param salt
     *            The new salt (deprecated)
     * @param stringExternalKey
     *            The new string external encoded key
     */
    public void updatePasscode(byte[] passcode, String salt, String stringExternalKey)
    {
        lock2();
        {
            try
            {
                encryptedHmac = stringExternalKey;
                byte[] dk = deriveKey(passcode, salt);
                // Derivation uses the legacy salt blob. The result replaces the wrapping key only
                // if the subclass hash check accepts it.
                recoverMasterKey(dk);
            }
            catch (Exception e)
            {
                Logger.error("There was an error updating the passcode.", e);
            } finally {
                unlock2();
            }

        }
    }

    /**
     * Updates the password used to generate the master key on another thread. The old passcode will be overwritten on the old thread and the key should now be stored with the new passcode. Thereafter, the key is only recoverable with the new passcode.
     *
     * @param passcode The new passcode
     * @param stringExternalKey The new string external encoded key
     */
    public Future<Boolean> updatePasscodeAsync(final String passcode, final String stringExternalKey)
    {
        // The future yields false on a logged failure, and true only if the store was rewrapped.
        return DefaultTaskQueue.submit(new java.util.concurrent.Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return updatePasscodeString(passcode, stringExternalKey);
            }
        });
    }

    /**
     * Updates the password used to generate the master key on this thread. The
     * old passcode will be overwritten on this thread and the key should now be
     * stored with the new passcode. Thereafter, the key is only recoverable
     * with the new passcode. This is meant to be called from the background,
     * and passcodes should be erased elsewhere for security reasons.
     *
     * @param passcode
     *            The new passcode
     * @param stringExternalKey
     *            The new string external encoded key
     */
    private boolean updatePasscodeString(String passcode, String stringExternalKey)
    {
        lock2();
        {
            try
            {
                encryptedHmac = stringExternalKey;
                // Forces a new stored salt. If recovery then fails, the salt has still changed.
                byte[] dk = generatePbkdf2Key(passcode.getBytes(), true);
                return recoverMasterKey(dk);
            }
            catch (Exception e)
            {
                Logger.error("There was an error updating the passcode.", e);
            } finally {
                unlock2();
            }

        }
        return false;
    }

    /**
     * Wipes the master key from storage.
     *
     * @param context
     *            The application context
     */
    public static void wipeMasterKey(Context context)
    {
        // The store is cleared first, so a manager built afterwards finds no wrapped key and
        // creates a new one.
        getKeyStore(context).clearAll();
        clearInstance();
    }

    /**
     * Returns the master key storage.
     *
     * @param context
     *            The application context
     * @return A {@code MasterKeyStore} instance
     */
    private static synchronized MasterKeyStore getKeyStore(Context context)
    {
        return MasterKeyStoreFactory.getInstance(context);
    }

    /**
     * Clears the singleton instance of {@code MasterKeyManager}.
     */
    public static synchronized void clearInstance()
    {
        // Zeroes the in-memory wrapping key before dropping the singleton.
        if (instance != null)
        {
            instance.clearMasterKey();
            instance = null;
        }
    }

    /**
     * Decrypts a string using the master key.
     *
     * @param base64EncodedAndEncryptedString
     *            A non-null, Base-64 encoded and encrypted string
     * @return The decrypted string or null if the decrypted byte array is null.
     *         The plaintext byte array will be converted into a string with the
     *         default charset.
     */
    public String decryptString(String base64EncodedAndEncryptedString)
    {
        String plaintext = null;

        lock2();
        {
            byte[] key=null;
            try
            {
                // Only the key lookup runs under the lock; decryption runs after it is released.
                if (isKeyLoaded() && null != base64EncodedAndEncryptedString)
                {
                    key = getMasterKey();
                }
            } finally {
                unlock2();
            }

            // A null or empty result from getMasterKey (nothing stored, or unwrap failed) skips
            // decryption, and null is returned.
            if (key != null && key.length > 0)
            {
                try
                {
                    // A decode failure inside decryptStringBytes yields an empty array, so this
                    // returns an empty string rather than null.
                    byte[] plaintextBytes = decryptStringBytes(base64EncodedAndEncryptedString, key);
                    if (plaintextBytes != null)
                        plaintext = new String(plaintextBytes);
                }
                catch (Exception e)
                {
                    Logger.error(TAG, "Decode and Decrypt String failed");
                }
            }
        }

        return plaintext;
    }

    /**
     * Decrypts a string into a byte array using the master key.
     *
     * @param base64EncodedAndEncryptedString
     *            A non-null, Base 64 encoded and encrypted string
     * @return The decrypted byte array or null if the master key is not loaded.
     */
    public byte[] decryptToBytes(String base64EncodedAndEncryptedString)
    {
        byte[] decryptedBytes = null;

        lock2();
        {
            byte [] key = null;
            try
            {
                if (this.isKeyLoaded())
                {
                    key = getMasterKey();
                }
                else
                    return decryptedBytes;
            } finally {
                unlock2();
            }

            if (key != null)
            {
                // A null input returns null without an attempt.
                decryptedBytes = decryptStringBytes(base64EncodedAndEncryptedString, key);
            }
        }
        return decryptedBytes;
    }

    /**
     * Decrypts a file using the master key.
     *
     * @param inFile
     *            A non-null {@link File} to decrypt
     * @param outFile
     *            A non-null {@link File} to store the decrypted file
     */
    public void decryptFile(File inFile, File outFile)
    {
        lock2();
        byte[] key=null;
        try
        {
            if (!this.isKeyLoaded())
            {
                Logger.debug(TAG, "DecryptFileFailed - Reinitialize MasterKeyManager");
                return;
            }
            key = getMasterKey();
        } finally {
            unlock2();
        }

        // Runs outside the lock with the key copied out under it.
        getCryptUtil().decryptFile(inFile, outFile, key);
    }

    public void decryptFileWithString(File inFile, File outFile)
    {
        lock2();
        try
        {
            if (!this.isKeyLoaded())
            {
                Logger.debug(TAG, "DecryptFileFailed - Reinitialize MasterKeyManager");
                return;
            }
            // The raw key bytes are passed as a string built with the default charset.
            getCryptUtil().cipherFile(inFile, outFile, new String(getMasterKey()), OpenSSLCryptUtil.MODE_DECRYPT);
        } finally {
            unlock2();
        }

    }

    /**
     * @param encryptedFile
     *            encrypted file to read key and IV from.
     * @return decrypted key and IV from header of encrypted file.
     */
    public byte[] getFileKeyAndIv(File encryptedFile)
    {
        lock2();
        try
        {
            if (!this.isKeyLoaded())
            {
                Logger.debug(TAG, "GetFileKeyAndIV Failed - Reinitialize MasterKeyManager");
                return null;
            }

            // Returns null when no key is loaded, or when the store cannot be unwrapped.
            return getCryptUtil().getFileKeyAndIV(encryptedFile, getMasterKey());
        } finally {
            unlock2();
        }
    }

    /* Helper method */
    private static byte[] decryptStringBytes(String base64EncodedAndEncryptedString, byte[] key)
    {
        byte[] plaintextBytes = null;

        if (null != base64EncodedAndEncryptedString && null != key && key.length != 0)
        {
            try
            {
                plaintextBytes = getCryptUtil().decodeAndDecryptByte(base64EncodedAndEncryptedString, key);
                // A null result is reported twice: once with a fixed message, once with the
                // utility's last error.
                if (plaintextBytes == null)
                {
                    reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, "Decrypt byte returns null");
                    reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
                            getCryptUtil().getErrorMsg());
                }

            } catch (Exception e)
            {
                Logger.error(TAG, "Decode and Decrypt Byte failed.");
                // An exception gives an empty array rather than null, so callers can tell it apart
                // from a null result.
                plaintextBytes = new byte[0];
            }
        }

        return plaintextBytes;
    }

    private static String decryptWithString(String base64EncodedAndEncryptedString, String key)
    {
        if (null != base64EncodedAndEncryptedString && null != key && key.length() != 0)
        {
            return getCryptUtil().decodeAndDecryptString(base64EncodedAndEncryptedString, key);
        }
        return null;
    }

    /**
     * Encrypts a string with the master key.
     *
     * @param data
     *            A plaintext string to encrypt
     * @return The Base-64 encoded and encrypted string or null if the key wasn't loaded
     */
    public String encryptString(String data)
    {
        String base64EncodedAndEncryptedString = null;
        lock2();
        try
        {
            if (this.isKeyLoaded())
            {
                byte[] key = getMasterKey();
                // A null data argument throws NullPointerException here. The bytes use the default
                // charset.
                base64EncodedAndEncryptedString = encryptBytesWithKey(data.getBytes(), key);
            }
        } finally {
            unlock2();
        }

        return base64EncodedAndEncryptedString;
    }

    /**
     * Encrypts a byte array with the master key.
     *
     * @param plaintextBytes
     *            The plaintext bytes to encrypt
     * @return The Base-64 encoded and encrypted string
     */
    public String encryptBytesToString(byte[] plaintextBytes)
    {
        String base64EncodedAndEncryptedString = null;
        lock2();
        {
            try
            {
                if (this.isKeyLoaded())
                {
                    byte[] key = getMasterKey();

                    base64EncodedAndEncryptedString = encryptBytesToBase64(plaintextBytes, key);

                }
            } finally {
                unlock2();
            }

        }
        return base64EncodedAndEncryptedString;
    }

    public String encryptStringToBase64(String data)
    {
        // Unlike encryptString, this takes no lock of its own; getMasterKey locks internally.
        if (data == null)
            return null;

        byte[] plaintextBytes = data.getBytes();
        // Null when nothing is stored or unwrap fails, and then the result is null.
        byte[] key = getMasterKey();

        return encryptBytesToBase64(plaintextBytes, key);
    }

    /**
     * Encrypts a file using the master key.
     *
     * @param inFile
     *            A non-null {@link File} to encrypt
     * @param outFile
     *            A non-null {@link File} to store the encrypted file
     */
    public void encryptFile(File inFile, File outFile)
    {
        if (!this.isKeyLoaded())
        {
            Logger.debug(TAG, "EncryptFileFailed - Reinitialize MasterKeyManager");
            return;
        }
        getCryptUtil().encryptFile(inFile, outFile);
    }

    public void encryptFileWithString(File inFile, File outFile)
    {
        lock2();
        try
        {
            if (!this.isKeyLoaded())
            {
                Logger.debug(TAG, "Encrypt file failed - reinitialize MasterKeyManager");
                return;
            }

            // The key is handed over as a default-charset string, matching decryptFileWithString.
            getCryptUtil().cipherFile(inFile, outFile, new String(getMasterKey()), OpenSSLCryptUtil.MODE_ENCRYPT);
        } finally {
            unlock2();
        }
    }

    /**
     * Decrypt provided string by using decoded master key to compare with given
     * base64EncodedAndEncryptedString. The string must be base64 encoded.
     *
     * @param base64EncodedString
     *            value for comparison
     * @return true if encoded base64EncodedAndEncryptedString matches to
     *         decoded master key.
     */
    public boolean verifyString(String base64EncodedString)
    {
        boolean isVerified = false;
        lock2();
        try
        {
            // False when no key is loaded.
            if (this.isKeyLoaded())
                if (getCryptUtil().verify(base64EncodedString, this.getMasterKey()))
                    isVerified = true;
        } finally {
            unlock2();
        }
        return isVerified;
    }

    /* Helper methods */
    private static String encryptBytesToBase64(byte[] plaintextBytes, byte[] decodedKey)
    {
        String base64EncodedAndEncryptedString = null;
        // Null or empty input or key gives null without calling the encryptor.
        if (null != plaintextBytes && null != decodedKey && decodedKey.length != 0)
        {
            byte[] blob = getCryptUtil().encryptByte(plaintextBytes, decodedKey);
            base64EncodedAndEncryptedString = Base64.encodeToString(blob, Base64.DEFAULT);
        }
        return base64EncodedAndEncryptedString;
    }

    private static String encryptBytesWithKey(byte[] plaintextBytes, byte[] encodedKey)
    {
        String base64EncodedAndEncryptedString = null;
        if (null != plaintextBytes && null != encodedKey && encodedKey.length != 0)
        {
            byte[] blob = getCryptUtil().encryptByte(plaintextBytes, encodedKey);
            base64EncodedAndEncryptedString = Base64.encodeToString(blob, Base64.DEFAULT);
        }
        return base64EncodedAndEncryptedString;
    }

    public void createKeyStore()
    {
        if (!this.isKeyLoaded())
        {
            Logger.debug(TAG, "createKeyStore failed - Reinitialize MasterKeyManager");
            return;
        }
        // Passes the unwrapped raw key, not the wrapping key held in the field.
        getCryptUtil().createKeyStore(getMasterKey());
    }

    /**
     * This method generates a new master encryption key and stores it in the
     * keystore, encrypted by a key derived with PBKDF2 from the passcode. The
     * passcode is not permanently stored on the device.
     *
     * Unlike {@link #createKeyWithSalt(byte[], String)}, this method ignores
     * the salt and always derives the wrapping key with a freshly generated
     * PBKDF2 salt. It should be used with caution.
     *
     * @param passcode
     *            The passcode, from which the encryption key will be derived
     */
    private void createMasterKey (byte[] passcode)
    {
        lock2();
        {
            try
            {
                // The local masterKey is the new random 32-byte master key and shadows the field.
                // The field receives the wrapping key.
                byte[] masterKey = RandomGenerator.generateRandomBytes(keyLength);
                this.masterKey = null;
                try
                {
                    // forceUpdate writes a fresh salt, which the next derivation from the same
                    // passcode will read back.
                    this.masterKey = generatePbkdf2Key(passcode, true);
                }
                catch (Exception e)
                {
                    Logger.error("There was an error generating a key.", e);
                }
                if (this.isKeyLoaded())
                {
                    // Marks the store as version 2 so upgradeKey leaves it alone.
                    store.setKeystoreVersion(2);
                    storeEncryptedKey(masterKey);
                    Logger.verbose(TAG, "SITH: Master key created successfully");
                }
                else
                {
                    // If derivation failed nothing is stored, and the singleton is dropped so it
                    // is rebuilt later.
                    clearMasterKey();
                    instance = null;
                }
            } finally {
                unlock2();
            }

        }
    }

    /**
     * This method generates a new master encryption key using PBKDF2
     * derivation, and stores it in the keystore, encrypted by the generated key
     * above. This method requires a passcode, which will be considered temporal
     * (deprecated) and not permanently stored on the device.
     *
     * @param passcode
     *            The passcode, from which the encryption key will be derived
     * @param salt
     *            The salt for PBKDF2, which will be stored permanently
     *            (deprecated)
     */
    @Deprecated
    private void createKeyWithSalt(byte[] passcode, String salt)
    {
        lock2();
        {
            try
            {
                byte[] masterKey = RandomGenerator.generateRandomBytes(keyLength);
                this.masterKey = null;
                try
                {
                    // Uses the legacy salt blob, which creates the stored vector if it is empty.
                    this.masterKey = deriveKey(passcode, salt);
                }
                catch (Exception e)
                {
                    Logger.error("There was an error initializing MasterKeyManager", e);
                }
                if (this.isKeyLoaded())
                {
                    store.setKeystoreVersion(2);
                    // Wraps the random key under the field just derived and persists it.
                    storeEncryptedKey(masterKey);
                } else
                {
                    clearMasterKey();
                    instance = null;
                }
            } finally {
                unlock2();
            }

        }
    }

    /**
     * This method takes the given rawMasterKey and encrypts it using the
     * current master key. The encrypted key is then Base64 encoded and stored
     * in the keystore. IMPORTANT! This method will not check if the existing
     * key is valid. Use with care.
     *
     * @param rawMasterKey
     *            The raw byte array of the master key
     */
    private void storeEncryptedKey(byte[] rawMasterKey)
    {
        // Wraps with the field, so the field must already hold the intended wrapping key.
        byte[] actualEncrypted = getCryptUtil().aesWrapKey(masterKey, rawMasterKey);
        String base64EncodedAndEncryptedKey = Base64.encodeToString(actualEncrypted, Base64.DEFAULT);

        // The result is still written even when empty, so an empty encoding replaces the stored
        // key.
        if (TextUtils.isEmpty(base64EncodedAndEncryptedKey))
        {
            reportError(PreferenceErrorListener.PreferenceErrorCode.ENCRYPTION_FAIL, "Encrypt MK returns null. " + getCryptUtil().getErrorMsg());
        }

        store.setMasterEncryptionKey(base64EncodedAndEncryptedKey);
    }

    /**
     * The master key encrypted with a password-generated PBKDF2 master base key
     * is decrypted based on the passcode entered by the user. IMPORTANT! This
     * method will not check if the existing key is valid. Use with care.
     */
    protected byte[] getMasterKey()
    {
        lock2();
        try
        {
            // Only null counts as absent here. An empty string goes on to unwrap and fail.
            String base64Key = getWrappedKey();

            if (base64Key == null)
            {
                return null;
            }

            byte[] wrappedMasterKey = Base64.decode(base64Key, Base64.DEFAULT);
            // Each call unwraps again, so a change of the field takes effect on the next call.
            byte[] rawMasterKey = getCryptUtil().aesUnwrapKey(masterKey, wrappedMasterKey);

            if (rawMasterKey == null)
            {
                // Reported twice, as in decryptStringBytes.
                reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, "MK decryption returns null");
                reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
                        getCryptUtil().getErrorMsg());
            }

            return rawMasterKey;
        } finally {
            unlock2();
        }
    }

    /**
     * The external cryptography utility for encrypting and decrypting.
     */
    public static synchronized OpenSSLCryptUtil getCryptUtil()
    {
        // Lazily taken once and then shared by all instances; the lock used throughout also comes
        // from it.
        if (cryptUtil == null)
        {
            cryptUtil = OpenSSLCryptUtil.getInstance();
        }
        return cryptUtil;
    }

    /**
     * Returns the key derived from string but not store or set it as the
     * current key.
     *
     * @param password
     *            The string for key derivation
     * @param salt
     *            The salt for key derivation (deprecated)
     * @return The raw byte array of the derived key
     * @throws NoSuchAlgorithmException
     *             If the algorithm doesn't exist
     * @throws InvalidKeySpecException
     *             If the derived key isn't valid
     */
    protected byte[] deriveKey(byte[] password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        lock2();
        try
        {
            // The salt is the legacy blob built from the salt string and the stored vector, not
            // the stored salt.
            return OpenSSLCryptUtil.getInstance().generateDerivedKey(password, deriveLegacyKey(salt), pbkdf2Iterations);
        } finally {
            unlock2();
        }

    }

    /**
     * Safe to use string. This method returns the key derived from string but
     * not store or set it as the current key.
     *
     * @param password
     *            The string for key derivation
     * @return The raw byte array of the derived key
     * @throws NoSuchAlgorithmException
     *             If the algorithm doesn't exist
     * @throws InvalidKeySpecException
     *             If the derived key isn't valid
     */
    protected byte[] deriveKeyFromString(String password) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Uses the stored salt without replacing it, so the same string always gives the same key
        // until the salt changes.
        return generatePbkdf2Key(password.getBytes(), false);
    }

    /**
     * Returns the key derived from passcode but not store or set it as the
     * current key. If salt is in keystore, it will be use
     *
     * @param passCode
     *            The passcode for key derivation
     * @return The raw byte array of the derived key
     * @throws NoSuchAlgorithmException
     *             If the algorithm doesn't exist
     * @throws InvalidKeySpecException
     *             If the derived key isn't valid
     */
    protected byte[] deriveKeyFromPasscode(byte[] passCode) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        return generatePbkdf2Key(passCode, false);
    }

    /**
     * Returns the key generated for passcode If salt is in keystore, it will be
     * use.
     *
     * @param passCode
     *            The passcode for key derivation
     * @return The raw byte array of the derived key
     * @throws NoSuchAlgorithmException
     *             If the algorithm doesn't exist
     * @throws InvalidKeySpecException
     *             If the derived key isn't valid
     */
    protected byte[] generatePbkdf2Key(byte[] passCode, boolean forceUpdate) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        lock2();
        byte[] masterKey = null;
        try
        {
            // The salt comes from the store, or is newly made and stored when forced or missing.
            masterKey = OpenSSLCryptUtil.getInstance().generateDerivedKey(passCode, getSalt(forceUpdate), pbkdf2Iterations);
            if (masterKey == null)
                reportError(PreferenceErrorListener.PreferenceErrorCode.UNEXPECTED_NULL_VALUE, "genPBKDF2 returns null");
        } finally {
            unlock2();
        }
        return masterKey;
    }

    /**
     * Re-wraps the master key from the legacy salted passcode derivation with
     * the current passcode derivation and clears the legacy vector on success.
     * Returns true if there is no legacy salt or the migration succeeded.
     */
    public boolean resetPasscode(byte[] oldPasscode, String oldsalt)
    {
        lock2();
        try
        {
            // A store with no legacy vector needs no reset and counts as success.
            if (!hasLegacySalt())
               return true;

            try
            {
                byte[] derivedKey = deriveKey(oldPasscode, oldsalt);
                DerivedKey key = new DerivedKey(derivedKey);
                if (key.isValid())
                {
                    masterKey = derivedKey;
                    // The plain passcode derivation with the current stored salt becomes the new
                    // wrapping key.
                    byte[] masterKeyWithNewPasscode = deriveKeyFromPasscode(oldPasscode);
                    // Only a rewrap accepted by the hash check leads on to clearing the vector.
                    if (updateKeyIfValid(derivedKey, masterKeyWithNewPasscode))
                    {
                        // Clearing the vector is what makes later calls return early at the
                        // hasLegacySalt check.
                        store.clearVector();
                        return true;
                    }
                }
            } catch (NoSuchAlgorithmException e)
            {
                Logger.error("There was an error with the encryption algorithm", e);
            } catch (InvalidKeySpecException e)
            {
                Logger.error("Invalid Key Specification", e);
            }

            return false;

        } finally {
            unlock2();
        }
    }

    /**
     * Builds the legacy salt blob from the given string and the stored vector.
     *
     * @param password
     *            The password string
     * @return A byte array used as the legacy salt
     */
    @Deprecated
    private byte[] deriveLegacyKey(String password)
    {
        // Reading the legacy salt creates and stores a vector when none exists, so any legacy
        // derivation makes hasLegacySalt true.
        return buildLegacyBlob(password, getOrCreateLegacySalt(), "LEGACY_IV_PLACEHOLDER");
    }

    /**
     * Returns the salt for encrypted keystore's master key.
     *
     * @param forceUpdate
     *            Forcefully updates the existing salt with new properties
     * @return The salt as bytes
     */
    private byte[] getSalt(boolean forceUpdate)
    {
        byte[] salt = Base64.decode(store.getKonamiCode(), Base64.DEFAULT);
        // forceUpdate or an empty stored salt both lead to a new salt being stored, replacing any
        // earlier one.
        if (forceUpdate || salt.length == 0)
        {
            salt = generateSalt();
            storeSalt(salt);
        }
        return salt;
    }

    /**
     * Checks whether or not there's a master key stored in {@code context}'s
     * {@link MasterKeyStore}. This Key is probably encrypted.
     *
     * @param context
     *            The context for the {@link MasterKeyStore}
     * @return True if the master encryption key is stored
     */
    protected static boolean isKeyStored(Context context)
    {
        // Empty counts as not stored.
        return !TextUtils.isEmpty(getKeyStore(context).getMasterEncryptionKey());
    }

    /**
     * Whether the master key is loaded (isKeyLoaded), under the name the SDK context uses.
     */
    public boolean isInitialized()
    {
        return isKeyLoaded();
    }

    /**
     * Returns true if the key is currently loaded in memory.
     */
    public boolean isKeyLoaded()
    {
        lock2();
        try
        {
            // Only checks that a non-empty wrapping key is in memory, not that it opens the store;
            // isKeyValid does that.
            return null != this.masterKey && masterKey.length > 0;
        } finally {
            unlock2();
        }
    }

    /**
     * Returns an alias to be used for the key.
     *
     * @return A string representing the key's alias
     */
    public static String getKeyAlias()
    {
        return "master_encryption_key";
    }

    @Deprecated
    private static byte[] buildLegacyBlob(String initialSecret, byte[] unpaddedSalt, String unpaddedIV)
    {
        byte[] returnKey = new byte[0];

        try
        {
            // Encoding with an explicit UTF-8 makes the blob independent of the device's default
            // charset.
            byte[] paddedSecret = initialSecret.getBytes("UTF-8");
            byte[] paddedSalt = unpaddedSalt;
            byte[] paddedIV = unpaddedIV.getBytes("UTF-8");

            ByteArrayOutputStream concatenated = new ByteArrayOutputStream();
            // Each part is limited: 11 bytes of secret, 11 of salt, 10 of the fixed string. With
            // parts longer than that, the blob is 11 + 11 + 10 = 32 bytes.
            writePadded(concatenated, paddedSecret, 11);
            writePadded(concatenated, paddedSalt, 11);
            writePadded(concatenated, paddedIV, 10);

            returnKey = concatenated.toByteArray();
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error("There was an error initializing MasterKeyManager", e);
        }
        return returnKey;
    }

    /**
     * Generates a new, random salt.
     *
     * @return A byte array with the random salt
     */
    private static byte[] generateSalt()
    {
        byte[] returnKey = new byte[0];
        try
        {
            // 64 random bytes go through writePadded with a limit of 32, so the stored salt is the
            // first 32 of them.
            byte[] sephirothSecret = OpenSSLCryptUtil.getInstance().generateRandomBytes(64, null);
            ByteArrayOutputStream concatenated = new ByteArrayOutputStream();
            writePadded(concatenated, sephirothSecret, 32);

            returnKey = concatenated.toByteArray();
        }
        catch (Exception e)
        {
            Logger.error("There was an error initializing MasterKeyManager", e);
        }
        return returnKey;
    }

    private static void writePadded(ByteArrayOutputStream writeTo, byte[] data, int expectedLength)
    {
        if (data.length <= expectedLength)
        {
            writeTo.write(data, 0, data.length);
            for (int i = data.length; i < 10; i++)
            {
                writeTo.write(i | 0x82);
            }
        }
        else
        {
            // Longer input is cut to expectedLength; for example, 64 bytes with a limit of 32
            // keeps the first 32.
            writeTo.write(data, 0, expectedLength);
        }
    }

    private byte[] getOrCreateLegacySalt()
    {
        String stringedSecret = store.getVector();
        byte[] secretBytes;
        // An empty vector gets 32 new random bytes, persisted before use, so later derivations
        // read the same bytes.
        if (stringedSecret.length() == 0)
        {
            secretBytes = OpenSSLCryptUtil.getInstance().generateRandomBytes(32, null);
            stringedSecret = Base64.encodeToString(secretBytes, Base64.DEFAULT);

            store.setVector(stringedSecret);
        }
        else
            secretBytes = Base64.decode(stringedSecret, Base64.DEFAULT);
        return secretBytes;
    }

    protected boolean hasLegacySalt()
    {
        // Null and empty both mean no legacy salt.
        return store.getVector() != null && store.getVector().length() > 0;
    }

    /**
     * Stores the salt under the konami code key.
     *
     * @param newKonamiCode
     *            The salt to use as a konami code
     */
    private void storeSalt(byte[] newKonamiCode)
    {
        String base64KonamiCode = Base64.encodeToString(newKonamiCode, Base64.DEFAULT);
        store.setKonamiCode(base64KonamiCode);
    }

    /**
     * Schedules the Escrow Service to run
     *
     * Submits the task for execution.
     * @param keyManager a {@link MasterKeyManager} based instance that can
     * be escrowed.
     */
    public static boolean scheduleEscrow(@NonNull MasterKeyManager keyManager)
    {
        boolean scheduled = false;
        // Nothing is posted when no key is loaded, and the method returns false.
        if (null != keyManager && keyManager.isKeyLoaded())
        {
            EscrowRunner escrower = new EscrowRunner(keyManager);

            DefaultTaskQueue.post(escrower);

            scheduled = true;
        }

        return scheduled;
    }

    /**
     * Schedules the singleton {@link MasterKeyManager} instance to run
     * an Escrow Service.
     *
     * @see #scheduleEscrow(MasterKeyManager)
     */
    public static boolean scheduleEscrowForInstance()
    {
        // Passes the static singleton, which may be null; that returns false.
        return scheduleEscrow(instance);
    }

    private static class EscrowRunner implements Runnable
    {
        private final MasterKeyManager manager;

        EscrowRunner(MasterKeyManager manager)
        {
            this.manager = manager;
        }

        @Override
        public void run()
        {
            // Takes the same lock as the manager so the check does not run during a key change.
            manager.lock2();
            try
            {
                // Verify that the key is loaded before performing these operations.
                if (manager.isKeyLoaded()) {
                    // The escrow flag follows the subclass hash check on the wrapping key in
                    // memory.
                    boolean isKeyValid = manager.isKeyValid();
                    manager.setEscrowFlag(isKeyValid);
                }
            } finally {
                manager.unlock2();
            }
        }
    }

    private void setEscrowFlag(boolean status) {
        store.setKeyIsEscrowed(status);
    }

    public boolean isEscrowEnabled()
    {
        return store.isKeyIsEscrowed();
    }

    public boolean isKeyValid()
    {
        lock2();
        try
        {
            // Null in memory is invalid without asking the subclass.
            return this.masterKey != null &&
                    verifyKeyHash(Base64.encodeToString(masterKey, Base64.DEFAULT));
        } finally {
            unlock2();
        }

    }

    protected void setMasterKey(byte[] masterKey)
    {
        lock2();
        try
        {
            // Stores the caller's array as given, so clearMasterKey later zeroes that same array.
            this.masterKey = masterKey;
        } finally {
            unlock2();
        }
    }

    protected void setMasterKeyFromString(String masterKey)
    {
        lock2();
        try
        {
            // Default-charset bytes of the string become the wrapping key.
            this.masterKey = masterKey.getBytes();
        } finally {
            unlock2();
        }
    }

    public String getMasterKeyEncoded()
    {
        lock2();
        try
        {
            if (this.masterKey == null)
                return null;
            else
                return Base64.encodeToString(this.masterKey, Base64.DEFAULT);
        } finally {
            unlock2();
        }
    }

    public void clearMasterKey()
    {
        lock2();
        try
        {
            if (this.masterKey == null)
                return;
            // Zeroed before the reference is dropped, so any other holder of the same array sees
            // zeros.
            Arrays.fill(this.masterKey, (byte) 0);
            this.masterKey = null;
        } finally {
            unlock2();
        }
    }

    public boolean verifyPasscodeHmac(Context context, byte[] passcode, String salt, byte[] message, String messageHmacEncoded)
    {
        // Null or empty inputs fail fast without deriving a key.
        if ((message == null) || (message.length <= 0) || (passcode == null) || (TextUtils.isEmpty(messageHmacEncoded)))
            return false;

        byte[] derivedKey = null;
        String wrappedKey = null;
        lock2();
        try
        {
            // The legacy-salt derivation may create the stored vector as a side effect.
            derivedKey = deriveKey(passcode, salt);

            if ((derivedKey == null) || (derivedKey.length <= 0))
                return false;

            wrappedKey = getWrappedKey();
        }
        catch (Exception e)
        {
            Logger.error(TAG, "Failure in validation.");
            return false;
        }
        finally
        {
            unlock2();
        }

        if (TextUtils.isEmpty(wrappedKey))
            return false;

        byte[] encryptedHmacBytes = Base64.decode(wrappedKey, Base64.DEFAULT);
        // The stored wrapped key is unwrapped with the salted derivation, and its bytes are taken
        // as the HMAC key string.
        byte[] decryptedHmacBytes = getCryptUtil().aesUnwrapKey(derivedKey, encryptedHmacBytes);

        if ((decryptedHmacBytes == null) || (decryptedHmacBytes.length <= 0))
            return false;

        String decryptedHmacEncoded = new String(decryptedHmacBytes);
        byte[] hmac = getCryptUtil().generateHMACSHA256(message, decryptedHmacEncoded.getBytes());

        if ((hmac != null) && (hmac.length > 0))
        {
            String decodedhmac = new String(hmac);
            // Compares the string forms of the computed and given HMAC.
            return messageHmacEncoded.equals(decodedhmac);
        }

        return false;
    }

    /**
     * The subclass's Base64 key, used as a fallback wrapping key and by recoverMasterKey. It may
     * be null.
     */
    public abstract String getStoredEncodedKey();

    /**
     * Validates hash of master key encrypted with passcode string.
     *
     * @return true if the hash of the given Base64 master key is valid
     */
    public abstract boolean verifyKeyHash(String masterKeyStringBase64);

    /**
     * Decrypts raw bytes using the master key
     * @param rawData A byte array to decrypt
     * @return A decrypted byte array
     */
    public byte[] decryptRawBytes(byte[] rawData){
        byte[] decryptedBytes = null;

        lock2();
        byte[] key = null;
        try
        {
            // A null input or unloaded key returns null without decrypting.
            if (this.isKeyLoaded() && rawData != null)
            {
                key = getMasterKey();
            }
            else
                return decryptedBytes;
        } finally {
            unlock2();
        }

        if (key != null && key.length > 0)
        {
            try
            {
                // Exceptions are logged, and the result stays null.
                decryptedBytes = OpenSSLCryptUtil.getInstance().decryptByte(rawData, key);
            }
            catch (Exception e)
            {
                Logger.error(TAG, "Decrypt bytes failed");
            }
        }

        return decryptedBytes;
    }

    /**
     * Encrypts raw bytes using the master key
     * @param rawData A byte array to encrypt.
     * @return A encrypted byte array
     */
    public byte[] encryptRawBytes(byte[] rawData){
        byte[] encryptedBytes = null;

        lock2();
        byte [] key = null;
        try
        {
            if (this.isKeyLoaded() && rawData != null)
                key = getMasterKey();

            else
                return encryptedBytes;
        } finally {
            unlock2();
        }


        if (key != null && key.length > 0)
        {
            try
            {
                encryptedBytes = OpenSSLCryptUtil.getInstance().encryptByte(rawData, key);
            }
            catch (Exception e)
            {
                Logger.error(TAG, "Encrypt bytes failed");
            }
        }

        return encryptedBytes;
    }


    /**
     * Takes an input file and computes the hash using the desired patterned algorithm
     * @param inFile
     * @param algorithm
     * @return returns a hash byte[] or null
     */
    public byte[] hashFile(File inFile, OpenSSLHashAlgorithms algorithm)
    {
        // A null or missing file gives null without calling the hasher.
        if(inFile == null || !inFile.exists())
            return null;

        return getCryptUtil().generateFileHash(inFile, algorithm);
    }

    private static void reportError(final PreferenceErrorListener.PreferenceErrorCode errorCode, final String... errorLogs)
    {
        Logger.debug(TAG, "failure reported from secure pref code = " + errorCode.name());

        // Errors only reach a listener when the application class implements
        // PreferenceErrorListener.
        if (appContext instanceof PreferenceErrorListener)
            ((PreferenceErrorListener) appContext).onError(errorCode, errorLogs);
        else
            Logger.warning(TAG, "application class need to implement PreferenceErrorListener");
    }

    /**
     * Classifies a derived key by whether it unwraps the stored key. Building one can report
     * errors and can rewrap the store.
     */
    class DerivedKey
    {
        private final int STATE_NONE    = 0;
        private final int STATE_LEGACY  = 1;
        private final int STATE_CURRENT = 2;

        private int state = STATE_NONE;

        DerivedKey(byte[] derivedKey)
        {
            // With nothing stored, no key is valid.
            if(getWrappedKey() == null)
            {
                state = STATE_NONE;
                return;
            }

            byte[] encryptedWrappedMasterKeyBytes = Base64.decode(getWrappedKey(), Base64.DEFAULT);
            byte[] decryptedWrappedMasterKeyBytes = getCryptUtil().aesUnwrapKey(derivedKey, encryptedWrappedMasterKeyBytes);

            // 32 matches keyLength, the size of the random master key.
            if ((decryptedWrappedMasterKeyBytes != null) && (decryptedWrappedMasterKeyBytes.length == 32))
            {
                state = STATE_CURRENT;
            }
            else
            {
                // The legacy form is the derived bytes round-tripped through a default-charset
                // string.
                byte[] tDerivedKey = new String(derivedKey).getBytes();
                byte[] decryptedWrappedMasterKeyBytesLegacy = getCryptUtil().aesUnwrapKey(tDerivedKey, encryptedWrappedMasterKeyBytes);

                if ((decryptedWrappedMasterKeyBytesLegacy != null) && (decryptedWrappedMasterKeyBytesLegacy.length == 32))
                {
                    // Legacy key: re-wrap with the current derived key, keeping the loaded master key
                    state = STATE_LEGACY;
                    // The field is swapped to the legacy key so updateKeyIfValid can unwrap with
                    // it, then restored. The store ends up wrapped under derivedKey if the hash
                    // check accepts it.
                    final byte[] key = masterKey;
                    masterKey = tDerivedKey;
                    updateKeyIfValid(masterKey, derivedKey);
                    masterKey = key;
                }
                else
                {
                    // A null unwrap and a wrong length are reported as different error codes.
                    if (decryptedWrappedMasterKeyBytesLegacy == null)
                        MasterKeyManager.reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, "DK is not current");
                    else if (decryptedWrappedMasterKeyBytesLegacy.length != 32)
                        MasterKeyManager.reportError(PreferenceErrorListener.PreferenceErrorCode.WRONG_PASSCODE, "Decrypt successfully. Length: " + decryptedWrappedMasterKeyBytesLegacy.length + " is not expected");

                    state = STATE_NONE;
                }
            }
        }


        boolean isValid()
        {
            return state != STATE_NONE;
        }
    }

    /**
     * Checks for an old master key, and upgrades it if necessary
     * @param newPasscode - new PIN
     * @param oldSalt - salt (if exists)
     */
    public synchronized void upgradeKey(byte[] newPasscode, String oldSalt)
    {
        // An empty store has nothing to upgrade and keeps its version unset.
        if(store.getMasterEncryptionKey() == null)
            return ;

        // Keystore version 2 needs no upgrade.
        if(store.getKeystoreVersion() == 2)
            return;

        // Only version 1 is converted.
        if (store.getKeystoreVersion() == 1) {
            //upgrade if only keystore version is 1
            List<byte[]> derivedKeys = new ArrayList<>();
            // Candidate salts are tried in order: the stored salt, then the legacy blob.
            derivedKeys.add(getSalt(false));

            // The legacy blob is only tried when a salt string is given.
            if (oldSalt != null)
                derivedKeys.add(deriveLegacyKey(oldSalt));

            byte[] derivedKey = null;

            // Try each candidate salt until the wrapped master key decrypts to a 32-byte key.
            for (byte[] containedKey : derivedKeys) {

                // Version 1 keys come from the legacy PBKDF2 variant and are read with
                // decryptStringBytes, not unwrapKey.
                byte[] tDerivedKey = getCryptUtil().generateLegacyPbkdf2Key(newPasscode, containedKey, pbkdf2Iterations);
                derivedKey = decryptStringBytes(getWrappedKey(), tDerivedKey);

                // A 32-byte result is taken as the master key. Otherwise the last candidate's
                // result is kept.
                if (derivedKey != null && derivedKey.length == 32) {
                    break;
                }
            }

            // Returning here leaves the version at 1, so the upgrade is tried again on the next
            // construction.
            if (derivedKey == null) {
                Logger.error("Fail to upgrade MasterKeyManager");
                return;
            }

            // The new wrapping key uses the current PBKDF2 and the stored salt, matching
            // deriveKeyFromPasscode.
            byte[] key = getCryptUtil().generateDerivedKey(newPasscode, getSalt(false), pbkdf2Iterations);
            // If the subclass rejects the new key, the store is left unchanged at version 1 and
            // escrow is marked off.
            if (!verifyKeyHash(Base64.encodeToString(key, Base64.DEFAULT))) {
                setEscrowFlag(false);
                return;
            }
            setEscrowFlag(true);

            // A null wrap also leaves version 1 in place.
            byte[] wrappedKey = getCryptUtil().aesWrapKey(key, derivedKey);
            if (wrappedKey == null) {
                Logger.error("Failed to wrap key during onUpgrade");
                return;
            }
            store.setMasterEncryptionKey(Base64.encodeToString(wrappedKey, Base64.DEFAULT));
        }
        // Also reached for any version other than 1 or 2, which is then marked 2 without
        // conversion.
        store.setKeystoreVersion(2);
    }

    public interface Callable <T>
    {
        T invoke(MasterKeyManager manager);
    }

    /**
     * Runs the callable under the shared lock. Because the lock allows re-entry, the callable may
     * call the manager's locked methods.
     */
    public <T> T executeLocked(Callable<T> callable)
    {
        lock2();
        try
        {
            return callable.invoke(this);
        }
        finally
        {
            unlock2();
        }
    }

    /**
     * Re-wraps the loaded master key under the key derived from a new passcode
     * (SDKContextManager.rotateKey, while the context is unlocked). The new wrapping key passes the
     * same subclass hash check as in updateKeyIfValid. Without a loaded key, or when the loaded key
     * does not open the stored master key, nothing is written and the answer is false.
     */
    public boolean rotateKey(@NonNull byte[] newPasscode)
    {
        lock2();
        try
        {
            if (!isKeyLoaded() || getMasterKey() == null)
                return false;
            return updateKeyIfValid(masterKey, deriveKeyFromPasscode(newPasscode));
        }
        catch (NoSuchAlgorithmException | InvalidKeySpecException e)
        {
            Logger.error("not able to generate DK", e);
            return false;
        }
        finally
        {
            unlock2();
        }
    }

    /**
     * The SHA-256 digest (Base64) of the stored master key when the passcode opens it: the key
     * derived from the passcode under the stored salt (PBKDF2, the manager's 20000 iterations)
     * unwraps a 32-byte key. Null otherwise (no key or salt stored, a wrong passcode). It only
     * reads the store: no salt or key is made and nothing is re-wrapped, so a legacy-wrapped store
     * does not pass.
     */
    public static String getStoredKeyDigest(Context context, byte[] passcode)
    {
        if (passcode == null || passcode.length == 0)
            return null;
        MasterKeyStore keyStore = getKeyStore(context);
        String wrappedKey = keyStore.getMasterEncryptionKey();
        String salt = keyStore.getKonamiCode();
        if (TextUtils.isEmpty(wrappedKey) || TextUtils.isEmpty(salt))
            return null;
        byte[] saltBytes = Base64.decode(salt, Base64.DEFAULT);
        if (saltBytes.length == 0)
            return null;
        byte[] derivedKey = getCryptUtil().generateDerivedKey(passcode, saltBytes, 20000);
        if (derivedKey == null)
            return null;
        byte[] key = getCryptUtil().aesUnwrapKey(derivedKey, Base64.decode(wrappedKey, Base64.DEFAULT));
        Arrays.fill(derivedKey, (byte) 0);
        if (key == null)
            return null;
        try
        {
            if (key.length != 32)
                return null;
            return Base64.encodeToString(java.security.MessageDigest.getInstance("SHA-256").digest(key), Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
        finally
        {
            Arrays.fill(key, (byte) 0);
        }
    }
}
