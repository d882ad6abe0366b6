package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

/**
 * Utility class for applying a boolean option to KeyGenParameterSpec.Builder.
 */
public final class BooleanToggleApplier {

    /**
     * Applies the given flag through a method that is looked up by reflection.
     */
    public static KeyGenParameterSpec.Builder applyToggle(KeyGenParameterSpec.Builder builder, boolean enabled) throws Throwable {
        // Decode the class name.
        short key = (short) (RuntimeSeeds.value() ^ 0x72e2);
        short step = (short) (RuntimeSeeds.value() ^ 0x683f);
        int[] classChars = new int[53];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            IntCodec2 codec = IntCodec2.forCharacter(code);
            int value = codec.toValue(code);
            short[] table = StringDecoder2.XOR_TABLE;
            classChars[length] = codec.fromValue((table[length % table.length] ^ key + key + length * step) + value);
            length++;
        }
        Class<?> builderClass = Class.forName(new String(classChars, 0, length));

        Method method = builderClass.getMethod(SdkProbe.decode("", (short) (LazyState.getSeed() ^ 0x7d86)), boolean.class);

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
