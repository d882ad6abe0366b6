package host;

import androidx.annotation.NonNull;

import app.calendar.ui.ToolbarProvider;
import app.conference.MeetingLinkDialerController;
import com.jalvidor.conference.ConferenceDialerController;

/**
 * The calendar's main screen (AllInOneActivity) as the screens it hosts reach it: its toolbar,
 * and the controllers of the conference dialer and of the meeting-link dialer, each made once by
 * the host and shared.
 */
public interface CalendarHost {

    ToolbarProvider getToolbar();

    @NonNull
    ConferenceDialerController getConferenceController();

    @NonNull
    MeetingLinkDialerController getMeetingLinkController();
}
