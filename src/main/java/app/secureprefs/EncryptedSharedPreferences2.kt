/*
 * Implements SharedPreferences over a private preference file where each key name is stored as a
 * Base64 SHA-256 hash and each value as a Base64 AES-GCM blob made of a random 12-byte IV followed
 * by ciphertext. The AES master key is created or unwrapped lazily on the first encrypt or
 * decrypt, through MasterKeyManager, and is kept in the same file under the hash of alias. Reads
 * go through readTyped, which hashes, decrypts and parses. Writes go through EncryptedEditor,
 * which turns values into strings, encrypts them and stages them in one underlying editor until
 * apply or commit.
 */
package app.secureprefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey

class EncryptedSharedPreferences2(appContext: Context): SharedPreferences {
    private val alias = "com.ws1.xsw.settings.providers.EncryptedPreferencesProvider.key"
    private val context = appContext
    private val prefs = appContext.getSharedPreferences("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider", Context.MODE_PRIVATE)
    /**
     * Deferred so that no keystore work happens at construction; the first call to getSecretKey
     * triggers deriveMasterKey, which may also write the wrapped key to prefs.
     */
    private val masterKeyLazy = lazy{deriveMasterKey(context)}
    private val secureRandomLazy = lazy{SecureRandom()}
    private val secureRandom by secureRandomLazy
    private val masterKey by masterKeyLazy

    override fun contains(key: String): Boolean {
        // Checks the hashed name, so contains("a") looks up the 44-character Base64 digest of "a",
        // never the plain name.
        return prefs.contains(hashKey(key))
    }

    override fun edit(): SharedPreferences.Editor {
        return EncryptedEditor()
    }

