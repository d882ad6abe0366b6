/*
 * Holds the delegated-access info screen's state, built from a single DelegatedAccountUiData that
 * the methods change in place. After each change, publishUiState rebuilds the whole list model
 * from that data. Loading and adding run in viewModelScope and report their outcome as effects.
 * With no uiData, every method returns without doing anything.
 */
package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.delegation.DelegatedFolderProperties
import app.listeners.GarsaVoInfoListener
import app.logging11.Logger2
import app.mvvm.Event
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import garsavo.DelegatedInfoViewModel
import garsavo.PermissionDialogEffect
import garsavo.ShowMessageEffect
import garsavo.SignatureEffect
import kotlinx.coroutines.launch
import mvvm.CloseEffect
import priteria.GarsaVoRepository
import settings.delegatedaccounts.vo.GarsaVoInfoUiModel
import ui.listitem.BaseListItemUiModel
import ui.listitem.ListItemTwoLinesAndCheckboxUiModel
import ui.listitem.ListItemTwoLinesUiModel
import com.jalvidor.emailcommon.provider.Account as ProviderAccount

/**
 * The delegated-access info screen's state: the delegator's name, address, the mailbox and
 * calendar access the delegatee holds, the signature and the email notifications switch, in add
 * mode (GarsaVoInfoFragment.MODE_ADD: add the delegator's mailbox to the delegatee account) or edit
 * mode (MODE_EDIT: the delegator is already added; its access can be removed). Its one-shot
 * actions (close, messages, the signature editor, the removal dialog) go out through [effects].
 */
