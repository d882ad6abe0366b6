/*
 * Shows and edits one account's VIP notification settings as a preference screen.
 * onCreatePreferences starts a coroutine that reads the account id from the arguments, loads the
 * Account on a background dispatcher and then its AccountSettings. Every resume runs loadSettings,
 * which waits for that coroutine and then refreshes the four preferences from the loaded settings.
 * Edits through the VIP-only switch, its confirmation dialog, saveVipContacts or a ringtone result
 * set settingsChanged, which survives recreation through the saved state; on back press a set flag
 * makes the fragment call ensMgr.updateVipContacts. All coroutines run in parentJob on the main
 * thread and are cancelled in onDestroy.
 */
package com.jalvidor.settings.fragments.vipnotifications

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import navigation.BackPressListener
import com.jalvidor.common.app.v26support.NotificationType
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.EnsStateManager
import dagger.android.support.AndroidSupportInjection
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.Logger
import app.analytics4.AccountSettings
import settings.fragments.SettingsFragment

class VipNotificationSettingsFragment : SettingsFragment(), CoroutineScope, BackPressListener {

    /**
     * Parent of every coroutine launched here, through coroutineContext; it must exist before the
     * first launch and is cancelled in onDestroy.
     */
    private lateinit var parentJob: Job
    @Inject
    lateinit var ensMgr: EnsStateManager

    @VisibleForTesting
    lateinit var prefAddVipContacts: Preference
    @VisibleForTesting
    lateinit var prefRingtone: Preference
    @VisibleForTesting
    lateinit var prefVipNotificationOnly: SwitchPreference
    @VisibleForTesting
    lateinit var prefManageNotifications: Preference

    /**
     * Used only for the Account database lookup; tests can swap it for a test dispatcher.
     */
    @VisibleForTesting
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * -1 means no valid id was read; parseArgs throws in that case.
     */
    var accountId: Long = -1L
        private set

    private var account: Account? = null
    private var accountSettings: AccountSettings? = null

    /**
     * Set by any edit, restored in onCreateCompat and read in onBackPressed to decide whether to
     * call the ENS state manager.
     */
    private var settingsChanged = false

    override fun getTitle(): String? {
        return getString(R.string.vip_contacts_preference_title)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        // Created before parseArgs launches, because coroutineContext reads parentJob.
        parentJob = Job()
        AndroidSupportInjection.inject(this)
        addPreferencesFromResource(R.xml.vip_notifications_preferences)

        // loadSettings joins this job, so onCreatePreferences must run before the first resume or
        // the lateinit access throws.
        argLoader = parseArgs(arguments)
    }

    private lateinit var argLoader: Job
    lateinit var loadSettingsJob: Job

    /**
     * Runs on the main thread; a missing or -1 id throws inside the coroutine instead of returning
     * an error.
     */
    private fun parseArgs(arguments: Bundle?) = launch {
        accountId = arguments?.getLong(ACCOUNT_ID_KEY, -1L)
                ?: -1L
        if (accountId == -1L) {
            throw IllegalStateException("Please provide a valid account id!")
        }

        // The lookup runs only while account is unset, so a loaded account is not read again by
        // this instance.
        if (account == null) {
            // The account is read from the database on the background dispatcher
            account = async(dispatcher) { Account.findById(context!!, accountId) }.await()
        }

        // With no account, accountSettings stays null and loadSettings skips every preference
        // update.
        if (account != null) {
            accountSettings = AccountSettings.forAccount(context, account!!.emailAddressValue)
        } else {
            Logger.error(TAG, "Account is null in vip notification settings!")
        }
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)

