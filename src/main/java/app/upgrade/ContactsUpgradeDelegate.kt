/*
 * Upgrades contact data in numbered steps recorded in ContactPreferences, so each step runs once
 * even across restarts. The steps cover caller-ID contact sync, Exchange contact settings rows,
 * per-account upgrade sync requests, and flagging raw contacts for a native id update. Companion
 * helpers look up account rows and request a manual sync carrying an upgrade flag for each
 * eligible account. Further helpers reset an account's contacts sync key, switch its sync
 * authorities and request a sync of its type-66 mailboxes.
 */
package app.upgrade

import android.accounts.Account as AndroidAccount
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.text.TextUtils

import com.jalvidor.common.logging.LogTags
import com.jalvidor.contacts.list.ContactPreferences
import com.jalvidor.contacts.services.BoxerCallerIdIntentService
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.unified.providers.MailAppProvider

import com.jalvidor.contacts.contract.ContactsUris
import contacts.SyncAuthorities

import app.contacts.ContactSync

import app.di.ContentResolverFacade

import app.di4.AppComponent

import exchange.ops.EasOperation

import app.logging11.LogRedactor
import app.logging11.Logger2

import app.sync.hasPrimaryAccounts

import syncstate.ContactsSyncState

import v.k1_2
import v.l1_2

class ContactsUpgradeDelegate(private val context: Context) : UpgradeDelegate {
  companion object {
    @k1_2
    val logTag: String = LogTags.prefixTag("ContUpgDelegate")
    /**
     * The ordinals of the LanriLor, Exchange, Office 365, Lotus and G Suite types are joined
     * straight into the SQL instead of being bound as arguments.
     */
    private val accountTypeSelection = "accountType IN (" +
        TextUtils.join(",", arrayOf(Account.Type.LANRILOR.ordinal, Account.Type.EXCHANGE.ordinal,
            Account.Type.OFFICE365.ordinal, Account.Type.LOTUS.ordinal, Account.Type.GSUITE.ordinal)) +
        ")"

    /**
     * Mailbox name update is switched back on after the requests, reversing the switch-off done in
     * upgradeContacts step 3.
     */
    @l1_2
    fun requestUpgrades(context: Context) {
      val contactPreferences = ContactPreferences(context.applicationContext)
      val cursor = context.contentResolver.query(
        Account.CONTENT_URI, arrayOf(BaseColumns._ID, "emailAddress"),
        accountTypeSelection, null, null)
      cursor?.use {
        while (it.moveToNext()) {
          val id = it.getInt(0)
          val emailAddress = it.getString(1)
          Logger2.debug(logTag, "Requesting contacts upgrade for ${LogRedactor.redactEmail(emailAddress)}")
          requestAccountUpgrade(context, id.toLong(), emailAddress)
        }
      }
      contactPreferences.isMailboxNameUpdateEnabled = true
    }

    /**
     * Accounts without service info get no sync request; otherwise a manual sync carrying the
     * "__contacts_upgrade__" extra is requested for the account type taken from that info.
     */
    fun requestAccountUpgrade(context: Context, accountId: Long, emailAddress: String) {
      val accountInfo = AccountChecker.getServiceInfo(context.applicationContext, accountId)
      if (accountInfo != null) {
        val syncBundle = Bundle(2)
        syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        syncBundle.putBoolean("__contacts_upgrade__", true)
        ContentResolverFacade.requestSync(
          AndroidAccount(emailAddress, accountInfo.accountType),
          "com.jalvidor.email.provider", syncBundle)
      }
    }
  }

  /**
   * Caller ID needs a MailAppProvider instance with primary accounts; a missing instance is logged
   * and treated as unavailable.
   */
  private fun isCallerIdAvailable(): Boolean {
    val provider = MailAppProvider.getInstance()
    if (provider == null) {
      Logger2.error(logTag, "MailAppProvider cannot be null")
      return false
    }
    return provider.hasPrimaryAccounts()
  }

  override fun upgrade(fromVersion: Int) {
    // All contact steps are gated here on versions below 454; finer progress is tracked in
    // ContactPreferences.
    if (fromVersion < 454) {
      upgradeContacts()
    }
  }

  @k1_2
  fun getAndroidAccount(context: Context, account: Account): AndroidAccount? {
    val accountInfo = AccountChecker.getServiceInfo(context, account.id)
    return accountInfo?.let { account.getAccountManagerAccount(it.accountType) }
  }

  /**
   * Runs every contacts upgrade step that the contact preferences have not recorded yet.
   */
  fun upgradeContacts() {
    Logger2.debug(logTag, "Contacts upgrade in progress")
    val contactPreferences = ContactPreferences(context)
    // The stored version is read once, and each step saves its number when done, so a stored value
    // of 2 runs only steps 3 and 4; steps 1 and 4 save their number even when caller ID is
    // unavailable and they do nothing.
    val currentVersion = contactPreferences.upgradeVersion
    if (currentVersion < 1) {
      if (isCallerIdAvailable() && BoxerCallerIdIntentService.isEnabled(context)) {
        BoxerCallerIdIntentService.syncContacts(context.applicationContext)
      }
      contactPreferences.upgradeVersion = 1
    }
    if (currentVersion < 2) {
      copyExchangeContactSettings()
      contactPreferences.upgradeVersion = 2
    }
    // Sync contacts for all eligible accounts
    if (currentVersion < 3) {
      // turn off mailbox name update during initial sync
      contactPreferences.isMailboxNameUpdateEnabled = false
      requestUpgrades(context)
      contactPreferences.upgradeVersion = 3
    }
    if (currentVersion < 4) {
      if (isCallerIdAvailable() && BoxerCallerIdIntentService.isEnabled(context)) {
        updateNativeIds()
      }
      contactPreferences.upgradeVersion = 4
    }
  }

