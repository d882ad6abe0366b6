/*
 * Keeps login credentials in Android SharedPreferences and wraps the slot-1 value with
 * OpenSSLCryptUtil under a salt that is stored next to it. Names of classes, methods and keys for
 * reflective calls are rebuilt at runtime by shifting code points with seeds from the loader
 * helpers, then resolved with Class.forName and invoked. The preferences and editor fields are
 * shared state for every getter and setter. beginTransaction points them at a second preferences
 * file taken from the context, and endTransaction copies each value back into the default
 * preferences and empties that second file. Writes that read the salt, such as setValue(1, ...),
 * depend on setDkSalt having run first against the same preferences.
 */
package app.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.storage.PreferenceErrorListener;

import androidx.preference.PreferenceManager;

import component.AppComponent;
import app.util2.ArrayUtils;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import device.identity.DeviceUidUtils;

/**
 * KeyState over whichever preferences and editor pair is current. Every getter reads
 * this.preferences, so its answers change as soon as a transaction swaps the file.
 */
public class SecurePrefsStore implements KeyState {
    /**
     * The file that all reads use. beginTransaction, endTransaction and resetPreferences reassign
     * it.
     */
    public SharedPreferences preferences;
    /**
     * Editor for the current file. It is reassigned together with preferences so that writes land
     * in the same file that reads come from.
     */
    public SharedPreferences.Editor editor;
    /**
     * Holds the result of the reflective call made in the constructor, not the context passed in.
     * getServiceHandle casts it to AppComponent.
     */
    public Context context;
    /**
     * Shared crypto instance. The constructor creates it when getInstance returns null.
     */
    public OpenSSLCryptUtil crypt;
    /** Set by setSecured; nothing reads it. */
    private boolean secured;

