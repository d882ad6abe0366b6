/*
 * Routes each up-sync item by the account's syncInterval value: 4 goes to the outbox delegate, 3
 * to the drafts delegate, and any other value is accepted without doing any work.
 */
package app.drafts.upsync

import app.availability.ItemInfo
import app.exchange.sync.GenericItemHandler
import javax.inject.Inject

class MailUpSyncHandler @Inject constructor() : GenericItemHandler<ItemInfo>() {

    @Inject
    lateinit var outboxSyncDelegate: MSOutboxUpSyncDelegate

    @Inject
    lateinit var draftsSyncDelegate: DraftsUpSyncDelegate

    override fun accept(syncData: ItemInfo): Boolean = when (account.syncInterval) {
        // outbox
        4 -> {
            outboxSyncDelegate.upSync(syncData)
        }

        // drafts
        3 -> {
            draftsSyncDelegate.beginSync(syncData)
        }

        else -> true
    }
}
