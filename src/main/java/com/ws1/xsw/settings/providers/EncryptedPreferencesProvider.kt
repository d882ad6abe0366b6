/*
 * Stores settings in an encrypted DataStore-backed preferences store and serves them through the
 * DefaultProvider get, set, remove, exists, count and custom callbacks. Each write encrypts the
 * value's text or bytes with the cipher from getCipher, Base64-encodes it, and writes a companion
 * entry under keypath plus TYPE_KEY_SUFFIX naming its ValueType; reads look up that companion
 * type, check or use it, then decode and decrypt. A second config DataStore is handed to the
 * default cipher, and construction wipes both stores and their files when legacy key material is
 * found. A lazily filled list of keypaths, guarded by lock, backs the child-key lookup for
 * metadata queries and is kept in step by set, remove and the commands.
 */
package com.ws1.xsw.settings.providers

import android.util.Base64
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.vmware.xsw.settings.Value
import com.ws1.xsw.settings.ValueType
import com.ws1.xsw.settings.isChildrenKey
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import java.io.File
import javax.crypto.Cipher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.secureprefs.AndroidDefaultAESCipher
import app.secureprefs.MasterKeyManager
import app.secureprefs.decrypt
import app.secureprefs.encrypt

/**
 * Construction runs the init block, which reads the config store synchronously and may perform a
 * full reset before any callback is served.
 */
open class EncryptedPreferencesProvider(private val androidContext: android.content.Context) : DefaultProvider() {

    companion object {
        const val ERROR_DOMAIN = "com.ws1.xsw.settings.encryptedpreferences"
        /**
         * Error codes passed to setError together with ERROR_DOMAIN.
         */
        const val ERROR_TYPE_MISMATCH = 900603
        const val ERROR_READ_ONLY = 900604
        const val ERROR_OPERATION_FAILED = 900605
        /**
         * Appended to a keypath to name its companion type entry, so "a.b" keeps its type under
         * "a.b__epp_internal_type"; loadKeyCache drops every name containing it.
         */
        const val TYPE_KEY_SUFFIX = "__epp_internal_type"

        /**
         * Commands recognised by custom; any other command only marks the result unmodified.
         */
        const val COMMAND_CLEAR = "clear"
        const val COMMAND_FULL_RESET = "full_reset"
    }

    /**
     * Config store handed to AndroidDefaultAESCipher and checked by the init block for a legacy
     * entry.
     */
    private val android.content.Context.dataStoreConfig by preferencesDataStore(
        name = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.config"
    )
    /**
     * Main value store; its migration receives this store's name and getCipher as a function
     * reference rather than an already built cipher.
     */
    private val android.content.Context.dataStore by preferencesDataStore(
        name = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider",
        produceMigrations = {
            listOf(EncryptedSharedPrefDataMigration(androidContext, "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider", ::getCipher))
        }
    )


    /**
     * Every access blocks the calling thread until the current snapshot is read, so callers that
     * read several entries copy it into a local first.
     */
    private val preferences: Preferences
        get() {
            return runBlocking {
                androidContext.dataStore.data.first()
            }
        }


    /**
     * Filled either by setAesCipher or on first use by getCipher.
     */
    private lateinit var aesCipher: AESCipher

    @VisibleForTesting
    fun setAesCipher(aesCipher: AESCipher) {
        this.aesCipher = aesCipher
    }

    /**
     * Factory for a javax.crypto Cipher; the imported encrypt and decrypt extensions are called on
     * instances of this type.
     */
    interface AESCipher {
        fun build(): Cipher
    }

    /**
     * The outer check skips the monitor once a cipher exists; the inner check stops two threads
     * that both saw it unset from each building one.
     */
    private fun getCipher(): AESCipher {
        if (!::aesCipher.isInitialized) {
            synchronized(this) {
                if (!::aesCipher.isInitialized) {
                    aesCipher = AndroidDefaultAESCipher(androidContext, androidContext.dataStoreConfig)
                }
            }
        }
        return aesCipher
    }

