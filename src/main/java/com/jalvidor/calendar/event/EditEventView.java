/*
 * Runs the form for creating or editing a calendar event. The constructor finds every widget under
 * the root view, wires click and checked listeners, and re-hooks picker dialogs the fragment
 * manager restored. It then calls bindModel(null), so only the loading message shows until a model
 * arrives. bindModel copies a CalendarEventModel into the widgets and into the shared startTime,
 * endTime, timeZone, rrule and recurrence fields; setCalendars later picks the destination
 * calendar, and setCalendar pushes that calendar's reminder, availability and color rules into the
 * model. Date, time, zone and recurrence pickers, the all-day and end-early switches, attachment
 * pickers and dialog buttons all edit that shared state, and saveFormToModel reads the widgets
 * back into eventModel before doneCallback is run with a numeric done code. Builder chooses
 * between this class and CompactEditEventView by edit mode and assigns the analytics,
 * save-listener and helper fields after construction.
 */
package com.jalvidor.calendar.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.jalvidor.analytics.AnalyticsContext;
import com.jalvidor.analytics.EventSaveTracker;
import com.jalvidor.attachments.AttachmentCapabilities;
import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.recurrencepicker.RecurrencePickerDialog;
import com.jalvidor.calendarapp.Preferences;
import com.jalvidor.calendarapp.edit.AttachmentSelectionFragment;
import com.jalvidor.calendarapp.edit.AttendeeView;
import com.jalvidor.calendar.event.AttendeeViewListener;
import com.jalvidor.calendarapp.edit.CompactEditEventView;
import com.jalvidor.calendarapp.edit.DescriptionView;
import com.jalvidor.calendarapp.edit.EditEventFragment;
import com.jalvidor.calendarapp.edit.EventHelper;
import com.jalvidor.calendarapp.edit.EventLayoutHelper;
import com.jalvidor.calendarapp.edit.RecipientAdapter;
import com.jalvidor.calendarapp.listeners.InviteeClickListener;
import com.jalvidor.calendarapp.listeners.SchedulerClickListener;
import com.jalvidor.calendarapp.picker.TabletTimePickerDialog;
import com.jalvidor.calendarcommon.policy.CalendarRestrictions;
import com.jalvidor.common.calendar.EventRecurrenceFormatter;
import com.jalvidor.calendarcommon.ui.AllDayController;
import com.jalvidor.calendarcommon.ui.MeetingDetailsFragment;
import com.jalvidor.calendarcommon.ui.PermissionListener;
import com.jalvidor.calendarcommon.ui.PermissionRequester;
import com.jalvidor.calendarcommon.util.RecurrenceUtils;
import com.jalvidor.common.calendar.EventRecurrence;
import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.content.util.CursorUtils;
import app.di4.ApplicationComponent;
import app.di4.AppComponent;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.meetings.details.DefaultEventDetailsPresenter;
import com.jalvidor.meetings.details.EventDetailsPresenter;
import com.jalvidor.meetings.details.EventDetailsProvider;
import com.jalvidor.permissions.Permissions;
import com.jalvidor.settings.prefs.AppPreferences;
import com.jalvidor.ui.attachments.ComposeAttachmentBottomSheet;
import com.jalvidor.ui.attachments.ContentAttachmentBottomSheet;
import com.jalvidor.ui.util.StorageFormatter;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AccessibilityTextView;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import e.b.j0;
import e.b.l_2;
import e.b.t0;
import e.b.y0;
import e.c.b.c_2;

import h.b.z0.p;
import h.c.e.e.b;
import h.l.a.b.g0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The view containing all the widgets to create or edit an event.
 */
