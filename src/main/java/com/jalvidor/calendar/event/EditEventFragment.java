/*
 * Hosts the event editor, either as a dialog in multi-pane layouts or inside a host activity
 * otherwise. It fills a CalendarEventModel from fragment arguments, saved state or a provider
 * query, binds it to an EditEventView, and saves it through EventSaver. The lifecycle sets the
 * order: onAttachUnlocked creates the loaders and EventSaver, onCreateUnlocked reads saved state
 * or arguments and builds the model, and onCreateViewUnlocked builds the view and starts the query
 * or the loaders, so later callbacks find the model and view ready. A save click runs through a
 * chain of warning dialogs into attemptSave, which passes a bit set of done flags to
 * SaveHandler.run to save, check availability and close. Loader callbacks, the event query
 * listener and event bus subscribers all update the shared eventModel or editView, mostly by
 * rebinding through refreshEventView.
 */
package com.jalvidor.calendar.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.android.colorpicker.ColorPickerSwatch;
import analytics.AnalyticsEvent;
import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.visualscheduler.VisualSchedulerActivity;
import com.jalvidor.calendarcore.AvailabilityChecker;
import com.jalvidor.calendarcore.BatchExecutor;
import com.jalvidor.calendar.CalendarColor;
import com.jalvidor.calendar.CalendarLoader;
import com.jalvidor.calendar.Calendar;
import com.jalvidor.calendarcore.CalendarUtils;
import com.jalvidor.calendar.CalendarColorLoader;
import com.jalvidor.calendarcore.EventResultHandler;
import com.jalvidor.calendarcore.callbacks.AddInviteeListener;
import com.jalvidor.calendarcore.callbacks.VisualSchedulerListener;
import com.jalvidor.calendarcore.editing.DialogStyler;
import com.jalvidor.calendarcore.editing.EventQuery;
import com.jalvidor.calendarcore.editing.EventSaver;
import com.jalvidor.common.fragment.AnalyticsDialogFragment;
import com.jalvidor.common.ui.EditEventBottomSheet;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.core.email.EmailAddressValidator;
import com.jalvidor.core.utils.CursorUtils;
import com.jalvidor.core.utils.TimedTask;
import com.jalvidor.email.R;
import com.jalvidor.eventtracking.AccountTypes;
import com.jalvidor.eventtracking.EventChangeTracker;
import app.permissions.PermissionUtils;
import app.meeting.MeetingCreationResult;
import com.jalvidor.messaging.accounts.AccountUtils;
import com.jalvidor.messaging.bus.AttendeeUpdateEvent;
import com.jalvidor.messaging.bus.ClearPartialEventsEvent;
import mailutils.MailUtils;
import com.jalvidor.messaging.bus.EventMessage;
import com.jalvidor.common.app.CalendarAccessPolicy;
import com.jalvidor.common.ui.OnRequestPermissionsResultListener;
import com.jalvidor.common.ui.PermissionsController;
import com.jalvidor.platform.provider.calendar.CalendarProvider;
import com.jalvidor.platform.sdk.FeatureFlags;
import com.jalvidor.platform.views.ViewUtils;
import app.di4.AppComponent;
import com.jalvidor.settings.fragments.CalendarGeneralPreferences;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import org.greenrobot.eventbus.Subscribe;

import i.b.b.c;

import i.u.b.i_2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Document;

/**
 * The dialog fragment allows the user to edit/delete an event.  It can also be used to create
 * new events.
 */
