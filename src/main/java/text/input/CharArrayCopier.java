/*
 * Passes the whole index range of a string, 0 to str.length(), together with the destination array
 * and offset, to TextCopier.a; fillChars forwards to copyChars unchanged.
 */
package text.input;

public final class CharArrayCopier {
    public static final void fillChars(String str, char[] destination, int offset) {
        copyChars(str, destination, offset);
    }

    public static final void copyChars(String str, char[] destination, int offset) {
        // A null str throws NullPointerException here, because str.length() is evaluated before
        // the call is made.
        TextCopier.a(str, destination, offset, 0, str.length());
    }
}
