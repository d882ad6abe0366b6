package com.jalvidor.calendar.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.activity.AbstractCalendarActivity;
import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The details of an event a calendar holds, opened with ACTION_VIEW and the event's URI (an invite
 * file's event that is already in the calendar, IcsEventPreviewHandlerKt.openEventInfo; an event
 * tapped in the calendar, AllInOneActivity), with the opened instance's "beginTime" / "endTime"
 * extras. The event is read with the editor's loader ({@link EventQueryHandler}: its row, its
 * invitees and its calendar) and shown: title, time, location, calendar, organizer, invitees and
 * description. Edit opens the event in the editor ({@link EditEventActivity}, ACTION_EDIT) when
 * the calendar lets the user change it. An event that cannot be read closes the screen.
 */
public class EventInfoActivity extends AbstractCalendarActivity
        implements EventQueryHandler.QueryResultListener {

    private static final String EXTRA_BEGIN_TIME = "beginTime";
    private static final String EXTRA_END_TIME = "endTime";

    private final CalendarEventModel model = new CalendarEventModel();
    private Uri eventUri;

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        eventUri = getIntent().getData();
        if (eventUri == null) {
            finish();
            return;
        }
        setContentView(R.layout.event_info_activity);
        findViewById(R.id.event_info_edit).setOnClickListener(v -> editEvent());

        final EventQueryHandler loader = new EventQueryHandler(this,
                getIntent().getLongExtra(EXTRA_BEGIN_TIME, 0L),
                getIntent().getLongExtra(EXTRA_END_TIME, 0L),
                model, new CalendarEventModel(), eventUri, null, this);
        loader.setQueryFlags(EventQueryHandler.TOKEN_ATTENDEES | EventQueryHandler.TOKEN_CALENDARS);
        loader.startQuery(EventQueryHandler.TOKEN_EVENT, null, eventUri,
                EventConflictChecker.EVENT_PROJECTION, null, null, null);
    }

    @Override
    public void onQuerySuccess() {
        if (isFinishing()) {
            return;
        }
        setText(R.id.event_info_title,
                TextUtils.isEmpty(model.title) ? getString(R.string.no_title_label) : model.title);
        setText(R.id.event_info_when, formatWhen());
        setText(R.id.event_info_location, model.location);
        setText(R.id.event_info_calendar, TextUtils.isEmpty(model.calendarDisplayName) ? null
                : getString(R.string.edit_event_calendar_label) + ": " + model.calendarDisplayName);
        setText(R.id.event_info_organizer, TextUtils.isEmpty(model.organizer) || model.isOrganizer ? null
                : getString(R.string.invitee_organizer, model.organizer));
        setText(R.id.event_info_invitees, formatInvitees());
        setText(R.id.event_info_description, formatDescription());
        findViewById(R.id.event_info_edit).setVisibility(canEdit() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQueryError() {
        if (!isFinishing()) {
            Toast.makeText(this, R.string.event_not_found, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** The editor opens the same event (the opened instance's times go along). */
    private void editEvent() {
        final Intent intent = new Intent(Intent.ACTION_EDIT, eventUri, this, EditEventActivity.class);
        intent.putExtra(EXTRA_BEGIN_TIME, model.startMillis);
        intent.putExtra(EXTRA_END_TIME, model.endMillis);
        startActivity(intent);
        finish();
    }

    /** The calendar lets the user change its events (contributor access or more). */
    private boolean canEdit() {
        return model.mCalendarAccessLevel >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
    }

    /** The event's days, with its times unless it lasts all day (all-day times are in UTC). */
    private String formatWhen() {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR;
        final String zone;
        if (model.allDay) {
            zone = "UTC";
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
            if (DateFormat.is24HourFormat(this)) {
                flags |= DateUtils.FORMAT_24HOUR;
            }
            zone = TimeZone.getDefault().getID();
        }
        return DateUtils.formatDateRange(this, new Formatter(new StringBuilder(50), Locale.getDefault()),
                model.startMillis, model.endMillis, flags, zone).toString();
    }

    /** "Invitees: " and their names (else addresses), or nothing without invitees. */
    private String formatInvitees() {
        if (model.attendees.isEmpty()) {
            return null;
        }
        final List<String> names = new ArrayList<>();
        for (CalendarEventModel.Attendee attendee : model.attendees.values()) {
            names.add(attendee.getDisplayName());
        }
        return getString(R.string.edit_event_invitees_label) + ": " + TextUtils.join(", ", names);
    }

    /** The description, its markup rendered when it is HTML. */
    private CharSequence formatDescription() {
        if (TextUtils.isEmpty(model.description)) {
            return null;
        }
        return model.isHtml() ? Html.fromHtml(model.description, Html.FROM_HTML_MODE_COMPACT) : model.description;
    }

    /** Shows the text in the view, or hides the view without text. */
    private void setText(final int viewId, final CharSequence text) {
        final TextView view = findViewById(viewId);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