public class EditEventView implements View.OnClickListener, DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, RecurrencePickerDialog.OnRecurrenceSetListener, h.c.g.f_2.a,
        PermissionListener, ComposeAttachmentBottomSheet.Listener, AttachmentsView.Callback,
        AttachmentSelectionFragment.Listener, EventDetailsProvider {

    /**
     * Request code for the system content chooser opened in startAttachmentPicker. It has the same
     * value as REQUEST_ADD_ATTACHMENT, so handleActivityResult handles its results in the
     * REQUEST_ADD_ATTACHMENT case.
     */
    private static final int REQUEST_GET_CONTENT = 1;
    /**
     * Request code for the file manager picker. getAttachmentListener also reuses it, sending a
     * chosen file entity through handleActivityResult as if it were a file manager result.
     */
    public static final int REQUEST_FILE_MANAGER = 3;
    /**
     * MIME filter passed on every attachment picker launch from this class; it accepts any type.
     */
    private static final String ATTACHMENT_MIME_TYPE = "*/*";
    private static final int REQUEST_ADD_ATTACHMENT = 1;
    /**
     * modifyWhich value for which setModifyWhich empties the attachments view before the
     * visibility pass.
     */
    private static final int MODIFY_ALL_FOLLOWING = 2;
    private static final String LOG_TAG = "EditEvent";
    /**
     * Appended after each piece of text that appendAccessibleText collects, so the spoken summary
     * reads as separate sentences.
     */
    private static final String SENTENCE_SEPARATOR = ". ";
    /**
     * Fragment tags for the pickers. The constructor looks them up to dismiss or re-hook pickers
     * that survived recreation, and each show call reuses its tag so a lookup finds the live
     * instance.
     */
    private static final String DATE_PICKER_DIALOG_TAG = "datePickerDialogFragment";
    private static final String TIME_PICKER_DIALOG_TAG = "timePickerDialogFragment";
    private static final String TIME_ZONE_PICKER_DIALOG_TAG = "timeZonePickerDialogFragment";
    private static final String RECURRENCE_PICKER_DIALOG_TAG = "recurrencePickerDialogFragment";
    private static final String EDIT_EVENT_VIEW_NAME = "Edit_Event_View";
    @y0
    public static final String MEETING_CREATE_FAILED_TAG = "MeetingCreateFailed";
    @y0
    public static final String SWITCHING_ACCOUNTS_DIALOG_TAG = "SwitchingAccountsDisabledDialog";
    @y0
    public static final String SEPARATOR = " ; ";
    /**
     * Account types for which setColorPaletteVisible may show the event color row;
     * isNonGoogleCalendar tests eventModel.accountType against this list.
     */
    private static final List<String> GOOGLE_ACCOUNT_TYPES = Collections.singletonList("com.google");
    /**
     * Permission set passed by requestPermissions; the outcome arrives in
     * onRequestPermissionsResult.
     */
    private static final String[] REQUIRED_PERMISSIONS = Permissions.getCalendarPermissions();

    /**
     * Default reminder minutes parsed from preferences in bindModel. The value -1 makes
     * rebuildReminders use a 10-minute reminder for new rows instead.
     */
    private int defaultReminderMinutes;
    private h.c.g.g_2 timeZoneFormatter;
    /**
     * Working recurrence rule, kept apart from eventModel.rrule until saveFormToModel copies it.
     * Null or empty means the event does not repeat, which updateRecurrenceText and bindModel both
     * check.
     */
    private String rrule;
    private AnalyticsContext analyticsContextProvider;
    private EventHelper eventHelper;
    /**
     * Each dialog is kept in its own field so onClick(DialogInterface, int) and onDialogCancelled
     * can tell them apart by identity, and so dismissDialogs can close whichever is still open.
     */
    private c_2 removeAttendeesDialog;
    private c_2 turnOffAllDayDialog;
    private c_2 allDayMeetingsDialog;
    private c_2 allDayStateDialog;
    private c_2 availabilityErrorDialog;
    private c_2 attachmentsNotAllowedDialog;
    /**
     * Rebuilt whenever setupReminders runs with alarms; it keeps each reminder spinner's content
     * description in step with the label at the selected position.
     */
    private AdapterView.OnItemSelectedListener reminderSpinnerListener;
    public EditEventFragment.SaveEventListener saveEventListener;
    /**
     * onCancel clears this together with savePending, and setCalendars cancels it when a save is
     * pending.
     */
    private ProgressDialog progressDialog;
    private c_2 noCalendarsDialog;
    private c_2 presenceDialog;
    private c_2 calendarChooserDialog;
    @y0
    public CalendarEventModel eventModel;
    @j0
    @y0
    public List<com.jalvidor.calendar.Calendar> calendarList;
    @y0
    public DescriptionView descriptionView;
    // Set when only the essential rows of the form should stay visible
    public boolean showEssentialRowsOnly;
    /**
     * Time picker reused for the start time. TimeClickListener.prepareTimePicker keeps it when its
     * type fits the current layout and replaces it otherwise.
     */
    private e.t.b.c_2 startTimeDialog;
    // Whether or not meeting is earlier than usual for last meeting of the day.
    @y0
    public boolean isEndEarly;
    /**
     * Time picker reused for the end time, kept and replaced by the same rules as startTimeDialog.
     */
    private e.t.b.c_2 endTimeDialog;
    // The current duration of the potential event
    @y0
    public int currentDuration;
    /**
     * Parallel lists: entry i of each values list belongs with entry i of its labels list.
     * setupReminders and loadAvailabilityLists rebuild them from resources on every call, and
     * reduceToAllowedValues shrinks a values list together with the labels list passed with it.
     */
    private List<Integer> reminderMinutesValues;
    private List<String> reminderMinutesLabels;
    private List<Integer> reminderMethodValues;
    private List<String> reminderMethodLabels;
    private List<Integer> availabilityValues;
    private List<String> availabilityLabels;
    // the availability names to display in the presence dialog
    private List<String> presenceLabels;
    /**
     * Widgets that updateVisibility enables or disables as a group, depending on whether the event
     * can be edited.
     */
    private final List<View> hiddenRowsWhenNoEvent = new ArrayList<>();
    /**
     * Rows held back behind the collapsed extra line; hideRowsAfterClick makes each of them
     * visible. updateAllDayState adds or removes the time zone row here as the all-day state
     * changes.
     */
    private final List<View> rowsToRestore = new ArrayList<>();
    private final int unsetDuration = -10;
    // The duration of the previous event. A value of -10 means that this is an unassigned value.
    @y0
    public int previousDuration = -10;
    /**
     * Pixel width that setDialogWidth forces on dialogs in tablet layouts. It stays -1 otherwise,
     * and setDialogWidth then makes no change.
     */
    private int dialogWidth = -1;
    /**
     * When true, setCalendars finishes the save as soon as calendars arrive; onCancel resets it.
     */
    private boolean savePending = false;
    /**
     * All-day state as last applied by updateAllDayState. It is compared with the new state so the
     * end day is moved only on the transition into or out of all-day.
     */
    private boolean allDayChecked = false;
    /**
     * Which part of a recurring event is being edited, set through setModifyWhich. The value 0
     * makes updateVisibility use its read-only layout; 1 saves without a rule and blocks removing
     * saved attachments.
     */
    private int modifyWhich = 0;
    /**
     * Parsed form of rrule. bindModel makes startTime its start date when the rule has none, so
     * later in-place edits to startTime are seen through it.
     */
    private final EventRecurrence recurrence = new EventRecurrence();
    /**
     * One LinearLayout per reminder row on screen. Its size drives the container visibility and
     * the add button, and saveFormToModel turns these rows back into reminders.
     */
    private final List<LinearLayout> reminderRows = new ArrayList<>(0);
    /**
     * Cleared at the start of each setupReminders pass for an event with alarms, so switching
     * calendars does not pile up entries from earlier passes.
     */
    private final List<CalendarEventModel.ReminderEntry> unsupportedReminders = new ArrayList<>();
    private PermissionRequester permissionRequester;
    @y0
    public final FragmentActivity activity;
    /**
     * Hosting fragment. Its fragment manager holds the attachment selection fragment, the
     * attachment pickers are launched through it, and its eventInfo feeds setupEndEarly.
     */
    private final EditEventFragment fragment;
    @y0
    public final View rootView;
    /**
     * Before each run call it is given a numeric done code through setDoneCode;
     * onRequestPermissionsResult checks it for null before using it.
     */
    private final EventHelper.DoneCallback doneCallback;
    private final InviteeClickListener inviteeClickListener;
    @y0
    public SchedulerClickListener schedulerClickListener;
    // rows that stay visible when only essential rows are shown
    private final List<Integer> visibleRowIds;
    private final TextView loadingMessage;
    @y0
    public final ScrollView scrollView;
    public final View bottomBar;
    private final View customToolbar;
    private final TextView calendarNameView;
    private final TextView calendarAccountView;
    @y0
    public final TextView titleView;
    @y0
    public final TextView availabilityView;
    private final SwitchCompat visibilitySwitch;
    @y0
    public final AutoCompleteTextView locationView;
    // This view is used to prevent soft keyboard from popping up initially.
    private final ImageView attachmentFocusConsumer;
    private final TextView attachmentsHeader;
    private final View attachmentsRow;
    private final View attachmentsList;
    private final View attachmentListDivider;
    @y0
    public final AttachmentsView attachmentsView;
    @y0
    public final TextView visualSchedulerTextView;
    public final View visualSchedulerRow;
    @y0
    public final TextView startDateView;
    @y0
    public final TextView endDateView;
    @y0
    public final AccessibilityTextView timezoneView;
    @y0
    public final TextView startTimeView;
    @y0
    public final TextView endTimeView;
    public final SwitchCompat endEarlySwitch;
    private final TextView endEarlyView;
    private final View timezoneButtonRow;
    private final View eventColorRow;
    private final TextView eventColorLabel;
    private final ImageView eventColorView;
    @y0
    public final SwitchCompat allDaySwitch;
    @y0
    public final TextView rruleView;
    @y0
    public final View ruleRow;
    // The button in the "bottom bar" used to complete editing.
    public final Button actionButton;
    private final View addAttendeesRow;
    @y0
    public final AllDayController allDayController;
    @y0
    public final View calendarRow;
    private final View remindersRow;
    private final View whereRow;
    private final View descriptionRow;
    // The row representing the extra line of options to change timezone and rrule
    @y0
    public final View extraLine;
    /**
     * Set to false in the constructor and never changed in this class; while it is false,
     * updateAllDayState may preselect an availability for new events.
     */
    private final boolean hideAvailability;
    /**
     * Index of the chosen availability, -1 until bindModel picks one. The presence dialog sets it
     * to the tapped position, and saveFormToModel reads availabilityValues at this index.
     */
    private int selectedAvailabilityIndex;
    private final LinearLayout reminderContainer;
    /**
     * The same object as attendeeView, kept under its concrete type.
     */
    private final AttendeeAvailabilityView attendeeContainer;
    @y0
    public final AttendeeView attendeeView;
    /**
     * Zone id used to format every date and time label and to convert startTime and endTime.
     * bindModel takes it from the model, the zone picker changes it, and saveFormToModel sets it
     * to UTC for all-day events.
     */
    @y0
    public String timeZone;
    /**
     * Resource flag; when it is false, bindModel makes a tap on the all-day label flip the switch.
     */
    public final boolean tabletConfig;
    /**
     * Start and end of the event being edited. Pickers, all-day changes and saveFormToModel change
     * these two objects in place rather than replacing them, so listeners holding them always see
     * current values.
     */
    @y0
    public final Time startTime;
    @y0
    public final Time endTime;
    /**
     * Which time field opened the last time picker. reattachTimePicker uses it to anchor a
     * restored picker's listener on the right view.
     */
    public boolean timeSelectedWasStartTime;
    private b datePickerDialog;
    /**
     * Which date field opened the last date picker. The constructor uses it to give a restored
     * date picker a listener for the right view.
     */
    public boolean dateSelectedWasStartDate;
    @y0
    public EmailConnectivityManager emailConnectivityManager;
    // The number of lines to show for online meeting text details when collapsed.
    @y0
    public final int collapsedOnlineMeetingLines;
    /**
     * Attached to the activity and root view in the constructor, given eventModel after binding
     * and after calendar display changes, and released at the end of saveFormToModel.
     */
    public EventDetailsPresenter detailsPresenter;

    /**
     * Creates a new view containing the components to add or edit an event.
     *
     * @param permissionRequester Provides functionality to request permissions
     * @param root The root view
     * @param fragment The containing fragment
     * @param inviteeClickListener Listens to click events on invitees
     * @param schedulerClickListener Listens to click events on the scheduler
     * @param doneCallback The done callback
     * @param timeSelectedWasStartTime Whether or not the previously selected time was a start time
     * @param dateSelectedWasStartDate Whether or not the previously selected date was a start date
     */
    public EditEventView(
            @e.b.i0 PermissionRequester permissionRequester, @e.b.i0 final View root,
            @e.b.i0 EditEventFragment fragment,
            @o.b.g_2 InviteeClickListener inviteeClickListener,
            @e.b.i0 SchedulerClickListener schedulerClickListener,
            @j0 final EventHelper.DoneCallback doneCallback,
            boolean timeSelectedWasStartTime,
            boolean dateSelectedWasStartDate) {
        // Every constructor argument is stored before any widget lookup, because bindModel(null)
        // and the picker re-hooking below run inside this constructor.
        this.permissionRequester = permissionRequester;
        activity = permissionRequester.getActivity();
        this.fragment = fragment;
        rootView = root;
        this.doneCallback = doneCallback;
        this.inviteeClickListener = inviteeClickListener;
        this.schedulerClickListener = schedulerClickListener;

        // An attachment selection fragment restored under the tag that onEditAttachments uses
        // would otherwise report to nobody, so it is pointed at this view.
        AttachmentSelectionFragment attachmentFragment =
                (AttachmentSelectionFragment) fragment.getFragmentManager().findFragmentByTag("AttEditFragTag");
        if (attachmentFragment != null) {
            attachmentFragment.setListener(this);
        }

        // On tablet layouts dialogs get a fixed width, and the pickers restored below are
        // dismissed instead of being re-hooked.
        boolean isTablet = com.jalvidor.calendar.CalendarUtils.isTabletLayout(activity);
        if (isTablet) {
            dialogWidth = activity.getResources().getDimensionPixelSize(R.dimen.event_info_dialog_width);
        }

        // Used to hide fields not essential when showing only the essential rows
        visibleRowIds = Arrays.asList(R.id.title_row, R.id.title_row_divider, R.id.calendar_group,
                R.id.calendar_group_divider, R.id.when_row, R.id.timezone_button_row,
                R.id.time_zone_divider, R.id.where_row, R.id.where_row_divider);

        loadingMessage = (TextView) rootView.findViewById(R.id.loading_message);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        customToolbar = rootView.findViewById(R.id.custom_toolbar);
        calendarNameView = (TextView) rootView.findViewById(R.id.calendar_textview);
        calendarAccountView = (TextView) rootView.findViewById(R.id.calendar_textview_secondary);

        titleView = (TextView) rootView.findViewById(butterknife.R.id.title);
        availabilityView = (TextView) rootView.findViewById(R.id.availability);
        visibilitySwitch = (SwitchCompat) rootView.findViewById(R.id.visibility_switch);

        locationView = (AutoCompleteTextView) rootView.findViewById(R.id.location);
        attachmentFocusConsumer = (ImageView) rootView.findViewById(
                R.id.attachment_focus_consumer);
        attachmentsHeader = (TextView) rootView.findViewById(R.id.attachments_text_header);
        attachmentsRow = rootView.findViewById(R.id.attachments_row);
        attachmentsList = rootView.findViewById(R.id.attachments_list);
        attachmentListDivider = rootView.findViewById(R.id.attachment_list_divider);
        attachmentsView = (AttachmentsView) rootView.findViewById(R.id.attachments);

        visualSchedulerTextView = (TextView) rootView.findViewById(R.id.visual_scheduler_text_view);
        visualSchedulerRow = rootView.findViewById(R.id.visual_scheduler_row);
        startDateView = (TextView) rootView.findViewById(R.id.start_date);
        endDateView = (TextView) rootView.findViewById(R.id.end_date);
        timezoneView = (AccessibilityTextView) rootView.findViewById(R.id.timezone_textView);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);

        endEarlySwitch = (SwitchCompat) rootView.findViewById(R.id.end_meetings_early_switch);
        endEarlyView = (TextView) rootView.findViewById(R.id.end_meetings_early);
        timezoneView.setOnClickListener(view -> onTimeZoneClicked(view));
        timezoneButtonRow = rootView.findViewById(R.id.timezone_button_row);
        eventColorRow = rootView.findViewById(R.id.event_color_row);
        eventColorLabel = (TextView) rootView.findViewById(R.id.event_color_label);
        eventColorView = (ImageView) rootView.findViewById(R.id.event_color);

        allDaySwitch = (SwitchCompat) rootView.findViewById(R.id.is_all_day);

        rruleView = (TextView) rootView.findViewById(R.id.rrule);

        ruleRow = rootView.findViewById(R.id.rule_row);

        actionButton = (Button) rootView.findViewById(R.id.action_button);
        addAttendeesRow = rootView.findViewById(R.id.add_attendees_row);
        // Wraps the all-day row. updateAllDayEnabled and setAllDayEnabled drive its enabled state,
        // separately from the switch's checked state.
        allDayController = new AllDayController(rootView.findViewById(R.id.all_day_row), true);

        calendarRow = rootView.findViewById(R.id.calendar_group);

        remindersRow = rootView.findViewById(R.id.reminders_row);
        whereRow = rootView.findViewById(R.id.where_row);
        descriptionRow = rootView.findViewById(R.id.description_row);

        extraLine = rootView.findViewById(R.id.extra_line);

        // Save the original backgrounds of the EditText fields.
        titleView.setTag(titleView.getBackground());
        locationView.setTag(locationView.getBackground());

        // Location suggestions are supplied by a recipient adapter.
        locationView.setAdapter(new RecipientAdapter(activity));

        // The Done action on the keyboard closes the suggestion dropdown.
        locationView.setOnEditorActionListener((view, i, keyEvent) -> onLocationEditorAction(view, i, keyEvent));

        hideAvailability = false;
        selectedAvailabilityIndex = -1;

        availabilityView.setOnClickListener(view -> showPresenceDialog(view));

        attachmentsHeader.setOnClickListener(view -> onAttachmentHeaderClicked(view));

        attachmentsView.setAttachmentCallback(this);

        // Initialize lists that will be disabled when there is no event loaded.
        hiddenRowsWhenNoEvent.add(titleView);
        hiddenRowsWhenNoEvent.add(locationView);

        reminderContainer = (LinearLayout) rootView.findViewById(R.id.reminder_items_container);

        attendeeContainer = (AttendeeAvailabilityView) rootView.findViewById(R.id.attendee_container);

        attendeeView = attendeeContainer;
        // Hands the attendee view the add-attendees row. No empty-state row is supplied, because
        // getEmptyRow returns null.
        attendeeView.setAttendeeViewListener(new AttendeeViewListener() {
            @Override
            @e.b.i0
            public View getAddRow() {
                return addAttendeesRow;
            }

            @Override
            @j0
            public View getEmptyRow() {
                return null;
            }
        });

        ((LinearLayout) attendeeView).setOnClickListener(v -> onAttendeeRowClicked(v));

        // Starts from the zone that CalendarUtils.getTimeZone gives; bindModel replaces it with
        // the model's zone.
        timeZone = com.jalvidor.calendar.CalendarUtils.getTimeZone(activity, null);

        tabletConfig = activity.getResources().getBoolean(R.bool.tablet_config);

        // Both Time objects exist before bindModel(null), so every later date and time step has
        // objects to change.
        startTime = new Time(timeZone);
        endTime = new Time(timeZone);

        // With a null model this only shows the loading message and hides the scroll view, toolbar
        // and bottom bar.
        bindModel(null);

        FragmentManager fm = activity.getSupportFragmentManager();

        // Recurrence picker restored after recreation: on tablets it is dismissed, otherwise this
        // view becomes its listener again so a rule chosen in it still arrives.
        RecurrencePickerDialog rpd = (RecurrencePickerDialog) fm.findFragmentByTag(RECURRENCE_PICKER_DIALOG_TAG);
        if (rpd != null) {
            if (isTablet) {
                rpd.dismiss();
            } else {
                rpd.setOnRecurrenceSetListener(this);
            }
        }

        // Time zone picker restored after recreation is handled the same way: dismissed on
        // tablets, otherwise given this view as its listener so the y callback reaches
        // setTimeZone.
        h.c.g.f_2 tzpd = (h.c.g.f_2) fm.findFragmentByTag(TIME_ZONE_PICKER_DIALOG_TAG);
        if (tzpd != null) {
            if (isTablet) {
                tzpd.dismiss();
            } else {
                tzpd.j3(this);
            }
        }

        // Set before reattachTimePicker, which reads it to choose the anchor view for the restored
        // picker's listener.
        this.timeSelectedWasStartTime = timeSelectedWasStartTime;
        reattachTimePicker(isTablet, fm);

        datePickerDialog = (b) fm.findFragmentByTag(DATE_PICKER_DIALOG_TAG);
        if (datePickerDialog != null) {
            if (isTablet) {
                datePickerDialog.dismiss();
            } else {
                // The restored date picker gets a DateSetListener for the date field it was opened
                // from, so a pick still updates the start or the end.
                this.dateSelectedWasStartDate = dateSelectedWasStartDate;
                TextView dateView;
                if (dateSelectedWasStartDate) {
                    dateView = startDateView;
                } else {
                    dateView = endDateView;
                }
                datePickerDialog.u3(new DateSetListener(dateView));
            }
        }

        // Created with the application context and tagged with this class's simple name.
        emailConnectivityManager = new EmailConnectivityManager(activity.getApplicationContext(),
                EditEventView.class.getSimpleName());
        collapsedOnlineMeetingLines = activity.getResources().getInteger(
                R.integer.collapsed_online_meeting_info_lines_to_show);
        // The visual scheduler row starts hidden when its feature flag is off;
        // updateVisualScheduler checks the flag again each time it runs.
        if (!AppComponent.getComponent().getFeatureFlags().isEnabled("enable_visual_scheduler")) {
            visualSchedulerRow.setVisibility(View.GONE);
        }

        // This view is the presenter's EventDetailsProvider, so the presenter reads getEvent,
        // getStartMillis, getEndMillis and the other provider methods back from here.
        detailsPresenter = new DefaultEventDetailsPresenter();
        detailsPresenter.attach(activity, rootView, this);
    }

    /**
     * Returns false so the keyboard action's default handling still runs after the dropdown
     * closes.
     */
    private boolean onLocationEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            locationView.dismissDropDown();
        }
        return false;
    }

    /**
     * Does nothing until loadAvailabilityLists has filled presenceLabels. The adapter marks the
     * current selection, and the tapped position comes back through onClick(DialogInterface, int),
     * which stores it as selectedAvailabilityIndex.
     */
    private void showPresenceDialog(View view) {
        if (presenceLabels != null) {
            final PresenceAdapter adapter = new PresenceAdapter(activity, presenceLabels, selectedAvailabilityIndex);
            presenceDialog = setDialogPadding(
                    new c_2.a(activity).J(R.string.presence_label).c(adapter, this).a());
            setDialogWidth(presenceDialog);
            presenceDialog.show();
        }
    }

    /**
     * Useful when hiding the keyboard.
     */
    private void focusAttachmentConsumer() {
        if (attachmentFocusConsumer != null) {
            attachmentFocusConsumer.requestFocus();
        }
    }

    private void onAttachmentHeaderClicked(View attachmentHeader) {
        onAddAttachmentClick();
    }

    /**
     * A tap on the attendee row runs the same duration check and routing as validateAndSave.
     */
    private void onAttendeeRowClicked(View v) {
        validateAndSave();
    }

    /**
     * Called after bindModel and after each updateCalendarDisplay, so the presenter sees the model
     * once a calendar change has been applied.
     */
    private void updateDetails() {
        detailsPresenter.update(eventModel);
    }

    /**
     * Multi-select results arrive as ClipData with one URI per item, and getData is then ignored;
     * a single pick arrives in getData. A null intent adds nothing.
     */
    private void handleAttachmentIntent(@j0 Intent data) {
        if (data == null) {
            return;
        }
        final ClipData clipData = data.getClipData();
        if (clipData != null) {
            int clipCount = clipData.getItemCount();
            for (int i = 0; i < clipCount; i++) {
                addAttachment(clipData.getItemAt(i).getUri());
            }
            return;
        }
        addAttachment(data.getData());
    }

    /**
     * Null URIs are ignored. The attachment is created and shown at once; when its size is 0,
     * getFileSize is handed to the task queue, and the onSuccess callback stores a non-null size
     * only while the activity is not destroyed. A failure in createAttachment is logged and shown
     * as a toast whose message gets Integer.MAX_VALUE bytes, formatted, as its argument.
     */
    private void addAttachment(@j0 final Uri contentUri) {
        if (contentUri == null) {
            return;
        }
        try {
            final Attachment attachment = attachmentsView.createAttachment(contentUri);
            if (attachment.size == 0) {
                getAppComponent()
                        .getTaskQueue()
                        .f(0, () -> getFileSize(contentUri))
                        .g(new p<Integer>() {
                            @Override
                            public void onSuccess(Integer fileSize) {
                                if (!activity.isDestroyed() && fileSize != null) {
                                    setAttachmentSize(attachment, fileSize);
                                }
                            }

                            @Override
                            public void onFailure(Exception ex) {
                                com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "Failure obtaining file size");
                            }
                        });
            }
            attachToView(attachment);
        } catch (AttachmentsView.AttachmentFailureException e) {
            com.jalvidor.common.logging.LogUtils.e(LOG_TAG, e, "Error adding attachment");
            showToast(activity.getResources().getString(e.getMessageRes(),
                    StorageFormatter.formatSize(activity.getApplicationContext(), 2147483647L)));
        }
    }

    private void onAttachmentLoaded(final Attachment attachment) {
        attachToView(attachment);
    }

    /**
     * Changes the zone without changing the wall-clock fields: each Time keeps its day, hour and
     * minute, and normalize works out the instant in the new zone. The zone label is then
     * formatted for the new start instant.
     */
    private void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
        startTime.timezone = timeZone;
        long startMillis = startTime.normalize(true);
        endTime.timezone = this.timeZone;
        endTime.normalize(true);
        updateTimeZoneLabel(startMillis);
    }

    private void attachToView(@e.b.i0 final Attachment attachment) {
        attachmentsView.addAttachment(attachment);
    }

    /**
     * modifyWhich 0, or a model that cannot be modified, selects the read-only layout; any other
     * value shows the editable rows. The all-day, attendee and all-day-enabled passes at the end
     * run in both cases, and hideNonEssentialRows runs last so it overrides the visibility set
     * above.
     */
    private void updateVisibility(final int modifyWhich) {
        // Set the visibility of views based on what kind of event we are editing.
        if (modifyWhich != 0 && EventHelper.canModifyEvent(eventModel)) {
            for (View v : hiddenRowsWhenNoEvent) {
                v.setEnabled(true);
            }
            rootView.findViewById(R.id.when_row).setVisibility(View.VISIBLE);

            // Show repeat UI unless this is an exception event.
            if (eventModel.originalSyncId == null) {
                // A new event, with no uri, keeps the repeat row queued behind the extra line
                // instead of showing it now.
                if (eventModel.uri == null) {
                    rowsToRestore.add(ruleRow);
                } else {
                    ruleRow.setVisibility(View.VISIBLE);
                    EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.VISIBLE);
                }
            } else {
                ruleRow.setVisibility(View.GONE);
                EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.GONE);
            }
            remindersRow.setVisibility(View.VISIBLE);
            EventLayoutHelper.setVisibility(rootView, R.id.reminder_divider, View.VISIBLE);

            whereRow.setVisibility(View.VISIBLE);
            EventLayoutHelper.setVisibility(rootView, R.id.where_row_divider, View.VISIBLE);

            descriptionRow.setVisibility(View.VISIBLE);
            EventLayoutHelper.setVisibility(rootView, R.id.description_divider, View.VISIBLE);
        } else {
            rootView.findViewById(R.id.when_row).setVisibility(View.GONE);
            for (View v : hiddenRowsWhenNoEvent) {
                v.setEnabled(false);
            }
            ruleRow.setVisibility(View.GONE);
            EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.GONE);

            // Reminders can still be added to an event that cannot otherwise be changed when
            // EventHelper.canAddReminders allows it.
            if (EventHelper.canAddReminders(eventModel)) {
                remindersRow.setVisibility(View.VISIBLE);
                EventLayoutHelper.setVisibility(rootView, R.id.reminder_divider, View.VISIBLE);
            } else {
                remindersRow.setVisibility(View.GONE);
                EventLayoutHelper.setVisibility(rootView, R.id.reminder_divider, View.GONE);
            }

            // In the read-only layout the location and description rows are hidden only when
            // empty, so existing text stays visible.
            if (TextUtils.isEmpty(locationView.getText())) {
                whereRow.setVisibility(View.GONE);
                EventLayoutHelper.setVisibility(rootView, R.id.where_row_divider, View.GONE);
            }

            if (TextUtils.isEmpty(descriptionView.getText())) {
                descriptionRow.setVisibility(View.GONE);
                EventLayoutHelper.setVisibility(rootView, R.id.description_divider, View.GONE);
            }
        }
        updateAllDayState(allDaySwitch.isChecked());
        setAttendeeDisplay(eventModel.isLotus);
        updateAllDayEnabled();
        hideNonEssentialRows();
    }

    private void releaseDetails() {
        detailsPresenter.release();
    }

    private void onReminderAddClicked(View v) {
        rebuildReminders();
    }

    /**
     * Adds one reminder row preset to defaultReminderMinutes, or to 10 minutes when the default is
     * -1, passing eventModel.maxReminders to addReminder. The container and the add button are
     * then refreshed from the new row count.
     */
    private void rebuildReminders() {
        if (defaultReminderMinutes == -1) {
            EventLayoutHelper.addReminder(activity, scrollView, this, reminderRows,
                    reminderMinutesValues, reminderMinutesLabels, reminderMethodValues,
                    reminderMethodLabels, CalendarEventModel.ReminderEntry.valueOf(10),
                    eventModel.maxReminders, null);
        } else {
            EventLayoutHelper.addReminder(activity, scrollView, this, reminderRows,
                    reminderMinutesValues, reminderMinutesLabels, reminderMethodValues,
                    reminderMethodLabels, CalendarEventModel.ReminderEntry.valueOf(defaultReminderMinutes),
                    eventModel.maxReminders, null);
        }
        updateReminderVisibility(reminderRows.size());
        EventLayoutHelper.updateAddReminderButton(rootView, reminderRows, eventModel.maxReminders);
    }

    /**
     * Pads the left, right and bottom of the dialog's ListView from dimension resources and keeps
     * the existing top padding. It returns its argument, so it can wrap a build call, and a null
     * dialog passes through unchanged.
     */
    private c_2 setDialogPadding(c_2 dialog) {
        if (dialog != null) {
            final ListView list = dialog.g();
            final int bottom = activity.getResources().getDimensionPixelSize(R.dimen.dialog_bottom_padding);
            final int side = activity.getResources().getDimensionPixelSize(R.dimen.dialog_side_padding);
            list.setPadding(side, list.getPaddingTop(), side, bottom);
        }
        return dialog;
    }

    /**
     * Flipping the switch runs onAllDayChanged through the checked listener set in bindModel.
     */
    private void toggleAllDay(View view) {
        allDaySwitch.setChecked(!allDaySwitch.isChecked());
    }

    /**
     * Compares calendar fields in the device default zone, not in timeZone. For example 23:00 to
     * 00:30 the next day counts as two days, and updateVisualScheduler then hides the scheduler
     * row.
     */
    private boolean isSameDay() {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(getStartMillis());

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(getEndMillis());

        return startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) &&
                startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH) &&
                startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH);
    }

    private void onEndEarlyChanged(final SharedPreferences prefs, CompoundButton buttonView,
                                   boolean isChecked) {
        onEndEarlyCheckedChange(prefs, buttonView, isChecked);
    }

    /**
     * Empties the container views and the tracking list together, so reminderRows never refers to
     * rows that are off screen.
     */
    private void clearReminders() {
        reminderContainer.removeAllViews();
        reminderRows.clear();
    }

    /**
     * The built dialog is kept so onClick closes it on the positive button and dismissDialogs can
     * close it on teardown.
     */
    private void showAttachmentsNotAllowedDialog() {
        c_2.a builder = new c_2.a(activity);
        builder.m(R.string.delete_existing_attachments_not_allowed).B(R.string.ok, this).d(false);
        attachmentsNotAllowedDialog = builder.O();
    }

    /**
     * Centered horizontally and placed at a fixed vertical offset from a dimension resource.
     */
    private void showToast(@e.b.i0 String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,
                activity.getResources().getDimensionPixelSize(R.dimen.attachment_toast_yoffset));
        toast.show();
    }

    /**
     * Also true while no model is bound, so setColorPaletteVisible keeps the color row hidden
     * until an event is loaded.
     */
    private boolean isNonGoogleCalendar() {
        return eventModel == null || !GOOGLE_ACCOUNT_TYPES.contains(eventModel.accountType);
    }

    private void onAttendeesConfirmed(DialogInterface dialog, int which) {
        showAttendeesFragment();
    }

    /**
     * The file manager branch starts the intent that g0.f builds from the activity, with
     * REQUEST_FILE_MANAGER. The other branch starts a chooser over ACTION_GET_CONTENT for openable
     * items of the given type, with multiple selection allowed, under REQUEST_GET_CONTENT. Both
     * start through the fragment, so results go to the fragment's onActivityResult.
     */
    @SuppressLint("NewApi")
    private void startAttachmentPicker(@e.b.i0 String mimeType, boolean showFileManager) {
        if (showFileManager) {
            fragment.startActivityForResult(g0.f(activity), REQUEST_FILE_MANAGER);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType(mimeType);
            fragment.startActivityForResult(
                    Intent.createChooser(intent, activity.getText(R.string.select_attachment_type)),
                    REQUEST_GET_CONTENT);
        }
    }

    private void onSaveWithoutAttendeesConfirmed(DialogInterface dialog, int which) {
        showInviteeScreen();
    }

    /**
     * A picker already under the tag is dismissed first, so only one is live. The new one gets the
     * start instant and the current zone as arguments and reports back through y, which calls
     * setTimeZone.
     */
    private void showTimeZonePicker() {
        Bundle args = new Bundle(2);
        args.putLong("bundle_event_start_time", startTime.toMillis(false));
        args.putString("bundle_event_time_zone", timeZone);

        FragmentManager fm = activity.getSupportFragmentManager();

        h.c.g.f_2 tzpd = (h.c.g.f_2) fm.findFragmentByTag(TIME_ZONE_PICKER_DIALOG_TAG);
        if (tzpd != null) {
            tzpd.dismiss();
        }
        tzpd = new h.c.g.f_2();
        tzpd.setArguments(args);
        tzpd.j3(this);
        tzpd.show(fm, TIME_ZONE_PICKER_DIALOG_TAG);
    }

    /**
     * Reveals every row queued in rowsToRestore and hides the extra line and the when divider. The
     * time zone divider is shown only for timed events, because updateAllDayState hides the time
     * zone row for all-day ones.
     */
    private void hideRowsAfterClick() {
        for (View view : rowsToRestore) {
            view.setVisibility(View.VISIBLE);
        }
        if (!allDayChecked) {
            EventLayoutHelper.setVisibility(rootView, R.id.time_zone_divider, View.VISIBLE);
        }
        EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.VISIBLE);
        EventLayoutHelper.setVisibility(rootView, R.id.when_divider, View.GONE);
        extraLine.setVisibility(View.GONE);
    }

    /**
     * Returns a mutable ArrayList, because reduceToAllowedValues and addMinutesToList change these
     * lists after loading.
     */
    private static ArrayList<Integer> makeIntegerList(@e.b.i0 final Resources res, @e.b.e_2 final int resourceId) {
        final int[] values = res.getIntArray(resourceId);
        final ArrayList<Integer> result = new ArrayList<>(values.length);
        for (int value : values) {
            result.add(value);
        }
        return result;
    }

    /**
     * Copied into a new ArrayList because the list from Arrays.asList has a fixed size and could
     * not shrink in reduceToAllowedValues or grow in addMinutesToList.
     */
    private static ArrayList<String> makeStringList(@e.b.i0 final Resources res,
                                                    @e.b.e_2 final int resourceId) {
        final String[] values = res.getStringArray(resourceId);
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Logs when a Calendar is selected from multiple calendars in edit event view.
     */
    private void trackCalendarSelection() {
        if (analyticsContextProvider != null) {
            analyticsContextProvider.trackScreen("Calendar Selection View");
        }
    }

    /**
     * Calendars with account type LOCAL hide the add-attendees row; saveFormToModel also clears
     * attendees for that account type.
     */
    private void updateCalendarDisplay(@e.b.i0 final com.jalvidor.calendar.Calendar calendar) {
        if (addAttendeesRow != null) {
            addAttendeesRow.setVisibility("LOCAL".equals(calendar.accountType) ? View.GONE : View.VISIBLE);
        }

        // toggle the calendar name and calendar account views to avoid redundant information
        if (calendarNameView != null && calendarAccountView != null) {
            calendarNameView.setText(calendar.displayName);
            calendarNameView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(calendar.ownerAccount)
                    && !TextUtils.equals(calendar.ownerAccount, calendar.displayName)) {
                calendarAccountView.setText(calendar.ownerAccount);
                calendarAccountView.setVisibility(View.VISIBLE);
            } else {
                calendarAccountView.setVisibility(View.GONE);
            }
        }
        updateDetails();
    }

    /**
     * Colors only the start date and start time, which are the fields moved back when a picked
     * value could not be normalized.
     */
    private void setErrorColors() {
        final int errorColor = e.l.d.d_2.f(activity, R.color.statusNegative);
        startDateView.setTextColor(errorColor);
        startTimeView.setTextColor(errorColor);
    }

    /**
     * Acts only when showEssentialRowsOnly is set. Every direct child of the edit table whose id
     * is not in visibleRowIds is hidden by id, and the all-day row and extra line are hidden too,
     * even though the when row stays.
     */
    private void hideNonEssentialRows() {
        if (showEssentialRowsOnly) {
            final TableLayout tableLayout = (TableLayout) rootView.findViewById(R.id.edit_event_table);
            if (tableLayout != null) {
                for (int i = 0; i < tableLayout.getChildCount(); i++) {
                    final View v = tableLayout.getChildAt(i);
                    if (!visibleRowIds.contains(v.getId())) {
                        EventLayoutHelper.setVisibility(rootView, v.getId(), View.GONE);
                    }
                }
            }
            EventLayoutHelper.setVisibility(rootView, R.id.all_day_row, View.GONE);
            extraLine.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the time one hour earlier and normalizes again, returning the new instant. The pickers
     * call it when normalize returned -1 for the picked start.
     */
    private long shiftHourBackward(@e.b.i0 final Time time) {
        time.hour--;
        return time.normalize(false);
    }

    /**
     * Passes the account, owner account, current start and end, and the end-early state to the
     * invitee listener. Nothing happens when no listener was given.
     */
    private void showInviteeScreen() {
        if (inviteeClickListener != null) {
            boolean endEarly = endEarlySwitch.isChecked();
            inviteeClickListener.onInviteeClicked(eventModel.accountName, eventModel.ownerAccount,
                    getStartMillis(), getEndMillis(), endEarly);
        }
    }

    /**
     * The row, list and divider always share one visibility, and saveFormToModel reads attachments
     * back only while the list is visible.
     */
    private void setAttachmentsVisible(final boolean visible) {
        attachmentsRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        attachmentsList.setVisibility(visible ? View.VISIBLE : View.GONE);
        attachmentListDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The size is always stored, but the attachment view is refreshed only for a positive size.
     */
    private void setAttachmentSize(@e.b.i0 final Attachment attachment, final int fileSize) {
        attachment.size = fileSize;
        if (fileSize > 0) {
            attachmentsView.updateAttachment(attachment);
        }
    }

    /**
     * Rebinds the attendee view to the model while keeping the availability info the view already
     * holds.
     */
    private void setAttendeeModel(final CalendarEventModel model) {
        attendeeView.bind(model, attendeeView.getAvailabilityInfo());
    }

    /**
     * Returns the model's stored description when neither the editor nor the details presenter
     * reports a change, so an unedited description is saved exactly as loaded. Otherwise it reads
     * HTML or plain text to match the model's format.
     */
    @j0
    private String getDescriptionOrDefault() {
        if (!descriptionView.isModified() && !detailsPresenter.hasDescriptionChanges()) {
            return eventModel.description;
        }
        if (eventModel.isHtml()) {
            return descriptionView.getHtml();
        }
        return descriptionView.getText();
    }

    /**
     * Undoes what led to each confirmation. Cancelling the turn-off-all-day prompt restores the
     * attendees and re-enables all-day; cancelling the remove-attendees prompt disables all-day,
     * which unchecks the switch through setAllDayEnabled.
     */
    private void onDialogCancelled(@e.b.i0 c_2 dialog) {
        if (dialog == turnOffAllDayDialog) {
            attendeeView.restoreAttendees();
            setAllDayEnabled(true);
        } else if (dialog == removeAttendeesDialog) {
            setAllDayEnabled(false);
        }
    }

    // Restores start and end Date / Time fields to specified start and end time, and updates
    // accessibility labels accordingly
    private void restoreTimes(long originalStartTime, long originalEndTime) {
        setDateText(startDateView, originalStartTime, R.string.accessibility_pick_start_date);
        setDateText(endDateView, originalEndTime, R.string.accessibility_pick_end_date);

        setTimeText(startTimeView, originalStartTime, R.string.accessibility_pick_start_time);
        setTimeText(endTimeView, originalEndTime, R.string.accessibility_pick_end_time);

        // The Time objects are set from the same values used for the labels, so what is shown and
        // what is saved agree.
        startTime.set(originalStartTime);
        endTime.set(originalEndTime);
    }

    @e.b.i0
    private ApplicationComponent getAppComponent() {
        return AppComponent.getComponent();
    }

    /**
     * Focus moves to the consumer view first so the keyboard does not appear. The content bottom
     * sheet opens when g0.h() is true, otherwise the compose sheet when content is enabled,
     * otherwise the file manager picker directly.
     */
    private void onAddAttachmentClick() {
        focusAttachmentConsumer();
        if (g0.h()) {
            ContentAttachmentBottomSheet.newInstance(getAttachmentListener(), CursorUtils.isContentEnabled())
                    .show(activity.getSupportFragmentManager(), "ContentAddAttachmentBottomSheet");
        } else if (CursorUtils.isContentEnabled()) {
            final ComposeAttachmentBottomSheet sheet = ComposeAttachmentBottomSheet.newInstance();
            sheet.setListener(this);
            sheet.show(activity.getSupportFragmentManager(), "ComposeAddAttachmentBottomSheet");
        } else {
            openAttachmentPicker(true);
        }
    }

    /**
     * No rule shows the does-not-repeat text. A rule the formatter cannot describe shows the
     * custom label and disables the row, and a described rule stays enabled only if
     * RecurrencePickerDialog can handle it. Exception events are always disabled, and both click
     * listeners are set again on every call.
     */
    private void updateRecurrenceText() {
        Resources res = activity.getResources();
        boolean isEmpty = TextUtils.isEmpty(rrule);
        boolean enabled = true;
        String text;
        // Set the text based on whether or not we have a recurrence.
        if (!isEmpty) {
            text = EventRecurrenceFormatter.getRepeatString(activity, recurrence, true);
            if (text == null) {
                text = res.getString(R.string.custom);
                com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "Can't generate display string for %s", rrule);
                enabled = false;
            } else {
                enabled = RecurrencePickerDialog.canHandleRecurrenceRule(recurrence);
                if (!enabled) {
                    com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "UI can't handle %s", rrule);
                }
            }
        } else {
            text = res.getString(R.string.does_not_repeat);
        }
        rruleView.setText(text);
        rruleView.setContentDescription(text);

        // Exception events cannot change their recurrence
        enabled = eventModel.originalSyncId == null ? enabled : false;
        rruleView.setOnClickListener(this);
        visualSchedulerTextView.setOnClickListener(this);
        rruleView.setEnabled(enabled);
    }

    /**
     * No reminders hides the whole container, not just its rows.
     */
    private void updateReminderVisibility(final int numReminders) {
        if (numReminders == 0) {
            reminderContainer.setVisibility(View.GONE);
        } else {
            reminderContainer.setVisibility(View.VISIBLE);
        }
    }

    private View getTimeAnchorView() {
        if (timeSelectedWasStartTime) {
            return startTimeView;
        }
        return endTimeView;
    }

    private void updateVisibilityForMode() {
        // Returns early before a model is bound, because updateVisibility and the checks it calls
        // read eventModel.
        if (eventModel == null) {
            return;
        }

        if (EventHelper.canModifyEvent(eventModel)) {
            // What fields are visible depends on the modify event type
            updateVisibility(modifyWhich);
        } else {
            // If the selected calendar is non-editable then make everything disabled
            updateVisibility(0);
        }
    }

    /**
     * Labels are filled from the current start and end, then each field gets a listener bound to
     * startTime or endTime, so a picker opens on the values as they are when tapped.
     */
    private void setupDateTimeClickListeners() {
        long startMillis = startTime.toMillis(false);
        long endMillis = endTime.toMillis(false);
        setDateText(startDateView, startMillis, R.string.accessibility_pick_start_date);
        setDateText(endDateView, endMillis, R.string.accessibility_pick_end_date);
        setTimeText(startTimeView, startMillis, R.string.accessibility_pick_start_time);
        setTimeText(endTimeView, endMillis, R.string.accessibility_pick_end_time);
        startDateView.setOnClickListener(new DateClickListener(startTime));
        endDateView.setOnClickListener(new DateClickListener(endTime));
        startTimeView.setOnClickListener(new TimeClickListener(startTime));
        endTimeView.setOnClickListener(new TimeClickListener(endTime));
    }

    /**
     * Refreshes the calendar name rows, then sets the display color from the calendar's raw color.
     */
    private void applyCalendar(@e.b.i0 final com.jalvidor.calendar.Calendar calendar) {
        updateCalendarDisplay(calendar);
        setDisplayColor(calendar.color);
    }

    /**
     * Reads reminderMinutesLabels by position, so it relies on the spinner listing minutes in that
     * list's order. With nothing selected, the first label is used as the description.
     */
    private void createReminderSpinnerListener() {
        reminderSpinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.setContentDescription(reminderMinutesLabels.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.getSelectedView().setContentDescription(reminderMinutesLabels.get(0));
            }
        };
    }

    /**
     * availabilityLabels is copied before reduceToAllowedValues narrows availabilityValues and the
     * option labels to what the calendar allows, so it keeps every label; presenceLabels is copied
     * afterwards and holds only the allowed ones. A null allowedAvailability keeps every value.
     */
    private void loadAvailabilityLists() {
        Resources res = activity.getResources();

        availabilityValues = makeIntegerList(res, R.array.availability_values);

        ArrayList<String> availabilityOptionLabels = makeStringList(res, R.array.availability);
        availabilityLabels = new ArrayList<>();
        availabilityLabels.addAll(availabilityOptionLabels);
        String allowedAvailability = eventModel.allowedAvailability;
        if (allowedAvailability != null) {
            EventLayoutHelper.reduceToAllowedValues(availabilityValues, availabilityOptionLabels,
                    allowedAvailability);
        }

        presenceLabels = new ArrayList<>();
        presenceLabels.addAll(availabilityOptionLabels);
    }

    /**
     * The restored picker's type follows isTabletLayout, which is based on screen size, while the
     * isTablet argument decides whether it is dismissed or given a new TimeSetListener anchored on
     * the last-used time field.
     */
    private void reattachTimePicker(boolean isTablet, @e.b.i0 FragmentManager fm) {
        if (isTabletLayout(rootView.getContext())) {
            TabletTimePickerDialog tabletPicker = (TabletTimePickerDialog) fm.findFragmentByTag(TIME_PICKER_DIALOG_TAG);
            if (tabletPicker != null) {
                if (isTablet) {
                    tabletPicker.dismiss();
                } else {
                    tabletPicker.setOnTimeSetListener(new TimeSetListener(getTimeAnchorView()));
                }
            }
        } else {
            h.c.e.f.a timePicker = (h.c.e.f.a) fm.findFragmentByTag(TIME_PICKER_DIALOG_TAG);
            if (timePicker != null) {
                if (isTablet) {
                    timePicker.dismiss();
                } else {
                    timePicker.K3(new TimeSetListener(getTimeAnchorView()));
                }
            }
        }
    }

    /**
     * Rebuilds the four reminder lists from resources and drops methods the calendar does not
     * allow. For events with alarms, each allowed reminder's minutes are added to the minutes
     * lists so uncommon values appear as options, and a row is added for each reminder whose
     * method is allowed or 0. Rows here get Integer.MAX_VALUE as the limit rather than
     * maxReminders. numReminders counts every reminder, unsupported ones included, so those alone
     * still make the container visible.
     */
    private void setupReminders() {
        Resources res = activity.getResources();
        reminderMinutesValues = makeIntegerList(res, R.array.reminder_minutes_values);
        reminderMinutesLabels = makeStringList(res, R.array.reminder_minutes_labels);
        reminderMethodValues = makeIntegerList(res, R.array.reminder_methods_values);
        reminderMethodLabels = makeStringList(res, R.array.reminder_methods_labels);

        // Remove the reminder methods the calendar does not allow.
        String allowedReminders = eventModel.allowedReminders;
        if (allowedReminders != null) {
            EventLayoutHelper.reduceToAllowedValues(reminderMethodValues, reminderMethodLabels,
                    allowedReminders);
        }

        int numReminders = 0;
        if (eventModel.hasAlarm) {
            List<CalendarEventModel.ReminderEntry> reminders = eventModel.reminders;
            numReminders = reminders.size();

            for (CalendarEventModel.ReminderEntry re : reminders) {
                if (reminderMethodValues.contains(re.getMethod())) {
                    EventLayoutHelper.addMinutesToList(activity, reminderMinutesValues,
                            reminderMinutesLabels, re.getMinutes());
                }
            }

            unsupportedReminders.clear();
            createReminderSpinnerListener();
            for (CalendarEventModel.ReminderEntry re : reminders) {
                // Reminders whose method the UI can't show are kept aside and saved back unchanged
                if (!reminderMethodValues.contains(re.getMethod()) && re.getMethod() != 0) {
                    unsupportedReminders.add(re);
                    continue;
                }
                EventLayoutHelper.addReminder(activity, scrollView, this, reminderRows,
                        reminderMinutesValues, reminderMinutesLabels,
                        reminderMethodValues, reminderMethodLabels,
                        re, Integer.MAX_VALUE, reminderSpinnerListener);
            }
        }

        updateReminderVisibility(numReminders);
        EventLayoutHelper.updateAddReminderButton(rootView, reminderRows, eventModel.maxReminders);
    }

    /**
     * Returns false only for an isLotus event with all-day on; validateAndSave then asks the user
     * to turn all-day off.
     */
    private boolean isTimeEditable() {
        if (eventModel != null && eventModel.isLotus) {
            if (allDaySwitch != null && allDaySwitch.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one summary from every visible text, checked radio button and string spinner choice
     * under the root, and sends it as a view-focused accessibility event. This happens only when
     * accessibility is enabled and a model is bound.
     */
    private void announceAccessibility() {
        AccessibilityManager manager =
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled() && eventModel != null) {
            StringBuilder builder = new StringBuilder();
            appendAccessibleText(builder, rootView);
            CharSequence message = builder.toString();
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            event.setClassName(getClass().getName());
            event.setPackageName(activity.getPackageName());
            event.getText().add(message);
            event.setAddedCount(message.length());
            manager.sendAccessibilityEvent(event);
        }
    }

    /**
     * Acts only in tablet layouts and only when the dialog has a window; it overwrites the width
     * with the dialogWidth set in the constructor.
     */
    private void setDialogWidth(final c_2 dialog) {
        if (com.jalvidor.calendar.CalendarUtils.isTabletLayout(activity) && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = dialogWidth;
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    private Integer getFileSize(final Uri contentUri) throws Exception {
        return AttachmentsView.getFileSize(contentUri, activity.getContentResolver());
    }

    /**
     * Turning all-day on: an end at exactly midnight is moved back one day on the transition, for
     * example a 9 Mar 00:00 end becomes 8 Mar and is clamped to the start; then the time fields,
     * end-early controls and time zone row are hidden. Turning it off: a midnight end coming from
     * all-day gets a default time slot. Last, a preselected availability is set for new events and
     * allDayChecked is recorded.
     */
    private void updateAllDayState(final boolean isChecked) {
        if (isChecked) {
            if (endTime.hour == 0 && endTime.minute == 0) {
                // Only on the transition into all-day, so repeated calls with true do not keep
                // pulling the end back.
                if (!allDayChecked) {
                    endTime.monthDay--;
                }
                long endTimeMillis = endTime.normalize(true);
                // Make sure the end date is not before the start date
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endTimeMillis = endTime.normalize(true);
                }
                setDateText(endDateView, endTimeMillis, R.string.accessibility_pick_end_date);
                setTimeText(endTimeView, endTimeMillis, R.string.accessibility_pick_end_time);
            }

            startTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            endEarlySwitch.setVisibility(View.GONE);
            endEarlyView.setVisibility(View.GONE);

            // A visible time zone row is hidden with its divider. If it is still queued behind the
            // extra line it is dropped from rowsToRestore, so expanding the line does not reveal
            // it.
            if (timezoneButtonRow.getVisibility() == View.VISIBLE) {
                timezoneButtonRow.setVisibility(View.GONE);
                EventLayoutHelper.setVisibility(rootView, R.id.time_zone_divider, View.GONE);
            } else if (extraLine.getVisibility() == View.VISIBLE) {
                rowsToRestore.remove(timezoneButtonRow);
            }
        } else {
            // Only a midnight end is treated as an end left by the all-day layout; other ends keep
            // their times and labels.
            if (endTime.hour == 0 && endTime.minute == 0) {
                long startTimeMillis = startTime.normalize(true);
                long endTimeMillis = endTime.normalize(true);
                if (allDayChecked) {
                    // Coming from all-day: move the event to a default time slot on its day
                    Time recentTime = new Time();
                    recentTime.set(System.currentTimeMillis());
                    // Builds today's time of day on the event's month and year. The day of month
                    // comes from the start only when it is later than today's, for example today
                    // the 20th with a start on 25 March gives 25 March, while a start on 5 March
                    // gives 20 March.
                    if (startTime.monthDay > recentTime.monthDay) {
                        recentTime.monthDay = startTime.monthDay;
                    }
                    recentTime.month = startTime.month;
                    recentTime.year = startTime.year;
                    // getDefaultStartTime is static, but getDefaultEndTime goes through the
                    // eventHelper assigned by Builder after construction, so it must be set before
                    // this path runs.
                    startTimeMillis = EventHelper.getDefaultStartTime(recentTime.toMillis(true));
                    endTimeMillis = eventHelper.getDefaultEndTime(startTimeMillis);
                    startTime.set(startTimeMillis);
                    endTime.set(endTimeMillis);
                }
                setDateText(startDateView, startTimeMillis, R.string.accessibility_pick_start_date);
                setTimeText(startTimeView, startTimeMillis, R.string.accessibility_pick_start_time);
                setDateText(endDateView, endTimeMillis, R.string.accessibility_pick_end_date);
                setTimeText(endTimeView, endTimeMillis, R.string.accessibility_pick_end_time);
            }

            startTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            endEarlySwitch.setVisibility(View.VISIBLE);
            endEarlyView.setVisibility(View.VISIBLE);

            // With the extra line still shown, the time zone row is queued once to appear on
            // expand; with the line gone, the row is shown only for events that can be modified.
            if (extraLine.getVisibility() == View.VISIBLE && !rowsToRestore.contains(timezoneButtonRow)) {
                rowsToRestore.add(timezoneButtonRow);
            } else if (extraLine.getVisibility() == View.GONE) {
                int visibility = EventHelper.canModifyEvent(eventModel) ? View.VISIBLE : View.GONE;
                timezoneButtonRow.setVisibility(visibility);
                EventLayoutHelper.setVisibility(rootView, R.id.time_zone_divider, visibility);
            }
        }
        // Preselect free for all-day events and busy otherwise
        if (eventModel.uri == null && !hideAvailability && presenceLabels != null) {
            // The value list may have been reduced to the calendar's allowed availability, so the
            // preselection happens only when the wanted value is still offered; the label is read
            // from the full label list and its index is looked up in presenceLabels.
            if (availabilityValues != null && availabilityValues.contains(isChecked ? 1 : 0)) {
                String preSelect = availabilityLabels.get(isChecked ? 1 : 0);
                int defaultPresence = presenceLabels.indexOf(preSelect);
                String availabilityAccessibility = getAccessibilityPresenceLabel(preSelect);
                availabilityView.setText(preSelect);
                availabilityView.setContentDescription(availabilityAccessibility);
                selectedAvailabilityIndex = defaultPresence;
            }
        }
        // Recorded last so the checks above compare against the previous state.
        allDayChecked = isChecked;
    }

    /**
     * Looks up the file by id and copies its name, uri, size, MIME type and cached path into a new
     * Attachment; the size is cast to int and the flags are cleared. A missing file adds nothing,
     * and runOnUiThread puts the view change on the UI thread.
     */
    private void addAttachmentFromFile(final long attachId) {
        AWDbFile file = AWDbFile.getFile(activity, attachId);
        if (file != null) {
            final Attachment attachment = new Attachment();
            attachment.setName(file.name);
            attachment.contentUri = file.uri;
            attachment.size = (int) file.size;
            attachment.setMimeType(file.mimeType);
            attachment.cachedFilePath = file.filePath;
            attachment.flags = 0;

            activity.runOnUiThread(() -> onAttachmentLoaded(attachment));
        }
    }

    /**
     * Disabling also clears the attendees. Nothing changes when the add row or the all-day switch
     * is missing.
     */
    private void setAttendeesEnabled(boolean enabled) {
        if (addAttendeesRow != null && allDaySwitch != null) {
            if (!enabled) {
                attendeeView.clearAttendees();
            }
            attendeeView.getAttendeeRowStateDelegate().setEnabled(enabled);
        }
    }

    private void onTimeZoneClicked(View view) {
        showTimeZonePicker();
    }

    /**
     * Order matters. A blocked change is reverted first, and setChecked(!isChecked) calls this
     * listener again with the old value. Then, for isLotus events switched to all-day, attendees
     * are disabled or their removal is confirmed, and only after that are the time fields and the
     * scheduler row updated.
     */
    private void onAllDayChanged(CompoundButton buttonView, boolean isChecked) {
        if (eventModel != null && eventModel.recurrenceInstanceCount > 0L
                && !allDayController.isChangeAllowed()) {
            // Do not allow users to change the state of the all day switch
            showAllDayCannotChange();
            allDaySwitch.setChecked(!isChecked);
            return;
        }
        // An isLotus all-day event cannot keep attendees: an empty list just disables them, and a
        // non-empty one asks first through showRemoveAttendeesDialog.
        if (isChecked && eventModel != null && eventModel.isLotus) {
            if (attendeeView.isEmpty()) {
                setAttendeesEnabled(false);
            } else {
                showRemoveAttendeesDialog();
            }
            setAllDayEnabled(true);
        } else if (!attendeeView.getAttendeeRowStateDelegate().isEnabled()) {
            setAttendeesEnabled(true);
        }
        updateAllDayState(isChecked);
        updateVisualScheduler();
    }

    /**
     * Walks the tree recursively and skips invisible subtrees whole. TextView is tested first, so
     * buttons and switches, which are TextViews, give their text instead of being walked, and a
     * RadioGroup gives only its checked button rather than every child.
     */
    private void appendAccessibleText(@e.b.i0 final StringBuilder builder,
                                      @j0 final View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                final CharSequence text = ((TextView) view).getText();
                if (!TextUtils.isEmpty(text.toString().trim())) {
                    builder.append(text);
                    builder.append(SENTENCE_SEPARATOR);
                }
            } else if (view instanceof RadioGroup) {
                final int checkedId = ((RadioGroup) view).getCheckedRadioButtonId();
                if (checkedId != View.NO_ID) {
                    builder.append(((RadioButton) view.findViewById(checkedId)).getText());
                    builder.append(SENTENCE_SEPARATOR);
                }
            } else if (view instanceof Spinner) {
                final Spinner spinner = (Spinner) view;
                if (spinner.getSelectedItem() instanceof String) {
                    final String text = ((String) spinner.getSelectedItem()).trim();
                    if (!TextUtils.isEmpty(text)) {
                        builder.append(text);
                        builder.append(SENTENCE_SEPARATOR);
                    }
                }
            } else if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    appendAccessibleText(builder, group.getChildAt(i));
                }
            }
        }
    }

    /**
     * With restricted attachments already attached, switching is refused with a dialog. Otherwise
     * the chooser opens only when there is more than one calendar, a restricted single calendar
     * shows a toast, and an unrestricted single calendar does nothing.
     */
    private void showCalendarChooser(final CalendarAdapter adapter, View selectedCalendarView) {
        if (shouldShowSwitchAccountsDialog()) {
            MeetingDetailsFragment.newInstance(
                    rootView.getContext().getString(R.string.dialog_switch_accounts_title),
                    rootView.getContext().getString(R.string.dialog_switch_accounts_message))
                    .show(activity.getSupportFragmentManager(), SWITCHING_ACCOUNTS_DIALOG_TAG);
        } else if (hasMultipleCalendars()) {
            final c_2.a builder = new c_2.a(activity);
            builder.c(adapter, this);
            calendarChooserDialog = setDialogPadding(builder.a());
            setDialogWidth(calendarChooserDialog);
            trackCalendarSelection();
            calendarChooserDialog.show();
        } else if (CalendarRestrictions.isCalendarSwitchingDisabled()) {
            Toast.makeText(rootView.getContext(), R.string.disabled_by_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes any attachment sheet, then adds one attachment per URI string in the result extra, in
     * order.
     */
    private void handleGetContentResult(@e.b.i0 Intent data) {
        releaseAttachmentSheets();
        final ArrayList<String> uris = data.getStringArrayListExtra(h.b.n.g.b.g.a());
        for (int idx = 0; idx < uris.size(); idx++) {
            g0.k();
            addAttachment(Uri.parse(uris.get(idx)));
        }
    }

    /**
     * An attachment id from the file manager takes priority over a URI list, and its lookup goes
     * to the task queue; -1 is used when the id extra is present but cannot be read as a long.
     */
    private void handleFileManagerResult(@j0 Intent data) {
        if (data == null) {
            return;
        }
        if (data.hasExtra("key_file_manager_attach_id")) {
            final long attachId = data.getLongExtra("key_file_manager_attach_id", -1L);
            getAppComponent()
                    .getTaskQueue()
                    .e(0, () -> addAttachmentFromFile(attachId));
        } else if (data.hasExtra(h.b.n.g.b.g.a())) {
            handleGetContentResult(data);
        }
    }

    /**
     * Only the color row's visibility is derived here; null or empty colors hide it.
     */
    public void setEventColors(final int[] colors) {
        setColorPaletteVisible(colors != null && colors.length > 0);
    }

    /**
     * Swaps the JVM default time zone to timeZone while DateUtils formats, inside a lock on
     * TimeZone.class, and setDefault(null) then returns to the system zone. The resource is a
     * format string with one slot, which gets the formatted date as the content description.
     */
    @y0
    public void setDateText(@e.b.i0 final TextView textView, final long timeMillis, @t0 int resource) {
        String date;
        // Format in the event's timezone: weekday, date and year, abbreviated
        synchronized (TimeZone.class) {
            TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
            date = DateUtils.formatDateTime(activity, timeMillis, 98326);
            TimeZone.setDefault(null);
        }

        final String accessibilityDescription = String.format(
                textView.getContext().getString(resource), date);

        textView.setText(date);
        textView.setContentDescription(accessibilityDescription);
    }

    /**
     * Duration in minutes from start to end. isSingleHour asks whether that equals 60 minus the
     * one-hour offset, for example 50 minutes when the offset is 10. With isEndEarly, a shortened
     * hour is recorded as 60 in both fields and other lengths are recorded as they are; without
     * it, only currentDuration changes.
     */
    @y0
    public void computeEndEarlyDuration(SharedPreferences prefs) {
        int duration = (int) ((getEndMillis() - getStartMillis()) / 60000L);
        boolean isSingleHour = duration
                == 60 - (int) (Preferences.getEndEarlyOffsetMillis(activity, prefs, 60) / 60000L);

        if (isEndEarly && isSingleHour) {
            currentDuration = 60;
            previousDuration = 60;
        } else if (isEndEarly) {
            currentDuration = duration;
            previousDuration = duration;
        } else {
            currentDuration = duration;
        }
    }

    /**
     * Moves the end by the end-early offset. Checking subtracts the offset for currentDuration and
     * remembers that duration; unchecking adds back the offset for previousDuration and resets it
     * to -10. For example a 10:00 to 11:00 event with a 10-minute offset ends at 10:50 when
     * checked and returns to 11:00 when unchecked.
     */
    @y0
    public void onEndEarlyCheckedChange(@e.b.i0 SharedPreferences prefs, @e.b.i0 View buttonView, boolean isChecked) {
        // Only apply changes if clicked
        if (buttonView.isPressed()) {
            long endMillis = getEndMillis();

            // Nothing is recorded yet, so computeEndEarlyDuration first fills both durations from
            // the current times.
            if (previousDuration == -10) {
                computeEndEarlyDuration(prefs);
            }

            long endTimeChange;
            if (!isChecked) {
                long offset = Preferences.getEndEarlyOffsetMillis(activity, prefs, previousDuration);
                previousDuration = -10;
                endTimeChange = endMillis + offset;
            } else {
                endTimeChange = endMillis - Preferences.getEndEarlyOffsetMillis(activity, prefs, currentDuration);
                previousDuration = currentDuration;
            }

            endTime.set(endTimeChange);

            setTimeText(endTimeView, endTime.toMillis(false), R.string.accessibility_pick_end_time);

            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Set end early time, previousDuration: %s", String.valueOf(previousDuration));
            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Set end early time, duration: %s", String.valueOf(currentDuration));
            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Set end early time, endTime: %s", String.valueOf(endTimeChange));
        }
    }

    /**
     * Null shows the loading state. Otherwise, in order: times, zone and recurrence from the
     * model; attendees; the all-day switch; the zone label; reminders, availability lists and end
     * early; text fields; the calendar rows; action button, date and time listeners and recurrence
     * label; attachments; mode visibility; then the form is shown. loadAvailabilityLists must run
     * before the availability row below, which indexes the lists it builds.
     */
    public void bindModel(@j0 final CalendarEventModel model) {
        eventModel = model;

        if (model == null) {
            loadingMessage.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            customToolbar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            return;
        }

        // A new description editor is made for each model, in HTML mode when the model is HTML.
        descriptionView = new DescriptionView(rootView, activity, model.isHtml());

        long begin = model.startMillis;
        long end = model.endMillis;
        timeZone = model.timezone;
        // Zero or negative millis leave startTime or endTime as they were, keeping values from
        // construction or from an earlier bind.
        if (begin > 0L) {
            startTime.timezone = timeZone;
            startTime.set(begin);
            startTime.normalize(true);
        }

        if (end > 0L) {
            endTime.timezone = timeZone;
            endTime.set(end);
            endTime.normalize(true);
        }

        rrule = model.rrule;
        if (!TextUtils.isEmpty(rrule)) {
            recurrence.parse(rrule);
        }
        if (recurrence.startDate == null) {
            // Set the recurrence's start time if there isn't already one
            recurrence.startDate = startTime;
        }

        setAttendeeModel(model);

        // The listener is set before setChecked below, so a change of state there runs
        // onAllDayChanged.
        allDaySwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onAllDayChanged(compoundButton, isChecked));
        boolean allDay = allDaySwitch.isChecked();
        // Reset so updateAllDayState treats this bind's first all-day application as a transition.
        allDayChecked = false;
        if (model.allDay) {
            allDaySwitch.setChecked(true);
            // All-day events use the zone from CalendarUtils.getTimeZone instead of the model's
            // zone.
            timeZone = com.jalvidor.calendar.CalendarUtils.getTimeZone(activity, null);
            startTime.timezone = timeZone;
            // When toMillis returns -1 for the fields in the new zone, the start hour is set to 1,
            // and likewise the end time to 23:59 below.
            if (startTime.toMillis(true) == -1L) {
                startTime.hour = 1;
            }

            endTime.timezone = timeZone;
            if (endTime.toMillis(true) == -1L) {
                endTime.hour = 23;
                endTime.minute = 59;
            }
            endTime.normalize(true);
        } else {
            allDaySwitch.setChecked(false);
        }

        if (allDay == allDaySwitch.isChecked()) {
            // The listener did not fire, so update the dependent state here.
            updateAllDayState(allDay);
            setAttendeeDisplay(eventModel.isLotus);
            updateAllDayEnabled();
        }

        updateTimeZoneLabel(startTime.normalize(true));

        SharedPreferences prefs = AppPreferences.getPreferences(activity);
        // Stored as a string preference with "-1" as the default; a value that is not a number
        // makes parseInt throw.
        defaultReminderMinutes = Integer.parseInt(prefs.getString("preferences_default_reminder", "-1"));
        // clearReminders runs before setupReminders so rows from an earlier bind do not remain
        // alongside the new ones.
        clearReminders();
        setupReminders();
        loadAvailabilityLists();
        setupEndEarly(prefs);

        rootView.findViewById(R.id.reminder_add).setOnClickListener(view -> onReminderAddClicked(view));

        if (!tabletConfig) {
            rootView.findViewById(R.id.is_all_day_label).setOnClickListener(view -> toggleAllDay(view));
        }

        String title = model.title;
        if (title != null) {
            // setTextKeepState keeps cursor and selection state when replacing text; a null title
            // leaves the field unchanged.
            titleView.setTextKeepState(title);
        }

        String location = model.location;
        if (location != null) {
            locationView.setTextKeepState(location);
        }

        setDescription(model.description);

        // Set up the availability row
        int index = availabilityValues.indexOf(model.availability);
        // An availability not in the offered values falls back to the first entry.
        if (index == -1) {
            index = 0;
        }
        selectedAvailabilityIndex = index;
        availabilityView.setText(availabilityLabels.get(index));
        String availabilityAccessibility = getAccessibilityPresenceLabel(
                presenceLabels.get(selectedAvailabilityIndex));
        availabilityView.setContentDescription(availabilityAccessibility);
        // Only accessLevel 1 checks the switch; saveFormToModel writes 1 or 2 back.
        visibilitySwitch.setChecked(model.accessLevel == 1);

        // Existing events show their stored calendar name and organizer and reveal the repeat row
        // directly. New events pick a calendar from calendarList and keep the time zone and repeat
        // rows behind the extra line.
        if (model.uri != null) {
            calendarNameView.setText(model.calendarDisplayName);

            if (!TextUtils.isEmpty(model.organizer)
                    && !TextUtils.equals(model.organizer, model.calendarDisplayName)) {
                calendarAccountView.setText(model.organizer);
                calendarAccountView.setVisibility(View.VISIBLE);
            } else {
                calendarAccountView.setVisibility(View.GONE);
            }
            setDisplayColor(model.getEventColor());

            // The label says default when the event color equals the calendar color, and custom
            // otherwise.
            int colorLabel = model.getEventColor() == model.getCalendarColor()
                    ? R.string.event_color_set_to_default
                    : R.string.custom_event_color;
            eventColorLabel.setText(colorLabel);
            extraLine.setVisibility(View.GONE);
            EventLayoutHelper.setVisibility(rootView, R.id.when_divider, View.GONE);
            ruleRow.setVisibility(View.VISIBLE);
            EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.VISIBLE);
        } else {
            com.jalvidor.calendar.Calendar calendarInfo;
            if (hasCalendars()) {
                calendarInfo = findCalendarByInfo(eventModel.selectedCalendarInfo, calendarList);
            } else {
                calendarInfo = null;
            }
            // With no calendars nothing is set. When a default calendar is allowed, the saved
            // selection wins over getDefaultCalendar; otherwise the managed account's calendar is
            // used, possibly null, which setCalendar ignores.
            setCalendar(hasCalendars() ? CalendarRestrictions.isDefaultCalendarAllowed(rootView.getContext())
                    ? (calendarInfo != null ? calendarInfo : getDefaultCalendar(calendarList))
                    : getManagedAccountCalendar(calendarList) : null);
            setDisplayColor(model.getEventColor());
            extraLine.setVisibility(View.VISIBLE);
            extraLine.setOnClickListener(this);
            timezoneButtonRow.setVisibility(View.GONE);
            EventLayoutHelper.setVisibility(rootView, R.id.time_zone_divider, View.GONE);
            ruleRow.setVisibility(View.GONE);
            EventLayoutHelper.setVisibility(rootView, R.id.rrule_divider, View.GONE);
        }

        updateActionButton(model);

        setupDateTimeClickListeners();

        updateRecurrenceText();

        // Attachments are loaded whenever the account supports them, but they are shown only to
        // the organizer.
        final boolean hasAttachments = AttachmentCapabilities.isSupported(model.attachmentSupport);
        if (hasAttachments) {
            attachmentsView.addAttachments(model.attachments);
        }
        setAttachmentsVisible(model.isOrganizer && hasAttachments);

        updateVisibilityForMode();

        loadingMessage.setVisibility(View.GONE);
        customToolbar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        announceAccessibility();
        // A model that already repeats expands the extra line at once, revealing the rows queued
        // in rowsToRestore.
        if (!TextUtils.isEmpty(rrule)) {
            hideRowsAfterClick();
        }

        updateDetails();
    }

    /**
     * MODIFY_ALL_FOLLOWING empties the attachments view; the new value then drives the visibility
     * pass.
     */
    public void setModifyWhich(final int modifyWhich) {
        this.modifyWhich = modifyWhich;
        if (modifyWhich == MODIFY_ALL_FOLLOWING) {
            if (attachmentsView != null) {
                attachmentsView.clearAttachments();
            }
        }
        updateVisibilityForMode();
    }

    /**
     * Uses the same default-zone swap as setDateText; which flag value is used depends only on the
     * device's 24-hour setting.
     */
    @y0
    public void setTimeText(@e.b.i0 final TextView textView, final long timeMillis, @t0 int resource) {
        // Time only, in 24 hour format when the device uses it
        int timeFlags = DateFormat.is24HourFormat(activity) ? 5249 : 5121;
        String time;
        synchronized (TimeZone.class) {
            TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
            time = DateUtils.formatDateTime(activity, timeMillis, timeFlags);
            TimeZone.setDefault(null);
        }

        final String accessibilityDescription = String.format(
                textView.getContext().getString(resource), time);

        textView.setText(time);
        textView.setContentDescription(accessibilityDescription);
    }

    /**
     * Without eventInfo nothing is checked. isEndEarly is true when the event id is -1; the switch
     * is then checked if the end-early preference is on. For other ids computeEndEarly decides
     * from the saved times. The listener is attached afterwards, and onEndEarlyCheckedChange
     * ignores changes that are not from a press anyway.
     */
    @y0
    public void setupEndEarly(@e.b.i0 SharedPreferences prefs) {
        CalendarController.EventInfo eventInfo = fragment.eventInfo;
        if (eventInfo != null) {
            isEndEarly = eventInfo.eventId == -1L;
            if (EventHelper.isEndEarlyEnabled(prefs) && isEndEarly) {
                endEarlySwitch.setChecked(true);
            } else if (!isEndEarly) {
                computeEndEarly(prefs);
            }
        }
        endEarlySwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onEndEarlyChanged(prefs, compoundButton, isChecked));
    }

    /**
     * Applies only for modifyWhich 3 with both the old and the new rule present. It is true when
     * the start or end moved from the original instance times, or the rules differ per
     * RecurrenceUtils.areEqual.
     */
    public boolean isRecurrenceModified(@j0 CalendarEventModel originalModel) {
        if (originalModel != null && modifyWhich == 3) {
            String newRrule = eventModel.rrule;
            if (newRrule != null) {
                String oldRrule = originalModel.rrule;
                if (oldRrule != null && (eventModel.startMillis != eventModel.originalStartMillis
                        || eventModel.endMillis != eventModel.originalEndMillis
                        || !RecurrenceUtils.areEqual(newRrule, oldRrule))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocks calendar switching while attachments are restricted and at least one is attached.
     */
    @y0
    public boolean shouldShowSwitchAccountsDialog() {
        return CalendarRestrictions.areAttachmentsRestricted() && attachmentsView.getAttachments().size() > 0;
    }

    /**
     * Returns true if there are multiple calendars to choose a destination from.
     */
    @y0
    public boolean hasMultipleCalendars() {
        return calendarList != null && calendarList.size() > 1;
    }

    /**
     * validateAndSave shows this when the times cannot be edited. Its buttons are handled in
     * onClick(DialogInterface, int), and dismissDialogs runs its cancel handling.
     */
    @y0
    public void showTurnOffAllDayDialog() {
        c_2.a builder = new c_2.a(activity);
        builder.m(R.string.turn_off_all_day_confirmation).B(R.string.proceed, this)
                .r(R.string.cancel, this).d(false);
        turnOffAllDayDialog = builder.O();
    }

    /**
     * Kept in allDayStateDialog so its OK button is matched in onClick and dismissDialogs can
     * close it.
     */
    @y0
    public void showAllDayCannotChange() {
        c_2.a builder = new c_2.a(activity);
        builder.m(R.string.all_day_switch_state_cannot_be_changed).B(R.string.ok, this);
        allDayStateDialog = builder.O();
    }

    /**
     * Returns true if calendars have been set.
     */
    @y0
    public boolean hasCalendars() {
        return calendarList != null && !calendarList.isEmpty();
    }

    /**
     * Its proceed button disables attendees; cancelling goes through onDialogCancelled, which
     * disables all-day again.
     */
    @y0
    public void showRemoveAttendeesDialog() {
        c_2.a builder = new c_2.a(activity);
        builder.m(R.string.remove_attendees_confirmation).B(R.string.proceed, this)
                .r(R.string.cancel, this).d(false);
        removeAttendeesDialog = builder.O();
    }

    /**
     * Uses a form snapshot rather than eventModel, so unsaved edits appear in the attendee screen;
     * the account name is copied because createModelFromForm does not set it.
     */
    @y0
    public void showAttendeesFragment() {
        boolean endEarly = endEarlySwitch.isChecked();
        CalendarEventModel model = createModelFromForm();
        List<CalendarEventModel.Attendee> attendees = attendeeView.getAttendees();
        if (attendees != null) {
            model.addAttendees(attendees, null);
        }
        model.accountName = eventModel.accountName;
        ViewAttendeesFragment.newInstance(model, attendeeView.getAvailabilityInfo(), false, endEarly)
                .show(activity.getSupportFragmentManager(), "ViewAttendeesFragment");
    }

    /**
     * hours is the duration with the one-hour offset added back. For example 50 minutes plus a
     * 10-minute offset gives 1.0, an hourly interval, so previousDuration becomes 60. With a
     * 5-minute half-hour offset, a 25-minute event gives 35/60, not an interval, so
     * previousDuration becomes 30. Nothing is recorded unless isEndingEarly holds.
     */
    @y0
    public void computeEndEarly(@e.b.i0 SharedPreferences prefs) {
        currentDuration = (int) ((getEndMillis() - getStartMillis()) / 60000L);

        // Early end offsets in minutes
        int hourInMinutes = (int) (Preferences.getEndEarlyOffsetMillis(activity, prefs, 60) / 60000L);
        int halfHourInMinutes = (int) (Preferences.getEndEarlyOffsetMillis(activity, prefs, 30) / 60000L);
        double hours = ((double) currentDuration + hourInMinutes) / 60.0;

        boolean endsEarly = Preferences.isEndingEarly(getStartMillis(), getEndMillis(), hourInMinutes,
                halfHourInMinutes);
        boolean isAtInterval = hours % 1.0 == 0.0;

        if (endsEarly) {
            endEarlySwitch.setChecked(true);
            previousDuration = currentDuration + (isAtInterval ? hourInMinutes : halfHourInMinutes);
        }

        com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Check event ending early on setup, previousDuration: %s",
                String.valueOf(previousDuration));
        com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Check event ending early on setup, duration: %s",
                String.valueOf(currentDuration));
    }

    /**
     * Its OK button puts focus back on the title in onClick.
     */
    @y0
    public void showAllDayMeetingsNotAllowedDialog() {
        c_2.a builder = new c_2.a(activity);
        builder.m(R.string.all_day_meetings_with_attendees_not_allowed).B(R.string.ok, this).d(false);
        allDayMeetingsDialog = builder.O();
    }

    /**
     * The bottom bar is hidden for new events and for non-organizers with calendarAccessLevel
     * below 500. Organizers get the cancel label, and the button's click runs doneCallback with
     * code 4 in onClick.
     */
    public void updateActionButton(@e.b.i0 CalendarEventModel model) {
        if (model.uri == null
                || (!model.isOrganizer && model.calendarAccessLevel < 500)) {
            bottomBar.setVisibility(View.GONE);
            return;
        }

        if (model.isOrganizer) {
            actionButton.setText(R.string.cancel_action_label);
        }
        bottomBar.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
    }

    /**
     * The positive button runs the given listener and cancel only closes; the dialog is kept so
     * dismissDialogs can close it.
     */
    @y0
    public void showAvailabilityError(@e.b.i0 final DialogInterface.OnClickListener yes) {
        availabilityErrorDialog = new c_2.a(activity)
                .K(activity.getString(R.string.availability_error_dialog_title))
                .n(activity.getString(R.string.error_duraction_under_30))
                .B(R.string.availability_error_dialog_positive_btn_text, yes)
                .r(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .a();
        availabilityErrorDialog.show();
    }

    /**
     * Looks for either sheet tag used by onAddAttachmentClick, the compose tag first, and
     * dismisses the sheet only if it is visible.
     */
    @y0
    public void releaseAttachmentSheets() {
        FragmentManager fm = activity.getSupportFragmentManager();
        h.n.a.c.g.b sheet = (h.n.a.c.g.b) fm.findFragmentByTag("ComposeAddAttachmentBottomSheet");
        if (sheet == null) {
            sheet = (h.n.a.c.g.b) fm.findFragmentByTag("ContentAddAttachmentBottomSheet");
        }
        if (sheet != null && sheet.isVisible()) {
            sheet.dismiss();
        }
    }

    /**
     * This view is passed as the listener for both buttons and to x, and onClick(DialogInterface,
     * int) and onCancel both end editing with done code 1 for this dialog.
     */
    @y0
    public void showNoCalendarsDialog() {
        c_2.a builder = new c_2.a(activity);
        builder.J(R.string.no_syncable_calendars).i(android.R.attr.alertDialogIcon)
                .m(R.string.no_calendars_found).B(R.string.add_account, this)
                .r(android.R.string.cancel, this).x(this);
        noCalendarsDialog = builder.O();
    }

    /**
     * Checks the duration after the end-early adjustment. With attendees it opens the attendee
     * screen, after an availability warning if the check fails; without attendees it opens the
     * invitee screen the same way. When times cannot be edited, which happens only for isLotus
     * all-day events, it asks to turn all-day off instead.
     */
    @y0
    public void validateAndSave() {
        boolean isEnded = endEarlySwitch.isChecked();
        long actualMillis = Preferences.getAdjustedEndMillis(getStartMillis(), getEndMillis(), isEnded);
        boolean isValid = Preferences.isDurationValid(getStartMillis(), actualMillis);

        if (!attendeeView.isEmpty()) {
            if (isValid) {
                showAttendeesFragment();
            } else {
                showAvailabilityError((dialog, which) -> onAttendeesConfirmed(dialog, which));
            }
        } else if (isTimeEditable()) {
            if (isValid) {
                showInviteeScreen();
            } else {
                showAvailabilityError((dialog, which) -> onSaveWithoutAttendeesConfirmed(dialog, which));
            }
        } else {
            showTurnOffAllDayDialog();
        }
    }

    /**
     * Takes only hour and minute differences and ignores the day. For example 23:00 to 01:00 the
     * next day gives -22 hours and a currentDuration of -1320. TimeSetListener adds these deltas
     * back onto endTime's fields, and normalize carries negative or overflowing values.
     */
    @y0
    public int[] computeDuration(@e.b.i0 Time startTime, @e.b.i0 Time endTime) {
        int hourDuration = endTime.hour - startTime.hour;
        int minuteDuration = endTime.minute - startTime.minute;
        currentDuration = hourDuration * 60 + minuteDuration;
        return new int[] {hourDuration, minuteDuration};
    }

    /**
     * A null rule clears rrule but leaves the old recurrence parsed; updateRecurrenceText keys on
     * rrule, so the label then says the event does not repeat.
     */
    @Override
    public void onRecurrenceSet(String recurrenceRule) {
        com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "Old rrule:%s", rrule);
        com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "New rrule:%s", recurrenceRule);

        rrule = recurrenceRule;

        if (recurrenceRule != null) {
            recurrence.parse(recurrenceRule);
        }
        updateRecurrenceText();
    }

    @y0
    public void updateVisualScheduler() {
        // Only show the scheduler for same-day timed events when the feature is enabled
        if (allDaySwitch.isChecked() || !isSameDay() || !AppComponent.getComponent()
                .getFeatureFlags().isEnabled("enable_visual_scheduler")) {
            visualSchedulerRow.setVisibility(View.GONE);
        } else {
            visualSchedulerRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemoveAttachment(@e.b.i0 AttachmentsView attachmentsView, @e.b.i0 Attachment attachment,
            @e.b.i0 AttachmentEditView attachmentComposeView) {
        focusAttachmentConsumer();
        // Attachments without a location are removed with no checks.
        if (attachment.location != null) {
            // Saved attachments can't be removed from a single occurrence or from recurring instances
            if (modifyWhich == 1) {
                showAttachmentsNotAllowedDialog();
                return;
            }
            if (eventModel.recurrenceInstanceCount > 0L) {
                int state = attachment.uiState;
                // uiState 2 or 3 blocks removal from an event with recurrence instances; other
                // states may be removed.
                if (state == 2 || state == 3) {
                    showAttachmentsNotAllowedDialog();
                    return;
                }
            }
        }
        attachmentsView.removeAttachment(attachmentComposeView, attachment);
    }

    /**
     * Returns false only when no model is bound. It writes reminders, attachments while their list
     * is shown, text, description and its format, attendees, the calendar for new events, times,
     * zone, visibility, availability and rule into eventModel, and releases the details presenter
     * last.
     */
    @y0
    public boolean saveFormToModel() {
        if (eventModel == null) {
            return false;
        }

        eventModel.reminders = EventLayoutHelper.reminderItemsToReminders(reminderRows, reminderMinutesValues,
                reminderMethodValues);
        // copy the unsupported reminders back
        eventModel.reminders.addAll(unsupportedReminders);
        if (attachmentsList.getVisibility() == View.VISIBLE) {
            eventModel.attachments = attachmentsView.getAttachments();
        }
        // Runs after the unsupported reminders are appended, so they go through normalizeReminders
        // too.
        eventModel.normalizeReminders();
        // hasAlarm follows the rows on screen only; unsupported reminders alone leave it false.
        eventModel.hasAlarm = !reminderRows.isEmpty();

        eventModel.title = titleView.getText().toString();
        eventModel.allDay = allDaySwitch.isChecked();
        eventModel.location = locationView.getText().toString();

        eventModel.description = getDescriptionOrDefault();
        updateEventTypeFlag();

        if (TextUtils.isEmpty(eventModel.location)) {
            eventModel.location = null;
        }
        if (TextUtils.isEmpty(eventModel.description)) {
            eventModel.description = null;
        }

        // LOCAL calendars keep no attendees; other calendars save attendees only while the add row
        // is visible.
        if ("LOCAL".equals(eventModel.accountType)) {
            eventModel.attendees.clear();
        } else if (addAttendeesRow.getVisibility() == View.VISIBLE) {
            attendeeView.saveToModel(eventModel);
        }

        if (eventModel.uri == null) {
            // New event: take the calendar that is currently selected
            Object tag = calendarRow.getTag();
            if (tag != null && hasCalendars()) {
                // The row tag is the index into calendarList that setCalendars or the chooser
                // dialog recorded.
                int index = Integer.parseInt(tag.toString());
                com.jalvidor.calendar.Calendar cal = calendarList.get(index);
                String ownerAccount = cal.ownerAccount;
                eventModel.organizer = ownerAccount;
                eventModel.ownerAccount = ownerAccount;
                eventModel.calendarId = cal.id;
                eventModel.selectedCalendarInfo = cal.uri.toString();
            }
        }

        if (eventModel.allDay) {
            // All-day events are stored at midnight UTC, ending a day after the end date
            timeZone = Time.TIMEZONE_UTC;
            startTime.hour = 0;
            startTime.minute = 0;
            startTime.second = 0;
            startTime.timezone = Time.TIMEZONE_UTC;
            eventModel.startMillis = startTime.normalize(true);
            endTime.hour = 0;
            endTime.minute = 0;
            endTime.second = 0;
            endTime.timezone = timeZone;
            // The end is exclusive: the shown end date plus one day, for example an 8 Mar end
            // gives 9 Mar 00:00 UTC. If that falls before the start, the event is one day long.
            // timeZone itself stays UTC afterwards, so labels formatted after a save use UTC.
            long newEndMillis = endTime.normalize(true) + DateUtils.DAY_IN_MILLIS;
            if (newEndMillis < eventModel.startMillis) {
                eventModel.endMillis = eventModel.startMillis + DateUtils.DAY_IN_MILLIS;
            } else {
                eventModel.endMillis = newEndMillis;
            }
        } else {
            startTime.timezone = timeZone;
            endTime.timezone = timeZone;
            eventModel.startMillis = startTime.toMillis(true);
            eventModel.endMillis = endTime.toMillis(true);
        }
        eventModel.timezone = timeZone;
        // A checked visibility switch saves accessLevel 1, an unchecked one 2.
        eventModel.accessLevel = visibilitySwitch.isChecked() ? 1 : 2;
        // bindModel always sets selectedAvailabilityIndex to a non-negative index before this can
        // run with a bound model.
        eventModel.availability = availabilityValues.get(selectedAvailabilityIndex).intValue();

        // modifyWhich 1 saves the event without a rule; other values save the working rrule.
        if (modifyWhich == 1) {
            eventModel.rrule = null;
        } else {
            eventModel.rrule = rrule;
        }

        releaseDetails();

        return true;
    }

    /**
     * All-day uses normalize(true), which also rewrites fields that all-day edits may leave out of
     * range; timed events use toMillis(true) and leave the fields as they are.
     */
    @Override
    public long getStartMillis() {
        return allDaySwitch.isChecked() ? startTime.normalize(true) : startTime.toMillis(true);
    }

    /**
     * For isLotus calendars, all-day stays enabled only with no attendees or when already on, and
     * attendees are disabled while all-day is on; other calendars enable both. Nothing happens
     * until a model with an attendee list is bound.
     */
    @y0
    public void setAttendeeDisplay(boolean isLotus) {
        if (allDaySwitch != null) {
            if (eventModel != null && eventModel.attendees != null) {
                setAllDayEnabled(!isLotus || attendeeView.isEmpty() || allDaySwitch.isChecked());
                setAttendeesEnabled(!isLotus || !allDaySwitch.isChecked());
            }
        }
    }

    /**
     * Returns a new listener on each call. Both picker choices start the picker with
     * ATTACHMENT_MIME_TYPE. A chosen file entity is put in a one-item list, converted to an
     * Intent, and sent through handleActivityResult as a file manager result. writeToParcel writes
     * nothing.
     */
    @e.b.i0
    @y0
    public IAttachFileItemSelectedListener getAttachmentListener() {
        return new IAttachFileItemSelectedListener() {
            @Override
            public void onFileManagerSelected() {
                startAttachmentPicker(ATTACHMENT_MIME_TYPE, true);
            }

            @Override
            public void onDeviceStorageSelected() {
                startAttachmentPicker(ATTACHMENT_MIME_TYPE, false);
            }

            @Override
            public void onFileEntitySelected(@e.b.i0 FileEntity fileEntity) {
                final List<FileEntity> fileEntities = new ArrayList<>();
                fileEntities.add(fileEntity);
                if (rootView != null) {
                    handleActivityResult(REQUEST_FILE_MANAGER, Activity.RESULT_OK, h.b.n.i.f_2.j(fileEntities));
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
            }
        };
    }

    /**
     * Like setAttendeeDisplay, except all-day is allowed only when there are no attendees,
     * whatever the switch shows, and no attendee list is required.
     */
    @y0
    public void setAllDayAttendeesState(boolean isLotus) {
        if (allDaySwitch != null && eventModel != null) {
            setAllDayEnabled(!isLotus || attendeeView.isEmpty());
            setAttendeesEnabled(!isLotus || !allDaySwitch.isChecked());
        }
    }

    /**
     * All-day ends are exclusive: one day after the end date, or one day after the start if that
     * would come first. For example start and end both on 8 Mar give 9 Mar.
     */
    @Override
    public long getEndMillis() {
        if (allDaySwitch.isChecked()) {
            long startMillis = startTime.normalize(true);
            long endMillis = endTime.normalize(true) + DateUtils.DAY_IN_MILLIS;
            return endMillis < startMillis ? startMillis + DateUtils.DAY_IN_MILLIS : endMillis;
        }
        return endTime.toMillis(true);
    }

    public View getColorRow() {
        return eventColorRow;
    }

    /**
     * Events with recurrence instances cannot toggle all-day.
     */
    @y0
    public void updateAllDayEnabled() {
        boolean enabled = eventModel.recurrenceInstanceCount <= 0L;
        allDayController.setEnabled(enabled);
    }

    @Override
    public int getModifyWhich() {
        return modifyWhich;
    }

    public TextView getEventColorLabel() {
        return eventColorLabel;
    }

    @Override
    @c0.e.a.d_2
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Adds localized accessibility description as a supplementary description for Presence.
     */
    @e.b.i0
    @y0
    public String getAccessibilityPresenceLabel(@e.b.i0 final String presenceLabel) {
        return String.format(availabilityView.getContext().getString(R.string.accessibility_presence_label),
                presenceLabel);
    }

    /**
     * The header uses the hint color when the attachment list is gone and the secondary text color
     * otherwise.
     */
    @Override
    public void onAttachmentsVisibilityChanged(int visibility) {
        TextView header = attachmentsHeader;
        header.setTextColor(visibility == View.GONE
                ? header.getResources().getColor(R.color.add_attachment_text_hint_color)
                : header.getResources().getColor(R.color.textSecondary));
    }

    /**
     * If the saved default-calendar preference names a calendar in the list, only that calendar
     * can match, by uri. Otherwise the first calendar owned by the default mail account's address
     * wins. With no match the first calendar is returned, so an empty list makes get(0) throw, and
     * callers check for calendars first.
     */
    @y0
    public com.jalvidor.calendar.Calendar getDefaultCalendar(List<com.jalvidor.calendar.Calendar> calendars) {
        final String defaultCalendar = com.jalvidor.calendar.CalendarUtils.getSharedPreference(activity,
                "preference_defaultCalendar", null);

        for (final com.jalvidor.calendar.Calendar calendar : calendars) {
            final String ownerAccount = calendar.ownerAccount;

            if (defaultCalendar != null && CalendarRestrictions.containsCalendar(defaultCalendar, calendars)) {
                if (defaultCalendar.equals(calendar.uri.toString())) {
                    return calendar;
                }
                continue;
            }
            final Account defaultAccount = MailAppProvider.getInstance().getDefaultAccount();
            if (defaultAccount != null && defaultAccount.getEmailAddress().equals(ownerAccount)) {
                return calendar;
            }
        }

        return calendars.get(0);
    }

    public void clearPermissionRequester() {
        permissionRequester = null;
    }

    /**
     * Rebinds the attendee list with the given attendees.
     *
     * @param attendees the current attendees
     */
    @y0
    public void updateAttendees(@e.b.i0 List<CalendarEventModel.Attendee> attendees) {
        // Ignored while the add-attendees row is hidden.
        if (addAttendeesRow.getVisibility() != View.VISIBLE) {
            return;
        }
        // Starts from a form snapshot so the times are current, replaces its attendees with the
        // given list using availability info set with b(false), and binds the view without
        // availability info.
        CalendarEventModel current = createModelFromForm();
        current.attendees.clear();
        h.c.c.b availabilityInfo = new h.c.c.b(null);
        availabilityInfo.b(false);
        current.addAttendees(attendees, availabilityInfo);
        attendeeView.bind(current, null);
    }

    @Override
    @c0.e.a.d_2
    public CalendarEventModel getEvent() {
        return eventModel;
    }

    /**
     * Ignores null, and a reselection of the same calendar whose color is initialized and
     * unchanged. Otherwise it copies the calendar's account, attachment, reminder and availability
     * rules into the model, works out the event color, replaces reminders with the model's default
     * reminders, and rebuilds the reminder rows and availability lists.
     */
    @y0
    public void setCalendar(@j0 com.jalvidor.calendar.Calendar calendar) {
        if (calendar == null) {
            return;
        }

        long newCalendarId = calendar.id;
        int newCalendarColor = com.jalvidor.calendar.CalendarUtils.getDisplayColor(calendar.color);
        if (newCalendarId == eventModel.calendarId && eventModel.isCalendarColorInitialized()
                && newCalendarColor == eventModel.getCalendarColor()) {
            return;
        }
        // oldColor is the event color before the switch and selectedColor the old calendar color;
        // they differ when a custom color was picked.
        int oldColor = eventModel.getEventColor();
        int selectedColor = eventModel.getCalendarColor();
        eventModel.calendarId = newCalendarId;
        eventModel.setCalendarColor(newCalendarColor);
        eventModel.accountName = calendar.accountName;
        eventModel.accountType = calendar.accountType;
        eventModel.isLotus = calendar.isLotus;
        eventModel.attachmentSupport = calendar.attachmentSupport;
        eventModel.ownerAccount = calendar.ownerAccount;
        setAttachmentsVisible(eventModel.isOrganizer
                && AttachmentCapabilities.isSupported(eventModel.attachmentSupport));

        // Update the event color
        if (!eventModel.isEventColorInitialized()) {
            eventModel.setEventColor(eventModel.getCalendarColor());
            setDisplayColor(newCalendarColor);
        } else if (eventModel.getEventColor() != newCalendarColor) {
            int[] eventColors = eventModel.getCalendarEventColors();
            if (eventColors != null && eventColors.length != 0 && oldColor != selectedColor) {
                // Keep a custom color if the new calendar offers it too
                boolean isColorAvailable = false;
                for (int color : eventColors) {
                    if (isColorAvailable) {
                        break;
                    }
                    isColorAvailable = color == oldColor;
                }

                if (!isColorAvailable) {
                    eventModel.setEventColor(newCalendarColor);
                    setDisplayColor(newCalendarColor);
                    getEventColorLabel().setText(R.string.event_color_set_to_default);
                } else {
                    getEventColorLabel().setText(R.string.custom_event_color);
                }
            } else {
                eventModel.setEventColor(newCalendarColor);
                setDisplayColor(newCalendarColor);
            }
        }
        setEventColors(eventModel.getCalendarEventColors());
        eventModel.maxReminders = calendar.maxReminders;
        eventModel.allowedReminders = calendar.allowedReminders;
        eventModel.allowedAttendeeTypes = calendar.allowedAttendeeTypes;
        eventModel.allowedAvailability = calendar.allowedAvailability;
        // Replace the reminders with the calendar's default reminders
        eventModel.reminders.clear();
        eventModel.reminders.addAll(eventModel.defaultReminders);
        eventModel.hasAlarm = eventModel.reminders.size() != 0;
        // reminderRows is cleared here, and clearReminders below clears it again along with the
        // container views.
        reminderRows.clear();

        eventModel.setCalendarEventColors(calendar.getEventColors());
        eventModel.setCalendarEventColorKeys(calendar.getEventColorKeys());

        // Reminders and availability lists are rebuilt last, after maxReminders and the allowed
        // values are copied above, because setupReminders and loadAvailabilityLists read them.
        clearReminders();
        setupReminders();
        loadAvailabilityLists();
    }

    @Override
    @c0.e.a.d_2
    public EventRecurrence getRecurrence() {
        return recurrence;
    }

    /**
     * Returns null when the provider, the managed account or a matching calendar is missing. The
     * feature flag chooses the primary managed account over the single one, and ownerAccount is
     * compared ignoring case.
     */
    @j0
    @y0
    public com.jalvidor.calendar.Calendar getManagedAccountCalendar(@e.b.i0 List<com.jalvidor.calendar.Calendar> calendars) {
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider == null) {
            com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "MailAppProvider was null while loading managed account calendar");
            return null;
        }

        Account managedAccount;
        if (getAppComponent().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            managedAccount = provider.getPrimaryManagedAccount();
        } else {
            managedAccount = provider.getManagedAccount();
        }
        final String managedAccountName = managedAccount == null ? null : managedAccount.getEmailAddress();

        if (managedAccountName != null) {
            for (final com.jalvidor.calendar.Calendar calendar : calendars) {
                final String ownerAccount = calendar.ownerAccount;
                if (ownerAccount != null && ownerAccount.equalsIgnoreCase(managedAccountName)) {
                    return calendar;
                }
            }
        }
        return null;
    }

    /**
     * The result is delivered to onRequestPermissionsResult on this view.
     */
    public void requestPermissions() {
        permissionRequester.requestPermissions(REQUIRED_PERMISSIONS, this);
    }

    /**
     * Builds a new model from the widgets and never changes eventModel. Existing events take
     * owner, organizer and the organizer flag (owner equals organizer, ignoring case) from
     * eventModel; new events use the selected calendar's owner for both. rrule comes from
     * eventModel, not from the working rrule.
     */
    @y0
    public CalendarEventModel createModelFromForm() {
        final CalendarEventModel model = new CalendarEventModel();
        model.allDay = allDaySwitch.isChecked();
        model.startMillis = getStartMillis();
        model.endMillis = getEndMillis();
        if (eventModel.uri != null) {
            model.ownerAccount = eventModel.ownerAccount;
            model.isOrganizer = eventModel.ownerAccount.equalsIgnoreCase(eventModel.organizer);
            model.organizer = eventModel.organizer;
        } else {
            final Object tag = calendarRow.getTag();
            if (tag != null && hasCalendars()) {
                final int pos = Integer.parseInt(tag.toString());
                model.organizer = model.ownerAccount = calendarList.get(pos).ownerAccount;
            }
        }
        final List<CalendarEventModel.Attendee> attendees = attendeeView.getAttendees();
        if (attendees != null) {
            model.addAttendees(attendees, null);
        }
        model.eventStatus = eventModel.eventStatus;
        model.guestsCanModify = eventModel.guestsCanModify;
        model.rrule = eventModel.rrule;
        model.endEarly = endEarlySwitch.isChecked();
        return model;
    }

    /**
     * Stops permission callbacks, then dismisses and clears every tracked dialog. The two all-day
     * confirmations run their cancel handling first, so the switch and attendees end up as if the
     * user had cancelled.
     */
    public void dismissDialogs() {
        permissionRequester.removeListener(this);

        if (calendarChooserDialog != null) {
            calendarChooserDialog.dismiss();
        }
        calendarChooserDialog = null;

        if (noCalendarsDialog != null) {
            noCalendarsDialog.dismiss();
        }
        noCalendarsDialog = null;

        if (presenceDialog != null) {
            presenceDialog.dismiss();
        }
        presenceDialog = null;

        if (turnOffAllDayDialog != null) {
            onDialogCancelled(turnOffAllDayDialog);
            turnOffAllDayDialog.dismiss();
        }
        turnOffAllDayDialog = null;

        if (removeAttendeesDialog != null) {
            onDialogCancelled(removeAttendeesDialog);
            removeAttendeesDialog.dismiss();
        }
        removeAttendeesDialog = null;

        if (allDayStateDialog != null) {
            allDayStateDialog.dismiss();
        }
        allDayStateDialog = null;

        if (allDayMeetingsDialog != null) {
            allDayMeetingsDialog.dismiss();
        }
        allDayMeetingsDialog = null;

        if (attachmentsNotAllowedDialog != null) {
            attachmentsNotAllowedDialog.dismiss();
        }
        attachmentsNotAllowedDialog = null;

        if (availabilityErrorDialog != null) {
            availabilityErrorDialog.dismiss();
        }
        availabilityErrorDialog = null;
    }

    /**
     * Writes "2" for HTML descriptions and "1" for plain text.
     */
    @y0
    public void updateEventTypeFlag() {
        String format = eventModel.isHtml() ? "2" : "1";
        eventModel.setDescriptionFormat(format);
    }

    /**
     * The swatch drawable is built from the event_color layer and the display form of the color.
     * The toolbar is painted with the raw color, and on non-tablet layouts a darkened copy is set
     * as the status bar color.
     */
    public void setDisplayColor(@l_2 int displayColor) {
        Drawable[] layers = {e.l.d.d_2.i(activity, R.drawable.event_color)};
        eventColorView.setImageDrawable(new h.c.b.b(layers, com.jalvidor.calendar.CalendarUtils.getDisplayColor(displayColor)));

        customToolbar.setBackgroundColor(displayColor);
        if (!com.jalvidor.calendar.CalendarUtils.isTabletLayout(activity)) {
            final int statusBarColor = com.jalvidor.calendar.CalendarUtils.darkenColor(displayColor);
            Utils.setStatusBarColor(activity, statusBarColor);
        }
    }

    /**
     * Finds the calendar from the calendar list.
     */
    @j0
    @y0
    public com.jalvidor.calendar.Calendar findCalendarByInfo(@j0 String calendarInfoString,
                                           @e.b.i0 List<com.jalvidor.calendar.Calendar> calendars) {
        if (calendarInfoString == null) {
            return null;
        }

        for (com.jalvidor.calendar.Calendar calendarInfo : calendars) {
            Uri calendarUri = calendarInfo.uri;
            if (calendarUri != null && calendarInfoString.equals(calendarUri.toString())) {
                return calendarInfo;
            }
        }
        return null;
    }

    /**
     * The formatter is created on first use and reused; it gets the current zone and the given
     * start instant.
     */
    @y0
    public void updateTimeZoneLabel(long eventStartTime) {
        if (timeZoneFormatter == null) {
            timeZoneFormatter = new h.c.g.g_2(activity);
        }
        CharSequence timeZoneString = timeZoneFormatter.f(activity, timeZone, eventStartTime, true);
        timezoneView.setTextWithContentDescription(timeZoneString.toString());
    }

    /**
     * Returns false only for request codes it does not handle. Code 1 covers both
     * REQUEST_ADD_ATTACHMENT and REQUEST_GET_CONTENT, and only RESULT_OK results are applied. For
     * code 4, missing extras default to the current start and end.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, @e.b.i0 Intent data) {
        switch (requestCode) {
            case REQUEST_ADD_ATTACHMENT:
                if (resultCode == Activity.RESULT_OK) {
                    handleAttachmentIntent(data);
                }
                break;
            case REQUEST_FILE_MANAGER:
                if (resultCode == Activity.RESULT_OK) {
                    handleFileManagerResult(data);
                }
                break;
            case 4:
                // Times picked in the visual scheduler
                if (resultCode == Activity.RESULT_OK) {
                    restoreTimes(data.getLongExtra("key_start_time", getStartMillis()),
                            data.getLongExtra("key_end_time", getEndMillis()));
                }
                break;
            default:
                com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "Invalid attachment type given: %d", requestCode);
                return false;
        }
        return true;
    }

    /**
     * Cancelling the progress dialog drops the pending save; cancelling the no-calendars dialog
     * ends editing with done code 1.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog == progressDialog) {
            progressDialog = null;
            savePending = false;
        } else if (dialog == noCalendarsDialog) {
            doneCallback.setDoneCode(1);
            doneCallback.run();
        }
    }

    /**
     * One handler for several views, matched by identity in order; any other view is taken as a
     * reminder row's delete button.
     */
    @Override
    public void onClick(View view) {
        if (view == rruleView) {
            // The picker gets the start and end instants, the start's zone, whether eventModel.id
            // is -1, and the working rule; an older picker under the tag is dismissed first.
            Bundle args = new Bundle(4);
            args.putLong("bundle_event_start_time", startTime.toMillis(false));
            args.putLong("bundle_event_end_time", endTime.toMillis(false));
            args.putString("bundle_event_time_zone", startTime.timezone);
            args.putBoolean("bundle_event_create", eventModel.id == -1L);
            args.putString("bundle_event_rrule", rrule);
            FragmentManager fm = activity.getSupportFragmentManager();
            RecurrencePickerDialog rpd = (RecurrencePickerDialog) fm.findFragmentByTag(RECURRENCE_PICKER_DIALOG_TAG);
            if (rpd != null) {
                rpd.dismiss();
            }
            rpd = new RecurrencePickerDialog();
            rpd.setArguments(args);
            rpd.setOnRecurrenceSetListener(this);
            rpd.show(fm, RECURRENCE_PICKER_DIALOG_TAG);
            return;
        }
        if (view == extraLine) {
            hideRowsAfterClick();
            return;
        }
        if (view == visualSchedulerTextView) {
            schedulerClickListener.onSchedulerClicked(eventModel.ownerAccount, eventModel.organizer,
                    titleView.getText().toString(), getStartMillis(), getEndMillis(),
                    attendeeView.getAttendees(), getEvent().getCalendarColor());
            return;
        }
        if (view == actionButton) {
            // Records the save event, then ends with done code 4.
            new EventSaveTracker().track();
            doneCallback.setDoneCode(4);
            doneCallback.run();
            return;
        }
        // must be a reminder being deleted
        LinearLayout reminder = (LinearLayout) view.getParent();
        ((LinearLayout) reminder.getParent()).removeView(reminder);
        // The row leaves both the layout and reminderRows, so saveFormToModel no longer reads it.
        reminderRows.remove(reminder);
        updateReminderVisibility(reminderRows.size());
        EventLayoutHelper.updateAddReminderButton(rootView, reminderRows, eventModel.maxReminders);
    }

    /**
     * Nothing happens without a callback. Only the first result is checked: an empty result or a
     * first denial ends editing with done code 1, and a grant needs no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @e.b.i0 String[] permissions,
            @e.b.i0 int[] grantResults) {
        if (doneCallback == null) {
            return;
        }

        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            doneCallback.setDoneCode(1);
            doneCallback.run();
        }
    }

    /**
     * A null rule counts as not valid; the check uses allDayChecked rather than the switch.
     */
    public boolean hasValidRecurrence() {
        return rrule != null && EventHelper.isValidRecurrence(startTime, endTime, recurrence, allDayChecked);
    }

    @Override
    public void openAttachmentPicker(boolean showFileManager) {
        startAttachmentPicker(ATTACHMENT_MIME_TYPE, showFileManager);
    }

    /**
     * Needs a bound model and either calendars to save into or an existing event, then runs
     * saveFormToModel, so a true result means eventModel already holds the form.
     */
    public boolean canSaveEvent() {
        if (eventModel != null) {
            if (((calendarList != null && !calendarList.isEmpty()) || eventModel.uri != null)
                    && saveFormToModel()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole attachment list with the selection.
     */
    @Override
    public void onAttachmentsSelected(@e.b.i0 List<Attachment> selectedAttachments) {
        attachmentsView.clearAttachments();
        attachmentsView.addAttachments(selectedAttachments);
    }

    /**
     * Based on screen size from resources, unlike CalendarUtils.isTabletLayout used elsewhere in
     * this class.
     */
    @y0
    public boolean isTabletLayout(@e.b.i0 final Context context) {
        return UiUtils.isLargeScreen(context.getResources());
    }

    /**
     * Fills the editor, then writes the editor's output back to the model when the given text
     * differs from it, so the stored description matches what the editor produced, as HTML or
     * plain text.
     */
    @Override
    public void setDescription(@j0 String description) {
        descriptionView.setDescription(description);
        descriptionView.setAccountName(eventModel.accountName);

        if (description != null && !description.equals(eventModel.description)) {
            if (eventModel.isHtml()) {
                eventModel.description = descriptionView.getHtml();
            } else {
                eventModel.description = descriptionView.getText();
            }
        }
    }

    /**
     * Shown under the tag the constructor searches for, so the fragment can be re-hooked after
     * recreation.
     */
    @Override
    public void onEditAttachments(@e.b.i0 ArrayList<Attachment> attachments) {
        AttachmentSelectionFragment selectionFragment = AttachmentSelectionFragment.newInstance(attachments,
                eventModel.recurrenceInstanceCount > 0L, modifyWhich);
        selectionFragment.setListener(this);
        selectionFragment.show(fragment.getFragmentManager(), "AttEditFragTag");
    }

    public boolean isColorRowVisible() {
        return eventColorRow.getVisibility() == View.VISIBLE;
    }

    @y0
    public void setAllDayEnabled(boolean enabled) {
        // Recurring instances may not change their all-day state.
        if (eventModel.recurrenceInstanceCount > 0L) {
            allDayController.setEnabled(false);
            return;
        }
        // Disabling also unchecks the switch, which runs onAllDayChanged.
        if (!enabled) {
            allDaySwitch.setChecked(false);
        }
        allDayController.setEnabled(enabled);
    }

    @Override
    public void y(h.c.g.e_2 timeZoneInfo) {
        setTimeZone(timeZoneInfo.o);
    }

    /**
     * Stores the list and picks a calendar: the saved selection when defaults are allowed, falling
     * back to the default calendar, or the managed account's calendar when defaults are not
     * allowed. A pending save is completed here. With no calendars and exitWhenDone set, it shows
     * the permission rationale when calendar permissions are missing and the no-calendars dialog
     * otherwise.
     */
    public void setCalendars(@e.b.i0 final List<com.jalvidor.calendar.Calendar> calendars, final boolean exitWhenDone) {
        calendarList = calendars;

        if (calendars != null && calendars.size() != 0) {
            com.jalvidor.calendar.Calendar entry = null;
            if (hasCalendars()) {
                // Try to find the selected calendar
                entry = findCalendarByInfo(eventModel.selectedCalendarInfo, calendarList);
            }

            if (CalendarRestrictions.isDefaultCalendarAllowed(rootView.getContext())) {
                if (entry == null) {
                    entry = getDefaultCalendar(calendars);
                }
            } else {
                entry = getManagedAccountCalendar(calendars);
            }

            // Entry may be null if the managed account was removed from the device.
            int index = calendars.indexOf(entry);

            if (entry != null) {
                setCalendar(entry);
                applyCalendar(entry);
                setAttendeeDisplay(entry.isLotus);
                updateAllDayEnabled();
            }

            // indexOf gives -1 when entry is null, and that -1 becomes the tag.
            calendarRow.setTag(Integer.valueOf(index));

            if (calendars.size() > 0) {
                final CalendarAdapter adapter = new CalendarAdapter(activity, calendars);
                calendarRow.setOnClickListener(view -> showCalendarChooser(adapter, view));
            }

            if (savePending) {
                progressDialog.cancel();
                // (exitWhenDone ? 1 : 0) | 2 gives 3 when exiting and 2 otherwise.
                if (canSaveEvent() && saveFormToModel()) {
                    doneCallback.setDoneCode((exitWhenDone ? 1 : 0) | 2);
                    doneCallback.run();
                } else if (exitWhenDone) {
                    doneCallback.setDoneCode(1);
                    doneCallback.run();
                } else {
                    com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "SetCalendars:Save failed and unable to exit view");
                }
            }
            return;
        }

        if (savePending) {
            progressDialog.cancel();
        }
        if (!exitWhenDone) {
            return;
        }

        if (!getAppComponent().getPermissionUtils().hasCalendarPermissions(activity)) {
            permissionRequester.showPermissionRationale(Permissions.getCalendarPermissions());
        } else {
            showNoCalendarsDialog();
        }
    }

    /**
     * Shown only when colors exist and the account type is in GOOGLE_ACCOUNT_TYPES; the divider
     * follows the row.
     */
    public void setColorPaletteVisible(final boolean visible) {
        int visibility;
        if (visible && !isNonGoogleCalendar()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        eventColorRow.setVisibility(visibility);
        EventLayoutHelper.setVisibility(rootView, R.id.event_color_divider, visibility);
    }

    /**
     * Dispatches on which tracked dialog was clicked. For list dialogs which is the item position;
     * for button dialogs it is a BUTTON_ constant.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Either button ends editing with done code 1; the positive one also opens the system
        // add-account screen filtered to the calendar authority.
        if (dialog == noCalendarsDialog) {
            doneCallback.setDoneCode(1);
            doneCallback.run();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                intent.putExtra(Settings.EXTRA_AUTHORITIES, new String[]{"com.jalvidor.calendar"});
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else if (dialog == calendarChooserDialog) {
            // Applies the chosen calendar as setCalendars does and records its position as the row
            // tag read by saveFormToModel and createModelFromForm.
            if (hasCalendars()) {
                com.jalvidor.calendar.Calendar calendar = calendarList.get(which);
                setCalendar(calendar);
                applyCalendar(calendar);
                setAllDayAttendeesState(calendar.isLotus);
                updateAllDayEnabled();
                calendarRow.setTag(Integer.valueOf(which));
            }
        } else if (dialog == presenceDialog) {
            String availabilityAccessibility = getAccessibilityPresenceLabel(presenceLabels.get(which));
            availabilityView.setText(presenceLabels.get(which));
            availabilityView.setContentDescription(availabilityAccessibility);
            selectedAvailabilityIndex = which;
        } else if (dialog == removeAttendeesDialog) {
            // The positive button disables attendees; any other button takes the cancel path.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setAttendeesEnabled(false);
            } else {
                onDialogCancelled(removeAttendeesDialog);
            }
            removeAttendeesDialog.dismiss();
            removeAttendeesDialog = null;
        } else if (dialog == turnOffAllDayDialog) {
            // Proceeding re-enables attendees and turns all-day off.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setAttendeesEnabled(true);
                setAllDayEnabled(false);
            } else {
                onDialogCancelled(turnOffAllDayDialog);
            }
            turnOffAllDayDialog.dismiss();
            turnOffAllDayDialog = null;
        } else if (dialog == allDayStateDialog) {
            // Only the positive button dismisses and clears this dialog; any other button leaves
            // the field set.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                allDayStateDialog.dismiss();
                allDayStateDialog = null;
            }
        } else if (dialog == allDayMeetingsDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                titleView.requestFocus();
                allDayMeetingsDialog.dismiss();
                allDayMeetingsDialog = null;
            }
        } else if (dialog == attachmentsNotAllowedDialog && which == DialogInterface.BUTTON_POSITIVE) {
            attachmentsNotAllowedDialog.dismiss();
            attachmentsNotAllowedDialog = null;
        }
    }

    /**
     * Shows the labels with a check on the item at checkedIndex, reusing convertView when given;
     * an index of -1 checks nothing.
     */
    public static class PresenceAdapter extends ArrayAdapter<String> {
        private final List<String> labels;
        private final int checkedIndex;
        private final LayoutInflater inflater;

        public PresenceAdapter(Context context, List<String> labels, int checkedIndex) {
            super(context, R.layout.simple_list_item_checked, labels);
            this.labels = labels;
            this.checkedIndex = checkedIndex;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @e.b.i0
        public View getView(int position, View convertView, @e.b.i0 ViewGroup parent) {
            CheckedTextView view = (CheckedTextView) (convertView == null
                    ? inflater.inflate(R.layout.simple_list_item_checked, parent, false) : convertView);
            view.setText(labels.get(position));
            view.setChecked(position == checkedIndex);
            return view;
        }
    }

    /**
     * Adapter listing the calendars an event can be saved to.
     */
    public static class CalendarAdapter extends BaseAdapter {
        private final List<com.jalvidor.calendar.Calendar> calendars;
        private final Context adapterContext;
        private final LayoutInflater inflater;
        private final int itemLayout;
        private final int dropDownLayout;

        public CalendarAdapter(@e.b.i0 final Context context, @e.b.i0 final List<com.jalvidor.calendar.Calendar> calendars) {
            this.calendars = calendars;
            this.adapterContext = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemLayout = R.layout.calendar_item;
            dropDownLayout = R.layout.calendars_spinner_item;
        }

        /**
         * Views missing from the item or dropdown layout are skipped, and the account line is set
         * only when the name view exists.
         */
        private void bindCalendar(View view, com.jalvidor.calendar.Calendar calendar) {
            View colorView = view.findViewById(R.id.color);
            if (colorView != null) {
                Drawable[] layers = {e.l.d.d_2.i(adapterContext, R.drawable.event_color)};
                colorView.setBackground(new h.c.b.b(layers, com.jalvidor.calendar.CalendarUtils.getDisplayColor(calendar.color)));
                colorView.setVisibility(View.VISIBLE);
            }
            TextView nameView = (TextView) view.findViewById(R.id.calendar_name);
            if (nameView != null) {
                nameView.setText(calendar.displayName);

                TextView accountView = (TextView) view.findViewById(R.id.account_name);
                if (accountView != null) {
                    accountView.setText(calendar.ownerAccount);
                    accountView.setVisibility(View.VISIBLE);
                }
            }
        }

        private View inflateDropDown(ViewGroup parent) {
            return inflater.inflate(dropDownLayout, parent, false);
        }

        private View inflateItem(ViewGroup parent) {
            return inflater.inflate(itemLayout, parent, false);
        }

        @Override
        public int getCount() {
            return calendars.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final com.jalvidor.calendar.Calendar calendar = calendars.get(position);
            if (convertView == null) {
                convertView = inflateDropDown(parent);
            }
            bindCalendar(convertView, calendar);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return calendars.get(position);
        }

        /**
         * Item ids are calendar ids.
         */
        @Override
        public long getItemId(int position) {
            return calendars.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflateItem(parent);
            }
            bindCalendar(convertView, calendars.get(position));
            return convertView;
        }
    }

    /**
     * Bound to one Time object and opens the date picker on its current fields.
     */
    public class DateClickListener implements View.OnClickListener {
        private final Time time;

        public DateClickListener(Time time) {
            this.time = time;
        }

        @Override
        public void onClick(View v) {
            // Cannot start date picker if the view has not yet been attached.
            if (!rootView.hasWindowFocus()) {
                return;
            }
            // Saved so a recreated view can give a restored date picker a listener for the same
            // field.
            dateSelectedWasStartDate = v == startDateView;

            DateSetListener callBack = new DateSetListener(v);

            // Any previous picker is dismissed so only one is shown under the tag.
            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
            }

            datePickerDialog = b.o3(callBack, time.year, time.month, time.monthDay);
            datePickerDialog.r3(com.jalvidor.calendar.CalendarUtils.getFirstDayOfWeek(activity));
            datePickerDialog.v3(1970, 2036);
            datePickerDialog.show(activity.getSupportFragmentManager(), DATE_PICKER_DIALOG_TAG);
        }
    }

    public class DateSetListener implements b.c_2 {
        public final View anchorView;

        public DateSetListener(View anchorView) {
            this.anchorView = anchorView;
        }

        /**
         * Changing the start date shifts the end by the same year, month and day differences, for
         * example 3 to 5 Mar moved to 10 Mar ends on 12 Mar. Changing the end date unchecks end
         * early if the date differs and clamps to the start. Labels, attendees and the scheduler
         * row are refreshed last.
         */
        @Override
        public void G0(b view, int year, int month, int monthDay) {
            com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "onDateSet: %s %s %s", year, month, monthDay);
            long newStartTime;
            long newEndTime;
            boolean updateStartTime;

            if (anchorView == startDateView) {
                // Keep the event length by shifting the end date with the start date
                int yearDuration = endTime.year - startTime.year;
                int monthDuration = endTime.month - startTime.month;
                int monthDayDuration = endTime.monthDay - startTime.monthDay;
                int oldWeekDay = startTime.weekDay;

                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = monthDay;
                newStartTime = startTime.normalize(true);

                // When a timed start returns -1 from normalize, it is retried an hour earlier and
                // the start labels are redrawn in the error color.
                if (!eventModel.allDay && newStartTime == -1L) {
                    newStartTime = shiftHourBackward(startTime);
                    updateStartTime = true;
                } else {
                    updateStartTime = false;
                }

                endTime.year = year + yearDuration;
                endTime.month = month + monthDuration;
                endTime.monthDay = monthDay + monthDayDuration;
                newEndTime = endTime.normalize(true);

                // A weekly rule repeating on one day follows the new start weekday
                if (eventModel.uri != null
                        && !TextUtils.isEmpty(rrule)
                        && recurrence.freq == 5
                        && recurrence.bydayCount == 1
                        && oldWeekDay == EventRecurrence.toTimeWeekDay(recurrence.byday[0])) {
                    recurrence.byday[0] = EventRecurrence.fromTimeWeekDay(startTime.weekDay);
                    rrule = recurrence.toString();
                }
                updateRecurrenceText();
                updateTimeZoneLabel(newStartTime);
            } else {
                updateStartTime = false;
                // Picking a different end date unchecks end early.
                if (endTime.year != year
                        || endTime.month != month
                        || endTime.monthDay != monthDay) {
                    endEarlySwitch.setChecked(false);
                }

                newStartTime = startTime.toMillis(true);

                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = monthDay;
                newEndTime = endTime.normalize(true);
                // A timed end that returns -1 from normalize falls back to the start instant.
                if (!eventModel.allDay && newEndTime == -1L) {
                    newEndTime = newStartTime;
                    updateStartTime = true;
                }

                // Do not allow an end date before the start date.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    newEndTime = newStartTime;
                }
                // Recomputes currentDuration from the hour and minute fields.
                computeDuration(startTime, endTime);
            }

            setDateText(startDateView, newStartTime, R.string.accessibility_pick_start_date);
            setDateText(endDateView, newEndTime, R.string.accessibility_pick_end_date);
            setTimeText(endTimeView, newEndTime, R.string.accessibility_pick_end_time);
            if (updateStartTime) {
                setTimeText(startTimeView, newStartTime, R.string.accessibility_pick_start_time);
                setErrorColors();
            }
            // With attendees present, the view is rebound to a new form snapshot carrying the new
            // dates.
            if (!attendeeView.isEmpty()) {
                attendeeView.bind(createModelFromForm(), null);
            }
            updateVisualScheduler();
        }
    }

    @y0
    public class TimeClickListener implements View.OnClickListener {
        private final Time time;

        @y0
        public TimeClickListener(Time time) {
            this.time = time;
        }

        /**
         * Reuses the given picker when its type fits the layout, only moving it to this Time's
         * hour (and minute on non-tablet layouts); a picker of the wrong type is dismissed and
         * replaced with a new one using a TimeSetListener anchored on the tapped view.
         */
        @e.b.i0
        @y0
        public e.t.b.c_2 prepareTimePicker(@j0 e.t.b.c_2 timePicker, @j0 View v) {
            if (isTabletLayout(rootView.getContext())) {
                if (timePicker instanceof TabletTimePickerDialog) {
                    ((TabletTimePickerDialog) timePicker).setHour(time.hour);
                } else {
                    if (timePicker != null) {
                        timePicker.dismiss();
                    }
                    timePicker = TabletTimePickerDialog.newInstance(new TimeSetListener(v), time.hour,
                            DateFormat.is24HourFormat(activity));
                }
            } else if (timePicker instanceof h.c.e.f.a) {
                h.c.e.f.a picker = (h.c.e.f.a) timePicker;
                picker.M3(time.hour, time.minute);
            } else {
                if (timePicker != null) {
                    timePicker.dismiss();
                }
                timePicker = h.c.e.f.a.F3(new TimeSetListener(v), time.hour, time.minute,
                        DateFormat.is24HourFormat(activity));
            }
            return timePicker;
        }

        /**
         * Records which field was tapped, prepares and stores its picker, runs fm.l0(), moves
         * focus off the text fields, and shows the picker only if it is not already added.
         */
        @Override
        public void onClick(View v) {
            e.t.b.c_2 timePickerDialog;
            if (v == startTimeView) {
                timeSelectedWasStartTime = true;
                startTimeDialog = prepareTimePicker(startTimeDialog, v);
                timePickerDialog = startTimeDialog;
            } else {
                timeSelectedWasStartTime = false;
                endTimeDialog = prepareTimePicker(endTimeDialog, v);
                timePickerDialog = endTimeDialog;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.l0();
            focusAttachmentConsumer();
            if (!timePickerDialog.isAdded()) {
                timePickerDialog.show(fm, TIME_PICKER_DIALOG_TAG);
            }
        }
    }

    /**
     * Collects the constructor arguments and the fields the constructor does not take. build uses
     * CompactEditEventView for edit modes 2 and 3 and this class otherwise, then assigns
     * analytics, save listener and helper directly, so they are still unset while the constructor
     * runs.
     */
    public static class Builder {
        private EventHelper.DoneCallback doneCallback;
        private boolean timeSelectedWasStartTime;
        private boolean dateSelectedWasStartDate;
        private AnalyticsContext analyticsContextProvider;
        private EditEventFragment.SaveEventListener saveEventListener;
        private EventHelper eventHelper;
        @EditEventActivity.EditMode
        private int editMode = 0;
        private View view;
        private EditEventFragment fragment;
        private PermissionRequester permissionRequester;
        private InviteeClickListener inviteeClickListener;
        private SchedulerClickListener schedulerClickListener;

        public Builder(@e.b.i0 View root, @e.b.i0 EditEventFragment fragment,
                       @e.b.i0 PermissionRequester permissionRequester,
                       @e.b.i0 InviteeClickListener inviteeClickListener,
                       @e.b.i0 SchedulerClickListener schedulerClickListener) {
            this.view = root;
            this.fragment = fragment;
            this.permissionRequester = permissionRequester;
            this.inviteeClickListener = inviteeClickListener;
            this.schedulerClickListener = schedulerClickListener;
        }

        public EditEventView build() {
            EditEventView editEventView;
            if (editMode != 2 && editMode != 3) {
                editEventView = new EditEventView(permissionRequester, view, fragment, inviteeClickListener,
                        schedulerClickListener, doneCallback,
                        timeSelectedWasStartTime, dateSelectedWasStartDate);
            } else {
                editEventView = new CompactEditEventView(permissionRequester, view, fragment, inviteeClickListener,
                        schedulerClickListener, doneCallback,
                        timeSelectedWasStartTime, dateSelectedWasStartDate, editMode);
            }
            editEventView.analyticsContextProvider = analyticsContextProvider;
            editEventView.saveEventListener = saveEventListener;
            editEventView.eventHelper = eventHelper;
            return editEventView;
        }

        public Builder analyticsContextProvider(@j0 final AnalyticsContext provider) {
            this.analyticsContextProvider = provider;
            return this;
        }

        public Builder doneCallback(@j0 EventHelper.DoneCallback doneCallback) {
            this.doneCallback = doneCallback;
            return this;
        }

        public Builder eventHelper(@j0 final EventHelper helper) {
            this.eventHelper = helper;
            return this;
        }

        public Builder editMode(@EditEventActivity.EditMode int mode) {
            this.editMode = mode;
            return this;
        }

        public Builder saveEventListener(@j0 EditEventFragment.SaveEventListener listener) {
            this.saveEventListener = listener;
            return this;
        }

        public Builder timeSelectedWasStartTime(boolean selected) {
            this.timeSelectedWasStartTime = selected;
            return this;
        }

        public Builder dateSelectedWasStartDate(boolean selected) {
            this.dateSelectedWasStartDate = selected;
            return this;
        }
    }

    public class TimeSetListener implements h.c.e.f.a.g_2 {
        private final View anchorView;

        public TimeSetListener(View anchorView) {
            this.anchorView = anchorView;
        }

        /**
         * Changing the start keeps the hour and minute length, adding the same differences to the
         * end, for example 9:00 to 10:30 moved to 14:15 ends at 15:45. Changing the end unchecks
         * end early if the time differs and moves to the next day when it falls before the start.
         */
        @Override
        public void a(RadialPickerLayout view, int hourOfDay, int minute) {
            boolean updateStartDate = false;
            long newStartTime;
            if (anchorView == startTimeView) {
                // Keep the event length by moving the end time with the start time
                int[] duration = computeDuration(startTime, endTime);
                int hourDuration = duration[0];
                int minuteDuration = duration[1];

                startTime.hour = hourOfDay;
                startTime.minute = minute;
                newStartTime = startTime.normalize(true);

                endTime.hour = hourOfDay + hourDuration;
                endTime.minute = minute + minuteDuration;

                // The retry runs after the end fields are set, so the end is not moved back with
                // the start.
                if (newStartTime == -1L) {
                    newStartTime = shiftHourBackward(startTime);
                    updateStartDate = true;
                }

                updateTimeZoneLabel(newStartTime);
            } else {
                if (endTime.hour != hourOfDay || endTime.minute != minute) {
                    endEarlySwitch.setChecked(false);
                }
                newStartTime = startTime.toMillis(true);

                endTime.hour = hourOfDay;
                endTime.minute = minute;

                // Set to next day if before start time
                if (endTime.before(startTime)) {
                    // Uses the start's day plus one, for example a 22:00 start on the 8th with a
                    // 01:00 end gives the 9th; normalize carries a day past the end of the month.
                    endTime.monthDay = startTime.monthDay + 1;
                }
                computeDuration(startTime, endTime);
            }

            long newEndTime = endTime.normalize(true);
            // An end that returns -1 from normalize falls back to the start instant, and the start
            // date is then redrawn in the error color.
            if (newEndTime == -1L) {
                newEndTime = newStartTime;
                updateStartDate = true;
            }
            setDateText(endDateView, newEndTime, R.string.accessibility_pick_end_date);
            setTimeText(startTimeView, newStartTime, R.string.accessibility_pick_start_time);
            setTimeText(endTimeView, newEndTime, R.string.accessibility_pick_end_time);

            if (updateStartDate) {
                setDateText(startDateView, newStartTime, R.string.accessibility_pick_start_date);
                setErrorColors();
            }
            if (!attendeeView.isEmpty()) {
                attendeeView.bind(createModelFromForm(), null);
            }
        }
    }
}
