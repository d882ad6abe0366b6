package app.util2;

import android.content.Context;

import java.security.SecureRandom;

/**
 * Random bytes for keys, salts and nonces, from the platform's strong random source.
 */
public final class RandomBytes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomBytes() {
    }

    /** {@code length} random bytes. */
    public static byte[] generate(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** {@code length} random bytes; the byte form the key code passes its sizes in. */
    public static byte[] generate(byte length) {
        return generate((int) length);
    }

    /** {@code length} random bytes; the context of the caller is not needed to make them. */
    public static byte[] generate(Context context, byte length) {
        return generate((int) length);
    }

    /** A random key of {@code length} bytes. */
    public static byte[] genRandomKey(byte length) {
        return generate((int) length);
    }
}
