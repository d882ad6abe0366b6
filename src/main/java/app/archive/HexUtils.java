package app.archive;

/**
 * Hex forms of byte values, as the stream loggers print the bytes they cannot show as text.
 */
public final class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    /**
     * The low eight bits of {@code b} as two hex digits, e.g. 10 -> "0A".
     */
    public static String toHex(int b) {
        return new String(new char[] {HEX_DIGITS[(b >> 4) & 0x0F], HEX_DIGITS[b & 0x0F]});
    }
}
