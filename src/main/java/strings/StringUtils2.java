package strings;

/** Null-safe checks on text. */
public final class StringUtils2 {
    private StringUtils2() {}

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when the text is null, empty, or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when the text is null or has no characters. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }
}
