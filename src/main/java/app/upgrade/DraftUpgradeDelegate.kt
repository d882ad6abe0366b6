/*
 * Upgrades saved drafts once, for installs coming from a version below 470.
 * getServerDraftMailboxes picks each mailbox of type 3 whose flags lack bit 128 and returns it as
 * a (mailboxId, accountId) pair. upgradeDrafts walks those pairs. For each one it calls
 * requeueUnsyncedDrafts, which queues save and attachment operations for drafts with no usable
 * server id, and then requests a sync of that mailbox. Draft caches and logs are cleared only
 * after every mailbox has been handled. The query methods are marked WorkerThread, so upgrade is
 * expected to run off the main thread.
 */
package app.upgrade

import android.content.Context
import androidx.annotation.WorkerThread
import app.conversation.EmailUtils
import app.drafts.DraftLogTags
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.upgrade.DraftUpgradeLog.logTag
import com.jalvidor.emailcommon.provider.AddAttachmentOperation
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.SaveDraftOperation

/**
 * Upgrade delegate class responsible for handling any upgrades related to Drafts
 *
 * @property context Application context.
 *
 * @constructor Construct a new DraftUpgradeDelegate.
 *
 */
class DraftUpgradeDelegate(
    val context: Context
) : UpgradeDelegate {

    override fun upgrade(fromVersion: Int) {
        // Installs at version 470 or later skip the whole draft upgrade, so it runs at most once
        // per device.
        if (fromVersion < 470) {
            Logger2.debug(logTag, "Handling draft upgrade")
            upgradeDrafts()
            clearCaches()
        }
    }

    /**
     * Upgrades the drafts.
     */
    fun upgradeDrafts() {
        val list = getServerDraftMailboxes()
        for (pair in list) {
            val (mailboxId, accountId) = pair
            // Drafts are requeued even when the account lookup below fails; only the sync request
            // depends on the account existing.
            requeueUnsyncedDrafts(mailboxId)
            val account = Account.findById(context, accountId)
            if (account != null) {
                requestDraftMailboxSync(account, mailboxId)
            } else {
                Logger2.debug(logTag, "Unable to request sync for drafts folder. Account missing")
            }
        }
    }

    /**
     * Requeue any drafts that have a null/0 serverId.
     */
    @WorkerThread
    fun requeueUnsyncedDrafts(mailboxId: Long) {
        // coalesce maps a null syncServerId to an empty string, so this matches drafts whose
        // server id is null, empty or "0" within the given mailbox.
        val query = context.contentResolver.query(
                EmailContent.EmailMessage.CONTENT_URI,
                arrayOf("_id", "attachmentInfo", "accountKey"),
                "mailboxKey =? AND (coalesce(syncServerId, '') = ''" +
                        " OR syncServerId = ?)",
                arrayOf(mailboxId.toString(), "0"),
                null
        )

        query?.use {
            Logger2.debug(logTag, "Found ${it.count} message(s) with an invalid serverId")
            while (it.moveToNext()) {
                val messageId = it.getLong(0)
                val attachmentInfo = it.getString(1)
                val accountId = it.getLong(2)
                // getOrCreate may return an existing operation, so the operation is executed only
                // when it is not already synced, which avoids re-running it.
                val saveOp = SaveDraftOperation.getOrCreate(context, accountId, messageId, null)
                if (!saveOp.isSynced()) {
                    Logger2.debug(logTag, "Creating SaveDraftOperation for draft that needs to be upsynced")
                    saveOp.execute(context)
                }

                // A null or blank attachmentInfo means there are no attachments, so no attachment
                // operations are created for that draft.
                if (attachmentInfo == null || attachmentInfo.isBlank()) {
                    continue
                }
                Logger2.debug(logTag, "Draft has attachments. Creating AddAttachment ops")
                AddAttachmentOperation.addAttachment(context, attachmentInfo, messageId)
            }
        }
    }

    /**
     * Get the server draft mailboxes (type 3 without flag 128) as (mailboxId, accountId) pairs.
     */
    @WorkerThread
    fun getServerDraftMailboxes(): MutableList<Pair<Long, Long>> {
        val results = mutableListOf<Pair<Long, Long>>()
        // Selects type 3 mailboxes with bit 128 of flags clear. For example, flags 129 has that
        // bit set and is excluded, while flags 1 is kept.
        val query = context.contentResolver.query(
                Mailbox.CONTENT_URI,
                arrayOf("_id", "accountKey"),
                "type = ? AND" +
                        " (flags & 128) == 0",
                arrayOf("3"),
                null
        )

        // If the query returns no cursor, the loop is skipped and an empty list is returned.
        query?.use {
            Logger2.debug(logTag, "Found ${it.count} server draft mailbox(es)")
            while (it.moveToNext()) {
                val mailboxId = it.getLong(0)
                val accountId = it.getLong(1)
                results.add(mailboxId to accountId)
            }
        }
        return results
    }

    /**
     * Request a sync of the draft mailbox with the given id for the given account.
     */
    fun requestDraftMailboxSync(account: Account, mailboxId: Long) {
        Logger2.verbose(logTag, "Requesting sync for draft mailbox of account" +
                " ${LogRedactor.getRedactedEmail(account.emailAddress)}")
        // Builds a platform Account from the draft owner's email address and the exchange account
        // type, then passes the provider authority and mailbox id to EmailUtils.requestSync.
        EmailUtils.requestSync(
                android.accounts.Account(account.emailAddress, "com.jalvidor.exchange"),
                "com.jalvidor.email.provider",
                mailboxId
        )
    }

    /**
     * Clears cached draft data.
     */
    fun clearCaches() {
        DraftLogTags.clearDraftCache(context)
        DraftLogTags.clearDraftLogs(context)
    }

}
