package app.ui2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Java callers reach these through SharedPreferencesKt: defaultSharedPreferences(context) and
 * sharedPreferences(context, name, mode).
 */
fun Context.defaultSharedPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

fun Context.sharedPreferences(name: String, mode: Int): SharedPreferences {
    return getSharedPreferences(name, mode)
}
