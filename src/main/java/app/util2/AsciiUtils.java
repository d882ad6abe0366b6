/*
 * Tests whether a char is printable ASCII: codes 32 (space) through 126 (tilde), with 127
 * excluded.
 */
package app.util2;

public class AsciiUtils {
    public static boolean isPrintableAscii(char ch) {
        return ch >= 32 && ch < 127;
    }

}
