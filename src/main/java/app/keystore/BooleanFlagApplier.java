package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.RuntimeSeeds;
import app.loader.StringCursor2;

/**
 * Utility class for applying a boolean option to KeyGenParameterSpec.Builder.
 */
public final class BooleanFlagApplier {

    /**
     * Applies the given flag through a method that is looked up by reflection.
     */
    public static KeyGenParameterSpec.Builder applyFlag(KeyGenParameterSpec.Builder builder, boolean enabled) throws Throwable {
        // Decode the class name.
        short classKey = (short) (Random2.getValue() ^ 0xfffff51d);
        int[] classChars = new int[53];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(code));
            classLength++;
        }
        Class<?> builderClass = Class.forName(new String(classChars, 0, classLength));

        // Decode the method name.
        short methodKey = (short) (RuntimeSeeds.value() ^ 0x7d93);
        short methodOffset = (short) (RuntimeSeeds.value() ^ 0x1d21);
        int[] methodChars = new int[31];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            methodChars[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(code) - methodOffset);
            methodLength++;
        }
        Method method = builderClass.getMethod(new String(methodChars, 0, methodLength), boolean.class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method to apply the flag.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, enabled);
            return result;
        } catch (InvocationTargetException e) {
            // Extract and throw the cause of the invocation exception.
            throw e.getCause();
        }
    }
}
