package com.jalvidor.calendar.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The details of an event a calendar holds: title, time, location, calendar, organizer, invitees
 * and description, read with the editor's loader ({@link EventQueryHandler}: its row, its invitees
 * and its calendar). AllInOneActivity shows it as a dialog over the calendar (an event tapped when
 * the details are not full screen); {@link EventInfoActivity} hosts it full screen. Edit opens the
 * event in the editor ({@link EditEventActivity}, ACTION_EDIT) when the calendar lets the user
 * change it. An event that cannot be read closes the details.
 */
public class EventInfoFragment extends DialogFragment implements EventQueryHandler.QueryResultListener {

    private static final String ARG_URI = "uri";
    private static final String ARG_BEGIN_TIME = "beginTime";
    private static final String ARG_END_TIME = "endTime";
    private static final String ARG_ATTENDEE_STATUS = "attendeeStatus";
    private static final String ARG_REMINDERS = "reminders";

    private final CalendarEventModel model = new CalendarEventModel();
    private View root;

    /** For the fragment manager, which restores the arguments. */
    public EventInfoFragment() {
    }

    /**
     * @param context          the caller (the fragment reads with its own once attached)
     * @param uri              the event's URI
     * @param startMillis      the opened instance's start, or 0 to take the event row's
     * @param endMillis        the opened instance's end, or 0 to take the event row's
     * @param attendeeResponse the user's response to the opened instance, as the caller knows it
     * @param isDialog         shown as a dialog (else in the host's layout)
     * @param windowStyle      the dialog's style (DialogFragment.STYLE_*)
     * @param reminders        reminders the caller already holds, which stand in for the stored ones
     */
    public EventInfoFragment(@Nullable final Context context, @NonNull final Uri uri, final long startMillis,
            final long endMillis, final int attendeeResponse, final boolean isDialog, final int windowStyle,
            @Nullable final ArrayList<CalendarEventModel.ReminderEntry> reminders) {
        final Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        args.putLong(ARG_BEGIN_TIME, startMillis);
        args.putLong(ARG_END_TIME, endMillis);
        args.putInt(ARG_ATTENDEE_STATUS, attendeeResponse);
        args.putSerializable(ARG_REMINDERS, reminders);
        setArguments(args);
        setShowsDialog(isDialog);
        setStyle(windowStyle, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.event_info_activity, container, false);
        root.findViewById(R.id.event_info_edit).setOnClickListener(v -> editEvent());
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = requireArguments();
        final Uri uri = args.getParcelable(ARG_URI);
        model.selfAttendeeStatus = args.getInt(ARG_ATTENDEE_STATUS);
        final EventQueryHandler loader = new EventQueryHandler(requireContext(),
                args.getLong(ARG_BEGIN_TIME), args.getLong(ARG_END_TIME), model, new CalendarEventModel(), uri,
                (List<CalendarEventModel.ReminderEntry>) args.getSerializable(ARG_REMINDERS), this);
        loader.setQueryFlags(EventQueryHandler.TOKEN_ATTENDEES | EventQueryHandler.TOKEN_CALENDARS);
        loader.startQuery(EventQueryHandler.TOKEN_EVENT, null, uri,
                EventConflictChecker.EVENT_PROJECTION, null, null, null);
    }

    @Override
    public void onDestroyView() {
        root = null;
        super.onDestroyView();
    }

    @Override
    public void onQuerySuccess() {
        if (root == null) {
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
        root.findViewById(R.id.event_info_edit).setVisibility(canEdit() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQueryError() {
        if (root != null) {
            Toast.makeText(requireContext(), R.string.event_not_found, Toast.LENGTH_SHORT).show();
            close();
        }
    }

    /** The editor opens the same event (the opened instance's times go along). */
    private void editEvent() {
        final Uri uri = requireArguments().getParcelable(ARG_URI);
        final Intent intent = new Intent(Intent.ACTION_EDIT, uri, requireContext(), EditEventActivity.class);
        intent.putExtra(ARG_BEGIN_TIME, model.startMillis);
        intent.putExtra(ARG_END_TIME, model.endMillis);
        startActivity(intent);
        close();
    }

    /** A dialog is dismissed; full screen, the host closes. */
    private void close() {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else {
            requireActivity().finish();
        }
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
            if (DateFormat.is24HourFormat(requireContext())) {
                flags |= DateUtils.FORMAT_24HOUR;
            }
            zone = TimeZone.getDefault().getID();
        }
        return DateUtils.formatDateRange(requireContext(), new Formatter(new StringBuilder(50), Locale.getDefault()),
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
        final TextView view = root.findViewById(viewId);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
