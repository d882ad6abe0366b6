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

    /**
     * Column positions in a row of the alias provider, for the projection
     * {ALIAS_KEY, CERTIFICATE_KEY, TYPE_KEY}.
     */
    public static final int ALIAS_COLUMN_INDEX = 0;
    public static final int CERTIFICATE_COLUMN_INDEX = 1;
    public static final int TYPE_COLUMN_INDEX = 2;

    /**
     * Usage bits of a shared certificate: signing (authentication), S/MIME and encryption. They
     * combine with | into a usage mask.
     */
    public static final int USAGE_SIGNING = FLAG_ONE;
    public static final int USAGE_SMIME = FLAG_TWO;
    public static final int USAGE_ENCRYPTION = FLAG_FOUR;

    /**
     * Access status of a shared certificate: not checked yet, access granted (valid), or no
     * access to its private key (invalid).
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_VALID = 1;
    public static final int STATUS_INVALID = 2;

    public static final @ucc.k_2 String ACCOUNT_ID_KEY = "accountId";
    public static final @ucc.k_2 String FRAGMENT_TAG_KEY = "fragTag";

    /**
     * The getters return the same compile-time constants. Callers that use the fields directly get
     * the values inlined, so changing a value means recompiling those callers.
     */
    public static int signingUsageFlag() {
        return USAGE_SIGNING;
    }

    public static int smimeUsageFlag() {
        return USAGE_SMIME;
    }

    public static int encryptionUsageFlag() {
        return USAGE_ENCRYPTION;
    }

    public static int getSigningType() {
        return USAGE_SIGNING;
    }

    public static int getSmimeType() {
        return USAGE_SMIME;
    }

    public static int getEncryptionType() {
        return USAGE_ENCRYPTION;
    }

    public static int defaultStatus() {
        return STATUS_DEFAULT;
    }

    public static int validStatus() {
        return STATUS_VALID;
    }

    /**
     * A certificate whose access was granted is valid: the same status as {@link #validStatus()}.
     */
    public static int getGrantedStatus() {
        return STATUS_VALID;
    }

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
