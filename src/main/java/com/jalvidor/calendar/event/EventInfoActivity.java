package com.jalvidor.calendar.event;

import android.net.Uri;
import android.os.Bundle;

import com.jalvidor.calendar.activity.AbstractCalendarActivity;

/**
 * The details of an event a calendar holds, full screen, opened with ACTION_VIEW and the event's
 * URI (an invite file's event that is already in the calendar, IcsEventPreviewHandlerKt.openEventInfo;
 * an event tapped in the calendar, AllInOneActivity), with the opened instance's "beginTime" /
 * "endTime" extras and the user's "attendeeStatus". It hosts {@link EventInfoFragment}, which reads
 * and shows the event and closes the screen when the event cannot be read.
 */
public class EventInfoActivity extends AbstractCalendarActivity {

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        final Uri eventUri = getIntent().getData();
        if (eventUri == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EventInfoFragment(this, eventUri,
                            getIntent().getLongExtra("beginTime", 0L),
                            getIntent().getLongExtra("endTime", 0L),
                            getIntent().getIntExtra("attendeeStatus", 0), false, 0, null))
                    .commit();
        }
    }

    /** The calendar screens take the app's base theme (as AllInOneActivity and EditEventActivity). */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /** The event's details are the user's content: the policy's watermark goes over them (as the other calendar screens). */
    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
