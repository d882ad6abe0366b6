/*
 * Implements SharedPreferences over a private preferences file, storing each key as a SHA-256 hash
 * and each value as encrypted text. Every typed value is written as its string form through
 * putString and read back by decrypting and parsing in readValue; string sets are encrypted
 * element by element. Writes are gathered in one underlying editor per EncryptedEditor until
 * commit or apply. Reading all entries and listener registration throw
 * UnsupportedOperationException.
 */
package encryptedprefs

import android.content.Context
import android.content.SharedPreferences
import com.lanrilor.act.aex.internal.crypto.CryptoWrapper
import com.lanrilor.act.aex.internal.crypto.CryptoWrapperFactory
import kotlin.reflect.full.createInstance

internal class EncryptedSharedPreferences2(
    fileName: String,
    private val context: Context,
) : SharedPreferences {

    private val prefs: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    private val crypto: CryptoWrapper = CryptoWrapperFactory.create()

    override fun getAll(): Map<String, *> {
        throw UnsupportedOperationException("'getAll' not supported")
    }

    override fun getString(key: String, defValue: String?): String? =
            readValue(key, defValue, String::toString)

    // The decrypted set keeps the concrete set class of the stored one
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? =
            prefs.getStringSet(hashKey(key), null)?.let { stored -> stored.mapTo(stored::class.createInstance()) { decrypt(it) } } ?: defValues

    /**
     * Stored text that does not parse as an Int throws NumberFormatException rather than returning
     * the default; for example putInt(key, 5) stores the encrypted text 5, which reads back as 5.
     */
    override fun getInt(key: String, defValue: Int): Int = readValue(key, defValue, String::toInt)

    override fun getLong(key: String, defValue: Long): Long = readValue(key, defValue, String::toLong)

    override fun getFloat(key: String, defValue: Float): Float = readValue(key, defValue, String::toFloat)

    /**
     * Any decrypted text other than true, in any letter case, reads as false.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean =
            readValue(key, defValue, String::toBoolean)

    override fun contains(key: String): Boolean = prefs.contains(hashKey(key))

    override fun edit(): EncryptedEditor = EncryptedEditor()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            rejectRegisterListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            rejectUnregisterListener(listener)

    private fun rejectRegisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?): Nothing = throw UnsupportedOperationException("Listeners not supported")

    private fun rejectUnregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?): Nothing = throw UnsupportedOperationException("Listeners not supported")

    /**
     * A missing key gives the default without calling convert.
     */
    private fun <T> readValue(key: String, default: T, convert: (String) -> T): T = prefs.getString(hashKey(key), null)?.let { convert(decrypt(it)) } ?: default

    /**
     * Stored keys are hashes, so key names cannot be recovered from the file, and every lookup
     * must hash the same way.
     */
    private fun hashKey(key: String) = crypto.sha256AndEncodeString(key)

    private fun decrypt(value: String) = crypto.decodeAndDecryptString(value, context)

    private fun encrypt(value: String) = crypto.encryptAndEncodeString(value, context)

    inner class EncryptedEditor : SharedPreferences.Editor {

        // Created once per editor, so all puts on this editor are committed together.
        private val delegate: SharedPreferences.Editor = prefs.edit()

        override fun putString(key: String, value: String?): SharedPreferences.Editor = apply {
            // A null value removes the key instead of storing anything.
            value?.let { delegate.putString(hashKey(key), encrypt(it)) } ?: remove(key)
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor = putString(key, value.toString())

        override fun putLong(key: String, value: Long): SharedPreferences.Editor = putString(key, value.toString())

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = putString(key, value.toString())

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = putString(key, value.toString())

        // createInstance needs the set's class to have a no-argument constructor, otherwise this
        // throws.
        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor = apply {
            values?.let { set ->
                delegate.putStringSet(hashKey(key), set.mapTo(set::class.createInstance()) { encrypt(it) })
            } ?: remove(key)
        }

        override fun remove(key: String): SharedPreferences.Editor = delegate.remove(hashKey(key))

        // Clears every entry in the underlying file, including any not written through this class.
        override fun clear(): SharedPreferences.Editor = delegate.clear()

        override fun commit(): Boolean = delegate.commit()

        override fun apply() = delegate.apply()
    }
}
