package encoding;

import android.util.Base64;

import androidx.annotation.NonNull;

/**
 * Base64 helpers for stored values.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * Decodes standard Base64 text (line breaks and missing padding are accepted).
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    @NonNull
    public static byte[] decode(@NonNull final String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
