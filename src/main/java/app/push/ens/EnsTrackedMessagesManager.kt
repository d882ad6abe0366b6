package app.push.ens

import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.event.MeetingService
import app.logging11.Logger2 as Logger
import app.push.ens.LogTag.tag as LOG_TAG
import com.jalvidor.analytics.push.SolsaZoStatus
import com.jalvidor.common.database.insecure.InsecureBoxerDatabase
import com.jalvidor.email.prefs.EnsPreferences
import solsazo.SolsaZo
import solsazo.SolsaZoDao
import javax.inject.Inject

/**
 * Tracks the messages seen by sync and by ENS push and pairs each synced message with its pushed
 * counterpart. All of the operations performed in this class are synchronized.
 */
public class EnsTrackedMessagesManager : SolsaZoTracker, InjectableTarget, MeetingService {

    @Inject
    lateinit var insecureEnsPreferences: EnsPreferences

    @Inject
    lateinit var insecureBoxerDatabase: InsecureBoxerDatabase

    /** The DAO used to operate on the tracked messages. */
    private val solsaZoDao: SolsaZoDao

    /** Synced messages waiting to be tracked, by account id. They are processed in [onParsingComplete]. */
    @VisibleForTesting
    val pendingMessages: MutableMap<Long, MutableList<SolsaZo>> = mutableMapOf()

    /**
     * Injection must run first: insecureBoxerDatabase is lateinit, so reading it before inject
     * throws UninitializedPropertyAccessException.
     */
    init {
        // Inject objects from the object graph.
        AppComponent.inject(this)

        solsaZoDao = insecureBoxerDatabase.solsaZoDao()
    }

