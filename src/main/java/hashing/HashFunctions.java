package hashing;

import androidx.annotation.NonNull;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

/**
 * The hash functions the app's preference stores use.
 */
public final class HashFunctions {

    private HashFunctions() {
    }

    /**
     * The hash under which a secure preference's key is stored (its hex form is the stored key):
     * SHA-256.
     */
    @NonNull
    public static HashFunction keyHash() {
        return Hashing.sha256();
    }
}
