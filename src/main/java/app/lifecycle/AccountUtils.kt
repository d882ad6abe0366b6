@file:JvmName("AccountUtils")

package app.lifecycle

import android.content.Context
import account.policy.AccountManager2
import account.policy.ServerConfig
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Returns the first of the MDM config's account settings that [ServerConfig.isExpired], or null if none is.
 */
fun findMdmDefaultAccount(mdmConfig: AccountManager2): ServerConfig? {
  // When several entries are expired, the map's iteration order decides which one is returned.
  mdmConfig.serverConfigs.forEach {
    if (it.value.isExpired) {
      return it.value
    }
  }
  return null
}

/**
 * Based on the parent account Id provided, get the ids of all child accounts.
 */
fun getChildAccountsIdsOfAccountWithId(parentId: Long, context: Context): List<Long> =
  runBlocking(Dispatchers.IO) {
    // runBlocking makes the caller wait until this query and the list building finish.
    val c = context.contentResolver.query(
      Account.CONTENT_URI,
      Account.ID_PROJECTION,
      "parent_key == " + parentId,
      null,
      null
    )

    return@runBlocking mutableListOf<Long>().apply {
      // A null cursor yields an empty list; use closes the cursor even if reading fails.
      c?.use {
        while (it.moveToNext()) add(it.getLong(0))
      }
    }
  }

/**
 * The e-mail addresses of the app's accounts (the account rows' e-mail column, as the calendar
 * filter reads an account's name from its e-mail address).
 */
fun getAccountNames(context: Context): List<String> =
  mutableListOf<String>().apply {
    context.contentResolver.query(
      Account.CONTENT_URI,
      arrayOf(EmailContent.AccountColumns.EMAIL_ADDRESS),
      null,
      null,
      null
    )?.use {
      while (it.moveToNext()) it.getString(0)?.let { name -> add(name) }
    }
  }

/**
 * Whether the provider holds more than one managed account (the account settings' single managed
 * account check, as [com.jalvidor.unified.providers.MailAppProvider.getManagedAccounts] lists them).
 */
fun hasMultipleManagedAccounts(provider: com.jalvidor.unified.providers.MailAppProvider): Boolean =
    provider.managedAccounts.size > 1

/** Whether the provider holds a managed account (what is left after a managed account signs out). */
fun hasManagedAccounts(provider: com.jalvidor.unified.providers.MailAppProvider): Boolean =
    provider.managedAccounts.isNotEmpty()
