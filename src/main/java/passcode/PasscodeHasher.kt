package passcode

import android.util.Base64
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import v.k1_2

/**
 * This class wraps the hashing of a passcode using a Key Derivation function
 * and the encoding of the stored hash
 */
internal object PasscodeHasher {

    @JvmField
    val LOG_TAG: String = LogTags.prefixTag("PassHashMigr")

    const val VERSION_PREFIX = "v2"

    @k1_2
    const val ALGORITHM_SHA1 = "PBKDF2WithHmacSHA1"
    @k1_2
    const val ALGORITHM_SHA256 = "PBKDF2WithHmacSHA256"

    @k1_2
    const val ITERATIONS_LEGACY = 1000
    @k1_2
    const val ITERATIONS = 10000

    /**
     * Length is in bits, so each derived hash is 32 bytes.
     */
    @k1_2
    const val KEY_LENGTH = 256

    @JvmStatic
    fun encodeHash(hash: ByteArray?, salt: ByteArray?): String? {
        if (null != hash && null != salt) {
            // Stored form is "v2$<hash>$<salt>". '$' is not in the Base64 alphabet, so the parts
            // split back unambiguously.
            return String.format("%s$%s$%s",
                    VERSION_PREFIX,
                    Base64.encodeToString(hash, Base64.NO_WRAP),
                    Base64.encodeToString(salt, Base64.NO_WRAP))
        }
        // Null when either the hash or the salt is null.
        return null
    }

    @JvmStatic
    fun decodeHash(storageString: String?): Array<ByteArray>? {
        if (storageString != null && storageString.isNotEmpty()) {
            try {
                val components = storageString.split('$')

                // Versioned form: prefix, hash, salt. The result is [hash, salt].
                if (components.size == 3 && components[0] == VERSION_PREFIX) {
                    return arrayOf(Base64.decode(components[1], Base64.NO_WRAP),
                            Base64.decode(components[2], Base64.NO_WRAP))
                } else if (components.size == 2) {
                    return arrayOf(Base64.decode(components[0], Base64.NO_WRAP),
                            Base64.decode(components[1], Base64.NO_WRAP))
                } else {
                    // Any other part count, or three parts without the prefix, is rejected.
                    Logger2.errorWithThrowable(LOG_TAG, null /* exception */, "Passcode storage string in invalid format")
                    return null
                }
            } catch (ex: Exception) {
                // Malformed Base64 throws IllegalArgumentException, which is logged here before
                // null is returned.
                Logger2.errorWithThrowable(LOG_TAG, ex, "Error parsing storage string")
            }

        }

        // Null or empty input returns null without logging.
        return null
    }

    /**
     * Use this method if you know for a fact that you hash the passcode using SHA1 algorithm
     */
    @JvmStatic
    fun pbkdf2Sha1(passcode: CharArray, salt: ByteArray): ByteArray =
            derive(passcode, salt, ALGORITHM_SHA1, ITERATIONS_LEGACY)

    /**
     * Generate a hash of the passcode and salt using SHA-256 algorithm
     */
    @JvmStatic
    fun pbkdf2Sha256(passcode: CharArray, salt: ByteArray): ByteArray =
            derive(passcode, salt, ALGORITHM_SHA256, ITERATIONS)

    /**
     * Checks whether the given hash is in versioned format (for our new SHA-256)
     * @param hash stored hash
     * @return true if hash is versioned
     */
    @JvmStatic
    fun isVersioned(hash: String?): Boolean =
        if (hash != null && hash.isNotEmpty()) hash.startsWith("$VERSION_PREFIX$") else false

    /**
     * Checks whether the given hash is in legacy format (SHA-1)
     * @param hash  stored hash
     * @return true if stored hash is of legacy type
     */
    @JvmStatic
    fun isLegacy(hash: String?): Boolean =
        hash != null && hash.isNotEmpty() && !isVersioned(hash)

    /**
     * Generate a hash for given passcode using the chosen PBKDF2 algorithm.
     * @param passcode  chars to hash
     * @param salt      passcode salt to use for the hash
     * @param algo      hashing algorithm
     * @param iters     number of iterations (for SHA-1 probably set at 1000)
     * @return byte array representing the hashed passcode
     */
    fun derive(passcode: CharArray, salt: ByteArray,
               algo: String, iters: Int): ByteArray = try {
        // This is thrown inside the try, so callers receive it wrapped in a RuntimeException.
        if (salt.isEmpty()) {
            throw IllegalStateException("Password salt cannot be empty!")
        }

        val keyFactory = SecretKeyFactory.getInstance(algo)
        // The same salt, iteration count and algorithm must be reused to reproduce a stored hash.
        val spec = PBEKeySpec(passcode, salt, iters, KEY_LENGTH)
        keyFactory.generateSecret(spec).encoded

    } catch (ex: Exception) {
        Logger2.errorWithThrowable(LOG_TAG, ex, "Error occurred while generating the password hash!")
        // Every failure, including an unsupported algorithm, surfaces as a RuntimeException. No
        // hash is returned.
        throw RuntimeException(ex)
    }
}
