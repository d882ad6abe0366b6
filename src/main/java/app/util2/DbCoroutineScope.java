package app.util2;

import androidx.annotation.Nullable;

/**
 * Checks on the values of a proxy configuration: a host, user name or password that is set, and a
 * port in the TCP range.
 */
public final class DbCoroutineScope {

    private static final int MIN_PORT = 1;
    private static final int MAX_PORT = 65535;

    private DbCoroutineScope() {
    }

    /** Whether the text holds something other than whitespace. */
    public static boolean isNotBlank(@Nullable CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the port is one a connection can be made to (1 to 65535). */
    public static boolean isValidPort(int port) {
        return port >= MIN_PORT && port <= MAX_PORT;
    }
}
