/*
 * Backs a Kotlin delegated property with a SharedPreferences entry, so every read and write goes
 * straight to the stored key. The typed getter or putter is chosen from the runtime type of the
 * default value or the new value. Only Boolean, Int, Long, Float and String are handled, and any
 * other type is logged.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import logging.Logger

class PreferenceDelegate<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(key: String, defaultValue: T): T = with(preferences) {
        // The branch follows the type of defaultValue, not the stored entry. A null default
        // matches no branch, so it is logged and null is returned.
        val res: Any? = when (defaultValue) {
            is Boolean -> getBoolean(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is String -> getString(key,  defaultValue)
            else ->  {
                Logger.logMessage(LOG_TAG, "Conversion from preference type " + defaultValue + " is not supported!")
                defaultValue
            }
        }
        res as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun writeValue(key: String, value: T) {
        with(preferences.edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> Logger.logMessage(LOG_TAG, "Unable to set the preference value to " + value + ", type not supported!")
            }
            // apply still runs for unsupported values, committing an empty edit asynchronously.
            apply()
        }
    }
}
