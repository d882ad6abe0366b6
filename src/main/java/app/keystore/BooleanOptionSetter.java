package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

/**
 * Utility class for applying a boolean option to a KeyGenParameterSpec.Builder.
 */
public final class BooleanOptionSetter {

    /**
     * Applies the given flag through a method that is looked up by reflection.
     */
    public static KeyGenParameterSpec.Builder setOption(KeyGenParameterSpec.Builder builder, boolean enabled) throws Throwable {
        // Decode the class name.
        short key = (short) (Random2.getValue() ^ 0xffffe88c);
        int[] classChars = new int[53];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            int value = codec.toValue(code);
            short[] table = StringDecoder2.XOR_TABLE;
            classChars[classLength] = codec.fromValue((table[classLength % table.length] ^ key + key + classLength) + value);
            classLength++;
        }
        Class<?> builderClass = Class.forName(new String(classChars, 0, classLength));

        // Decode the method name.
        short methodKey = (short) (Random2.getValue() ^ 0xffffa039);
        int[] methodChars = new int[20];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            methodChars[methodLength] = codec.fromValue(codec.toValue(code) - (methodKey + methodKey + methodKey + methodLength));
            methodLength++;
        }
        Method method = builderClass.getMethod(new String(methodChars, 0, methodLength), boolean.class);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method with the provided boolean flag.
            KeyGenParameterSpec.Builder result = (KeyGenParameterSpec.Builder) method.invoke(builder, enabled);
            return result;
        } catch (InvocationTargetException e) {
            // Rethrow the cause of the invocation exception.
            throw e.getCause();
        }
    }
}