    /**
    ====================================================================
    Overide DefaultProvider Methods Start
    ====================================================================
     */

    override fun get(context: Context?) {
        // A null context is ignored and gets no result or error.
        context ?: return
        try {
            // Metadata keypaths never read stored values: child-key queries enumerate cached
            // keypaths, anything else is reported unmodified.
            if (context.hasMetadataIndicator()) {
                if (isChildrenKey(context.specifier)) {
                    getPrincipalKey(context)
                } else {
                    context.setUnmodifiedResult()
                }
                return
            }
            // An absent keypath yields an unmodified result rather than a type default.
            if (!preferences.contains(stringPreferencesKey(context.keypath))) {
                context.setUnmodifiedResult()
                return
            }
            // When the types differ, checkStoredType has already set ERROR_TYPE_MISMATCH, so
            // nothing more is done here.
            if (checkStoredType(context)) {
                val value = readTypedValue(context.keypath, context.expectedType)
                context.setResult(value)
            }
        } catch (e: Exception) {
            // Any exception, including a failed decryption or a parse of the decrypted text, ends
            // as ERROR_OPERATION_FAILED.
            log(LoggerLevel.error, "EncryptedPreferencesProvider.get() failed. ${e.message}\n ${e.stackTraceToString()}")
            context.setError(ERROR_OPERATION_FAILED, ERROR_DOMAIN, "EncryptedPreferencesProvider.get() failed. ${e.stackTraceToString()}")
        }
    }

    override fun set(context: Context?) {
        context ?: return
        try {
            if (context.hasMetadataIndicator()) {
                context.setError(ERROR_READ_ONLY, ERROR_DOMAIN, "metadata keypaths are read only")
                return
            }
            val keypath = context.keypath
            // Checked before the write so the cache gains the keypath once; a null cache is left
            // alone because loadKeyCache will later read the key from the store.
            val isNewKey = !preferences.contains(stringPreferencesKey(keypath))

            if (isNewKey) {
                synchronized(lock) {
                    cachedKeys?.add(keypath)
                }
            }

            // Each setter writes the value and its type name in one edit transaction, so a reader
            // never sees one without the other.
            when (context.result.type) {
                ValueType.INT -> setInt(keypath, context.result.`int`)
                ValueType.FLOAT -> setFloat(keypath, context.result.float)
                ValueType.DOUBLE -> setDouble(keypath, context.result.double)
                ValueType.BLOB -> setData(keypath, context.result.blob)
                ValueType.BOOLEAN -> setBoolean(keypath, context.result.boolean)
                ValueType.STRING -> setString(keypath, context.result.string)
                // NIL or a missing type goes through remove, which also drops the keypath from the
                // cache.
                ValueType.NIL, null -> remove(context)
                else -> Unit
            }
            context.setUnmodifiedResult()
        } catch (e: Exception) {
            log(LoggerLevel.error, "EncryptedPreferencesProvider.set() failed. ${e.message}\n ${e.stackTraceToString()}")
            context.setError(ERROR_OPERATION_FAILED, ERROR_DOMAIN, "EncryptedPreferencesProvider.set() failed. ${e.stackTraceToString()}")
        }
    }

