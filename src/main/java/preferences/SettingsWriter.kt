package preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.di4.AppComponent

/**
 * Writes the flags that the console's profile sets into the app's default shared preferences
 * (LanrilorConfigDelegate.updateSettingsFlag).
 */
class SettingsWriter(private val context: Context = AppComponent.getInstance().getContext()) {

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** Whether the profile marks one of its account settings as the default (first console) account. */
    fun setDefaultMdmProfile(isDefault: Boolean) {
        preferences.edit().putBoolean(KEY_DEFAULT_MDM_PROFILE, isDefault).apply()
    }

    companion object {
        // The key is the member's own name: no reader of it stands in the tree.
        const val KEY_DEFAULT_MDM_PROFILE = "defaultMdmProfile"
    }
}
