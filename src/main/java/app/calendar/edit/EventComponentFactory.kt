/*
 * Builds the helpers the event editor needs, each by a direct constructor call with the caller's
 * arguments. The sync delegate gets the context as an Activity when it is one, and the event model
 * is built from an optional bundle wrapped in an Intent. The object keeps no state between calls.
 */
package app.calendar.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import annotation2.Keep2
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.calendar.event.EventQueryHandler
import app.calendar.ui.OutboxSyncDelegate

/**
 * Factory for the calendar components used when editing an event.
 */
@Keep2
internal object EventComponentFactory {

    fun createEventHelper(context: Context): OutboxSyncDelegate {
        // A context that is not an Activity, such as an application context, gives null here and
        // so hasActivity false.
        val activity = if (context is Activity) context else null
        val hasActivity = activity != null

        return OutboxSyncDelegate(context, activity, hasActivity)
    }

    fun createEventBuilder(context: Context): EventConflictChecker {
        return EventConflictChecker(context)
    }

    fun createEventEditor(
        context: Context,
        startMillis: Long,
        endMillis: Long,
        model: CalendarEventModel,
        originalModel: CalendarEventModel,
        uri: Uri,
        reminders: List<CalendarEventModel.ReminderEntry>?,
        listener: EventQueryHandler.QueryResultListener
    ): EventQueryHandler {
        return EventQueryHandler(
            context,
            startMillis,
            endMillis,
            model,
            originalModel,
            uri,
            reminders,
            listener
        )
    }

    /**
     * A null bundle gives the model a null Intent rather than an empty one.
     */
    fun createEventModel(context: Context, bundle: Bundle?): CalendarEventModel {
        // The model reads an insert/edit intent's extras; the bundle carries the same extras.
        return CalendarEventModel(context, bundle?.let { Intent().putExtras(it) })
    }
}
