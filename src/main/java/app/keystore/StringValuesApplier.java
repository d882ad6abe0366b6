package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CertUtils;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.StringDecoder2;

/**
 * Utility class for applying a string array option to the KeyGenParameterSpec.Builder.
 */
public final class StringValuesApplier {

    /**
     * Applies a string array option to the given KeyGenParameterSpec.Builder.
     * This method uses reflection to invoke the method.
     */
    public static KeyGenParameterSpec.Builder applyValues(KeyGenParameterSpec.Builder builder, String[] values) throws Throwable {
        // Resolve the class and method from their decoded names.
        Class<?> builderClass = Class.forName(CertUtils.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xfffff27d),
                (short) (SecureRandomSource2.nextInt4() ^ 0xffff8e10)));
        Method method = builderClass.getMethod(StringDecoder2.unscramble("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa4f5)), String[].class);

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
