/*
 * Query helpers over the content provider's Account and Mailbox tables. They find an account by
 * mailbox sync result, list, count or test accounts by flag bits, map child addresses to parent
 * addresses, and find an account id by address. The managed and S/MIME filters are fixed SQL bit
 * tests that several helpers share.
 */
package app.mail.store

import android.content.Context
import android.provider.BaseColumns
import androidx.annotation.WorkerThread
import app.archive.ProviderQueries
import app.util2.debug
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox

private val tag = LogTags.prefixTag("DBAcctUtils")

/**
 * Shared by getManagedAccounts, getAccountIdByEmail and hasManagedAccounts.
 */
private const val managedSelection = "(flags & 2097152) != 0"
private const val smimeSelection = "(smime_flags & 1) != 0"

/**
 * @return the account owning the first mailbox whose last sync result is 2, or null.
 */
fun findAccountWithSyncError(context: Context): Account? {
    // Only the first matching mailbox row is used. If no row matches, or the cursor is null, the
    // result is null.
    var accountId: Long? = null
    context.contentResolver.query(Mailbox.CONTENT_URI, arrayOf("accountKey"), "uiLastSyncResult=?",
            arrayOf("2"), null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            accountId = cursor.getLong(0)
        }
    }

    return accountId?.let { Account.restoreAccountWithId(context, it) }
}

@WorkerThread
fun getManagedAccounts(context: Context): List<Account> {
    val accounts = mutableListOf<Account>()
    // Every row is restored into a fresh Account. A null cursor or no rows gives an empty list.
    context.contentResolver.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, managedSelection, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            do {
                val account = Account()
                account.restoreFromCursor(cursor)
                accounts.add(account)
            } while(cursor.moveToNext())
        } else {
            debug(tag, "No managed accounts found")
        }
    } ?: debug(tag, "Cursor is null when querying for managed accounts")

    return accounts
}

fun getChildParentAccounts(context: Context): Map<String,String> {
    val emailAddressMap = mutableMapOf<String, String>()
    // With a null projection, the code reads columns 0 and 1 as key and value. A repeated key
    // keeps the later row's value.
    context.contentResolver.query(Account.CHILD_PARENT_URI, null, null, null, null)?.use {
        while (it.moveToNext()) {
            emailAddressMap.put(it.getString(0), it.getString(1))
        }

    } ?: debug(tag, "Cursor is null when querying for child parent accounts")

    return emailAddressMap
}

@WorkerThread
fun countSmimeAccounts(context: Context): Int {
    return EmailContent.count(context, Account.CONTENT_URI, smimeSelection, null)
}

@WorkerThread
fun getAccountIdByEmail(ctxt: Context, emailAddress: String): Long {
    // Matches only managed accounts with exactly this address. It returns -1 when there is none.
    return ProviderQueries.getFirstRowLong(ctxt, Account.CONTENT_URI, arrayOf(BaseColumns._ID), "emailAddress" +
            " = ?" + " AND " + managedSelection, arrayOf(emailAddress), null,
            0, -1L)
}

@WorkerThread
fun hasAccounts(context: Context): Boolean {
    return EmailContent.count(context, Account.CONTENT_URI, null, null) > 0
}

@WorkerThread
fun hasManagedAccounts(context: Context): Boolean {
    return EmailContent.count(context, Account.CONTENT_URI, managedSelection, null) > 0
}
