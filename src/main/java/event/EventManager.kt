/*
 * Queues server events for files, stores their status through ContentService, and sends each one
 * to the server through EventStatusUpdater, marking it COMPLETED when the server answers OK.
 * Events come in from publishEvent and sendEventForFile, from completed download transfers (as
 * CRITICAL INSTALLED events), and from a repeating Timer task that reloads pending events from
 * storage. Construction registers with the event aggregator and starts the timer, each reconnect
 * reschedules it, and dispose unregisters and stops it. pendingEvents is reached from the caller's
 * thread, the timer thread and the event bus background thread.
 */
package event

import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.comm.exception.ContentModule
import com.lanrilor.contentsdk.comm.exception.ErrorCode
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.ServerEvent
import com.lanrilor.contentsdk.entities.entityfields.EventInfo
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.EventStatus
import com.lanrilor.contentsdk.enums.EventType
import com.lanrilor.contentsdk.events.enums.EventPriority
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.ITransferEntity
import app.model.EntityEvent
import common.delivery.EventAggregator
import common.delivery.StringResources
import http.HttpClientFactory
import app.logging.Logger2
import serviceclient.ServiceClient
import app.connectivity.ConnectivityStatus
import app.prefs2.ContentPreferences
import events.EventPriorityComparator
import app.content4.ContentService
import contenturl.ContentUrlProvider
import v.l1_2
import java.util.Date
import java.util.PriorityQueue
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * EventManager transfers pending server events to the event handler.
 * It also decides when the server events should be triggered.
 */
