/*
 * Computes SHA-1 hashes, fetching a fresh MessageDigest on every call so no digest state is shared
 * between calls.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Digests {
    public static final String SHA1_ALGORITHM = "SHA-1";

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e2) {
            // An unavailable algorithm becomes an unchecked IllegalArgumentException that wraps
            // the original exception.
            throw new IllegalArgumentException(e2);
        }
    }

    public static byte[] sha1(byte[] dataToHash) {
        return Sha1Digests.getDigest(SHA1_ALGORITHM).digest(dataToHash);
    }
}
