package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

/**
 * Utility class for applying a string array option to KeyGenParameterSpec.Builder.
 */
public final class StringArraySetter {

    /**
     * Applies a string array option to the given KeyGenParameterSpec.Builder.
     * This method uses reflection to invoke the method.
     */
    public static KeyGenParameterSpec.Builder setStrings(KeyGenParameterSpec.Builder builder, String[] values) throws Throwable {
        Class<?> builderClass = Class.forName(StringDecoder2.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa9e7)));

        // Decode the method name.
        short key = (short) (SeedMixer.nextInt() ^ 0xfffffd73);
        short step = (short) (SeedMixer.nextInt() ^ 0xffffb912);
        int[] methodChars = new int[21];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            methodChars[length] = codec.fromValue(codec.toValue(code) - (length * step ^ key));
            length++;
        }
        Method method = builderClass.getMethod(new String(methodChars, 0, length), String[].class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method with the provided string array.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, new Object[]{values});
            return result;
        } catch (InvocationTargetException e) {
            // Throw the original cause if an invocation error occurs.
            throw e.getCause();
        }
    }
}