    override fun custom(context: Context?) {
        try {
            when {
                context?.command == COMMAND_CLEAR -> {
                    // The cache becomes an empty list rather than null, so loadKeyCache will not
                    // rebuild it; the config store and cipher are kept.
                    synchronized(lock) { cachedKeys?.clear() }
                    clearDataStore()
                }

                context?.command == COMMAND_FULL_RESET -> {
                    // Clears both stores, deletes their files and sets the cache to null.
                    fullReset()
                }
            }
            context?.setUnmodifiedResult()
        } catch (e: Exception) {
            log(LoggerLevel.error, "EncryptedPreferencesProvider.custom() failed. ${e.stackTraceToString()}")
            context?.setError(
                ERROR_OPERATION_FAILED, ERROR_DOMAIN, "EncryptedPreferencesProvider.custom() failed. ${
                    e.stackTraceToString()
                }"
            )
        }
    }

    override fun remove(context: Context?) {
        context ?: return
        try {
            synchronized(lock) {
                // The cache is updated before the store so a concurrent child-key lookup no longer
                // lists the keypath.
                cachedKeys?.remove(context.keypath)
            }
            runBlocking {
                androidContext.dataStore.edit {
                    // DataStore keys match by name, so this int key removes the string-valued
                    // entry; the companion type entry under TYPE_KEY_SUFFIX is not removed.
                    it.remove(intPreferencesKey(context.keypath))
                }
            }
            context.setResult(Value.createWithBool(true))
        } catch (e: Exception) {
            log(LoggerLevel.error, "EncryptedPreferencesProvider.remove() failed. ${e.stackTraceToString()}")
            context.setError(
                ERROR_OPERATION_FAILED, ERROR_DOMAIN, "EncryptedPreferencesProvider.remove() failed. ${
                    e.stackTraceToString()
                }"
            )
        }
    }

    override fun exists(context: Context?) {
        context ?: return
        // A null keypath is looked up as the empty name; this method has no catch, so read
        // failures reach the caller.
        context.setResult(Value.createWithBool(preferences.contains(stringPreferencesKey(context.keypath ?: ""))))
    }

    override fun count(context: Context?) {
        context ?: return
        try {
            // The count is 0 or 1 because a keypath holds at most one value.
            context.setResult(Value.createWithInt(if (preferences.contains(
                    stringPreferencesKey(
                        context.keypath ?: ""))) 1 else 0))
        } catch (e: Exception) {
            log(LoggerLevel.error, "EncryptedPreferencesProvider.count() failed. ${e.stackTraceToString()}")
            context.setError(ERROR_OPERATION_FAILED, ERROR_DOMAIN, "EncryptedPreferencesProvider.count() failed. ${
                e.stackTraceToString()
            }")
        }
    }

    /**
    ====================================================================
    Overide DefaultProvider Methods Ended
    ====================================================================
     */

    private val lock = Any()
    /**
     * Null means not yet loaded; set appends to it, remove deletes from it, COMMAND_CLEAR empties
     * it and fullReset sets it back to null.
     */
    private var cachedKeys: MutableList<String>? = null

    init {
        // Legacy key material forces a full reset of the stored data
        val preferences = runBlocking {
            androidContext.dataStoreConfig.data.first()
        }
        val isLegacyMasterKey = MasterKeyManager.hasKeyAlias()
        val isLegacyPreferenceExists = preferences.contains(stringPreferencesKey("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key"))
        // Either the key alias or the legacy config entry alone is enough to trigger the reset.
        if (isLegacyMasterKey || isLegacyPreferenceExists) {
            Log.e("EncryptedPrefProvider", "Legacy Master Key Found: $isLegacyMasterKey, Legacy Pref Key found: $isLegacyPreferenceExists")
            fullReset()
            // The alias is deleted only after the stored data has been wiped.
            MasterKeyManager.deleteKeyAlias()
        }
    }

    /**
    ====================================================================
    Utility Function Start
    ====================================================================
     */

    private fun doubleToRawBits(value: Double): Long = value.toRawBits()

    /**
     * A null bit pattern reads as 0.0.
     */
    private fun bitsToDouble(bits: Long?): Double = bits?.let { Double.fromBits(it) } ?: 0.toDouble()

    /**
    ====================================================================
    Utility Function Ended
    ====================================================================
     */



    /**
     * Checks if the stored type in DataStore matches the requested type in the context object.
     * param context The context object containing the key and expected type.
     */
    private fun checkStoredType(context: Context): Boolean {
        // A missing type entry gives the empty name, for which valueOf throws
        // IllegalArgumentException; get turns that into ERROR_OPERATION_FAILED.
        val storedTypeName = preferences[stringPreferencesKey("${context.keypath}$TYPE_KEY_SUFFIX")] ?: ""
        val storedType = ValueType.valueOf(storedTypeName)
        val expectedType = context.expectedType

        // No conversion between types: a key written as INT and requested as DOUBLE gets
        // ERROR_TYPE_MISMATCH.
        if (expectedType == storedType) {
            return true
        } else {
            context.setError(
                ERROR_TYPE_MISMATCH, ERROR_DOMAIN,
                "Stored type for key '${context.keypath}' was $storedType, but requested type was $expectedType"
            )
            return false
        }
    }

    /**
     * Reads the value stored for the key, using the type stored alongside it.
     * @param key keypath for which we read the value
     */
    @VisibleForTesting
    fun readValue(key: String): Value {
        val storedTypeName = preferences[stringPreferencesKey("$key$TYPE_KEY_SUFFIX")] ?: ""
        val type = ValueType.valueOf(storedTypeName)
        // A recorded NIL type throws instead of returning a value.
        return if (type != ValueType.NIL) {
            readTypedValue(key, type)
        } else {
            throw IllegalStateException("got NIL type for $key")
        }
    }

    private fun readTypedValue(key: String, type: ValueType): Value {
        // One snapshot is used for the whole lookup.
        val preferences = preferences
        val cipher = getCipher()
        return when (type) {
            ValueType.INT -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    // Decryption runs on the Base64-decoded bytes and the plaintext is parsed as
                    // UTF-8 text, so text that is not an integer throws NumberFormatException.
                    val decrypted = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT))
                    Value.createWithInt(String(decrypted, Charsets.UTF_8).toInt())
                } else {
                    // A missing value yields a per-type default: -1 for INT, 0 for FLOAT and
                    // DOUBLE, false, the empty string, or an empty byte array.
                    Value.createWithInt(-1)
                }
            }
            ValueType.FLOAT -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    val decrypted = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT))
                    Value.createWithFloat(String(decrypted, Charsets.UTF_8).toFloat())
                } else {
                    Value.createWithFloat(0F)
                }
            }
            ValueType.BOOLEAN -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    val decrypted = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT))
                    Value.createWithBool(String(decrypted, Charsets.UTF_8).toBoolean())
                } else {
                    Value.createWithBool(false)
                }
            }
            ValueType.STRING -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    val decrypted = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT))
                    Value.createWithString(String(decrypted, Charsets.UTF_8))
                } else {
                    Value.createWithString("")
                }
            }
            ValueType.BLOB -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    // BLOB plaintext is returned as raw bytes with no text parsing.
                    Value.createWithBlob(cipher.decrypt(Base64.decode(stored, Base64.DEFAULT)))
                } else {
                    Value.createWithBlob("".toByteArray(Charsets.UTF_8))
                }
            }
            ValueType.DOUBLE -> {
                val stored = preferences[stringPreferencesKey(key)]
                if (stored != null) {
                    val decrypted = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT))
                    // The decrypted text is a Long of raw bits, rebuilt into the double by
                    // bitsToDouble.
                    Value.createWithDouble(bitsToDouble(String(decrypted, Charsets.UTF_8).toLong()))
                } else {
                    Value.createWithDouble(0.0)
                }
            }
            else -> readValue(key)
        }
    }

    private fun setBoolean(keypath: String, value: Boolean) {
        runBlocking {
            androidContext.dataStore.edit {
                // The cipher is obtained inside the edit block, so the first write can trigger its
                // lazy creation.
                val cipher = getCipher()
                it[stringPreferencesKey(keypath)] =
                    Base64.encodeToString(cipher.encrypt(value.toString().toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
                // The type name must match a ValueType constant because readers rebuild it with
                // valueOf.
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "BOOLEAN"
            }
        }
    }

    private fun setInt(keypath: String, value: Int) {
        runBlocking {
            androidContext.dataStore.edit {
                val cipher = getCipher()
                it[stringPreferencesKey(keypath)] =
                    Base64.encodeToString(cipher.encrypt(value.toString().toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "INT"
            }
        }
    }

    private fun setFloat(keypath: String, value: Float) {
        runBlocking {
            androidContext.dataStore.edit {
                val cipher = getCipher()
                it[stringPreferencesKey(keypath)] =
                    Base64.encodeToString(cipher.encrypt(value.toString().toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "FLOAT"
            }
        }
    }

    private fun setDouble(keypath: String, value: Double) {
        runBlocking {
            androidContext.dataStore.edit {
                val cipher = getCipher()
                it[stringPreferencesKey(keypath)] = Base64.encodeToString(
                    cipher.encrypt(doubleToRawBits(value).toString().toByteArray(Charsets.UTF_8)),
                    Base64.DEFAULT
                )
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "DOUBLE"
            }
        }
    }

    private fun setData(keypath: String, value: ByteArray) {
        runBlocking {
            androidContext.dataStore.edit {
                val cipher = getCipher()
                // Bytes are encrypted as given, without a text round trip.
                it[stringPreferencesKey(keypath)] = Base64.encodeToString(cipher.encrypt(value), Base64.DEFAULT)
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "BLOB"
            }
        }
    }

    private fun setString(keypath: String, value: String) {
        runBlocking {
            androidContext.dataStore.edit {
                val cipher = getCipher()
                it[stringPreferencesKey(keypath)] =
                    Base64.encodeToString(cipher.encrypt(value.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
                it[stringPreferencesKey("$keypath$TYPE_KEY_SUFFIX")] = "STRING"
            }
        }
    }


    /**
     * Clears only the main store; callers handle the cache themselves.
     */
    private fun clearDataStore() {
        runBlocking {
            androidContext.dataStore.edit {
                it.clear()
            }
        }
    }

    private fun clearDataStoreConfig() {
        runBlocking {
            androidContext.dataStoreConfig.edit {
                it.clear()
            }
        }
    }

    private fun clearKeyCache() {
        synchronized(lock) {
            // Null rather than empty so the next child-key lookup rebuilds the list from the
            // store.
            cachedKeys = null
        }
    }

    private fun deleteDataStoreFile() {
        val appDir = androidContext.filesDir
        val dataStoreDir = appDir.resolve("datastore")
        // preferencesDataStore keeps each store in files/datastore under its name plus
        // ".preferences_pb", so this name must track the one given to dataStore.
        File(dataStoreDir, "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.preferences_pb").delete()
    }

    private fun deleteConfigFile() {
        androidContext.filesDir.listFiles()
        val appDir = androidContext.filesDir
        val dataStoreDir = appDir.resolve("datastore")
        // Same layout as deleteDataStoreFile, for the config store's name.
        File(dataStoreDir, "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.config.preferences_pb").delete()
    }

    private fun fullReset() {
        // The cache is dropped first, the stores are emptied through DataStore, and only then are
        // their files deleted.
        clearKeyCache()
        clearDataStore()
        clearDataStoreConfig()
        deleteDataStoreFile()
        deleteConfigFile()
    }

    /**
     * Collects cached keypaths longer than the principal that start with it, in cache order, and
     * returns the one at arrayIndex; with principal "a." and cache ["a.x", "a.y", "b"], index 1
     * gives "a.y" and index 2 gives a null value.
     */
    private fun getPrincipalKey(context: Context) {

        val gatheredKeys = mutableListOf<String>()

        loadKeyCache()

        synchronized(lock) {
            cachedKeys!!.forEach { key ->
                if (key.length > context.principal.length && key.startsWith(context.principal)) {
                    gatheredKeys.add(key)
                }
            }
        }

        // An index outside the gathered keys gives a null value rather than an error.
        if (context.arrayIndex < 0 || context.arrayIndex >= gatheredKeys.size) {
            context.setResult(Value.createWithNull())
            return
        }

        context.setResult(Value.createWithString(gatheredKeys[context.arrayIndex.toInt()]))
    }

    private fun loadKeyCache() {
        synchronized(lock) {
            // Built only when null, from every stored name except the companion type entries.
            if (cachedKeys == null) {
                val allPreferences = preferences
                cachedKeys = allPreferences.asMap().keys
                    .map { it.name }
                    .filter { !it.contains(TYPE_KEY_SUFFIX) }
                    .toMutableList()
            }
        }
    }
}
