package memory;

import java.util.Arrays;

/** Clears buffers that held a secret once the caller is done with them. */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * Overwrites every byte with zero; null is left alone. The int is the string-hiding runtime's
     * key that its callers pass along (as with bytes.ByteUtil's transforms): it is not used.
     */
    public static void wipe(byte[] bytes, int key) {
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }
    }
}
