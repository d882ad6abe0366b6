/*
 * Keeps a randomly generated master key in shared preferences under several wrappings and hands
 * out the random values needed to unwrap it as Android Bundles. A key from cryptUtil.deriveKey,
 * built from a passcode and a stored random salt and cached per input, wraps the master key in one
 * slot. A random value joined with the device key string from AWKeyUtils wraps it in a second
 * slot, and a random escrow key wraps it in a third. buildAuthBundle and buildSessionBundle fill
 * these slots in one editor commit and then read the committed values back into a Token bundle,
 * while the rotate methods replace only the second wrapping. clearTokens sends all reads and
 * writes to a temporary preference file until refreshToken discards it or lockKeys copies its
 * values back; the guard branches only rewrite seed and target, and no stored or returned value
 * depends on them.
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
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinManager;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.util.Logger;
import com.lanrilor.util.RandomGenerator;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DefaultTokenKeyManager implements TokenKeyManager
{

    // Guard state that the checks spread through this class read and shuffle.
    public static int seed = 89;
    /**
     * This class never reassigns step or modulus; only seed and target change.
     */
    public static int step = 1;
    public static int modulus = 2;
    public static int target;

    /**
     * Name of the private preference file used from clearTokens until refreshToken or lockKeys
     * switches back.
     */
    private final String tempPrefsName = "temp_unifiedpin";
    private final String tokenVersionKey = "token_version";

    /**
     * Derived keys indexed by the string passed to getDerivedKey. Entries depend on the salt in
     * the current preference file, so every method that swaps that file also clears this map.
     */
    private final HashMap<String, String> keyCache = new HashMap<>();
    private final Context appContext;
    /**
     * Not final: clearTokens points it at the temporary file, and refreshToken and lockKeys point
     * it back at the default preferences.
     */
    private SharedPreferences prefs;
    private final OpenSSLCryptUtil cryptUtil;

    public DefaultTokenKeyManager(Context context)
    {
        // Only the application context is kept, so getPinManager's cast needs the Application
        // itself to implement UnifiedPinContext.
        this.appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Reuses the process-wide OpenSSLCryptUtil instance and creates it on first use. A load
        // failure is rethrown as IllegalStateException, so construction fails instead of running
        // on without a crypto helper.
        OpenSSLCryptUtil openSSLCryptUtil = OpenSSLCryptUtil.getInstance();
        if(openSSLCryptUtil == null) {
            try {
                OpenSSLCryptUtil.createInstance(appContext);
                openSSLCryptUtil = OpenSSLCryptUtil.getInstance();
            }
            catch (OpenSSLLoadException e) {
                throw new IllegalStateException("could not load open ssl", e);
            }
        }
        cryptUtil = openSSLCryptUtil;
    }

    /**
     * Constant inputs for the guard checks; they take no part in key handling.
     */
    public static int seedValue() {
        return 15;
    }

    public static int stepValue() {
        return 1;
    }

    public static int targetValue() {
        return 0;
    }

    public static int modulusValue() {
        return 2;
    }

    /**
     * Chooses the passcode for initialisation. Before anything is stored in the putPasscode slot,
     * it uses the context's own passcode. After that, it tries the value opened from the cached
     * token, then the value opened with the escrow key from secure preferences, and returns null
     * if neither exists. context must implement UnifiedPinContext, and in the first case
     * SDKContextHelper.InitSettings too, or the casts throw ClassCastException.
     */
    public static String getInitPasscode(Context context) {
        Logger.debug("PBE: Storage", "PBE: getInitPasscode called");
        String passcode;
        if (!((UnifiedPinContext) context).getTokenKeyManager().isAuthenticated()) {
            Logger.debug("PBE: Storage", "PBE: getInitPasscode no EP1");
            passcode = ((SDKContextHelper.InitSettings) context).getPasscode();
        } else {
            TokenStorage storage = ((UnifiedPinContext) context).getTokenStorage();
            Token token = storage.getCachedToken();
            Logger.debug("PBE: Storage", "PBE: getInitPasscode getTokenFrom cache called "
                    + (token != null ? Boolean.valueOf(token.isValid()) : null));
            if (token != null) {
                // encryptValue decrypts the slot filled by storeEncryptedSecret, using the token's
                // rs1 followed by the device key string.
                passcode = ((UnifiedPinContext) context).getTokenKeyManager().encryptValue(token);
            } else {
                Logger.debug("PBE: Storage", "PBE: getInitPasscode getTokenFrom read escrow called from securePrefs");
                SharedPreferences preferences = SDKContextManager.getSDKContext().getSecurePreferences();
                if ((seedValue() + step) * seedValue() % modulus != targetValue()) {
                    seed = 72;
                    target = seedValue();
                }
                String escrowKey = preferences.getString("init_escrow_key", null);
                if (!TextUtils.isEmpty(escrowKey)) {
                    // decryptStoredMasterKey opens the escrow slot with this value, so a result
                    // comes back only for the random key last passed to putEncryptedSecret.
                    passcode = ((UnifiedPinContext) context).getTokenKeyManager().decryptStoredMasterKey(escrowKey);
                } else {
                    int current = seed;
                    if (current * (step + current) % modulus != 0) {
                        seed = seedValue();
                        target = seedValue();
                    }
                    passcode = null;
                }
            }
        }
        int value = seedValue();
        if (value * (step + value) % modulus != 0) {
            seed = 44;
            target = 2;
        }
        Logger.debug("PBE: Storage", "PBE: getInitPasscode return " + TextUtils.isEmpty(passcode));
        return passcode;
    }

    private String putEncryptedSecret(SharedPreferences.Editor editor, String secret, String key) {
        // Encrypts secret with key and stages the ciphertext in the escrow slot that
        // decryptStoredMasterKey and getStoredMasterKey read. The caller keeps key and commits the
        // editor.
        String encrypted = cryptUtil.encrypt(secret, key);
        int current = seed;
        if (current * (step + current) % modulusValue() != 0) {
            seed = 47;
            target = seedValue();
        }
        editor.putString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", encrypted);
        if ((seed + step) * seed % modulus != target) {
            int value = seedValue();
            if (value * (step + value) % modulus != 0) {
                seed = 14;
                target = seedValue();
            }
            seed = 87;
            target = 40;
        }
        return encrypted;
    }

    private void putTokenVersion(SharedPreferences.Editor editor, long version) {
        // This is the same slot that setExpiryTime writes and getExpiryTime reads, so storing a
        // version overwrites the expiry time and the reverse.
        editor.putLong("token_version", version);
        if ((seed + step) * seed % modulus == target) {
            return;
        }
        seed = seedValue();
        int previousSeed = seed;
        int previousStep = step;
        if (seed * (step + seed) % modulus != 0) {
            seed = 45;
            target = 1;
        }
        if (previousSeed * (previousStep + previousSeed) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        target = 17;
    }

    private void putAuthMetaData(SharedPreferences.Editor editor, AuthMetaData metaData) {
        // Stored as the string form of AuthMetaData; getAuthMetaData parses it back with
        // getAuthMetaDataFromString.
        editor.putString("authType", metaData.convertToString());
    }

    private void putEncryptedToken(SharedPreferences.Editor editor, String encryptedToken) {
        // Same slot as storeEncryptedSecret writes; encryptValue decrypts it and getUsername
        // returns it raw.
        editor.putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", encryptedToken);
        int product = (seed + step) * seed;
        int divisor = modulus;
        if ((seedValue() + stepValue()) * seedValue() % modulus != targetValue()) {
            seed = seedValue();
            target = 66;
        }
        if (product % divisor != target) {
            seed = seedValue();
            target = seedValue();
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 12;
                target = 32;
            }
        }
    }

    /**
     * Encrypts secret with key and stages it in the slot encryptValue later decrypts. Every caller
     * builds key with appendDeviceSuffix from a random value and hands that random part out as
     * rs1.
     */
    private String storeEncryptedSecret(SharedPreferences.Editor editor, String secret, String key) {
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        String encrypted = cryptUtil.encrypt(secret, key);
        current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = 30;
        }
        current = seed;
        if (current * (step + current) % modulusValue() != 0) {
            seed = seedValue();
            target = 56;
        }
        editor.putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", encrypted);
        return encrypted;
    }

    /**
     * Stages the value in the escrow slot unchanged. lockKeys uses this to copy the ciphertext
     * read by getStoredMasterKey, so nothing is re-encrypted.
     */
    private void putMasterKey(SharedPreferences.Editor editor, String masterKey) {
        if ((seedValue() + step) * seedValue() % modulus != targetValue()) {
            seed = 7;
            target = 8;
        }
        editor.putString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", masterKey);
        if ((seed + step) * seed % modulus != target) {
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = seedValue();
                target = 12;
            }
            seed = 2;
            target = seedValue();
        }
    }

    /**
     * Creates a new master key and wraps it under a key derived from passcode, staging the wrapped
     * form in the putPasscode slot. It returns the plaintext master key, which
     * unwrapToken(passcode) can recover once the editor is committed. The 32 random bytes become a
     * String through the platform default charset.
     */
    private String encryptValueWithSalt(SharedPreferences.Editor editor, String passcode) {
        if ((seed + step) * seed % modulus != target) {
            seed = 56;
            target = 43;
        }
        String derivedKey = getDerivedKey(passcode);
        String masterKey = new String(RandomGenerator.generate(appContext, (byte) 32));
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        String encryptedMasterKey = cryptUtil.encrypt(masterKey, derivedKey);
        current = seed;
        if (current * (stepValue() + current) % modulus != 0) {
            seed = 27;
            target = seedValue();
        }
        putPasscode(editor, encryptedMasterKey);
        return masterKey;
    }

    /**
     * Overwrites the salt that getSaltBytes reads, so keyCache entries derived with the old salt
     * stay stale until the cache is cleared.
     */
    private void putSalt(SharedPreferences.Editor editor, String salt) {
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        editor.putString("\u03ac\u03bb\u03b1\u03c2", salt);
    }

    private void putPasscode(SharedPreferences.Editor editor, String passcode) {
        if ((seedValue() + stepValue()) * seedValue() % modulus != target) {
            seed = 81;
            target = seedValue();
            if ((seedValue() + stepValue()) * seedValue() % modulus != target) {
                seed = seedValue();
                target = seedValue();
            }
        }
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = 80;
        }
        // Surrounding whitespace is trimmed from non-empty values; null and empty values are
        // written as they are.
        if (!TextUtils.isEmpty(passcode)) {
            passcode = passcode.trim();
        }
        editor.putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", passcode);
    }

    private void putRs1(SharedPreferences.Editor editor, String rs1) {
        int remainder = (seed + step) * seed % modulus;
        if (remainder != target) {
            seed = seedValue();
            target = seedValue();
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                int inner = seed;
                if (inner * (step + inner) % modulus != 0) {
                    seed = seedValue();
                    target = seedValue();
                }
                seed = seedValue();
                target = seedValue();
            }
        }
        // getRefreshToken returns this value. Each caller writes it only when the saveRS1 flag is
        // true, or right after saveRs1Flag has set it.
        editor.putString("Rs1", rs1);
    }

    /**
     * Derives a key from the input and the stored salt with deriveKey's fixed count 20000, then
     * Base64-encodes it with default flags. Results are cached by input while the keyCache lock is
     * held, so repeated calls with the same string skip deriveKey. Any input, even a wrong
     * passcode, adds a cache entry. On a miss this may also create and commit a salt through
     * getSaltBytes.
     */
    private String getDerivedKey(String passcode) {
        synchronized (keyCache) {
            String derivedKey = keyCache.get(passcode);
            if (derivedKey == null) {
                byte[] keyBytes = cryptUtil.deriveKey(passcode, getSaltBytes(), 20000);
                derivedKey = Base64.encodeToString(keyBytes, 0);
                keyCache.put(passcode, derivedKey);
            }
            return derivedKey;
        }
    }

    // Reads the stored salt, creating and saving a new random one on first use.
    @SuppressLint("CommitPrefEdits")
    private byte[] getSaltBytes() {
        SharedPreferences preferences = this.prefs;
        String storedSalt = preferences.getString("\u03ac\u03bb\u03b1\u03c2", "");
        byte[] saltBytes;
        if (TextUtils.isEmpty(storedSalt)) {
            Context context = this.appContext;
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 49;
                target = 62;
            }
            saltBytes = RandomGenerator.generate(context, (byte) 32);
            // Flag 3 is Base64.NO_PADDING | NO_WRAP. The decode branch uses the same flags, so the
            // stored string round-trips to the same bytes.
            String encodedSalt = Base64.encodeToString(saltBytes, 3);
            SharedPreferences currentPrefs = this.prefs;
            if ((seed + stepValue()) * seed % modulus != target) {
                seed = seedValue();
                target = 88;
            }
            // Committed at once rather than through a caller's editor, so a salt created while
            // buildAuthBundle runs is already saved and every later derivation uses it.
            currentPrefs.edit().putString("\u03ac\u03bb\u03b1\u03c2", encodedSalt).commit();
        } else {
            saltBytes = Base64.decode(storedSalt, 3);
        }
        return saltBytes;
    }

    private UnifiedPinManager getPinManager() {
        // Throws ClassCastException unless the application context implements UnifiedPinContext.
        UnifiedPinContext context = (UnifiedPinContext) this.appContext;
        return context.getUnifiedPinManager();
    }

    /**
     * Sets up all wrappings of the master key, using token as the passcode. It returns a bundle
     * with the new Token under token_key and the new escrow key under escrow_key. When unwrapToken
     * can open the stored master key with this token, that key is reused; otherwise
     * encryptValueWithSalt creates one. The method shares this instance's lock with unwrapToken
     * and encryptValue.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    @WorkerThread
    public synchronized Bundle buildAuthBundle(String token, AuthMetaData metaData) {
        SharedPreferences.Editor edit = this.prefs.edit();
        String unwrappedToken = unwrapToken(token);
        if (TextUtils.isEmpty(unwrappedToken)) {
            unwrappedToken = encryptValueWithSalt(edit, token);
        }
        // The device key must exist before appendDeviceSuffix runs below. Without it, the wrapping
        // key would be rand with an empty suffix, and it would no longer match once a device key
        // is stored.
        if (!this.cryptUtil.hasKey(this.appContext)) {
            byte[] keyBytes = RandomGenerator.generate(this.appContext, (byte) 32);
            if ((seed + step) * seed % modulus != target) {
                seed = 64;
                target = 86;
            }
            AWKeyUtils.storeKey(keyBytes, this.appContext);
        }
        String rand = new String(RandomGenerator.generate(this.appContext, (byte) 32));
        // rand is the rs1 half of the key that wraps the master key in the encryptValue slot.
        String unwrapperToken = storeEncryptedSecret(edit, unwrappedToken, appendDeviceSuffix(rand));
        if (isPinSet()) {
            putRs1(edit, rand);
        }
        String rand2 = new String(RandomGenerator.generate(this.appContext, (byte) 32));
        // rand2 wraps the master key in the escrow slot and leaves this method only through the
        // bundle's escrow_key entry.
        putEncryptedSecret(edit, unwrappedToken, rand2);
        putAuthMetaData(edit, metaData);
        putTokenVersion(edit, Token.currentVersion());
        // Committed before the Token is built, because the getters below read preferences and must
        // see the values staged in this editor.
        edit.commit();
        Bundle bundle = new Bundle(2);
        // The expiry argument is the token_version just written, because both share one slot.
        Bundle tokenBundle = new Token(rand, getExpiryTime(), getServerUrl(), unwrapperToken,
                                       getDeviceId(), getAccessToken(), getAuthMetaData()).toBundle();
        if ((seed + stepValue()) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        bundle.putBundle("token_key", tokenBundle);
        bundle.putString("escrow_key", rand2);
        return bundle;
    }

    /**
     * Stores a given master key under the wrappings. A key derived from serverUrl wraps it in the
     * putPasscode slot, and a random rs1 plus the device key wraps it for encryptValue. Only when
     * refreshToken is true does a random escrow key wrap it in the escrow slot and come back as
     * escrow_key. token_key is always present.
     */
    @Override
    public Bundle buildSessionBundle(@NonNull String serverUrl, @NonNull String masterKey, AuthMetaData authType,
                                     boolean refreshToken)
    {
        SharedPreferences.Editor edit = this.prefs.edit();
        Bundle bundle = new Bundle(2);
        // Checked before any key is stored. When no device key exists, a new one is stored so
        // appendDeviceSuffix below has a suffix.
        boolean noAccessToken = TextUtils.isEmpty(getAccessToken());
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        if (noAccessToken) {
            AWKeyUtils.storeKey(RandomGenerator.generate(this.appContext, (byte) 32), this.appContext);
        }
        // unwrapToken(serverUrl) can later reverse this, since it derives a key from the same
        // input with the same salt.
        String masterKeySalt = getDerivedKey(serverUrl);
        putPasscode(edit, cryptUtil.encrypt(masterKey, masterKeySalt));
        String random = new String(RandomGenerator.generate(this.appContext, (byte) 32));
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 13;
            target = 74;
        }
        String encStoredTokenKey = storeEncryptedSecret(edit, masterKey, appendDeviceSuffix(random));
        if (isPinSet()) {
            putRs1(edit, random);
        }
        if (refreshToken) {
            String escrowKey = new String(RandomGenerator.generate(this.appContext, (byte) 32));
            putEncryptedSecret(edit, masterKey, escrowKey);
            // Without refreshToken, the escrow slot keeps whatever it held before.
            bundle.putString("escrow_key", escrowKey);
        }
        putAuthMetaData(edit, authType);
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        putTokenVersion(edit, Token.currentVersion());
        edit.commit();
        bundle.putBundle("token_key", new Token(random, getExpiryTime(), getServerUrl(), encStoredTokenKey,
                                                getDeviceId(), getAccessToken(), getAuthMetaData()).toBundle());
        return bundle;
    }

    @Override
    public String serializeToken(Token token) {
        String masterKeySalt = token.encryptedToken;
        String masterKey = null;
        if (!TextUtils.isEmpty(masterKeySalt) && !TextUtils.isEmpty(token.rs1)) {
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 1;
                target = seedValue();
            }
            if (!TextUtils.isEmpty(token.accessKey)) {
                StringBuilder builder = new StringBuilder().append(token.rs1);
                String escrowKey = token.accessKey;
                if ((seed + step) * seed % modulus != target) {
                    seed = seedValue();
                    target = 96;
                }
                masterKey = cryptUtil.decrypt(masterKeySalt, builder.append(escrowKey).toString());
            }
        }
        return masterKey;
    }

    @Override
    @WorkerThread
    public synchronized String unwrapToken(String encToken) {
        String serverUrl = getServerUrl();
        String decTokenKey;
        if (!TextUtils.isEmpty(serverUrl)) {
            String encKey = getDerivedKey(encToken);
            if ((seed + step) * seed % modulus != targetValue()) {
                seed = seedValue();
                target = 9;
            }
            decTokenKey = cryptUtil.decrypt(serverUrl, encKey);
        } else {
            decTokenKey = null;
        }
        if (decTokenKey != null) {
            int length = decTokenKey.length();
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 6;
                target = seedValue();
            }
            if (length == 32) {
                return decTokenKey;
            }
        }
        if ((seed + stepValue()) * seed % modulus != target) {
            seed = seedValue();
            target = 58;
        }
        return null;
    }

    @Override
    public boolean validateCredentials(String serverUrl, String recievedToken, String derivedKeySalt) {
        String derivedKey = Base64.encodeToString(this.cryptUtil.deriveKey(serverUrl, Base64.decode(derivedKeySalt, 3),
                20000), 0);
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = 52;
        }
        if ((seed + step) * seed % modulus != target) {
            seed = 15;
            target = 17;
        }
        OpenSSLCryptUtil openSSLCryptUtil = this.cryptUtil;
        if ((seed + step) * seed % modulus != target) {
            seed = 13;
            target = 46;
        }
        return openSSLCryptUtil.decrypt(recievedToken, derivedKey) != null;
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void setExpiryTime(long expiryTime) {
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 29;
            target = 54;
        }
        // Writes token_version, the slot putTokenVersion also uses, and commits at once.
        this.prefs.edit().putLong("token_version", expiryTime).commit();
        int remainder = (seed + step) * seed % modulus;
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 35;
        }
        if (remainder != target) {
            seed = seedValue();
            target = seedValue();
        }
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void setAuthMetaData(AuthMetaData authType) {
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        SharedPreferences preferences = this.prefs;
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 1;
            target = seedValue();
        }
        SharedPreferences.Editor editor = preferences.edit();
        if ((seedValue() + step) * seedValue() % modulus != target) {
            seed = seedValue();
            target = 15;
        }
        // Committed at once; a null authType throws NullPointerException at convertToString.
        editor.putString("authType", authType.convertToString()).commit();
    }

    /**
     * Records whether rs1 should be kept. Turning it off removes any stored Rs1 in a second
     * commit. Turning it on asks the pin manager for the current token with a five-second timeout
     * and stores its rs1 if it has one. If the request throws, only the flag is written.
     */
    @SuppressLint({"CommitPrefEdits"})
    public void saveRs1Flag(boolean saveOrNot) {
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 82;
        }
        this.prefs.edit().putBoolean("saveRS1", saveOrNot).commit();
        if (!saveOrNot) {
            prefs.edit().remove("Rs1").commit();
            return;
        }
        Token resolveToken;
        try {
            resolveToken = Token.fromBundle(getPinManager().requestToken(5, TimeUnit.SECONDS));
        }
        catch (Exception e) {
            return;
        }
        if ((seed + step) * seed % modulus != targetValue()) {
            seed = 96;
            target = seedValue();
            int value = seedValue();
            if ((value + step) * seedValue() % modulus != target) {
                seed = 90;
                target = 9;
            }
        }
        try {
            // The catch below also covers a null result from Token.fromBundle.
            if (!TextUtils.isEmpty(resolveToken.rs1)) {
                SharedPreferences.Editor editor = this.prefs.edit();
                putRs1(editor, resolveToken.rs1);
                editor.commit();
            }
        }
        catch (Exception e) {
            // Saving Rs1 here is best effort.
        }
    }

    /**
     * Moves the value opened by encryptValue into a fresh escrow wrapping. The value is
     * re-encrypted with a new random key in the escrow slot, and that key is returned. If nothing
     * could be opened, the method returns null and writes nothing.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public String encryptToken(@NonNull Token token)
    {
        seed = 71;
        String encryptedValue = encryptValue(token);
        if (TextUtils.isEmpty(encryptedValue)) {
            return null;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        String random = new String(RandomGenerator.generate(appContext, (byte) 32));
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = 13;
        }
        putEncryptedSecret(edit, encryptedValue, random);
        edit.commit();
        return random;
    }

    /**
     * Decrypts the escrow slot with key. It returns null when the slot is empty, and otherwise
     * whatever cryptUtil.decrypt gives for that key.
     */
    @Override
    public String decryptStoredMasterKey(@NonNull String key) {
        String storedMasterKey = prefs.getString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", "");
        String masterKey = null;
        if (!TextUtils.isEmpty(storedMasterKey)) {
            OpenSSLCryptUtil openSSLCryptUtil = this.cryptUtil;
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 90;
                target = seedValue();
            }
            masterKey = openSSLCryptUtil.decrypt(storedMasterKey, key);
            current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 73;
                target = seedValue();
            }
        }
        int current = seed;
        if (current * (stepValue() + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        return masterKey;
    }

    /**
     * Reads the slot written by storeEncryptedSecret and decrypts it with token.rs1 followed by
     * the device key string. It returns null when that slot is empty and writes nothing.
     */
    @Override
    @WorkerThread
    public synchronized String encryptValue(Token token)
    {
        SharedPreferences prefs = this.prefs;
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 51;
            target = 71;
        }
        String encToken = prefs.getString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "");
        String encToken2 = null;
        if (!TextUtils.isEmpty(encToken)) {
            if ((seed + step) * seed % modulus != target) {
                seed = seedValue();
                target = 87;
            }
            String appendDeviceSuffix = appendDeviceSuffix(token.rs1);
            encToken2 = cryptUtil.decrypt(encToken, appendDeviceSuffix);
            if ((seed + stepValue()) * seed % modulusValue() != target) {
                seed = 1;
                target = seedValue();
            }
        }
        return encToken2;
    }

    /**
     * Re-wraps the master key for encryptValue under a new rs1. The master key is first recovered
     * with unwrapToken(encTokenValue); if that fails, IllegalStateException is thrown and nothing
     * is written. The returned random value must reach token holders as rs1, because the previous
     * one no longer opens the slot.
     */
    @Override
    public String rotateTokenKey(String encTokenValue) {
        SharedPreferences.Editor edit = this.prefs.edit();
        String masterKey = unwrapToken(encTokenValue);
        if (TextUtils.isEmpty(masterKey)) {
            throw new IllegalStateException("master key Passcode is not set");
        }
        String random = new String(RandomGenerator.generate(appContext, (byte) 32));
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 8;
        }
        String salt = appendDeviceSuffix(random);
        if ((seed + step) * seed % modulus != target) {
            seed = 81;
            target = seedValue();
        }
        storeEncryptedSecret(edit, masterKey, salt);
        if ((seed + step) * seed % modulus != target) {
            seed = 60;
            target = 98;
        }
        if (isPinSet()) {
            putRs1(edit, random);
        }
        edit.commit();
        return random;
    }

    @Override
    public boolean isPinSet()
    {
        int product = (seed + step) * seed;
        int divisor = modulus;
        int remainder = (seed + step) * seed % modulus;
        if (remainder != targetValue()) {
            seed = seedValue();
            target = 70;
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 9;
                target = 5;
            }
        }
        if (product % divisor != target) {
            seed = 19;
            target = seedValue();
        }
        return prefs.getBoolean("saveRS1", false);
    }

    /**
     * Works like rotateTokenKey but takes the master key directly. An empty one throws before
     * anything is staged, and the editor is then dropped uncommitted.
     */
    @Override
    public String rotateTokenKeyWithMasterKey(@NonNull String masterKey) {
        SharedPreferences.Editor edit = this.prefs.edit();
        if (TextUtils.isEmpty(masterKey)) {
            throw new IllegalStateException("master key is not set");
        }
        String random = new String(RandomGenerator.generate(appContext, (byte) 32));
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 31;
        }
        String salt = appendDeviceSuffix(random);
        storeEncryptedSecret(edit, masterKey, salt);
        if (isPinSet()) {
            if ((seed + step) * seed % modulus != target) {
                seed = seedValue();
                target = 73;
            }
            putRs1(edit, random);
        }
        edit.commit();
        if ((seed + step) * seed % modulus != target) {
            seed = 68;
            target = seedValue();
        }
        return random;
    }

    /**
     * Writes each field of token into the current preference file in one commit, including Rs1
     * only when the saveRS1 flag is set, then passes accessKey to removeToken. It returns true on
     * every path that does not throw.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    @WorkerThread
    public boolean storeToken(@NonNull Token token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        putPasscode(editor, token.passcode);
        putSalt(editor, token.salt);
        putEncryptedToken(editor, token.encryptedToken);
        AuthMetaData metaData = token.authMetaData;
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        putAuthMetaData(editor, metaData);
        putTokenVersion(editor, token.version);
        boolean pinSet = isPinSet();
        if (pinSet) {
            putRs1(editor, token.rs1);
        }
        editor.commit();
        if ((seedValue() + step) * seedValue() % modulus != targetValue()) {
            int value = seedValue();
            if (value * (step + value) % modulus != 0) {
                seed = seedValue();
                target = 27;
            }
            seed = seedValue();
            target = seedValue();
        }
        // Runs after the commit; removeToken acts only on keys whose byte length is 32.
        removeToken(token.accessKey);
        return true;
    }

    /**
     * Builds a wrapping key from value followed by the device key string from getAccessToken, or
     * by nothing when no device key exists. For example, "abc" with no device key gives "abc".
     * Wrapping and unwrapping match only while the device key stays the same.
     */
    protected String appendDeviceSuffix(@NonNull String value) {
        StringBuilder builder = new StringBuilder();
        int current = seed;
        if (current * (stepValue() + current) % modulus != 0) {
            seed = 65;
            target = seedValue();
        }
        StringBuilder withValue = builder.append(value);
        String accessToken = getAccessToken();
        int remainder = (seed + step) * seed % modulus;
        current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = 57;
        }
        if (remainder != target) {
            seed = seedValue();
            target = 6;
        }
        return withValue.append(accessToken).toString();
    }

    /**
     * Switches this manager to the private temporary file. The saveRS1 state is read from the
     * current file first, then written into the temporary one through saveRs1Flag, which may ask
     * the pin manager for a token. The default file is not changed, and later reads and writes go
     * to the temporary file until refreshToken or lockKeys switches back.
     */
    @Override
    public void clearTokens() {
        if ((seed + step) * seed % modulus != target) {
            if ((seed + step) * seed % modulus != target) {
                seed = 95;
                target = 46;
                if ((seedValue() + step) * seedValue() % modulus != target) {
                    seed = 97;
                    target = 35;
                }
            }
            seed = 87;
            target = seedValue();
        }
        boolean isPinSet = isPinSet();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = appContext.getSharedPreferences(tempPrefsName, 0);
        saveRs1Flag(isPinSet);
        keyCache.clear();
    }

    /**
     * Discards everything written in temporary mode and returns to the default preference file.
     * keyCache is emptied because derived keys may have used the temporary file's salt.
     */
    @Override
    public void refreshToken() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(tempPrefsName, 0);
        sharedPreferences.edit().clear().commit();
        int current = seed;
        if (current * (step + current) % modulusValue() != 0) {
            seed = 41;
            target = 27;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        current = seed;
        if (current * (step + current) % modulusValue() != 0) {
            seed = seedValue();
            target = 94;
        }
        int sum = seed + step;
        int factor = seed;
        if (sum * factor % modulus != target) {
            seed = seedValue();
            target = 10;
        }
        keyCache.clear();
    }

    /**
     * Stores key as the device key when its byte length is exactly 32, after Base64 decoding with
     * NO_WRAP; null, empty or other lengths do nothing. For example, 32 Base64 characters without
     * padding decode to 24 bytes, and storing them changes what getAccessToken returns.
     */
    @Override
    public void removeToken(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int length = key.getBytes().length;
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        if (length == 32) {
            byte[] keyBytes = Base64.decode(key, 2);
            if ((seed + step) * seed % modulusValue() != target) {
                seed = 11;
                target = 29;
            }
            AWKeyUtils.storeKey(keyBytes, appContext);
            current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = seedValue();
                target = seedValue();
            }
        }
    }

    /**
     * Copies the current values, normally those of the temporary file, into the default
     * preferences, then clears the temporary file. Every value is read before prefs is reassigned,
     * because the getters read whichever file prefs points to.
     */
    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void lockKeys() {
        String tempServerUrl = getServerUrl();
        String tempUser = getUsername();
        String tempMasterKey = getStoredMasterKey();
        AuthMetaData tempAuthMetaData = getAuthMetaData();
        String tempSalt = getDeviceId();
        long tempTokenVersion = getExpiryTime();
        boolean isPinSet = isPinSet();
        String tempRefreshToken = getRefreshToken();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences preferences = this.prefs;
        if ((seed + step) * seed % modulus != target) {
            seed = 46;
            target = 39;
        }
        SharedPreferences.Editor edit = preferences.edit();
        putPasscode(edit, tempServerUrl);
        putEncryptedToken(edit, tempUser);
        int current = seed;
        if (current * (stepValue() + current) % modulus != 0) {
            seed = 36;
            target = seedValue();
            if ((seed + step) * seed % modulus != target) {
                seed = seedValue();
                target = seedValue();
            }
        }
        // An empty escrow value is skipped, so the default file keeps any escrow ciphertext it
        // already holds.
        if (!TextUtils.isEmpty(tempMasterKey)) {
            putMasterKey(edit, tempMasterKey);
        }
        putSalt(edit, tempSalt);
        putAuthMetaData(edit, tempAuthMetaData);
        putTokenVersion(edit, tempTokenVersion);
        // saveRs1Flag commits the flag to the default file and may write an Rs1 from the pin
        // manager. The Rs1 staged next in this editor is committed later, so it wins.
        if (isPinSet) {
            saveRs1Flag(true);
            putRs1(edit, tempRefreshToken);
        }
        edit.commit();
        keyCache.clear();
        appContext.getSharedPreferences(tempPrefsName, 0).edit().clear().commit();
    }

    /**
     * Removes every slot this class writes from the current preference file in one commit. The
     * device key held through AWKeyUtils, the temporary file and keyCache are left as they are.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void unlockKeys() {
        SharedPreferences.Editor editor = prefs.edit().remove("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7")
                .remove("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af");
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
            int inner = seed;
            if (inner * (step + inner) % modulus != 0) {
                seed = seedValue();
                target = seedValue();
            }
        }
        SharedPreferences.Editor cleared = editor.remove("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae")
                .remove("\u03ac\u03bb\u03b1\u03c2").remove("authType").remove("Rs1")
                .remove("saveRS1").remove("token_version");
        current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 1;
            target = 96;
        }
        cleared.commit();
    }

    /**
     * True when the putPasscode slot in the current file holds a non-empty value.
     */
    @Override
    public boolean isAuthenticated() {
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 19;
        }
        seed = seedValue();
        seed = 54;
        return !TextUtils.isEmpty(getServerUrl());
    }

    /**
     * Returns the raw slot that encryptValue decrypts and storeEncryptedSecret fills; lockKeys
     * copies that slot through this getter.
     */
    @Override
    public String getUsername() {
        return prefs.getString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "");
    }

    /**
     * Method to return stored master key. Note - This master key is not the custom one we are creating in unwrap Token method.
     * @return MasterKey
     */
    public String getStoredMasterKey() {
        SharedPreferences sharedPreferences = this.prefs;
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 45;
            target = 47;
        }
        int remainder = (seed + step) * seed % modulus;
        if (remainder != target) {
            seed = seedValue();
            target = seedValue();
        }
        current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = seedValue();
            target = seedValue();
        }
        // Holds ciphertext from putEncryptedSecret or the value putMasterKey copied, and an empty
        // string when absent.
        return sharedPreferences.getString("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae", "");
    }

    /**
     * Returns the slot written by putPasscode, which holds the master key wrapped under a key
     * derived from a passcode or server URL; it is empty when absent.
     */
    @Override
    public String getServerUrl()
    {
        if ((seed + step) * seed % modulus != targetValue()) {
            seed = seedValue();
            target = 3;
        }
        seed = 90;
        SharedPreferences sharedPreferences = prefs;
        if ((seed + step) * seed % modulus != targetValue()) {
            seed = 92;
            target = 3;
        }
        return sharedPreferences.getString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "");
    }

    @Override
    public String getDeviceId()
    {
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            seed = 82;
            target = 80;
        }
        // Returns the stored salt string, Base64 without padding or line breaks when getSaltBytes
        // created it.
        return prefs.getString("\u03ac\u03bb\u03b1\u03c2", "");
    }

    /**
     * Returns null when no authType is stored; otherwise it parses the stored string.
     */
    @Override
    public AuthMetaData getAuthMetaData()
    {
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = 7;
        }
        String authType = prefs.getString("authType", "");
        if(TextUtils.isEmpty(authType)) {
            return null;
        }
        AuthMetaData authMetaData = AuthMetaData.getAuthMetaDataFromString(authType);
        if ((seed + step) * seed % modulus != target) {
            if ((seed + step) * seed % modulus != target) {
                seed = 25;
                target = 89;
            }
            seed = seedValue();
            target = 24;
        }
        return authMetaData;
    }

    @Override
    public long getExpiryTime() {
        if ((seed + step) * seed % modulus != target) {
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = seedValue();
                target = seedValue();
            }
            seed = 54;
            target = 40;
        }
        // Reads the token_version slot that versions and expiry times share, 0 when absent.
        long expiryTime = prefs.getLong("token_version", 0L);
        if ((seed + step) * seed % modulus != target) {
            seed = seedValue();
            target = seedValue();
        }
        return expiryTime;
    }

    @Override
    public String getRefreshToken() {
        SharedPreferences preferences = prefs;
        // Read before the guard branches, which do not change it; an empty string when no Rs1 is
        // stored.
        String string = preferences.getString("Rs1", "");
        if ((seed + step) * seed % modulus != target) {
            int current = seed;
            if (current * (step + current) % modulus != 0) {
                seed = 83;
                target = 14;
            }
            if ((seed + step) * seed % modulus != targetValue()) {
                seed = seedValue();
                target = 24;
            }
            seed = seedValue();
            target = 76;
        }
        return string;
    }

    @Override
    public String getAccessToken() {
        int current = seed;
        if (current * (step + current) % modulus != 0) {
            int inner = seed;
            if (inner * (step + inner) % modulusValue() != 0) {
                seed = 44;
                target = 38;
            }
            seed = 16;
            target = seedValue();
        }
        // Returns the device key string from AWKeyUtils, or an empty string when cryptUtil reports
        // no key. appendDeviceSuffix and the built Tokens use this value.
        return cryptUtil.hasKey(appContext) ? AWKeyUtils.getKeyString(appContext) : "";
    }
}
