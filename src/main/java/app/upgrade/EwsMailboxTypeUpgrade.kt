/*
 * Repairs mailbox types when upgrading from a version below 481. For each account whose parentKey
 * is not -1, it queries that account's mailbox ids and restores each mailbox. It then derives a
 * type from the mailbox's display name and the account's kind. The derived type is saved only when
 * the stored type is outside SYNCABLE_MAILBOX_TYPES and the derived one is inside it.
 */
package app.upgrade

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.drafts.upsync.FolderSyncConstants
import app.logging11.Logger2 as Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import email.util.MessageHelper

class EwsMailboxTypeUpgrade(val context: Context) : UpgradeDelegate {

    val logTag = LogTags.prefixTag("EwsMbxTypeUpgrade")

    override fun upgrade(oldVersion: Int) {
        // Versions 481 and later skip the repair: for example, 480 runs it and 481 returns here.
        if (oldVersion >= 481) return

        fixMailboxTypes()
    }

    /**
     * Repairs the type of every mailbox whose stored type is not syncable but whose derived type is.
     */

    @VisibleForTesting
    fun fixMailboxTypes(){
        Logger.info(logTag, "Upgrade patch executing for fixing missing mailbox type")
        // Only accounts that have a parent key are processed, and those with parentKey -1 are
        // dropped.
        val accounts = Account.getAllAccounts(context).filter { account -> account.parentKey != -1L }
        accounts.forEach { ewsAccount ->
            val accountWhere = "accountKey=?"
            val accountWhereArgs = arrayOf(ewsAccount.id.toString())
            // Iterate through the mailboxes
            context.contentResolver.query(
                Mailbox.CONTENT_URI,
                EmailContent.ID_PROJECTION,
                accountWhere, accountWhereArgs, null, null
            )?.use { mailboxCursor ->
                while (mailboxCursor.moveToNext()) {
                    val mailboxId = mailboxCursor.getLong(0)
                    // A mailbox id that no longer restores is skipped, and the loop goes on to the
                    // next id.
                    val folder = Mailbox.restoreMailboxWithId(context, mailboxId)
                        ?: continue
                    val accType = if (ewsAccount.isGSuite()) Account.Type.GSUITE else Account.Type.EXCHANGE
                    val mailboxTypeToSync = MessageHelper.getMailboxType(
                        context,
                        folder.displayName,
                        accType
                    )
                    // Both checks are needed, so a mailbox that is already syncable keeps its type
                    // and one whose derived type is not syncable is left alone.
                    if (folder.type !in FolderSyncConstants.SYNCABLE_MAILBOX_TYPES &&
                        mailboxTypeToSync in FolderSyncConstants.SYNCABLE_MAILBOX_TYPES) {
                        Logger.info(logTag, "Changing type of ${folder.displayName} from ${folder.type} to $mailboxTypeToSync")
                        folder.type = mailboxTypeToSync
                        folder.save(context)
                    }
                }
            }
        }
    }
}
