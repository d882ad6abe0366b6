/*
 * Hash algorithms with fixed int codes from 0 to 4, plus a helper that turns an entry into a short
 * display name.
 */
package com.lanrilor.crypto.openssl;

public enum OpenSSLHashAlgorithms {
    UNKNOWN_ALGORITHM(0),
    MD5(1),
    FIPS_SHA1_LEGACY(2),
    FIPS_SHA_256(3),
    FIPS_SHA_512(4);

    public final int code;

    OpenSSLHashAlgorithms(int code) {
        this.code = code;
    }

    public static String algorithmName(OpenSSLHashAlgorithms algo) {
        // UNKNOWN_ALGORITHM has no case and falls out to "Unknown Algorithm"; a null argument
        // makes the enum switch throw NullPointerException.
        switch (algo) {
            case MD5:
                return "MD5";
            case FIPS_SHA1_LEGACY:
                return "SHA1";
            case FIPS_SHA_256:
                return "SHA256";
            case FIPS_SHA_512:
                return "SHA512";
        }
        return "Unknown Algorithm";
    }
}
