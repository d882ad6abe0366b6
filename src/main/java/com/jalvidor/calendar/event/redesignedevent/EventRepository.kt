/*
 * Keeps one calendar event's model, built from a bundle, and loads that event's details by a query
 * whose result arrives through a listener. The constructor reads the event info and builds the
 * model, the conflict checker and the response helper through EventComponentFactory. eventInfo is
 * lateinit and is set only when the bundle holds "key_event", so loadEvent and checkPermission
 * need that entry to be present. pendingEvent stays null until performEventLoad runs, which
 * affects isSameEvent and saveEventStatus.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.calendar.edit.EventComponentFactory
import app.calendar.populateFromEventInfo
import app.calendar.ui.OutboxSyncDelegate
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.calendar.event.EventQueryHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Loads a calendar event, saves it and stores the response to it.
 */
class EventRepository private constructor(context: Context, bundle: Bundle) {

    private lateinit var eventInfo: CalendarController.EventInfo
    private val conflictChecker: EventConflictChecker
    private val calendarRepository: OutboxSyncDelegate
    @VisibleForTesting
    var eventModel: CalendarEventModel
    @VisibleForTesting
    var pendingEvent: CalendarEventModel? = null
    @VisibleForTesting
    lateinit var queryResultListener: EventQueryHandler.QueryResultListener

    companion object {
        fun create(context: Context, bundle: Bundle): EventRepository {
            return EventRepository(context, bundle)
        }
    }

    init {

        bundle.getParcelable<CalendarController.EventInfo>("key_event")?.let { eventInfo = it }

        conflictChecker = EventComponentFactory.createEventBuilder(context)
        calendarRepository = EventComponentFactory.createEventHelper(context)
        // Events started from an intent (the editor's arguments carry it under "key_intent") take
        // their model from its extras. Otherwise the bundle itself is used.
        eventModel = if (bundle.get("key_intent") is Intent) {
            val intent = bundle.get("key_intent") as? Intent
            EventComponentFactory.createEventModel(context, intent?.extras)
        } else EventComponentFactory.createEventModel(context, bundle)
    }

    /**
     * Passes pendingEvent along, which is null if no load has queried the event.
     */
    fun saveEventStatus(eventModel: CalendarEventModel, response: Int) {
        // Responses 1..3 are stored as 0..2, anything else as -1.
        calendarRepository.saveResponse(eventModel.startMillis, eventModel.endMillis, eventModel, pendingEvent, when (response) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> -1
        })
    }

    fun isSameEvent(eventModel: CalendarEventModel): Boolean {
        return eventModel.isSameEvent(pendingEvent)
    }

    suspend fun loadEvent(application: Application): EventResult<Any?> {
        // populateFromEventInfo returns the time range and the event uri. Only a non-null,
        // non-empty uri starts a query; otherwise the model is returned unchanged with code 0.
        val (startMillis, endMillis, eventUri) = eventModel.populateFromEventInfo(application, eventInfo)
        if (eventUri != null && eventUri != Uri.EMPTY) {
            return performEventLoad(application, startMillis, endMillis, null)
        }
        return EventResult.Success(0, eventModel)
    }

    /**
     * Suspends until the query listener reports back, then resumes with Success(1) or Error(1).
     * The isActive checks stop a callback that arrives after cancellation from resuming the
     * continuation.
     */
    private suspend fun performEventLoad(application: Application, startMillis: Long, endMillis: Long, list: List<CalendarEventModel.ReminderEntry>?): EventResult<Any?> = suspendCancellableCoroutine { continuation ->
        queryResultListener = object : EventQueryHandler.QueryResultListener {
            override fun onQuerySuccess() {
                if (continuation.isActive) {
                    continuation.resume(EventResult.Success(1, eventModel))
                }
            }

            override fun onQueryError() {
                if (continuation.isActive) {
                    continuation.resume(EventResult.Error(1))
                }
            }
        }

        eventModel.loadStatus = 0

        pendingEvent = if (eventInfo.uri != null) {
            CalendarEventModel()
        } else {
            null
        }
        // When pendingEvent is null, the editor still receives a new empty model instead of null.
        val editor = EventComponentFactory.createEventEditor(application, startMillis, endMillis, eventModel, pendingEvent
                ?: CalendarEventModel(), eventInfo.uri, list, queryResultListener)
        editor.setQueryFlags(511)
        editor.startQuery(1, null, eventInfo.uri, EventConflictChecker.EVENT_PROJECTION, null, null, null)

    }

    /**
     * Delegate states check to [EventConflictChecker]
     */
    fun checkPermission(eventModel: CalendarEventModel, ignoreStateNotification: Int, conflictCallback: EventConflictChecker.ConflictCallback?): Int {
        // A true result from saveEvent becomes 0 and a false result becomes 3. The edit-mode
        // argument is true only when editMode equals 1.
        return if (conflictChecker.saveEvent(eventModel, pendingEvent, ignoreStateNotification, conflictCallback, 2, eventInfo.editMode == 1)) {
            0
        } else 3
    }
}
