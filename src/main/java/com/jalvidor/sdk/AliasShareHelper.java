package com.jalvidor.sdk;

/**
 * Constants for reading shared credential aliases.
 */
public final class AliasShareHelper {

    public static final @ucc.k_2 String PURE_BRED_HELPER_NAME = "PureBredHelper";

    /**
     * URI of the alias share content provider.
     */
    public static final @ucc.k_2 String ALIAS_PROVIDER_URI = "content://red.hound.aliasshareprovider/alias";

    /**
     * Key for the alias.
     */
    public static final @ucc.k_2 String ALIAS_KEY = "alias";

    /**
     * Key for the certificate.
     */
    public static final @ucc.k_2 String CERTIFICATE_KEY = "certificate";

    /**
     * Key for the type.
     */
    public static final @ucc.k_2 String TYPE_KEY = "type";

    public static final int NO_FLAGS = 0;

    public static final int FLAG_ONE = 1;

    /**
     * Flags are distinct bits (1, 2, 4, 8), so they combine with | and are tested with &. For
     * example, FLAG_ONE | FLAG_FOUR is 5.
     */
    public static final int FLAG_TWO = 1 << 1;

    public static final int FLAG_FOUR = 1 << 2;

    public static final int FLAG_EIGHT = 1 << 3;

    /**
     * MODE_NONE and NO_FLAGS are both 0.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;

    public static final @ucc.k_2 String ACCOUNT_ID_KEY = "accountId";
    public static final @ucc.k_2 String FRAGMENT_TAG_KEY = "fragTag";

    /**
     * The getters return the same compile-time constants. Callers that use the fields directly get
     * the values inlined, so changing a value means recompiling those callers.
     */
    public static int getMODE_WRITE() {
        return MODE_WRITE;
    }

    public static int getMODE_READ() {
        return MODE_READ;
    }

    public static int getMODE_NONE() {
        return MODE_NONE;
    }

    public static int getFlagEight() {
        return FLAG_EIGHT;
    }

    public static int getFlagFour() {
        return FLAG_FOUR;
    }

    public static int getFlagTwo() {
        return FLAG_TWO;
    }

    public static int getFlagOne() {
        return FLAG_ONE;
    }

    public static int getNoFlags() {
        return NO_FLAGS;
    }

    @ucc.k_2
    public static String getTypeKey() {
        return TYPE_KEY;
    }

    @ucc.k_2
    public static String getCertificateKey() {
        return CERTIFICATE_KEY;
    }

    @ucc.k_2
    public static String getAliasKey() {
        return ALIAS_KEY;
    }

    public static String getHelperName() {
        return PURE_BRED_HELPER_NAME;
    }

    public static String getProviderUri() {
        return ALIAS_PROVIDER_URI;
    }
}