class GarsaVoInfoViewModel(
    application: Application,
    private var uiData: DelegatedAccountUiData?,
    val fragmentMode: Int
) : AndroidViewModel(application), GarsaVoInfoListener, DelegatedInfoViewModel {

    /** The delegated-access repository (permissions, mailbox and calendar adding, signature). */
    val delegationRepository: GarsaVoRepository by lazy { GarsaVoRepository() }

    private val uiStateData = MutableLiveData<GarsaVoInfoUiModel>()
    val uiState: LiveData<GarsaVoInfoUiModel> = uiStateData

    /**
     * Values are set with setValue, so sendEffect must run on the main thread; the coroutines
     * launched in viewModelScope run there.
     */
    private val effectsData = MutableLiveData<Event<Any>>()
    val effects: LiveData<Event<Any>> = effectsData

    /** The delegator's account on this device (added as a delegated account), null until added. */
    val account: Account?
        get() = uiData?.delegatorEmail?.let { MailAppProvider.getAccountByEmail(it) }

    /**
     * Publishes a first state from the data passed in, before any loading; with null uiData
     * nothing is published.
     */
    init {
        publishUiState()
    }

    fun getUiData(): DelegatedAccountUiData? = uiData

    /**
     * Edit mode: reads the delegator's current mailbox and calendar access of the delegatee account
     * (ScreenLoadRunner, then ScreenLoadFallbackRunner for the calendar) and the stored signature,
     * then shows them.
     */
    fun loadAccountData() {
        val data = uiData ?: return
        viewModelScope.launch {
            // Without the delegatee account the screen keeps its current state; nothing is
            // republished.
            val delegatee = ProviderAccount.restoreAccountWithId(getApplication(), data.delegateeAccountId)
            if (delegatee == null) {
                Logger2.warn(TAG, "No delegatee account ${data.delegateeAccountId}")
                return@launch
            }
            try {
                val mailbox: DelegatedFolderProperties = ScreenLoadRunner(this@GarsaVoInfoViewModel, delegatee, data).run()
                val calendar: DelegatedFolderProperties = ScreenLoadFallbackRunner(this@GarsaVoInfoViewModel, delegatee, data).run()
                // The fields are assigned only after both reads return, so a failure in either
                // leaves all four unchanged. A failing signature read still leaves the three
                // permission fields updated.
                data.foldersPermission = mailbox.permission
                data.calendarPermission = calendar.permission
                data.privateCalendarAccess = calendar.canViewPrivateItems
                data.delegatedAccountSignature =
                    delegationRepository.getCurrentSignature(getApplication(), data.delegatorEmail)
            } catch (e: Exception) {
                Logger2.errorWithThrowable(TAG, e, "Could not load the delegated access of the account")
                sendEffect(ShowMessageEffect(getApplication<Application>().getString(R.string.delegated_access_dialog_message)))
            }
            // Runs after success and after failure alike, so the screen always re-renders from
            // whatever the data now holds.
            publishUiState()
        }
    }

    /**
     * Saves the delegator's signature (DelegatedAccountSignatureFragment's done button) and shows
     * it in the list.
     */
    fun updateSignature(signature: String) {
        val data = uiData ?: return
        data.delegatedAccountSignature = signature
        // The new signature is shown before the save is launched; the list does not wait for the
        // repository.
        publishUiState()
        viewModelScope.launch {
            delegationRepository.setAccountSignature(getApplication(), data.delegatorEmail, signature)
        }
    }

    /** The primary button: add mode adds the delegator's mailbox; edit mode asks to remove it. */
    override fun onPrimaryClick() {
        // Any mode other than MODE_EDIT takes the add path.
        if (fragmentMode == MODE_EDIT) {
            onButtonClick()
        } else {
            addDelegatedAccount()
        }
    }

    /** The secondary button ("not now"): leaves the screen unchanged. */
    override fun onSecondaryClick() {
        sendEffect(CloseEffect)
    }

    /** The content's button (remove access): the removal confirmation dialog. */
    override fun onButtonClick() {
        val data = uiData ?: return
        // The dialog gets the delegator's name, or the address when the name is empty, together
        // with the current permission level.
        sendEffect(PermissionDialogEffect(data.delegatorName.ifEmpty { data.delegatorEmail },
            data.delegatorEmail, data.delegateeAccountId, permissionLevel(data)))
    }

    override fun onItemClick(item: BaseListItemUiModel) {
        val data = uiData ?: return
        // The item's viewType is the enum ordinal that publishUiState gave the row, which is how a
        // click maps back to its row.
        when (DelegatedAccountListEnum.findByOrdinal(item.viewType)) {
            DelegatedAccountListEnum.SIGNATURE ->
                sendEffect(SignatureEffect(data.delegatedAccountSignature ?: "", data.delegatorEmail))
            DelegatedAccountListEnum.EMAIL_NOTIFICATIONS, DelegatedAccountListEnum.RECEIVE_NOTIFICATIONS -> {
                // Both notification rows toggle the same flag. The checkbox item is changed in
                // place and no new state is published; nothing here stores the flag.
                data.emailNotificationsEnabled = !data.emailNotificationsEnabled
                (item as? ListItemTwoLinesAndCheckboxUiModel)?.checked = data.emailNotificationsEnabled
            }
            else -> Unit
        }
    }

    private fun addDelegatedAccount() {
        val data = uiData ?: return
        viewModelScope.launch {
            val delegatee = ProviderAccount.restoreAccountWithId(getApplication(), data.delegateeAccountId)
            // With no delegatee, addDelegatedMailbox is not called and the attempt counts as
            // failed.
            val added = delegatee != null &&
                delegationRepository.addDelegatedMailbox(delegatee, data.delegatorEmail)
            val app = getApplication<Application>()
            // On success the message goes out before the close.
            if (added) {
                sendEffect(ShowMessageEffect(app.getString(R.string.delegated_account_added)))
                sendEffect(CloseEffect)
            } else {
                Logger2.warn(TAG, "Could not add the delegated mailbox")
                sendEffect(ShowMessageEffect(app.getString(R.string.delegated_access_dialog_message)))
            }
        }
    }

    private fun sendEffect(effect: Any) {
        effectsData.value = Event(effect)
    }

    private fun publishUiState() {
        val data = uiData ?: return
        val app = getApplication<Application>()
        val name = data.delegatorName.ifEmpty { data.delegatorEmail }
        val level = permissionLevel(data)
        val permission = permissionDescription(level)
        val items = ArrayList<BaseListItemUiModel>()
        items.add(ListItemTwoLinesUiModel(name, data.delegatorEmail, DelegatedAccountListEnum.NAME.ordinal))
        // The rows follow the level. For example, foldersPermission 2 with calendarPermission -1
        // gives MAILBOX, so only the mailbox row is added.
        if (level == PermissionLevel.MAILBOX || level == PermissionLevel.MAILBOX_AND_CALENDAR) {
            items.add(ListItemTwoLinesUiModel(app.getString(R.string.delegated_permission_mailbox),
                data.delegatorEmail, DelegatedAccountListEnum.MAILBOX_PERMISSION.ordinal))
        }
        if (level == PermissionLevel.CALENDAR || level == PermissionLevel.MAILBOX_AND_CALENDAR) {
            items.add(ListItemTwoLinesUiModel(app.getString(R.string.delegated_permission_calendar_events),
                data.delegatorEmail, DelegatedAccountListEnum.CALENDAR_PERMISSION.ordinal))
        }
        // The signature row, or "not set" when the signature is null or empty, and the
        // notifications row appear only in edit mode.
        if (fragmentMode == MODE_EDIT) {
            items.add(ListItemTwoLinesUiModel(app.getString(R.string.preferences_signature_title),
                data.delegatedAccountSignature?.takeIf { it.isNotEmpty() }
                    ?: app.getString(R.string.preferences_signature_summary_not_set),
                DelegatedAccountListEnum.SIGNATURE.ordinal))
            items.add(ListItemTwoLinesAndCheckboxUiModel(app.getString(R.string.email_notifications_header),
                app.getString(R.string.email_notifications_message), data.emailNotificationsEnabled,
                DelegatedAccountListEnum.EMAIL_NOTIFICATIONS.ordinal))
        }
        // The two flags are always opposite: true and false in edit mode, false and true
        // otherwise. At level NONE the remove label carries an empty permission text.
        uiStateData.value = GarsaVoInfoUiModel(
            name,
            app.getString(R.string.delegated_access_remove_label, name, permission),
            fragmentMode == MODE_EDIT,
            fragmentMode != MODE_EDIT,
            items
        )
    }

    /** Which folders the delegator shares: those with a permission (the stored values, -1 none). */
    private fun permissionLevel(data: DelegatedAccountUiData): PermissionLevel {
        // The mailbox counts as shared either through a permission value or through a non-empty
        // delegatedMailboxes list. For example, foldersPermission -1 with one delegated mailbox
        // still gives MAILBOX.
        val mailbox = data.foldersPermission >= 0 || !data.delegatedMailboxes.isNullOrEmpty()
        val calendar = data.calendarPermission >= 0
        return when {
            mailbox && calendar -> PermissionLevel.MAILBOX_AND_CALENDAR
            mailbox -> PermissionLevel.MAILBOX
            calendar -> PermissionLevel.CALENDAR
            else -> PermissionLevel.NONE
        }
    }

    /** The same labels as RemoveDelegatedAccountDialogFragment.getPermissionDescription. */
    private fun permissionDescription(level: PermissionLevel): String {
        val app = getApplication<Application>()
        return when (level) {
            PermissionLevel.MAILBOX_AND_CALENDAR -> app.getString(R.string.delegated_permission_mailbox_calendar_events)
            PermissionLevel.CALENDAR -> app.getString(R.string.delegated_permission_calendar_events)
            PermissionLevel.MAILBOX -> app.getString(R.string.delegated_permission_mailbox)
            // NONE yields an empty label, so the remove text then names no folders.
            PermissionLevel.NONE -> ""
        }
    }

    companion object {
        private const val TAG = "GarsaVoInfoViewModel"

        /** GarsaVoInfoFragment's modes. */
        const val MODE_ADD = 0
        /**
         * Only this value is compared against; every other mode behaves as add mode.
         */
        const val MODE_EDIT = 1
    }
}