  @l1_2
  fun enableSyncAccounts() {
    for (account in Account.getAllAccounts(context)) {
      if (!Account.isExchangeAccountType(account.accountType)) {
        continue
      }
      resetSyncKey(context, account)
      val androidAccount = getAndroidAccount(context, account)
      if (androidAccount == null) {
        Logger2.error(logTag, "Android account can't be null")
        return
      } else {
        configureSyncAuthorities(account.isManaged, androidAccount)
      }
      rescheduleSyncMailboxes(context, account.getId().toString(), androidAccount)
    }
  }

  fun rescheduleSyncMailboxes(context: Context, accountKey: String, account: AndroidAccount) {
    val mailboxesToReschedule = ArrayList<Long>()
    val cursor = context.contentResolver.query(Mailbox.CONTENT_URI, arrayOf(
      BaseColumns._ID), "type=? AND accountKey=?",
      arrayOf("66", accountKey), null)
    if (cursor != null) {
      cursor.use {
        while (it.moveToNext()) {
          mailboxesToReschedule.add(it.getLong(0))
        }
      }
    }
    // No sync request is made for an account without type-66 mailboxes.
    if (mailboxesToReschedule.isEmpty()) {
      return
    }
    EasOperation.requestSyncForMailboxes(account, mailboxesToReschedule)
  }

  /**
   * Turns on syncing for the authority chosen by managed state, and marks the opposite one not
   * syncable, so only one contacts authority syncs the account.
   */
  fun configureSyncAuthorities(accountManaged: Boolean, account: AndroidAccount) {
    // Pick the general contacts sync authority
    val contactsAuthority: String = SyncAuthorities.getAuthority(accountManaged)
    ContentResolver.setIsSyncable(account, contactsAuthority, 1)
    ContentResolver.setSyncAutomatically(account, contactsAuthority, true)
    val contactsSyncTypeToDisable: String = if (contactsAuthority == ContactsUris.getBoxerAuthority()) {
      SyncAuthorities.getNativeAuthority()
    } else {
      SyncAuthorities.getManagedAuthority()
    }
    ContentResolver.setIsSyncable(account, contactsSyncTypeToDisable, 0)
  }

  /**
   * Flags the raw contacts that have a primary and super primary data row for a native id update.
   */
  @k1_2
  @l1_2
  fun updateNativeIds() {
    val values = ContentValues(1)
    values.put("native_id_needs_update", 1)
    val rawContactRows = context.contentResolver.update(SyncAuthorities.getRawContactsUri(), values,
        "_id IN ( SELECT raw_contact_id FROM view_data WHERE is_primary = 1 AND is_super_primary = 1 )", null)
    // A contact sync is started only when at least one raw contact was flagged.
    if (rawContactRows > 0) {
      ContactSync.syncContactUpdates(context)
    }
  }

  @l1_2
  fun copyExchangeContactSettings() {
    val permissionUtils = AppComponent.getInstance().permissionUtils
    // Without contacts write permission this step does nothing, yet upgradeContacts still records
    // it as done.
    if (!permissionUtils.hasWriteContactsPermission(context)) {
      Logger2.warn(logTag, "Skipping upgradeToVersion2 due to no contacts write permission")
      return
    }
    val cursor = context.contentResolver.query(
      Account.CONTENT_URI, arrayOf(
      "emailAddress", "flags",
      "accountType"), null, null, null)
    cursor?.use {
      while (it.moveToNext()) {
        val emailAddress = it.getString(0)
        // The infix and binds tighter than !=, so this tests bit 0x200000 of the flags, the same
        // managed bit used elsewhere.
        val isAccountManaged = 0L != it.getLong(1) and 0x200000L
        val isExchangeType = Account.isExchangeAccountType(it.getInt(2))
        // Managed Exchange accounts get the settings row only when caller ID is enabled; unmanaged
        // Exchange accounts always get it.
        if (isExchangeType && (!isAccountManaged || BoxerCallerIdIntentService.isEnabled(context))) {
          val values = ContentValues(3)
          values.put(ContactsContract.Settings.ACCOUNT_NAME, emailAddress)
          values.put(ContactsContract.Settings.ACCOUNT_TYPE, "com.jalvidor.exchange")
          values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, true)
          // The insert is marked as coming from a sync adapter through the CALLER_IS_SYNCADAPTER
          // query parameter.
          context.contentResolver.insert(
            ContactsContract.Settings.CONTENT_URI.buildUpon().appendQueryParameter(
              ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), values)
        }
      }
    }
  }

  fun resetSyncKey(context: Context, account: Account) {
    // Both the stored contacts sync state and the mailbox syncKey are cleared, which makes the
    // next sync start with key "0".
    ContactsSyncState.reset(context, account)
    val values = ContentValues(1)
    values.put("syncKey", "0")
    context.contentResolver.update(
        // Reset the sync key of the account's contacts mailbox.
        Mailbox.CONTENT_URI, values, "accountKey=? AND type=66", arrayOf(
      java.lang.Long.toString(account.id)))
  }
}