        if (savedInstanceState != null) {
            settingsChanged = savedInstanceState.getBoolean(SETTINGS_CHANGED_KEY)
        }
    }

    override fun onViewCreatedCompat(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)

        // Routes system back presses to onBackPressed; the callback is removed with the view
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })

        // Disabling clipping lets list items scroll under the padding added for edge-to-edge
        // display.
        listView.apply {
            clipToPadding = false
            applyPaddingForEdgeToEdge()
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun loadSettings(): Job {
        // Replaced on each call; the returned job lets callers such as onActivityResult wait until
        // the refresh is done.
        loadSettingsJob = launch {
            // Settings can only be shown once the arguments and the account are loaded
            argLoader.join()
            // If loading failed, the preferences keep the values from the XML resource.
            if (account != null && accountSettings != null) {
                Logger.debug(TAG, "loading settings for VipNotificationSettingsFragment..")
                updateAddContactsPreference()
                updateManageNotificationsPreference()
                updateRingtonePreference()
                updateVipOnlyPreference()
            }
        }

        return loadSettingsJob
    }

    override fun onResumeCompat() {
        super.onResumeCompat()

        loadSettings()
    }

    private fun updateAddContactsPreference() {
        prefAddVipContacts = findPreference(ADD_VIP_CONTACTS_KEY)!!

        // A null list counts as 0; with 3 contacts the summary is the plural string for 3, with 0
        // it is empty.
        val count = if (accountSettings?.vipContacts == null) 0 else accountSettings!!.vipContacts!!.size
        prefAddVipContacts.setSummary(if (count > 0) {
            resources.getQuantityString(R.plurals.vip_contacts_preference_summary, count, count)
        } else {
            ""
        })
    }

    private fun updateManageNotificationsPreference() {
        prefManageNotifications = findPreference(MANAGE_NOTIFICATIONS_KEY)!!

        val count = when {
            accountSettings?.vipContacts != null -> accountSettings!!.vipContacts!!.size
            else -> 0
        }

        // Managing VIP notifications is disabled while there are no VIP contacts.
        prefManageNotifications.setEnabled(count > 0)

        // The listener is set again on each load and opens the channel settings for the "VIP" type
        // of this account id.
        prefManageNotifications.setOnPreferenceClickListener {
            if (it.key == MANAGE_NOTIFICATIONS_KEY) {
                val channelManager = AppComponent.appComponent().notificationChannelManager
                channelManager.openChannelSettings(
                    activity!!,
                    NotificationType("VIP", accountId)
                )
            }
            true
        }
    }

    private fun updateRingtonePreference() {
        prefRingtone = findPreference(CHOOSE_RINGTONE_KEY)!!
        // Hidden on every load, although a ringtone result still writes its summary.
        prefRingtone.setVisible(false)
    }

    private fun updateVipOnlyPreference() {
        // The cast needs the XML preference under VIP_ONLY_KEY to be a SwitchPreference, or it
        // throws ClassCastException.
        prefVipNotificationOnly = findPreference<Preference>(VIP_ONLY_KEY)!! as SwitchPreference
        val count = accountSettings?.vipContacts?.size ?: 0
        prefVipNotificationOnly.setEnabled(count > 0)

        // Shows unchecked when the settings are missing.
        prefVipNotificationOnly.setChecked(accountSettings?.isVipOnly ?: false)

        prefVipNotificationOnly.setOnPreferenceChangeListener { pref, newValue ->
            if (pref.key == VIP_ONLY_KEY) {
                // Turning the switch on does not store anything here; the dialog's choice calls
                // setVipOnlyEnabled. If there is no fragment manager, no dialog is shown.
                if (newValue as Boolean) {
                    // Turning VIP-only on is confirmed in a dialog, which sets the switch itself
                    val fragmentManager = fragmentManager
                    if (fragmentManager != null) {
                        VipOnlyDialogFragment.show(this, fragmentManager)
                        prefVipNotificationOnly.setChecked(false)
                    }
                } else {
                    // Turning the switch off applies and records the change at once.
                    setVipOnlyEnabled(false)
                }

                return@setOnPreferenceChangeListener true
            }

            // For any other key the change is rejected.
            false
        }
    }

    @VisibleForTesting
    fun setVipOnlyEnabled(enabled: Boolean) {
        prefVipNotificationOnly.setChecked(enabled)
        accountSettings?.isVipOnly = enabled
        settingsChanged = true
    }

    private fun updateRingtoneSummary(ringtoneUri: String) {
        prefRingtone.setSummary(getRingtoneTitle(ringtoneUri))
    }


    /**
     * Stores the new list, for example from a contact picker. An empty list also turns VIP-only
     * off: isVipOnly true with [] becomes false. The reload then refreshes the summary and enabled
     * states.
     */
    fun saveVipContacts(contacts: List<String>) {
        accountSettings?.vipContacts = contacts
        if (accountSettings?.isVipOnly == true && contacts.isEmpty()) {
            accountSettings?.isVipOnly = false
        }
        settingsChanged = true
        loadSettings()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes or a result other than OK are ignored. A missing picked
        // URI becomes "", which the summary shows as the silent title.
        if (requestCode == REQUEST_CODE_RINGTONE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val pickedUri: Uri? = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                val pickedUriStr = pickedUri?.toString() ?: ""
                launch {
                    // Waits for a fresh loadSettings, which itself waits for the argument loader,
                    // so accountSettings is loaded before the ringtone is written to it.
                    loadSettings().join()
                    settingsChanged = true
                    accountSettings?.ringtone = pickedUriStr

                    updateRingtoneSummary(pickedUriStr)
                }
            }
        }
    }

    @VisibleForTesting
    fun getRingtoneTitle(uri: String): String {
        // No context gives "", an empty URI gives the silent title, and a ringtone that can't be
        // resolved or has no title gives "".
        return when {
            context == null -> ""
            TextUtils.isEmpty(uri) -> context!!.getString(R.string.preferences_alerts_silent_ringtone_title)
            else -> {
                val ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri))
                if (ringtone != null) {
                    val title = ringtone.getTitle(context)
                    if (title != null) {
                        return title
                    }
                }

                ""
            }
        }
    }

    /**
     * The ENS update runs only when something changed; returning false leaves the back press
     * unhandled by this method.
     */
    override fun onBackPressed(): Boolean {
        if (settingsChanged) {
            ensMgr.updateVipContacts(accountId)
        }
        return false
    }

    override fun onDestroy() {
        // Cancelling first stops pending loads before they touch a destroyed fragment.
        parentJob.cancel()

        super.onDestroy()
    }

    /**
     * Built from parentJob on each access; the main dispatcher keeps preference updates on the UI
     * thread.
     */
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Keeps a pending change across recreation so the back-press update still runs.
        outState.putBoolean(SETTINGS_CHANGED_KEY, settingsChanged)
    }

    companion object {

        private val TAG = LogTags.prefixTag("VipNotifFrag")

        const val ACCOUNT_ID_KEY = "KEY_ACCOUNT_ID"

        const val ADD_VIP_CONTACTS_KEY = "add_vip_contacts"
        const val CHOOSE_RINGTONE_KEY = "vip_contacts_chose_ringtone"
        const val VIP_ONLY_KEY = "enable_vip_notifications_only"
        const val MANAGE_NOTIFICATIONS_KEY = "manage_vip_notifications"
        const val SETTINGS_CHANGED_KEY = "settings_changed"

        /**
         * Matched in onActivityResult to pick out the ringtone picker result.
         */
        const val REQUEST_CODE_RINGTONE = 1

        @JvmStatic
        fun newInstance(accountId: Long): VipNotificationSettingsFragment {
            val fragment = VipNotificationSettingsFragment()
            val args = Bundle(1)
            args.putLong(ACCOUNT_ID_KEY, accountId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Asks for confirmation before VIP-only is turned on and reports the answer to its target
     * fragment.
     */
    class VipOnlyDialogFragment : DialogFragment() {

        companion object {

            const val TAG = "VipOnlyDialogFragment"

            fun show(target: VipNotificationSettingsFragment, fragMgr: FragmentManager) {
                val vipOnlyDialogFragment = VipOnlyDialogFragment()
                // The target fragment is how the buttons reach setVipOnlyEnabled; the casts below
                // expect this type.
                vipOnlyDialogFragment.setTargetFragment(target, 0)
                vipOnlyDialogFragment.show(fragMgr, TAG)
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(activity).apply {
                setTitle(getString(R.string.vip_contacts_only_dialog_title))
                setMessage(getString(R.string.vip_contacts_only_dialog_message))
                setCancelable(true)
                // Only the positive button turns VIP-only on; the negative button turns it off.
                setPositiveButton(R.string.vip_contacts_only_dialog_turn_on) { _, _ ->
                    val target = targetFragment as VipNotificationSettingsFragment
                    target.setVipOnlyEnabled(true)
                }
                setNegativeButton(android.R.string.cancel) { _, _ ->
                    val target = targetFragment as VipNotificationSettingsFragment
                    target.setVipOnlyEnabled(false)
                }
            }.create()
        }

        /**
         * setCancelable(true) allows back or an outside tap to close the dialog, which also turns
         * VIP-only off.
         */
        override fun onCancel(dialog: DialogInterface) {
            val target = targetFragment as VipNotificationSettingsFragment
            target.setVipOnlyEnabled(false)
        }
    }
}
