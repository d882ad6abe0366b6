/*
 * Keeps an RSA key pair in the Android Keystore and uses it to wrap and unwrap AES keys with
 * PKCS#1 padding, so an AES key can be stored as cipher text and recovered later.
 * getOrCreateRsaKeyPair supplies the pair to both encryptAesKey and decryptAesKey, and generates
 * and persists a new pair under ALIAS when none is found. The object-level keyStore is used only
 * to check and delete the LEGACY_ALIAS entry.
 */
package app.secureprefs

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Log
import annotation2.Keep2
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

object MasterKeyManager {
    var TAG: String = MasterKeyManager::class.java.simpleName
    const val LEGACY_ALIAS = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider"
    const val ALIAS = "com.ws1.xsw.settings.providers.EncryptedPreferencesProvider"
    private val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }

    // Generates a new AES 256 bit key
    fun generateAesKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance("AES")
        // 256 bits gives a 32-byte encoded key, which is what encryptAesKey wraps.
        keyGenerator.init(256)
        return keyGenerator.generateKey()
    }

    // Decrypts the given cipher text and returns a new AES key
    fun decryptAesKey(appContext: Context, cipherText: ByteArray): SecretKey {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateRsaKeyPair(appContext).private)
        // If the keystore pair was replaced after the key was wrapped, doFinal throws instead of
        // returning a key.
        return SecretKeySpec(cipher.doFinal(cipherText), "AES")
    }

    // Encrypts the given AES key and returns the cipher text
    fun encryptAesKey(appContext: Context, key: SecretKey): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateRsaKeyPair(appContext).public)
        return cipher.doFinal(key.encoded)
    }

    // Obtains the RSA key pair from the Android Keystore.
    // If the keypair does not exist, creates and persists a new keypair.
    @Keep2
    fun getOrCreateRsaKeyPair(appContext: Context): KeyPair {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }

        val entry = keyStore.getEntry(ALIAS, null)
        // Only a private key entry is reused; any other entry type under ALIAS falls through to
        // generation.
        if (entry != null && entry is KeyStore.PrivateKeyEntry) {
            Log.d(TAG, "MasterKey found under alias type: WS1")
            return KeyPair(entry.certificate.publicKey, entry.privateKey)
        } else {
            Log.d(TAG, "MasterKey not found under any alias.")
        }

        val due = Calendar.getInstance()
        // Certificate validity runs from now to 99 years later.
        due.add(Calendar.YEAR, 99)

        // The serial number from BigInteger(32, random) is uniform over 0 to 2^32 - 1 and never
        // negative.
        val spec = KeyPairGeneratorSpec.Builder(appContext)
            .setAlias(ALIAS)
            .setSubject(X500Principal("CN=com.ws1.xsw.settings.providers.EncryptedPreferencesProvider"))
            .setSerialNumber(BigInteger(32, SecureRandom()))
            .setStartDate(Date())
            .setEndDate(due.time)
            .build()

        val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        keyPairGenerator.initialize(spec)

        // Generating through the AndroidKeyStore provider stores the new pair under ALIAS, so the
        // next call finds it.
        return keyPairGenerator.generateKeyPair()
    }
    fun hasKeyAlias(): Boolean {
        // Checks LEGACY_ALIAS, not ALIAS, so it says nothing about the pair getOrCreateRsaKeyPair
        // uses.
        return keyStore.containsAlias(LEGACY_ALIAS)
    }
    fun deleteKeyAlias() {
        keyStore.deleteEntry(LEGACY_ALIAS)
    }
}
