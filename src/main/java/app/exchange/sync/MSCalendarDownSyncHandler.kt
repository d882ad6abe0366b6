package app.exchange.sync

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.availability.CalendarDownSyncRequestTORTERO
import app.availability.CalendarDownSyncResultTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.CalendarSyncData
import app.availability.CategoriesResult
import app.availability.DeletedOccurrenceData
import app.calendar.categories.EventCategoriesRepository
import app.tortero.request.GetCategoriesRequest
import app.ews.mapping.toTorteroBodyFormat
import app.logging11.Logger2
import app.mail.store.AccountSettingsResolver
import app.ralbenix.accountWindowMillis
import app.prefs.ObjectUtils
import ews.calendar.MSCalendarSyncParser
import exchange.ews.command.SyncParserBase
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Handles downloading calendar changes from a remote Microsoft Exchange server.
 */
class MSCalendarDownSyncHandler @Inject constructor(): SyncParserBase () {

    @Inject
    lateinit var calendarSyncParser: MSCalendarSyncParser

    /**
     * Sync key last known for the mailbox; it is persisted through updateSyncKey(String).
     */
    @VisibleForTesting
    var syncKey: String? = null

    @Inject
    lateinit var categoriesRepo: EventCategoriesRepository

    /**
     * Applies the given changes from the remote/cloud server to the local provider, this includes event additions,
     * updates, and deletions.
     *
     * @param syncKey The new sync key.
     * @param calendarAdds A list of added events.
     * @param calendarUpdates List of updated events.
     * @param deletedEvents List of event source id's of removed events.
     * @param modifiedExceptions Modified exceptions of recurring events.
     * @param deletedExceptions Deleted exceptions of recurring events.
     *
     * @return True if the local provider has been successfully updated,
     *         false otherwise.
     */
    @VisibleForTesting
    @WorkerThread
    fun applySyncChanges(
            syncKey: String,
            calendarAdds: List<CalendarEventTORTERO>,
            calendarUpdates: List<CalendarEventTORTERO>,
            deletedEvents: List<String>,
            modifiedExceptions: Map<String, List<CalendarEventTORTERO>>,
            deletedExceptions: Map<String, List<DeletedOccurrenceData>>
    ): Boolean {
        // applySync takes the sync key as its last argument.
        return calendarSyncParser.applySync(calendarAdds,
                                            calendarUpdates,
                                            deletedEvents,
                                            modifiedExceptions,
                                            deletedExceptions,
                                            syncKey)
    }

    /**
     * Synchronizes the categories being utilized to the local provider.
     *
     * @param syncData SyncData, primary object for sync requests and callback
     */
    private fun syncEventCategories(syncData: CalendarSyncData) {
        if (isSyncDisabled) return

        // Without an anchor email, categories cannot be requested, so the event sync continues
        // without them.
        if (anchorEmail == null) {
            Logger2.error(SyncLogTag.logTag, "Unable to sync categories, anchorEmail is null")
            return
        }

        val accountSettings = AccountSettingsResolver.resolve(account)
        val request = GetCategoriesRequest(accountSettings, anchorEmail!!, syncData)
        runBlocking {
            val api = commonProtocol.resolveApi("CAL_SYNC", account = account)
            // A missing API or a null response is treated as an error, so nothing is saved.
            val response = api?.createSubscription(request)
                ?: CategoriesResult.CategoriesError

            // An accountId of -1 is not used as a key, so the categories are not saved.
            if (response is CategoriesResult.CategoriesSuccess && mailbox.accountKey != -1L) {
                val categoriesList = response.categories
                categoriesRepo.saveLatestCategories(mailbox.accountKey, anchorEmail!!, categoriesList)
                markSyncComplete(true)
            }
        }
    }

    private fun createSyncRequest(syncData: CalendarSyncData): CalendarDownSyncRequestTORTERO? {
        if (anchorEmail == null) return null

        val accountSettings = AccountSettingsResolver.resolve(account)
        return CalendarDownSyncRequestTORTERO(
                accountSettings,
                this.anchorEmail!!,
                syncData.id,
                mailbox.syncKey.orEmpty(),
                priority,
                syncParams.numWindows,
                syncParams.baseBodyType.toTorteroBodyFormat(),
                syncParams.timezone,
                account.accountWindowMillis(),
                syncData.hasPrivateItemAccess())
    }

    @WorkerThread
    fun syncCalendar(syncData: CalendarSyncData): Int {
        // Categories are synced first. Their outcome never changes the returned code; an error
        // there only skips saving the categories.
        syncEventCategories(syncData)
        return downSyncCalendar(syncData)
    }

    /**
     * Synchronizes the calendar to the local provider by downloading remote events.
     *
     * Returns 1 when done, 2 when more changes are pending and 3 on error.
     */
    private fun downSyncCalendar(syncData: CalendarSyncData): Int {
        // Capture the stored key before the request, so updateSyncKey compares against it and
        // passes it as the expected value of its conditional write.
        syncKey = mailbox.syncKey
        // With no anchor email no request can be built, and the pass is reported as an error (3).
        val syncRequest = createSyncRequest(syncData) ?: return 3

        val response: CalendarDownSyncResultTORTERO = runBlocking {
            val api = commonProtocol.resolveApi("CAL_DOWN_SYNC", account = account)
                ?: return@runBlocking null
            api.getAccountSettings(syncRequest)
        } ?: return 3


        // no changes and nothing pending: only the new sync key is persisted
        if (response.eventAdds.isEmpty() &&
                response.eventUpdates.isEmpty() &&
                response.eventDeletes.isEmpty() &&
                !response.hasMoreChanges) {
            updateSyncKey(response.newSyncState)
            return 1
        }

        syncParams.itemAdds = response.eventAdds.size
        syncParams.itemUpdates = response.eventUpdates.size
        syncParams.itemDeletes = response.eventDeletes.size

        // The new sync key is stored only after the changes are applied. If applying fails, the
        // old key stays, so the next pass asks for the same changes again.
        if (!applySyncChanges(response.newSyncState,
                              response.eventAdds,
                              response.eventUpdates,
                              response.eventDeletes,
                              response.modifiedExceptions,
                              response.deletedExceptions)) {
            Logger2.debug(SyncLogTag.logTag, "Changes detected, but failed to persist changes")
            return 3
        }

        Logger2.debug(SyncLogTag.logTag, "Changes detected, persist success")
        updateSyncKey(response.newSyncState)
        // A result of 2 asks the caller for another pass, which starts from the key just stored.
        return if (response.hasMoreChanges) 2 else 1
    }

    private fun updateSyncKey(newSyncKey: String?) {
        // Skips the database write when the key has not changed.
        if (!ObjectUtils.equal(syncKey, newSyncKey)) {
            // The update is conditional on the row still holding syncKey. Zero rows means another
            // writer changed it first, and the in-memory key is then left untouched.
            val rowsUpdated = mailbox.compareAndSetSyncKey(context, syncKey, newSyncKey)
            if (rowsUpdated > 0) {
                Logger2.debug(SyncLogTag.logTag, "sync key is updated from $syncKey to $newSyncKey")
                syncKey = newSyncKey
            } else {
                Logger2.warn(
                        SyncLogTag.logTag,
                        "sync key write skipped: row changed concurrently (expected=$syncKey, mailboxId=${mailbox.id})")
            }
        }
    }
}
