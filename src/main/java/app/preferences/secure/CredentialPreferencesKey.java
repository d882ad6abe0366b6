/*
 * Keeps one process-wide credential key in memory, loading it from the default shared preferences
 * or creating and storing it on first use. getKey checks the cache under the instance lock and
 * otherwise calls resolveKey. resolveKey records the context and runs loadOrCreateKey through the
 * master key manager's executeLocked. Stored keys are encrypted and decrypted by that manager, and
 * converted between bytes and strings by reflectively resolved static methods. The context field
 * set by resolveKey must be in place before loadStoredKey or saveKey run, because both read it for
 * the preferences.
 */
package app.preferences.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.util2.TextUtils2;
import app.util2.RandomBytes;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import bytes.ByteUtil;
import com.lanrilor.crypto.MasterKeyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import loader.AlphaSeed;
import loader.CharDecoder;
import loader.CharIterator;
import loader.ClassDecoder;
import loader.DeltaSeed;
import loader.EpsilonSeed;
import loader.EtaSeed;
import loader.Keys;
import loader.ZetaSeed;

public class CredentialPreferencesKey {
    public static final String LOG_TAG = "CredSecurePrefKey";
    public final String preferencesKeyName = "credentialPreferencesKey";
    public Context context;
    /**
     * Cached credential key bytes, shared by every caller of the singleton; null or blank means it
     * still has to be loaded or created.
     */
    public byte[] password;

    public static class Holder {
        /**
         * Nested holder, so the instance is built when Holder is first used, which is on the first
         * getInstance call, and the JVM's class initialization makes that creation happen once.
         */
        public static final CredentialPreferencesKey INSTANCE = new CredentialPreferencesKey();

        public static CredentialPreferencesKey get() {
            return INSTANCE;
        }
    }

    public static CredentialPreferencesKey getInstance() {
        return Holder.get();
    }

    /**
     * Fresh random bytes replace the cached key without being persisted. loadOrCreateKey saves
     * them right after and clears them if the save fails.
     */
    public final void generateKey(Context context) {
        Logger2.debug(LOG_TAG, "credential key generated");
        byte[] randomKey = RandomBytes.generate(context, (byte) 32);
        byte[] pwd = ByteUtil.copy(randomKey, 100);
        password = pwd;
    }

    public byte[] getKey(Context context) {
        // Holding this instance's monitor means concurrent first calls do not each load or
        // generate a key; the inner block on the same monitor just re-enters it.
        synchronized (this) {
            synchronized (this) {
                if (ByteUtil.isBlank(password)) {
                    // When resolution yields null, for example after a failed save, the cache
                    // stays blank and the next call tries again.
                    password = resolveKey(context);
                }
                return password;
            }
        }
    }

    public final MasterKeyManager getCryptoProvider() {
        // Taken from the profile of the globally held context each time, not cached here.
        return SDKContextHolder.getSDKContext().getProfile();
    }

    public final byte[] resolveKey(final Context context) {
        // Saved for loadStoredKey, generateKey and saveKey, which reach the preferences through
        // this field.
        this.context = context;
        MasterKeyManager masterKeyManager = getCryptoProvider();
        // The load-or-create step runs as the callback of executeLocked. Reflection failures are
        // rethrown unchecked because the lambda cannot declare them.
        return masterKeyManager.executeLocked(manager -> {
            try {
                return loadOrCreateKey(manager);
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        });
    }

    public final byte[] loadOrCreateKey(MasterKeyManager masterKeyManager) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Loading comes first, so a stored key is reused and a new one is generated only when
        // nothing usable was read.
        loadStoredKey();
        if (password == null) {
            generateKey(context);
            // The new key is kept only if it was written; otherwise a key that later loads could
            // not recover would be handed out.
            boolean isSaved = saveKey(password);
            if (!isSaved) {
                Logger2.warn(LOG_TAG, "credPrefs not saved");
                password = null;
            }
        }
        return password;
    }

