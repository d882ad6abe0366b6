package app.contacts;

/**
 * Miscellaneous numbers.
 */
public class MiscConstants {
    public static final int LEVEL_ONE = 1;

    public static final int LIMIT_39321 = 39321;
}