    /**
     * Resolves the working context, opens the default preferences, makes sure a crypto instance
     * exists, then runs restoreSavedKey. Any failure is rethrown unwrapped through sneakyThrow.
     */
    public SecurePrefsStore(Context context) {
        try {
            // Each name is rebuilt one code point at a time. IntCodec2 turns the point into a
            // number, adds the index-dependent shift (index times classStep, xor classKey), and
            // turns the sum back into a code point. The name must fit the 23-slot buffer, or the
            // array write throws.
            short classKey = (short) (RandomSource.seed() ^ 0xffffb203);
            short classStep = (short) (RandomSource.seed() ^ 0xffffce87);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int point = classCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                classChars[classLength] = codec.fromValue((classLength * classStep ^ classKey) + codec.toValue(point));
                classLength++;
            }
            // Only the first classLength slots are used, so unused buffer slots never reach the
            // class name.
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            short methodKey = (short) (MersenneRandom.seed() ^ 0xffffb8fe);
            int[] methodChars = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int point = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                methodChars[methodLength] = codec.fromValue(codec.toValue(point) - (methodKey + methodLength));
                methodLength++;
            }
            // A null parameter-type array selects a public method that takes no arguments.
            Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), null);
            Object result;
            try {
                method.setAccessible(true);
                // The call is made on the context that was passed in, also with no arguments. The
                // result is cast to Context below.
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Rethrows the cause, so callers see the method's own exception instead of
                // reflection's wrapper.
                throw e.getCause();
            }
            this.context = (Context) result;
            // getDefaultPreferences reads this.context, so it must come after the assignment
            // above.
            this.preferences = this.getDefaultPreferences();
            // getInstance may return null before any instance is created. The null check below
            // covers that case.
            this.crypt = OpenSSLCryptUtil.getInstance();
            this.editor = this.preferences.edit();
            if (this.crypt == null) {
                try {
                    // The instance is created with the resolved context, and then fetched again
                    // from the shared holder.
                    OpenSSLCryptUtil.createInstance(this.context);
                    this.crypt = OpenSSLCryptUtil.getInstance();
                } catch (OpenSSLLoadException e) {
                    // A load failure becomes an IllegalStateException with the original exception
                    // as its cause. Construction fails and no store is returned.
                    throw new IllegalStateException(ReflectionHelper2.decode("",
                            (short) (RandomSource.seed() ^ 0xffffd74f), (short) (RandomSource.seed() ^ 0xffff8519)), e);
                }
            }
            // restoreSavedKey uses crypt, preferences and editor, so it has to run last.
            this.restoreSavedKey();
        } catch (Throwable thrown) {
            // Checked exceptions from reflection leave unchanged, without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs TokenUtil's key clearing on the given file, then overwrites two strings and removes ten
     * keys in one editor. commit writes them synchronously, so the file is empty of those keys
     * when this returns.
     */
    @Override
    public void clearKeys(SharedPreferences preferences) {
        TokenUtil.clearPreferenceKeys(preferences);
        preferences.edit().putString("", "").putString("", "").remove("").remove("").remove("").remove("").remove("").remove("").remove("").remove("").remove("").remove("").commit();
    }

    @Override
    public byte[] readWrappedKey() {
        // The salt is kept as text. A missing or empty entry gives null rather than an empty
        // array, and callers check for both with ArrayUtils.isEmpty.
        String value = this.preferences.getString("", "");
        return TextUtils.isEmpty(value) ? null : TokenUtil.decodeSalt(value);
    }

    /**
     * A missing entry defaults to the text "1" and parses to 1. A stored value that is not a
     * decimal integer makes parseInt throw NumberFormatException.
     */
    @Override
    public int getVersion() {
        return Integer.parseInt(this.preferences.getString("", Integer.toString(1)));
    }

    @Override
    public byte[] getRawBytes() {
        // Decoding is left to TokenUtil.decodeSecret. A missing entry is passed on as the default
        // text.
        return TokenUtil.decodeSecret(this.preferences.getString("", ""));
    }

    /**
     * Only slots 1 and 2 are looked up. Any other number, for example 3, returns false without
     * reading preferences.
     */
    @Override
    public boolean hasStoredString(int version) {
        SharedPreferences prefs;
        String key;
        if (version != 1) {
            if (version != 2) {
                return false;
            }
            prefs = this.preferences;
            key = "";
        } else {
            prefs = this.preferences;
            key = "";
        }
        return !TextUtils.isEmpty(prefs.getString(key, ""));
    }

    @Override
    public String getStoredText() {
        return this.preferences.getString("", "");
    }

    @Override
    public String getSecret() {
        return this.preferences.getString("", "");
    }

    /**
     * Returns the slot-1 value in clear text. The value is decoded to bytes, unwrapped with the
     * stored salt, and encoded back to a String, each step through a reflected static method. If
     * the value or the salt is missing, the stored text is returned as read.
     */
    public final String readDecryptedValue() {
        try {
            // Boxed 0, passed as the int argument to each reflected two-argument call in this
            // method.
            Integer flags = 0;
            byte[] salt = this.readWrappedKey();
            String value = this.preferences.getString(CertUtils.decodeKey("", (short) (RuntimeSeeds.seed() ^ 0x673b),
                    (short) (RuntimeSeeds.seed() ^ 0x7f0c)), "");
            // Unwrapping needs both the stored text and a non-empty salt. Either one missing takes
            // the logging path further down.
            if (!TextUtils.isEmpty(value) && !ArrayUtils.isEmpty(salt)) {
                OpenSSLCryptUtil crypt = this.crypt;
                Class<?> decoderClass = Class.forName(SdkProbe.decode("",
                        (short) (LazyState.seed() ^ 0x387)));
                Class[] decodeTypes = new Class[2];
                decodeTypes[0] = Class.forName(ReflectUtils.decode("", (short) (LazyState.seed() ^ 0x30dd),
                        (short) (LazyState.seed() ^ 0x6f9e)));
                Class<Integer> intType = int.class;
                decodeTypes[1] = intType;
                Object[] decodeArgs = {value, flags};
                // getDeclaredMethod, unlike getMethod, also finds non-public methods.
                // setAccessible below makes them callable.
                Method decodeMethod = decoderClass.getDeclaredMethod(StringDecoder3.decodeName("", (short) (SecureRandomSource2.seed() ^ 0xffffe914)), decodeTypes);
                Object decoded;
                try {
                    decodeMethod.setAccessible(true);
                    // A null receiver means the resolved method is called as a static method.
                    decoded = decodeMethod.invoke(null, decodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The unwrap result decides the branch. A non-empty array counts as success, and
                // null or empty counts as failure.
                byte[] unwrapped = crypt.aesUnwrapKey(salt, (byte[]) decoded);
                if (!ArrayUtils.isEmpty(unwrapped)) {
                    short encoderKey = (short) (RandomSource.seed() ^ 0xffffeedd);
                    int[] encoderChars = new int[19];
                    StringCursor2 encoderCursor = new StringCursor2("");
                    int encoderLength = 0;
                    while (encoderCursor.hasNext()) {
                        int point = encoderCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        // Shift for this name: encoderKey plus the index, added to each code
                        // point.
                        encoderChars[encoderLength] = codec.fromValue(encoderKey + encoderLength + codec.toValue(point));
                        encoderLength++;
                    }
                    Class<?> encoderClass = Class.forName(new String(encoderChars, 0, encoderLength));
                    // The encoder takes the unwrapped bytes and the same int flag that the decoder
                    // took.
                    Class[] encodeTypes = {byte[].class, intType};
                    Object[] encodeArgs = {unwrapped, flags};
                    short encodeKey = (short) (SeedMixer.seed() ^ 0xfffff40b);
                    short encodeOffset = (short) (SeedMixer.seed() ^ 0xffffd400);
                    int[] encodeChars = new int[14];
                    StringCursor2 encodeCursor = new StringCursor2("");
                    int encodeLength = 0;
                    while (encodeCursor.hasNext()) {
                        int point = encodeCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        encodeChars[encodeLength] = codec.fromValue(encodeKey + encodeLength + codec.toValue(point) - encodeOffset);
                        encodeLength++;
                    }
                    Method encodeMethod = encoderClass.getDeclaredMethod(new String(encodeChars, 0, encodeLength), encodeTypes);
                    Object encoded;
                    try {
                        encodeMethod.setAccessible(true);
                        encoded = encodeMethod.invoke(null, encodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // From here value holds the clear text, which is trimmed before it is
                    // returned.
                    value = (String) encoded;
                } else {
                    // Failure path. value keeps the stored wrapped text, and a diagnostic report
                    // is built instead.
                    byte[] header = new byte[8];
                    short rawDecoderKey = (short) (LazyState.seed() ^ 0x2645);
                    int[] rawDecoderChars = new int[19];
                    StringCursor2 rawDecoderCursor = new StringCursor2("");
                    int rawDecoderLength = 0;
                    while (rawDecoderCursor.hasNext()) {
                        int point = rawDecoderCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        int raw = codec.toValue(point);
                        short[] table = StringDecoder2.TABLE;
                        // This shift uses StringDecoder2.TABLE, taking the index modulo the table
                        // length so that names longer than the table reuse its entries.
                        rawDecoderChars[rawDecoderLength] = codec.fromValue(raw - (table[rawDecoderLength % table.length] ^ rawDecoderKey + rawDecoderLength));
                        rawDecoderLength++;
                    }
                    Class<?> rawDecoderClass = Class.forName(new String(rawDecoderChars, 0, rawDecoderLength));
                    Class[] rawDecodeTypes = {Class.forName(CertUtils.decodeTypeName("",
                            (short) (SeedMixer.seed() ^ 0xffffbfbb), (short) (SeedMixer.seed() ^ 0xffff9fd0))), intType};
                    Object[] rawDecodeArgs = {value, flags};
                    short rawDecodeKey = (short) (SecureRandomSource.seed() ^ 0xffffcb4b);
                    int[] rawDecodeChars = new int[6];
                    StringCursor2 rawDecodeCursor = new StringCursor2("");
                    int rawDecodeLength = 0;
                    while (rawDecodeCursor.hasNext()) {
                        int point = rawDecodeCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        rawDecodeChars[rawDecodeLength] = codec.fromValue(codec.toValue(point) - (rawDecodeKey + rawDecodeKey + rawDecodeLength));
                        rawDecodeLength++;
                    }
                    Method rawDecodeMethod = rawDecoderClass.getDeclaredMethod(new String(rawDecodeChars, 0, rawDecodeLength), rawDecodeTypes);
                    Object rawDecoded;
                    try {
                        rawDecodeMethod.setAccessible(true);
                        rawDecoded = rawDecodeMethod.invoke(null, rawDecodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Takes the first 8 decoded bytes as a header. A decoded value shorter than 8
                    // bytes makes arraycopy throw, and the exception leaves through sneakyThrow.
                    System.arraycopy((byte[]) rawDecoded, 0, header, 0, 8);
                    Context context = this.context;
                    PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.KEY_WRAP_LENGTH_MISMATCH;
                    StringBuilder builder = new StringBuilder()
                            .append(StringDecoder3.decodeText("",
                            (short) (LazyState.seed() ^ 0x590)));
                    short lengthDecoderKey = (short) (SecureRandomSource2.seed() ^ 0xffffa7fe);
                    int[] lengthDecoderChars = new int[19];
                    StringCursor2 lengthDecoderCursor = new StringCursor2("");
                    int lengthDecoderLength = 0;
                    while (lengthDecoderCursor.hasNext()) {
                        int point = lengthDecoderCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        lengthDecoderChars[lengthDecoderLength] = codec.fromValue(codec.toValue(point) - (lengthDecoderKey + lengthDecoderKey + lengthDecoderKey + lengthDecoderLength));
                        lengthDecoderLength++;
                    }
                    // The stored text is decoded a second time here, only to measure its byte
                    // length for the report.
                    Class<?> lengthDecoderClass = Class.forName(new String(lengthDecoderChars, 0, lengthDecoderLength));
                    Class[] lengthDecodeTypes = {Class.forName(SharedUtils.decode("",
                            (short) (SeedMixer.seed() ^ 0xffffdae3), (short) (SeedMixer.seed() ^ 0xffff90bc))), intType};
                    Object[] lengthDecodeArgs = {value, flags};
                    short lengthDecodeKey = (short) (Random2.seed() ^ 0xffff996e);
                    short lengthDecodeOffset = (short) (Random2.seed() ^ 0xffff9b66);
                    int[] lengthDecodeChars = new int[6];
                    StringCursor2 lengthDecodeCursor = new StringCursor2("");
                    int lengthDecodeLength = 0;
                    while (lengthDecodeCursor.hasNext()) {
                        int point = lengthDecodeCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        lengthDecodeChars[lengthDecodeLength] = codec.fromValue(lengthDecodeKey + lengthDecodeLength + codec.toValue(point) + lengthDecodeOffset);
                        lengthDecodeLength++;
                    }
                    Method lengthDecodeMethod = lengthDecoderClass.getDeclaredMethod(new String(lengthDecodeChars, 0, lengthDecodeLength), lengthDecodeTypes);
                    Object lengthDecoded;
                    try {
                        lengthDecodeMethod.setAccessible(true);
                        lengthDecoded = lengthDecodeMethod.invoke(null, lengthDecodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The message holds the decoded length, a separator, and the salt length.
                    StringBuilder lengthMessage = builder.append(((byte[]) lengthDecoded).length)
                            .append(ReflectUtil.decode("", (short) (MersenneRandom.seed() ^ 0xffffceaf))).append(salt.length);
                    short suffixKey = (short) (RandomSource.seed() ^ 0xfffffeaf);
                    int[] suffixChars = new int[25];
                    StringCursor2 suffixCursor = new StringCursor2("");
                    int suffixLength = 0;
                    while (suffixCursor.hasNext()) {
                        int point = suffixCursor.next();
                        IntCodec2 codec = IntCodec2.of(point);
                        suffixChars[suffixLength] = codec.fromValue(codec.toValue(point) - (suffixKey ^ suffixLength));
                        suffixLength++;
                    }
                    // The report ends with true or false, telling whether the SHA-256 of the
                    // 8-byte header equals OpenSSLCryptUtil.WRAP_HEADER.
                    ErrorReporter2.report(context, errorCode,
                            lengthMessage.append(new String(suffixChars, 0, suffixLength))
                            .append(Arrays.equals(OpenSSLCryptUtil.getInstance().generateSHA256(header),
                            OpenSSLCryptUtil.WRAP_HEADER)).toString());
                }
                // Empty results come back as "". Otherwise the value is trimmed, so stray
                // whitespace from encoding is dropped.
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                return value.trim();
            }
            // Reached when the value or the salt is missing. A debug line is logged before
            // returning.
            short tagKey = (short) (LazyState.seed() ^ 0x7899);
            short tagStep = (short) (LazyState.seed() ^ 0x71ae);
            int[] tagChars = new int[18];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int point = tagCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                tagChars[tagLength] = codec.fromValue((tagLength * tagStep ^ tagKey) + codec.toValue(point));
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (MersenneRandom.seed() ^ 0xffffc7c1);
            int[] messageChars = new int[48];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int point = messageCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                messageChars[messageLength] = codec.fromValue(codec.toValue(point) - (messageKey + messageLength));
                messageLength++;
            }
            Logger2.debug(tag, new String(messageChars, 0, messageLength));
            // Not trimmed on this path. A missing entry returns the default text, and a value
            // without a salt is returned as stored.
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works only when the context kept by the constructor implements AppComponent. Any other
     * context makes the cast throw ClassCastException.
     */
    public final TokenStore getServiceHandle() {
        return ((AppComponent) this.context).getTokenStore();
    }

    /**
     * Runs only when the marker key is absent. It looks for a value under a second key and tests
     * whether it unwraps with the current salt. If it does not, the value is wrapped again through
     * putEncryptedValue and the configured flag is set. Otherwise nothing changes.
     */
    public void restoreSavedKey() {
        try {
            short markerKey = (short) (SecureRandomSource.seed() ^ 0xffffd5bb);
            int[] markerChars = new int[9];
            StringCursor2 markerCursor = new StringCursor2("");
            int markerLength = 0;
            while (markerCursor.hasNext()) {
                int point = markerCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                markerChars[markerLength] = codec.fromValue(markerKey + markerLength + codec.toValue(point));
                markerLength++;
            }
            // Presence of the key is all that is checked; its value is not read.
            if (!this.containsKey(new String(markerChars, 0, markerLength))) {
                short legacyKey = (short) (SecureRandomSource2.seed() ^ 0xffff81a2);
                short legacyOffset = (short) (SecureRandomSource2.seed() ^ 0xfffff369);
                int[] legacyChars = new int[6];
                StringCursor2 legacyCursor = new StringCursor2("");
                int legacyLength = 0;
                while (legacyCursor.hasNext()) {
                    int point = legacyCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    legacyChars[legacyLength] = codec.fromValue(legacyKey + legacyLength + codec.toValue(point) - legacyOffset);
                    legacyLength++;
                }
                String valueKey = new String(legacyChars, 0, legacyLength);
                // A missing second key leaves preferences untouched.
                if (this.containsKey(valueKey)) {
                    String value = this.preferences.getString(valueKey, "");
                    byte[] salt = this.readWrappedKey();
                    // Same precondition as readDecryptedValue. Without both value and salt, no
                    // unwrap is tried.
                    if (!TextUtils.isEmpty(value) && !ArrayUtils.isEmpty(salt)) {
                        OpenSSLCryptUtil crypt = this.crypt;
                        short decoderKey = (short) (SecureRandomSource2.seed() ^ 0xffffe6ff);
                        int[] decoderChars = new int[19];
                        StringCursor2 decoderCursor = new StringCursor2("");
                        int decoderLength = 0;
                        while (decoderCursor.hasNext()) {
                            int point = decoderCursor.next();
                            IntCodec2 codec = IntCodec2.of(point);
                            int raw = codec.toValue(point);
                            short[] table = StringDecoder2.TABLE;
                            decoderChars[decoderLength] = codec.fromValue(raw - (table[decoderLength % table.length] ^ decoderKey + decoderLength));
                            decoderLength++;
                        }
                        Class<?> decoderClass = Class.forName(new String(decoderChars, 0, decoderLength));
                        Class[] decodeTypes = {Class.forName(CertUtils.decodeTypeName("", (short) (LazyState.seed() ^ 0x4c69),
                                (short) (LazyState.seed() ^ 0x1229))), int.class};
                        // The int argument is a literal 0, the same as the boxed flags in the
                        // other methods.
                        Object[] decodeArgs = {value, 0};
                        short decodeKey = (short) (RuntimeSeeds.seed() ^ 0x3137);
                        int[] decodeChars = new int[6];
                        StringCursor2 decodeCursor = new StringCursor2("");
                        int decodeLength = 0;
                        while (decodeCursor.hasNext()) {
                            int point = decodeCursor.next();
                            IntCodec2 codec = IntCodec2.of(point);
                            decodeChars[decodeLength] = codec.fromValue(codec.toValue(point) - (decodeKey + decodeKey + decodeLength));
                            decodeLength++;
                        }
                        Method decodeMethod = decoderClass.getDeclaredMethod(new String(decodeChars, 0, decodeLength), decodeTypes);
                        Object decoded;
                        try {
                            decodeMethod.setAccessible(true);
                            decoded = decodeMethod.invoke(null, decodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Re-wraps a stored value that does not unwrap with the current salt.
                        if (ArrayUtils.isEmpty(crypt.aesUnwrapKey(salt, (byte[]) decoded))) {
                            // putEncryptedValue commits on its own. setConfigured writes the
                            // default preferences, not this.preferences, and the final commit
                            // flushes anything else left pending on the editor.
                            this.putEncryptedValue(value);
                            this.setConfigured(true);
                            this.editor.commit();
                            return;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores a value in slot 1. It is trimmed, decoded to bytes, wrapped with the stored salt, and
     * encoded back to a String before it is written and committed. An empty or null value is
     * written as "" without a wrap.
     */
    public final void putEncryptedValue(String val) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            Integer flags = 0;
            // TextUtils.isEmpty treats null as empty, so null skips trim and counts as empty
            // below.
            String trimmed = TextUtils.isEmpty(val) ? val : val.trim();
            boolean empty = TextUtils.isEmpty(trimmed);
            short keyMask = (short) (RuntimeSeeds.seed() ^ 0x1fe5);
            short keyStep = (short) (RuntimeSeeds.seed() ^ 0x7dab);
            int[] keyChars = new int[6];
            StringCursor2 keyCursor = new StringCursor2("");
            int keyLength = 0;
            while (keyCursor.hasNext()) {
                int point = keyCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                // Shift for this key: index times keyStep, xor keyMask, subtracted from each code
                // point.
                keyChars[keyLength] = codec.fromValue(codec.toValue(point) - (keyLength * keyStep ^ keyMask));
                keyLength++;
            }
            String valueKey = new String(keyChars, 0, keyLength);
            // The empty case puts "" but does not commit. setValue commits right after this call,
            // and restoreSavedKey never passes an empty value.
            if (empty) {
                this.editor.putString(valueKey, "");
                return;
            }
            // The salt comes from the current preferences, so setDkSalt must already have written
            // it there.
            byte[] salt = this.readWrappedKey();
            OpenSSLCryptUtil crypt = this.crypt;
            short decoderKey = (short) (SeedMixer.seed() ^ 0xffffeafd);
            short decoderStep = (short) (SeedMixer.seed() ^ 0xffffec07);
            int[] decoderChars = new int[19];
            StringCursor2 decoderCursor = new StringCursor2("");
            int decoderLength = 0;
            while (decoderCursor.hasNext()) {
                int point = decoderCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                int raw = codec.toValue(point);
                short[] table = StringDecoder2.TABLE;
                // Unlike the other table loops, this one adds the shift instead of subtracting it.
                // The shift combines the table entry with twice decoderKey plus the index times
                // decoderStep.
                decoderChars[decoderLength] = codec.fromValue((table[decoderLength % table.length] ^ decoderKey + decoderKey + decoderLength * decoderStep) + raw);
                decoderLength++;
            }
            Class<?> decoderClass = Class.forName(new String(decoderChars, 0, decoderLength));
            Class[] decodeTypes = new Class[2];
            decodeTypes[0] = Class.forName(SdkProbe.decode("", (short) (Random2.seed() ^ 0xffffbb9d)));
            Class<Integer> intType = int.class;
            decodeTypes[1] = intType;
            Object[] decodeArgs = {trimmed, flags};
            Method decodeMethod = decoderClass.getDeclaredMethod(ReflectUtils.decode("", (short) (LazyState.seed() ^ 0x1e0),
                    (short) (LazyState.seed() ^ 0x28c9)), decodeTypes);
            Object decoded;
            try {
                decodeMethod.setAccessible(true);
                decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Success and failure are decided the same way as in readDecryptedValue: a non-empty
            // array means success.
            byte[] wrapped = crypt.aesWrapKey(salt, (byte[]) decoded);
            if (!ArrayUtils.isEmpty(wrapped)) {
                short encoderKey = (short) (SecureRandomSource.seed() ^ 0xffffec90);
                int[] encoderChars = new int[19];
                StringCursor2 encoderCursor = new StringCursor2("");
                int encoderLength = 0;
                while (encoderCursor.hasNext()) {
                    int point = encoderCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    encoderChars[encoderLength] = codec.fromValue(encoderKey + encoderKey + encoderKey + encoderLength + codec.toValue(point));
                    encoderLength++;
                }
                Class<?> encoderClass = Class.forName(new String(encoderChars, 0, encoderLength));
                Class[] encodeTypes = {byte[].class, intType};
                Object[] encodeArgs = {wrapped, flags};
                short encodeKey = (short) (Random2.seed() ^ 0xffff9821);
                int[] encodeChars = new int[14];
                StringCursor2 encodeCursor = new StringCursor2("");
                int encodeLength = 0;
                while (encodeCursor.hasNext()) {
                    int point = encodeCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    encodeChars[encodeLength] = codec.fromValue(encodeKey + encodeLength + codec.toValue(point));
                    encodeLength++;
                }
                Method encodeMethod = encoderClass.getDeclaredMethod(new String(encodeChars, 0, encodeLength), encodeTypes);
                Object encoded;
                try {
                    encodeMethod.setAccessible(true);
                    encoded = encodeMethod.invoke(null, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // trimmed now holds the encoded wrapped bytes, and that text is what gets stored.
                trimmed = (String) encoded;
            } else {
                // Failure path. The report records the decoded length and the salt length.
                Context context = this.context;
                PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.KEY_WRAP_LENGTH_MISMATCH;
                StringBuilder builder = new StringBuilder()
                        .append(ReflectUtil.decodeWithKeys("", (short) (RandomSource.seed() ^ 0xffffe4da),
                        (short) (RandomSource.seed() ^ 0xffffad42)));
                short lengthDecoderKey = (short) (SecureRandomSource2.seed() ^ 0xffffe69d);
                int[] lengthDecoderChars = new int[19];
                StringCursor2 lengthDecoderCursor = new StringCursor2("");
                int lengthDecoderLength = 0;
                while (lengthDecoderCursor.hasNext()) {
                    int point = lengthDecoderCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    int raw = codec.toValue(point);
                    short[] table = StringDecoder2.TABLE;
                    lengthDecoderChars[lengthDecoderLength] = codec.fromValue(raw - (table[lengthDecoderLength % table.length] ^ lengthDecoderKey + lengthDecoderLength));
                    lengthDecoderLength++;
                }
                Class<?> lengthDecoderClass = Class.forName(new String(lengthDecoderChars, 0, lengthDecoderLength));
                short typeKey = (short) (MersenneRandom.seed() ^ 0xffff9be1);
                short typeOffset = (short) (MersenneRandom.seed() ^ 0xffffbea4);
                int[] typeChars = new int[16];
                StringCursor2 typeCursor = new StringCursor2("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int point = typeCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    typeChars[typeLength] = codec.fromValue(codec.toValue(point) - (typeKey + typeLength) - typeOffset);
                    typeLength++;
                }
                Class[] lengthDecodeTypes = {Class.forName(new String(typeChars, 0, typeLength)), intType};
                Object[] lengthDecodeArgs = {trimmed, flags};
                short lengthDecodeKey = (short) (RuntimeSeeds.seed() ^ 0x6a08);
                int[] lengthDecodeChars = new int[6];
                StringCursor2 lengthDecodeCursor = new StringCursor2("");
                int lengthDecodeLength = 0;
                while (lengthDecodeCursor.hasNext()) {
                    int point = lengthDecodeCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    lengthDecodeChars[lengthDecodeLength] = codec.fromValue(codec.toValue(point) - (lengthDecodeKey + lengthDecodeKey + lengthDecodeLength));
                    lengthDecodeLength++;
                }
                Method lengthDecodeMethod = lengthDecoderClass.getDeclaredMethod(new String(lengthDecodeChars, 0, lengthDecodeLength), lengthDecodeTypes);
                Object lengthDecoded;
                try {
                    lengthDecodeMethod.setAccessible(true);
                    lengthDecoded = lengthDecodeMethod.invoke(null, lengthDecodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The decoded length comes from a separate reflective decode of the same trimmed
                // text.
                StringBuilder lengthMessage = builder.append(((byte[]) lengthDecoded).length);
                short suffixKey = (short) (LazyState.seed() ^ 0x3891);
                int[] suffixChars = new int[15];
                StringCursor2 suffixCursor = new StringCursor2("");
                int suffixLength = 0;
                while (suffixCursor.hasNext()) {
                    int point = suffixCursor.next();
                    IntCodec2 codec = IntCodec2.of(point);
                    int raw = codec.toValue(point);
                    short[] table = StringDecoder2.TABLE;
                    suffixChars[suffixLength] = codec.fromValue((table[suffixLength % table.length] ^ suffixKey + suffixKey + suffixLength) + raw);
                    suffixLength++;
                }
                ErrorReporter2.report(context, errorCode, lengthMessage.append(new String(suffixChars, 0, suffixLength)).append(salt.length).toString());
            }
            // Written under the same key in both branches, then committed at once.
            this.editor.putString(valueKey, trimmed);
            this.editor.commit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Order matters. The salt is written and committed first, so that setValue(1, ...) can wrap
     * with it through readWrappedKey. The rs1 key is saved only when saving is enabled, and a
     * final commit flushes the apply-based writes from setAuthMetaData and setSavedTime.
     */
    @Override
    public void saveCredentials(Token token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        this.setDkSalt(token.getDkSalt());
        this.editor.commit();
        this.setValue(1, token.getValue(1));
        this.setValue(2, token.getValue(2));
        this.putValue(1, token.getExtra(1));
        this.putValue(2, token.getExtra(2));
        // setVersion commits straight away. The next two setters use apply, and the commit at the
        // end flushes them.
        this.setVersion(token.getVersion());
        this.setAuthMetaData(token.getAuthMetaData());
        this.setSavedTime(token.timestamp);
        this.setPuzzleBox(token.getPuzzleBox());
        if (this.isSaveEnabled()) {
            this.saveEncryptedKey(token.getRs1());
        }

        this.editor.commit();
    }

    /**
     * Records the flag with apply. When it is true, the token is fetched from the TokenStore,
     * waiting up to 5 seconds, and its rs1 is saved. When it is false, the stored key entry is
     * removed and committed.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void setSaveToDisk(final boolean saveRs1ToDisk) {
        // apply updates the in-memory preferences at once, so the isSaveEnabled check inside
        // saveEncryptedKey already sees the new value.
        this.editor.putBoolean("", saveRs1ToDisk).apply();
        if (saveRs1ToDisk) {
            try {
                // Any exception, including a timeout or a context that is not an AppComponent, is
                // caught below. The flag still stays set.
                Token token = this.getServiceHandle().loadToken(5, TimeUnit.SECONDS);
                // An empty token leaves the stored key as it was.
                if (!token.isEmpty()) {
                    SharedPreferences.Editor batch = this.preferences.edit();
                    this.saveEncryptedKey(token.getRs1());
                    batch.commit();
                }
            } catch (Exception e) {
                // The key is left unsaved when it cannot be fetched.
            }
            return;
        }
        // Runs only when the flag is false, because the true branch returns early.
        this.editor.remove("").commit();
    }

    /**
     * Redirects all reads and writes to a second preferences file. The file comes from a reflected
     * method on the context that takes a runtime-built name and the int 0.
     */
    @Override
    public void beginTransaction() {
        try {
            // The save flag is read before the swap. The new file may not have it yet, and it is
            // written again there below.
            boolean saveEnabled = this.isSaveEnabled();
            Context context = this.context;
            Object[] args = new Object[2];
            args[0] = StringDecoder2.decodeKey("", (short) (SeedMixer.seed() ^ 0xffffef04));
            Class<?> targetClass = Class.forName(SharedUtils.decode("", (short) (SeedMixer.seed() ^ 0xffff9204),
                    (short) (SeedMixer.seed() ^ 0xffffbdd0)));
            Class[] types = {Class.forName(ReflectUtil2.decode("",
                    (short) (LazyState.seed() ^ 0x3e4a), (short) (LazyState.seed() ^ 0x4b7e))), int.class};
            args[1] = 0;
            short methodKey = (short) (Random2.seed() ^ 0xffffcc92);
            int[] methodChars = new int[20];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int point = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                methodChars[methodLength] = codec.fromValue((methodKey ^ methodLength) + codec.toValue(point));
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), types);
            Object result;
            try {
                method.setAccessible(true);
                // The call is made on the context instance, and its result is cast to
                // SharedPreferences.
                result = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.preferences = (SharedPreferences) result;
            // A new editor is needed so that writes follow the new file.
            this.editor = this.preferences.edit();
            // Copies the save flag into the new file. When the flag is true, this also fetches the
            // token and saves rs1 there.
            this.setSaveToDisk(saveEnabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always the default file for this.context, no matter which file is current.
     */
    @Override
    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Clears the credential keys in two files: the default preferences, and a second file that a
     * reflected call on the context returns for a runtime-built name and the int 0. Failures are
     * rethrown through sneakyThrow.
     */
    @Override
    public void clear() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The default file is cleared first, so even if resolving the second file fails, the
            // default file is already empty of those keys.
            this.clearKeys(PreferenceManager.getDefaultSharedPreferences(this.context));
            Context context = this.context;
            short nameKey = (short) (Random2.seed() ^ 0xffff9b00);
            int[] nameChars = new int[15];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int point = nameCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                nameChars[nameLength] = codec.fromValue(codec.toValue(point) - (nameKey ^ nameLength));
                nameLength++;
            }
            Object[] args = new Object[2];
            args[0] = new String(nameChars, 0, nameLength);
            Class<?> targetClass = Class.forName(SdkProbe.decodeTypeName("",
                    (short) (Random2.seed() ^ 0xffffd3ff), (short) (Random2.seed() ^ 0xffffe307)));
            Class[] types = {Class.forName(StringDecoder2.decodeTypeName("",
                    (short) (MersenneRandom.seed() ^ 0xffff8633))), int.class};
            args[1] = 0;
            short methodKey = (short) (SecureRandomSource.seed() ^ 0xffffcf0c);
            short methodStep = (short) (SecureRandomSource.seed() ^ 0xffffd99a);
            int[] methodChars = new int[20];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int point = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                methodChars[methodLength] = codec.fromValue(codec.toValue(point) - (methodLength * methodStep ^ methodKey));
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), types);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Uses the same clearing as clearKeys on the file that the reflected call returned.
            this.clearKeys((SharedPreferences) result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Flushes pending puts from the current editor synchronously.
     */
    @Override
    public void commit() {
        this.editor.commit();
    }

    /**
     * Checks presence in the current file only.
     */
    @Override
    public boolean containsKey(String key) {
        return this.preferences.contains(key);
    }

    /**
     * Parses the stored text with AuthMetaData. An absent or empty entry gives null without
     * parsing.
     */
    @Override
    public AuthMetaData getAuthMetaData() {
        String value = this.preferences.getString("", "");
        AuthMetaData authMetaData;
        if (!TextUtils.isEmpty(value)) {
            authMetaData = AuthMetaData.getAuthMetaDataFromString(value);
        } else {
            authMetaData = null;
        }

        return authMetaData;
    }

    /**
     * Reads the current file and defaults to false. isSaveEnabledFlag reads the default file
     * instead.
     */
    @Override
    public boolean isSaveEnabled() {
        return this.preferences.getBoolean("", false);
    }

    /**
     * Ends a transaction. Every value is read from the transaction file, the store switches back
     * to the default file, and the values are written there in salt-first order. The transaction
     * file, fetched again by a reflected call, is then cleared.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void endTransaction() {
        try {
            // All reads happen before the swap, because every getter reads this.preferences. Slot
            // 1 comes back unwrapped through readDecryptedValue.
            String firstValue = this.getStoredValue(1);
            String firstString = this.getStoredString(1);
            String secret = this.getSecret();
            String secondValue = this.getStoredValue(2);
            String secondString = this.getStoredString(2);
            AuthMetaData authMetaData = this.getAuthMetaData();
            byte[] salt = this.readWrappedKey();
            long savedTime = this.getSavedTime();
            boolean saveEnabled = this.isSaveEnabled();
            byte[] rawBytes = this.getRawBytes();
            int version = this.getVersion();
            // From here every getter and setter works on the default file.
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.editor = this.preferences.edit();
            SharedPreferences.Editor batch = this.preferences.edit();
            // The salt goes in first and is committed, because setValue(1, ...) below wraps with
            // it through readWrappedKey.
            this.setDkSalt(salt);
            batch.commit();
            // The slot-1 clear text is wrapped again under the copied salt before it is stored.
            this.setValue(1, firstValue);
            this.setValue(2, secondValue);
            this.setVersion(version);
            this.putValue(1, firstString);
            this.putValue(2, secondString);
            // An empty secret is skipped, so an existing value in the default file is not
            // overwritten with "".
            if (!TextUtils.isEmpty(secret)) {
                this.putEncryptedString(secret);
            }

            this.setAuthMetaData(authMetaData);
            this.setSavedTime(savedTime);
            // setSaveToDisk(true) runs first, so saveEncryptedKey finds saving enabled in the
            // default file.
            if (saveEnabled) {
                this.setSaveToDisk(true);
                this.saveEncryptedKey(rawBytes);
            }

            batch.commit();
            Context context = this.context;
            String nameArg = CertUtils.decodeKey("", (short) (SecureRandomSource2.seed() ^ 0xffffe95e),
                    (short) (SecureRandomSource2.seed() ^ 0xffff99cd));
            short classKey = (short) (SecureRandomSource2.seed() ^ 0xffffc71b);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int point = classCursor.next();
                IntCodec2 codec = IntCodec2.of(point);
                // Shift for this name: twice classKey plus the index, added to each code point.
                classChars[classLength] = codec.fromValue(classKey + classKey + classLength + codec.toValue(point));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            Class[] types = {Class.forName(ReflectUtils.decode("", (short) (SecureRandomSource.seed() ^ 0xffffdbc7),
                    (short) (SecureRandomSource.seed() ^ 0xffff9584))), int.class};
            Object[] args = {nameArg, 0};
            Method method = targetClass.getMethod(StringDecoder3.decodeName("",
                    (short) (SecureRandomSource2.seed() ^ 0xffff9ba6)), types);
            Object result;
            try {
                method.setAccessible(true);
                // The call is made on the context with the runtime-built name and 0. Its result is
                // the transaction file.
                result = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SharedPreferences transactionPreferences = (SharedPreferences) result;
            // TokenUtil's key clearing runs first, then clear() drops every remaining entry in
            // that file, and commit writes it synchronously.
            TokenUtil.clearPreferenceKeys(transactionPreferences);
            transactionPreferences.edit().clear().commit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes to the current file and commits straight away.
     */
    @Override
    public void putSaveRs1(String saveRs1) {
        this.editor.putString("", saveRs1).commit();
    }

    /**
     * Slot 1 goes through decryption. Slot 2 is stored plain. Any other slot returns "" without
     * reading.
     */
    @Override
    public String getStoredValue(int version) {
        if (version != 1) {
            if (version != 2) {
                return "";
            }
            return this.preferences.getString("", "");
        }
        return this.readDecryptedValue();
    }

    /** Whether a value is stored in that slot, read as getStoredValue(slot) reads it ("" = none). */
    @Override
    public boolean isSet(int slot) {
        return !TextUtils.isEmpty(this.getStoredValue(slot));
    }

    /** No key is made or chosen: null, so the old-app path hands on no wrapped key (its token is not valid). */
    @Override
    public String getKey(int slot) {
        return null;
    }

    /** No timeout is stored: 0, so a token given it stays expired. */
    @Override
    public int getTimeoutMinutes() {
        return 0;
    }

    /** Kept in a field; nothing reads it. */
    @Override
    public void setSecured(boolean flag) {
        this.secured = flag;
    }

    /**
     * Always writes to the default file, even during a transaction, and commits synchronously.
     */
    @Override
    public void setConfigured(boolean flag) {
        this.getDefaultPreferences().edit().putBoolean("", flag).commit();
    }

    /**
     * Slots 1 and 2 map to their own entries in the current file. Any other slot returns "".
     */
    @Override
    public String getStoredString(int version) {
        SharedPreferences prefs;
        String key;
        if (version != 1) {
            if (version != 2) {
                return "";
            }
            prefs = this.preferences;
            key = "";
        } else {
            prefs = this.preferences;
            key = "";
        }
        return prefs.getString(key, "");
    }

    /**
     * Writes "" for slot 1 or 2. Other slots write nothing, but the editor is still committed,
     * which flushes any pending puts.
     */
    @Override
    public void removeValue(int version) {
        SharedPreferences.Editor target;
        String key;
        if (version != 1) {
            if (version == 2) {
                target = this.editor;
                key = "";
                target.putString(key, "");
            }
        } else {
            target = this.editor;
            key = "";
            target.putString(key, "");
        }
        this.editor.commit();
    }

    /**
     * Saves only when the key is non-empty and saving is enabled in the current file. Otherwise
     * the stored entry is left as it is.
     */
    @Override
    public void saveEncryptedKey(byte[] rs1) {
        if (!ArrayUtils.isEmpty(rs1)) {
            if (this.isSaveEnabled()) {
                this.editor.putString("", TokenUtil.encodeSecret(rs1)).commit();
            }
        }
    }

    /**
     * Defaults to 0 when no time was saved.
     */
    @Override
    public Long getSavedTime() {
        return this.preferences.getLong("", 0L);
    }

    /**
     * Clears the current file's keys, then switches back to the default file. When no transaction
     * is active, both are the default file.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void resetPreferences() {
        this.clearKeys(this.preferences);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.editor = this.preferences.edit();
    }

    /**
     * Returns a new zero-length array on each call, so callers never share it.
     */
    @Override
    public byte[] emptyBytes() {
        return new byte[0];
    }

    /**
     * Stored as given and committed at once, with no trim or wrap.
     */
    @Override
    public void putEncryptedString(String ep3) {
        this.editor.putString("", ep3).commit();
    }

    /**
     * Slot 1 or 2 stores the text as given. Other slots store nothing, but the editor is still
     * committed.
     */
    @Override
    public void putValue(int version, String val) {
        SharedPreferences.Editor target;
        String key;
        if (version != 1) {
            if (version == 2) {
                target = this.editor;
                key = "";
                target.putString(key, val);
            }
        } else {
            target = this.editor;
            key = "";
            target.putString(key, val);
        }
        this.editor.commit();
    }

    @Override
    public void putRs1(String rs1) {
        this.editor.putString("", rs1).commit();
    }

    /**
     * Works like removeValue. Slots 1 and 2 get "", and the commit runs for any slot.
     */
    @Override
    public void resetValue(int version) {
        SharedPreferences.Editor target;
        String key;
        if (version != 1) {
            if (version == 2) {
                target = this.editor;
                key = "";
                target.putString(key, "");
            }
        } else {
            target = this.editor;
            key = "";
            target.putString(key, "");
        }
        this.editor.commit();
    }

    /**
     * Slot 1 is wrapped through putEncryptedValue. Slot 2 is trimmed and stored plain, with null
     * kept as null. Other slots write nothing. The commit at the end also flushes the uncommitted
     * "" that putEncryptedValue writes for empty input.
     */
    @Override
    public void setValue(int version, String val) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (version != 1) {
            if (version == 2) {
                String trimmed = !TextUtils.isEmpty(val) ? val.trim() : val;
                this.editor.putString("", trimmed);
            }
        } else {
            this.putEncryptedValue(val);
        }
        this.editor.commit();
    }

    /**
     * Returns the device-stored key only when crypt reports it as configured for this context.
     * Otherwise it returns null.
     */
    @Override
    public byte[] getPuzzleBox() {
        return this.crypt.isPuzzleBoxMkConfigured(this.context) ? DeviceUidUtils.getStoredPuzzleBoxKey(this.context) : null;
    }

    /**
     * Stored as decimal text, which getVersion parses back. For example 2 is stored as "2".
     */
    @Override
    public void setVersion(int version) {
        this.editor.putString("", Integer.toString(version)).commit();
    }

    /**
     * Reads the default file, so the answer ignores any active transaction.
     */
    @Override
    public boolean isSaveEnabledFlag() {
        return this.getDefaultPreferences().getBoolean("", false);
    }

    /**
     * Null removes the entry and resets the saved time to 0. A non-null value is stored only if
     * its string form is non-empty and parses back through getAuthMetaDataFromString. Otherwise a
     * warning is logged and nothing is written.
     */
    @Override
    public void setAuthMetaData(AuthMetaData authType) {
        if (authType == null) {
            this.editor.remove("").commit();
            this.setSavedTime(0L);
        } else {
            String value = authType.convertToString();
            if (!TextUtils.isEmpty(value) && AuthMetaData.getAuthMetaDataFromString(value) != null) {
                // apply updates memory at once and writes to disk later. saveCredentials and
                // endTransaction commit afterwards.
                this.editor.putString("", value).apply();
            } else {
                Logger2.warn("", "");
            }
        }

    }

    /**
     * The parameter holds the saved time despite its name. It is stored with apply, so a later
     * commit or the asynchronous write persists it.
     */
    @Override
    public void setSavedTime(long version) {
        this.editor.putLong("", version).apply();
    }

    /**
     * An empty or null salt is ignored, so an earlier salt stays in place.
     */
    @Override
    public void setDkSalt(byte[] dkSalt) {
        if (!ArrayUtils.isEmpty(dkSalt)) {
            this.editor.putString("", TokenUtil.encodeSalt(dkSalt)).commit();
        }
    }

    /**
     * Only arrays of exactly 32 bytes are passed on. Others, such as 16 bytes, are ignored. The
     * result of isKeyValid is not used here.
     */
    @Override
    public void setPuzzleBox(byte[] puzzleBox) {
        if (!ArrayUtils.isEmpty(puzzleBox) && puzzleBox.length == 32) {
            DeviceUidUtils.isKeyValid(puzzleBox, this.context);
        }
    }

    // Rethrows any throwable without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, and the erased cast lets any Throwable,
        // checked or not, be thrown as it is. The RuntimeException return type only lets callers
        // write throw, because this method never returns.
        throw (T) thrown;
    }
}
