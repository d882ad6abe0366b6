/*
 * Derives, stores and reads back a passcode-derived key, and builds several device identifier
 * strings from it and from per-device values. Passcode keys come from
 * OpenSSLCryptUtil.generateDerivedKey with one of three seed sources. getOrCreateKey and
 * storeKeyBytes save a key as a token in a TokenStore, which getStoredKeyBytes, hasStoredUidKey
 * and clearToken also reach through getTokenStore; that method picks a hardware-backed store when
 * it reports support and a fallback store otherwise. A separate AES key in the SDK Android
 * keystore protects a puzzle-box key kept in the SDK secure preferences. Checked exceptions from
 * the reflective calls leave each method unchecked through rethrow.
 */
package device.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.keystore.AesGcmCipher;
import app.keystore.SDKAndroidKeystore;
import app.loader.IntCodec;
import app.loader.KeySource;
import app.loader.LabelDecoder;
import app.loader.Launcher;
import app.loader.LiteralDecoder;
import app.loader.MersenneRandom;
import app.loader.NameDecoder;
import app.loader.PhraseDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SaltSource;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.StringCursor;
import app.loader.StringDecoder;
import app.loader.SymbolDecoder;
import app.loader.TextDecoder;
import app.loader.ValueDecoder;
import app.loader.WordDecoder;

import app.passcode.FallbackTokenStore;
import app.passcode.HwBackedTokenStore;
import app.passcode.KeyBundleParams;
import app.passcode.Token;
import app.passcode.TokenStore;
import app.passcode.TokenUtil;

import app.preferences.secure.SDKContextHolder;

import app.network.NullChecks;

import app.util2.ArrayUtils;
import util.ErrorReporter;
import logging.Logger;
import app.util2.TextUtils2;

import annotation2.Annotated;
import annotation2.ByteLength;
import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.SDKAndroidKeystoreException;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.sdk.context.UnsupportedDeviceStateException;
import com.lanrilor.storage.PreferenceErrorListener;

import devicestate.DeviceStateUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sec.ServiceLocator;

/**
 * Static-only helper: every member is static, and the constructor below refuses instantiation.
 */
public class DeviceUidUtils {

    public static final String TAG = "";

    public static final String UNEXPECTED_ERROR_LOG = "";
    public static final String UNEXPECTED_ERROR_REPORT = "";

    /**
     * Throws on every call, so no instance of this class can be created; callers use the static
     * methods only.
     */
    public DeviceUidUtils() {
        throw new IllegalStateException("");
    }

    /**
     * Never reads a stored key first: each call derives the key afresh from the passcode with
     * derivePasscodeKeyV2 and stores it. It is synchronized on the class, as are getKeyFromStorage
     * and the other synchronized methods here, so a derive-and-store cannot interleave with them.
     * The direct-boot check runs before any derivation, so an unready device throws without
     * touching storage.
     */
    public static synchronized byte[] getOrCreateKey(@NonNull2 Context context, @NonNull2 char[] passcode) {
        checkDirectBootState(context);
        byte[] passkey = derivePasscodeKeyV2(passcode, context);
        // A null or empty result is not stored, but it is still returned, so callers must check
        // the returned array themselves.
        if (!ArrayUtils.isNullOrEmpty(passkey)) {
            storeKeyBytes(passkey, context);
        }
        return passkey;
    }

    /**
     * Derives the passcode's key as {@link #getOrCreateKey} does, but stores nothing: for checking
     * a typed passcode without replacing the stored key.
     */
    public static synchronized byte[] deriveKey(@NonNull2 Context context, @NonNull2 char[] passcode) {
        // Same derivation and direct-boot check as getOrCreateKey; only the storeKeyBytes step is
        // absent.
        checkDirectBootState(context);
        return derivePasscodeKeyV2(passcode, context);
    }

    /**
     * Guard used before storage access: it returns normally when DeviceStateUtils reports
     * direct-boot readiness and otherwise throws UnsupportedDeviceStateException carrying the
     * DIRECT_BOOT state.
     */
    public static void checkDirectBootState(Context context) {
        if (!DeviceStateUtils.isDirectBootReady(context)) {
            throw new UnsupportedDeviceStateException(UnsupportedDeviceStateException.State.DIRECT_BOOT);
        }
    }

    /**
     * Adds the direct-boot check and the class lock around getStoredKeyBytes. The result is null
     * when the store has no unexpired token and none arrives within the load bound.
     */
    @Nullable
    @Annotated
    public static synchronized byte[] getKeyFromStorage(@NonNull2 Context context) {
        checkDirectBootState(context);
        return getStoredKeyBytes(context);
    }


