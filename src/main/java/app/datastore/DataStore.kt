package app.datastore

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.jalvidor.common.logging.LogTags
import workspace.intelligence.CrashLogger
import log.Logger
import prefs.EncryptedPrefsProvider
import v.k1_2
import v.l1_2
import java.lang.ref.WeakReference
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Values are stored as strings under the key named by each class's StoreKey annotation. Listeners
 * are held weakly, so registering one does not keep it alive.
 */
@Singleton
open class DataStore @Inject constructor(context: Context, private val crashLogger: CrashLogger) {
    /** Weakly held listeners, grouped by the DataStore key they observe. */
    @k1_2
    val listeners: MutableMap<String, MutableSet<WeakReference<DataStoreListener>>> = HashMap()

    /**
     * Opened on first use rather than at injection. Subclasses may replace it.
     */
    open val preferences: SharedPreferences by lazy {
        openPreferences(context, "DataStore")
    }

    /**
     * Opens the encrypted preferences file, recreating it when its key or contents can no longer be read.
     */
    @k1_2
    fun openPreferences(context: Context, fileName: String): SharedPreferences {
        // Three failure kinds delete the file and reopen it empty. Any other exception propagates.
        try {
            return EncryptedPrefsProvider.openEncrypted(fileName, context)
        } catch (e: java.security.KeyStoreException) {
            // A null message also leads to recovery. Only a message without this phrase is
            // rethrown.
            val data = e.message
            if (
                data != null &&
                !data.contains("_androidx_security_master_key_ exists but is unusable")
            ) {
                throw e
            }
            return recoverPreferences(
                exception = e,
                context,
                fileName,
                "KeyStoreException for unusable master key, DataStore shared preference cleared",
            )
        } catch (e: javax.crypto.AEADBadTagException) {
            // The stored data cannot be decrypted with the current key.
            return recoverPreferences(
                exception = e,
                context,
                fileName,
                "AEADBadTagException, DataStore shared preference cleared due to key mismatch",
            )
        } catch (e: Exception) {
            // The match is on name text. Classes with no canonical name, such as anonymous ones,
            // are rethrown.
            val canonicalName = e.javaClass.canonicalName
            if (
                canonicalName == null ||
                !canonicalName.contains("InvalidProtocolBufferException")
            ) {
                throw e
            }
            return recoverPreferences(
                exception = e,
                context,
                fileName,
                "InvalidProtocolBufferException, DataStore shared preference cleared",
            )
        }
    }

    private fun recoverPreferences(
        exception: Exception,
        context: Context,
        fileName: String,
        warningMessage: String,
    ): SharedPreferences {
        val data = exception
        crashLogger.logHandledException(data)
        Logger.warnWithThrowable(LogTags.BASE_TAG, data, warningMessage)
        // This discards every stored value. The reopen below is unguarded, so a second failure
        // propagates.
        context.deleteSharedPreferences(fileName)
        return EncryptedPrefsProvider.openEncrypted(fileName, context)
    }

    /**
     * Notifies any registered listeners that a key has changed values.
     * @param key the key in the DataStore that has changed values.
     */
    private fun notifyListeners(key: String) {
        synchronized(listeners) {
            // Cleared references are skipped but stay in the set.
            listeners[key]?.forEach { it.get()?.onKeyChanged(key) }
        }
    }

    /**
     * Adds a listener to be notified when the values of a particular DataStore key changes.
     * @param key the key in the DataStore whose changes should be listened to
     * @param listener the listener that should be notified upon changes
     */
    fun addListener(key: String, listener: DataStoreListener) {
        // WeakReference uses identity equality, so adding the same listener twice notifies it
        // twice.
        listeners
            .getOrPut(key) { Collections.synchronizedSet(LinkedHashSet<WeakReference<DataStoreListener>>()) }
            .add(WeakReference(listener))
    }

    fun <T> readValue(clazz: Class<T>, reader: (json: String?) -> T): T? {
        // Throws IllegalStateException if the class lacks StoreKey. The reader gets null when
        // nothing is stored.
        val key = checkNotNull(clazz.getAnnotation(StoreKey::class.java)?.key)
        return reader(preferences.getString(key, null))
    }

    fun <T : Any> writeValue(data: T, writer: (data: T) -> String) {
        checkNotNull(data::class.java.getAnnotation(StoreKey::class.java)?.key).let {
            val json = writer(data)
            // Read before writing so that an unchanged value fires no notification.
            val old = preferences.getString(it, null)
            // apply updates memory at once and writes to disk later.
            preferences.edit().putString(it, json).apply()
            if (old != json) notifyListeners(it)
        }
    }

    /**
     * Removes a listener from receiving notifications when values change for a particular DataStore key.
     * @param key the key in the DataStore whose changes should no longer be listened to
     * @param listener the listener that will no longer be notified upon changes
     */
    fun removeListener(key: String, listener: DataStoreListener) {
        listeners[key]?.removeAll { listener == it.get() }
    }

    /**
     * Implementers of this interface may be registered to listen for change notifications from the DataStore.
     */
    fun interface DataStoreListener {
        /**
         * Called when the values of a particular key in Data Store have changed.
         * @param key the key in the DataStore that has changed values.
         */
        fun onKeyChanged(key: String)
    }

    @SuppressLint("ApplySharedPref")
    @l1_2
    fun clearAll() {
        Logger.debug(logTag, "Wiping data store")
        // commit is synchronous and returns once the write finishes.
        preferences.edit().also { prefs ->
            preferences.all.forEach { prefs.remove(it.key) }
        }.clear().commit()
    }

    /**
     * Runtime retention is required because keys are read by reflection.
     */
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class StoreKey(val key: String)
}
