/*
 * Keeps a 32-byte master key wrapped three ways in shared preferences and packages the wrapped
 * values into Token bundles. EP1 holds it encrypted under a salted, derived hash of the passcode.
 * EP2 holds it encrypted under a random secret joined with the Base64 SDK key from AWKeyUtils. The
 * MK_SALT entry holds it encrypted under a random escrow or wrap key. createTokenBundle and
 * createEncryptedTokenBundle write EP1 and then hand off to buildTokenBundle, which writes EP2,
 * the escrow wrap, auth data and version, and reads them back into a Token. The live store is the
 * prefs field: reset swaps it to a temporary file, load copies that file back into the default
 * preferences, and wipe discards it.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.keymanagement.AWKeyUtils;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.storage.PreferenceErrorListener;
import util.ErrorReporter;
import com.lanrilor.util.Logger;
import com.lanrilor.util.RandomGenerator;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DefaultTokenFactory implements TokenFactory {

    /**
     * Preference keys for the stored elements: EP1, EP2, the escrow/wrap-key wrap, RS1, auth type,
     * passcode salt, RS1-saving flag and version; save and clearPrefsForContext remove exactly
     * these eight.
     */
    private static final String PREF_EP1 = "κλειδί";
    private static final String PREF_EP2 = "ένδειξη";
    private static final String PREF_MK_SALT = "καταναλωτή";
    private static final String PREF_RS1 = "Rs1";
    private static final String PREF_AUTH_TYPE = "authType";
    private static final String PREF_SALT = "άλας";
    private static final String PREF_SAVE_RS1 = "saveRS1";
    private static final String PREF_TOKEN_VERSION = "token_version";
    /**
     * Private preferences file that reset makes the live store; load and wipe empty it.
     */
    public static final String TEMP_PREFS_NAME = "temp_unifiedpin";
    /**
     * Bundle keys of the buildTokenBundle result: the Token bundle, and the raw escrow key bytes
     * when one was made.
     */
    public static final String TOKEN_KEY_PREF = "token_key";
    public static final String ESCROW_KEY_PREF = "escrow_key";

    /**
     * Shared OpenSSL helper; all wrapping, unwrapping and key derivation here goes through it.
     */
    private final OpenSSLCryptUtil crypto;

    /**
     * Every getter and put reads or writes whichever store this points at, so values seen before
     * and after reset, wipe or load come from different files.
     */
    private SharedPreferences prefs;
    private final Context context;

    /** Caches the derived passcode hashes, keyed by passcode. */
    private final HashMap<byte[], String> passcodeCache = new HashMap<>();


    /**
     * Keeps the application context; later casts to UnifiedPinContext and
     * SDKContextHelper.InitSettings act on it, so the application object must implement those to
     * use the methods that cast.
     */
    public DefaultTokenFactory(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        OpenSSLCryptUtil fromContext = OpenSSLCryptUtil.getInstance();

        // Creates the OpenSSL singleton on first use; a load failure becomes
        // IllegalStateException, so construction fails instead of leaving crypto unset.
        if(fromContext == null) {
            try {
                OpenSSLCryptUtil.createInstance(this.context);
            } catch (OpenSSLLoadException e) {
                throw new IllegalStateException("could not load open ssl", e);
            }
            fromContext = OpenSSLCryptUtil.getInstance();
        }

        crypto = fromContext;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    @WorkerThread
    public synchronized Bundle createTokenBundle(byte[] p, AuthMetaData authType) {
        Bundle token;
        Logger.debug("SITH: ", "create EP'S called");

        // Tries to unwrap the existing master key from EP1; whenever that gives null (no EP1, a
        // failed unwrap or a length other than 32) a new random key is generated and EP1 is
        // overwritten with it.
        byte[] masterKey = decryptData(p);
        SharedPreferences.Editor editor = prefs.edit();
        if (null == masterKey) {
            masterKey = wrapNewKey(editor, p);
            editor.commit();
        }
        // Always requests an escrow key, so the returned bundle carries ESCROW_KEY_PREF.
        token = buildTokenBundle(masterKey, authType, true);
        return token;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Bundle createEncryptedTokenBundle(@NonNull byte[] previousPasscode, @NonNull byte[] previousMasterKey, AuthMetaData authType, boolean withEscrow) {
        Bundle token;
        Logger.debug("SITH: ", "re-create EP'S called");

        SharedPreferences.Editor editor = prefs.edit();
        // Re-wraps the caller's master key under the hash of the given passcode, so EP1 changes
        // while the key itself is kept; the key is used as given.
        String hashedPasscode = derivePasscodeHash(previousPasscode);
        String ep1 = encryptWithPassphrase(previousMasterKey, hashedPasscode);
        putEp1(editor, ep1);
        editor.commit();

        // With withEscrow false the MK_SALT entry keeps its old wrap and the bundle has no escrow
        // key.
        token = buildTokenBundle(previousMasterKey, authType, withEscrow);
        return token;
    }

    @SuppressLint("ApplySharedPref")
    @NonNull
    private Bundle buildTokenBundle(byte[] masterKeyBytes, AuthMetaData authType, boolean generateEscrowKey) {
        Bundle token;
        String s;
        Logger.debug("SITH: ", "createEP2AndEP3UsingP called, EP3 will be created =" + generateEscrowKey);

        SharedPreferences.Editor editor = prefs.edit();
        // Sized for its two possible entries: the Token bundle and the escrow key.
        token = new Bundle(2);

        // Generate and store a key if none is present
        if (!hasKey()) {
            // With no SDK key loaded, one is made from 32 random bytes cut to 32 Base64
            // characters; it must exist before EP2 is wrapped, because the EP2 passphrase and the
            // token's pbSalt both read it.
            byte[] rotationNewData = RandomGenerator.generateSecureRandomBytes(context, (byte) 32);
            byte[] rotationData = truncateBase64(rotationNewData, 32);
            AWKeyUtils.updateKey(rotationData, context);
        }

        // Wraps the master key into EP2 under a fresh secret plus the SDK key and returns the
        // secret, whose Base64 becomes the token's RS1; RS1 is stored only when saving is on.
        byte[] secret = storeNewMasterKey(editor, masterKeyBytes);
        s = Base64.encodeToString(secret, Base64.DEFAULT);
        if (isInitialized()) {
            putRs1(editor, s);
        }

        // generate escrow key
        if (generateEscrowKey) {
            // Escrow key: 32 random bytes reduced to 32 Base64 characters; it wraps the master key
            // into the MK_SALT entry, and the caller gets the raw key, which encodePassword needs
            // as a string to unwrap it.
            byte[] escrowKeyBytes = truncateBase64(RandomGenerator.generateSecureRandomBytes(context, (byte) 32), 32);
            putWrappedKey(editor, masterKeyBytes, escrowKeyBytes);
            token.putByteArray(ESCROW_KEY_PREF, escrowKeyBytes);
        }

        putAuthMetaData(editor, authType);
        // Version is the current UTC time in milliseconds, so each rebuild is newer for
        // Token.isNewerThan.
        putTokenVersion(editor, Token.currentTimeMillisUtc());
        editor.commit();

        // Read after the commit so a key created above is included. The Token constructor takes
        // RS1, version, EP1, EP2, mkSalt and pbSalt in that order; here mkSalt gets the passcode
        // salt and pbSalt the Base64 SDK key, which isValidToken writes back the same way.
        String refreshToken = getRefreshToken();

        // now the complete token can be packaged.
        token.putBundle(TOKEN_KEY_PREF, new Token(s,
                getExpiryTime(),
                getServerUrl(),
                getUsername(),
                getAccountName(),
                refreshToken,
                getAuthMetaData()).toBundle());
        return token;
    }

    @Override
    public boolean isInitialized() {
        // Defaults to off when the flag was never written.
        return prefs.getBoolean(PREF_SAVE_RS1, false);
    }

    @Override
    public byte[] serializeToken(Token token) {
        byte[] utf8EncodedString = null;
        // Unwraps EP2 with RS1 followed by pbSalt, the secret-plus-SDK-key order appendDeviceId
        // uses; null when any of the three fields is empty or the unwrap yields null.
        if (!(TextUtils.isEmpty(token.ep2)) && !TextUtils.isEmpty(token.rs1) && !TextUtils.isEmpty(token.pbSalt)) {
            String data = token.rs1 + token.pbSalt;
            utf8EncodedString = decryptWithPassphrase(token.ep2, data);
        }
        return utf8EncodedString;
    }

    @Override
    public void reset() {
        // Reads the flag before switching stores and writes it into the temporary file, so the
        // setting carries over; enabling there also tries to fetch RS1 through the token channel.
        boolean isRotationEnabled = isInitialized();

        prefs = context.getSharedPreferences(TEMP_PREFS_NAME, Context.MODE_PRIVATE);
        setRotationEnabled(isRotationEnabled);
        // Cached hashes depend on the salt in the old store, so they are dropped on every store
        // switch.
        passcodeCache.clear();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void wipe() {
        // clear the temporary preferences
        context.getSharedPreferences(TEMP_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // Points back at the default preferences, discarding any token work done since reset.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        passcodeCache.clear();
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void load() {
        // All values are read while prefs still points at the temporary store; the getters follow
        // prefs, so reading after the switch below would copy the default store onto itself.
        String ep1 = getServerUrl();
        String ep2 = getUsername();
        String mk = getDeviceId();
        AuthMetaData authMetaData = getAuthMetaData();
        String userForEncryption = getAccountName();
        long tokenVersion = getExpiryTime();
        boolean rotationEnabled = isInitialized();
        String rs1 = getSessionId();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        putEp1(editor, ep1);
        putEp2(editor, ep2);
        // An empty escrow wrap is not copied, so the default store keeps its previous one.
        if (!TextUtils.isEmpty(mk)) {
            putMkSalt(editor, mk);
        }

        putSalt(editor, userForEncryption);
        putAuthMetaData(editor, authMetaData);
        putTokenVersion(editor, tokenVersion);

        // setRotationEnabled commits its own RS1 first; this editor's commit comes later and so
        // stores the temporary file's RS1 over it.
        if (rotationEnabled) {
            setRotationEnabled(true);
            putRs1(editor, rs1);
        }

        editor.commit();
        passcodeCache.clear();
        // The temporary file is emptied only after the default store has been committed.
        context.getSharedPreferences(TEMP_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public byte[] wrapToken(@NonNull Token token) {
        // Recovers the master key from EP2 with the token's RS1, wraps it under a new 32-character
        // key in the MK_SALT entry and returns that key; null, with nothing written, when the
        // export gives null.
        byte[] wrapKey = null;
        byte[] secKey = exportToken(token);

        if (null != secKey) {
            SharedPreferences.Editor editor = prefs.edit();
            wrapKey = truncateBase64(RandomGenerator.generateSecureRandomBytes(context, (byte) 32), 32);
            putWrappedKey(editor, secKey, wrapKey);
            editor.commit();
        }

        return wrapKey;
    }

    @Override
    @WorkerThread
    public synchronized byte[] decryptData(byte[] pwd) {
        byte[] unwrapped = null;

        String ep1 = getServerUrl();
        if (!TextUtils.isEmpty(ep1)) {
            // The passcode hash is derived with the stored salt (creating one if absent) and used
            // as the EP1 passphrase.
            String passcode = derivePasscodeHash(pwd);
            unwrapped = decryptWithPassphrase(ep1, passcode);
        }

        // Master keys are 32 bytes; any other length is reported and treated as no key.
        if (null != unwrapped && unwrapped.length != 32) {
            Logger.debug("PBE: Storage", "master key passcode invalid length from ep1");
            ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "master key passcode invalid length from ep1");
            return null;
        }

        return unwrapped;
    }

    @Override
    @WorkerThread
    public synchronized byte[] exportToken(@NonNull Token token) {

        String ep2 = prefs.getString(PREF_EP2, "");
        byte[] unwrapped = null;

        if (!TextUtils.isEmpty(ep2)) {
            // The passphrase is the token's RS1 followed by the current Base64 SDK key, so a
            // replaced SDK key gives a different passphrase.
            byte[] accessCode = appendDeviceId(token.rs1);
            unwrapped = decryptWithKey(ep2, accessCode);
        }

        if (null != unwrapped && unwrapped.length != 32) {
            Logger.debug("PBE: Storage", "master key passcode invalid length from ep2");
            ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "master key passcode invalid length from ep2");
            return null;
        }

        return unwrapped;
    }

    @Override
    public byte[] encodePassword(@NonNull String passcode) {
        byte[] accessCode = null;
        String ep3 = prefs.getString(PREF_MK_SALT, "");
        byte[] unwrapped = null;

        if (!TextUtils.isEmpty(ep3) && !TextUtils.isEmpty(passcode)) {
            // The string itself is the unwrap key for the MK_SALT entry, i.e. the escrow or wrap
            // key as characters; an empty string or entry gives null.
            unwrapped = decryptWithPassphrase(ep3, passcode);
        }

        // A wrong length is reported and, like every other failure here, ends in a null return.
        if (unwrapped != null && unwrapped.length != 32) {
            Logger.debug("PBE: Storage", "master key passcode invalid length from ep1");
            ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "master key passcode invalid length from ep3");
        } else {
            accessCode = unwrapped;
        }
        return accessCode;
    }

    @Override
    public byte[] unwrapData(byte[] wrapKey) {
        SharedPreferences.Editor editor = prefs.edit();
        // The given bytes are treated as a passcode for EP1; the recovered master key is then
        // re-wrapped into EP2 under a new secret, which is returned. Throws when EP1 cannot be
        // unwrapped.
        byte[] secKey = decryptData(wrapKey);
        if (null == secKey) {
            throw new IllegalStateException("master key Passcode is not set");
        }
        byte[] secData = storeNewMasterKey(editor, secKey);
        return secData;
    }

    private byte[] storeNewMasterKey(SharedPreferences.Editor editor, byte[] key) {
        // Example: 32 random bytes encode to 44 Base64 characters, of which the first 32 are kept
        // as 32 ASCII bytes; those encode again to 44 characters for secStr, which joined with the
        // SDK key forms the EP2 passphrase.
        byte[] secData = truncateBase64(RandomGenerator.generateSecureRandomBytes(context, (byte) 32), 32);
        boolean initialized = isInitialized();
        String secStr = Base64.encodeToString(secData, Base64.NO_WRAP);
        byte[] data = appendDeviceId(secStr);
        putWrappedEp2(editor, key, data);

        if (initialized) {
            putRs1(editor, secStr);
        }

        // Commits the caller's editor, so anything it already holds is written here as well.
        editor.commit();

        return secData;
    }

    @Override
    public byte[] encryptData(@NonNull byte[] bytes) {
        SharedPreferences.Editor editor = prefs.edit();
        // Like unwrapData without the EP1 step: the given bytes are the master key itself.
        byte[] secData = storeNewMasterKey(editor, bytes);
        return secData;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void save() {
        // Acts on the current store, which after reset is the temporary file.
        prefs.edit()
                .remove(PREF_EP2)
                .remove(PREF_EP1)
                .remove(PREF_MK_SALT)
                .remove(PREF_SALT)
                .remove(PREF_AUTH_TYPE)
                .remove(PREF_RS1)
                .remove(PREF_SAVE_RS1)
                .remove(PREF_TOKEN_VERSION)
                .commit();
    }

    /**
     * Clears the token preferences from the default shared preferences of the given context.
     *
     * @param context the context to use.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearPrefsForContext(Context context) {
        // Always targets the default store, independent of any instance's reset state.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PREF_EP2)
                .remove(PREF_EP1)
                .remove(PREF_MK_SALT)
                .remove(PREF_SALT)
                .remove(PREF_AUTH_TYPE)
                .remove(PREF_RS1)
                .remove(PREF_SAVE_RS1)
                .remove(PREF_TOKEN_VERSION)
                .commit();
    }

    @Override
    public byte[] encryptTokenWithPassword(@NonNull String password, @NonNull Token storedToken) {
        // The password is read as a Base64 wrapped value and unwrapped with RS1 plus the SDK key;
        // an empty or malformed password gives null.
        byte[] accessCode = appendDeviceId(storedToken.rs1);
        return decryptWithKey(password, accessCode);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    @WorkerThread
    public boolean isValidToken(@NonNull Token token) {
        // Writes the token's fields into the current store (RS1 only when saving is on) and always
        // returns true.
        SharedPreferences.Editor editor = prefs.edit();
        putEp1(editor, token.ep1);
        putSalt(editor, token.mkSalt);
        putEp2(editor, token.ep2);
        putAuthMetaData(editor, token.authType);
        putTokenVersion(editor, token.version);

        if (isInitialized()) {
            putRs1(editor, token.rs1);
        }

        editor.commit();
        // pbSalt holds the Base64 SDK key; after decoding, only a 32-byte value replaces the key.
        restoreState(Base64.decode(token.pbSalt, Base64.NO_WRAP));
        return true;
    }

    @Override
    public boolean isLocked() {
        // True exactly when an EP1 wrap is stored.
        return !TextUtils.isEmpty(getServerUrl());
    }

    /**
     * Writes EP2 to preferences.
     */
    private void putEp2(SharedPreferences.Editor editor, String ep2) {
        editor.putString(PREF_EP2, ep2);
    }

    @Override
    public String getUsername() {
        // Returns the EP2 wrap, or an empty string when absent.
        return prefs.getString(PREF_EP2, "");
    }

    @Override
    public String getDeviceId() {
        // Returns the escrow/wrap-key wrap, or an empty string when absent.
        return prefs.getString(PREF_MK_SALT, "");
    }

    /**
     * Writes {@code mkSalt} to preferences.
     */
    private void putMkSalt(SharedPreferences.Editor editor, String ep3) {
        editor.putString(PREF_MK_SALT, ep3);
    }


    /**
     * Writes the token version to preferences.
     */
    private void putTokenVersion(SharedPreferences.Editor editor, long tokenVersion) {
        editor.putLong(PREF_TOKEN_VERSION, tokenVersion);
    }

    /**
     * Derives the EP1 passphrase from the passcode with a salted key derivation of 20000 iterations.
     * Results are cached per passcode.
     *
     * @param passcode the passcode
     * @return a Base64 encoded hash that is used as a "passphrase" for a key.
     */
    private String derivePasscodeHash(byte[] passcode) {
        String hashedPasscodeString = null;

        // The cache lock also serialises the 20000-iteration derivation, so concurrent callers
        // wait for one another.
        synchronized (passcodeCache) {
            hashedPasscodeString = passcodeCache.get(passcode);

            if (null == hashedPasscodeString) {
                byte[] hashedPasscodeBytes = crypto.generateDerivedKey(passcode, getOrCreateSalt(), 20000);
                hashedPasscodeString = Base64.encodeToString(hashedPasscodeBytes, Base64.DEFAULT);
                passcodeCache.put(passcode, hashedPasscodeString);
            }
        }

        return hashedPasscodeString;
    }

    private byte[] wrapNewKey(SharedPreferences.Editor editor, byte[] hashedPasscodeBytes) {
        // Generates a 32-character master key and stores it in EP1 wrapped under the derived hash
        // of the given bytes; the caller commits the editor.
        String hashedPasscodeString = derivePasscodeHash(hashedPasscodeBytes);
        byte[] masterSecretBytes = truncateBase64(RandomGenerator.generateSecureRandomBytes(context, (byte)32), 32);
        String ep1 = encryptWithPassphrase(masterSecretBytes, hashedPasscodeString);
        putEp1(editor, ep1);

        return masterSecretBytes;
    }

    private byte[] appendDeviceId(String data) {
        // With no SDK key loaded, getRefreshToken gives null and string concatenation appends the
        // text "null".
        return (data + getRefreshToken()).getBytes();
    }

    /**
     * accessor for key element 1 (EP1)
     *
     * @return EP1 from preferences
     */
    @Override
    public String getServerUrl() {
        // Returns the EP1 wrap, or an empty string when absent.
        return prefs.getString(PREF_EP1, "");
    }

    @Override
    public String getAccountName() {
        // Returns the passcode-derivation salt in Base64, or an empty string when none exists yet.
        return prefs.getString(PREF_SALT, "");
    }

    @Override
    public AuthMetaData getAuthMetaData() {
        String authTypeString = prefs.getString(PREF_AUTH_TYPE, "");
        // A missing or empty entry gives null, matching the empty string putAuthMetaData stores
        // for null.
        return TextUtils.isEmpty(authTypeString) ? null : AuthMetaData.getAuthMetaDataFromString(authTypeString);
    }

    @Override
    public long getExpiryTime() {
        // Returns the stored token version, 0 when unset.
        return prefs.getLong(PREF_TOKEN_VERSION, 0L);
    }

    @Override
    public String getSessionId() {
        // Returns the stored RS1, empty when saving is off or none is stored.
        return prefs.getString(PREF_RS1, "");
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setAuthMetaData(AuthMetaData authMetaData) {
        // apply updates memory at once but writes to disk later, unlike the commit calls
        // elsewhere.
        prefs.edit().putString(PREF_AUTH_TYPE, authMetaData.convertToString()).apply();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setTokenTimeout(long tokenTimeout) {
        prefs.edit().putLong(PREF_TOKEN_VERSION, tokenTimeout).apply();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setRotationEnabled(boolean enabled) {
        // When enabling, waits up to 5 seconds for the token channel's local data and stores its
        // RS1 if non-empty; a timeout, null bundle or failed cast throws and is swallowed, leaving
        // RS1 as it was. Disabling removes RS1.
        prefs.edit().putBoolean(PREF_SAVE_RS1, enabled).apply();
        if (enabled) {
            try {
                Bundle bundle = getTokenChannel().fetchLocalData(5, TimeUnit.SECONDS);
                Token restoredToken = Token.fromBundle(bundle);
                String rs1 = restoredToken.rs1;
                if (!TextUtils.isEmpty(rs1)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    putRs1(editor, rs1);
                    editor.commit();
                }
            }
            catch (Exception e) {}
        } else {
            prefs.edit().remove(PREF_RS1).commit();
        }
    }

    /**
     * Verifies the master key passcode and master salt.
     *
     * @param passcode        The passcode that the user enters
     * @param masterKey       The masterKey
     * @param masterKeySalt The salt used in creation of the master key.
     * @return True if the master key can be decrypted with the passcode and salt provided.
     */
    @Override
    public boolean verifyCredentials(byte[] passcode, String masterKey, String masterKeySalt) {
        // Uses the supplied salt rather than the stored one and writes nothing, so it can check a
        // master key from another token; the result is true whenever decryptByte returns non-null.
        byte[] masterKeySaltBytes = Base64.decode(masterKeySalt, Base64.NO_PADDING|Base64.NO_WRAP);
        byte[] hashedPassKey = crypto.generateDerivedKey(passcode, masterKeySaltBytes, 20000);
        String hashedPassKeyString = Base64.encodeToString(hashedPassKey, Base64.DEFAULT);
        byte[] masterSecretBytes = decryptWithPassphrase(masterKey, hashedPassKeyString);
        return masterSecretBytes != null;
    }

    @Override
    public String getRefreshToken() {
        String refreshToken = null;
        // DEFAULT Base64 ends in a newline, which becomes part of every passphrase built from this
        // value.
        if (hasKey()) {
            refreshToken = Base64.encodeToString(AWKeyUtils.getKeyBytes(context), Base64.DEFAULT);

        }
        return refreshToken;
    }

    /**
     * Writes {@code userForEncryption} to preferences.
     */
    private void putSalt(SharedPreferences.Editor editor, String userForEncryption) {
        editor.putString(PREF_SALT, userForEncryption);
    }

    /**
     * Writes EP1 to preferences.
     */
    private void putEp1(SharedPreferences.Editor editor, String ep1) {
        ep1 = (TextUtils.isEmpty(ep1)) ? ep1 : ep1.trim(); // Remove surrounding whitespace.
        editor.putString(PREF_EP1, ep1);
    }

    private void putAuthMetaData(SharedPreferences.Editor editor, AuthMetaData authType) {
        // null is stored as an empty string so getAuthMetaData reads it back as null.
        editor.putString(PREF_AUTH_TYPE, authType == null ? "" : authType.convertToString());
    }

    private void putRs1(SharedPreferences.Editor editor, String rs1) {
        editor.putString(PREF_RS1, rs1);
    }

    @Override
    public void restoreState(byte[] rotationData) {
        // if RS1 is null - don't restore it
        if (null != rotationData && rotationData.length == 32) {
            // Values of other lengths are ignored without any report.
            AWKeyUtils.updateKey(rotationData, context);
        }
    }

    /**
     * Writes an encrypted version of the key to preferences. Takes a byte array and wrap key as input.
     */
    private String putWrappedKey(SharedPreferences.Editor editor, byte[] key, byte[] wrapKey) {
        // Overwrites the single MK_SALT entry, so only the most recently written escrow or wrap
        // key can unwrap it.
        byte[] wrapped = crypto.encryptByte(key, wrapKey);
        String wrappedBase64 = Base64.encodeToString(wrapped, Base64.DEFAULT);
        editor.putString(PREF_MK_SALT, wrappedBase64);

        return wrappedBase64;
    }

    private byte[] putWrappedEp2(SharedPreferences.Editor editor, byte[] masterKey, byte[] data) {
        // Encrypts the master key under the given bytes (secret plus SDK key) and stores the
        // Base64 result as EP2.
        byte[] wrappedEp2Bytes = crypto.encryptByte(masterKey, data);
        editor.putString(PREF_EP2, Base64.encodeToString(wrappedEp2Bytes, Base64.DEFAULT));
        return wrappedEp2Bytes;
    }


    @SuppressLint("ApplySharedPref")
    private byte[] getOrCreateSalt() {
        byte[] bytes;
        // A new salt is committed at once, outside any open editor, so later derivations reproduce
        // the same hash; replacing it, as load and isValidToken do, changes the hash of every
        // passcode.
        String saltString = prefs.getString(PREF_SALT, "");

        if (TextUtils.isEmpty(saltString)) {
            byte[] salt = RandomGenerator.generateSecureRandomBytes(context, (byte) 32);
            saltString  = Base64.encodeToString(salt, Base64.NO_PADDING|Base64.NO_WRAP);
            prefs.edit().putString(PREF_SALT, saltString).commit();
            bytes = salt;
        } else {
            bytes = Base64.decode(saltString, Base64.NO_PADDING|Base64.NO_WRAP);
        }

        return bytes;
    }

    /**
     * Chooses the master key source: the init settings' key bytes when no EP1 exists; otherwise
     * the EP2 export when the cached token has RS1; otherwise the escrow key stored as
     * init_escrow_key in secure preferences, passed to encodePassword. Returns null when none of
     * these yields a key.
     */
    public static byte[] getInitPasscode(Context context) {
        Logger.debug("PBE: Storage", "PBE: getInitPasscode called");
        byte[] accessCode = null;
        UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context;
        if (!unifiedPinContext.getTokenFactory().isLocked()) {
            Logger.debug("PBE: Storage", "PBE: getInitPasscode no EP1");
            // from set key bytes
            accessCode = ((SDKContextHelper.InitSettings) context).getKeyBytes();
        } else {
            Token token = unifiedPinContext.getTokenStorage().peekToken();
            Logger.debug("PBE: Storage", "PBE: getInitPasscode getTokenFrom cache called " + (token != null ? token.isComplete() : null));
            if (token != null && !TextUtils.isEmpty(token.rs1)) {
                accessCode = ((UnifiedPinContext) context).getTokenFactory().exportToken(token);
            } else {
                Logger.debug("PBE: Storage", "PBE: getInitPasscode getTokenFrom read escrow called from securePrefs");
                String token_text = SDKContextManager.getSDKContext().getSecurePreferences().getString("init_escrow_key", null);
                if (!TextUtils.isEmpty(token_text)) {
                    accessCode = ((UnifiedPinContext) context).getTokenFactory().encodePassword(token_text);
                }
            }
        }
        Logger.debug("PBE: Storage", "PBE: getInitPasscode return " + (accessCode == null));
        return accessCode;
    }

    private TokenChannel getTokenChannel() {
        // Throws ClassCastException unless the application context implements UnifiedPinContext.
        UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context;
        return unifiedPinContext.getTokenChannel();
    }

    private byte[] truncateBase64(byte[] bytes, int numBytes) {
        // Keeps the first numBytes Base64 characters; numBytes may not exceed the encoded length
        // (44 for 32 bytes), or substring throws.
        String secDataBase64 = Base64.encodeToString(bytes, Base64.DEFAULT).substring(0, numBytes);
        return secDataBase64.getBytes();
    }

    /**
     * Whether the SDK's key is loaded (the key getRefreshToken reads).
     */
    private boolean hasKey() {
        // True when AWKeyUtils returns key bytes for this context.
        return AWKeyUtils.getKeyBytes(context) != null;
    }

    /**
     * The key wrap of the tree's encrypted stores (SecurePrefs, MasterKeyManager): the crypto
     * library's encryptByte under the key, Base64 (DEFAULT) as putWrappedKey/putWrappedEp2 store it.
     * The passphrase is the key as bytes, so a value wrapped under a key is unwrapped by the same
     * string (encodePassword reads the escrow-key wrap, serializeToken the EP2 wrap, this way).
     */
    private String encryptWithPassphrase(byte[] plain, String passphrase) {
        // The passphrase's bytes are the encryption key; a null from the crypto helper passes
        // through as null.
        byte[] wrapped = crypto.encryptByte(plain, passphrase.getBytes());
        return wrapped == null ? null : Base64.encodeToString(wrapped, Base64.DEFAULT);
    }

    private byte[] decryptWithPassphrase(String wrappedBase64, String passphrase) {
        return decryptWithKey(wrappedBase64, passphrase.getBytes());
    }

    /**
     * Reverse of crypto.encryptByte + Base64: null when the value is empty or does not decrypt
     * under the key (a wrong passcode or token gives null).
     */
    private byte[] decryptWithKey(String wrappedBase64, byte[] key) {
        if (TextUtils.isEmpty(wrappedBase64)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException for malformed input, which is mapped
            // to null; other exceptions propagate.
            return crypto.decryptByte(Base64.decode(wrappedBase64, Base64.DEFAULT), key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
