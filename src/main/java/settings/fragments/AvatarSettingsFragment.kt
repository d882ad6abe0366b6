/*
 * Shows the avatar settings: a switch that turns avatars on or off, and an entry that opens a
 * single-choice dialog for the avatar type. The switch state is written to mailPrefs, and a change
 * notification is then sent on EmailProvider.NOTIFIER_URI. The chosen type is written to
 * insecurePreference, whose change listener broadcasts an intent built from the stored value. That
 * listener is registered in onResumeCompat and removed in onPause, and onResumeCompat also
 * reconnects an open dialog to this fragment.
 */
package settings.fragments

import android.content.SharedPreferences
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import annotation2.Keep2
import broadcast.LocalBroadcaster
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.image.BroadcastFactory
import com.jalvidor.email.R
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.unified.browse.ConversationItemView
import javax.inject.Inject

/**
 * Fragment to set avatar option.
 */
@StabilityInferred(parameters = 0)
class AvatarSettingsFragment : MailPreferenceFragment(),
        SingleChoiceDialogFragment.OnSaveListener,
        SharedPreferences.OnSharedPreferenceChangeListener, InjectableTarget {

    /**
     * Assigned in initPreferences, which the base class calls from onActivityCreatedCompat, so it
     * must not be read before then.
     */
    @Keep2
    lateinit var avatarSwitch: SwitchPreference

    /**
     * Filled by the injection requested in init; it is read when the dialog opens and whenever a
     * choice is saved.
     */
    @Inject
    lateinit var insecurePreference: SecurePrefs

    @Keep2
    lateinit var avatarSelectionPreference: Preference

    /**
     * With a null graph nothing is injected and the injected field stays unset.
     */
    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }

    init {
        AppComponent.injectTarget(this)
    }

    override fun onResumeCompat() {
        super.onResumeCompat()
        context?.let {
            ConversationItemView.getsContactPhotoManager()?.register(it.applicationContext)
        }
        insecurePreference.registerPreferenceListener(this)

        // The tag must match the one used in showAvatarOptionsDialog; otherwise a recreated dialog
        // would save without reaching onSelected.
        val fragment = childFragmentManager.findFragmentByTag(
                "select_multiple_avatar_options")
        val singleChoiceFragment = fragment as? SingleChoiceDialogFragment
        singleChoiceFragment?.onSaveListener = this
    }

    /** Initializes the fragment */
    override fun initPreferences() {
        // The cast fails at runtime if the XML declares this key as anything other than a
        // SwitchPreference.
        avatarSwitch = findPreference<Preference>("enable_avatar")!! as SwitchPreference
        avatarSelectionPreference = findPreference("select_multiple_avatar_options")!!
        updateAvatarSwitch()
    }

    fun showAvatarOptionsDialog() {
        // The current avatar type is passed as the preselected item, so the dialog opens on the
        // stored choice.
        val dialog = newItemResourceDialog(R.string.avatar_selection_dialog_title, R.string.save_action,
                com.ws1.wha.R.string.cancel, R.array.pref_entries_avatars,
                insecurePreference.getSelectedAvatarType())
        dialog.onSaveListener = this
        // This passes this fragment's own target fragment along, not this fragment itself.
        dialog.setTargetFragment(targetFragment, 0)
        dialog.show(childFragmentManager, "select_multiple_avatar_options")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.avatar_view_setting)
    }

    override fun getTitle(): String? {
        return getString(R.string.avatar_settings_title)
    }

    @Keep2
    fun mapAvatarType(selectedChoice: Int): Int {
        return when (selectedChoice) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        // The avatar options branch does not return here, so it falls through to the return true
        // below; unknown keys go to the superclass.
        when (key) {
            "enable_avatar" -> {
                // Reads the checked state the switch holds after the click.
                mailPrefs.setEnableAvatar(avatarSwitch.isChecked)
                notifyAvatarChanged()
                return true
            }
            "select_multiple_avatar_options" -> showAvatarOptionsDialog()
            else -> {
                return super.onPreferenceTreeClick(preference)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        context?.let {
            ConversationItemView.getsContactPhotoManager()?.unregister(it.applicationContext)
        }
        insecurePreference.unregisterPreferenceListener(this)
    }

    @Keep2
    fun notifyAvatarChanged() {
        activity?.contentResolver?.notifyChange(EmailProvider.NOTIFIER_URI, null, 0)
    }

    @Keep2
    fun updateAvatarSwitch() {
        avatarSwitch.setChecked(mailPrefs.isEnableAvatar())
    }

    override fun onSelected(selectedChoiceIndex: Int) {
        // The dialog's item index is mapped before storing, so the stored type is always 0 to 3.
        insecurePreference.setSelectedAvatarType(mapAvatarType(selectedChoiceIndex))
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the avatar type key triggers a broadcast; if the value is missing, 1 is used.
        if (key == "selected-avatar-type") {
            context?.let { context ->
                sharedPreferences?.let {
                    LocalBroadcaster.getInstance(context).sendBroadcast(BroadcastFactory.createIntent(
                            it.getInt(key, 1)))
                }
            }
        }
    }
}