    // Decrypts the given base64 string value
    private fun decrypt(value: String): String {
        // Expects the layout encrypt writes: the first 12 bytes are the IV and the rest is GCM
        // ciphertext. A blob shorter than 12 bytes makes get throw BufferUnderflowException, and
        // altered data or a different key makes doFinal throw.
        val encryptedValueBuffer = ByteBuffer.wrap(Base64.decode(value, Base64.DEFAULT))

        val iv = ByteArray(12)
        encryptedValueBuffer.get(iv)

        val encryptedBytes = ByteArray(encryptedValueBuffer.remaining())
        encryptedValueBuffer.get(encryptedBytes)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), gcmParameterSpec(iv))

        val decryptedBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    override fun getAll(): MutableMap<String, *> {
        // Stored names are hashes, so the original keys cannot be listed; this and the other
        // unsupported members below throw instead.
        throw UnsupportedOperationException()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Booleans are stored as "true" or "false"; toBoolean yields true only for "true" ignoring
        // case, so any other decrypted text reads as false, not as defValue.
        return readTyped(key, defValue) { it.toBoolean() as Boolean? } as Boolean
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return readTyped(key, defValue) { it.toFloat() as Float? }  as Float
    }

    override fun getInt(key: String, defValue: Int): Int {
        // toInt throws NumberFormatException for text that is not an Int, for example a value
        // written by putLong(key, 5000000000L) and read here.
        return readTyped(key, defValue) { it.toInt() as Int? }  as Int
    }

    override fun getLong(key: String, defValue: Long): Long {
        return readTyped(key, defValue) { it.toLong() as Long? } as Long
    }

    override fun getString(key: String, defValue: String?): String? {
        return readTyped(key, defValue) { it }
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        throw UnsupportedOperationException()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    // Encrypts the given string value
    private fun encrypt(value: String): String {
        val iv = ByteArray(12)
        // A fresh random IV on every call means encrypting the same value twice gives different
        // blobs, so equal values cannot be spotted by comparing stored text.
        secureRandom.nextBytes(iv)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), gcmParameterSpec(iv))

        val valueBytes = value.toByteArray(Charsets.UTF_8)
        val encryptedBytes = cipher.doFinal(valueBytes)

        // Output is the IV then the ciphertext, 12 + N bytes where N is what doFinal returns for
        // the UTF-8 bytes; decrypt splits on that fixed 12.
        val encryptedValueBuffer = ByteBuffer.allocate(iv.size + encryptedBytes.size)
        encryptedValueBuffer.put(iv)
        encryptedValueBuffer.put(encryptedBytes)

        // DEFAULT may insert line breaks; decrypt decodes with DEFAULT, which accepts them.
        return Base64.encodeToString(encryptedValueBuffer.array(), Base64.DEFAULT)
    }

    // Reads a value from underlying preferences and converts it to the given type
    private fun<T> readTyped(key: String, defValue: T, parse: (String) -> T?): T {
        // The master key lives under hashKey(alias), so a caller key equal to alias would hash to
        // the same entry; it is rejected here and in the editor.
        if (key == alias) {
            throw IllegalArgumentException("$key is a reserved key")
        }
        val encryptedValue = prefs.getString(hashKey(key), null)
        // A missing entry, or a parse that returns null, falls back to defValue; decryption and
        // parse exceptions propagate to the caller.
        return encryptedValue?.let { value -> parse(decrypt(value)) } ?: defValue
    }

    // Lazily initialized instances
    @JvmName("secureRandomInstance") private fun getSecureRandom(): SecureRandom { return secureRandom }
    private fun getSecretKey(): SecretKey { return masterKey }

    //
    // We will hash the preference names then encrypt the data
    //
    private fun hashKey(key: String) : String {
        val digest = MessageDigest.getInstance("SHA-256")
        // Kotlin's toByteArray defaults to UTF-8; the 32-byte digest becomes 44 Base64 characters,
        // and NO_WRAP keeps the name on one line.
        val bytes = digest.digest(key.toByteArray())
        return Base64.encodeToString(bytes, Base64.NO_WRAP  )
    }

    // Flow:
    //      If we have a MasterKey ? Use existing : Create and use new.
    //
    @SuppressLint("ApplySharedPref")
    private fun deriveMasterKey(context: Context): SecretKey {
        // Try to access master key
        val alias = hashKey(alias)
        // If the entry is present, a wrapped key was saved earlier: it is Base64-decoded and
        // unwrapped with the keystore RSA private key.
        return if (prefs.contains(alias)) {
            val data = Base64.decode(prefs.getString(alias, ""), Base64.DEFAULT)
            MasterKeyManager.decryptAesKey(context, data)
        } else {
            // Else create new and use
            val key = MasterKeyManager.generateAesKey()
            val data = MasterKeyManager.encryptAesKey(context, key)
            // commit rather than apply makes the wrapped key reach storage before this returns,
            // and so before any value is encrypted under the new key.
            prefs.edit().putString(alias, Base64.encodeToString(data, Base64.DEFAULT)).commit()
            key
        }
    }

    // Stores the master key into the given editor
    private fun wrapMasterKeyInto(editor: SharedPreferences.Editor) {
        // Re-wraps the in-memory key, which forces masterKey to be derived if it was not yet.
        val data = MasterKeyManager.encryptAesKey(context, getSecretKey())
        editor.putString(hashKey(alias), Base64.encodeToString(data, Base64.DEFAULT))
    }

    //
    // Decorator for Editor that stores encrypted data
    //
    inner class EncryptedEditor: SharedPreferences.Editor {
        /**
         * All puts and removes are staged in this one underlying editor, so nothing is written
         * until apply or commit.
         */
        private val delegate = prefs.edit()

        // Stores encrypted value in underlying editor
        private fun putEncrypted(key: String, value: String?) {
            if (value != null) {
                val encryptedValue = encrypt(value)
                delegate.putString(hashKey(key), encryptedValue)
            } else {
                // Null is treated as removal, matching the SharedPreferences rule for
                // putString(key, null).
                remove(key)
            }
        }

        override fun apply() {
            delegate.apply()
        }

        override fun clear(): SharedPreferences.Editor {
            delegate.clear()
            // SharedPreferences applies clear before any puts in the same editor, so this re-put
            // wrapped key survives the clear and later values stay decryptable.
            wrapMasterKeyInto(delegate)
            return this
        }

        override fun commit(): Boolean {
            return delegate.commit()
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            // Each typed put stores the value's toString text, for example 1.5f becomes "1.5", and
            // the matching getter parses it back.
            return putString(key, value.toString())
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            return putString(key, value.toString())
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            return putString(key, value.toString())
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            return putString(key, value.toString())
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            if (key == alias) {
                throw IllegalArgumentException("$key is a reserved key")
            }
            putEncrypted(key, value)
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            throw UnsupportedOperationException()
        }

        override fun remove(key: String): SharedPreferences.Editor {
            if (key == alias) {
                throw IllegalArgumentException("$key is a reserved key")
            }
            delegate.remove(hashKey(key))
            return this
        }
    }
}
