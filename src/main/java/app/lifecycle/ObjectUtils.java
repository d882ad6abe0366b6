package app.lifecycle;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Null-safe helpers for the Uri values that the providers hand around, where a missing Uri is
 * either null or Uri.EMPTY.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** A Uri is empty when it is null or Uri.EMPTY. */
    public static boolean isEmpty(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri);
    }

    public static boolean areEqual(Uri first, Uri second) {
        return Objects.equals(first, second);
    }

    /** Parses the text into a Uri; Uri.EMPTY for null or empty text. */
    public static Uri parseUri(String uriString) {
        return TextUtils.isEmpty(uriString) ? Uri.EMPTY : Uri.parse(uriString);
    }

    /** The Uri with its scheme in lower case, as RFC 2396 compares schemes. */
    public static Uri normalize(Uri uri) {
        return uri.normalizeScheme();
    }

    /**
     * @return the Uri itself
     * @throws NullPointerException if it is null
     */
    public static Uri checkNotNull(Uri uri) {
        return Objects.requireNonNull(uri);
    }
}
