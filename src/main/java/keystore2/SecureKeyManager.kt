package keystore2

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import annotation2.Keep2
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.pushnotification.ens.crypto.AESSecureKeyImpl
import java.security.Key
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject

/**
 * Handles secure key management using Android Keystore for hardware-backed key storage
 */
class SecureKeyManager(context: Context) : InjectableTarget {
    /**
     * Whether the device provides a StrongBox-backed keystore.
     */
    val strongBoxBacked: Boolean

    /**
     * strongBoxBacked must be assigned before createMasterKey runs below, because key generation
     * reads it on API 28 and above.
     */
    init {
        strongBoxBacked =
            if (Build.VERSION.SDK_INT >= 28) context.packageManager.hasSystemFeature(
                "android.hardware.strongbox_keystore"
            ) else false
        // Injection happens before any key access, since getOrCreateEncryptionKey reads
        // insecureEnsPreferences and a lateinit read before injection throws.
        AppComponent.injectMembers(this)
        createMasterKey()
    }

    @Inject
    lateinit var insecureEnsPreferences: EnsPreferences

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this)
    }

    data class EncryptedKeyData(
        val encryptedKey: ByteArray,
        val iv: ByteArray
    ) {
        companion object {
            /**
             * Expects "iv:encryptedKey", the order written by serialize, so parts[0] is the IV.
             * Input without a colon throws IndexOutOfBoundsException, and getOrCreateEncryptionKey
             * calls this outside any try.
             */
            fun parse(data: String): EncryptedKeyData {
                val parts: List<String> = data.split(":")
                return EncryptedKeyData(
                    Base64.decode(parts[1], Base64.NO_WRAP),
                    Base64.decode(parts[0], Base64.NO_WRAP)
                )
            }
        }

        fun serialize(): String {
            return Base64.encodeToString(iv, Base64.NO_WRAP) +
                    ":" +
                    Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
        }

        /**
         * Overridden because a data class compares ByteArray properties by reference. Equality and
         * hashing here use array contents.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EncryptedKeyData) return false
            if (!encryptedKey.contentEquals(other.encryptedKey)) return false
            if (!iv.contentEquals(other.iv)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = encryptedKey.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            return result
        }
    }

    /**
     * Decrypts a complete encrypted payload that was encrypted using AES-256-GCM.
     * The encrypted data format is: [12-byte IV][encrypted data][16-byte GCM auth tag]
     *
     * @param encryptedData Base64-encoded encrypted payload
     * @return Decrypted content as string, or null if decryption fails
     */
    fun decryptPayload(encryptedData: String): String? {
        // On first use this can generate and persist a new key. It runs outside the try, so an
        // exception from it is not caught here.
        val keyBytes = getEncryptionKeyBytes()
        if (keyBytes == null) {
            Logger2.logError(TAG, "No AES-256 key available for payload decryption")
            return null
        }

        try {
            // Decode the base64 string
            val encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP)

            // Only the IV length is checked. A payload shorter than 28 bytes (IV plus 16-byte tag)
            // fails in doFinal and returns null through the catch. Example: a 40-byte payload
            // yields a 12-byte IV and 28 bytes of ciphertext and tag, which decrypt to 12 bytes.
            if (encryptedBytes.size < GCM_IV_LENGTH) {
                Logger2.logError(TAG, "Encrypted payload is too short")
                return null
            }

            // Extract IV (first 12 bytes)
            val iv = encryptedBytes.copyOfRange(0, GCM_IV_LENGTH)

            // Extract ciphertext with auth tag (remaining bytes)
            val ciphertextWithTag =
                encryptedBytes.copyOfRange(GCM_IV_LENGTH, encryptedBytes.size)

            // Initialize cipher for decryption
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val spec = GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv)

            // Decrypt the content
            val decryptedBytes = AESSecureKeyImpl(keyBytes).use { keySpec ->
                cipher.init(Cipher.DECRYPT_MODE, keySpec, spec)
                // GCM checks the tag here. A wrong key, a wrong IV or altered bytes throw
                // AEADBadTagException instead of returning garbage.
                cipher.doFinal(ciphertextWithTag)
            }

            return String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            Logger2.logErrorWithThrowable(TAG, e, "Failed to decrypt payload content")
            return null
        } finally {
            // keyBytes is a fresh array from Base64.decode on each call, so zeroing it leaves the
            // stored key intact.
            keyBytes.fill(0)
        }
    }

    /**
     * Decrypts the push notification encryption key.
     *
     * @param encryptedKeyData Encrypted key data which includes IV and encrypted key.
     * @return Decrypted key in Base64 format, or null if decryption fails.
     */
    fun decryptEncryptionKey(encryptedKeyData: EncryptedKeyData): String? {
        try {
            val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER)
            keyStore.load(null)

            // If the master key was deleted or regenerated, a previously stored encrypted key can
            // no longer be decrypted, and this path returns null.
            if (!keyStore.containsAlias(MASTER_KEY_ALIAS)) {
                Logger2.logError(TAG, "Master key not found")
                return null
            }

            val masterKey: SecretKey =
                keyStore.getKey(MASTER_KEY_ALIAS, null) as SecretKey

            // Decrypt the AES key using the master key
            val cipher: Cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV must be the one returned by encryptEncryptionKey for this ciphertext. Any
            // other IV fails tag verification.
            cipher.init(
                Cipher.DECRYPT_MODE,
                masterKey,
                GCMParameterSpec(GCM_TAG_LENGTH_BITS, encryptedKeyData.iv)
            )
            val decryptedKey: ByteArray =
                cipher.doFinal(encryptedKeyData.encryptedKey)

            val decryptedKeyBase64 =
                Base64.encodeToString(decryptedKey, Base64.NO_WRAP)

            Logger2.logInfo(
                TAG,
                "Successfully decrypted the encryption key"
            )
            return decryptedKeyBase64
        } catch (e: Exception) {
            Logger2.logException(TAG, "Failed to decrypt the encryption key", e)
            return null
        }
    }

    /**
     * Encrypts a push notification encryption key using the master key in Android Keystore.
     * The encrypted key can be safely stored in shared preferences.
     *
     * @param encryptionKeyBase64 The encryption key to encrypt, in Base64 format.
     * @return An EncryptedKeyData object containing the encrypted key and IV,
     *         or null if encryption fails.
     */
    fun encryptEncryptionKey(encryptionKeyBase64: String): EncryptedKeyData? {
        try {
            // Get the master key from Keystore
            val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER)
            keyStore.load(null)

            if (!keyStore.containsAlias(MASTER_KEY_ALIAS)) {
                Logger2.logError(TAG, "Master key not found. Initialize it first.")
                return null
            }

            val masterKey: SecretKey =
                keyStore.getKey(MASTER_KEY_ALIAS, null) as SecretKey

            // Initialize cipher for encryption
            val cipher: Cipher?
            cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed, so the Keystore generates a random one. It must be read from the
            // cipher after init and stored with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, masterKey)
            val iv = cipher.iv // Get the generated IV

            // Encrypt the key
            val encryptionKeyBytes =
                Base64.decode(encryptionKeyBase64, Base64.NO_WRAP)
            // The output carries the 16-byte GCM tag after the ciphertext, so a 32-byte key
            // encrypts to 48 bytes.
            val encryptedKey = cipher.doFinal(encryptionKeyBytes)

            Logger2.logInfo(
                TAG,
                "Successfully encrypted the encryption key"
            )
            return EncryptedKeyData(encryptedKey, iv)
        } catch (e: Exception) {
            Logger2.logException(TAG, "Failed to encrypt the encryption key", e)
            return null
        }
    }

    /**
     * Generates a new AES-256-GCM encryption key for push notification encryption
     *
     * @return The new encryption key as a Base64 string, or null if generation fails
     */
    fun generateEncryptionKey(): String? {
        try {
            val random = SecureRandom()
            // 256 / 8 = 32 random bytes, which encode to 44 Base64 characters.
            val keyBytes = ByteArray(AES_KEY_SIZE_BITS / 8)
            random.nextBytes(keyBytes)
            val keyBase64: String = Base64.encodeToString(keyBytes, Base64.NO_WRAP)

            Logger2.logInfo(
                TAG,
                "Generated new AES-256-GCM encryption key"
            )
            return keyBase64
        } catch (e: Exception) {
            Logger2.logException(TAG, "Failed to generate encryption key", e)
            return null
        }
    }

    /**
     * Retrieves or generates the encryption key as Base64 string
     *
     * @return The encryption key as a Base64 string, or null if retrieval/generation fails
     */
    fun getOrCreateEncryptionKey(): String? {
        val encryptedKeyData: String? = insecureEnsPreferences.getPushNotificationsEncryptionKey()
        // If a stored value exists but fails to decrypt, this returns null. It does not replace
        // the stored value with a new key.
        if (encryptedKeyData != null) {
            // Key exists, decrypt and return it
            return decryptEncryptionKey(EncryptedKeyData.parse(encryptedKeyData))
        }

        // Generate a new AES-256-GCM key using SecureRandom
        val newKey: String? = generateEncryptionKey()
        if (newKey != null) {
            // Store the new key
            val encryptedKey: EncryptedKeyData? = encryptEncryptionKey(newKey)
            // If encryption fails, the new key is still returned but not stored, so the next call
            // generates a different key.
            if (encryptedKey != null) {
                insecureEnsPreferences.setPushNotificationsEncryptionKey(encryptedKey.serialize())
            }
        }
        return newKey
    }

    /**
     * Returns the raw bytes of the encryption key, or null if it is unavailable.
     */
    @Keep2
    fun getEncryptionKeyBytes(): ByteArray? {
        val keyBase64: String? = getOrCreateEncryptionKey()
        return if (keyBase64 != null) {
            Base64.decode(keyBase64, Base64.NO_WRAP)
        } else null
    }

    /**
     * Creates or retrieves the master key for encrypting push notification encryption keys.
     * Uses the Android Keystore for secure storage.
     * @param regenerate If true, deletes the existing key and creates a new one
     * @return Boolean True if the key exists or was successfully created, false otherwise
     */
    fun createMasterKey(
        regenerate: Boolean = false
    ): Boolean {
        try {
            val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER)
            keyStore.load(null)

            // Delete existing key if regenerating
            if (regenerate && keyStore.containsAlias(MASTER_KEY_ALIAS)) {
                // Deleting the master key makes every stored encrypted key undecryptable.
                keyStore.deleteEntry(MASTER_KEY_ALIAS)
                Logger2.logInfo(TAG, "Deleted existing master key for regeneration")
            }

            // If key doesn't exist, create it
            if (!keyStore.containsAlias(MASTER_KEY_ALIAS)) {
                val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    ANDROID_KEYSTORE_PROVIDER
                )

                val paramsBuilder: KeyGenParameterSpec.Builder =
                    KeyGenParameterSpec.Builder(
                        MASTER_KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(AES_KEY_SIZE_BITS)
                        .setUserAuthenticationRequired(false)
                // setUnlockedDeviceRequired and setIsStrongBoxBacked exist only from API 28. If
                // StrongBox is requested but generation fails, the exception is caught and this
                // returns false.
                if (Build.VERSION.SDK_INT >= 28) {
                    // With this set to false, the key stays usable while the device is locked.
                    paramsBuilder.setUnlockedDeviceRequired(false)
                    paramsBuilder.setIsStrongBoxBacked(this.strongBoxBacked)
                }

                // This setting only has an effect for keys that require user authentication, which
                // this key does not.
                paramsBuilder.setInvalidatedByBiometricEnrollment(false)

                keyGenerator.init(paramsBuilder.build())
                keyGenerator.generateKey()
                Logger2.logInfo(TAG, "Master key generated successfully")

                logKeySecurityLevel()
            } else {
                Logger2.logInfo(TAG, "Master key already exists")

                logKeySecurityLevel()
            }

            return true
        } catch (e: Exception) {
            Logger2.logException(TAG, "Failed to initialize master key", e)
            return false
        }
    }

    /**
     * Logs the security level of the master key (TEE, StrongBox, etc.)
     */
    fun logKeySecurityLevel() {
        try {
            val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER)
            keyStore.load(null)

            // getKey returns null when the alias is absent, and then nothing is logged.
            val key: Key? = keyStore.getKey(MASTER_KEY_ALIAS, null)
            if (key is SecretKey) {
                // KeyInfo for a Keystore secret key is obtained through a SecretKeyFactory from
                // the same provider.
                val factory: SecretKeyFactory =
                    SecretKeyFactory.getInstance(
                        key.algorithm, ANDROID_KEYSTORE_PROVIDER
                    )
                val keyInfo: KeyInfo =
                    factory.getKeySpec(key, KeyInfo::class.java) as KeyInfo

                val securityLevel: String
                // KeyInfo.securityLevel exists only from API 31. Older versions only report
                // hardware or software backing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    securityLevel = when (keyInfo.securityLevel) {
                        KeyProperties.SECURITY_LEVEL_SOFTWARE -> "SOFTWARE"
                        KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT -> "TEE (Hardware)"
                        KeyProperties.SECURITY_LEVEL_STRONGBOX -> "StrongBox (Dedicated Hardware)"
                        KeyProperties.SECURITY_LEVEL_UNKNOWN -> "UNKNOWN"
                        else -> "UNDEFINED"
                    }
                } else {
                    @Suppress("DEPRECATION")
                    securityLevel =
                        if (keyInfo.isInsideSecureHardware) "Hardware-backed" else "Software-backed"

                }

                Logger2.logInfo(TAG, "Master key security level: $securityLevel")
                Logger2.logInfo(
                    TAG,
                    "Key requires user authentication: " + keyInfo.isUserAuthenticationRequired()
                )
                Logger2.logInfo(
                    TAG, "Key invalidated by biometric enrollment: "
                            + keyInfo.isInvalidatedByBiometricEnrollment()
                )
            }
        } catch (e: Exception) {
            Logger2.logException(TAG, "Failed to determine key security level", e)
        }
    }

    companion object {
        const val TAG = "SecureKeyManager"

        // Android Keystore
        const val ANDROID_KEYSTORE_PROVIDER: String = "AndroidKeyStore"
        /**
         * Changing the alias leaves the existing master key unused, and previously stored
         * encrypted keys cannot be decrypted.
         */
        const val MASTER_KEY_ALIAS: String = "PushNotificationMasterKey"

        // Cryptographic constants
        const val GCM_TAG_LENGTH_BITS: Int = 128
        /**
         * Used both for the Keystore master key and for the size of generated push keys.
         */
        const val AES_KEY_SIZE_BITS: Int = 256
        /**
         * decryptPayload splits payloads at this offset, so senders must put a 12-byte IV first.
         */
        const val GCM_IV_LENGTH: Int = 12  // 96 bits for GCM
        const val TRANSFORMATION: String = "AES/GCM/NoPadding"
    }
}
