package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;

/**
 * Utility class to apply a string array option to KeyGenParameterSpec.Builder.
 */
public final class StringArrayOptionApplier {

    /**
     * Applies a string array option to the KeyGenParameterSpec.Builder using reflection.
     * The class and method names are decoded at runtime.
     */
    public static KeyGenParameterSpec.Builder applyStringArrayOption(KeyGenParameterSpec.Builder builder, String[] options) throws Throwable {
        // Decode the class name.
        short key = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff420);
        short offset = (short) (SecureRandomSource2.nextInt4() ^ 0xffff924c);
        int[] classChars = new int[53];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            classChars[length] = codec.fromValue(key + length + codec.toValue(code) + offset);
            length++;
        }
        Class<?> builderClass = Class.forName(new String(classChars, 0, length));

        Method method = builderClass.getMethod(ReflectUtil.decode("", (short) (RandomSource.nextInt() ^ 0xffffc2da)), String[].class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method on the builder instance with the provided options.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, new Object[]{options});
            return result;
        } catch (InvocationTargetException e) {
            // Extract and throw the cause of the invocation exception.
            throw e.getCause();
        }
    }
}
