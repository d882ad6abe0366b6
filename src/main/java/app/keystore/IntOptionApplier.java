package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.SecureRandomSource;
import app.loader.SharedUtils;

/**
 * Utility class for applying an integer option to KeyGenParameterSpec.Builder.
 */
public final class IntOptionApplier {

    /**
     * Applies the given integer option to the provided KeyGenParameterSpec.Builder.
     * This method uses reflection to invoke the method on the builder.
     */
    public static KeyGenParameterSpec.Builder applyIntOption(KeyGenParameterSpec.Builder builder, int optionValue) throws Throwable {
        // Resolve the class and method from their decoded names.
        Class<?> builderClass = Class.forName(SharedUtils.decodeOffset("", (short) (RandomSource.nextInt() ^ 0xffff9341)));
        Method method = builderClass.getMethod(ReflectUtil.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 0xffffd751),
                (short) (SecureRandomSource.nextInt2() ^ 0xfffffeb6)), int.class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method on the builder with the given integer value.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, optionValue);
            return result;
        } catch (InvocationTargetException e) {
            // Extract and throw the true cause of the invocation error.
            throw e.getCause();
        }
    }
}
