package app.calendar.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.calendar.AsyncQueryService;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.EventConflictChecker;

import java.util.ArrayList;

/**
 * Saves the user's response to an event (the model's selfAttendeeStatus) in the calendar provider
 * that holds the event, in one batch on the screen's commit service (as EventConflictChecker
 * writes events); the provider marks the event for the next sync. Values go in ContentValues and
 * selection arguments only.
 */
public class OutboxSyncDelegate {

    /** Which events the response is for: none. */
    public static final int RESPONSE_NONE = -1;

    /** Which events the response is for: this instance of a recurring event only. */
    public static final int RESPONSE_THIS_INSTANCE = 0;

    private final Context context;

    private final AsyncQueryService service;

    /**
     * A screen (activity) that has its own commit service (EventConflictChecker.EventHelperCallback)
     * gets the batches there.
     */
    public OutboxSyncDelegate(@NonNull final Context context, @Nullable final Activity activity,
            final boolean hasActivity) {
        this.context = context;
        this.service = hasActivity && activity instanceof EventConflictChecker.EventHelperCallback
                ? ((EventConflictChecker.EventHelperCallback) activity).getDbCommitService()
                : new AsyncQueryService(context);
    }

    /**
     * Saves the model's response: for {@link #RESPONSE_THIS_INSTANCE} of a recurring event as an
     * exception of that instance (its start and end), otherwise as the owner's attendee status of
     * the event (the series). Nothing is written for {@link #RESPONSE_NONE}, when the response is
     * the one the original model holds, or when the model names no provider.
     *
     * @return whether the write was queued
     */
    public boolean saveResponse(final long startMillis, final long endMillis,
            @NonNull final CalendarEventModel model, @Nullable final CalendarEventModel originalModel,
            final int whichEvents) {
        final int status = model.selfAttendeeStatus;
        if (whichEvents == RESPONSE_NONE
                || (originalModel != null && originalModel.selfAttendeeStatus == status)) {
            return false;
        }
        final String source = !TextUtils.isEmpty(model.calendarUri) ? model.calendarUri : model.uri;
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(model.uri)) {
            return false;
        }
        final String authority = Uri.parse(source).getAuthority();
        final long eventId = model.id != -1 ? model.id : Long.parseLong(Uri.parse(model.uri).getLastPathSegment());
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        if (whichEvents == RESPONSE_THIS_INSTANCE && !TextUtils.isEmpty(model.rrule)) {
            final ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, startMillis);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, status);
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            final Uri exceptionUri = Uri.withAppendedPath(
                    Uri.parse("content://" + authority + "/exception"), String.valueOf(eventId));
            ops.add(ContentProviderOperation.newInsert(exceptionUri).withValues(values).build());
        } else {
            if (TextUtils.isEmpty(model.ownerAccount)) {
                return false;
            }
            final ContentValues values = new ContentValues(1);
            values.put(CalendarContract.Attendees.ATTENDEE_STATUS, status);
            ops.add(ContentProviderOperation.newUpdate(Uri.parse("content://" + authority + "/attendees"))
                    .withValues(values)
                    .withSelection(CalendarContract.Attendees.EVENT_ID + "=? AND "
                                    + CalendarContract.Attendees.ATTENDEE_EMAIL + "=?",
                            new String[] {String.valueOf(eventId), model.ownerAccount})
                    .build());
        }
        service.startBatch(service.nextToken(), null, authority, ops, 0);
        return true;
    }
}
