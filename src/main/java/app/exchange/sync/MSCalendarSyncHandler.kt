/*
 * Calendar sync handler for BaseSyncHandler that sends applied items to the down-sync handler and
 * processed items to the up-sync handler. fetchItemResult loads calendar sync data for the current
 * mailbox through the API resolved for "CAL_SYNC" and keeps it per mailbox server id.
 * isResultValid uses that status to update or remove the mailbox's delegated calendar.
 */
package app.exchange.sync

import annotation2.Keep2
import app.availability.CalendarSyncData
import app.availability.SyncStatus2
import app.mail.store.AccountSettingsResolver
import ews.calendar.DelegatedCalendarManager
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

public class MSCalendarSyncHandler @Inject constructor() : BaseSyncHandler<CalendarSyncData>() {
    @Inject
    public lateinit var downSyncHandler: MSCalendarDownSyncHandler

    @Inject
    public lateinit var upSyncHandler: MSCalendarUpSyncHandler

    /**
     * Only non-null fetches are stored, so a failed or unavailable fetch is tried again on the
     * next call.
     */
    private val syncDataCache: HashMap<String, SyncStatus2<CalendarSyncData>> = HashMap()

    override fun getStatsTag(): Int = 786432

    override fun applyItem(syncData: CalendarSyncData): Int = downSyncHandler.syncCalendar(syncData)

    override fun processItem(syncData: CalendarSyncData): Boolean = upSyncHandler.accept(syncData)

    // Fetched results are cached per server id of the current item
    @Keep2
    override fun fetchItemResult(): SyncStatus2<CalendarSyncData>? {
        val containsKey = syncDataCache.containsKey(mailbox().serverId)
        return if (!containsKey) {
            val syncData = runBlocking {
                // With no resolved API the block returns null, so nothing is cached.
                val api = commonProtocol.resolveApi("CAL_SYNC", account = account)
                    ?: return@runBlocking null
                // A missing sync key is sent as an empty string.
                api.findItemByKey(AccountSettingsResolver.resolve(account), mailbox().syncKey ?: "", mailbox().serverId)
            }
            syncData?.let { syncDataCache.put(mailbox().serverId, it) }
            syncData
        } else syncDataCache[mailbox().serverId]
    }

    override fun isResultValid(folderTypeResult: SyncStatus2<CalendarSyncData>): Boolean {
        val delegatedCalendarManager = DelegatedCalendarManager(context, account)
        return when (folderTypeResult) {
            is SyncStatus2.SyncDataStatus -> delegatedCalendarManager.updateDelegatedCalendar(mailbox(), folderTypeResult.syncData)
            is SyncStatus2.IdleStatus, is SyncStatus2.ErrorStatus -> {
                // Idle or error status drops the delegated calendar and reports invalid; any other
                // status reports invalid without changes.
                delegatedCalendarManager.deleteDelegatedCalendar(mailbox())
                false
            }
            else -> false
        }
    }
}