open class EventManager(
    private val logger: Logger2,
    private val dataStorage: ContentService,
    private val uriGenerator: ContentUrlProvider,
    private val httpClientFactory: HttpClientFactory,
    private val eventAggregator: EventAggregator
) : ServiceClient {

    private val tag = "EventManager"
    // Pending events which are waiting to be processed by the EventHandler
    val pendingEvents =
        PriorityQueue<EntityEvent>(100, EventPriorityComparator())

    /**
     * A single Timer serves the whole lifetime; once dispose calls Timer.cancel, any later
     * schedule on it throws IllegalStateException.
     */
    var timer = Timer()

    /**
     * Holds the current repeating task so that rescheduling can cancel it first.
     */
    var timerTask: TimerTask? = null

    /**
     * Supplies the timer interval in minutes, read again on each initEventTimer call.
     */
    val intervalSettings: ContentPreferences = ContentPreferences()

    // Created on first use
    var worker: EventStatusUpdater? = null

    /**
     * Registration comes first so network and transfer notifications are received; starting the
     * timer with zero delay processes stored events at once on the timer thread.
     */
    init {
        // register with eventbus
        eventAggregator.register(this)
        // start event timer
        initEventTimer()
    }

    /**
     * The updater is created once and reused; the event aggregator is passed as its AuthListener,
     * so an invalid HMAC ends in onSessionReset on the aggregator.
     */
    private fun obtainWorker(): EventStatusUpdater {
        if (worker == null) {
            worker = EventStatusUpdater(
                logger,
                eventAggregator,
                uriGenerator,
                httpClientFactory
            )
        }
        return worker!!
    }

    /**
     * Send the event status to the server and mark the event completed on success.
     */
    fun handleServerEvent(event: ServerEvent) {
        // On failure the event is not saved again, so it stays in storage with its earlier status
        // and is removed from the in-memory queue.
        if (obtainWorker().updateStatus(event)) {
            saveEvent(event, EventStatus.COMPLETED)
        }
    }

    /**
     * Schedule timer to process the pending events. On each run the pending events are
     * fetched from storage and the queue is processed.
     */
    private fun scheduleEventTimer(delayMinutes: Int) {
        // Cancelling the old task and purging the cancelled one from the timer queue leaves
        // exactly one repeating task after repeated reschedules, such as several reconnects.
        timerTask?.cancel()
        timer.purge()
        // For example, an interval of 15 minutes becomes 900000 ms.
        val delay = TimeUnit.MINUTES.toMillis(delayMinutes.toLong())
        timerTask = object : TimerTask() {
            override fun run() {
                // Fetch pending events from storage and process the queue
                processPendingEvents()
            }
        }
        // The first run happens immediately, then every delay ms; initEventTimer only calls this
        // with a positive interval, which Timer.schedule requires for the period.
        timer.schedule(timerTask, 0, delay)
        logger.info(tag, "Schedule event timer with interval $delay")
    }

    /**
     * Release timer
     */
    override fun dispose() {
        // Unregistering first stops network events from calling initEventTimer on a timer that is
        // about to be cancelled.
        eventAggregator.unregister(this)
        timer.purge()
        timerTask?.let {
            // The timer is cancelled only if a task was scheduled, so with an interval of 0 or
            // less this branch is skipped.
            timer.cancel()
            timerTask = null
        }
        // Only the in-memory queue is dropped; stored pending events remain in storage.
        pendingEvents.clear()
    }

    /**
     * Fetch the pending events from storage and process the queue.
     */
    private fun processPendingEvents() {
        val events = dataStorage.getPendingServerEvents()
        logger.debug(tag, "Process pending events. Total pending ${events.size}")
        // Stored events are added alongside whatever is already queued, and the queue orders them
        // with EventPriorityComparator.
        pendingEvents.addAll(events)
        // Post the events to the event handler
        processQueue()
    }

    private fun processQueue() {
        // send events
        for (count in 0 until pendingEvents.size) {
            // Each remove returns the head by priority order; the cast throws ClassCastException
            // if an EntityEvent that is not a ServerEvent is ever queued.
            val event = pendingEvents.remove() as ServerEvent
            handleServerEvent(event)
        }
        logger.debug(tag, "Queue size: " + pendingEvents.size)
    }

    /**
     * Add the server event to the queue
     */
    fun enqueue(event: ServerEvent) {
        // Mark the pending event
        pendingEvents.add(saveEvent(event, EventStatus.PENDING))
        logger.debug(tag, "Queue size: " + pendingEvents.size)
    }

    /**
     * Save the server event to storage
     */
    fun saveEvent(event: ServerEvent, status: EventStatus): ServerEvent {
        // Looking up by entity id, version id and event type makes a repeated event for the same
        // file version and type reuse one stored record.
        val existingEvent = dataStorage.findServerEvent(event.entityId, event.versionId, event.eventType)
        val evt = existingEvent ?: event
        evt.status = status

        // The acknowledgement check uses the incoming event, not the stored record evt.
        updateEntityAcknowledgement(event, status)

        dataStorage.saveServerEvent(evt)

        logger.debug(
            tag,
            "Saved event " + evt.entityId + " status " + status + " type " + event.eventType
        )
        return evt
    }

    /**
     * Update FileEntity with acknowledgement information.
     */
    fun updateEntityAcknowledgement(event: ServerEvent, status: EventStatus) {
        if (event.eventType == EventType.ACKNOWLEDGEMENT) {
            dataStorage.getFileById(event.entityId)?.let { entity ->
                entity.acknowledgementInfo = EventInfo(Date(), status)
                // Only an acknowledgement for the file's latest version deletes the stored file:
                // latestVersionId 7 with event version 7 deletes it, while event version 6 leaves
                // it in storage.
                if (entity.latestVersionId == event.versionId) {
                    dataStorage.deleteFile(entity)
                    logger.debug(tag, "Updated file entity ${entity.id} status $status")
                }
            }
        }
    }

    /**
     * Queue the event for the file and process the queue.
     */
    @l1_2
    @Throws(ContentException::class)
    override fun publishEvent(entity: FileEntity, eventType: EventType, priority: EventPriority) {
        // The check throws before anything is saved or queued.
        ensureEventAllowed(entity, eventType)

        val serverEvent = createServerEvent(entity, eventType, priority)
        enqueue(serverEvent)

        // The whole queue, including events loaded earlier, is sent synchronously over HTTP on the
        // caller's thread.
        processQueue()
    }

    fun isEventAllowed(eventType: EventType): Boolean {
        // Only the event type decides; the file plays no part.
        return EventType.isSupported(eventType)
    }

    @Throws(ContentException::class)
    private fun ensureEventAllowed(entity: FileEntity, eventType: EventType) {
        if (!isEventAllowed(eventType)) {
            logger.error(tag, "Event $eventType is not allowed for file ${entity.id}.")
            throw ContentException(
                StringResources.StringIds.event_not_allowed,
                ErrorCode.OPERATION_NOT_SUPPORTED,
                ContentModule.EVENT
            )
        }
    }

    private fun createServerEvent(
        entity: FileEntity,
        eventType: EventType,
        priority: EventPriority
    ): ServerEvent {
        val event = ServerEvent()
        event.entityId = entity.id
        event.entityType = EntityType.File
        event.priority = priority
        event.eventType = eventType
        // Capturing the version here ties the event to that file version for the saveEvent lookup
        // and the acknowledgement check.
        event.versionId = entity.latestVersionId
        return event
    }

    private fun initEventTimer() {
        val interval = intervalSettings.eventHandlerTimerInterval
        // An interval of 0 or less schedules nothing and leaves any task already scheduled running
        // as before.
        when {
            interval == 0 -> logger.warn(tag, "Event timer is deactivated")
            interval < 0 -> logger.error(tag, "Invalid event timer interval")
            else -> scheduleEventTimer(interval)
        }
    }

    @Throws(ContentException::class)
    override fun sendEventForFile(
        fileLocalId: FileLocalId,
        eventType: EventType,
        priority: EventPriority
    ) {
        val file = dataStorage.getFileByLocalId2(fileLocalId)
        file?.let {
            publishEvent(file, eventType, priority)
        } ?: run {
            logger.error(tag, "Invalid file entity for sending event ${eventType}.")
            throw ContentException(
                StringResources.StringIds.invalid_file_entity,
                ErrorCode.INVALID_ENTITY,
                ContentModule.EVENT
            )
        }
    }
    /**
     * As soon as the internet is back, this timer will be scheduled
     */
    @Subscribe
    override fun handleNetworkStatusChange(networkInfo: ConnectivityStatus) {
        if (networkInfo.isConnected) {
            // Each reconnect restarts the period and triggers an immediate processing run.
            initEventTimer()
        }
    }

    override fun onTransferProgress(progress: Int, status: Int) {

    }

    /**
     * Publish Installed event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun handleTransferStatusChange(fileEntity: ITransferEntity?) {
        // Only completed downloads publish; a null entity or any other status or operation is
        // ignored.
        fileEntity?.let {
            if (fileEntity.status == TransferStatus.Completed && fileEntity.operation == TransferOperationType.Download) {
                publishInstalledEvent(fileEntity.localId)
            }
        }
    }

    private fun publishInstalledEvent(localId: FileLocalId) {
        // The ContentException is caught so that a missing file or disallowed event type does not
        // propagate out of the event bus subscriber.
        try {
            sendEventForFile(localId, EventType.INSTALLED, EventPriority.CRITICAL)
            logger.debug(tag, "Installed event published for file $localId")
        } catch (e: ContentException) {
            logger.error(tag, "Installed event update failed : ${e.message}")
        }
    }
}
