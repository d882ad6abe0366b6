package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

/**
 * Utility class for applying an integer pair option to KeyGenParameterSpec.Builder.
 */
public final class IntPairOptionApplier {

    /**
     * Applies the provided integer pair option to the given KeyGenParameterSpec.Builder.
     * This method uses reflection to invoke a method on the builder.
     */
    public static KeyGenParameterSpec.Builder applyIntPairOption(KeyGenParameterSpec.Builder builder, int first, int second) throws Throwable {
        // Decode the class name.
        short key = (short) (SeedMixer.nextInt() ^ 0xffff9119);
        short offset = (short) (SeedMixer.nextInt() ^ 0xffffd18c);
        int[] classChars = new int[53];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            classChars[classLength] = codec.fromValue(key + classLength + codec.toValue(code) + offset);
            classLength++;
        }
        Class<?> builderClass = Class.forName(new String(classChars, 0, classLength));

        // Decode the method name.
        short methodKey = (short) (MersenneRandom.nextInt() ^ 0xffff8eb1);
        int[] methodChars = new int[31];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            methodChars[methodLength] = codec.fromValue((methodKey ^ methodLength) + codec.toValue(code));
            methodLength++;
        }
        Method method = builderClass.getMethod(new String(methodChars, 0, methodLength), int.class, int.class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method with the provided integer pair and return the updated builder.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, first, second);
            return result;
        } catch (InvocationTargetException e) {
            // Extract and throw the cause of the reflection invocation exception.
            throw e.getCause();
        }
    }
}
