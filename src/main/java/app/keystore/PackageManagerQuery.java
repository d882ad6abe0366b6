package app.keystore;

import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.SharedUtils;

/**
 * Utility class for a reflective boolean query on the package manager.
 */
public final class PackageManagerQuery {

    /**
     * Calls a method, resolved by reflection, with a string and an int argument
     * and returns its boolean result.
     */
    public static boolean query(PackageManager packageManager, String stringArgument, int intArgument) throws Throwable {
        // Resolve the class, the parameter type and the method from their decoded names.
        Class<?> managerClass = Class.forName(SharedUtils.decodeTable("", (short) (RandomSource.nextInt() ^ 0xffffdf1e),
                (short) (RandomSource.nextInt() ^ 0xffff9d37)));
        Class<?> argumentClass = Class.forName(ReflectUtil2.decode("", (short) (RandomSource.nextInt() ^ 0xffffda96),
                (short) (RandomSource.nextInt() ^ 0xffff865c)));
        Method method = managerClass.getMethod(ReflectUtil.decode("", (short) (Random2.getValue() ^ 0xffff9da0)), argumentClass, int.class);

        try {
            // Suppress Java language access checks before the call.
            method.setAccessible(true);

            // Invoke the method and cast the result to a boolean.
            boolean result = (boolean) method.invoke(packageManager, stringArgument, intArgument);
            return result;
        } catch (InvocationTargetException e) {
            // Extract and throw the actual cause of the invocation exception.
            throw e.getCause();
        }
    }
}
