package ap

/**
 * The key-value store the privacy settings are kept in (SharedPrefsPreferenceProvider keeps them
 * in SharedPreferences).
 */
interface PreferenceProvider {

    fun getBooleanPreference(prefKey: String, defaultValue: Boolean): Boolean

    fun getStringPreference(prefKey: String, defaultValue: String?): String?

    fun putBooleanPreference(prefKey: String, value: Boolean)

    /** A null value removes the key. */
    fun putStringPreference(prefKey: String, value: String?)
}
