/*
 * Writes calendar event fields to a WBXML request for a sync that has no attachment support. Start
 * and end are always written as plain date-times, and resolveAllDay returns false, so all-day
 * flags never change the output. Attendee statuses are mapped to fixed code strings. Title,
 * organizer, UID and time zone are written whenever they are called. writeExceptions sends the
 * whole event once as a change and leaves exception details to SendCallback.writeEventDetails.
 */
package exchange.ops;

import android.content.ContentValues;
import android.content.Entity;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.event.WbxmlRequestBuilder;

import calendar.sync.EventHashCalculator;
import calendar.util.CalendarTimeZones;

import exchange.ops.CalendarSyncer.SendCallback;
import exchange.ops.CalendarSyncer.SyncCallback;

import java.io.IOException;
import java.util.TimeZone;

/**
 * Implementation of {@link ExchangeSyncWriter} that writes events without attachments.
 *
 */
public class CalendarEventWriter implements ExchangeSyncWriter {

    /**
     * Code strings sent under tag 297 by writeAttendeeStatus.
     */
    public static final String STATUS_NOT_RESPONDED = "5";
    public static final String STATUS_ACCEPTED = "3";
    public static final String STATUS_DECLINED = "4";
    public static final String STATUS_TENTATIVE = "2";

    @Override
    public void writeStart(@NonNull2 final WbxmlRequestBuilder b, final long begin, final boolean allDay) throws IOException {
        // allDay is ignored, so the start is always formatted as a plain date-time.
        b.data(295, CalendarTimeZones.formatDateTime(begin));
    }

    @Override
    public boolean supportsExceptions() {
        return true;
    }

    @Override
    public void writeExceptionStart(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final ContentValues entityValues, @NonNull2 final TimeZone localTimeZone) throws IOException {
        final Long startTime = entityValues.getAsLong(Events.ORIGINAL_INSTANCE_TIME);
        // Nothing is written without ORIGINAL_INSTANCE_TIME. An all-day original is shifted using
        // the localTimeZone passed in, then formatted as a plain date-time under 278.
        if (startTime != null) {
            final boolean allDay = EventHashCalculator.getBooleanValue(entityValues, Events.ORIGINAL_ALL_DAY);
            final Long startLocal = allDay ? CalendarTimeZones.toLocalAllDayTime(startTime, localTimeZone) : startTime;
            b.data(278, CalendarTimeZones.formatDateTime(startLocal));
        }
    }

    @Override
    public void writeAttendeeStatus(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final ContentValues ncvValues) throws IOException {
        final Integer status = ncvValues.getAsInteger(Attendees.ATTENDEE_STATUS);
        // Null, NONE and INVITED all become "5", and ACCEPTED becomes "3". A status matching none
        // of the five constants writes no element at all.
        if (status == null || status == Attendees.ATTENDEE_STATUS_NONE ||
                status == Attendees.ATTENDEE_STATUS_INVITED) {
            // If 'status' has not been saved yet, or the invitation hasn't been responded to,
            // send "Not Responded"
            b.data(297, STATUS_NOT_RESPONDED);
        } else if (status == Attendees.ATTENDEE_STATUS_ACCEPTED) {
            b.data(297, STATUS_ACCEPTED);
        } else if (status == Attendees.ATTENDEE_STATUS_DECLINED) {
            b.data(297, STATUS_DECLINED);
        } else {
            if (status == Attendees.ATTENDEE_STATUS_TENTATIVE) {
                b.data(297, STATUS_TENTATIVE);
            }
        }
    }

    @Override
    public void writeLocation(@NonNull2 final WbxmlRequestBuilder b, @Nullable final String location) throws IOException {
        // An empty or null location is left out entirely rather than written as an empty tag.
        if (!TextUtils.isEmpty(location)) {
            b.data(279, location);
        }
    }

    @Override
    public void writeAttachments(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final Entity entity,
                                 @Nullable final Entity parentEntity, @NonNull2 final SyncCallback callback) throws IOException {
        // Not supported.
    }

    @Override
    public void writeTitle(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final String title) throws IOException {
        b.data(273, title);
    }

    @Override
    public void writeExceptions(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final String syncKey,
                                @NonNull2 final String syncAccount, @NonNull2 final Entity entity, @NonNull2 final ContentValues entityValues,
                                @NonNull2 final String accountName, final boolean isMeeting, @NonNull2 final SendCallback sendCallback,
                                @NonNull2 final SyncCallback syncCallback) throws IOException {
        // Always writes exactly one change element for the event, whether or not it is dirty.
        // Exception instances are not iterated here; writeEventDetails writes the rest after
        // writeEvent.
        b.start(8).data(13, syncKey);
        b.start(29);
        sendCallback.writeEvent(entity, accountName, true, b);
        sendCallback.writeEventDetails(b, entity, entityValues, syncKey, accountName, syncAccount, isMeeting);
        b.end().end();
    }

    @Override
    public void writeEnd(@NonNull2 final WbxmlRequestBuilder b, final long end, final boolean allDay) throws IOException {
        b.data(274, CalendarTimeZones.formatDateTime(end));
    }

    @Override
    public boolean resolveAllDay(boolean isAllDay) {
        // Always false, so every event is treated as timed by the caller.
        return false;
    }

    @Override
    public void writeOrganizer(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final ContentValues entityValues) throws IOException {
        b.writeStringValue(entityValues, Events.ORGANIZER, 281);
    }

    @Override
    public void writeOrganizerName(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final String organizerDisplayName) throws IOException {
        b.data(282, organizerDisplayName);
    }

    @Override
    public void writeTimeZone(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final String timeZone, final boolean allDay) throws IOException {
        // The time zone is written for all-day events too, unlike in AttachmentEventWriter.
        b.data(261, EventHashCalculator.encodeTimeZone(TimeZone.getTimeZone(timeZone)));
    }

    @Override
    public void writeUid(@NonNull2 final WbxmlRequestBuilder b, @NonNull2 final String uid) throws IOException {
        b.data(296, uid);
    }

    @Override
    public void writeTag(@NonNull2 final WbxmlRequestBuilder b, final int tag) throws IOException {
        // Not supported.
    }

    @Override
    public void deleteAttachments(@NonNull2 final Entity entity, final long id, @NonNull2 final SyncCallback callback) {
        // Not supported.
    }
}
