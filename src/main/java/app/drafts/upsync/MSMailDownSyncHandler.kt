/*
 * Runs one window of mail down-sync for a mailbox. It builds a request from the mailbox's stored
 * sync key and account settings, submits it through the "mail_down_sync" API resolved from
 * commonProtocol, and passes the returned adds, updates, deletes and read-flag changes to the
 * injected parser. The new sync key is written back only once changes have persisted, or directly
 * when the window is empty, using a compare-and-set against the key read at the start.
 * performDownSync returns 1 when done, 2 when more changes remain, and 3 on failure.
 */
package app.drafts.upsync

import app.availability.ItemInfo
import app.availability.MailDownSyncRequestTORTERO
import app.availability.MailDownSyncResultTORTERO
import app.availability.MailMessageItem
import app.availability.MailReadFlagTORTERO
import app.exchange.sync.SyncHandlerLogTags.TAG
import app.logging11.Logger2
import app.ralbenix.resolveWindowMillis
import app.mail.store.AccountSettingsResolver
import ews.mail.RalbeNixParser
import exchange.ews.command.SyncParserBase
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class MSMailDownSyncHandler @Inject constructor() : SyncParserBase() {

    @Inject lateinit var syncParser: RalbeNixParser
    var syncKey: String? = null
    /**
     * Writes only when the new key differs from the cached syncKey. compareAndSetSyncKey expects
     * that cached value, so if another writer changed the row since performDownSync read it, zero
     * rows update and the cached key stays as it was. A null key is stored as an empty string but
     * cached as null.
     */
    private fun updateSyncKey(key: String?) {
        if (syncKey != key) {
            val updated = mailbox().compareAndSetSyncKey(context(), syncKey, key ?: "")
            if (updated > 0) {
                Logger2.debug(TAG, "sync key is updated from $syncKey to $key")
                syncKey = key
            } else {
                Logger2.warn(
                    TAG,
                    "sync key write skipped: row changed concurrently " +
                        "(expected=$syncKey, mailboxId=${mailbox().id})"
                )
            }
        }
    }

    /**
     * Returns null when no account address resolves for the mailbox, and performDownSync turns
     * that into result 3.
     */
    private fun buildSyncRequest(syncData: ItemInfo): MailDownSyncRequestTORTERO? {
        val email = MailboxAccountResolver.resolveAccountAddress(context(), account(), mailbox().id) ?: return null
        val mainAccount = AccountSettingsResolver.resolve(account())

        val itemInfo = syncData.id
        // This reads the mailbox row rather than the cached syncKey field; performDownSync sets
        // both from the same value just before calling here.
        val syncKey = mailbox().syncKey
        val fileAsMapping = syncParams().numWindows
        val timeZone = syncParams().timezone
        val syncEmailsPeriodInMillis = account().resolveWindowMillis(mailbox())
        val canViewPrivateItems = syncData.hasPrivateItemAccess()
        val useExchange2013Properties = syncData.supportsExchange2013()

        return MailDownSyncRequestTORTERO(mainAccount,
            email,
            itemInfo,
            mailbox().id, syncKey,
            priority,
            fileAsMapping,
            timeZone,
            syncEmailsPeriodInMillis,
            canViewPrivateItems,
            useExchange2013Properties)
    }

    /**
     * Downloads the mail changes of the mailbox and persists them.
     * @return 1 when the sync is complete, 2 when the server has more changes, 3 on failure
     */
     fun performDownSync(syncData: ItemInfo) : Int {
        // Caches the starting key so updateSyncKey's compare-and-set has the expected value to
        // match against.
        syncKey = mailbox().syncKey
        val request = buildSyncRequest(syncData)?:return 3

         // runBlocking blocks the calling thread until the request completes. If no API resolves,
         // the block yields null, which becomes result 3.
         val response =  runBlocking {
             val api = commonProtocol
                 .resolveApi("mail_down_sync", account = account())
                 ?: return@runBlocking null
             api.submitRequest(request) as MailDownSyncResultTORTERO?
         }
         val result = response ?: return 3



        // Only a fully empty window with no further changes skips persisting and leaves the item
        // counts unset.
        if (result.messageAdds.isEmpty() &&
            result.messageUpdates.isEmpty() &&
            result.messageDeletes.isEmpty() &&
                result.readFlagChanges.isEmpty() &&
            !result.hasMoreChanges) {
            // If there is no change, then update syncKey here.
            updateSyncKey(result.newSyncState)
            return 1
        }
        syncParams().itemAdds = result.messageAdds.size
        syncParams().itemUpdates = result.messageUpdates.size
        syncParams().itemDeletes = result.messageDeletes.size

        val success = persistChanges(result.messageAdds, result.messageUpdates, result.messageDeletes, result.readFlagChanges)
        if (!success) {
            Logger2.debug(TAG, "Changes detected, but failed to persist changes")
            return 3
        }

        Logger2.debug(TAG, "Changes detected, persist success")

        // The key advances only after a successful persist, so a failed write leaves the old key
        // and the same window is requested again.
        updateSyncKey(result.newSyncState)

        return when {
            result.hasMoreChanges -> 2
            else -> 1
        }

    }

    /**
     * Function to persist changes
     * @param messageAdds messages added in this window
     * @param messageUpdates messages updated in this window
     * @param messageDeletes messages deleted in this window
     * @param readFlagChanges read flag changes in this window
     * @return true if changes were written to providers successfully
     */
    fun persistChanges(messageAdds: List<MailMessageItem>,
                       messageUpdates: List<MailMessageItem>,
                       messageDeletes: List<String>,
                       readFlagChanges: List<MailReadFlagTORTERO>) : Boolean {
        return try {
            syncParser.processItemChanges(messageAdds, messageUpdates, messageDeletes, readFlagChanges)
            true
        } catch (e: Exception) {
            // Any exception from the parser is logged and reported as false instead of being
            // rethrown.
            Logger2.error(TAG, "Failed to save changes: ${e.message}", e)
            false
        }
    }
}
