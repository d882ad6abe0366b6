package settings.fragments

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.preference.Preference
import annotation2.Keep2
import app.analytics4.MailPreferences

/**
 * Base class for settings fragments that show Mail specific preferences.
 */
@StabilityInferred(parameters = 0)
abstract class MailPreferenceFragment : SettingsFragment(),
        Preference.OnPreferenceChangeListener {

    /** Easy access to mail-specific preferences  */
    @Keep2
    lateinit var mailPrefs: MailPreferences

    /**
     * Initializes the various preferences in a fragment.
     */
    abstract fun initPreferences()

    /**
     * Preferences are inflated in onCreatePreferences before this, so initPreferences can look
     * them up.
     */
    override fun onActivityCreatedCompat(savedInstanceState: Bundle?) {
        super.onActivityCreatedCompat(savedInstanceState)
        initPreferences()
        activity?.setTitle(title)
    }

    /**
     * mailPrefs stays uninitialised on a null context. Reading it before then throws.
     */
    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)
        context?.let {
            mailPrefs = MailPreferences.getInstance(it.applicationContext)
        }
    }

    /**
     * Every change is accepted and persisted. Subclasses override this to reject values.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean = true
}
