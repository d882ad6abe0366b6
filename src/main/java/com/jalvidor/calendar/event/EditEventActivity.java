package com.jalvidor.calendar.event;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;

import androidx.annotation.IntDef;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.activity.AbstractCalendarActivity;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventFragment;
import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hosts the event editor (RedesignedEditEventFragment, the tree's current editor) for a new event, an event to edit (ACTION_EDIT with
 * the event's URI) or an invite to preview. The launch intent's extras (beginTime, endTime,
 * allDay, title, description, calendar_id, attendees ...) are read by the editor's model; this
 * activity turns the ones the editor takes as arguments into its EventInfo.
 */
public class EditEventActivity extends AbstractCalendarActivity {

    /**
     * What the editor opens in (extra "editEventActivityMode"): 0 a new or edited event, 1 an
     * event made from a mail (compose), 2 the preview of an invite file's new event, 3 the
     * preview of an invite file's update to an event already in the calendar. 2 and 3 are the
     * preview modes (no save button, keyboard hidden).
     */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditMode {
    }

    private static final String EXTRA_EDIT_MODE = "editEventActivityMode";

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.simple_frame_layout);

        // After a recreation the fragment manager brings the editor back with its saved state.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final RedesignedEditEventFragment fragment = RedesignedEditEventFragment.newInstance(
                    buildEventInfo(intent), null, false, 0, false, intent,
                    intent.getStringExtra("filter_account_name"),
                    intent.getBooleanExtra("editMode", false),
                    intent.getIntExtra("availability_mode", 0),
                    intent.getStringExtra("attendees"));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, RedesignedEditEventFragment.getTAG())
                    .commit();
        }
    }

    /**
     * The event the editor opens: the edited event's id and URI (from the intent's data, or the
     * outdated event of an invite preview), its times, title, description and calendar.
     */
    private CalendarController.EventInfo buildEventInfo(final Intent intent) {
        final CalendarController.EventInfo info = new CalendarController.EventInfo();
        info.editMode = intent.getIntExtra(EXTRA_EDIT_MODE, 0);
        Uri uri = intent.getData();
        if (uri == null && info.editMode == 3) {
            final String outdated = intent.getStringExtra("icsOutdatedEventUri");
            uri = outdated != null ? Uri.parse(outdated) : null;
        }
        if (uri != null) {
            try {
                info.id = ContentUris.parseId(uri);
                info.uri = uri;
            } catch (NumberFormatException | UnsupportedOperationException e) {
                info.id = -1;
            }
        }
        final long begin = intent.getLongExtra("beginTime", -1);
        if (begin > 0) {
            info.startTime = new Time();
            info.startTime.set(begin);
        }
        final long end = intent.getLongExtra("endTime", -1);
        if (end > 0) {
            info.endTime = new Time();
            info.endTime.set(end);
        }
        if (intent.getBooleanExtra("allDay", false)) {
            info.extraLong = 16L;
        }
        info.calendarId = intent.getLongExtra("calendar_id", -1);
        info.title = intent.getStringExtra("title");
        info.description = intent.getStringExtra("description");
        info.protocolVersion = intent.getStringExtra("protocolVersion");
        return info;
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
