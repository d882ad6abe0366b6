/*
 * Writes string preferences in wrapped form for the encrypted preference store. A non-empty value
 * is converted to bytes, wrapped with the shared credential key, and turned into a string by a
 * reflectively resolved static method before the superclass editor stores it. Empty or null values
 * are passed through unwrapped, as is a value whose wrapping returns null, after an error is
 * reported.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import loader.CharDecoder;
import loader.CharIterator;
import loader.EpsilonSeed;
import loader.EtaSeed;
import loader.MessageDecoder;

import annotation.Nullable;

import app.preferences.secure.CredentialPreferencesKey;

/** The editor of com.lanrilor.sdk.context.EncryptedPreferences: string values are stored wrapped with the credential key. */
public class EncryptedPreferencesEditor extends com.lanrilor.sdk.context.PreferenceEditor {

    public OpenSSLCryptUtil crypto;
    public Context context;
    /**
     * Source of the wrapping key; getKey on it may load or generate the key on the first call.
     */
    public CredentialPreferencesKey credentialKey;

    public EncryptedPreferencesEditor(com.lanrilor.sdk.context.SecurePreferences securePreferences, OpenSSLCryptUtil crypto,
                                Context context, CredentialPreferencesKey credentialKey) {
        super(securePreferences);
        this.context = context;
        this.crypto = crypto;
        this.credentialKey = credentialKey;
    }

    @Override
    public SharedPreferences.Editor putString(String key, @Nullable String value) {
        try {
            // Serializes puts on this editor so key lookup, wrapping and storing run as one step
            // per value.
            synchronized (this) {
                synchronized (this) {
                    if (TextUtils.isEmpty(value)) {
                        // Null and empty values are stored as given, so a reader cannot expect
                        // every stored value to be wrapped.
                        return super.putString(key, value);
                    } else {
                        // Uses the platform default charset, so the reading side has to decode the
                        // unwrapped bytes with the same charset.
                        byte[] wrappedValue = crypto.aesWrapKeyWithPadding(this.credentialKey.getKey(context), value.getBytes(Charset.defaultCharset()));
                        if (wrappedValue != null) {
                            // The wrapped bytes are encoded to a string through a reflectively resolved method.
                            short classOffset = (short) (EpsilonSeed.value() ^ 0x67aa);
                            short classShift = (short) (EpsilonSeed.value() ^ 0x19ec);
                            int[] classCodes = new int[19];
                            CharIterator classIterator = new CharIterator("");
                            int classLength = 0;
                            while (classIterator.hasNext()) {
                                int ch = classIterator.next();
                                CharDecoder decoder = CharDecoder.of(ch);
                                classCodes[classLength] = decoder.fromCode(decoder.toCode(ch) - (classOffset + classLength) - classShift);
                                classLength++;
                            }
                            Class<?> codecClass = Class.forName(new String(classCodes, 0, classLength));
                            Class[] parameterTypes = {byte[].class, int.class};
                            // The 0 flag fixes the string format that readers of these values must
                            // decode with.
                            Object[] arguments = {wrappedValue, 0};
                            short methodSeed = (short) (EpsilonSeed.value() ^ 0x343c);
                            int[] methodCodes = new int[14];
                            CharIterator methodIterator = new CharIterator("");
                            int methodLength = 0;
                            while (methodIterator.hasNext()) {
                                int ch = methodIterator.next();
                                CharDecoder decoder = CharDecoder.of(ch);
                                methodCodes[methodLength] = decoder.fromCode(decoder.toCode(ch) - (methodSeed + methodSeed + methodLength));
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
                            // Only the encoded wrapped form reaches the superclass; the plain
                            // value is not stored on this path.
                            return super.putString(key, (String) encoded);
                        } else {
                            // When wrapping returns null, the failure is reported and the original
                            // plain value is stored, so the put still succeeds.
                            ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.PREFERENCE_WRAP_FAILURE,
                                    MessageDecoder.decode("", (short) (EtaSeed.value() ^ 0xffff8e00)));
                            return super.putString(key, value);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets reflection and wrapping failures leave putString unchecked and unchanged, because
        // the overridden signature cannot declare them.
        throw (T) thrown;
    }

}