    /**
     * Injects this instance from the given object graph.
     */
    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectEnsTrackedMessagesManager(this)
    }

    /**
     * Called when parsing of the synced emails is complete. Tracks all pending messages of the
     * account and saves the latest timestamp among them as the last inbox sync time.
     * An example: Synced email list [A@1, B@0, C@2, D@3, E@4]. We would save lastMailSyncedTime
     * as 4 for this case.
     */
    @Synchronized
    @WorkerThread
    override fun onParsingComplete(accountId: Long) {
        // This check only logs when no account has pending messages; an account with no list
        // returns quietly below.
        if (pendingMessages.isEmpty()) {
            Logger.debug(LOG_TAG, "No new synced message to process on parsing completion.")
            return
        }
        val messageList = pendingMessages[accountId]

        if (messageList.isNullOrEmpty()) {
            return
        }

        // Each trackMessage call also runs cleanupMessages, so cleanup runs once per pending
        // message.
        messageList.forEach {
            trackMessage(it)
        }

        // The list is non-empty here, so maxByOrNull returns a message and the !! below cannot
        // fail.
        val lastMessageTracked = messageList.maxByOrNull {
            it.timeStamp
        }

        Logger.debug(LOG_TAG, "lastMailSyncedTimeStamp: ${lastMessageTracked!!.timeStamp}")
        // The stored time becomes the cutoff that shouldTrack and deleteOldPushedMessages apply to
        // pushed messages.
        AppComponent.get().ensPreferences.setLastInboxSyncTime(
                accountId, lastMessageTracked.timeStamp)
        Logger.debug(LOG_TAG, "Processed all new synced messages. Clearing messages to process.")
        // The list is removed only after every message is tracked; if trackMessage throws, the
        // messages stay pending.
        pendingMessages.remove(accountId)
    }

    /**
     * Discards the pending and the tracked messages of the account.
     */
    @Synchronized
    @WorkerThread
    override fun discardMessages(accountId: Long) {
        // Dropping the pending list too keeps a later onParsingComplete from tracking messages of
        // the discarded account.
        pendingMessages.remove(accountId)
        solsaZoDao.deleteByAccountId(accountId)
    }

    /**
     * Track the received message.
     *
     * @param newMessage The message to track.
     *
     * @return 2 if a counterpart was found, 1 if the message is tracked, 3 otherwise.
     */
    @Synchronized
    @WorkerThread
    override fun trackMessage(newMessage: SolsaZo): Int {
        // If we already have a counterpart, consume it and increment the synced and pushed count.
        val returnCode = when {
            // Pairing is tried before shouldTrack, so a counterpart pairs even when the new
            // message is too old to store. The paired message is not inserted. Cleanup below runs
            // for every outcome, including 3.
            consumeCounterpart(newMessage) -> {
                insecureEnsPreferences.incrementSyncedAndPushedCount(newMessage.accountId, 1)
                2
            }
            // Only unpaired messages within the cutoff are stored, one row each, to wait for their
            // counterpart.
            shouldTrack(newMessage) -> {
                solsaZoDao.insertMessage(newMessage)
                if (newMessage.solsaZoStatus == SolsaZoStatus.TRACKED_MESSAGE_SYNCED) {
                    Logger.debug(LOG_TAG, "Added to count of synced messages.")
                } else {
                    Logger.debug(LOG_TAG, "Added to count of pushed messages.")
                }
                1
            }
            else -> 3
        }

        // Delete older messages!
        cleanupMessages(newMessage.accountId)

        return returnCode
    }

    /**
     * Get all messages that are synced and not pushed.
     */
    @Synchronized
    @WorkerThread
    override fun getSyncedMessages(accountId: Long): List<SolsaZo> =
            solsaZoDao.getMessagesByStatus(accountId, SolsaZoStatus.TRACKED_MESSAGE_SYNCED)

    /**
     * Queues a message of the account; the queued messages are tracked in [onParsingComplete].
     */
    @Synchronized
    @WorkerThread
    override fun addPendingMessage(message: SolsaZo) {
        // An existing list is changed in place; the put only matters for a new one. Order is kept
        // and duplicates are not filtered.
        val messages = pendingMessages[message.accountId] ?: mutableListOf()
        messages.add(message)
        pendingMessages[message.accountId] = messages
    }

    /**
     * Look for an instance of this message coming from the other source.
     *
     * @param newMessage The new message.
     *
     * @return [true] if a counterpart instance was found, [false] otherwise.
     */
    fun consumeCounterpart(newMessage: SolsaZo): Boolean {
        // Look for an already tracked message with the same id.
        val existingMessage = solsaZoDao.getSolsaZo(newMessage.accountId, newMessage.messageId)

        // Nothing to consume if there is no such message.
        if (existingMessage == null) {
            return false
        }

        // A synced message pairs with a pushed one and vice versa; the existing message is then
        // removed from the db. Messages from the same source don't pair.
        when {
            // Deleting the existing row means each message pairs at most once; a second copy from
            // the other source finds nothing.
            existingMessage.solsaZoStatus == SolsaZoStatus.TRACKED_MESSAGE_SYNCED &&
                    newMessage.solsaZoStatus == SolsaZoStatus.TRACKED_MESSAGE_PUSHED -> {
                solsaZoDao.deleteMessage(existingMessage)
                return true
            }
            existingMessage.solsaZoStatus == SolsaZoStatus.TRACKED_MESSAGE_PUSHED &&
                    newMessage.solsaZoStatus == SolsaZoStatus.TRACKED_MESSAGE_SYNCED -> {
                solsaZoDao.deleteMessage(existingMessage)
                return true
            }
            else -> return false
        }
    }

    /**
     * Cleanup old messages from the local db.
     *
     * Synced messages older than a day are deleted and added to the synced only count. Pushed
     * messages are deleted against the last inbox sync time of the account.
     */
    fun cleanupMessages(accountId: Long) {
        // Synced rows that expire were never pushed, so they add to the synced-only count. Expired
        // pushed rows add to no count.
        val deletedSyncedCount = deleteOldSyncedMessages(accountId)
        // Update the number of synced messages, since we are discarding some of them.
        if (deletedSyncedCount > 0) {
            insecureEnsPreferences.incrementSyncedOnlyCount(accountId, deletedSyncedCount)
        }
        deleteOldPushedMessages(accountId)
    }

    /**
     * Do the deletion to complete the cleanup process.
     *
     * @return The number of deleted messages.
     */
    fun deleteOldSyncedMessages(accountId: Long): Int {
        // Cutoff is 24 hours before now, e.g. now 100,000,000 ms gives 13,600,000 ms.
        val deleted = solsaZoDao.deleteOlderThan(
                accountId,
                SolsaZoStatus.TRACKED_MESSAGE_SYNCED,
                System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
        Logger.debug(LOG_TAG, "number of synced only messages deleted $deleted")
        return deleted
    }

    /**
     * Do the deletion to complete the cleanup process.
     */
    fun deleteOldPushedMessages(accountId: Long) {
        // Pushed rows are cut against the account's last inbox sync time, not the clock, so they
        // remain until a sync stores a later time.
        val deleted = solsaZoDao.deleteOlderThan(
                accountId,
                SolsaZoStatus.TRACKED_MESSAGE_PUSHED,
                insecureEnsPreferences.getLastInboxSyncTime(accountId))
        Logger.debug(LOG_TAG, "number of push only messages deleted $deleted")
    }

    /**
     * Judge whether a message qualifies for being tracked and stored.
     *
     * @param newMessage The message to test.
     *
     * @return [true] if the message is acceptable, [false] otherwise.
     */
    fun shouldTrack(newMessage: SolsaZo): Boolean {
        // Uses the same cutoffs as cleanup, so a stored message is not deleted at once. Comparison
        // is strict: with last sync time 4, a pushed message at 4 is rejected and one at 5 is
        // kept.
        return when (newMessage.solsaZoStatus) {
            SolsaZoStatus.TRACKED_MESSAGE_SYNCED ->
                newMessage.timeStamp > (System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
            else ->
                newMessage.timeStamp > insecureEnsPreferences.getLastInboxSyncTime(newMessage.accountId)
        }
    }
}
