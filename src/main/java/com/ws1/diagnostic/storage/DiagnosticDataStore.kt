package com.ws1.diagnostic.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.io.File

/**
 * Persistent store of the diagnostic records (states, counts, timestamps) that the diagnostic
 * tasks read back for their reports. One preferences file for the application.
 */
class DiagnosticDataStore(context: Context) {

    private val store: DataStore<Preferences> = storeFor(context.applicationContext)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private companion object {
        const val FILE_NAME = "ws1_diagnostic_data"

        /**
         * One DataStore for the file in the whole process, as DataStore requires.
         */
        @Volatile
        var instance: DataStore<Preferences>? = null

        fun storeFor(appContext: Context): DataStore<Preferences> =
            instance ?: synchronized(this) {
                instance ?: PreferenceDataStoreFactory.create(
                    produceFile = { File(appContext.filesDir, "datastore/$FILE_NAME.preferences_pb") }
                ).also { instance = it }
            }
    }

    /**
     * The stored value of [key], or [defaultValue] while none is stored.
     */
    fun <T> get(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
        store.data.map { preferences -> preferences[key] ?: defaultValue }

    /**
     * Runs [block] on the stored records in one edit, off the calling thread.
     */
    fun updateAsync(block: MutablePreferences.() -> Unit) {
        scope.launch {
            store.edit { preferences -> preferences.block() }
        }
    }

    fun putLong(key: String, value: Long) {
        updateAsync { this[longPreferencesKey(key)] = value }
    }

    /**
     * Removes every record but those in [retained].
     */
    suspend fun removeAllExcept(retained: Collection<Preferences.Key<*>>) {
        store.edit { preferences ->
            preferences.asMap().keys
                .filter { it !in retained }
                .forEach { preferences.remove(it) }
        }
    }
}
