package app.ui2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * JvmName sets the Java-visible names, so Java callers use getBoxerDefaultSharedPreferences and
 * getBoxerSharedPreferences.
 */
@JvmName("getBoxerDefaultSharedPreferences")
fun Context.defaultSharedPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

@JvmName("getBoxerSharedPreferences")
fun Context.sharedPreferences(name: String, mode: Int): SharedPreferences {
    return getSharedPreferences(name, mode)
}