    public final void loadStoredKey() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            short keyOffset = (short) (EpsilonSeed.value() ^ 0x126);
            short keyShift = (short) (EpsilonSeed.value() ^ 0x7a36);
            int[] keyCodes = new int[24];
            CharIterator keyIterator = new CharIterator("");
            int keyLength = 0;
            while (keyIterator.hasNext()) {
                int ch = keyIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                keyCodes[keyLength] = decoder.fromCode(decoder.toCode(ch) - (keyOffset + keyLength) - keyShift);
                keyLength++;
            }
            // Missing entries read as "" and are skipped by the next check, leaving password
            // untouched.
            String enc_key = pref.getString(new String(keyCodes, 0, keyLength), "");
            // The stored text is decoded only when it is non-empty and
            // TextUtils2.invokeStaticMethod accepts it.
            if (!TextUtils.isEmpty(enc_key) && TextUtils2.invokeStaticMethod(enc_key)) {
                final MasterKeyManager masterKeyManager = getCryptoProvider();
                // The stored string is decoded to bytes through a reflectively resolved method.
                short classSeed = (short) (EtaSeed.value() ^ 0xffff9b40);
                int[] classCodes = new int[19];
                CharIterator classIterator = new CharIterator("");
                int classLength = 0;
                while (classIterator.hasNext()) {
                    int ch = classIterator.next();
                    CharDecoder decoder = CharDecoder.of(ch);
                    classCodes[classLength] = decoder.fromCode(decoder.toCode(ch) - (classSeed + classSeed + classLength));
                    classLength++;
                }
                Class<?> codecClass = Class.forName(new String(classCodes, 0, classLength));
                short parameterSeed = (short) (EtaSeed.value() ^ 0xffffa5fb);
                int[] parameterCodes = new int[16];
                CharIterator parameterIterator = new CharIterator("");
                int parameterLength = 0;
                while (parameterIterator.hasNext()) {
                    int ch = parameterIterator.next();
                    CharDecoder decoder = CharDecoder.of(ch);
                    int code = decoder.toCode(ch);
                    short[] keys = Keys.TABLE;
                    parameterCodes[parameterLength] = decoder.fromCode((keys[parameterLength % keys.length] ^ parameterSeed + parameterSeed + parameterLength) + code);
                    parameterLength++;
                }
                // The second parameter is the primitive int, and reflection unboxes the Integer 0
                // in arguments to match it.
                Class[] parameterTypes = {Class.forName(new String(parameterCodes, 0, parameterLength)), int.class};
                Object[] arguments = {enc_key, 0};
                short methodSeed = (short) (DeltaSeed.value() ^ 0xffffe37b);
                int[] methodCodes = new int[6];
                CharIterator methodIterator = new CharIterator("");
                int methodLength = 0;
                while (methodIterator.hasNext()) {
                    int ch = methodIterator.next();
                    CharDecoder decoder = CharDecoder.of(ch);
                    methodCodes[methodLength] = decoder.fromCode(decoder.toCode(ch) - (methodSeed + methodSeed + methodSeed + methodLength));
                    methodLength++;
                }
                // getDeclaredMethod also finds non-public methods, which is why setAccessible is
                // called before invoking it statically with a null receiver.
                Method declaredMethod = codecClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                Object res;
                try {
                    declaredMethod.setAccessible(true);
                    res = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The decoded bytes are decrypted by the master key manager and copied into the
                // cache; only this path sets password from storage.
                password = ByteUtil.copy(masterKeyManager.decryptRawBytes((byte[]) res), 100);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final boolean saveKey(byte[] password) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (!ArrayUtils.isEmpty(password)) {
                // The parameter shadows the field, so this reassignment replaces only the local
                // bytes with their encrypted form, and the cached plain key is left as it is.
                password = ByteUtil.copy(getCryptoProvider().encryptRawBytes(password), 100);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                if (!ArrayUtils.isEmpty(password)) {
                    short keyOffset = (short) (ZetaSeed.value() ^ 0xdf4);
                    short keyFactor = (short) (ZetaSeed.value() ^ 0x67bb);
                    int[] keyCodes = new int[24];
                    CharIterator keyIterator = new CharIterator("");
                    int keyLength = 0;
                    while (keyIterator.hasNext()) {
                        int ch = keyIterator.next();
                        CharDecoder decoder = CharDecoder.of(ch);
                        int code = decoder.toCode(ch);
                        short[] keys = Keys.TABLE;
                        // The name decoded here has to equal the one loadStoredKey decodes,
                        // although the formulas differ; if they disagree, saved keys are never
                        // found again.
                        keyCodes[keyLength] = decoder.fromCode(code - (keys[keyLength % keys.length] ^ keyLength * keyFactor + keyOffset));
                        keyLength++;
                    }
                    String key = new String(keyCodes, 0, keyLength);
                    // The encrypted bytes are encoded to a string through a reflectively resolved method.
                    Class codecClass = Class.forName(ClassDecoder.decode("", (short) (AlphaSeed.value() ^ 0xffffd085),
                            (short) (AlphaSeed.value() ^ 0xffffa51e)));
                    Class[] parameterTypes = new Class[2];
                    parameterTypes[0] = byte[].class;
                    parameterTypes[1] = Integer.TYPE;
                    // The flag 0 passed here and the 0 used when loading have to describe the same
                    // string format, or the round trip fails.
                    Object[] arguments = {password, 0};
                    short methodSeed = (short) (DeltaSeed.value() ^ 0xffffb86a);
                    int[] methodCodes = new int[14];
                    CharIterator methodIterator = new CharIterator("");
                    int methodLength = 0;
                    while (methodIterator.hasNext()) {
                        int ch = methodIterator.next();
                        CharDecoder decoder = CharDecoder.of(ch);
                        methodCodes[methodLength] = decoder.fromCode((methodSeed ^ methodLength) + decoder.toCode(ch));
                        methodLength++;
                    }
                    Method declaredMethod = codecClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                    Object encoded;
                    try {
                        declaredMethod.setAccessible(true);
                        encoded = declaredMethod.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    editor.putString(key, (String) encoded);
                    // commit writes synchronously and returns whether the write succeeded, which
                    // loadOrCreateKey uses to keep or drop the key.
                    return editor.commit();
                }
            }
            // Reached when the input or its encrypted form is empty, so nothing is written.
            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
