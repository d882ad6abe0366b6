/*
 * Provides static helpers for Token: byte concatenation, creating a fresh token, Bundle
 * conversion, clearing stored token preferences, timestamp comparison and syncing the last
 * credential-entry time. The encode/decode pairs for secret, salt and puzzle-box salt share one
 * flow. Empty input returns "" or null; otherwise an encoder class and static method are resolved
 * by name through reflection, invoked with the value and an int flag, and the result is cast to
 * String or byte[]. Failures are rethrown unchecked, except that decodeSecret reports and logs an
 * IllegalArgumentException and returns null. fromBundle relies on the decoders to restore the byte
 * fields that writeToBundle stores as strings.
 */
package app.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lanrilor.storage.PreferenceErrorListener;

import annotation.Nullable;

import app.SdkModule;

import biometric.BiometricUtility;

import loader.CharCodec;
import loader.ClassSeed;
import loader.IndexDecoder;
import loader.IndexSeed;
import loader.MaskSeed;
import loader.MessageSeed;
import loader.MethodSeed;
import loader.OffsetDecoder;
import loader.OffsetSeed;
import loader.PairDecoder;
import loader.ShiftDecoder;
import loader.ShiftSeed;
import loader.StepDecoder;
import loader.StepSeed;
import loader.StringCursor;
import loader.TableDecoder;

import app.preferences.secure.SDKContextHolder;