    /**
     * Only a 32-byte key can be valid: any other length returns false with no storage access. When
     * the puzzle-box configuration is set and the stored puzzle-box key equals the key, it returns
     * true at once. Otherwise it clears that flag, re-encrypts the key under a freshly created
     * keystore AES key, writes the encoded ciphertext to the SDK secure preferences, and returns
     * whatever handleAppUpgradeInPuzzleBox reports. For example, a 16-byte key gives false; a
     * matching 32-byte key gives true without the rewrite.
     */
    public static boolean isKeyValid(@ByteLength(32L) byte[] key, @NonNull2 Context context) {
        try {
            String keyAlias = LabelDecoder.decode("", (short) (Random2.getValue() ^ 0xffff9ecf));
            checkDirectBootState(context);
            // The key must be non-null, and this check comes before key.length is read.
            NullChecks.checkNotNull(key);
            boolean valid = false;
            if (key.length == 32) {
                OpenSSLCryptUtil openSSLCryptUtil = (OpenSSLCryptUtil) ServiceLocator.get(OpenSSLCryptUtil.class);
                if (openSSLCryptUtil.isPuzzleBoxMkConfigured(context)) {
                    // getStoredPuzzleBoxKey may itself regenerate and store a puzzle-box key when
                    // none is readable, so this comparison can have side effects.
                    if (Arrays.equals(getStoredPuzzleBoxKey(context), key)) {
                        return true;
                    }
                    // A configured but mismatching key turns the flag off before the rewrite
                    // below, so a later call will not take the fast path until the configuration
                    // is set again.
                    openSSLCryptUtil.updatePuzzleBoxMkConfig(context, false);
                }
                try {
                    SDKAndroidKeystore sdkAndroidKeystore = SDKAndroidKeystore.obtain(context);
                    SharedPreferences sdkSecurePrefs = SDKContextHolder.getSDKContext().getPreferences();
                    // Delete then create, in this order, so the key is always encrypted under a
                    // newly made AES key for this alias rather than an older one.
                    sdkAndroidKeystore.deleteKey(keyAlias);
                    sdkAndroidKeystore.createAesKey(keyAlias);
                    SharedPreferences.Editor editor = sdkSecurePrefs.edit();
                    // Preference key is decoded at runtime
                    short prefKeyBase = (short) (RandomSource.getValue() ^ 0xffffcbfe);
                    short prefKeyOffset = (short) (RandomSource.getValue() ^ 0xffffe0bc);
                    // Builds the preference key character by character: at index i a character
                    // value v becomes v - (prefKeyBase + i) + prefKeyOffset. For example, at index
                    // 3 this is v - (prefKeyBase + 3) + prefKeyOffset. The array holds 14 entries,
                    // so the cursor must yield no more than 14 characters or the write throws
                    // ArrayIndexOutOfBoundsException.
                    int[] prefKeyChars = new int[14];
                    StringCursor prefKeyCursor = new StringCursor("");
                    int prefKeyLength = 0;
                    while (prefKeyCursor.hasNext()) {
                        int ch = prefKeyCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        prefKeyChars[prefKeyLength] = codec.encode(codec.decode(ch) - (prefKeyBase + prefKeyLength) + prefKeyOffset);
                        prefKeyLength++;
                    }
                    String prefKey = new String(prefKeyChars, 0, prefKeyLength);
                    // The ciphertext and the int 0 are the two arguments for a static method
                    // looked up below with the signature (byte[], int).
                    Object[] encodeArgs = {AesGcmCipher.encrypt(key, sdkAndroidKeystore.getKey(keyAlias)), 0};
                    Class<?> encoderClass = Class.forName(SymbolDecoder.decode("", (short) (RandomSource.getValue() ^ 0xffffe62c)));
                    Class<?>[] parameterTypes = {byte[].class, int.class};
                    Method encodeMethod = encoderClass.getDeclaredMethod(
                            NameDecoder.decode("", (short) (MersenneRandom.getValue() ^ 0xa3e)), parameterTypes);
                    Object encoded;
                    try {
                        encodeMethod.setAccessible(true);
                        // A null receiver is passed, so the looked-up method must be static.
                        encoded = encodeMethod.invoke(null, encodeArgs);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the outer catch rethrows the encoder's
                        // own exception rather than InvocationTargetException.
                        throw e.getCause();
                    }
                    // The encoder's result is cast to String, and apply() writes it
                    // asynchronously.
                    editor.putString(prefKey, (String) encoded).apply();
                } catch (SDKAndroidKeystoreException e) {
                    Logger.e(TextDecoder.decodeWithKeys("", (short) (SeedMixer.getValue() ^ 0x7cfe),
                                    (short) (SeedMixer.getValue() ^ 0x6262)),
                            WordDecoder.decode("", (short) (RandomSource.getValue() ^ 0xffff88e1)), e);
                }
                valid = openSSLCryptUtil.handleAppUpgradeInPuzzleBox(key, null, context);
            }
            return valid;
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword only tells the compiler this
            // branch ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps the key in a KeyBundleParams with the current UTC time in milliseconds and the int 2
     * as its last argument, then saves it in the store chosen by getTokenStore. The Looper is
     * obtained by reflectively calling a no-argument method on the context. There is no
     * direct-boot check here; getOrCreateKey runs it before calling in.
     */
    public static void storeKeyBytes(byte[] passkey, Context context) {
        try {
            KeyBundleParams token = new KeyBundleParams(passkey, TokenUtil.currentUtcTimeMillis(), "", "", null, null, null, "", "", 2);
            Method method = Class.forName(LiteralDecoder.decodeWithKeys("", (short) (RuntimeSeeds.getValue() ^ 0xffff90d4),
                            (short) (RuntimeSeeds.getValue() ^ 0xfffffa9a)))
                    .getMethod(ValueDecoder.decodeWithKeys("", (short) (SeedMixer.getValue() ^ 0x55b9),
                            (short) (SeedMixer.getValue() ^ 0x3fdd)), null);
            Object looper;
            try {
                method.setAccessible(true);
                // Called on the context instance with no arguments; the result is cast to Looper
                // when the store is built.
                looper = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // getTokenStore can also clear the fallback store's token as a side effect, so storing
            // here may remove a token written there earlier.
            getTokenStore(context, (Looper) looper).storeToken(token);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the rs1 bytes of the store's current token when that token exists and has not timed
     * out. Otherwise it arms the store's alarm, asks for a token with a 10-second bound, and
     * returns that token's bytes, or null when nothing arrives. An InterruptedException is logged,
     * the thread's interrupt status is restored, and null is returned.
     */
    public static byte[] getStoredKeyBytes(Context context) {
        try {
            // Class and method names are decoded at runtime
            short classKey = (short) (SeedMixer.getValue() ^ 0x1ddc);
            short classStep = (short) (SeedMixer.getValue() ^ 0x1d0b);
            // Holds at most 23 characters for the class name built below.
            int[] classChars = new int[23];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // Java binds * before ^, so at index i the shift is (i * classStep) ^ classKey; at
                // index 2 a value v becomes v - ((2 * classStep) ^ classKey).
                classChars[classLength] = codec.encode(codec.decode(ch) - (classLength * classStep ^ classKey));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
            short methodKey = (short) (SeedMixer.getValue() ^ 0x687d);
            short methodStep = (short) (SeedMixer.getValue() ^ 0x3f91);
            // Holds at most 13 characters for the method name built below.
            int[] methodChars = new int[13];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                int value = codec.decode(ch);
                short[] keys = StringDecoder.KEYS;
                // Java binds + and * before ^, so the term is keys[i % keys.length] ^ (2 *
                // methodKey + i * methodStep), and the character value is added afterwards. The
                // modulo wraps the index around the shared StringDecoder.KEYS table.
                methodChars[methodLength] = codec.encode((keys[methodLength % keys.length] ^ methodKey + methodKey + methodLength * methodStep) + value);
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), null);
            Object looper;
            try {
                method.setAccessible(true);
                looper = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TokenStore tokenStore = getTokenStore(context, (Looper) looper);
            Token token = tokenStore.getToken();
            // An expired token is treated as missing, so the code falls through to the load below
            // rather than returning old bytes.
            if (token != null && !token.isTimeoutExpired()) {
                return token.getRs1();
            }
            try {
                // prepareAlarm is always called before loadToken on this path.
                tokenStore.prepareAlarm();
                Token requestedToken = tokenStore.loadToken(10, TimeUnit.SECONDS);
                // A null result skips the return and ends at the final null.
                if (requestedToken != null) {
                    return requestedToken.getRs1();
                }
            } catch (InterruptedException e) {
                // The log text ends with the exception's message.
                String message = LabelDecoder.decode("", (short) (RandomSource.getValue() ^ 0xffffd79e)) + e.getMessage();
                short tagBase = (short) (KeySource.getValue() ^ 0xffffe85d);
                short tagOffset = (short) (KeySource.getValue() ^ 0xffffa7ef);
                int[] tagChars = new int[8];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int ch = tagCursor.next();
                    IntCodec codec = IntCodec.forChar(ch);
                    // At index i a value v becomes v - (tagBase + i) + tagOffset; the buffer holds
                    // at most 8 characters.
                    tagChars[tagLength] = codec.encode(codec.decode(ch) - (tagBase + tagLength) + tagOffset);
                    tagLength++;
                }
                Logger.e(new String(tagChars, 0, tagLength), message);
                // Obtains the current thread reflectively via a static no-argument method, cast to
                // Thread below.
                Method currentThreadMethod = Class.forName(SymbolDecoder.decode("", (short) (MersenneRandom.getValue() ^ 0x383e)))
                        .getDeclaredMethod(NameDecoder.decode("", (short) (RandomSource.getValue() ^ 0xffff9938)), null);
                Object currentThread;
                try {
                    currentThreadMethod.setAccessible(true);
                    currentThread = currentThreadMethod.invoke(null, null);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                ((Thread) currentThread).interrupt();
            }
            // Reached when no valid token exists and none arrived, or after an interrupt.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers from the chosen store's hasStoredSession, not by reading the key, so it is cheaper
     * than getStoredKeyBytes. There is no direct-boot check, and getTokenStore may clear the
     * fallback token while choosing the store.
     */
    public static boolean hasStoredUidKey(@NonNull2 Context context) {
        try {
            Method method = Class.forName(LabelDecoder.decodeWithKeys("", (short) (Random2.getValue() ^ 0xffffaa75),
                            (short) (Random2.getValue() ^ 0xffff9b77)))
                    .getMethod(StringDecoder.decode("", (short) (KeySource.getValue() ^ 0xffffaf49)), null);
            Object looper;
            try {
                method.setAccessible(true);
                looper = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return getTokenStore(context, (Looper) looper).hasStoredSession();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Seed for derivePasscodeKeyV2: the puzzle-box key produced with a null first argument.
     */
    public static byte[] getSeedBytes(Context context) {
        return OpenSSLCryptUtil.getInstance().generateKeyFromPuzzleBox(null, context);
    }


    /**
     * Rebuilds the keystore-protected copy of the puzzle-box key. The old AES key is deleted
     * first; if no puzzle-box key can be generated, an error is reported and null is returned with
     * no new AES key created. Otherwise a new AES key is created, the puzzle-box key is encrypted
     * under it, and storeEncryptedUid saves the result in the SDK secure preferences. Checked
     * exceptions propagate to the caller.
     */
    public static byte[] generatePuzzleBoxKey(@NonNull2 Context context, @NonNull2 SDKAndroidKeystore sdkAndroidKeystore) throws Exception {
        Logger.i("", "");
        OpenSSLCryptUtil openSSLCryptUtil = (OpenSSLCryptUtil) ServiceLocator.get(OpenSSLCryptUtil.class);
        sdkAndroidKeystore.deleteKey("");
        byte[] legacyPuzzleBoxKey = openSSLCryptUtil.generateKeyFromPuzzleBox(null, context);
        if (legacyPuzzleBoxKey == null) {
            Logger.e("", "");
            ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PUZZLE_BOX_MIGRATION, "");
            // Here the value is always null; the AES key stays deleted until a later successful
            // call.
            return legacyPuzzleBoxKey;
        }
        Logger.i("", "");
        sdkAndroidKeystore.createAesKey("");
        // If encryption returns null, storeEncryptedUid reports the failure instead of writing a
        // value.
        storeEncryptedUid(context, AesGcmCipher.encrypt(legacyPuzzleBoxKey, sdkAndroidKeystore.getKey("")), "",
                SDKContextHolder.getSDKContext().getPreferences());
        Logger.i("", "");
        return legacyPuzzleBoxKey;
    }

    /**
     * Reads the puzzle-box key back. When the keystore holds the alias and the secure preferences
     * hold the storage key, it decodes the stored string with a reflected static method, decrypts
     * it with AES-GCM and returns any non-null result. Missing pieces or a null decryption lead to
     * generatePuzzleBoxKey, which regenerates and stores. Any Exception in that block is logged
     * and reported, and a freshly generated key is returned without being stored.
     */
    public static byte[] getStoredPuzzleBoxKey(@NonNull2 Context context) {
        try {
            // Storage key, key alias and log tag are decoded at runtime
            short storageKeyBase = (short) (Random2.getValue() ^ 0xffff890b);
            int[] storageKeyChars = new int[14];
            StringCursor storageKeyCursor = new StringCursor("");
            int storageKeyLength = 0;
            while (storageKeyCursor.hasNext()) {
                int ch = storageKeyCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // At index i a value v becomes storageKeyBase + i + v; at most 14 characters fit.
                storageKeyChars[storageKeyLength] = codec.encode(storageKeyBase + storageKeyLength + codec.decode(ch));
                storageKeyLength++;
            }
            String storageKey = new String(storageKeyChars, 0, storageKeyLength);
            String keyAlias = TextDecoder.decodeWithKeys("", (short) (RuntimeSeeds.getValue() ^ 0xfffff00b),
                    (short) (RuntimeSeeds.getValue() ^ 0xffffc90e));
            short tagBase = (short) (RandomSource.getValue() ^ 0xffffbe7e);
            int[] tagChars = new int[8];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int ch = tagCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                int value = codec.decode(ch);
                short[] keys = StringDecoder.KEYS;
                // The term is keys[i % keys.length] ^ (tagBase + i), because + binds before ^; it
                // is subtracted from the character value.
                tagChars[tagLength] = codec.encode(value - (keys[tagLength % keys.length] ^ tagBase + tagLength));
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            // The direct-boot check runs after these names are built but before any keystore or
            // preference access.
            checkDirectBootState(context);
            OpenSSLCryptUtil openSSLCryptUtil = (OpenSSLCryptUtil) ServiceLocator.get(OpenSSLCryptUtil.class);
            try {
                SDKAndroidKeystore sdkAndroidKeystore = SDKAndroidKeystore.obtain(context);
                SharedPreferences sdkSecurePrefs = SDKContextHolder.getSDKContext().getPreferences();
                // Both the AES key and the stored ciphertext must exist; either alone cannot yield
                // the key, so the code goes straight to regeneration.
                if (sdkAndroidKeystore.hasKey(keyAlias) && sdkSecurePrefs.contains(storageKey)) {
                    short messageBase = (short) (Random2.getValue() ^ 0xffffeacd);
                    short messageOffset = (short) (Random2.getValue() ^ 0xffffca68);
                    int[] messageChars = new int[18];
                    StringCursor messageCursor = new StringCursor("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int ch = messageCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        // At index i a value v becomes v - (messageBase + i) - messageOffset; at
                        // most 18 characters fit.
                        messageChars[messageLength] = codec.encode(codec.decode(ch) - (messageBase + messageLength) - messageOffset);
                        messageLength++;
                    }
                    Logger.i(tag, new String(messageChars, 0, messageLength));
                    String encodedString = sdkSecurePrefs.getString(storageKey, null);
                    short classBase = (short) (MersenneRandom.getValue() ^ 0x4fdb);
                    int[] classChars = new int[19];
                    StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        // Shift is twice classBase plus the index: v - (2 * classBase + i); at
                        // most 19 characters fit.
                        classChars[classLength] = codec.encode(codec.decode(ch) - (classBase + classBase + classLength));
                        classLength++;
                    }
                    Class<?> decoderClass = Class.forName(new String(classChars, 0, classLength));
                    short paramBase = (short) (MersenneRandom.getValue() ^ 0x5f2c);
                    int[] paramChars = new int[16];
                    StringCursor paramCursor = new StringCursor("");
                    int paramLength = 0;
                    while (paramCursor.hasNext()) {
                        int ch = paramCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        int value = codec.decode(ch);
                        short[] keys = StringDecoder.KEYS;
                        // The term is keys[i % keys.length] ^ (2 * paramBase + i), then the
                        // character value is added; at most 16 characters fit.
                        paramChars[paramLength] = codec.encode((keys[paramLength % keys.length] ^ paramBase + paramBase + paramLength) + value);
                        paramLength++;
                    }
                    // The first parameter type is looked up by the name just built and the second
                    // is int, so the stored string and the int 0 must match that signature.
                    Class<?>[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength)), int.class};
                    Object[] decodeArgs = {encodedString, 0};
                    Method decodeMethod = decoderClass.getDeclaredMethod(
                            StringDecoder.decodeSimple("", (short) (KeySource.getValue() ^ 0xffffda76)), parameterTypes);
                    Object decoded;
                    try {
                        decodeMethod.setAccessible(true);
                        decoded = decodeMethod.invoke(null, decodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    byte[] puzzleBoxKey = AesGcmCipher.decrypt((byte[]) decoded, sdkAndroidKeystore.getKey(keyAlias));
                    // A null from decrypt is taken as failure: the code logs, reports and
                    // regenerates.
                    if (puzzleBoxKey != null) {
                        return puzzleBoxKey;
                    }
                    Logger.e(tag, NameDecoder.decodeWithKeys("", (short) (KeySource.getValue() ^ 0xfffffdbb),
                            (short) (KeySource.getValue() ^ 0xffffc2e8)));
                    short reportBase = (short) (SeedSource.getValue() ^ 0xffff828d);
                    short reportOffset = (short) (SeedSource.getValue() ^ 0xfffff3fa);
                    int[] reportChars = new int[32];
                    StringCursor reportCursor = new StringCursor("");
                    int reportLength = 0;
                    while (reportCursor.hasNext()) {
                        int ch = reportCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        // At index i a value v becomes reportBase + i + v + reportOffset; the
                        // buffer allows up to 32 characters.
                        reportChars[reportLength] = codec.encode(reportBase + reportLength + codec.decode(ch) + reportOffset);
                        reportLength++;
                    }
                    ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PUZZLE_BOX_MIGRATION,
                            new String(reportChars, 0, reportLength));
                }
                // Reached when the alias or the stored value is missing, or after a null
                // decryption; the new key is both stored and returned.
                return generatePuzzleBoxKey(context, sdkAndroidKeystore);
            } catch (Exception e) {
                Logger.e(tag, TextDecoder.decode("", (short) (RandomSource.getValue() ^ 0xffff869e)), e);
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PUZZLE_BOX_MIGRATION,
                        Launcher.decodeKeyed("", (short) (Random2.getValue() ^ 0xffffe1ee)));
                // Same generator and null argument as getSeedBytes.
                return openSSLCryptUtil.generateKeyFromPuzzleBox(null, context);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Seed bytes are the legacy puzzle-box UID string encoded with the platform default charset by
     * getBytes(). The same 20000 argument is passed as in the other two derivations.
     * getLegacyUidV1Passcode uses this variant.
     */
    public static byte[] derivePasscodeKeyV3(char[] passcode, Context context) {
        byte[] bytes = OpenSSLCryptUtil.getInstance().getAwUniqueUidFromPuzzleBoxLegacy(context).getBytes();
        return OpenSSLCryptUtil.getInstance().generateDerivedKey(passcode, bytes, 20000);
    }

    /**
     * Uses getSeedBytes as the seed; getOrCreateKey and deriveKey both go through this variant, so
     * keys they store and check match only when the seed is unchanged.
     */
    public static byte[] derivePasscodeKeyV2(char[] passcode, Context context) {
        byte[] seedBytes = getSeedBytes(context);
        return OpenSSLCryptUtil.getInstance().generateDerivedKey(passcode, seedBytes, 20000);
    }

    /**
     * Seed bytes are the non-legacy puzzle-box UID string; getLegacyUidV2Passcode uses this
     * variant.
     */
    public static byte[] derivePasscodeKey(char[] passcode, Context context) {
        byte[] bytes = OpenSSLCryptUtil.getInstance().getAwUniqueUidFromPuzzleBox(context).getBytes();
        return OpenSSLCryptUtil.getInstance().generateDerivedKey(passcode, bytes, 20000);
    }

    /**
     * The key bytes are turned into text with the platform default charset and the puzzle-box UID
     * is appended. For example, key bytes spelling "ab" and a UID "XYZ" give "abXYZ". Bytes that
     * are not valid in that charset are replaced, so different keys can give the same prefix. A
     * null key makes new String throw NullPointerException.
     */
    public static String getAwUniqueUidFromKey(@NonNull2 byte[] passkey, Context context) {
        String awUniqueUidFromPuzzleBox = OpenSSLCryptUtil.getInstance().getAwUniqueUidFromPuzzleBox(context);
        return new String(passkey).concat(awUniqueUidFromPuzzleBox);
    }

    /**
     * Encodes the puzzle box key obtained from openssl.
     *
     * @param context application context
     * @return encoded key, or an empty string if no key was generated
     */
    @Deprecated(since = "Not recommended to use since 19.4, Use getAwUniqueUidV3Byte(Context)")
    public static String getAwUniqueUidV3(@NonNull2 Context context) {
        try {
            byte[] puzzleBoxKey = OpenSSLCryptUtil.getInstance().generateKeyFromPuzzleBox(null, context);
            // A null puzzle-box key yields the empty string rather than null or an exception.
            if (puzzleBoxKey != null) {
                short classBase = (short) (SaltSource.getValue() ^ 0xffff86c7);
                short classOffset = (short) (SaltSource.getValue() ^ 0xffffd1b0);
                int[] classChars = new int[19];
                StringCursor classCursor = new StringCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int ch = classCursor.next();
                    IntCodec codec = IntCodec.forChar(ch);
                    // At index i a value v becomes v - (classBase + i) + classOffset; at most 19
                    // characters fit.
                    classChars[classLength] = codec.encode(codec.decode(ch) - (classBase + classLength) + classOffset);
                    classLength++;
                }
                Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
                Class<?>[] parameterTypes = {byte[].class, int.class};
                // The int argument here is 2, while the other reflective encode calls in this
                // class pass 0.
                Object[] encodeArgs = {puzzleBoxKey, 2};
                short methodBase = (short) (RandomSource.getValue() ^ 0xffffeb6f);
                int[] methodChars = new int[14];
                StringCursor methodCursor = new StringCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int ch = methodCursor.next();
                    IntCodec codec = IntCodec.forChar(ch);
                    // Shift is three times methodBase plus the index: 3 * methodBase + i + v; at
                    // most 14 characters fit.
                    methodChars[methodLength] = codec.encode(methodBase + methodBase + methodBase + methodLength + codec.decode(ch));
                    methodLength++;
                }
                Method encodeMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
                Object encoded;
                try {
                    encodeMethod.setAccessible(true);
                    encoded = encodeMethod.invoke(null, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) encoded;
            }
            return "";
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null when getStoredKeyBytes finds no key, otherwise the encoded bytes of the key
     * text joined with the puzzle-box UID. The class lock stays held while getStoredKeyBytes may
     * wait on loadToken with its 10-second bound, so other synchronized methods block meanwhile.
     */
    @Deprecated(since = "Not recommended to use since 19.4, Use getUniqueUidV4FromStorage")
    @Annotated
    public static synchronized String getUniqueUidFromStorage(@NonNull2 Context context) {
        try {
            byte[] key = getStoredKeyBytes(context);
            if (ArrayUtils.isNullOrEmpty(key)) {
                return null;
            }

            byte[] awUniqueUid = getAwUniqueUidFromKey(key, context).getBytes();
            short classKey = (short) (Random2.getValue() ^ 0xffffc4c9);
            short classStep = (short) (Random2.getValue() ^ 0xffffa149);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // The term is (i * classStep) ^ classKey, added to the character value.
                classChars[classLength] = codec.encode((classLength * classStep ^ classKey) + codec.decode(ch));
                classLength++;
            }
            Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] parameterTypes = {byte[].class, int.class};
            Object[] encodeArgs = {awUniqueUid, 0};
            short methodBase = (short) (SeedMixer.getValue() ^ 0x6d4d);
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // At index i a value v becomes v - (methodBase + i).
                methodChars[methodLength] = codec.encode(codec.decode(ch) - (methodBase + methodLength));
                methodLength++;
            }
            Method encodeMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
            Object encoded;
            try {
                encodeMethod.setAccessible(true);
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) encoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Equivalent to the three-argument form with storeKey true, so the derived key replaces the
     * stored one.
     */
    @Deprecated(since = "Not recommended to use since 18.10, Use generateAwUniqueUidV4")
    public static synchronized String getLegacyUidV2Passcode(@NonNull2 Context context, @NonNull2 char[] passcode) {
        return getLegacyUidV2Passcode(context, passcode, true);
    }

    /** With storeKey false the derived key is not stored (a passcode check). */
    public static synchronized String getLegacyUidV2Passcode(@NonNull2 Context context, @NonNull2 char[] passcode, boolean storeKey) {
        try {
            byte[] passkey = derivePasscodeKey(passcode, context);
            if (storeKey && !ArrayUtils.isNullOrEmpty(passkey)) {
                storeKeyBytes(passkey, context);
            }
            Object[] encodeArgs = {getAwUniqueUidFromKey(passkey, context).getBytes(), 0};
            Class<?> encoderClass = Class.forName(StringDecoder.decode("", (short) (KeySource.getValue() ^ 0xfffff0fd)));
            Class<?>[] parameterTypes = {byte[].class, int.class};
            short methodKey = (short) (RandomSource.getValue() ^ 0xffffb0ff);
            short methodStep = (short) (RandomSource.getValue() ^ 0xffffe940);
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // The term is (i * methodStep) ^ methodKey, subtracted from the character value.
                methodChars[methodLength] = codec.encode(codec.decode(ch) - (methodLength * methodStep ^ methodKey));
                methodLength++;
            }
            Method encodeMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
            Object encoded;
            try {
                encodeMethod.setAccessible(true);
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) encoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Equivalent to the three-argument form with storeKey true.
     */
    @Deprecated(since = "Not recommended to use since 19.4, Use generateAwUniqueUidV4")
    public static synchronized String getLegacyUidV1Passcode(@NonNull2 Context context, @NonNull2 char[] passcode) {
        return getLegacyUidV1Passcode(context, passcode, true);
    }

    /** With storeKey false the derived key is not stored (a passcode check). */
    public static synchronized String getLegacyUidV1Passcode(@NonNull2 Context context, @NonNull2 char[] passcode, boolean storeKey) {
        try {
            byte[] passkey = derivePasscodeKeyV3(passcode, context);
            if (storeKey && !ArrayUtils.isNullOrEmpty(passkey)) {
                storeKeyBytes(passkey, context);
            }
            byte[] puzzleBoxUniqueUid = TextUtils2.bytesToString(passkey)
                    .concat(OpenSSLCryptUtil.getInstance().getAwUniqueUidFromPuzzleBoxLegacy(context))
                    .getBytes();
            short classKey = (short) (SeedSource.getValue() ^ 0xffffcfa2);
            short classStep = (short) (SeedSource.getValue() ^ 0xffffd2a1);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                int value = codec.decode(ch);
                short[] keys = StringDecoder.KEYS;
                // The term is keys[i % keys.length] ^ (2 * classKey + i * classStep), then the
                // character value is added.
                classChars[classLength] = codec.encode((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + value);
                classLength++;
            }
            Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] parameterTypes = {byte[].class, int.class};
            Object[] encodeArgs = {puzzleBoxUniqueUid, 0};
            short methodBase = (short) (MersenneRandom.getValue() ^ 0x977);
            int[] methodChars = new int[14];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // At index i a value v becomes 2 * methodBase + i + v.
                methodChars[methodLength] = codec.encode(methodBase + methodBase + methodLength + codec.decode(ch));
                methodLength++;
            }
            Method encodeMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);
            Object encoded;
            try {
                encodeMethod.setAccessible(true);
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) encoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes an encrypted value to the given preferences, encoding it through a reflected static
     * (byte[], int) method with 0. The message is used only when value is null: then the failure
     * is reported and nothing is written. The write uses apply(), so it completes asynchronously.
     */
    public static void storeEncryptedUid(Context context, byte[] value, String message, SharedPreferences sdkSecurePrefs) {
        try {
            if (value == null) {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PUZZLE_BOX_MIGRATION, message);
                return;
            }
            SharedPreferences.Editor editor = sdkSecurePrefs.edit();
            Class<?> encoderClass = Class.forName(ValueDecoder.decodeWithKeysAlt("", (short) (MersenneRandom.getValue() ^ 0x12b5),
                    (short) (MersenneRandom.getValue() ^ 0x4b72)));
            Class<?>[] parameterTypes = {byte[].class, int.class};
            Object[] encodeArgs = {value, 0};
            Method encodeMethod = encoderClass.getDeclaredMethod(
                    StringDecoder.decodeShifted("", (short) (KeySource.getValue() ^ 0xffffcd6f)), parameterTypes);
            Object encoded;
            try {
                encodeMethod.setAccessible(true);
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String encodedValue = (String) encoded;
            editor.putString(SymbolDecoder.decodeAlt("", (short) (SeedMixer.getValue() ^ 0x3a40)), encodedValue).apply();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a random UID from the default shared preferences, creating and saving one when absent.
     * It appends a salt derived from the device UID and formats the result. Any Exception makes it
     * return the empty string.
     */
    @Deprecated(since = "Not recommended to use since 19.4, Use getAwUniqueUidV3Byte(Context)")
    public static String getLegacyAwUid(Context ctx) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            String awRandomUid = preferences.getString("", "");
            // The null check comes first so length() is never called on null.
            if (awRandomUid == null || awRandomUid.length() == 0) {
                SharedPreferences.Editor editor = preferences.edit();
                awRandomUid = LanriLorDevice.getAwRandomUid();
                editor.putString("", awRandomUid);
                // commit() writes synchronously, so the new random UID is saved before the
                // identifier is built from it.
                editor.commit();
            }
            String deviceUid = LanriLorDevice.getAwDeviceUid(ctx);
            String deviceSaltValue = LanriLorDevice.getDeviceSalt(deviceUid);
            String uid = awRandomUid + deviceSaltValue;
            return LanriLorDevice.formatDeviceUid(uid);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null or empty values are ignored, so an existing stored value is never blanked by this
     * method.
     */
    public static void storeRandomUid(Context ctx, String appRandomUID) {
        if (TextUtils.isEmpty(appRandomUID)) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("", appRandomUID).apply();
    }

    /**
     * Returns the empty-string default when nothing is stored; getAwUniqueUidV4 treats that as
     * absent.
     */
    public static String getStoredRandomUid(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString("", "");
    }

    /**
     * Gets or creates the stored random UID, passes it through getRandomValueNative, and appends a
     * salt from the V2 seed value before formatting. On any Exception it logs and returns the
     * empty string. A UID created here is stored through storeRandomUid.
     */
    @Deprecated(since = "Not recommended to use since 19.4, Use getAwUniqueUidV3Byte(Context)")
    public static String getAwUniqueUidV4(Context ctx) {
        String deviceSaltValue;
        try {
            String randomValue = getStoredRandomUid(ctx);
            if (TextUtils.isEmpty(randomValue)) {
                randomValue = LanriLorDevice.getAwRandomUid();
                DeviceUidUtils.storeRandomUid(ctx, randomValue);
            }
            final String randomValueFromNative = LanriLorDevice.getRandomValueNative(ctx, randomValue);

            // The seed bytes become text with the platform default charset before being used for
            // the salt.
            final String secondParameter = new String(LanriLorDevice.getSeedValueV2(ctx, OpenSSLWrapper.getAWSeedV2Key()), Charset.defaultCharset());
            deviceSaltValue = LanriLorDevice.getDeviceSalt(secondParameter);
            final String concatenatedString = randomValueFromNative + deviceSaltValue;
            return LanriLorDevice.formatDeviceUid(concatenatedString);
        } catch (Exception ex) {
            Logger.e("", "");
        }
        return "";
    }

    /**
     * Obtains the Looper reflectively as storeKeyBytes does, then clears the token of the store
     * chosen by getTokenStore; no direct-boot check is made.
     */
    public static void clearToken(Context context) {
        try {
            Class<?> contextClass = Class.forName(Launcher.decodeKeyed("", (short) (SeedMixer.getValue() ^ 0x5b9c)));
            short methodKey = (short) (Random2.getValue() ^ 0xffffc8cc);
            short methodStep = (short) (Random2.getValue() ^ 0xffffd228);
            int[] methodChars = new int[13];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec codec = IntCodec.forChar(ch);
                // The term is (i * methodStep) ^ methodKey, added to the character value; at most
                // 13 characters fit.
                methodChars[methodLength] = codec.encode((methodLength * methodStep ^ methodKey) + codec.decode(ch));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), null);
            Object looper;
            try {
                method.setAccessible(true);
                looper = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            getTokenStore(context, (Looper) looper).clearToken();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Chooses where tokens live. It reflectively obtains a context from the given one and builds a
     * HwBackedTokenStore. If that store is unsupported, it returns a FallbackTokenStore built from
     * another reflected context. If it is supported, it clears the fallback store's token first
     * and returns the hardware-backed store. A SDKAndroidKeystoreException anywhere in that block
     * logs and returns a fallback store. Every caller of this method can therefore trigger that
     * clearing.
     */
    @NonNull2
    public static TokenStore getTokenStore(Context context, Looper looper) {
        try {
            String contextClassName = TextDecoder.decodeWithKeys("", (short) (SeedMixer.getValue() ^ 0x533c),
                    (short) (SeedMixer.getValue() ^ 0x5b78));
            try {
                Class<?> contextClass = Class.forName(contextClassName);
                String methodName = WordDecoder.decode("", (short) (SeedMixer.getValue() ^ 0x158b));
                Method method = contextClass.getMethod(methodName, null);
                Object storeContext;
                try {
                    method.setAccessible(true);
                    // Invoked on the context instance; the result is cast to Context for the
                    // store.
                    storeContext = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                HwBackedTokenStore hwBackedTokenStore = HwBackedTokenStore.create((Context) storeContext, looper);
                if (!hwBackedTokenStore.isSupported()) {
                    short classBase = (short) (MersenneRandom.getValue() ^ 0x5db3);
                    short classOffset = (short) (MersenneRandom.getValue() ^ 0x2850);
                    int[] classChars = new int[23];
                    StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        IntCodec codec = IntCodec.forChar(ch);
                        // At index i a value v becomes v - (classBase + i) - classOffset; at most
                        // 23 characters fit.
                        classChars[classLength] = codec.encode(codec.decode(ch) - (classBase + classLength) - classOffset);
                        classLength++;
                    }
                    Class<?> fallbackContextClass = Class.forName(new String(classChars, 0, classLength));
                    String fallbackMethodName = StringDecoder.decodeShifted("", (short) (SaltSource.getValue() ^ 0xffff9d86));
                    Method fallbackMethod = fallbackContextClass.getMethod(fallbackMethodName, null);
                    Object fallbackContext;
                    try {
                        fallbackMethod.setAccessible(true);
                        fallbackContext = fallbackMethod.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return FallbackTokenStore.create((Context) fallbackContext, looper);
                }
                Class<?> clearContextClass = Class.forName(SymbolDecoder.decodeAlt("", (short) (SeedMixer.getValue() ^ 0x68d0)));
                short clearMethodBase = (short) (KeySource.getValue() ^ 0xffffe4a5);
                int[] clearMethodChars = new int[21];
                StringCursor clearMethodCursor = new StringCursor("");
                int clearMethodLength = 0;
                while (clearMethodCursor.hasNext()) {
                    int ch = clearMethodCursor.next();
                    IntCodec codec = IntCodec.forChar(ch);
                    // Shift is three times clearMethodBase plus the index: v - (3 *
                    // clearMethodBase + i); at most 21 characters fit.
                    clearMethodChars[clearMethodLength] = codec.encode(codec.decode(ch) - (clearMethodBase + clearMethodBase + clearMethodBase + clearMethodLength));
                    clearMethodLength++;
                }
                Method clearMethod = clearContextClass.getMethod(new String(clearMethodChars, 0, clearMethodLength), null);
                Object clearContext;
                try {
                    clearMethod.setAccessible(true);
                    clearContext = clearMethod.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The hardware-backed store is used, so any token in the fallback store is dropped
                FallbackTokenStore.create((Context) clearContext, looper).clearToken();
                return hwBackedTokenStore;
            } catch (SDKAndroidKeystoreException e) {
                short tagBase = (short) (SaltSource.getValue() ^ 0xffff8a14);
                short tagStep = (short) (SaltSource.getValue() ^ 0xffffbafd);
                int[] tagChars = new int[8];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int ch = tagCursor.next();
                    IntCodec codec = IntCodec.forChar(ch);
                    int value = codec.decode(ch);
                    short[] keys = StringDecoder.KEYS;
                    // The term is keys[i % keys.length] ^ (i * tagStep + tagBase), subtracted from
                    // the character value.
                    tagChars[tagLength] = codec.encode(value - (keys[tagLength % keys.length] ^ tagLength * tagStep + tagBase));
                    tagLength++;
                }
                Logger.e(new String(tagChars, 0, tagLength),
                        PhraseDecoder.decodeWithKeys("", (short) (SeedMixer.getValue() ^ 0x55b8),
                                (short) (SeedMixer.getValue() ^ 0x1b2f)), e);
                Method method = Class.forName(TextDecoder.decode("", (short) (SeedMixer.getValue() ^ 0x5b98)))
                        .getMethod(Launcher.decodeKeyed("", (short) (RandomSource.getValue() ^ 0xfffff25d)), null);
                Object fallbackContext;
                try {
                    method.setAccessible(true);
                    fallbackContext = method.invoke(context, null);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                return FallbackTokenStore.create((Context) fallbackContext, looper);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates unchanged. The RuntimeException return type lets callers write
        // "throw rethrow(thrown)" so the compiler treats the branch as ending.
        throw (T) thrown;
    }

}
