package common;

/**
 * Turns bytes into text: each byte as two lower-case hexadecimal digits. The SCEP certificate
 * fetcher makes the key store password from random bytes with it.
 */
public final class ByteEncoding {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteEncoding() {
    }

    public static String encode(byte[] bytes) {
        final char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(text);
    }
}
