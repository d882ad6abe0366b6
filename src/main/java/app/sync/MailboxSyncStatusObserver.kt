package app.sync

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import org.greenrobot.eventbus.Subscribe
import app.lifecycle.BusEvent
import app.lifecycle.EventBus
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Mailbox
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * Observes the ui sync status of the given [Mailbox] ids. The only thing we need to know
 * when tracking UI changes in a set of mailboxes is whether any of the mailboxes is either in a
 * HOLD or SYNCING state.
 *
 * Once emitters are disposed we begin to untrack their ids.
 *
 * All state is, when necessary, guarded by synchronizing on [mailboxStatuses] and [emitters] to
 * prevent concurrency issues.
 */
class MailboxSyncStatusObserver
@Inject
constructor(private var context: Context, private val eventBus: EventBus) {

    /** List of emitters this class is currently tracking. */
    @Keep2
    var emitters = mutableListOf<TrackableEmitter>()

    /**
     * Id of this observer instance, used to make debugging logs easier.
     */
    private val id = ID_COUNTER.getAndIncrement()

    /**
     * Current known mailbox statuses. Relevant only for those mailboxes which are currently being
     * tracked. Statuses are only ever removed by [untrackRemovedMailboxes].
     */
    @Keep2
    val mailboxStatuses = mutableMapOf<Long, Int>()

    companion object {
        // Shared by all instances, so ids stay unique within the process; the first is 1.
        private val ID_COUNTER = AtomicInteger(1)
    }

    /**
     * Creates an observable for receiving ui indications of mailbox state for the given
     * mailbox ids. Each indication is a single integer: 1 if any mailbox has status 1 or 2,
     * else 4 if any mailbox has status 4, else 0.
     */
    fun observeMailboxes(mailboxIds: List<Long>): Observable<Int> =
            Observable.create<Int> { emitter ->
                try {
                    // Create trackable emitter and append to instance emitters.
                    val trackable = TrackableEmitter(emitter, mailboxIds)

                    // Add emitter to the internal list the class tracks..
                    trackEmitter(trackable)
                    // Added only after trackEmitter has emitted its first status; later bus events
                    // update it from here.
                    synchronized(emitters) {
                        emitters.add(trackable)
                    }
                    Logger2.debug(TAG, "SyncStatusObserver-$id: Observing mailboxes with ids " +
                        "$mailboxIds, internal tracker id ${trackable.id}")
                } catch (e: Exception) {
                    // A disposed emitter must not get onError, so the error is dropped then.
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }
                    .doFinally { untrackRemovedMailboxes() }
                    .subscribeOn(Schedulers.io())

    /**
     * Given a [TrackableEmitter] finds the statuses of only those mailboxes which the
     * emitter has requested to observe.
     */
    private fun getSyncStatus(trackable: TrackableEmitter): Int {
        // Filtered copy taken under the lock, so the checks below read a stable snapshot.
        val statuses = synchronized(mailboxStatuses) {
            mailboxStatuses.filter {
                (mailboxId, _) -> mailboxId in trackable.mailboxIds
            }
        }

        // Statuses 1 and 2 are both reported as 1.
        return when {
            // 1 and 2 outrank 4, and 4 outranks 0: statuses {4, 2} give 1, and no cached status
            // gives 0.
            statuses.values.contains(1) || statuses.values.contains(2) -> 1
            statuses.values.contains(4) -> 4
            else -> 0
        }
    }

    /**
     * Removes disposed emitters from our tracked list while returning mailbox ids requested for
     * removal.
     *
     * @return [List] of all mbox ids which may need to be removed as tracked ids.
     */
    private fun removeDisposedEmitters(): List<Long> {
        Logger2.debug(TAG, "SyncStatusObserver-$id: cleaning up disposed emitters..")
        // Collects ids of every disposed emitter, duplicates included, for untrackRemovedMailboxes
        // to weigh against the remaining emitters.
        return synchronized(emitters) {
            val it = emitters.iterator()
            val removed = mutableListOf<TrackableEmitter>()

            while (it.hasNext()) {
                val disposable = it.next()
                if (disposable.emitter.isDisposed) {
                    it.remove()
                    removed.add(disposable)
                }
            }
            Logger2.debug(TAG, "SyncStatusObserver-$id: emitters disposed: $removed")

            // Return the flat list of disposed ids.
            removed.map { it.mailboxIds }.flatten()
        }
    }

    /**
     * Given a list of potentially invalid mailbox ids, iterate over all those which we are no
     * longer tracking and evict them. We wait until this point to actually remove from the
     * tracking list.
     */
    private fun untrackRemovedMailboxes() {
        // Runs when a subscription ends.
        val removeIds = removeDisposedEmitters()

        // Mailbox ids still requested by the remaining emitters.
        val emitterMailboxIds = emitters.map { it.mailboxIds }.flatten()
        removeIds.forEach {
            // A status is evicted only if no remaining emitter still needs it. With emitters [1,
            // 2] and [2, 3], disposing the first evicts only 1.
            if (it !in emitterMailboxIds) {
                Logger2.debug(TAG, "SyncStatusObserver-$id, no longer tracking mbox id $it")
                synchronized(mailboxStatuses) { mailboxStatuses.remove(it) }
            }
        }

        // If an emitter was just removed and the list of emitters is empty, stop listening
        // for mailbox state changes.
        synchronized(emitters) {
            if (emitters.isEmpty()) {
                // Once unregistered, the next subscriber registers again in trackEmitter.
                eventBus.unregister(this)
            }
        }
    }

    /**
     * Tracks a new [TrackableEmitter] instance and checks for all relevant mailboxes if their
     * current value should be updated. State updates should be published to the emitter
     * accordingly.
     *
     * @param trackable the [TrackableEmitter] to track relative to instance state.
     */
    @Annotated
    private fun trackEmitter(trackable: TrackableEmitter) {
        synchronized(mailboxStatuses) {
            // Check if we are missing any mailbox status which we are tracking for this instance,
            // and update it if need be.
            trackable.mailboxIds.filter { it !in mailboxStatuses.keys }.forEach {
                // Only unknown ids are queried. Cached ids reuse the status that bus events keep
                // current.
                updateMailboxStatus(it)
            }

            // Now that all mailbox statuses are current, emit sync status to UI if changed for only
            // this emitter. We do not need set status for all emitters b/c this is the only one
            // which is changing.
            updateUiSyncStatus(trackable)

            // Check if we should register with the event bus.
            if(mailboxStatuses.isNotEmpty() && !eventBus.isRegistered(this)) {
                // Registers only when some status is cached, so an empty id list never registers.
                // The isRegistered check avoids double registration.
                eventBus.register(this)
            }
        }
    }

    /**
     * Recomputes the ui sync status of the given [TrackableEmitter] and, if it has changed since
     * the last update, stores it and publishes it to the emitter.
     *
     * @param trackable The [TrackableEmitter] whose ui sync status is to be updated.
     */
    private fun updateUiSyncStatus(trackable: TrackableEmitter) {
        val syncStatus = getSyncStatus(trackable)
        // getSyncStatus never returns UNSET, so the first call always stores a status and emits
        // it.
        if (trackable.currentSyncStatus != syncStatus) {
            Logger2.debug(TAG, "SyncStatusObserver-$id: Current ui sync status changed for " +
                "$trackable, new status is $syncStatus")

            trackable.currentSyncStatus = syncStatus
            trackable.emitStatusIfChanged()
        }
    }

    /**
     * Listens to ui sync status change events and, if they occur for the observed mailbox ids,
     * updates our internal state for these mailboxes accordingly.
     */
    @Subscribe
    fun onEventMessage(event: BusEvent) {
        // 303 is the ui sync status change event.
        if (event.code == 303) {
            // The cast throws if the event data is not a Long.
            val mailboxId = event.data as Long

            // Events for ids no emitter tracks are ignored without querying.
            if (mailboxId in mailboxStatuses.keys) {
                Logger2.debug(TAG, "Event bus ui sync status change event for mbox id $mailboxId")
                // Only a changed status is passed on to the emitters watching this id.
                if (updateMailboxStatus(mailboxId)) {
                    synchronized(emitters) {
                        // Get all caches for this mbox id and publish to all local listeners accordingly.
                        emitters.filter { mailboxId in it.mailboxIds }.forEach { updateUiSyncStatus(it) }
                    }
                }
            }
        }
    }

    /**
     * Queries the [Mailbox] row identified by this given mailbox id, fetching its sync status key
     * update. Query results, if changed since the last update will overwrite the current sync
     * status.
     *
     * @return true if the mailbox status update requires action, false if nothing was changed and
     * no action is needed.
     */
    @Annotated
    internal fun updateMailboxStatus(mailboxId: Long): Boolean {
        // Queried outside the lock so the database read does not block other threads.
        val syncStatus = Mailbox.getUiSyncStatus(context, mailboxId)
        synchronized(mailboxStatuses) {
            val current = mailboxStatuses[mailboxId]
            // A first query always counts as a change, so new ids get an initial value.
            val update = current == null || syncStatus != current
            return if (update) {
                mailboxStatuses[mailboxId] = syncStatus
                true
            } else {
                false
            }
        }
    }

    /**
     * Simple holder mapping emitters to mailbox ids and the current ui sync status which should
     * be emitted; while it is unset (i.e. [UNSET]) no value is published.
     */
    @Keep2
    data class TrackableEmitter(
            val emitter: ObservableEmitter<Int>,
            val mailboxIds: List<Long>,
            var currentSyncStatus: Int = UNSET,
            val id: Int = idCounter.getAndIncrement()) {

        companion object {
            /**
             * Shared across all observers; the first id is 0.
             */
            val idCounter = AtomicInteger(0)
        }

        /**
         * Publishes the [currentSyncStatus] to the emitter, unless the emitter is disposed or
         * the status is [UNSET].
         */
        fun emitStatusIfChanged() {
            // An emitter still at UNSET has nothing to publish yet.
            if (!emitter.isDisposed && currentSyncStatus != UNSET) {
                emitter.onNext(currentSyncStatus)
            }
        }
    }
}
