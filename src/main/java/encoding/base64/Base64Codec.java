/*
 * Adapts android.util.Base64 to the Base64Encoder interface. Output never has '=' padding or line
 * breaks, and each method uses either the standard or the URL-safe alphabet.
 */
package encoding.base64;

import android.util.Base64;

import encoding.Base64Encoder;

/**
 * Implementation of {@link Base64Encoder} backed by {@link Base64}.
 */
public class Base64Codec implements Base64Encoder {
    @Override
    public String encodeToString(byte[] input) {
        // For example, the single byte 0x00 encodes to "AA" here rather than "AA==".
        return Base64.encodeToString(input, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public String encodeToUrlSafeString(byte[] input) {
        // URL_SAFE swaps '+' and '/' for '-' and '_', so this output must be read back with
        // decodeUrlSafe; fromString rejects those two characters.
        return Base64.encodeToString(input, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Override
    public byte[] decodeUrlSafe(String input) {
        return Base64.decode(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    public byte[] fromString(String input) {
        return Base64.decode(input, Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