public class EditEventFragment extends AnalyticsDialogFragment implements
        ColorPickerSwatch.OnColorSelectedListener, AvailabilityChecker.Listener,
        View.OnClickListener, OnRequestPermissionsResultListener {

    /**
     * Fragment tag constants; TAG_EDIT_EVENT_ACTIVITY is also passed as the first argument of
     * every i_2 call in this class.
     */
    public static final String TAG_EDIT_EVENT_FRAGMENT = "EditEventFragment";
    @VisibleForTesting
    public static final String TAG_EDIT_EVENT_ACTIVITY = "EditEventActivity";
    /**
     * Tags under which the color picker and EventDialogFragment instances are shown.
     * onActivityCreatedUnlocked looks up the color picker, invalid-event and exceptions-warning
     * tags to reattach listeners after recreation; the external recipient tag is not looked up
     * there.
     */
    public static final String TAG_COLOR_PICKER_DIALOG = "ColorPickerDialog";
    public static final String TAG_EVENT_INVALID_DIALOG = "EventInvalidDialog";
    public static final String TAG_EXCEPTIONS_DELETE_WARNING_DIALOG = "exceptionsDeleteWarningDialog";
    public static final String TAG_EXTERNAL_RECIPIENT_DIALOG = "ExternalRecipientDialog";

    /**
     * Keys shared by the arguments written in newInstanceWithAttendees and the bundle written in
     * onSaveInstanceState. KEY_EVENT holds a CalendarController.EventInfo parcelable in the
     * arguments but a serialized EventSnapshot in saved state, so onCreateUnlocked reads it as one
     * or the other depending on which bundle it has.
     */
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_EDIT_STATE = "key_edit_state";
    public static final String KEY_EVENT = "key_event";
    public static final String KEY_MINIMAL_FORM = "key_minimal_form";
    public static final String KEY_RETURN_WITH_RESULT = "key_return_with_result";
    public static final String KEY_READ_ONLY = "key_read_only";
    public static final String KEY_EDIT_ON_LAUNCH = "key_edit_on_launch";
    public static final String KEY_SHOW_COLOR_PALETTE = "show_color_palette";
    public static final String KEY_DATE_BUTTON_CLICKED = "date_button_clicked";
    public static final String KEY_REMINDERS_LIST = "key_reminders_list";
    public static final String KEY_EVENT_COLOR = "key_event_color";
    public static final String KEY_EVENT_COLOR_INITIALIZED = "key_event_color_initialized";
    public static final String KEY_INTENT = "key_intent";
    public static final String KEY_FILTER_ACCOUNT_NAME = "filter_account_name";
    public static final String KEY_MODIFY_DIALOG_ON_LAUNCH = "modify_dialog_on_launch";
    public static final String KEY_AVAILABILITY_MODE = "availability_mode";
    /** A list of emails to add as attendees */
    public static final String KEY_ATTENDEES_EMAIL_LIST = "attendees_email_list";

    /**
     * Saved-state keys for values owned by editView; onSaveInstanceState reads them from the view
     * and onCreateViewUnlocked and bindTeamsMeetingInfo push the restored values back into it.
     */
    public static final String KEY_END_EARLY_PREVIOUS_DURATION = "end_early_previous_duration";
    public static final String KEY_END_EARLY_CREATE = "end_early_create";
    public static final String KEY_TEAMS_MEETING_INFO = "teams_meeting_info";
    public static final String KEY_TEAMS_MEETING_LOADING_WHEEL_VISIBILITY = "teams_meeting_loading_wheel_visibility";
    public static final String KEY_TEAMS_MEETING_LOCATION_INFO = "teams_meeting_location_info";
    public static final String KEY_TEAMS_MEETING_CREATED_BY = "teams_meeting_created_by";
    /**
     * Request code used by visualSchedulerCallback; the result comes back through onActivityResult
     * and is forwarded to editView.handleActivityResult.
     */
    public static final int REQUEST_CODE_VISUAL_SCHEDULER = 4;

    public static final boolean DEFAULT_FLAG = false;
    // Host activity/context
    public Context hostContext;
    /**
     * Reused by colorClickListener across clicks and looked up again by tag after recreation, when
     * it is dismissed in dialog mode or reconnected otherwise.
     */
    public EventColorPickerDialog colorPickerDialog;
    /**
     * Kept so its button lambdas can dismiss it and onDestroy can close it if it is still showing.
     */
    public AlertDialog discardDialog;
    @VisibleForTesting
    public EditEventView editView;
    @VisibleForTesting
    public EditEventBottomSheet bottomSheet;

    public PermissionsController permissionsController;
    /**
     * Set by onPause when it dismisses a visible bottom sheet, so onResumeUnlocked can show the
     * sheet again and then clear the flag.
     */
    @VisibleForTesting
    public boolean pendingBottomSheet = false;

    /**
     * Set to the current state of the bottom sheet.
     */
    @VisibleForTesting
    public int editState = 0;

    /**
     * Determines whether the current fragment is displayed in a dialog or within another activity.
     */
    public boolean isDialogMode;

    /**
     * Updated if the activity is being restarted (to restore a screen orientation
     * change, etc.).
     */
    public CalendarEventModel restoredModel;
    /**
     * Reminders from the arguments; when non-null they replace the model's reminders in
     * initializeEventModel and are also passed to the event query for an existing event.
     */
    public List<CalendarEventModel.ReminderEntry> reminders;

    /**
     * eventColor has meaning only when eventColorInitialized is true; then it is applied to the
     * model in initializeEventModel and applied again after the query with token 1 completes, so
     * it wins over the color loaded from the provider.
     */
    public int eventColor;
    public boolean eventColorInitialized = false;
    /**
     * -1 means no source event; the value is copied into the model only on the new-event path of
     * initializeEventModel.
     */
    public long sourceEventId = -1;
    /**
     * Read from the launch intent's returnUpChain extra. When true, SaveHandler returns the saved
     * event's uri and title to the caller and schedules partial-event cleanup instead of opening
     * the saved event.
     */
    public boolean returnWithResult = false;
    /**
     * Read from the launch intent's minimizedForm extra, or restored from state, and copied into
     * editView.minimalForm when the view is built.
     */
    public boolean minimalForm = false;
    /**
     * One instance is shared by the view builder, the discard dialog, the event-deleted callback
     * and attemptSave; callers always set its flags with setDoneCode before calling run.
     */
    public final SaveHandler saveHandler = new SaveHandler();
    @VisibleForTesting
    public final SaveClickListener saveClickListener = new SaveClickListener();
    /**
     * Passed to the CalendarEventModel constructor and read for the minimizedForm and
     * returnUpChain extras. It comes only from the arguments, so after recreation it is null and
     * the restored flags are used instead.
     */
    public Intent launchIntent;
    /**
     * Restored from state or arguments; SaveHandler passes true to AvailabilityChecker only when
     * the editor is neither read-only nor in dialog mode.
     */
    public boolean readOnly = false;
    /**
     * When set and no edit state has been chosen yet, refreshEventView skips the question: a
     * non-recurring event gets editState 3, and a recurring one shows the bottom sheet.
     */
    public boolean editOnLaunch = false;
    /**
     * Used only when the model has no account name and type, to decide whether the color palette
     * shows; onSaveInstanceState saves the color row's current visibility under this key.
     */
    public boolean showColorPalette = false;
    /**
     * Copied into editView when the view is created and read back from editView on save, so while
     * the view exists the view's copy is the live value.
     */
    public int endEarlyPreviousDuration = -10;
    public boolean endEarlyCreate = false;
    /**
     * Restored flags handed to the view builder; onSaveInstanceState saves editView's copies, not
     * these fields.
     */
    public boolean dateButtonClicked;
    public boolean timeButtonClicked;

    /**
     * Meeting values restored from saved state and written into editView by bindTeamsMeetingInfo;
     * from then on editView holds the current values and onSaveInstanceState reads them from
     * there.
     */
    @VisibleForTesting
    public String teamsMeetingInfo = "";
    @VisibleForTesting
    public String teamsMeetingLocationInfo = "";
    @VisibleForTesting
    public boolean teamsMeetingLoading = false;
    @VisibleForTesting
    public int teamsMeetingCreatedBy = 0;

    /**
     * Parsed from KEY_ATTENDEES_EMAIL_LIST in onCreateUnlocked. They reach the view only in
     * calendarLoaderCallback, after the calendar list is set, and are added again on each calendar
     * load because the list is kept.
     */
    @VisibleForTesting
    @Nullable
    public ArrayList<CalendarEventModel.Attendee> initialAttendees;

    /**
     * Kept so restoreInviteDialog can reconnect inviteSendCallback after recreation and
     * dismissInviteDialog can detach it in onDestroy.
     */
    public SendInviteToInvalidAddressDialogFragment inviteDialog;

    /**
     * Choosing to send anyway goes through attemptSave with notifyAttendees false, so the title,
     * recurrence and exceptions checks still run; attemptSave does not repeat the invalid-address
     * check.
     */
    public final SendInviteToInvalidAddressDialogFragment.Callback inviteSendCallback =
            () -> attemptSave(false);

    /**
     * Callback that opens the add invitee dialog unless it is already shown.
     */
    public final AddInviteeListener addInviteeCallback =
            (accountName, accountEmail, eventStartTime, eventEndTime, editInviteesOnly) -> {
                // Returns early when a fragment with this tag is already added to this fragment's
                // manager; the new dialog itself is shown on the activity's support fragment
                // manager under the same tag.
                Fragment fragment =
                        getFragmentManager().findFragmentByTag("addInviteeDialogFragment");
                if (fragment != null && fragment.isAdded()) {
                    return;
                }

                AddInviteeDialogFragment.newInstance(accountName, accountEmail, eventStartTime,
                        eventEndTime, null, null, editInviteesOnly)
                        .show(getActivity().getSupportFragmentManager(),
                                "addInviteeDialogFragment");
            };

    /**
     * Callback to open the Schedule Assistant.
     */
    @VisibleForTesting
    public final VisualSchedulerListener visualSchedulerCallback =
            (accountName, eventTitle, eventLocation, eventStartTime, eventEndTime,
                    selectedAttendees) -> {
                // The activity result returns with REQUEST_CODE_VISUAL_SCHEDULER and is handed to
                // editView through forwardActivityResult.
                final Intent intent = VisualSchedulerActivity.createIntent(getActivity(),
                        accountName, eventTitle, eventLocation, eventStartTime, eventEndTime,
                        selectedAttendees);
                startActivityForResult(intent, REQUEST_CODE_VISUAL_SCHEDULER);
            };

    /**
     * Maps the bottom sheet choice to editState. Choice 0 gives 1 for an event with a sync id and
     * 3 for one without; any other choice gives 3 for a synced isBoxerEvent event and 2 otherwise.
     * For example, a synced event that is not isBoxerEvent and picks choice 1 ends with editState
     * 2.
     */
    public EditEventBottomSheet.SelectionListener bottomSheetSelectionListener =
            new EditEventBottomSheet.SelectionListener() {
                @Override
                public void onSelected(int which) {
                    final boolean isEventUpdate = !TextUtils.isEmpty(eventModel.syncId);

                    if (which == 0) {
                        editState = isEventUpdate ? 1 : 3;
                        if (editState == 1) {
                            // remember the current sync id and event id
                            eventModel.originalSyncId = eventModel.syncId;
                            eventModel.originalEventId = eventModel.id;
                        }
                    } else {
                        editState = (isEventUpdate && eventModel.isBoxerEvent) ? 3 : 2;
                    }

                    editView.setEditState(editState);
                }
            };

    /**
     * Cancelling the sheet closes the whole editor: the dialog is dismissed in dialog mode, or the
     * host activity is finished if there still is one.
     */
    public EditEventBottomSheet.CancelListener bottomSheetCancelListener =
            new EditEventBottomSheet.CancelListener() {
                @Override
                public void onCancel() {
                    if (isDialogMode) {
                        dismiss();
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            };

    /**
     * Called by EventQuery for an existing event once its query has finished, and also when the
     * event turns out to be deleted.
     */
    public final EventQuery.Listener eventLoadListener = new EventQuery.Listener() {
        @Override
        public void onEventLoaded() {
            final Activity parentActivity = getActivity();

            // The query can finish after the fragment has left its activity; the result is then
            // ignored.
            if (parentActivity == null) {
                return;
            }

            refreshEventView();

            // eventSnapshot is only set by onSaveInstanceState or restored from it, so the
            // edit-view analytics are sent only while no state has been saved.
            if (eventSnapshot == null) {
                logEditViewAnalytics();
            }

            // With account name and type known, the model's calendar colors fill the palette;
            // otherwise only the remembered palette visibility is applied. colorLoaderCallback
            // repeats the same choice.
            if (eventModel.accountName != null && eventModel.accountType != null) {
                editView.setColors(eventModel.getCalendarColors());
            } else {
                editView.setColorPaletteVisible(showColorPalette);
            }
        }

        @Override
        public void onEventDeleted() {
            // Done code 1 sets only the exit bit, so SaveHandler.run skips saving and the
            // availability check and just closes the editor before the toast appears.
            saveHandler.setDoneCode(1);
            saveHandler.run();

            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.event_deleted, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * From the arguments and passed to EventSaver.saveEvent; the availability check in
     * SaveHandler.run uses its own local value derived from editState instead.
     */
    public int availabilityMode = 0;

    @VisibleForTesting
    public ImageButton menuButton;

    @VisibleForTesting
    public TextView toolbarTitleView;

    public SecureEditText titleEditText;

    /**
     * Restricts the calendar list to calendars whose ownerAccount is in this list; filterCalendars
     * overwrites it with managed account emails when local calendars are restricted.
     */
    public List<String> filterAccountNames;

    /**
     * eventModel holds the edits. originalEventModel is created only on the existing-event path of
     * initializeEventModel and filled by the query, so it stays null for new events, which
     * isEventUnchanged, saveReminders and SaveHandler.run rely on.
     */
    @VisibleForTesting
    public CalendarEventModel eventModel;
    @VisibleForTesting
    public CalendarEventModel originalEventModel;
    @VisibleForTesting
    public CalendarController.EventInfo eventInfo;
    /**
     * Serializable copy of eventInfo's id, uri, start, end and mode, written in
     * onSaveInstanceState and used in place of eventInfo after recreation, when eventInfo is not
     * restored.
     */
    @VisibleForTesting
    public EventSnapshot eventSnapshot;
    /**
     * Non-null only for an existing event; it selects the query path in initializeEventModel, the
     * change test in hasEventChanged and the discard dialog message.
     */
    public Uri eventUri;

    /**
     * Created in onAttachUnlocked through initLoaders and destroyed in onDestroy; their callbacks
     * are the fields calendarLoaderCallback and colorLoaderCallback.
     */
    public CalendarLoader calendarLoader;
    public CalendarColorLoader colorLoader;
    public EventSaver eventSaver;

    public Context appContext;

    public InputMethodManager inputMethodManager;

    /**
     * The null check covers layouts that have no menu item; both the initial title check and the
     * title watcher go through here.
     */
    private void setMenuButtonEnabled(final boolean enabled) {
        if (menuButton != null) {
            ViewUtils.setEnabledState(menuButton, enabled);
        }
    }

    /**
     * Skipped once the fragment is no longer added, since the dialog is shown on the activity's
     * fragment manager. Choosing send later reruns attemptSave through inviteSendCallback.
     */
    private void showInvalidAddressDialog(@NonNull final List<String> invalidEmails) {
        if (!isAdded()) {
            return;
        }

        inviteDialog = SendInviteToInvalidAddressDialogFragment.newInstance(invalidEmails);
        inviteDialog.setCallback(inviteSendCallback);
        inviteDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Dialog fragments survive recreation but the listeners set on them do not, so each known
     * dialog is found by tag and given a listener bound to this instance. In dialog mode a
     * restored color picker is dismissed rather than reconnected.
     */
    @Override
    public void onActivityCreatedUnlocked(final Bundle icicle) {
        super.onActivityCreatedUnlocked(icicle);

        colorPickerDialog = (EventColorPickerDialog) getActivity().getFragmentManager()
                .findFragmentByTag(TAG_COLOR_PICKER_DIALOG);
        if (colorPickerDialog != null) {
            if (isDialogMode) {
                colorPickerDialog.dismiss();
            } else {
                colorPickerDialog.setOnColorSelectedListener(this);
            }
        }

        // The invalid-event dialog refocuses the title. showConflictDialog shows under the same
        // tag, so a restored conflict dialog also gets this title-focus listener.
        EventDialogFragment dialog = (EventDialogFragment) getFragmentManager().
                findFragmentByTag(TAG_EVENT_INVALID_DIALOG);
        if (dialog != null) {
            dialog.setListener(this::focusTitleField);
        }

        dialog = (EventDialogFragment) getFragmentManager().
                findFragmentByTag(TAG_EXCEPTIONS_DELETE_WARNING_DIALOG);
        if (dialog != null) {
            // Confirming the exceptions warning saves with notifyAttendees true, which makes
            // attemptSave skip this warning the second time.
            dialog.setListener(() -> attemptSave(true));
        }
    }

    @Override
    public void onAttachUnlocked(final Context activity) {
        super.onAttachUnlocked(activity);
        hostContext = activity;
        appContext = activity.getApplicationContext();

        if (!(activity instanceof PermissionsController)) {
            throw new IllegalArgumentException("Context must implement PermissionsController");
        }

        permissionsController = (PermissionsController) activity;
        eventSaver = new EventSaver(activity);
        inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        // Initialize loaders
        initLoaders(getLoaderManager(), 1);
    }

    @Override
    public void onCreateUnlocked(final Bundle savedState) {
        // A saved bundle wins over the arguments: with one, only the saved fields are read and
        // eventInfo stays null, so later code falls back to eventSnapshot. In both cases a fresh
        // eventModel is built below; a restored model replaces it later in refreshEventView.
        super.onCreateUnlocked(savedState);

        if (savedState != null) {
            if (savedState.containsKey(KEY_MODEL)) {
                restoredModel = (CalendarEventModel) savedState.getSerializable(KEY_MODEL);
            }

            if (savedState.containsKey(KEY_EDIT_STATE)) {
                editState = savedState.getInt(KEY_EDIT_STATE);
            }

            if (savedState.containsKey(KEY_EDIT_ON_LAUNCH)) {
                editOnLaunch = savedState.getBoolean(KEY_EDIT_ON_LAUNCH);
            }

            if (savedState.containsKey(KEY_EVENT)) {
                eventSnapshot = (EventSnapshot) savedState.getSerializable(KEY_EVENT);
            }

            if (savedState.containsKey(KEY_READ_ONLY)) {
                readOnly = savedState.getBoolean(KEY_READ_ONLY);
            }

            // The time button flag uses a literal key rather than a KEY_ constant;
            // onSaveInstanceState writes the same literal.
            if (savedState.containsKey("EditEventView_timebuttonclicked")) {
                timeButtonClicked = savedState.getBoolean("EditEventView_timebuttonclicked");
            }

            if (savedState.containsKey(KEY_DATE_BUTTON_CLICKED)) {
                dateButtonClicked = savedState.getBoolean(KEY_DATE_BUTTON_CLICKED);
            }

            if (savedState.containsKey(KEY_SHOW_COLOR_PALETTE)) {
                showColorPalette = savedState.getBoolean(KEY_SHOW_COLOR_PALETTE);
            }

            if (savedState.containsKey(KEY_MINIMAL_FORM)) {
                minimalForm = savedState.getBoolean(KEY_MINIMAL_FORM);
            }

            if (savedState.containsKey(KEY_RETURN_WITH_RESULT)) {
                returnWithResult = savedState.getBoolean(KEY_RETURN_WITH_RESULT);
            }

            if (savedState.containsKey(KEY_AVAILABILITY_MODE)) {
                availabilityMode = savedState.getInt(KEY_AVAILABILITY_MODE);
            }
            if (savedState.containsKey(KEY_END_EARLY_PREVIOUS_DURATION)) {
                endEarlyPreviousDuration = savedState.getInt(KEY_END_EARLY_PREVIOUS_DURATION);
            }
            if (savedState.containsKey(KEY_END_EARLY_CREATE)) {
                endEarlyCreate = savedState.getBoolean(KEY_END_EARLY_CREATE);
            }
            if (savedState.containsKey(KEY_TEAMS_MEETING_INFO)) {
                teamsMeetingInfo = savedState.getString(KEY_TEAMS_MEETING_INFO);
            }
            if (savedState.containsKey(KEY_TEAMS_MEETING_LOCATION_INFO)) {
                teamsMeetingLocationInfo = savedState.getString(KEY_TEAMS_MEETING_LOCATION_INFO);
            }
            if (savedState.containsKey(KEY_TEAMS_MEETING_LOADING_WHEEL_VISIBILITY)) {
                teamsMeetingLoading = savedState.getBoolean(KEY_TEAMS_MEETING_LOADING_WHEEL_VISIBILITY);
            }
            if (savedState.containsKey(KEY_TEAMS_MEETING_CREATED_BY)) {
                teamsMeetingCreatedBy = savedState.getInt(KEY_TEAMS_MEETING_CREATED_BY);
            }
        } else {
            // Extract event information from the fragment arguments
            final Bundle args = getArguments();

            if (args != null) {
                eventInfo = args.getParcelable(KEY_EVENT);
                readOnly = args.getBoolean(KEY_READ_ONLY);
                launchIntent = args.getParcelable(KEY_INTENT);
                reminders = args.getParcelableArrayList(KEY_REMINDERS_LIST);
                eventColorInitialized = args.getBoolean(KEY_EVENT_COLOR_INITIALIZED);

                // The color is read only when it was marked as initialized, so eventColor
                // otherwise keeps its default of 0 and is never applied.
                if (eventColorInitialized) {
                    eventColor = args.getInt(KEY_EVENT_COLOR);
                }

                filterAccountNames = args.getStringArrayList(KEY_FILTER_ACCOUNT_NAME);
                editOnLaunch = args.getBoolean(KEY_MODIFY_DIALOG_ON_LAUNCH);
                availabilityMode = args.getInt(KEY_AVAILABILITY_MODE);
                // A missing list or one that yields no tokens gives null, so
                // calendarLoaderCallback adds no attendees.
                initialAttendees = parseAttendeeList(args.getString(KEY_ATTENDEES_EMAIL_LIST));
            }
        }

        // Populate model for the event
        CalendarGeneralPreferences.initDefaults(hostContext);
        // Preferences are initialized before the model is built from the launch intent.
        // isDialogMode is decided here from the multi-pane layout every time the fragment is
        // created.
        eventModel = new CalendarEventModel(hostContext, launchIntent);
        isDialogMode = CalendarUtils.isMultiPane(getActivity());
        // Does nothing until the fragment is added; it reconnects a send-anyway dialog left over
        // from a previous instance.
        restoreInviteDialog();
    }

    @Override
    public View onCreateViewUnlocked(LayoutInflater inflater, ViewGroup parent, Bundle icicle) {
        // In dialog mode the back key is handled on release (any action other than ACTION_DOWN)
        // and routed to onBackPressed so unsaved changes prompt the discard dialog; returning true
        // keeps the dialog from closing on its own.
        if (isDialogMode) {
            Dialog dialog = getDialog();
            if (dialog != null && getActivity() != null) {
                DialogStyler.apply(dialog, getActivity());
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                });
            }
        }

        // Preview modes 2 and 3 start with the soft keyboard hidden.
        final int mode = getEditMode();

        final Activity activity = getActivity();
        if (activity != null && activity.getWindow() != null && isPreviewMode(mode)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        View view = inflater.inflate(R.layout.edit_event, parent, false);
        // The builder receives the save handler and listener, restored button flags, edit mode and
        // provider, so the view can trigger saves through the same SaveHandler used here.
        EditEventView.Builder editViewBuilder = new EditEventView.Builder(view, this,
                permissionsController, addInviteeCallback, visualSchedulerCallback);

        editViewBuilder
                .setDateButtonClicked(dateButtonClicked)
                .setTimeButtonClicked(timeButtonClicked)
                .setSaveHandler(saveHandler)
                .setSaveClickListener(saveClickListener)
                .setEditMode(mode)
                .setProvider(getProvider());

        editView = editViewBuilder.build();

        // -1 marks a new event and selects the create title; eventInfo is checked before the
        // snapshot, as in getEditMode.
        long eventId = eventInfo != null ? eventInfo.id :
                eventSnapshot != null ? eventSnapshot.eventId : -1;

        toolbarTitleView = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitleView != null) {
            updateToolbarTitle(mode, eventId);
        }

        menuButton = (ImageButton) view.findViewById(R.id.menu_item);
        if (menuButton != null) {
            configureMenuButton(mode);
        }

        titleEditText = (SecureEditText) view.findViewById(butterknife.R.id.title);
        if (titleEditText != null) {
            // the menu button is enabled only while the title is not blank
            setMenuButtonEnabled(titleEditText.getText().toString().trim().length() > 0);
            titleEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    setMenuButtonEnabled(s.toString().trim().length() > 0);
                }
            });
        }

        final View cancelView = view.findViewById(R.id.navigation_button);

        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }

        // The launch intent, when present, decides minimalForm and returnWithResult, overriding
        // restored values; after recreation launchIntent is null, so the restored values stand.
        if (launchIntent != null) {
            minimalForm = launchIntent.getBooleanExtra("minimizedForm", false);
            returnWithResult = launchIntent.getBooleanExtra("returnUpChain", false);
        }

        editView.minimalForm = minimalForm;
        editView.endEarlyPreviousDuration = endEarlyPreviousDuration;
        editView.endEarlyCreate = endEarlyCreate;
        // bindTeamsMeetingInfo writes into editView, so it needs the view built above;
        // initializeEventModel then starts either the query for an existing event or the loaders
        // for a new one.
        bindTeamsMeetingInfo();
        initializeEventModel();

        // A new event is bound right away; an existing event is bound once the query listener or a
        // loader callback calls refreshEventView.
        if (eventUri == null) {
            refreshEventView();
        }

        return view;
    }

    /**
     * Modes 2 and 3 show the preview title; any other mode shows the edit title when an id is
     * known and the create title for -1.
     */
    private void updateToolbarTitle(@EditEventActivity.EditMode int mode, long eventId) {
        if (mode != 2 && mode != 3) {
            toolbarTitleView.setText(
                    eventId != -1 ? R.string.event_edit : R.string.event_create);
        } else {
            toolbarTitleView.setText(R.string.ics_event_preview_title);
        }
    }

    /**
     * A new event sends a screen view. An existing event sends an impression built from the loaded
     * model (times formatted as month-day-year with 24-hour time, repeat rule, invitee count,
     * reminders, whether notes exist), so it must run after the query filled eventModel.
     */
    private void logEditViewAnalytics() {
        if (eventUri == null) {
            trackScreenView("New Event View");
        } else {
            final SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

            impression("Event Details Edit View")
                    .put("All Day", eventModel.allDay)
                    .put("Start Date", format.format(new Date(eventModel.startMillis)))
                    .put("End Date", format.format(new Date(eventModel.endMillis)))
                    .put("Repeat", AccountTypes.formatRepeat(getActivity(), eventModel.rrule))
                    .put("Number Of Invitees", eventModel.attendees.size())
                    .put("Alert", AccountTypes.formatReminders(reminders))
                    .put("Notes", !TextUtils.isEmpty(eventModel.description))
                    .send();
        }
    }

    /**
     * Picks the start and end times and the load path. eventInfo is preferred over eventSnapshot;
     * with neither, both times start at -1 and the defaults below apply. An existing event is
     * loaded by EventQueryHandler, while a new one gets its times set directly and starts the
     * calendar and color loaders.
     */
    private void initializeEventModel() {
        eventUri = null;
        long begin = -1;
        long end;

        if (eventInfo != null) {
            if (eventInfo.id != -1) {
                eventModel.id = eventInfo.id;
                eventModel.uri = eventInfo.uri.toString();
                eventUri = eventInfo.uri;
            } else {
                // For a new event, allDay is set exactly when extraLong equals 16.
                eventModel.allDay = eventInfo.extraLong == 16L;
            }

            // Missing Time values become -1 so the defaults below replace them; toMillis(true)
            // converts without adjusting for daylight saving.
            begin = eventInfo.startTime != null ? eventInfo.startTime.toMillis(true) : -1;
            end = eventInfo.endTime != null ? eventInfo.endTime.toMillis(true) : -1;
            long eventId = eventInfo.sourceEventId;

            if (eventId != -1) {
                sourceEventId = eventId;
            }

            if (!TextUtils.isEmpty(eventInfo.title)) {
                eventModel.title = eventInfo.title;
            }

            if (!TextUtils.isEmpty(eventInfo.description)) {
                eventModel.description = eventInfo.description;
            }

            if (!TextUtils.isEmpty(eventInfo.attachments)) {
                eventModel.attachments = Attachment.parseList(eventInfo.attachments);
            }

            if (!TextUtils.isEmpty(eventInfo.location)) {
                eventModel.location = eventInfo.location;
            }
        } else if (eventSnapshot != null) {
            if (eventSnapshot.eventId != -1) {
                eventModel.id = eventSnapshot.eventId;
                eventModel.uri = eventSnapshot.uriString;
                eventUri = eventSnapshot.uriString != null ? Uri.parse(eventSnapshot.uriString) : null;
            }

            begin = eventSnapshot.startMillis;
            end = eventSnapshot.endMillis;
        } else {
            end = -1;
        }

        if (reminders != null) {
            eventModel.reminders = reminders;
        }

        if (eventColorInitialized) {
            eventModel.setEventColor(eventColor);
        }

        // With no usable start, the default start is derived from the current time. An end of -1,
        // or any end earlier than the start, is then replaced by a default end computed from that
        // start; an end equal to the start is kept.
        if (begin <= 0) {
            begin = eventSaver.getDefaultStartTime(System.currentTimeMillis());
        }

        if (end < begin) {
            end = eventSaver.getDefaultEndTime(begin);
        }

        if (eventUri != null) {
            // Start a new query to populate the event model for the event
            eventModel.selfAttendeeStatus = 0;
            originalEventModel = new CalendarEventModel();
            EventQueryHandler eventQueryHandler = new EventQueryHandler(
                    hostContext,
                    begin,
                    end,
                    eventModel,
                    originalEventModel,
                    eventUri,
                    reminders,
                    eventLoadListener);

            // Flags 255 and token 1 are passed to EventQuery; token 1 comes back to
            // onEventQueryComplete, which then reapplies an initialized color.
            eventQueryHandler.setQueryFlags(255);
            eventQueryHandler.startQuery(
                    1,
                    null,
                    eventUri,
                    EventSaver.EVENT_PROJECTION,
                    null,
                    null,
                    null);
        } else {
            // A new event starts with equal original and current times, so isEventUnchanged
            // reports no change until the user moves the start or end.
            eventModel.originalStartMillis = begin;
            eventModel.originalEndMillis = end;
            eventModel.startMillis = begin;
            eventModel.endMillis = end;
            eventModel.sourceEventId = sourceEventId;
            eventModel.ownerAttendeeStatus = 1;

            // Load the writable calendars and the event colors for a new event
            calendarLoader.load(calendarLoaderCallback,
                    "calendar_access_level>=500 AND sync_events=1", null);

            colorLoader.load(colorLoaderCallback, "color_type=1", null);

            // New events skip the bottom sheet and go straight to editState 3.
            editState = 3;
            editView.setEditState(3);
        }
    }

    /**
     * Prepares the event for saving.
     */
    @VisibleForTesting
    public boolean prepareEventForSave() {
        // Always returns true, so in SaveHandler's condition chain it never blocks the save;
        // without a view or model it returns before changing anything.
        if (editView == null || eventModel == null) {
            return true;
        }

        if (editView.addTeamsMeetingSwitch.isChecked()) {
            // A null description becomes empty so the HTML check and concat below have a string to
            // work with.
            if (eventModel.description == null) {
                eventModel.description = "";
            }
            if (eventModel.hasHtmlDescription()) {
                // Append the Teams meeting info to the HTML description
                eventModel.description = d0.g.a.b(eventModel.description)
                        .e0()
                        .k(editView.teamsMeetingInfo)
                        .o();
            } else {
                // Append the Teams meeting info as plain text
                eventModel.description = eventModel.description.concat("\n\n" + getMeetingBodyAsText()).trim();
            }
        }
        return true;
    }

    /**
     * Get the Teams meeting body text and append the URLs to the text.
     *
     * @return the body text
     */
    @NonNull
    private String getMeetingBodyAsText() {
        // When teamsMeetingCreatedBy is not 1 the stored info is returned unchanged, and when the
        // info is null the result is empty. Otherwise the info is processed inside a TimedTask and
        // each anchor's link text gets its absolute href appended in angle brackets.
        String bodyAsText = "";
        if (editView.teamsMeetingCreatedBy != 1) {
            return editView.teamsMeetingInfo;
        }

        if (editView.teamsMeetingInfo != null) {
            final TimedTask presentationTask = new TimedTask("ParseTeamsMeetingBody");
            // A one-element array lets the lambda hand its result out, because a lambda cannot
            // assign a local variable.
            final Document[] parsedDocument = new Document[1];
            presentationTask.run(() -> parsedDocument[0] = d0.g.a.b(editView.teamsMeetingInfo));

            bodyAsText = parsedDocument[0].Z();
            for (d0.g.d.h_2 link : parsedDocument[0].r("a")) {
                String url = link.c("abs:href");
                String linkText = link.Z();

                // Links with an empty href or empty text are skipped. String.replace changes every
                // occurrence of the link text, so text "Join" with href u turns each "Join" in the
                // body into "Join<u>".
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(linkText)) {
                    // Append link to the linkText
                    bodyAsText = bodyAsText.replace(linkText, linkText + "<" + url + ">");
                }
            }
        }

        return bodyAsText;
    }

    @Override
    public void onStartUnlocked() {
        // Calendar permissions are requested on every start with this fragment as the listener,
        // and a grant reloads calendars. Registering on the event bus here pairs with
        // unregistering in onStop, so subscribed messages arrive only while started.
        super.onStartUnlocked();
        permissionsController.requestPermissions(PermissionUtils.getCalendarPermissions(), this);
        editView.onStart();
        AppComponent.getInstance().getEventBus().register(this);
    }

    @Override
    public void onResumeUnlocked() {
        super.onResumeUnlocked();
        // A message obtained from the bus on resume goes through the same onEventMessage path as a
        // subscribed delivery.
        final EventMessage unconsumed = AppComponent.getInstance().getEventBus()
                                           .a(EventMessage.class);

        if (unconsumed != null) {
            onEventMessage(unconsumed);
        }

        // Reshows the sheet that onPause dismissed; an activity is required because
        // showEditBottomSheet uses its fragment manager.
        if (pendingBottomSheet && getActivity() != null) {
            showEditBottomSheet();
            pendingBottomSheet = false;
        }
    }

    private void saveEvent() {
        // Hands the model to an EventChangeTracker: trackUpdate with the original model when the
        // event has both an id and a uri, trackCreate otherwise. The provider write is done by
        // EventSaver.saveEvent or saveReminders, not here.
        if (eventModel.id != -1 && eventModel.uri != null) {
            // This is an update
            final EventChangeTracker eventChangeTracker = new EventChangeTracker();
            eventChangeTracker.trackUpdate(eventModel, originalEventModel);
        } else {
            // This is a new event
            final EventChangeTracker eventChangeTracker = new EventChangeTracker();
            eventChangeTracker.trackCreate(getActivity(), eventModel);
        }
    }

    /**
     * Saves only the reminders of an event that cannot be modified otherwise.
     */
    private void saveReminders() {
        // Needs eventUri and originalEventModel, so attemptSave calls it only for an existing,
        // loaded event. When EventSaver.saveReminders returns false, nothing is sent and no toast
        // is shown.
        final String authority = eventUri.getAuthority();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>(3);

        if (!EventSaver.saveReminders(ops, eventModel.id, eventModel.reminders,
                originalEventModel.reminders, false, CalendarProvider.getRemindersUri(authority))) {
            return;
        }

        final BatchExecutor executor = new BatchExecutor(getActivity());
        executor.startBatch(0, null, Uri.parse(eventModel.uri).getAuthority(), ops, 0L);

        final Uri uri = ContentUris.withAppendedId(CalendarProvider.getEventsUri(authority), eventModel.id);
        // hasAlarm is written only when it flips; for example, removing the last reminder of an
        // event whose original had an alarm writes 0, while editing one of several reminders
        // writes nothing.
        final int hasAlarm = eventModel.reminders.size() > 0 ? 1 : 0;

        if (hasAlarm != (originalEventModel.hasAlarm ? 1 : 0)) {
            final ContentValues values = new ContentValues(1);
            values.put("hasAlarm", hasAlarm);
            executor.startUpdate(0, null, uri, values, null, null, 0L);
        }

        Toast.makeText(getActivity(), R.string.saving_event, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; a grant reloads the calendar list with the same
        // selection used for new events.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            calendarLoader.load(calendarLoaderCallback,
                    "calendar_access_level>=500 AND sync_events=1", null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The form is copied into eventModel first so the serialized model includes unsaved edits;
        // onCreateUnlocked reads it back as restoredModel. Values that editView owns are saved
        // from the view rather than from this fragment's fields.
        super.onSaveInstanceState(outState);

        editView.saveFormToModel();

        outState.putSerializable(KEY_MODEL, eventModel);
        outState.putInt(KEY_EDIT_STATE, editState);

        // Only the snapshot is written to the bundle, so eventInfo is converted once; the snapshot
        // then stays set on this instance, which also stops later edit-view analytics.
        if (eventSnapshot == null && eventInfo != null) {
            // Convert the event info to the simpler snapshot form and save that.
            eventSnapshot = toEventSnapshot(eventInfo);
        }

        outState.putBoolean(KEY_MINIMAL_FORM, minimalForm);
        outState.putBoolean(KEY_RETURN_WITH_RESULT, returnWithResult);
        outState.putBoolean(KEY_EDIT_ON_LAUNCH, editOnLaunch);
        outState.putSerializable(KEY_EVENT, eventSnapshot);
        outState.putBoolean(KEY_READ_ONLY, readOnly);
        outState.putBoolean(KEY_SHOW_COLOR_PALETTE, editView.isColorRowVisible());
        outState.putBoolean("EditEventView_timebuttonclicked", editView.timeButtonClicked);
        outState.putBoolean(KEY_DATE_BUTTON_CLICKED, editView.dateButtonClicked);
        outState.putInt(KEY_AVAILABILITY_MODE, availabilityMode);
        outState.putInt(KEY_END_EARLY_PREVIOUS_DURATION, editView.endEarlyPreviousDuration);
        outState.putBoolean(KEY_END_EARLY_CREATE, editView.endEarlyCreate);
        outState.putString(KEY_TEAMS_MEETING_INFO, editView.teamsMeetingInfo);
        outState.putBoolean(KEY_TEAMS_MEETING_LOADING_WHEEL_VISIBILITY,
                editView.teamsMeetingProgress.getVisibility() == View.VISIBLE);
        outState.putString(KEY_TEAMS_MEETING_LOCATION_INFO, editView.teamsMeetingLocationInfo);
        outState.putInt(KEY_TEAMS_MEETING_CREATED_BY, editView.teamsMeetingCreatedBy);
    }

    /**
     * Creates the calendar and color loaders.
     */
    private void initLoaders(@NonNull final LoaderManager loaderManager,
                             final int baseLoaderId) {
        // Each loader takes two consecutive ids from the base: with base 1 the calendar loader
        // uses 1 and 2 and the color loader uses 3 and 4.
        calendarLoader = new CalendarLoader(appContext,
                loaderManager,
                baseLoaderId, baseLoaderId + 1);

        colorLoader = new CalendarColorLoader(appContext,
                loaderManager,
                baseLoaderId + 2, baseLoaderId + 3);
    }

    @Override
    public void onStop() {
        // Undoes onStartUnlocked: removes the permission listener, stops the view and unregisters
        // from the event bus before the superclass stops.
        permissionsController.removeListener(this);
        editView.onStop();
        AppComponent.getInstance().getEventBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A visible sheet is dismissed and marked pending, so onResumeUnlocked builds a new one;
        // showEditBottomSheet only shows it if editState is still 0.
        if (bottomSheet != null && bottomSheet.isVisible()) {
            bottomSheet.dismiss();
            bottomSheet = null;
            pendingBottomSheet = true;
        }
    }

    @Override
    public void onDestroy() {
        // Closes the discard dialog, destroys both loaders, unbinds the model from the view and
        // detaches the invite dialog callback so that dialog no longer calls into this fragment.
        if (discardDialog != null) {
            discardDialog.dismiss();
            discardDialog = null;
        }

        if (colorLoader != null) {
            colorLoader.destroyLoaders();
        }

        if (calendarLoader != null) {
            calendarLoader.destroyLoaders();
        }

        if (editView != null) {
            editView.bindModel((CalendarEventModel) null);
        }

        dismissInviteDialog();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared after onStop has already removed this fragment as a permission listener; the
        // view is released before the superclass detaches.
        permissionsController = null;

        if (editView != null) {
            editView.release();
        }

        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Results the view does not handle, or any result when no view exists, go to the
        // superclass.
        if (!forwardActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        // When the form copies into the model and something changed, the discard dialog asks
        // first; when nothing changed, or the form could not be copied, the editor closes
        // directly.
        if (editView != null && editView.saveFormToModel()) {
            if (hasEventChanged()) {
                showDiscardDialog();
            } else {
                exitEditor();
            }
        } else {
            exitEditor();
        }
    }

    /**
     * (Re)Shows the edit bottom sheet.
     */
    @VisibleForTesting
    public void showEditBottomSheet() {
        // Shown only while no edit state has been chosen; any earlier sheet is dismissed first so
        // at most one instance exists. The sheet learns whether the event isBoxerEvent and reports
        // the choice to bottomSheetSelectionListener.
        if (editState == 0) {
            final boolean isEventUpdate = !TextUtils.isEmpty(eventModel.syncId);
            final boolean isBoxerEvent = eventModel.isBoxerEvent;

            if (bottomSheet != null) {
                bottomSheet.dismiss();
                bottomSheet = null;
            }

            bottomSheet = EditEventBottomSheet.newInstance();
            bottomSheet.setBoxerEvent(isBoxerEvent);
            bottomSheet.setSelectionListener(bottomSheetSelectionListener);
            bottomSheet.setCancelListener(bottomSheetCancelListener);
            bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
        }
    }

    @Override
    public void onCheckStarted() {
        // The listener is set only in dialog mode, so once an availability check starts there the
        // dialog closes, unless the fragment is already detached.
        if (isDetached()) {
            return;
        }

        dismiss();
    }

    private void configureMenuButton(@EditEventActivity.EditMode int editMode) {
        // Preview modes 2 and 3 hide the save button; every other mode wires it to
        // saveClickListener.
        if (editMode != 2 && editMode != 3) {
            menuButton.setOnClickListener(saveClickListener);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * We need to obtain a snapshot of the event for later, in case the event is deleted while the
     * fragment is destroyed.
     */
    @NonNull
    @VisibleForTesting
    public EventSnapshot toEventSnapshot(@NonNull CalendarController.EventInfo eventInfo) {
        final EventSnapshot snapshot = new EventSnapshot();
        snapshot.eventId = eventInfo.id;
        snapshot.mode = eventInfo.editMode;
        snapshot.uriString = eventInfo.uri != null ? eventInfo.uri.toString() : null;
        // Absent start or end times leave the snapshot's -1 defaults in place.
        if (eventInfo.startTime != null) {
            snapshot.startMillis = eventInfo.startTime.toMillis(true);
        }
        if (eventInfo.endTime != null) {
            snapshot.endMillis = eventInfo.endTime.toMillis(true);
        }
        return snapshot;
    }

    @NonNull
    @VisibleForTesting
    public List<String> getInvalidAttendeeEmails() {
        // Collects every attendee email the validator rejects, in the attendee map's order; the
        // list is empty when all pass or there are no attendees.
        final List<String> invalidEmails = new ArrayList<>();

        for (CalendarEventModel.Attendee attendee : eventModel.attendees.values()) {
            if (!EmailAddressValidator.isValid(attendee.email)) {
                invalidEmails.add(attendee.email);
            }
        }

        return invalidEmails;
    }

    /**
     * Parse the serialized list of attendee email addresses and return a list of
     * Attendee objects suitable for use as initial attendees.
     */
    @Nullable
    @VisibleForTesting
    public ArrayList<CalendarEventModel.Attendee> parseAttendeeList(
            @Nullable String attendeeListString) {

        // Each RFC 822 token becomes one Attendee with the token's name and address, so a string
        // with two comma-separated addresses yields two attendees. A null string or one with no
        // tokens returns null rather than an empty list.
        if (attendeeListString != null) {
            final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(attendeeListString);
            if (tokens.length > 0) {
                final ArrayList<CalendarEventModel.Attendee> attendees = new ArrayList<>();
                for (Rfc822Token token : tokens) {
                    attendees.add(new CalendarEventModel.Attendee(token.getName(), token.getAddress()));
                }
                return attendees;
            }
        }

        return null;
    }

    /**
     * Returns the edit mode for this fragment
     */
    @EditEventActivity.EditMode
    @VisibleForTesting
    public int getEditMode() {
        final int editMode;

        // eventInfo is checked first, then the snapshot, else 0; the snapshot keeps the mode after
        // recreation because eventInfo is not restored.
        if (eventInfo != null) {
            editMode = eventInfo.editMode;
        } else if (eventSnapshot != null) {
            editMode = eventSnapshot.mode;
        } else {
            editMode = 0;
        }
        return editMode;
    }

    /**
     * Check if current input should display preview screen or edit screen
     */
    @VisibleForTesting
    public boolean isPreviewMode(@EditEventActivity.EditMode int editMode) {
        // The same pair of modes gates the toolbar title and the menu button.
        return (editMode == 3) || (editMode == 2);
    }

    @VisibleForTesting
    public ArrayList<CalendarEventModel.Attendee> getInitialAttendees() {
        return initialAttendees;
    }

    @VisibleForTesting
    public void setAttendees(@NonNull final List<CalendarEventModel.Attendee> attendees) {
        // Does nothing before the view exists; used by the event bus handler and by
        // calendarLoaderCallback for initial attendees.
        if (editView != null) {
            editView.updateAttendees(attendees);
        }
    }

    /**
     * Writes the restored meeting values into editView, after which the view owns them, and shows
     * or hides the meeting progress indicator from teamsMeetingLoading. Android N and later use
     * FROM_HTML_MODE_LEGACY; earlier versions use the one-argument fromHtml.
     */
    @VisibleForTesting
    public void bindTeamsMeetingInfo() {
        // Strip inline text colors from the meeting info
        if (FeatureFlags.isAtLeastNougat()) {
            // The pattern removes inline color declarations with three or six hex digits and
            // optional spaces and semicolons, for example "color: #ff0000;" and "color:#abc", so
            // the text takes the view's colors.
            editView.teamsMeetingInfoView.setText(Html.fromHtml(
                    teamsMeetingInfo.replaceAll("color:( )*#(?:[0-9a-fA-F]{3}){1,2}(;)*", ""),
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            editView.teamsMeetingInfoView.setText(Html.fromHtml(
                    teamsMeetingInfo.replaceAll("color:( )*#(?:[0-9a-fA-F]{3}){1,2}(;)*", "")));
        }
        editView.enableLinks(editView.teamsMeetingInfoView);
        editView.teamsMeetingInfo = teamsMeetingInfo;
        editView.teamsMeetingLocationInfo = teamsMeetingLocationInfo;
        editView.teamsMeetingCreatedBy = teamsMeetingCreatedBy;

        if (teamsMeetingLoading) {
            editView.showTeamsMeetingProgress();
        } else {
            editView.hideTeamsMeetingProgress();
        }
    }

    @VisibleForTesting
    public boolean shouldWarnExternalAttendees() {
        // All three must hold: at least one attendee, the external warning enabled for this
        // context, and at least one attendee outside the internal domains; evaluation stops at the
        // first false.
        final LinkedHashMap<String, CalendarEventModel.Attendee> allAttendees =
                eventModel.attendees;

        // If there are no attendees, don't bother showing the dialog
        return (allAttendees != null && !allAttendees.isEmpty())
                && MailUtils.isExternalWarningEnabled(getContext())
                // If no external attendees, don't show the dialog
                && hasExternalAttendees();
    }

    private boolean hasExternalAttendees() {
        // Checks the attendee map's keys, not the Attendee email values, and returns true at the
        // first key that is not internal.
        final Set<CaseInsensitiveString> managedDomains = MailUtils.getInternalDomains(getContext());
        final Set<String> attendees = eventModel.attendees.keySet();

        for (String attendee : attendees) {
            if (!MailUtils.isInternalAddress(managedDomains, attendee)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Close the current activity/dialog
     */
    private void exitEditor() {
        finishOrDismiss();
    }

    private void focusTitleField() {
        if (titleEditText != null) {
            titleEditText.requestFocus();
        }
    }

    private void finishOrDismiss() {
        // Dismissing with state loss allowed avoids an exception when this runs after the state
        // has been saved.
        if (isDialogMode) {
            dismissAllowingStateLoss();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe
    @SuppressLint("WrongConstant")
    public void onEventMessage(EventMessage event) {
        // Handled messages are handed back to the event bus; anything else is left alone.
        i_2.a(TAG_EDIT_EVENT_ACTIVITY, "Got the event: %s", event.getType());

        if (handleMeetingResult(event)) {
            AppComponent.getInstance().getEventBus().f(event);
        }
    }

    private boolean handleMeetingResult(@NonNull EventMessage event) {
        // Needs an attached fragment that is not being removed, since setAttendees updates the
        // view; only type 300 is handled, and its payload is cast to AttendeeUpdateEvent.Payload.
        if (!isDetached() && !isRemoving() && getActivity() != null && 300 == event.getType()) {
            final AttendeeUpdateEvent.Payload payload = (AttendeeUpdateEvent.Payload) event.getPayload();
            setAttendees(payload.getAttendees());
            return true;
        }

        return false;
    }

    /**
     * Delivered on the main thread because it updates editView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MeetingCreationResult meetingCreationResult) {
        i_2.a(TAG_EDIT_EVENT_ACTIVITY, "Got the meetingCreationResult");
        editView.onMeetingCreated(meetingCreationResult);
    }

    public boolean forwardActivityResult(int requestCode, int resultCode,
                                         @NonNull final Intent data) {
        // Returns false without a view, so onActivityResult falls back to the superclass.
        return editView != null && editView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message dialog used by the save checks. Its listener is a plain field that does not survive
     * recreation, so the host fragment finds it by tag and sets the listener again.
     */
    public static class EventDialogFragment extends DialogFragment {
        public static final String KEY_MESSAGE = "message";
        public static final String KEY_TITLE = "title";
        public static final String KEY_SHOW_CANCEL = "showCancel";

        public ConfirmListener dismissListener;

        public void setListener(@Nullable final ConfirmListener listener) {
            dismissListener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A cancel button turns the positive label into send; the listener runs only for the
            // positive button, after the dialog dismisses itself, and an empty title is left off.
            if (getArguments() != null && getArguments().getString(KEY_MESSAGE) != null) {
                final String message = getArguments().getString(KEY_MESSAGE);
                final String title = getArguments().getString(KEY_TITLE);
                final boolean showCancel = getArguments().getBoolean(KEY_SHOW_CANCEL, false);
                final int positiveResId = showCancel ? R.string.send : R.string.ok;

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton(positiveResId, (dialog, which) -> {
                            dismiss();
                            if (dismissListener != null) {
                                dismissListener.onConfirm();
                            }
                        });

                if (showCancel) {
                    builder.setNegativeButton(R.string.cancel, null);
                }

                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }

                return builder.create();
            }

            return null;
        }

        /**
         * Saves the state only when no bundle is given.
         */
        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                super.onSaveInstanceState(savedInstanceState);
            }
        }

        public static EventDialogFragment newInstance(@NonNull String message,
                @Nullable String title, boolean showCancel) {
            // The title may be null, and showCancel defaults to false when read back.
            final EventDialogFragment dialogFragment = new EventDialogFragment();
            final Bundle bundle = new Bundle(1);

            bundle.putString(KEY_MESSAGE, message);
            bundle.putString(KEY_TITLE, title);
            bundle.putBoolean(KEY_SHOW_CANCEL, showCancel);
            dialogFragment.setArguments(bundle);

            return dialogFragment;
        }

        public interface ConfirmListener {

            void onConfirm();
        }

    }

    /**
     * Displays a warning dialog if some attendees are outside the managed domains.
     */
    private void showExternalRecipientDialog() {
        // Not shown once hasSavedState reports saved state. Confirming calls attemptSave(false),
        // which skips both the external and the invalid-address checks of SaveClickListener, so
        // neither is asked again.
        if (!hasSavedState()) {
            final EventDialogFragment eventDialog = EventDialogFragment.newInstance(
                    getString(R.string.external_recipients_warning_calendar_dialog_message),
                    getString(R.string.external_recipients_warning_calendar_dialog_title), true);

            eventDialog.setListener(() -> attemptSave(false));
            eventDialog.show(getFragmentManager(), TAG_EXTERNAL_RECIPIENT_DIALOG);
        }
    }

    private void showConflictDialog() {
        // No listener is set, so OK only closes the dialog and the event stays unsaved until the
        // conflict is resolved.
        if (!hasSavedState()) {
            final EventDialogFragment eventDialog = EventDialogFragment.newInstance(
                    getString(R.string.calendar_event_spaning_conflicts_with_repeating_error_message),
                    getString(R.string.calendar_cannot_save_event), false);

            eventDialog.show(getFragmentManager(), TAG_EVENT_INVALID_DIALOG);
        }
    }

    private void showExceptionsDeleteWarning() {
        // Confirming saves with notifyAttendees true, which is the only way attemptSave skips this
        // same warning.
        if (!hasSavedState()) {
            final EventDialogFragment eventDialog = EventDialogFragment.newInstance(
                    getString(R.string.exceptions_will_be_deleted), null, false);

            eventDialog.setListener(() -> attemptSave(true));
            eventDialog.show(getFragmentManager(), TAG_EXCEPTIONS_DELETE_WARNING_DIALOG);
        }
    }

    private void showInvalidEventDialog() {
        // Shown for an empty title; OK moves the focus to the title field.
        if (!hasSavedState()) {
            final EventDialogFragment eventDialog = EventDialogFragment.newInstance(
                    getString(R.string.calendar_add_event_name), null, false);

            eventDialog.setListener(() -> focusTitleField());
            eventDialog.show(getFragmentManager(), TAG_EVENT_INVALID_DIALOG);
        }
    }

    private void showDiscardDialog() {
        // The message depends on whether eventUri is set. The negative button only closes the
        // dialog; the positive one runs SaveHandler with done code 1, which closes the editor
        // without saving the edits.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.discard_dialog_title)
                .setMessage(eventUri == null ? R.string.discard_dialog_new_event_message
                        : R.string.discard_dialog_existing_event_message)
                .setNegativeButton(R.string.discard_dialog_negative_button_text,
                        (dialog, which) -> discardDialog.dismiss())
                .setPositiveButton(R.string.discard_dialog_positive_button_text,
                        (dialog, which) -> {
                            saveHandler.setDoneCode(1);
                            saveHandler.run();
                            discardDialog.dismiss();
                        });

        discardDialog = builder.show();
    }

    /**
     * For a new event, a start or end that differs from its initial value or any attendee counts
     * as a change; otherwise the model's isEmpty decides. For example, moving the start by an hour
     * returns false. SaveHandler skips the save when this returns true.
     */
    private boolean isEventUnchanged() {
        // An existing event is never considered unchanged here
        if (originalEventModel != null) {
            return false;
            // Found changes if it is a new event.
        } else if ((eventModel.originalStartMillis != eventModel.startMillis) || (eventModel.originalEndMillis != eventModel.endMillis)
                || !eventModel.attendees.isEmpty()) {
            return false;
        }

        return eventModel.isEmpty();
    }

    private boolean hasEventChanged() {
        // If it is an existing event, then check if it has changed
        if (eventUri != null) {
            return !eventModel.isSameEvent(originalEventModel);
        }

        return !isEventUnchanged();
    }

    private void restoreInviteDialog() {
        // Finds a send-anyway dialog left from a previous instance by its literal tag and
        // reconnects the callback, which is not kept across recreation.
        if (!isAdded()) {
            return;
        }
        inviteDialog = (SendInviteToInvalidAddressDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("SendInviteToInvalidAddressDialogFragment");

        if (inviteDialog != null) {
            inviteDialog.setCallback(inviteSendCallback);
        }
    }

    private void dismissInviteDialog() {
        if (inviteDialog != null) {
            inviteDialog.setCallback((SendInviteToInvalidAddressDialogFragment.Callback) null);
            inviteDialog = null;
        }
    }

    private void refreshEventView() {
        // Called at view creation, by the event query listener and by both loader callbacks.
        // restoredModel is never cleared, so every call after recreation rebinds that same
        // restored object.
        if (restoredModel != null) {
            eventModel = restoredModel;
        }

        // Example: with editOnLaunch set and editState 0, an event without an rrule moves straight
        // to editState 3, while a recurring one shows the bottom sheet and keeps editState 0 until
        // a choice is made.
        if (editOnLaunch && editState == 0) {
            if (TextUtils.isEmpty(eventModel.rrule)) {
                editState = 3;
            } else {
                showEditBottomSheet();
            }
        }

        editView.bindModel(eventModel);
        editView.setEditState(editState);
    }

    /**
     * Listener that handles selections on the color picker dialog
     */
    @Override
    public void onColorSelected(int color) {
        // Acts only on a first color or a different one. The label reads as default when the
        // chosen color equals the calendar color and as custom otherwise, and the model and
        // display color are both updated.
        if (!eventModel.isEventColorInitialized() || eventModel.getEventColor() != color) {
            final int labelResId = eventModel.getCalendarColor() == color
                    ? R.string.event_color_set_to_default : R.string.custom_event_color;
            editView.getEventColorLabel().setText(labelResId);
            eventModel.setEventColor(color);
            editView.setDisplayColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // The navigation button closes the editor directly, without the discard prompt that
        // onBackPressed shows.
        if (v.getId() == R.id.navigation_button) {
            exitEditor();
        }
    }

    /**
     * Runs the checks in order: ICS analytics for modes 2 and 3, external recipients, invalid
     * addresses, a pending meeting creation, then attemptSave. Each warning returns early; the
     * external and invalid-address dialogs can continue the save through attemptSave(false).
     * saveFormToModel runs inside each of the first two conditions when a view exists.
     */
    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Log ICS event if needed
            final int editMode = getEditMode();

            if (editMode == 3) {
                trackIcsEventUpdated();
            } else if (editMode == 2) {
                trackIcsEventAdded();
            }

            if (editView != null
                    && editView.saveFormToModel()
                    && shouldWarnExternalAttendees()) {
                showExternalRecipientDialog();
                return;
            }

            final List<String> toInvalidAddresses = getInvalidAttendeeEmails();
            if (editView != null
                    && editView.saveFormToModel()
                    && !toInvalidAddresses.isEmpty()) {
                showInvalidAddressDialog(toInvalidAddresses);
                return;
            }

            // While the meeting progress indicator is visible, saving is refused with an OK-only
            // alert and nothing else happens.
            if (editView != null && editView.teamsMeetingProgress.getVisibility() == View.VISIBLE) {
                // Show alert dialog with "OK" to dismiss the dialog only
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.save_while_teams_loading_text)
                        .setPositiveButton(R.string.ok_button_text, (dialog, which) -> dialog.dismiss())
                        .create().show();
                return;
            }

            attemptSave(false);
        }
    }

    /**
     * saveFlags is a bit set: 2 saves, 4 runs an availability check, 1 closes the editor and,
     * together with 2, returns a result or opens the event. attemptSave passes 3 for save and
     * close and 1 for close only. The initial -1 has every bit set.
     */
    public class SaveHandler implements EventSaver.DoneRunnable {
        public int saveFlags = -1;

        private void broadcastEventSaved() {
            Intent timeChanged = new Intent("com.jalvidor.calendar.EVENT_SAVED");
            // Limited to this app's package, so only its own receivers get the broadcast.
            timeChanged.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(timeChanged);
        }

        @Override
        public void setDoneCode(int flags) {
            saveFlags = flags;
        }

        @Override
        public void run() {
            // An edit state that was never chosen is treated as 3 for the save.
            if (editState == 0) {
                editState = 3;
            }

            // The callback exists only when returnWithResult is set; EventSaver receives it with
            // the save and it finishes the result return for new events.
            final SaveResultCallback saveResultCallback = returnWithResult ?
                    new SaveResultCallback() : null;
            boolean exit = true;

            if ((saveFlags & 2) != 0) {
                // Each step gates the next: the event or calendar must be modifiable, the form
                // must copy into the model, the model must have changed and be valid, the
                // description is prepared, and EventSaver.saveEvent must return true. Sync,
                // broadcast and toast follow only that success.
                if (eventModel != null
                        && (EventSaver.canModifyEvent(eventModel) || EventSaver.canModifyCalendar(eventModel))
                        && editView.saveFormToModel()
                        && !isEventUnchanged()
                        && eventModel.isValid()
                        && prepareEventForSave()
                        && eventSaver.saveEvent(
                        eventModel,
                        originalEventModel,
                        editState,
                        saveResultCallback,
                        availabilityMode,
                        eventInfo != null && eventInfo.editMode == 1)) {
                    // Accounts with a name and type sync directly and broadcast the save; a
                    // managed account without them is looked up by accountId. Both request a
                    // manual sync for the calendar uri's authority.
                    if (eventModel.accountName != null && eventModel.accountType != null) {
                        final Bundle extras = new Bundle(1);
                        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                        final android.accounts.Account account =
                                new android.accounts.Account(eventModel.accountName, eventModel.accountType);
                        requestCalendarSync(account,
                                Uri.parse(eventModel.calendarUri).getAuthority(),
                                extras);
                        broadcastEventSaved();
                    } else if (eventModel.isManagedAccount) {
                        final Account account = MailAppProvider.getAccountById(eventModel.accountId);

                        if (account != null) {
                            final android.accounts.Account account1 = account.getAccountManagerAccount();
                            final Bundle extras = new Bundle(1);
                            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                            requestCalendarSync(account1, Uri.parse(eventModel.calendarUri).getAuthority(), extras);
                            i_2.a(TAG_EDIT_EVENT_ACTIVITY, "Request sync after cal event update");
                        } else {
                            i_2.a(TAG_EDIT_EVENT_ACTIVITY, "Default managed account calendar sync is" +
                                    " turned off");
                        }
                    }

                    // The toast is skipped when eventInfo.editMode is 1, the same condition passed
                    // as the last argument to saveEvent. Guest wording is used only when there are
                    // attendees and they differ from the original, and the uri decides between
                    // saving and creating.
                    if (eventInfo == null || eventInfo.editMode != 1) {
                        final int promptStringId;

                        if (!eventModel.attendees.isEmpty()
                                && eventModel.hasAttendeeChanges(originalEventModel)) {
                            promptStringId = eventModel.uri != null ? R.string.saving_event_with_guest
                                    : R.string.creating_event_with_guest;
                        } else {
                            promptStringId = eventModel.uri != null ? R.string.saving_event :
                                    R.string.creating_event;
                        }

                        Toast.makeText(getActivity(), promptStringId, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Needs bit 4, an original model that EventSaver.canRespond accepts, and a model. The
            // local availabilityMode hides the field: editState 1, 2 and 3 map to 0, 1 and 2, and
            // any other value to -1.
            if ((saveFlags & 4) != 0
                    && originalEventModel != null
                    && EventSaver.canRespond(originalEventModel)
                    && eventModel != null) {
                final long startMillis = eventModel.startMillis;
                final long endMillis = eventModel.endMillis;
                final int availabilityMode;

                switch (editState) {
                    case 1:
                        availabilityMode = 0;
                        break;
                    case 2:
                        availabilityMode = 1;
                        break;
                    case 3:
                        availabilityMode = 2;
                        break;
                    default:
                        availabilityMode = -1;
                        break;
                }

                // The boolean argument is true only outside dialog mode for an editor that is not
                // read-only; in dialog mode this fragment listens, and onCheckStarted closes it.
                final AvailabilityChecker checker = new AvailabilityChecker(getActivity(),
                        getActivity(), !isDialogMode && !readOnly);

                if (isDialogMode) {
                    checker.setListener(EditEventFragment.this);
                }

                checker.check(startMillis, endMillis, originalEventModel, availabilityMode);
            }

            if ((saveFlags & 1) != 0) {
                if ((saveFlags & 2) != 0 && eventModel != null && getActivity() != null) {
                    // With returnWithResult, the result goes to the caller, a
                    // ClearPartialEventsJobService job is scheduled for the event's account and
                    // calendar authority, and a ClearPartialEventsEvent carrying the invites or
                    // saving message is passed to the bus.
                    if (returnWithResult) {
                        if (eventModel.id < 0) {
                            // the result is returned by the save callback once the event exists
                            exit = false;
                        } else {
                            returnEventResult();
                        }

                        final String authority = Uri.parse(eventModel.calendarUri).getAuthority();

                        ClearPartialEventsJobService.Companion.schedule(getActivity(),
                                eventModel.accountName,
                                eventModel.accountType,
                                authority);

                        final int messageId = getSaveMessageResId();
                        final ClearPartialEventsEvent event =
                                new ClearPartialEventsEvent(authority, messageId);
                        AppComponent.getInstance().getEventBus().d(event);
                    } else {
                        // Without returnWithResult, the saved event is opened through
                        // CalendarController using its start and end times.
                        long start = eventModel.startMillis;
                        long end = eventModel.endMillis;

                        if (eventModel.allDay) {
                            // Convert the UTC all day times to the local timezone
                            String tz = CalendarUtils.getTimeZone(getActivity(), (Runnable) null);
                            // The Time is set from the UTC millis, then its zone is switched to tz
                            // before converting, which keeps the wall-clock fields: UTC midnight
                            // becomes midnight in tz, so for a zone at UTC-5 the value grows by
                            // five hours. The zone goes back to UTC before setting end so end is
                            // read the same way.
                            Time time = new Time(Time.TIMEZONE_UTC);
                            time.set(start);
                            time.timezone = tz;
                            start = time.toMillis(true);
                            time.timezone = Time.TIMEZONE_UTC;
                            time.set(end);
                            time.timezone = tz;
                            end = time.toMillis(true);
                        }

                        final CalendarController controller = CalendarController
                                .getInstance(EditEventFragment.this.getActivity());

                        controller.launchViewEvent(null, start, end, 0);
                    }
                }

                // exit stays true unless a new event is waiting for SaveResultCallback, which then
                // closes the editor itself.
                if (exit) {
                    finishOrDismiss();
                }
            }

            // close the soft keyboard
            final View currentFocus = getActivity() == null ? null : getActivity().getCurrentFocus();

            // Runs on every call whatever the flags: the focused view gives up focus and the soft
            // keyboard is hidden.
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                currentFocus.clearFocus();
            }
        }

        private int getSaveMessageResId() {
            // The invites message is chosen whenever the model has any attendees, whether or not
            // they changed.
            if (eventModel != null
                    && eventModel.attendees != null
                    && !eventModel.attendees.isEmpty()) {
                return R.string.toast_sending_invites;
            }

            return R.string.toast_saving_event;
        }
    }

    /**
     * Stores the id and uri of the saved event and returns it to the caller.
     */
    public class SaveResultCallback implements EventSaver.ResultCallback {

        /**
         * Provider results set through setResults before run is called; they may be null.
         */
        public ContentProviderResult[] results;

        @Override
        public void setResults(ContentProviderResult[] result) {
            this.results = result;
        }

        @Override
        public void run() {
            // The first result's uri carries the saved event's id: a uri ending in 42 sets the
            // model id to 42 and stores the uri string, so returnEventResult can report it. The
            // editor then closes, matching the exit left pending in SaveHandler.run.
            if (results != null && results.length > 0) {
                final long eventId = ContentUris.parseId(results[0].uri);

                if (eventId >= 0) {
                    eventModel.id = eventId;
                    eventModel.uri = results[0].uri.toString();
                }
            }

            returnEventResult();
            finishOrDismiss();
        }
    }

    /**
     * EventQuery subclass whose completion hook connects the color row and reapplies an
     * initialized color; the models, times, uri, reminders and listener are passed straight to
     * EventQuery.
     */
    public class EventQueryHandler extends EventQuery {

        public EventQueryHandler(@NonNull final Context context,
                                 final long startTime,
                                 final long endTime,
                                 @NonNull final CalendarEventModel newModel,
                                 @NonNull final CalendarEventModel originalModel,
                                 @NonNull final Uri eventUri,
                                 @Nullable final List<CalendarEventModel.ReminderEntry> reminderEntries,
                                 @Nullable final EventQuery.Listener listener) {
            super(context, startTime, endTime, newModel, originalModel, eventUri, reminderEntries,
                    listener);
        }

        @Override
        public void onEventQueryComplete(int token, Cursor cursor) {
            // Only valid cursors are handled. Token 16 makes the color row open the picker; token
            // 1 overrides the loaded color with the initialized one; any other token does nothing.
            if (CursorUtils.isValid(cursor)) {
                switch (token) {
                    case 16:
                        editView.getColorRow().setOnClickListener(colorClickListener);
                        return;
                    case 1:
                        if (eventColorInitialized) {
                            // the initialized color takes precedence over the loaded one
                            eventModel.setEventColor(eventColor);
                        }
                }
            }
        }
    }

    @VisibleForTesting
    public void requestCalendarSync(@NonNull final android.accounts.Account account,
                                    @Nullable final String eventAuthority,
                                    @NonNull final Bundle extras) {
        // sync the event's owner account instead when it differs from the given account
        if (!TextUtils.isEmpty(eventModel.ownerAccount)
                && !account.name.equalsIgnoreCase(eventModel.ownerAccount)) {
            // The owner check ignores case; a differing owner is synced under an account named by
            // ownerAccount with the type from R.string.account_manager_type_ews.
            final android.accounts.Account newAccount =
                    new android.accounts.Account(eventModel.ownerAccount,
                            getString(R.string.account_manager_type_ews));
            ContentResolver.requestSync(newAccount, eventAuthority, extras);
        } else {
            ContentResolver.requestSync(account, eventAuthority, extras);
        }
    }

    /**
     * Shows the color picker dialog for the event.
     */
    public final View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] colors = eventModel.getCalendarColors();

            // The first click creates the picker with the calendar's colors, the event color, the
            // calendar color and the multipane flag; later clicks update the existing dialog with
            // the current values.
            if (colorPickerDialog == null) {
                colorPickerDialog = EventColorPickerDialog.newInstance(colors,
                        eventModel.getEventColor(), eventModel.getCalendarColor(),
                        editView.isMultipane);
                colorPickerDialog.setOnColorSelectedListener(EditEventFragment.this);
            } else {
                colorPickerDialog.setCalendarColor(eventModel.getCalendarColor());
                colorPickerDialog.setColors(colors, eventModel.getEventColor());
            }

            // Pending fragment transactions run first so isAdded reflects an earlier show, which
            // keeps a quick second tap from showing the dialog twice.
            getActivity().getFragmentManager().executePendingTransactions();
            if (!colorPickerDialog.isAdded()) {
                colorPickerDialog.show(getActivity().getFragmentManager(),
                        TAG_COLOR_PICKER_DIALOG);
            }
        }
    };

    /**
     * Serializable snapshot of the event info, kept across recreation.
     */
    @VisibleForTesting
    public static class EventSnapshot implements Serializable {
        public static final long serialVersionUID = 1L;

        /**
         * -1 in the id or times means the value was absent; mode 0 matches getEditMode's fallback.
         */
        public long eventId = -1;
        public String uriString = null;
        public long startMillis = -1;
        public long endMillis = -1;
        @EditEventActivity.EditMode
        public int mode = 0;
    }

    public static EditEventFragment newInstance(
            @Nullable CalendarController.EventInfo info,
            @Nullable ArrayList<CalendarEventModel.ReminderEntry> reminders,
            boolean initialColorInitialized,
            int initialColor,
            boolean readOnly,
            @Nullable Intent userIntent,
            @Nullable final String filterAccount,
            boolean editMode) {

        // Same as newInstanceWithAttendees with availability mode 0 and no attendee list.
        return newInstanceWithAttendees(info, reminders, initialColorInitialized, initialColor,
                readOnly, userIntent, filterAccount, editMode,
                0, null);
    }

    public static EditEventFragment newInstanceWithAttendees(
            @Nullable CalendarController.EventInfo info,
            @Nullable ArrayList<CalendarEventModel.ReminderEntry> reminders,
            boolean initialColorInitialized,
            int initialColor,
            boolean readOnly,
            @Nullable Intent userIntent,
            @Nullable final String filterAccount,
            boolean editMode,
            int availabilityMode,
            @Nullable String attendeeEmailList) {

        final EditEventFragment f = new EditEventFragment();
        // Arguments use the KEY_ constants that onCreateUnlocked reads back; initialColor is
        // always stored but read only when initialColorInitialized is true.
        final Bundle args = new Bundle(8);

        args.putParcelable(KEY_EVENT, info);
        args.putParcelableArrayList(KEY_REMINDERS_LIST, reminders);
        args.putBoolean(KEY_EVENT_COLOR_INITIALIZED, initialColorInitialized);
        args.putInt(KEY_EVENT_COLOR, initialColor);
        args.putBoolean(KEY_READ_ONLY, readOnly);
        args.putParcelable(KEY_INTENT, userIntent);
        args.putString(KEY_FILTER_ACCOUNT_NAME, filterAccount);
        args.putBoolean(KEY_MODIFY_DIALOG_ON_LAUNCH, editMode);
        args.putInt(KEY_AVAILABILITY_MODE, availabilityMode);
        args.putString(KEY_ATTENDEES_EMAIL_LIST, attendeeEmailList);

        f.setArguments(args);
        return f;
    }

    private void returnEventResult() {

        if (getActivity() == null) {
            return;
        }

        // Needs eventModel.uri to be set. Outside dialog mode the bundle becomes the activity's OK
        // result under a "data" extra; in dialog mode it goes to the activity only if it
        // implements EventResultHandler, and is dropped otherwise.
        final Bundle bundle = new Bundle(2); // has up to two elements
        bundle.putParcelable("invite_event_uri", Uri.parse(eventModel.uri));
        bundle.putString("invite_event_title", eventModel.title);
        if (!isDialogMode) {
            Intent data = new Intent();
            data.putExtra("data", bundle);
            getActivity().setResult(Activity.RESULT_OK, data);
        } else {
            // in dialog mode, pass up to host activity
            if (getActivity() instanceof EventResultHandler) {
                ((EventResultHandler) getActivity()).onEventResult(bundle);
            }
        }
    }

    private void trackIcsEventAdded() {
        // Sent by SaveClickListener for mode 2, before any of the save checks.
        final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder("Event");
        event.setAction("Ics event added");
        AppComponent.getInstance()
                .getAnalyticsTracker()
                .track(event.build());
    }

    private void trackIcsEventUpdated() {
        // Sent by SaveClickListener for mode 3, before any of the save checks.
        final AnalyticsEvent.Builder event = new AnalyticsEvent.Builder("Event");
        event.setAction("Ics event updated");
        AppComponent.getInstance()
                .getAnalyticsTracker()
                .track(event.build());
    }

    // implementation of the loader callback
    @VisibleForTesting
    public final CalendarLoader.CalendarCallbacks calendarLoaderCallback = new CalendarLoader.CalendarCallbacks() {
        // Results that arrive while the fragment is not added and resumed are dropped, not stored.
        // Otherwise the calendars are filtered and set on the view, an existing event is rebound,
        // and initial attendees are added last.
        @Override
        public void onResultsLoaded(int token, final List<Calendar> records) {
            // if the fragment is not user visible, no point in updating the view
            if (!isAdded() || !isResumed()) {
                i_2.c(TAG_EDIT_EVENT_ACTIVITY, "Skipping calendars data because fragment is not user visible.");
                return;
            }

            final List<Calendar> filteredRecords = filterCalendars(records);

            editView.setCalendars(filteredRecords, isAdded() && isResumed());

            // Existing events are rebound once calendars arrive so the view shows the loaded model
            // against the calendar list.
            if (eventUri != null) {
                refreshEventView();
            }

            // add initial attendees after the calendar is set
            if (initialAttendees != null && initialAttendees.size() > 0) {
                setAttendees(initialAttendees);
            }
        }

        // With local calendars restricted, filterAccountNames is replaced by managed account
        // emails, all of them when multiple_managed_account_support is enabled and the single
        // managed account otherwise; a missing provider or account returns an empty list. Then a
        // non-null filterAccountNames keeps only calendars whose ownerAccount is listed, so names
        // a and calendars owned by a and b leave only a's.
        @NonNull
        private List<Calendar> filterCalendars(@NonNull List<Calendar> records) {
            // The console's calendar policy, as RedesignedEditEventCalendarsRepository reads it.
            final CalendarAccessPolicy devicePolicy = AppComponent.getInstance().calendarPolicy();

            // When local calendars are restricted only managed account calendars may be used
            final boolean localCalendarsRestricted = devicePolicy != null
                    && !devicePolicy.allowsLocalCalendars();

            if (localCalendarsRestricted) {
                final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
                if (mailAppProvider == null) {
                    i_2.g(TAG_EDIT_EVENT_ACTIVITY, "MailAppProvider was null while loading managed account calendars");
                    return Collections.emptyList();
                }

                if (AppComponent.getInstance().getFeatureFlags()
                        .isEnabled("multiple_managed_account_support")) {
                    final List<Account> allManagedAccounts = AccountUtils.getManagedAccounts(mailAppProvider);
                    if (allManagedAccounts.isEmpty()) {
                        i_2.g(TAG_EDIT_EVENT_ACTIVITY, "No configured managed account found while editing" +
                                " an event with local calendars restricted");
                        return Collections.emptyList();
                    }
                    filterAccountNames = Account.getEmails(allManagedAccounts);
                } else {
                    final Account managedAccount = mailAppProvider.getManagedAccount();
                    if (managedAccount == null || managedAccount.getEmailAddress() == null) {
                        i_2.g(TAG_EDIT_EVENT_ACTIVITY, "Managed account cannot be null while editing an" +
                                " event with local calendars restricted");
                        return Collections.emptyList();
                    }
                    filterAccountNames = Collections.singletonList(managedAccount.getEmailAddress());
                }
            }

            if (filterAccountNames != null) {
                final List<Calendar> filteredCalendars = new ArrayList<>();
                for (Calendar record : records) {
                    if (filterAccountNames.contains(record.ownerAccount)) {
                        filteredCalendars.add(record);
                    }
                }
                return filteredCalendars;
            }
            return records;
        }

        @Override
        public void onLoadCancelled(int token) {
            // Nothing to do.
        }
    };

    // implementation of the loader callback
    public final CalendarColorLoader.CalendarColorCallbacks colorLoaderCallback = new CalendarColorLoader.CalendarColorCallbacks() {
        // Each color row is stored by account name and type with its display color and colorIndex
        // as key, and the palettes are sorted before the cache replaces eventModel.colorCache.
        // Results arriving after the fragment is no longer added are ignored.
        @Override
        public void onResultsLoaded(int token, List<CalendarColor> calendars) {
            // if the fragment has been detached, no point in updating the view
            if (calendars != null && isAdded()) {
                EventColorCache cache = new EventColorCache();
                for (CalendarColor calendar : calendars) {
                    final int colorKey = calendar.colorIndex; // the Colors row's COLOR_KEY column ("color_index")
                    final int displayColor = CalendarUtils.getDisplayColor(calendar.color);
                    cache.insertColor(calendar.accountName, calendar.accountType, displayColor, colorKey);
                }

                // sort the colors into a defined order
                cache.sortPalettes(new c());

                eventModel.colorCache = cache;
                // Once colors exist the color row opens the picker; an existing event is rebound,
                // and the palette is set the same way as in eventLoadListener.
                editView.getColorRow().setOnClickListener(colorClickListener);

                if (eventUri != null) {
                    refreshEventView();
                }

                if (eventModel.accountName != null && eventModel.accountType != null) {
                    editView.setColors(eventModel.getCalendarColors());
                } else {
                    editView.setColorPaletteVisible(showColorPalette);
                }
            }
        }

        @Override
        public void onLoadCancelled(int token) {
            // Nothing to do.
        }
    };

    /**
     * Validates the event and saves it, or shows the dialog that explains why it can't be saved.
     */
    @VisibleForTesting
    public void attemptSave(boolean notifyAttendees) {
        // The first failing check wins: empty title, recurrence conflict, exceptions that would be
        // deleted (skipped when notifyAttendees is true), then whether the event or its calendar
        // can be modified. A modifiable event is tracked and saved with done code 3; if the form
        // cannot be copied into the model, done code 1 closes without saving.
        if (titleEditText.length() == 0) {
            showInvalidEventDialog();
        } else if (editView.hasRecurrenceConflict()) {
            showConflictDialog();
        } else if (!notifyAttendees && editView.willDeleteExceptions(originalEventModel)) {
            showExceptionsDeleteWarning();
        } else if (!EventSaver.canModifyCalendar(eventModel) && !EventSaver.canModifyEvent(eventModel)) {
            // Only the reminders of the event can be saved
            if (EventSaver.canAddReminders(eventModel) && eventModel.id != -1
                    && originalEventModel != null && editView.saveFormToModel()) {
                saveEvent();
                saveReminders();
                saveHandler.setDoneCode(1);
                saveHandler.run();
            } else {
                saveHandler.setDoneCode(1);
                saveHandler.run();
                exitEditor();
            }
        } else if (editView != null && editView.saveFormToModel()) {
            saveEvent();
            // An edit state that was never chosen is set to 3 before SaveHandler reads it.
            if (editState == 0) {
                editState = 3;
            }
            saveHandler.setDoneCode(3);
            saveHandler.run();
        } else {
            saveHandler.setDoneCode(1);
            saveHandler.run();
        }
    }
}
