package preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate for a text setting stored in SharedPreferences under [key]. Reading returns
 * the stored string, or [defaultValue] when none is stored; writing null removes the key.
 */
class BaseSettings(
    private val key: String,
    private val defaultValue: String?,
    private val preferences: SharedPreferences
) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        return preferences.getString(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        with(preferences.edit()) {
            if (value == null) remove(key) else putString(key, value)
            apply()
        }
    }
}
