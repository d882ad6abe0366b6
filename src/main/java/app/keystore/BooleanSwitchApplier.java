package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.MersenneRandom;
import app.loader.ReflectUtils;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource2;

/**
 * Utility class for applying a boolean option to a KeyGenParameterSpec.Builder.
 */
public final class BooleanSwitchApplier {

    /**
     * Applies the given flag through a method that is looked up by reflection.
     */
    public static KeyGenParameterSpec.Builder applySwitch(KeyGenParameterSpec.Builder builder, boolean enabled) throws Throwable {
        // Resolve the class and method from their decoded names.
        Class<?> builderClass = Class.forName(SdkProbe.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff84ff)));
        Method method = builderClass.getMethod(ReflectUtils.decode("", (short) (MersenneRandom.nextInt() ^ 0xffffd9b8),
                (short) (MersenneRandom.nextInt() ^ 0xffffa77b)), boolean.class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method with the provided flag.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, enabled);
            return result;
        } catch (InvocationTargetException e) {
            // Rethrow the underlying cause if an invocation exception occurs.
            throw e.getCause();
        }
    }
}