import util.PreferenceCleaner;
import app.util2.ArrayUtils;
import util.ErrorReporter;
import util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TokenUtil {

    public static final String TAG = "TokenUtil";

    /**
     * Passed as the secret of every fresh token built by newToken.
     */
    public static final byte[] CLEAR_ACTION_BYTES = "ClearAction".getBytes();

    public static byte[] concat(byte[] b1, byte[] b2) {
        // Returns null unless both arrays are non-null; for example, concat({1,2},{3}) gives
        // {1,2,3} and concat({1}, null) gives null.
        byte[] b3 = null;
        if (null != b1 && b2 != null) {
            b3 = new byte[b1.length + b2.length];
            System.arraycopy(b1, 0, b3, 0, b1.length);
            System.arraycopy(b2, 0, b3, b1.length, b2.length);

        }
        return b3;
    }

    @SuppressLint("ApplySharedPref")
    public static void clearTokenPreferences(Context context) {
        // The fixed key list is removed first, then the same default preferences are edited again
        // below.
        clearPreferenceKeys(PreferenceManager.getDefaultSharedPreferences(context));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the removals are stored by the time this method
        // returns.
        prefs.edit()
                .putString("", "")
                .putString("", "")
                .remove("encrypt_flag")
                .remove("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~")
                .remove("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~")
                .remove("")
                .remove("")
                .remove("authType")
                .remove("")
                .remove("saveRS1")
                .remove("token_version")
                .commit();
    }

    public static Token newToken() {
        // Passes CLEAR_ACTION_BYTES, the current time and the value 2, with every other argument
        // null.
        return new KeyBundleParams(CLEAR_ACTION_BYTES, currentUtcTimeMillis(), null, null, null, null, null, null, null, 2);//SUPPRESS MagicNumber
    }

    public static long currentUtcTimeMillis() {
        // Epoch milliseconds do not depend on time zone, so the result equals
        // System.currentTimeMillis(); the UTC calendar does not shift it.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.getTimeInMillis();
    }

    /*
    * Decodes salt.
    * @param {String} salt String salt.
    * @return {byte[]}
    */

    public static byte[] decodeSalt(String saltString) {
        try {
            // Null or empty input yields null, not an empty array.
            if (TextUtils.isEmpty(saltString)) {
                return null;
            }
            // Class and method names are decoded at runtime.
            short classKey = (short) (ClassSeed.get() ^ 0xffffe5ac);
            // Each class-name char is value - (classKey + index) + classShift, with both keys from
            // ClassSeed and a buffer of 19.
            short classShift = (short) (ClassSeed.get() ^ 0xffffd326);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                classChars[classLength] = codec.toChar(codec.toValue(codePoint) - (classKey + classLength) + classShift);
                classLength++;
            }
            Class<?> decoderClass = Class.forName(new String(classChars, 0, classLength));
            // Each char of the parameter type name gets 3 * typeKey + index added, into a buffer
            // of 16.
            short typeKey = (short) (ShiftSeed.get() ^ 0x564f);
            int[] typeChars = new int[16];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                typeChars[typeLength] = codec.toChar(typeKey + typeKey + typeKey + typeLength + codec.toValue(codePoint));
                typeLength++;
            }
            Class<?>[] paramTypes = {Class.forName(new String(typeChars, 0, typeLength)), int.class};
            // The arguments line up with paramTypes: the salt string and the int 3.
            Object[] args = {saltString, 3};//SUPPRESS MagicNumber
            Method method = decoderClass.getDeclaredMethod(ShiftDecoder.decode("",
                    (short) (MethodSeed.get() ^ 0xffff825a)), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping here lets the encoder's own exception reach rethrow below.
                throw e.getCause();
            }
            return (byte[]) result;
        } catch (Throwable thrown) {
            // A malformed salt surfaces as the thrown exception, not a null, so fromBundle
            // propagates it.
            throw rethrow(thrown);
        }
    }

    /*
    * Encodes salt.
    * @param {byte[]} salt Salt in byte array.
    * @return {String}
    */
    public static String encodeSalt(byte[] saltByteArray) {
        try {
            // Null or empty input returns "", so a missing salt encodes to nothing instead of
            // failing.
            if (ArrayUtils.isEmpty(saltByteArray)) {
                return "";
            }
            short classKey = (short) (StepSeed.get() ^ 0xffffe007);
            short classShift = (short) (StepSeed.get() ^ 0xffffbd54);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                // The class-name char is classKey + index + value - classShift, with both keys
                // from StepSeed.
                classChars[classLength] = codec.toChar(classKey + classLength + codec.toValue(codePoint) - classShift);
                classLength++;
            }
            Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramTypes = {byte[].class, int.class};
            // Uses the same int flag, 3, as decodeSalt, so the two calls stay symmetric.
            Object[] args = {saltByteArray, 3};//SUPPRESS MagicNumber
            Method method = encoderClass.getDeclaredMethod(OffsetDecoder.decode("",
                    (short) (MethodSeed.get() ^ 0xffffb840)), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /*
    * Decodes puzzle box.
    * @param {String} puzzleBox String puzzle box.
    * @return {byte[]}
    */

    public static byte[] decodePuzzleBox(String str) {
        try {
            // Null or empty input yields null.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            short classKey = (short) (MethodSeed.get() ^ 0xffff9501);
            short classShift = (short) (MethodSeed.get() ^ 0xffffe565);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                // The class-name char is value - (classKey + index) - classShift; unlike
                // decodeSalt, the shift is subtracted.
                classChars[classLength] = codec.toChar(codec.toValue(codePoint) - (classKey + classLength) - classShift);
                classLength++;
            }
            Class<?> decoderClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramTypes = {Class.forName(TableDecoder.decodeName("", (short) (OffsetSeed.get() ^ 0xffff897b))), int.class};
            // Passes flag 2, as encodePuzzleBoxSalt does, rather than the 3 used for salts.
            Object[] args = {str, 2};//SUPPRESS MagicNumber
            short nameKey = (short) (IndexSeed.get() ^ 0x477);
            int[] nameChars = new int[6];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = TableDecoder.KEYS;
                // Because + binds tighter than ^, the offset is keys[i % keys.length] ^ (2 *
                // nameKey + i), which is then added to the code value.
                nameChars[nameLength] = codec.toChar((keys[nameLength % keys.length] ^ nameKey + nameKey + nameLength) + value);
                nameLength++;
            }
            Method method = decoderClass.getDeclaredMethod(new String(nameChars, 0, nameLength), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (byte[]) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String encodePuzzleBoxSalt(byte[] puzzBoxSalt) {
        try {
            // Null or empty input returns "", which leaves that part of a concatenated decryption
            // key empty.
            if (ArrayUtils.isEmpty(puzzBoxSalt)) {
                return "";
            }
            Class<?> encoderClass = Class.forName(TableDecoder.decodeQualifiedName("", (short) (OffsetSeed.get() ^ 0xffffce5f)));
            Class<?>[] paramTypes = {byte[].class, int.class};
            // Uses flag 2, matching decodePuzzleBox.
            Object[] args = {puzzBoxSalt, 2};//SUPPRESS MagicNumber
            short nameKey = (short) (MaskSeed.get() ^ 0xffffa9d9);
            short nameStep = (short) (MaskSeed.get() ^ 0xffffd44b);
            int[] nameChars = new int[14];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = TableDecoder.KEYS;
                // By precedence, the subtracted offset is keys[i % keys.length] ^ (i * nameStep +
                // nameKey).
                nameChars[nameLength] = codec.toChar(value - (keys[nameLength % keys.length] ^ nameLength * nameStep + nameKey));
                nameLength++;
            }
            Method method = encoderClass.getDeclaredMethod(new String(nameChars, 0, nameLength), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /*
    * Decodes Secret.
    * @param {String} secret String secret.
    * @return {byte[]}
    */
    public static byte[] decodeSecret(String secret) {
        try {
            // Null or empty input yields null without reporting anything.
            if (TextUtils.isEmpty(secret)) {
                return null;
            }
            String className = PairDecoder.decode("", (short) (MaskSeed.get() ^ 0xffffbd1e),
                    (short) (MaskSeed.get() ^ 0xffffe749));
            // Holds the IllegalArgumentException so that reporting and logging run after the inner
            // try has exited.
            IllegalArgumentException failure;
            try {
                Class<?> decoderClass = Class.forName(className);
                short typeKey = (short) (OffsetSeed.get() ^ 0xffffecb7);
                int[] typeChars = new int[16];
                StringCursor typeCursor = new StringCursor("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int codePoint = typeCursor.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each type-name char is (typeKey ^ index) + value.
                    typeChars[typeLength] = codec.toChar((typeKey ^ typeLength) + codec.toValue(codePoint));
                    typeLength++;
                }
                Class<?>[] paramTypes = {Class.forName(new String(typeChars, 0, typeLength)), int.class};
                // Passes flag 2, as decodePuzzleBox does.
                Object[] args = {secret, 2};//SUPPRESS MagicNumber
                String methodName = StepDecoder.decode("", (short) (ShiftSeed.get() ^ 0x54a6));
                Method method = decoderClass.getDeclaredMethod(methodName, paramTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (byte[]) result;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            // Reporting requires the SDK context holder to already hold a context.
            Context context = SDKContextHolder.getSDKContext().getContext();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DECODE_FAILURE;
            short reportKey = (short) (MaskSeed.get() ^ 0xffffacdd);
            short reportStep = (short) (MaskSeed.get() ^ 0xfffff738);
            int[] reportChars = new int[23];
            StringCursor reportCursor = new StringCursor("");
            int reportLength = 0;
            while (reportCursor.hasNext()) {
                int codePoint = reportCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                reportChars[reportLength] = codec.toChar((reportLength * reportStep ^ reportKey) + codec.toValue(codePoint));
                reportLength++;
            }
            // Sends a DECODE_FAILURE report with a message decoded by the loop above.
            ErrorReporter.report(context, code, new String(reportChars, 0, reportLength));
            // The log text is a decoded prefix followed by the exception's message, which may be
            // null.
            String logMessage = TableDecoder.decodeText("",
                    (short) (MessageSeed.get() ^ 0xffffad98)) + failure.getMessage();
            short tagKey = (short) (OffsetSeed.get() ^ 0xffffab38);
            short tagStep = (short) (OffsetSeed.get() ^ 0xffff80bf);
            int[] tagChars = new int[9];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                tagChars[tagLength] = codec.toChar(codec.toValue(codePoint) - (tagLength * tagStep ^ tagKey));
                tagLength++;
            }
            Logger.e(new String(tagChars, 0, tagLength), logMessage);
            // Callers get null both for empty input and for a failed decode, so they cannot tell
            // the two apart.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /*
    * Encodes secret.
    * @param {byte[]} passcodeByteArray Secret in byte array.
    * @return {String}
    */
    public static String encodeSecret(byte[] passcodeByteArray) {
        try {
            if (ArrayUtils.isEmpty(passcodeByteArray)) {
                return "";
            }
            short classKey = (short) (ShiftSeed.get() ^ 0x13ad);
            short classStep = (short) (ShiftSeed.get() ^ 0x2ce8);
            int[] classChars = new int[19];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = TableDecoder.KEYS;
                // Inside the parentheses, + binds first, so the offset is keys[i % keys.length] ^
                // (2 * classKey + i * classStep), which is then added to the value.
                classChars[classLength] = codec.toChar((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + value);
                classLength++;
            }
            Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramTypes = {byte[].class, int.class};
            // Unlike the other encoders, this one passes flag 0.
            Object[] args = {passcodeByteArray, 0};
            Method method = encoderClass.getDeclaredMethod(IndexDecoder.decode("", (short) (ShiftSeed.get() ^ 0x1133)), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean isEncryptedOnly(Token token) {
        // Returns true only for a non-null token with no auth metadata but with an rs1 value.
        return token != null && token.getAuthMetaData() == null && token.getRs1() != null;
    }

    /**
     * To check that Token has newer timestamp or not than previous token.
     */
    public static boolean isNewerThan(Token newToken, Token previousToken) {
        // Returns true when either token is null, and equal timestamps count as not newer; for
        // example, 1000 against 1000 gives false.
        return previousToken == null || newToken == null || newToken.timestamp > previousToken.timestamp;
    }

    public static boolean isInitResultFromOtherApp(Intent intent) {
        // Both extras default to false, so the result is true only when the first is set and the
        // second is not.
        return intent != null && intent.getBooleanExtra("init_result_from_other_aw_app", false) && !intent.getBooleanExtra("init_aes_wrap_token", false);
    }

    public static Bundle toBundle(Token token) {
        if (token == null) {
            return null;
        }

        //12 - number of keys in bundle
        Bundle bundle = new Bundle(12);//SUPPRESS MagicNumber
        token.writeToBundle(bundle);

        return bundle;
    }

    @Nullable
    public static Token fromBundle(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // When the string under the checked key is empty, the encoded secret and the pb_salt and
        // mk_salt strings are decoded into byte arrays in the same bundle before the token is
        // built. Salt decoders throw on bad input, whereas decodeSecret returns null.
        if (TextUtils.isEmpty(bundle.getString(""))) {
            bundle.putByteArray("", decodeSecret(bundle.getString("")));
            bundle.putByteArray("", decodePuzzleBox(bundle.getString("pb_salt")));
            bundle.putByteArray("", decodeSalt(bundle.getString("mk_salt")));
            return new KeyBundleParams(bundle);
        } else {
            return new KeyBundleParams(bundle);
        }
    }

    public static void updateLastCredentialsTime(Token token) {
        Logger.d(TAG, "updateTokenLastCredTimeAndResetBiometricKey");
        if (token == null || token.getAuthMetaData() == null) {
            return;
        }
        SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getPreferences();
        // Falls back to 0 when this app has never stored a time.
        long localSharedPreferenceLastCredEntryTime = sharedPreferences.getLong("lastCredEntryTimeCurrentApp", 0L);

        // A zero token time adopts the local value into the token without writing anything back.
        if (token.getAuthMetaData().lastCredentialsEntryTime == 0L) {
            Logger.d(TAG, "lastCredentialsEntryTime is empty setting local value");
            token.getAuthMetaData().lastCredentialsEntryTime = localSharedPreferenceLastCredEntryTime;
        } else if (token.getAuthMetaData().lastCredentialsEntryTime > localSharedPreferenceLastCredEntryTime) {
            Logger.d(TAG, "lastCredentialsEntryTime updated from peer app");
            sharedPreferences.edit().putLong("lastCredEntryTimeCurrentApp", token.getAuthMetaData().lastCredentialsEntryTime).apply();
            SdkModule.resolve(BiometricUtility.class).resetBiometricKey();
        }
    }

    public static void clearPreferenceKeys(SharedPreferences prefs) {

        List<String> keys = Arrays.asList(new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""});

        // Removing the listed keys is left to PreferenceCleaner.
        PreferenceCleaner.removeKeys(prefs, keys);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the Throwable unchanged, checked or not; the return type exists
        // only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
