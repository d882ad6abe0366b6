/*
 * Turns a parsed ICS attachment into an activity launch for the calendar screens. openEvent picks
 * the path. A known event URI marked as updated opens the editor in mode 3 with that URI, a known
 * URI otherwise opens EventInfoActivity, and no URI opens the editor in mode 2. Before either
 * editor launch, prepareNonOrganiserEvent rewrites the shared event model in place when the user
 * is not the organiser. Then buildEventIntent copies the model's fields into intent extras.
 */
package com.jalvidor.emailcommon.utility

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.EditEventActivity
import com.jalvidor.calendar.event.EventInfoActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import java.io.Serializable

val LOG_TAG = LogTags.prefixTag("IcsPrevHandler")

/**
 * Builds on createEditEventIntent, so the mode and any outdated-event URI are set before the event
 * fields are added under fixed string keys.
 */
internal fun buildEventIntent(activityContext: Context,
                              icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo,
                              @EditEventActivity.EditMode editMode: Int) = createEditEventIntent(activityContext, icsEventInfo, editMode).apply {
    val eventModel = icsEventInfo.icsEvent

    // Add ICS specific data
    putExtra("beginTime", eventModel.startTime)
    putExtra("endTime", eventModel.endTime)
    putExtra("allDay", eventModel.allDay)
    putExtra("title", eventModel.title)
    putExtra("description", eventModel.description)
    // Attendees travel as one string: [a, b] becomes "a, b", and after the non-organiser rewrite
    // it is an empty string.
    putExtra("attendees", eventModel.attendees.joinToString())
    putExtra("eventLocation", eventModel.location)
    putExtra("rrule", eventModel.rRule)
    putExtra("accessLevel", eventModel.accessLevel)

    // ICS specific data
    putExtra("icsUid", eventModel.uid)
    putExtra("icsLastModifiedTime", eventModel.lastModified)
    // The cast throws ClassCastException if the alarms object's runtime type is not Serializable.
    putExtra("reminders", eventModel.alarms as Serializable)
}


internal fun prepareNonOrganiserEvent(activityContext: Context, icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo) = icsEventInfo.apply {
    // The original title, description and attendees are captured before any mutation, so the
    // rewritten values are built from the originals.
    val eventModel = icsEventInfo.icsEvent
    val title = eventModel.title
    val description = eventModel.description
    val attendees = eventModel.attendees

    // Add information that we don't handle attendees and organisers for now
    if (!isUserOrganiser) {
        // The title changes only when an organizer is present; inside run, this is the organizer
        // name.
        eventModel.organizer?.run {
            eventModel.title = buildNonOrganiserTitle(title, this, activityContext)
        }

        // Attendees are moved into the description text and the list is emptied, so the editor
        // receives no attendee entries.
        if (attendees.isNotEmpty()) {
            eventModel.description = buildAttendeeDescription(description, attendees, activityContext)
            eventModel.attendees = arrayListOf()
        }
    }
}

internal fun buildAttendeeDescription(description: String?, attendees: List<String>, context: Context) = StringBuilder().apply {
    append(description ?: "")
    append('\n')
    append("${context.getString(R.string.ics_non_organiser_event_description_attendee_info)}: \n")
    // Numbering starts at 1, so [x, y] appends "1. x" and "2. y", each on its own line. A null
    // description leaves the text starting with a newline.
    attendees.forEachIndexed { index, attendee -> append("${index.inc()}. $attendee\n") }
}.toString()


internal fun buildNonOrganiserTitle(title: String?, organizerName: String, context: Context) = context.getString(R.string.ics_non_organiser_event_title, organizerName, title)


internal fun createEditEventIntent(activityContext: Context, icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo, @EditEventActivity.EditMode editMode: Int) = Intent(Intent.ACTION_VIEW).apply {
    setClass(activityContext, EditEventActivity::class.java)
    putExtra("editEventActivityMode", editMode)

    // Mode 3 opens an outdated event
    if (editMode == 3) {
        // openEvent reaches mode 3 only with a non-null eventUri, so the extra holds that URI's
        // string form.
        putExtra("icsOutdatedEventUri", "${icsEventInfo.eventUri}")
    }
}


internal fun openEvent(activityContext: Context, icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo) {
    when {
        // The updated check must come before the plain URI branch, which would otherwise catch
        // updated events too.
        icsEventInfo.eventUri != null && icsEventInfo.isUpdatedEvent -> openOutdatedEvent(activityContext, icsEventInfo)
        icsEventInfo.eventUri != null -> openEventInfo(activityContext, icsEventInfo.eventUri!!)
        else -> openNewEvent(activityContext, icsEventInfo)
    }
}


internal fun openNewEvent(context: Context, info: IcsFileAttachmentViewer.IcsEventInfo) {
    prepareNonOrganiserEvent(context, info)
    context.startActivity(buildEventIntent(context, info, 2))
}


internal fun openOutdatedEvent(context: Context, info: IcsFileAttachmentViewer.IcsEventInfo) {
    prepareNonOrganiserEvent(context, info)
    context.startActivity(buildEventIntent(context, info, 3))
}


/**
 * Shows an existing event straight from its URI, so the non-organiser rewrite is skipped.
 */
internal fun openEventInfo(context: Context, uri: Uri) {
    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
        data = uri
        setClass(context, EventInfoActivity::class.java)
    })
}
