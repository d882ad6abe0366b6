package util;

/**
 * Failures of the view bindings.
 */
public final class ViewErrors {

    private ViewErrors() {
    }

    /**
     * Throws, as a generated binding does when its layout lacks a required view (or it is given no
     * root view).
     *
     * @throws NullPointerException always, with the given message
     */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
