package app.prefs;

/**
 * Text helpers that the mail code calls. Only indexOf stands here: its caller (unified
 * Message.indexOfIgnoreCase) says what it does. What the other names its callers use
 * (extractDisplayName, formatAddress, filter, filterUrl, isPlainText, normalizeHost, shouldSkip)
 * return is said nowhere, so those callers stay out.
 */
public final class TextFilters {

    private TextFilters() {
    }

    /** The index of the first occurrence of searchString in text, or -1 if there is none. */
    public static int indexOf(String text, String searchString) {
        return text.indexOf(searchString);
    }
}
