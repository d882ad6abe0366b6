/*
 * Shows a switch that turns avatars on or off and an entry that opens a single-choice list dialog
 * for picking an avatar type. A switch click writes the new state to mailPrefs and tells
 * account-list observers to refresh. A saved dialog position is mapped to a stored type through
 * InsecurePreferences, and a change to that stored key is sent out as a local broadcast. Between
 * handleOnResume and onPause the fragment is registered with the contact photo manager and listens
 * to InsecurePreferences; onPause undoes both.
 */
package com.jalvidor.settings.fragments

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.jalvidor.contacts.photo.AvatarBroadcasts
import com.jalvidor.email.R
import com.jalvidor.email.prefs.InsecurePreferences
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.injection.Injectable
import com.jalvidor.injection.ObjectGraph
import app.di4.AppComponent
import com.jalvidor.ui.dialogs.DialogListFactory
import com.jalvidor.unified.browse.ConversationItemView
import javax.inject.Inject

/**
 * Fragment to choose avatar type. This is also responsible to disable avatars
 */
class AvatarViewSettingFragment : BasePreferenceSettingFragment(),
        DialogListFragment.OnSaveListener, SharedPreferences.OnSharedPreferenceChangeListener,
        Injectable {

    /**
     * Injected in init through AppComponent, and again whenever injectUsingGraph receives a
     * non-null graph.
     */
    @Inject
    internal lateinit var insecurePreference: InsecurePreferences

    @VisibleForTesting
    internal lateinit var avatarSwitch: SwitchPreference

    @VisibleForTesting
    internal lateinit var avatarSelectionPreference: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.avatar_view_setting)
    }

    init {
        AppComponent.inject(this)
    }

    override fun getTitle(): String? {
        return this.getString(R.string.avatar_settings_title)
    }

    override fun handleOnResume() {
        super.handleOnResume()

        val context = context
        if (context != null) {
            // The application context is registered here and the same one is unregistered in
            // onPause; if the photo manager is null nothing is registered.
            ConversationItemView.getsContactPhotoManager()?.registerContext(context.applicationContext)
        }

        insecurePreference.addListener(this)
        // Re-attach the listener to a selection dialog that survived a configuration change
        val f = childFragmentManager.findFragmentByTag(KEY_SELECT_MULTIPLE_AVATAR_OPTIONS_PREF)
        // The tag matches the one used in showAvatarSelectionDialog, so this finds only that
        // dialog.
        if (f is DialogListFragment) {
            f.onSaveListener = this
        }
    }

    override fun initPreferences() {
        // Both casts throw if the key is missing, so the avatar_view_setting XML from
        // onCreatePreferences must already be loaded.
        avatarSwitch = findPreference<SwitchPreference>(KEY_ENABLE_AVATAR) as SwitchPreference
        avatarSelectionPreference = findPreference<Preference>(KEY_SELECT_MULTIPLE_AVATAR_OPTIONS_PREF) as Preference
        initializeValues()
    }

    /**
     * Initializes the avatar view setting fragment
     */
    @VisibleForTesting
    internal fun initializeValues() {
        // The switch mirrors mailPrefs, not InsecurePreferences, which holds only the avatar type.
        avatarSwitch.isChecked = mailPrefs.isAvatarEnabled
    }

    /**
     * Notifies the change in avatar view setting to account list
     */
    @VisibleForTesting
    internal fun notifyUiChangesToAccountList() {
        val activity = activity
        if (activity != null) {
            val resolver = activity.contentResolver
            if (resolver != null) {
                resolver.notifyChange(EmailProvider.ACCOUNT_LIST_NOTIFY_URI, null, false)
            }
        }
    }

    /**
     * Preference click action are handled here
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        when (key) {
            KEY_ENABLE_AVATAR -> {
                // The SwitchPreference toggles itself before the tree click is dispatched, so
                // isChecked already holds the new value.
                mailPrefs.isAvatarEnabled = avatarSwitch.isChecked
                // Observers of the account list URI redraw with the new avatar setting.
                notifyUiChangesToAccountList()
                return true
            }
            KEY_SELECT_MULTIPLE_AVATAR_OPTIONS_PREF -> {
                showAvatarSelectionDialog()
                return true
            }
            else -> return super.onPreferenceTreeClick(preference)
        }
    }

    override fun onPause() {
        super.onPause()
        val context = context
        if (context != null) {
            // Undoes the registration and listener added in handleOnResume.
            ConversationItemView.getsContactPhotoManager()?.unregisterContext(context.applicationContext)
        }
        insecurePreference.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the available avatar options stored in string array R.array.pref_entries_avatars.
     */
    private fun showAvatarSelectionDialog() {
        // default selection is set by looking up the preference
        val fragment = DialogListFactory.create(R.string.avatar_selection_dialog_title,
                R.string.save_action, R.string.cancel, R.array.pref_entries_avatars,
                insecurePreference.avatarType)
        fragment.onSaveListener = this
        fragment.setTargetFragment(targetFragment, 0)
        // The same tag lets handleOnResume find and re-attach this dialog after recreation.
        fragment.show(childFragmentManager, KEY_SELECT_MULTIPLE_AVATAR_OPTIONS_PREF)
    }

    /**
     * Computes the right avatar type based on the selected avatar option.
     */
    @VisibleForTesting
    internal fun getSelectedAvatarType(selectedOption: Int): Int {
        // Maps a list position to a stored type: position 0 (bubbles) gives 0, 1 (initials) gives
        // 1, 2 (none) gives 2, and any other position gives 3.
        return when (selectedOption) {
            AVATAR_OPTION_INITIALS -> 1
            AVATAR_OPTION_BUBBLES -> 0
            AVATAR_OPTION_NONE -> 2
            else -> 3
        }
    }

    /**
     * Saves the option selection when the user taps on the positive button
     */
    override fun onSave(selectedOption: Int) {
        // Nothing is broadcast here; any broadcast comes from onSharedPreferenceChanged when the
        // stored key changes while the listener is attached.
        insecurePreference.setAvatarType(getSelectedAvatarType(selectedOption))
    }

    override fun onSharedPreferenceChanged(sharedPrefs: SharedPreferences?, key: String?) {
        val context = context

        // Only the avatar type key is handled; the broadcast carries the stored int, or 1 if the
        // key is absent.
        if (AVATAR_TYPE_KEY == key && context != null && sharedPrefs != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(AvatarBroadcasts.create(sharedPrefs.getInt(key, DEFAULT_VALUE_FOR_AVATAR_TYPE)))
        }
    }

    override fun injectUsingGraph(objectGraph: ObjectGraph?) {
        objectGraph?.inject(this)
    }
}

/**
 * Shared preference key holding the selected avatar type.
 */
private const val AVATAR_TYPE_KEY = "selected-avatar-type"

/**
 * Used when the avatar type key has no stored value.
 */
private const val DEFAULT_VALUE_FOR_AVATAR_TYPE = 1

private const val KEY_ENABLE_AVATAR = "enable_avatar"

private const val KEY_SELECT_MULTIPLE_AVATAR_OPTIONS_PREF = "select_multiple_avatar_options"

/**
 * Avatar options. These should be kept in sync with the string array
 * R.array.pref_entries_avatars.
 */
private const val AVATAR_OPTION_BUBBLES = 0

/**
 * These are list positions returned by the dialog, not the stored type values.
 */
private const val AVATAR_OPTION_INITIALS = 1

private const val AVATAR_OPTION_NONE = 2
