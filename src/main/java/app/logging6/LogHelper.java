/*
 * Holds log-related constants and masks sensitive data in JSON before logs are sent. redactSecrets
 * walks a JSON object's keys and masks any key whose name contains secret, password or passcode.
 * It passes every other key to redactValue, which masks string values that match either value
 * pattern. getContextFilePath reaches a file path through two reflective no-argument calls,
 * building the class and method names from code points and seed-derived keys. rethrow lets it pass
 * any Throwable on without declaring or wrapping it.
 */
package app.logging6;

import android.content.Context;

import app.util2.Logger2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import app.loader.CharCodec;
import app.loader.CodePointCursor;
import app.loader.DoubleKeyDecoder;
import app.loader.SeedRegister;
import app.loader.SeedSource;
import app.loader.SeedTable;
import app.loader.SingleKeyDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import annotation2.Keep2;

public class LogHelper {

    public static final String logTag = "LogHelper";
    public static final List<String> sensitiveKeys = new ArrayList<>(Lists.listOf("secret", "password", "passcode"));
    public static final String maskedValue = "********";
    public static final String lineSeparator = "\r\n";
    public static final int maxLogBytes = 1024 * 1024;
    public static final int maxLogEntries = 50 * 1000;

    public static final byte appLogFlag = 1;
    public static final byte sharedLogFlag = 4;
    public static final byte deviceLogFlag = 1;


    public static final byte sharedLogMode = 2;
    public static final byte deviceLogMode = 2;
    public static final String deviceLogPathFormat = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/logging";


    public static final byte deviceLogType = 3;
    public static final byte sharedLogType = 3;

    public static final Pattern valuePattern = Pattern.compile("");
    public static final Pattern alternateValuePattern = Pattern.compile("");


    /**
     * Resolves a file path from the context; the class and method names are decoded at runtime.
     */
    public static String getContextFilePath(Context ctx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // Each key is the seed XORed with a constant and narrowed to 16 bits, so the names
            // built below change if the seed changes.
            short firstKey = (short) (SeedTable.seed() ^ 0xffffa6b9);
            short secondKey = (short) (SeedTable.seed() ^ 0xffffba0f);
            int[] classNameCodes = new int[23];
            CodePointCursor cursor = new CodePointCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                CharCodec codec = CharCodec.forCode(code);
                // Each code point is shifted by the position-dependent amount secondKey -
                // (firstKey + length) and then re-encoded.
                classNameCodes[length] = codec.encode(codec.decode(code) - (firstKey + length) + secondKey);
                length++;
            }
            // A null parameter array passed to getMethod and invoke means a method with no
            // arguments.
            Method method = Class.forName(new String(classNameCodes, 0, length))
                    .getMethod(SingleKeyDecoder.decode("", (short) (SeedTable.seed() ^ 0xffffde74)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(ctx, null);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown inside the invoked method so callers see it
                // directly instead of wrapped.
                throw e.getCause();
            }
            // The first call's result must be a Context, otherwise the cast throws
            // ClassCastException.
            Context context = (Context) result;
            short thirdKey = (short) (SeedSource.seed() ^ 0xffffed5d);
            int[] secondClassNameCodes = new int[23];
            CodePointCursor secondCursor = new CodePointCursor("");
            int secondLength = 0;
            while (secondCursor.hasNext()) {
                int code = secondCursor.next();
                CharCodec codec = CharCodec.forCode(code);
                // Here the shift is thirdKey plus the position, with no subtraction.
                secondClassNameCodes[secondLength] = codec.encode(thirdKey + secondLength + codec.decode(code));
                secondLength++;
            }
            Method fileMethod = Class.forName(new String(secondClassNameCodes, 0, secondLength))
                    .getMethod(DoubleKeyDecoder.decode("", (short) (SeedRegister.seed() ^ 0xffffbd45),
                    (short) (SeedRegister.seed() ^ 0xffffa3bb)), null);
            Object fileResult;
            try {
                fileMethod.setAccessible(true);
                fileResult = fileMethod.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The second call's result is cast to File and its path string is returned.
            return ((File) fileResult).toString();
        } catch (Throwable thrown) {
            // Any Throwable, including the checked ones listed in the signature, is rethrown
            // unchanged; rethrow never returns, and the throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }




    /**
     * Masks the value of the key if it matches one of the value patterns.
     *
     * @param jsonObject Json Object
     * @param key        key whose value is checked
     * @return true if the value was masked
     */
    @Keep2
    public static boolean redactValue(JSONObject jsonObject, String key) {
        Object value = jsonObject.opt(key);
        if (value instanceof String) {
            // The whole value must match either pattern, not just part of it; non-string values
            // are never masked.
            if (valuePattern.matcher((String) value).matches() || alternateValuePattern.matcher((String) value).matches()) {
                try {
                    jsonObject.put(key, maskedValue);
                    return true;
                } catch (JSONException e) {
                    Logger2.error(logTag, "Pattern check JSONException " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Masks the values of keys that name sensitive data; other values are checked against the value patterns.
     *
     * @param jsonObject Json Object
     * @return a JSON string in which sensitive data is masked
     */

    public static String redactSecrets(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            boolean masked = false;
            for (String sensitiveKey : sensitiveKeys) {
                // Matching is by case-insensitive substring, so keys such as userPassword or
                // clientSecretId are masked too.
                if (key.toLowerCase().contains((sensitiveKey.toLowerCase()))) {
                    try {
                        jsonObject.put(key, maskedValue);
                        masked = true;
                    } catch (JSONException e) {
                        Logger2.error(logTag, "Secret JSONException " + e.getMessage());
                    }
                    // The first matching sensitive key ends the search; if put fails, masked stays
                    // false and the value-pattern check still runs.
                    break;
                }
            }
            if (!masked) {
                redactValue(jsonObject, key);
            }
        }
        // The object is changed in place, so the caller's JSONObject also holds the masked values.
        return jsonObject.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as an unchecked type at the call site, so
        // checked exceptions pass through without being declared or wrapped.
        throw (T) thrown;
    }
}
