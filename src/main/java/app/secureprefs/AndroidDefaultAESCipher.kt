/*
 * Supplies AES-GCM ciphers for encrypted preferences and keeps their single AES key, which is
 * stored in the config DataStore only in the form wrapped by MasterKeyManager. build() loads or
 * creates that key and caches it in key. The encrypt and decrypt extensions read key only after
 * calling build(), so that order matters. Each encrypted blob is a random 12-byte IV followed by
 * the GCM ciphertext and its 16-byte tag.
 */
package app.secureprefs

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ws1.xsw.settings.providers.EncryptedPreferencesProvider
import java.nio.ByteBuffer
import java.security.Key
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AndroidDefaultAESCipher(private val context: Context, private val configDataStore: DataStore<Preferences>) : EncryptedPreferencesProvider.AESCipher {

    var key: Key? = null

    private fun loadOrCreateKey() : Key {
        // Blocks the calling thread until the DataStore yields its first snapshot.
        val prefs = runBlocking {
            configDataStore.data.first()
        }
        if (prefs.contains(stringPreferencesKey(KEY_ALIAS))) {
            val encryptedKeyBase64 = prefs[stringPreferencesKey(KEY_ALIAS)]
            val encryptedKey = Base64.decode(encryptedKeyBase64, 0)
            return MasterKeyManager.decryptAesKey(context, encryptedKey)
        } else {
            val secretKey = MasterKeyManager.generateAesKey()
            val encryptedKey = MasterKeyManager.encryptAesKey(context, secretKey)
            runBlocking {
                configDataStore.edit {
                    // Only the wrapped key is persisted; the raw key is returned for caching.
                    it[stringPreferencesKey(KEY_ALIAS)] = Base64.encodeToString(encryptedKey, Base64.DEFAULT)
                }
            }
            return secretKey
        }
    }

    override fun build() : Cipher {
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        // The key is loaded only while key is null; otherwise each call just creates a new,
        // uninitialised Cipher for the caller to init.
        if (key == null) {
            key = loadOrCreateKey()
        }
        return cipher
    }
}

internal fun gcmParameterSpec(iv: ByteArray) : AlgorithmParameterSpec {
    return GCMParameterSpec(GCM_TAG_LENGTH, iv)
}

internal fun EncryptedPreferencesProvider.AESCipher.decrypt(data: ByteArray) : ByteArray {
    val cipher = build()

    // Input layout: IV followed by the ciphertext
    val buffer = ByteBuffer.wrap(data)
    val iv = ByteArray(GCM_IV_LENGTH)
    // Input shorter than 12 bytes makes this get throw BufferUnderflowException.
    buffer.get(iv)

    val ciphertextLength = buffer.remaining()
    val ciphertext = ByteArray(ciphertextLength)
    buffer.get(ciphertext)

    cipher.init(Cipher.DECRYPT_MODE, (this as AndroidDefaultAESCipher).key, gcmParameterSpec(
        iv
    ))
    // For 33 bytes of input, 12 are IV and 21 go to doFinal, which checks the trailing 16-byte tag
    // and returns 5 bytes; a tag mismatch throws instead.
    val plainText = cipher.doFinal(ciphertext)
    return plainText
}

internal fun EncryptedPreferencesProvider.AESCipher.encrypt(data: ByteArray) : ByteArray {
    val cipher = build()
    val iv = ByteArray(GCM_IV_LENGTH)
    // A fresh random IV on each call avoids reusing an IV with the same key.
    SecureRandom().nextBytes(iv)
    cipher.init(Cipher.ENCRYPT_MODE, (this as AndroidDefaultAESCipher).key, gcmParameterSpec(
        iv
    ))
    val encryptedData = cipher.doFinal(data)
    val buffer = ByteBuffer.allocate(iv.count() + encryptedData.count())
    buffer.put(iv)
    buffer.put(encryptedData)
    return buffer.array()
}
