/*
 * Runs the main calendar screen: it takes a start time and view type from saved state or the
 * launching intent, puts an agenda, day, week or month fragment into the main pane, and keeps a
 * Caldroid fragment in the calendar_view container beside it. Navigation goes through the shared
 * CalendarController: this activity sends events with numeric types, and handleEvent receives them
 * to switch views, open event details, start editing or update the title. Calendar visibility
 * comes from CalendarLoader callbacks and a content observer. A change found while paused is held
 * in pendingWeekStartRefresh until onResumeSecure. Every Time built here uses timezoneId, so
 * resolveStartTime must set it in onCreateSecure before refreshView runs. Menu titles get image
 * and color spans once in onCreateOptionsMenu, and onPrepareOptionsMenu rewrites those spans on
 * each pass.
 */
package com.jalvidor.calendar.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.agenda.AgendaFragment;
import com.jalvidor.calendar.day.BaseDayFragment;
import com.jalvidor.calendar.event.EditEventActivity;
import com.jalvidor.calendar.event.EventInfoActivity;
import com.jalvidor.calendar.event.EventInfoFragment;
import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.calendar.view.CalendarSwipeRefreshLayout;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.conference.ConferenceDialerController;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.ThemeResolver;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidView;
import com.roomorama.caldroid.e_2;

import com.jalvidor.analytics.AnalyticsUtils;
import app.prefs.AnimationHelper;
import caldroidui.CalendarCaldroidFragment;
import app.calendar3.CalendarTimeZones;
import app.calendar.ui.AlertActionListener;
import app.calendar.ui.CalendarLoader;
import app.calendar.ui.CalendarRecord;
import app.typography.LetterSpacingSpan;
import app.calendar.ui.MenuActionHandler;
import calendarui.Recurrence2;
import app.calendar.ui.ToolbarProvider;
import app.calendar.ui.ToolbarTitleController;
import androidx.core.view.MenuItemCompat;
import app.ui.binding.AllInOneBinding;
import app.ui.binding.FloatingActionButtonBinding;
import app.di4.AppComponent;
import dialog.BackPressCallback;
import app.extensions.EdgeToEdgeExtKt;
import environment.Environment2;
import host.CalendarHost;
import androidx.loader.app.LoaderManager;
import app.logging11.Logger2;
import meeting.ConferenceHost;
import app.conference.MeetingLinkDialerController;
import month.MonthFragment;
import app.recurrence.NavigationMenuHelperKt;
import com.jalvidor.common.calendar.contract.CalendarUris;
import settings.PurebredCertificate;
import app.snackbar.CustomSnackbar;
import app.lifecycle.ContentResolverUtils;
import app.lifecycle.MimeTypeUtils;
import app.lifecycle.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Main calendar screen hosting the agenda, day, week and month views.
 */
public class AllInOneActivity extends AbstractCalendarActivity implements CalendarController.EventHandler,
        SharedPreferences.OnSharedPreferenceChangeListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
        View.OnClickListener, CalendarHost, ConferenceHost {

    public static final boolean DEBUG_ENABLED = false;

    /**
     * Tag of the detail fragment that handleEvent adds. Any attached fragment with this tag is
     * removed in the same transaction, so that path leaves at most one attached.
     */
    public static final String EVENT_INFO_FRAGMENT_TAG = "EventInfoFragment";

    /**
     * Tag given to the fragment that showView puts in the main pane. adjustContentTopMargin finds
     * the content view through this tag, so the two must stay in step.
     */
    public static final String CONTENT_FRAGMENT_TAG = "ContentFragment";

    /**
     * Bundle key for currentViewType, written in onSaveInstanceState. getRestoredViewType accepts
     * any stored value other than -1 that is at most 5, and otherwise falls back to the default
     * view type.
     */
    public static final String KEY_RESTORE_VIEW = "key_restore_view";

    /**
     * Bundle key for the controller time. onSaveInstanceState writes it and resolveStartTime reads
     * it back, and that restored time takes priority over anything in the intent.
     */
    public static final String KEY_RESTORE_TIME = "key_restore_time";

    /**
     * Bundle key for an event URI. It holds the controller's event URI while view type 5 is shown,
     * or the agenda fragment's selected event while the agenda is shown. broadcastTimeChange and
     * applyInitialViewType read it back.
     */
    public static final String KEY_EVENT_URI = "key_event_uri";

    /**
     * Bundle key under which the Caldroid fragment's state is handed to Y4 on save and to W4 on
     * restore. showCaldroidFragment deletes it from savedState once the restored flags differ from
     * the requested ones.
     */
    public static final String KEY_CALDROID = "key_caldroid";

    /**
     * Bundle key for whether the search action view is expanded. Both onSaveInstanceState and
     * setSearchExpandedState write it, and setupSearchView reads it to expand the item again.
     */
    public static final String KEY_SEARCH_SHOWN = "key_search_shown";

    /**
     * Bundle key for the search query text, put back into the SearchView without submitting it.
     */
    public static final String KEY_SEARCH_QUERY = "key_search_query";

    /**
     * View type 0. It is also the key under which this activity registers itself with the
     * controller in onCreateSecure and onResumeSecure, and deregisterEventHandler(0) removes it
     * again in onPause.
     */
    public static final int VIEW_CURRENT = 0;

    /**
     * Selection passed to calendarLoader.load in onStartSecure. Its single placeholder is bound to
     * the one value in SYNC_EVENTS_ARGS.
     */
    public static final String SYNC_EVENTS_SELECTION = "sync_events=?";

    /**
     * View type 1. showView builds an AgendaFragment for it, and resolveViewType forces it
     * whenever the app runs agenda-only.
     */
    public static final int VIEW_AGENDA = 1;

    public static final String[] SYNC_EVENTS_ARGS = {"1"};
    /**
     * Shared by every instance. The Formatter appends into this builder, so updateTitle clears it
     * before each use, or old titles would pile up in front of the new one.
     */
    public static final StringBuilder FORMAT_BUILDER = new StringBuilder(50);
    /**
     * Bound to the default locale when the class loads. A later locale change does not reach it.
     */
    public static final Formatter FORMATTER = new Formatter(FORMAT_BUILDER, Locale.getDefault());

    /**
     * Create-event button. Its end margin is shifted by animateFabForView and by showView, and its
     * insets are applied at the end of onCreateSecure.
     */
    public FloatingActionButton fab;

    public SwipeRefreshLayout swipeRefresh;

    // most recently used non-detail view
    public int preferredViewType;

    /**
     * Starts at 0 and is changed only by showView. showView returns early whenever the requested
     * type already equals this value.
     */
    public int currentViewType;

    // current time zone id used for the displayed dates
    public String timezoneId;

    /**
     * Owns the toolbar used by this screen and is returned from getToolbar as the ToolbarProvider.
     */
    public ToolbarTitleController toolbarHelper;

    /**
     * Set to null in onDestroy. setupToolbar, showView, updateTitle and the Caldroid listener all
     * check it before use.
     */
    @Nullable
    public BToolbar toolbar;

    // saved instance state passed to onCreate (may be null)
    public Bundle savedState;

    /**
     * Per-activity controller from CalendarController.getInstance(this), released with
     * removeInstance in onDestroy. Navigation requests here go out through its sendEvent calls and
     * come back through handleEvent.
     */
    public CalendarController calendarController2;

    /**
     * Null until the first showCaldroidFragment call. A new instance replaces the old one whenever
     * the flags or the first day of the week change. showView reads E4 from it right after
     * showCaldroidFragment, which always leaves it non-null at that point.
     */
    public CalendarCaldroidFragment caldroidFragment;

    public Menu optionsMenu;

    /**
     * Comes from CalendarUtils.isTablet, not from the multiple_pane_config value, which only goes
     * to CalendarUtils.setMultiPaneConfig. When false, setCaldroidArguments adds flag 2 and the
     * toolbar title drop-down is toggled.
     */
    public boolean isMultiPane;

    /**
     * When true, event clicks in the agenda stay inside the agenda and the FAB moves between the
     * agenda or day layouts and the week or month layouts.
     */
    public boolean showEventDetailsWithAgenda;

    /**
     * Resource flag read in onCreateSecure. In handleEvent it makes an event opened from the
     * agenda start EventInfoActivity instead of adding an EventInfoFragment.
     */
    public boolean agendaShowEventInfoFullScreen;

    /**
     * The same choice as agendaShowEventInfoFullScreen, but for events opened from view types 2, 3
     * and 4.
     */
    public boolean showEventInfoFullScreen;

    public ContentResolver contentResolver;

    /**
     * Created on first call to getConferenceController and then reused.
     */
    public ConferenceDialerController conferenceHelper;

    /**
     * Created on first call to getMeetingLinkController and then reused.
     */
    public MeetingLinkDialerController navigationHelper;

    /**
     * Empty AsyncQueryHandler subclass. It is used as the Handler on which CalendarUtils schedules
     * and cancels timezoneRefreshTask.
     */
    public AsyncQueryHandler queryHandler;

    /**
     * Created in onCreateSecure, loaded in onStartSecure and destroyed in onSaveInstanceState.
     * Because of that, each start after a save reloads from scratch.
     */
    public CalendarLoader calendarLoader;

    /**
     * Most recent runnable posted by adjustContentTopMargin.
     */
    public LayoutRequestTask layoutRequestTask;

    /**
     * Created lazily by ensureIcsViewer, so only calendar attachment intents pay for it.
     */
    @VisibleForTesting
    public IcsFileAttachmentViewer icsViewer;

    /**
     * Records that the preference listener is registered, so onDestroy unregisters it only when it
     * was added.
     */
    public boolean prefsRegistered;

    /**
     * True while a LayoutRequestTask is posted and has not yet run against a live view. It keeps
     * adjustContentTopMargin from posting a second one during the same layout pass.
     */
    public boolean layoutRequestScheduled;

    /**
     * Set in setupToolbar. handleGoToDate refreshes the time zone only when it is non-null.
     */
    public ActionBar actionBar;

    /**
     * Action view of searchMenuItem. Its query and suggestion listeners are attached only when
     * both exist, so those callbacks can use searchMenuItem without a null check.
     */
    public SearchView searchView;

    public MenuItem searchMenuItem;

    /**
     * Event URI from a VIEW intent that waits for dispatchPendingEventIntent in onResumeSecure.
     * While it is set, onNewIntent does not send its own time change.
     */
    public Uri pendingEventUri = null;

    /**
     * Set by handleEvent from bit 4 of extraLong on event type 32. onBackPressed reads it to
     * decide whether back moves to the day view.
     */
    public boolean naturalBackAllowed = false;

    // true while the activity is paused
    public boolean isPaused = true;

    // a view refresh was requested while paused and is done on resume
    public boolean pendingWeekStartRefresh = false;

    /**
     * URIs of the calendars marked visible in the last load. It is compared as a set, so order and
     * duplicates in the list do not matter, and its size is reported in impressions.
     */
    public final Set<Uri> visibleCalendarUris = new HashSet<>();

    /**
     * Last expanded state reported by the search frame layout listener, saved in
     * onSaveInstanceState.
     */
    public boolean searchExpanded = false;

    @VisibleForTesting
    public long pendingBeginTime = -1L;

    @VisibleForTesting
    public long pendingEndTime = -1L;

    @VisibleForTesting
    public int pendingAttendeeStatus = 0;

    @VisibleForTesting
    public boolean pendingAllDay = false;

    /**
     * Passed to CalendarUtils.getTimeZone on each lookup, so a time zone change found there calls
     * refreshTimeZone.
     */
    public final Runnable timezoneChangeListener = this::refreshTimeZone;

    /**
     * Supplies an optional extra menu resource and handles any menu item that
     * onOptionsItemSelected does not handle itself.
     */
    public final MenuActionHandler menuExtensions = Recurrence2.create();

    /**
     * A separate Runnable from timezoneChangeListener. cancelTimeZoneUpdate and
     * unregisterTimeChangeReceiver must get this exact instance to undo scheduleTimeZoneUpdate and
     * registerTimeChangeReceiver.
     */
    public final Runnable timezoneRefreshTask = this::refreshTimeZone;

    /**
     * Watches calendar URIs between onResumeSecure and onPause. Its Handler is bound to the looper
     * of the thread that builds the activity.
     */
    public final ContentObserver calendarObserver = new ContentObserver(new Handler())
    {
        @Override
        public boolean deliverSelfNotifications()
        {
            // Returning true lets changes made through this app's own resolver calls also reach
            // onChange.
            return true;
        }

        @Override
        public void onChange(final boolean selfChange, final Uri uri)
        {
            // Any change to the watched URIs becomes a controller event of type 128 through
            // eventsChanged.
            eventsChanged();
        }
    };

    /**
     * Receiver from registerTimeChangeReceiver in onResumeSecure, unregistered in onPause when
     * non-null.
     */
    @Nullable
    public BroadcastReceiver eventReceiver = null;

    /**
     * Receives each calendar list from calendarLoader. It updates visibleCalendarUris, refreshes
     * or defers the view, logs the first impression and picks a default calendar.
     */
    public final CalendarLoader.Callback loaderCallbacks = new CalendarLoader.Callback() {
        // Cleared after the first batch, so only the first load of a fresh launch can carry an
        // impression event.
        public boolean firstLoad = true;

        @Override
        public void onLoaderReset(int loaderId) {
        }

        @Override
        public void onLoadFinished(int loaderId, final List<CalendarRecord> list)
        {
            // skip updating if activity is finishing
            if(isFinishing())
            {
                return;
            }

            // A set of visible calendar URIs, so it can be compared with the current set
            // regardless of list order.
            final Set<Uri> visibleCalendars = collectVisibleCalendars(list);
            // Built only on the first load with no saved state. After a rotation or a later reload
            // no impression is logged here.
            final AnalyticsActivity.AnalyticsEventBuilder impressionEvent = firstLoad && savedState == null
                    ? AllInOneActivity.this.new AnalyticsEventBuilder("Impression") : null;

            // only perform a refresh if the current non-hidden calendars have changed
            if (!visibleCalendarUris.equals(visibleCalendars))
            {
                // The set is changed in place because it is a final field that logViewImpression
                // also reads.
                visibleCalendarUris.clear();
                visibleCalendarUris.addAll(visibleCalendars);

                // if paused, we will perform the refresh during resume
                if (isPaused)
                {
                    // onResumeSecure does the refresh later. The impression for this load is
                    // dropped in that case.
                    pendingWeekStartRefresh = true;
                } else
                {
                    // Redraws at the selected time and current type. refreshView forwards the
                    // impression, which showView logs only when the view type changes.
                    refreshView(calendarController2.getSelectedTime(), calendarController2.getViewType(), null, impressionEvent);
                }
            } else if (impressionEvent != null)
            {
                // Calendars did not change, but the first load still logs an impression for the
                // view already on screen.
                logViewImpression(impressionEvent, calendarController2.getViewType(), calendarController2.getSelectedTime());
            }

            firstLoad = false;

            // Runs on every load, changed or not, so a deleted default calendar is replaced as
            // soon as the list reflects it.
            chooseDefaultCalendar(list);
        }
    };

    @VisibleForTesting
    public final CalendarController.RefreshRequest.RefreshCallback refreshCallback = new CalendarController.RefreshRequest.RefreshCallback()
    {
        @Override
        public void onDataChanged()
        {
            // Posts to the UI thread, because the fragments and views touched below must only be
            // changed there, whatever thread calls back.
            AllInOneActivity.this.runOnUiThread(this::handleDataChanged);
        }

        @Override
        public void onSyncFinished()
        {
            AllInOneActivity.this.runOnUiThread(this::handleSyncFinished);
        }

        public final void handleSyncFinished()
        {
            // An empty account name means onCalendarSyncResult shows no snackbar for this path.
            AllInOneActivity.this.onCalendarSyncResult(true, "");
        }

        public final void handleDataChanged()
        {
            // Data change after a refresh is passed to the calendar view through
            // refreshCalendarView.
            AllInOneActivity.this.refreshCalendarView();
        }
    };

    /**
     * Reads a VIEW intent whose URI names a single event and stores its extras in the pending
     * fields. It returns the begin time, or -1 when the URI does not match.
     */
    public long parseViewIntent(@NonNull final Intent intent)
    {
        Uri data = intent.getData();
        if (data != null && data.isHierarchical())
        {
            List<String> path = data.getPathSegments();
            // Matches only a path of exactly two segments starting with "events", as in events/42.
            // A path such as events/42/x returns -1.
            if (path.size() == 2 && path.get(0).equals("events"))
            {
                try
                {
                    pendingEventUri = data;
                    // A missing beginTime extra gives 0, not -1. Callers then use 0 as the time
                    // instead of falling back to timeFromIntentInMillis.
                    pendingBeginTime = intent.getLongExtra("beginTime", 0L);
                    pendingEndTime = intent.getLongExtra("endTime", 0L);
                    pendingAttendeeStatus = intent.getIntExtra("attendeeStatus", 0);
                    pendingAllDay = intent.getBooleanExtra("allDay", false);
                    return pendingBeginTime;
                }
                catch (NumberFormatException e)
                {
                    return -1L;
                }
            }
        }
        return -1L;
    }

    /**
     * Sends an intent whose MIME type CalendarUtils accepts as a calendar file, and which carries
     * a data URI, to the ICS viewer. Any other intent is ignored.
     */
    @VisibleForTesting
    public void handleAttachmentIntent(Intent intent)
    {
        if (intent == null || intent.getType() == null)
            return;
        if (MimeTypeUtils.isCalendarType(intent.getType()))
        {
            Uri data = intent.getData();
            if (data != null)
            {
                ensureIcsViewer();
                icsViewer.loadIcsFile(data);
            }
        }
    }

    /**
     * For view type 5 it takes preferredViewType from the preference (default 2) and gives the
     * controller the event URI from the intent or saved state. For any other type, that type
     * becomes preferredViewType.
     */
    public final void applyInitialViewType(int viewType, @Nullable Bundle icicle)
    {
        if(viewType == 5)
        {
            // The stored start view becomes the type that back navigation and showView return to
            // after leaving view type 5.
            preferredViewType = CalendarUtils.getSharedPreferences(this).getInt("preferred_startView", 2);

            // load event ID from intent
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // The intent URI wins. The saved KEY_EVENT_URI is used only when the intent has no
            // data.
            if(uri == null)
            {
                if(icicle != null && icicle.containsKey(KEY_EVENT_URI))
                {
                    uri = icicle.getParcelable(KEY_EVENT_URI);
                } else
                {
                    uri = null;
                }
            }
            long eventId = -1;
            long startMillis = intent.getLongExtra("beginTime", -1);
            long endMillis = intent.getLongExtra("endTime", -1);

            CalendarController.EventInfo event = new CalendarController.EventInfo();
            if(endMillis != -1)
            {
                event.endTime = new Time();
                event.endTime.set(endMillis);
            }
            if(startMillis != -1)
            {
                event.startTime = new Time();
                event.startTime.set(startMillis);
            }
            event.uri = uri;
            // ContentUris.parseId reads the last path segment as the id, so the URI must end in a
            // number.
            event.id = uri != null ? ContentUris.parseId(uri) : eventId;
            // Setting the type and URI on the controller is how view type 5 reaches the rest of
            // the screen.
            calendarController2.setViewType(viewType);
            calendarController2.setEventUri(uri);
            return;
        }
        preferredViewType = viewType;
    }

    /**
     * Tells the controller which time and view to show after refreshView. The agenda restored from
     * a bundle also gets its saved selected event, and view type 5 sends nothing.
     */
    public final void broadcastTimeChange(long timeMillis, int viewType, @Nullable Bundle icicle)
    {
        // Built in timezoneId, so timezoneId must be set before this runs.
        Time time = new Time(timezoneId);
        time.set(timeMillis);
        if(viewType == VIEW_AGENDA && icicle != null)
        {
            calendarController2.sendEvent(this, 32L, time, null,
                    (Uri) icicle.getParcelable(KEY_EVENT_URI), viewType);
            return;
        }
        if(viewType != 5)
        {
            calendarController2.sendEvent(this, 32L, time, null, null, viewType);
        }
    }

    /**
     * Shows a dialog that names the delegated account. The second callback calls onStart on the
     * given listener, and the first one does nothing.
     */
    @VisibleForTesting
    @Nullable
    public AlertDialog showDelegatedAccountError(String email, AlertActionListener alertActionListener1)
    {
        return BackPressCallback.showDialog(getActivity(), "", this.getString(R.string.syncing_delegated_account_error, email),
                getString(R.string.try_again_btn), getString(R.string.dismiss_btn),
                () -> null,
                () -> { alertActionListener1.onStart(); return null;}
        );
    }

    /**
     * Gives the controller the application context rather than the activity. The null check guards
     * calls made before onCreateSecure has set the controller.
     */
    public final void attachControllerToContext()
    {
        if(calendarController2 != null)
        {
            calendarController2.setContext(this.getApplicationContext());
        }
    }

    /**
     * Takes the Caldroid fragment out in the caller's transaction and drops its handler
     * registration under calendar_view, so the next showCaldroidFragment builds a new one.
     */
    public final void removeCaldroidFragment(@NonNull final FragmentTransaction transaction)
    {
        if(caldroidFragment != null && caldroidFragment.isAdded())
        {
            transaction.remove(caldroidFragment);
            calendarController2.deregisterEventHandler(R.id.calendar_view);
            caldroidFragment = null;
        }
    }

    /**
     * Uses the saved view type when the bundle has one other than -1 that is at most 5. Otherwise
     * it uses the app default: a saved 3 gives 3, a saved 7 or no bundle gives the default.
     */
    public int getRestoredViewType(@Nullable Bundle icicle)
    {
        int restoredViewType = -1;
        if(icicle != null)
        {
            restoredViewType = icicle.getInt(KEY_RESTORE_VIEW, -1);
        }
        if(restoredViewType != -1 && restoredViewType <= 5)
        {
            return restoredViewType;
        }
        return CalendarUtils.getDefaultViewType(this);
    }

    /**
     * Stores, as the default calendar preference, the URI of the first calendar whose ownerAccount
     * equals the account's email address. It returns false for a null account or when nothing
     * matches.
     */
    public final boolean setDefaultCalendarForAccount(@Nullable final Account account, @NonNull final List<CalendarRecord> calendars)
    {
        if(account != null)
        {
            for(CalendarRecord calendar : calendars)
            {
                if(account.getEmailAddress().equals(calendar.ownerAccount))
                {
                    CalendarUtils.setSharedPreference(this, "preference_defaultCalendar", calendar.uri.toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves a stored default calendar alone while it is still in the loaded list. Otherwise it
     * tries the current account, then the primary managed account or the default account,
     * depending on the multiple_managed_account_support flag.
     */
    @VisibleForTesting
    public void chooseDefaultCalendar(@NonNull final List<CalendarRecord> calendars)
    {
        String defaultCalendar = CalendarUtils.getSharedPreference(this, "preference_defaultCalendar", null);
        // pick a calendar of a known account when no valid default calendar is stored
        if(TextUtils.isEmpty(defaultCalendar) || !CalendarTimeZones.containsCalendarUri(defaultCalendar, calendars))
        {
            // The fallback account is only tried when the current account owns none of the
            // calendars.
            MailAppProvider provider = MailAppProvider.getInstance();
            if(!setDefaultCalendarForAccount(provider.getCurrentAccount(), calendars))
            {
                setDefaultCalendarForAccount(AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")
                        ? provider.getPrimaryManagedAccount() : provider.getDefaultAccount(), calendars);
            }
        }
    }

    /**
     * Sends the event stored by parseViewIntent to the controller once and then clears the pending
     * fields. Without the clear, each resume would open the event again.
     */
    public final void dispatchPendingEventIntent()
    {
        if(pendingEventUri != null && pendingBeginTime != -1 && pendingEndTime != -1)
        {
            // select the current time only while the pending event is in progress
            long selectedTime = System.currentTimeMillis();
            // With begin 1000, end 5000 and now 3000 the event is in progress and 3000 is kept.
            // Now 6000 or 1000 gives -1. An end of 0 disables the upper check.
            if(selectedTime <= pendingBeginTime || (pendingEndTime != 0 && selectedTime >= pendingEndTime))
            {
                selectedTime = -1;
            }
            // Event type 2 is the type handleEvent treats as opening an event. The attendee status
            // and all-day flag travel together in one long extra.
            calendarController2.sendEventRelatedEventWithExtra(this, 2L, pendingEventUri, pendingBeginTime,
                    pendingEndTime, -1, -1, CalendarController.EventInfo.buildViewExtraLong(pendingAttendeeStatus, pendingAllDay), selectedTime);
            pendingEventUri = null;
            pendingBeginTime = -1;
            pendingEndTime = -1;
            pendingAllDay = false;
        }
    }

    /**
     * Fills the Caldroid fragment's arguments from the controller time in timezoneId, then hands
     * that time to c5.
     */
    public final void setCaldroidArguments(int flags)
    {
        final Time timeSpecific = new Time(timezoneId);
        timeSpecific.set(calendarController2.getTime());

        if(!isMultiPane)
        {
            // Single-pane layouts always add 2 to whatever flags the caller passed.
            flags |= 2;
        }

        Bundle args = new Bundle(8);
        args.putInt("day", timeSpecific.monthDay);
        // Time.month counts from 0, so adding one sends 1 to 12.
        args.putInt("month", timeSpecific.month + 1);
        args.putInt("year", timeSpecific.year);
        args.putSerializable("timezone", TimeZone.getTimeZone(timezoneId));
        args.putInt("flags", flags);
        // The first day of the week is passed shifted by one. showCaldroidFragment compares q5
        // against the same shifted value.
        args.putInt("startDayOfWeek", CalendarUtils.getFirstDayOfWeek(this) + 1);
        caldroidFragment.setArguments(args);
        caldroidFragment.c5(new Date(calendarController2.getTime()));
    }

    /**
     * Builds the screen in order: controller, view type and start time, layout and bottom
     * navigation, toolbar, the first refreshView, then listeners, loader and window insets.
     */
    @Override
    public void onCreateSecure(@Nullable Bundle icicle)
    {
        super.onCreateSecure(icicle);
        if (isFinishing())
        {
            // Stops here if the base class decided to finish, before any field below is set.
            return;
        }

        AppComponent.get().getAnalyticsTracker().trackEvent("view_calendar");

        // save the bundle (may be null)
        savedState = icicle;
        queryHandler = new AsyncQueryHandler(getContentResolver()) {};

        // Must exist before resolveStartTime, which may call setTime on it.
        calendarController2 = CalendarController.getInstance(this);
        attachControllerToContext();

        Intent intent = getIntent();
        // Saved or default view type, replaced by the agenda when the app runs agenda-only.
        final int viewType = resolveViewType(getRestoredViewType(icicle), getActivity());
        handleAttachmentIntent(intent);
        // Also sets timezoneId, which refreshView and setCaldroidArguments need right after.
        long timeMillis = resolveStartTime(intent, icicle);

        boolean multiPaneConfig = CalendarUtils.getConfigBool(this, R.bool.multiple_pane_config);
        isMultiPane = CalendarUtils.isTablet(this);
        showEventDetailsWithAgenda =
                CalendarUtils.getConfigBool(this, R.bool.show_event_details_with_agenda);
        agendaShowEventInfoFullScreen =
                CalendarUtils.getConfigBool(this, R.bool.agenda_show_event_info_full_screen);
        showEventInfoFullScreen =
                CalendarUtils.getConfigBool(this, R.bool.show_event_info_full_screen);

        CalendarUtils.setMultiPaneConfig(multiPaneConfig);

        AllInOneBinding binding = AllInOneBinding.inflate(getLayoutInflater());
        CalendarSwipeRefreshLayout rootView = binding.getRoot();

        FloatingActionButtonBinding buttonBinding = FloatingActionButtonBinding.bind(rootView);
        fab = buttonBinding.createEvent;

        swipeRefresh = binding.refreshIndicator;

        setContentView(rootView);

        // The bottom navigation view exists only in some layouts. When it is absent,
        // bottomNavigationView keeps its inherited value.
        NavigationBarView navigationBar = findViewById(R.id.bottomNav);
        if(navigationBar != null)
        {
            bottomNavigationView = navigationBar;
        }
        swipeRefresh.setColorSchemeColors(ThemeResolver.getColor(this, com.ws1.wha.R.attr.colorAccent, Color.BLACK));

        setupBottomNav();

        // create the toolbar used for the screen
        toolbarHelper = new ToolbarTitleController(this);
        this.toolbar = toolbarHelper.getToolbar();
        setupToolbar();
        setupCreateEventButton();

        // Registered under key 0 before refreshView, so the time change sent at the end of
        // refreshView can reach handleEvent.
        calendarController2.registerFirstEventHandler(VIEW_CURRENT, this);

        // Passes the bundle so a restored agenda or view type 5 gets its saved event URI.
        refreshView(timeMillis, viewType, icicle, null);

        // register listener to be notified of preference changes
        CalendarUtils.getSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        prefsRegistered = true;

        contentResolver = getContentResolver();
        // The two numbers are loader ids handed to CalendarLoader.
        calendarLoader = new CalendarLoader(this, LoaderManager.getInstance(this), 1, 2);

        ((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE))
                .addTouchExplorationStateChangeListener(this::onTouchExplorationChanged);

        EdgeToEdgeExtKt.applyStatusBarInsets(toolbar, true, true);

        // A navigation rail gets rail insets on the FAB and returns early. Any other layout gets
        // navigation-bar insets.
        if(hasBottomNav() && bottomNavigationView instanceof NavigationRailView)
        {
            // side navigation rail
            EdgeToEdgeExtKt.applyNavigationRailInsets(fab, true, true, false);
            EdgeToEdgeExtKt.applyBottomInsets(binding.mainPane, true);
            return;
        }
        EdgeToEdgeExtKt.applyNavigationBarInsets(fab, true);
        EdgeToEdgeExtKt.applyBottomInsets(binding.mainPane, true);
    }

    /**
     * Reads the time zone again, rebuilds the menu so the today icon uses it, reschedules the next
     * update and pushes the zone into the Caldroid fragment.
     */
    @VisibleForTesting
    public void refreshTimeZone()
    {
        timezoneId = CalendarUtils.getTimeZone(this, timezoneChangeListener);
        invalidateOptionsMenu();
        CalendarUtils.scheduleTimeZoneUpdate(queryHandler, timezoneRefreshTask, timezoneId);
        if(caldroidFragment != null)
        {
            caldroidFragment.d5(TimeZone.getTimeZone(timezoneId));
        }
    }

    /**
     * Adds a spoken suffix to the refresh and settings items, when present, so screen readers
     * announce them as menu items.
     */
    public final void updateAccessibilityTitles(@NonNull final Menu menu)
    {
        final MenuItem refresh = menu.findItem(R.id.action_refresh);
        final MenuItem settings = menu.findItem(R.id.action_settings);

        if(refresh != null)
        {
            MenuItemCompat.setContentDescription(refresh,
                    refresh.getTitle() + " , " + getString(R.string.accessibility_menu_item));
        }

        if(settings != null)
        {
            MenuItemCompat.setContentDescription(settings,
                    settings.getTitle() + " , " + getString(R.string.accessibility_menu_item));
        }
    }

    @Override
    public ToolbarProvider getToolbar()
    {
        return toolbarHelper;
    }

    /**
     * Keeps the selected day and copies the hour, minute and millisecond from now into it. For a
     * selected day at 00:00 and now at 14:37 the result is 14:37 on the selected day. SECOND keeps
     * the selected time's value.
     */
    @VisibleForTesting
    public void syncTimeToNow()
    {
        Calendar nowTime = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
        nowTime.setTimeInMillis(System.currentTimeMillis());

        Calendar startTimeCalendar = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
        startTimeCalendar.setTimeInMillis(calendarController2.getSelectedTime());

        startTimeCalendar.set(Calendar.HOUR_OF_DAY, nowTime.get(Calendar.HOUR_OF_DAY));
        startTimeCalendar.set(Calendar.MINUTE, nowTime.get(Calendar.MINUTE));
        startTimeCalendar.set(Calendar.MILLISECOND, nowTime.get(Calendar.MILLISECOND));
        calendarController2.setSelectedTime(startTimeCalendar.getTimeInMillis());
    }

    @Override
    public void onResumeSecure()
    {
        // A theme changed since this screen was created relaunches it. finish() does not end this
        // call. The remaining resume steps still run on this instance while a new launcher-style
        // instance starts with CLEAR_TOP and NEW_TASK.
        if(isThemeChanged())
        {
            // relaunch the activity from the launcher entry point
            finish();
            Intent intent = new Intent(this, AllInOneActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Everything from here also runs on an instance that has just called finish for a theme
        // change.
        super.onResumeSecure();
        // Cleared here, so loader results and preference changes from now on refresh at once
        // instead of setting pendingWeekStartRefresh.
        isPaused = false;

        PurebredCertificate.setDefaultValues(this);

        getWindow().setBackgroundDrawable(null);
        // Registers again because onPause removed handler 0.
        calendarController2.registerFirstEventHandler(VIEW_CURRENT, this);

        // The observer is registered on the resolver URI and again through ContentResolverUtils.
        // onPause removes both with a single unregister call.
        contentResolver.registerContentObserver(CalendarUris.getBoxerCalendarsUri(), true, calendarObserver);
        ContentResolverUtils.INSTANCE.registerCalendarObserver(contentResolver, calendarObserver, this);

        // perform the previously scheduled refresh
        if(pendingWeekStartRefresh)
        {
            refreshView(calendarController2.getSelectedTime(), calendarController2.getViewType(), null, null);
            // Cleared after the refresh so the next resume does not redraw again.
            pendingWeekStartRefresh = false;
        }

        Time time = new Time(timezoneId);
        time.set(calendarController2.getTime());
        // Sends event type 1024 with the controller time as start and end. handleEvent then
        // updates the title, as it does for a tap on a Caldroid day.
        calendarController2.sendEvent(this, 1024L, time, time, null,
                0, calendarController2.getDateFlags(), null, null);

        // Runs after the view refresh, so the event from a VIEW intent opens on top of the
        // restored view.
        dispatchPendingEventIntent();

        CalendarUtils.scheduleTimeZoneUpdate(queryHandler, timezoneRefreshTask, timezoneId);

        invalidateOptionsMenu();
        // Stored so onPause can unregister it. timezoneRefreshTask runs when the system time
        // changes.
        eventReceiver = CalendarUtils.registerTimeChangeReceiver(this, timezoneRefreshTask);

        // Brings a Caldroid fragment restored with another zone into line with timezoneId.
        syncCaldroidTimeZone();

        if(hasBottomNav())
        {
            // Marks the second bottom navigation item as checked each time the screen resumes.
            bottomNavigationView.getMenu().getItem(1).setChecked(true);
        }
    }

    /**
     * Replaces the main pane with a new fragment for viewType in the given transaction, or in a
     * new animated one that it commits itself. It also sets up the Caldroid fragment, the top
     * margin and the controller registration.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void showView(@Nullable FragmentTransaction transaction, int viewId, int viewType, long timeMillis, boolean force, @Nullable final AnalyticsActivity.AnalyticsEventBuilder impressionEvent)
    {
        // abort view update if the state is saved or the view does not change
        if(isStateSaved() || (!force && currentViewType == viewType) || viewType == currentViewType)
        {
            return;
        }

        // The breadcrumb is left before any fragment work, so it records the requested view even
        // if a later step fails.
        leaveViewBreadcrumb(viewType);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Leaving the agenda removes its child fragments first, so they do not outlive the agenda
        // being replaced.
        if(currentViewType == VIEW_AGENDA)
        {
            Fragment fragment = fragmentManager.findFragmentById(viewId);
            if(fragment instanceof AgendaFragment)
            {
                final AgendaFragment agendaFragment = (AgendaFragment) fragment;
                agendaFragment.removeChildFragments(fragmentManager);
            }
        }

        boolean newTransaction = false;
        if(viewType != currentViewType)
        {
            // update cached views
            if((currentViewType != 5) && (currentViewType > 0))
            {
                // Leaving week (3) for month sets preferredViewType to 3. Leaving view type 5 or
                // type 0 keeps the earlier value.
                preferredViewType = currentViewType;
            }

            if(!isMultiPane && toolbar != null)
            {
                // In single pane the title drop-down is hidden for month and shown again when
                // leaving month.
                if(viewType == 4)
                {
                    toolbar.setTitleDropDownVisible(false);
                } else if(currentViewType == 4)
                {
                    toolbar.setTitleDropDownVisible(true);
                }
            }

            currentViewType = viewType;
        }

        Bundle args = new Bundle();
        Fragment newFragment;
        CalendarController.EventHandler eventHandler;
        String marginKey;
        int caldroidFlags;

        if(viewType == VIEW_AGENDA)
        {
            AgendaFragment agendaFragment = new AgendaFragment(timeMillis, false);
            newFragment = agendaFragment;
            eventHandler = agendaFragment;
            if(transaction == null)
            {
                // The delay is only set when no transaction is given, which is the handleEvent
                // path and not the refreshView path.
                args.putInt("transitionDelay", getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
            marginKey = "topMargin";
            caldroidFlags = 1;
        } else if(viewType == 3)
        {
            BaseDayFragment weekFragment = new BaseDayFragment(timeMillis, BaseDayFragment.MODE_WEEK);
            newFragment = weekFragment;
            eventHandler = weekFragment;
            marginKey = "topMargin";
            // Week uses flag 1 on tablets and 0 otherwise. setCaldroidArguments still adds 2 when
            // single pane.
            caldroidFlags = isMultiPane ? 1 : 0;
        } else if(viewType == 4)
        {
            MonthFragment monthFragment = new MonthFragment(timeMillis);
            newFragment = monthFragment;
            eventHandler = monthFragment;
            marginKey = null;
            // Month reuses the current Caldroid fragment's n5 value, so showCaldroidFragment finds
            // it unchanged and keeps the instance.
            caldroidFlags = caldroidFragment != null ? caldroidFragment.n5() : 0;
        } else
        {
            BaseDayFragment dayFragment = new BaseDayFragment(timeMillis, BaseDayFragment.MODE_DAY);
            newFragment = dayFragment;
            eventHandler = dayFragment;
            marginKey = "topMargin";
            caldroidFlags = 1;
        }

        // start an animated transaction when none is given
        if(transaction == null)
        {
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            newTransaction = true;
        }

        // The tag lets adjustContentTopMargin find this fragment later.
        transaction.replace(viewId, newFragment, CONTENT_FRAGMENT_TAG);
        // Runs before the margin is read, so caldroidFragment is set when E4 is called.
        showCaldroidFragment(caldroidFlags, transaction);

        if(toolbar != null)
        {
            toolbar.onContentChanged();
        }

        if(marginKey != null)
        {
            // Every type except month passes the value from E4 as the top margin. Month gets no
            // margin argument.
            args.putFloat(marginKey, caldroidFragment.E4());
        }

        // Registered under the pane id, so a later fragment for the same pane replaces this
        // registration.
        calendarController2.registerEventHandler(viewId, eventHandler);

        // Arguments are set only when something was added. For the week view on a caller's
        // transaction no setArguments call is made.
        if(args.size() > 0)
        {
            newFragment.setArguments(args);
        }

        if(newTransaction)
        {
            animateFabForView();
            // Only a transaction created here is committed here. refreshView commits its own after
            // this returns.
            transaction.commit();
        } else if(showEventDetailsWithAgenda)
        {
            if(currentViewType == VIEW_AGENDA || currentViewType == 2)
            {
                // move the FAB to the middle of the content area
                Resources res = getResources();
                // The FAB end margin becomes half of the screen width minus navbar_height. A 1080
                // px width and a 120 px navbar give 480.
                int maxShiftAmount = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.navbar_height);
                ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) fab.getLayoutParams();
                params.setMarginEnd(maxShiftAmount / 2);
                fab.setLayoutParams(params);
            }
        }

        if(impressionEvent != null)
        {
            // Logs with the new type and time only after the fragment is in place.
            logViewImpression(impressionEvent, viewType, timeMillis);
        }
    }

    /**
     * Asks for calendar permissions when they are missing, then starts the calendar load on every
     * start. onSaveInstanceState destroys the loaders, so this load repeats after a save.
     */
    @Override
    public void onStartSecure() {
        super.onStartSecure();
        if(!AppComponent.get().getPermissionChecker().hasCalendarPermissions(this))
        {
            this.requestCallPermission();
        }
        calendarLoader.load(this.loaderCallbacks, SYNC_EVENTS_SELECTION, SYNC_EVENTS_ARGS);
    }

    /**
     * Also writes the state into savedState, so a later setupSearchView on the same bundle
     * restores the current state rather than the launch state.
     */
    public final void setSearchExpandedState(final boolean shown)
    {
        searchExpanded = shown;
        if(savedState != null)
        {
            savedState.putBoolean(KEY_SEARCH_SHOWN, shown);
        }
    }

    /**
     * Changes the Caldroid zone only when its current zone id differs from timezoneId, ignoring
     * case. A fragment whose o5 returns null is left alone.
     */
    public final void syncCaldroidTimeZone()
    {
        if(caldroidFragment != null)
        {
            TimeZone caldroidTimeZone = caldroidFragment.o5();
            if(caldroidTimeZone != null)
            {
                if(!timezoneId.equalsIgnoreCase(caldroidTimeZone.getID()))
                {
                    caldroidFragment.d5(TimeZone.getTimeZone(timezoneId));
                }
            }
        }
    }

    /**
     * Refreshes timezoneId for event type 1024 once the action bar exists. Other types, including
     * 4096, leave it unchanged.
     */
    public final void handleGoToDate(@NonNull CalendarController.EventInfo event)
    {
        if(event.eventType == 1024L && actionBar != null)
        {
            timezoneId = CalendarUtils.getTimeZone(this, timezoneChangeListener);
        }
    }

    /**
     * The mask 0x1422 has the bits 2, 32, 1024 and 4096, the types handleEvent branches on.
     * Tablets add the bits of 9, that is 1 and 8, which lead to EditEventActivity.
     */
    @Override
    public long getSupportedEventTypes()
    {
        return (CalendarUtils.isTablet(this) ? 9L : 0L) | 0x1422L;
    }

    @Override
    public boolean requiresWatermark()
    {
        return true;
    }

    /**
     * Selects the calendar item and hands item selection to the shared navigation listener.
     * Layouts without bottom navigation skip this.
     */
    public void setupBottomNav()
    {
        if(!hasBottomNav())
        {
            return;
        }

        bottomNavigationView.setSelectedItemId(R.id.calendar);
        bottomNavigationView.setOnItemSelectedListener(NavigationMenuHelperKt.createNavigationItemListener(this));
    }

    public void setupCreateEventButton()
    {
        fab.setOnClickListener(this);
    }

    /**
     * Called by the content observer. It forwards the change as a controller event of type 128
     * with no time or URI.
     */
    @Override
    public void eventsChanged()
    {
        calendarController2.sendEvent(this, 128L, null, null, null, 0);
    }

    /**
     * Wires the search action view: expanding it hides the other menu items, collapsing shows
     * them, and the expanded state and query come back from savedState.
     */
    public final void setupSearchView(Menu menu)
    {
        if(searchMenuItem != null)
        {
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            if(searchView != null)
            {
                final View searchFrame = searchView.findViewById(com.ws1.wha.R.id.search_edit_frame);
                final ViewTreeObserver viewTreeObserver = searchFrame.getViewTreeObserver();
                // -1 is MATCH_PARENT, so the expanded search box fills the toolbar width.
                searchView.setOnSearchClickListener(clicked -> clicked.getLayoutParams().width = -1);

                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    // Starts at -1, which no visibility value equals, so the first layout pass
                    // always reports the state.
                    public int lastVisibility = -1;

                    @Override
                    public void onGlobalLayout()
                    {
                        int visibility = searchFrame.getVisibility();
                        // Layout passes run often. Acting only on a change keeps the menu from
                        // being rebuilt on every pass.
                        if(visibility != lastVisibility)
                        {
                            if(visibility == View.VISIBLE)
                            {
                                setSearchExpandedState(true);

                                // hide all other options in the action bar menu
                                CalendarUtils.setMenuItemsVisible(menu, false);
                            } else
                            {
                                setSearchExpandedState(false);

                                // show all other menu options from action bar
                                CalendarUtils.setMenuItemsVisible(menu, true);
                            }
                            lastVisibility = visibility;
                        }
                    }
                });

                CalendarUtils.setUpSearchView(searchView, this);
                searchView.setOnQueryTextListener(this);
                searchView.setOnSuggestionListener(this);
                CalendarUtils.applySearchViewStyle(this, searchView);

                // savedState is the bundle from onCreateSecure, so this restores the state from
                // before recreation each time the menu is built.
                if(savedState != null)
                {
                    if(savedState.getBoolean(KEY_SEARCH_SHOWN))
                    {
                        MenuItemCompat.expandActionView(searchMenuItem);
                    }

                    searchView.setQuery(savedState.getCharSequence(KEY_SEARCH_QUERY), false);
                }
            }
        }
    }

    /**
     * The today item uses an ImageView action view. This copies the title and icon onto that view
     * and sends clicks through onOptionsItemSelected, as a normal menu tap would.
     */
    @VisibleForTesting
    public void setupTodayMenuItem(MenuItem todayItem)
    {
        if(todayItem != null)
        {
            ImageView view = (ImageView) todayItem.getActionView();
            view.setContentDescription(todayItem.getTitle());
            view.setImageDrawable(todayItem.getIcon());
            view.setOnClickListener((click) -> onMenuItemClicked(todayItem, click));
            TooltipCompat.setTooltipText(view, todayItem.getTitle());
        }
    }

    /**
     * In single pane, shows the title drop-down, installs the toolbar as the action bar with only
     * custom display, and gives it this activity for analytics context.
     */
    public void setupToolbar()
    {
        if(toolbar != null)
        {
            if(!isMultiPane)
            {
                toolbar.setTitleDropDownVisible(true);
            }
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            if(actionBar != null)
            {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }

            toolbar.setAnalyticsContextProvider(this);
        }
    }

    /**
     * Adds the caldroid fragment to the transaction unless an equal one is already shown.
     *
     * @param flags       the flag options to change how the display works
     * @param transaction the fragment transaction in which this is displayed in
     */
    public void showCaldroidFragment(int flags, @NonNull final FragmentTransaction transaction)
    {
        if(caldroidFragment != null && caldroidFragment.isAdded())
        {
            // Shifted the same way as in setCaldroidArguments, so the comparison with q5 matches.
            int firstDayOfWeek = CalendarUtils.getFirstDayOfWeek(this) + 1;
            // Same n5 flags and same q5 first day keep the current fragment. Any difference
            // removes it in this transaction and builds a new one.
            if(caldroidFragment.n5() == flags
                    && caldroidFragment.q5() == firstDayOfWeek)
            {
                return;
            } else
            {
                removeCaldroidFragment(transaction);
            }
        }
        caldroidFragment = new CalendarCaldroidFragment();

        // The listener forwards day taps and height changes from Caldroid back into this activity.
        caldroidFragment.a5(new CaldroidDayListener());
        if(savedState != null && savedState.containsKey(KEY_CALDROID))
        {
            // Restores the Caldroid state saved in onSaveInstanceState.
            caldroidFragment.W4(savedState, KEY_CALDROID);

            // in the case that the flag changed, reset arguments
            if(caldroidFragment.n5() != flags)
            {
                // remove the key from the saved state so that future updates will set arguments.
                savedState.remove(KEY_CALDROID);
                // Once the key is removed, later recreations on this savedState take the
                // setCaldroidArguments branch.
                setCaldroidArguments(flags);
            }
        } else
        {
            setCaldroidArguments(flags);
        }

        transaction.replace(R.id.calendar_view, caldroidFragment, "CaldroidFragment");
        // Registered under the container id. removeCaldroidFragment deregisters the same id.
        calendarController2.registerEventHandler(R.id.calendar_view, caldroidFragment);

        // default to the selected day on creation
        if(savedState == null)
        {
            // A restored fragment keeps its saved selection. A fresh launch selects the
            // controller's selected day.
            caldroidFragment.c5(new Date(calendarController2.getSelectedTime()));
        }
    }

    @NonNull
    @Override
    public ConferenceDialerController getConferenceController()
    {
        if(conferenceHelper == null)
        {
            conferenceHelper = new ConferenceDialerController(this);
        }
        return conferenceHelper;
    }

    /**
     * Marks the menu item of the current view with the active icon, a selected color and a spoken
     * "selected" suffix, and resets the other view items.
     */
    public final void updateViewMenuItems(@NonNull Menu menu, int menuItem, int menuIcon) {
        updateAccessibilityTitles(menu);
        for(int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            switch(item.getItemId())
            {
                case R.id.action_agenda:
                case R.id.action_day:
                case R.id.action_month:
                case R.id.action_week:
                    int color;
                    Drawable drawable;
                    // Update the title of the currently selected view item.
                    if(item.getItemId() == menuItem)
                    {
                        color = getResources().getColor(R.color.overflow_menu_selected_text_color);
                        MenuItemCompat.setContentDescription(item,
                                item.getTitle() + " , " + getString(R.string.accessibility_menu_item) + " , " + getString(R.string.accessibility_selected));
                        // The active icon comes from the resource given by onPrepareOptionsMenu.
                        // Other items reuse their own icon.
                        drawable = getResources().getDrawable(menuIcon);
                    } else
                    {
                        color = getResources().getColor(com.ws1.wha.R.color.textPrimary);
                        MenuItemCompat.setContentDescription(item,
                                item.getTitle() + " , " + getString(R.string.accessibility_menu_item));
                        drawable = item.getIcon();
                    }

                    // The cast holds because styleMenuTitles replaced every title with a
                    // SpannableString in onCreateOptionsMenu, which runs before this.
                    Spannable title = (Spannable) item.getTitle();

                    // replace icons if the drawable is non-null
                    ImageSpan[] spans = title.getSpans(0, title.length(), ImageSpan.class);
                    if(spans.length > 0)
                    {
                        // Only the first image span is swapped. A null drawable leaves the title
                        // without an icon.
                        title.removeSpan(spans[0]);

                        if(drawable != null)
                        {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            // Index 0 is the first of the two leading spaces added by
                            // styleMenuTitles.
                            title.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, 0);
                        }
                    }

                    ForegroundColorSpan[] textSpans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
                    if(textSpans.length > 0)
                    {
                        title.removeSpan(textSpans[0]);
                        // start at 2 to exclude the image placeholder and the space
                        title.setSpan(new ForegroundColorSpan(color), 2, title.length(), 0);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the icon, text color and letter spacing spans to the menu item titles.
     */
    public void styleMenuTitles(@NonNull final Menu menu)
    {
        Resources resources = getResources();
        // One shared text color for every item except today.
        int itemTextColor = resources.getColor(com.ws1.wha.R.color.textPrimary);
        Drawable icon;
        ForegroundColorSpan colorSpan;

        for(int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            SpannableString result;

            // Today keeps its own title. A distinct color span is applied from index 2 of that
            // title to the end.
            if(item.getItemId() == R.id.action_today)
            {
                colorSpan = new ForegroundColorSpan(resources.getColor(R.color.overflow_menu_long_click_text_color));

                result = new SpannableString(item.getTitle());
                result.setSpan(colorSpan, 2, result.length(), 0);
            } else
            {
                // replace the icons and apply text color for each menu item
                result = new SpannableString("  " + item.getTitle());
                // For a title "Day" the text is "  Day" with length 5: the icon covers index 0 and
                // the color and spacing cover indexes 2 to 5.
                icon = item.getIcon();

                // Without an icon the spans start at 1, so the second space is styled with the
                // text.
                int startIndex = 1;
                if(icon != null)
                {
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    result.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, 0);
                    startIndex = 2;
                }
                colorSpan = new ForegroundColorSpan(itemTextColor);
                result.setSpan(colorSpan, startIndex, result.length(), 0);
                // Letter spacing goes over the same range as the color.
                result.setSpan(new LetterSpacingSpan(0.375f), startIndex, result.length(), 0);
            }

            item.setTitle(result);
        }
    }

    @Override
    public boolean usesCustomTheme()
    {
        return false;
    }

    /**
     * Asks the controller to show viewType at the selected time. handleEvent then calls showView
     * with the new type.
     */
    public final void switchToView(int viewType)
    {
        Time time = new Time(timezoneId);
        time.set(calendarController2.getSelectedTime());
        calendarController2.sendEvent(AllInOneActivity.this, 32L, time, null, null, viewType);
    }

    /**
     * Sends one named impression per view type, each with the visible calendar count and, for day,
     * agenda and month, one extra property. Types outside 1 to 4, such as 0 or 5, only log a
     * warning.
     */
    public final void logViewImpression(@NonNull final AnalyticsActivity.AnalyticsEventBuilder event, final int viewType, final long currentTimeMillis)
    {
        final Date viewDate = new Date(currentTimeMillis);
        final Date today = new Date();

        switch(viewType)
        {
            case 2:
                event.setName("Calendar Day View")
                        .addProperty("Number Of Visible Calendars", visibleCalendarUris.size())
                        .addProperty("Current Day", today.getDay() == viewDate.getDay())
                        .send();
                break;
            case 3:
                event.setName("Calendar Week View")
                        .addProperty("Number Of Visible Calendars", visibleCalendarUris.size())
                        .send();
                break;
            case 1:
                event.setName("Calendar Agenda View")
                        .addProperty("Number Of Visible Calendars", visibleCalendarUris.size())
                        .addProperty("Calendar Segment Expanded", Boolean.FALSE)
                        .send();
                break;
            case 4:
                event.setName("Calendar Month View")
                        .addProperty("Number Of Visible Calendars", visibleCalendarUris.size())
                        .addProperty("Current Month", today.getMonth() == viewDate.getMonth())
                        .send();
                break;
            default:
                Logger2.warn("Secure Activity", "Invalid viewType given: %d", viewType);
                break;
        }
    }

    /**
     * Records the view type as a text label with the crash reporter unless breadcrumbs are off.
     * Values outside -1 to 5 are labelled Unknown.
     */
    @VisibleForTesting
    public void leaveViewBreadcrumb(final int viewType)
    {
        if(Environment2.isBreadcrumbDisabled())
        {
            return;
        }
        String viewTypeAnalytics;
        switch (viewType) {
            case -1:
                viewTypeAnalytics = "Detail";
                break;
            case 0:
                viewTypeAnalytics = "Current";
                break;
            case 1:
                viewTypeAnalytics = "Agenda";
                break;
            case 2:
                viewTypeAnalytics = "Day";
                break;
            case 3:
                viewTypeAnalytics = "Week";
                break;
            case 4:
                viewTypeAnalytics = "Month";
                break;
            case 5:
                viewTypeAnalytics = "Edit";
                break;
            default:
                viewTypeAnalytics = "Unknown";
                break;
        }
        AppComponent.get().getCrashReporter().leaveBreadcrumb("ViewType : " + viewTypeAnalytics);
    }

    /**
     * Sets the toolbar title to the current date.
     */
    public void updateTitle()
    {
        if(toolbar == null)
        {
            return;
        }

        // The Formatter appends to FORMAT_BUILDER, so it must be empty before each call.
        FORMAT_BUILDER.setLength(0);

        int flags;
        // NO_MONTH_DAY plus SHOW_YEAR gives a month and year title. Single pane adds ABBREV_MONTH
        // for a shorter month name.
        if(isMultiPane)
        {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
        } else
        {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_ABBREV_MONTH;
        }

        final long timeMillis = calendarController2.getTime();
        // Start and end are the same controller time, so one date is formatted in timezoneId.
        String title = DateUtils.formatDateRange(this, FORMATTER, timeMillis, timeMillis, flags, timezoneId).toString();
        toolbar.setActionBarTitle(title);
    }

    /**
     * Adjusts the content view to change the top margin.
     *
     * @param topMargin The new top margin of the content view, in pixels.
     * @param animate   if true, show a transition animation during the change
     */
    public final void adjustContentTopMargin(final int topMargin, final boolean animate)
    {
        Logger2.debug(LogTags.BASE_TAG, "Adjusting content view top margin: " + topMargin + ", animate: " + animate);

        // Works on the fragment tagged by showView. Before that fragment has a view, the call does
        // nothing.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        final View content = fragment != null ? fragment.getView() : null;
        if(content != null)
        {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.getView().getLayoutParams();

            final int currentHeight = params.topMargin;

            // An equal margin returns without starting an animation or a layout request.
            if(currentHeight != topMargin)
            {
                if(animate)
                {
                    Animation animation = new Animation()
                    {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t)
                        {
                            // Going from 100 to 300 gives 200 at an interpolated time of 0.5 and
                            // 300 at 1.
                            params.topMargin = currentHeight + (int) ((topMargin - currentHeight) * interpolatedTime);
                            content.requestLayout();
                        }
                    };
                    // The duration comes from AnimationHelper, so it follows the app's animation
                    // setting.
                    animation.setDuration(AnimationHelper.getContentAnimationDuration(this));
                    content.startAnimation(animation);
                } else
                {
                    // set the views top margin immediately
                    params.topMargin = topMargin;

                    // request a layout change if not already in a layout pass
                    if(fragment.getView().isInLayout())
                    {
                        Logger2.debug(LogTags.BASE_TAG, "In layout, request already scheduled: " + layoutRequestScheduled);
                        // Schedule only one request at a time
                        if(!layoutRequestScheduled)
                        {
                            // The flag stays set until LayoutRequestTask runs, so repeated calls
                            // in one layout pass post a single task.
                            layoutRequestScheduled = true;
                            layoutRequestTask = new LayoutRequestTask(fragment);
                            content.post(layoutRequestTask);
                        }
                    } else
                    {
                        Logger2.debug(LogTags.BASE_TAG, "Requesting layout");
                        content.requestLayout();
                    }
                }
            }
        }
    }

    /**
     * In agenda-only mode hides the day, month and week items, leaving the agenda item. Items
     * missing from the menu are skipped.
     */
    @VisibleForTesting
    public void hideUnsupportedViewItems(@NonNull Menu menu, @NonNull Context context)
    {
        if(UiUtils.isAgendaOnly(context))
        {
            final MenuItem action_day = menu.findItem(R.id.action_day);
            if(action_day != null)
            {
                action_day.setVisible(false);
            }
            final MenuItem action_month = menu.findItem(R.id.action_month);
            if(action_month != null)
            {
                action_month.setVisible(false);
            }
            final MenuItem action_week = menu.findItem(R.id.action_week);
            if(action_week != null)
            {
                action_week.setVisible(false);
            }
        }
    }

    /**
     * Animates the FAB to its position for the current view.
     */
    public final void animateFabForView()
    {
        // Only layouts with event details beside the agenda move the FAB. Other layouts leave it
        // where it is.
        if(showEventDetailsWithAgenda)
        {
            // switching between agenda and day view
            if((currentViewType == VIEW_AGENDA && preferredViewType == 2)
                    || (currentViewType == 2 && preferredViewType == VIEW_AGENDA))
            {
                // Moving between agenda and day drops the FAB by 200 and then animates it back to
                // its current translation, in sequence.
                ObjectAnimator translate = Utils.translationYAnimatorDuration(fab,
                        200.0f, Utils.AnimationDuration.SHORT);

                ObjectAnimator finalPosition = Utils.translationYAnimatorDuration(fab,
                        fab.getTranslationY() + 0f, Utils.AnimationDuration.SHORT);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(translate, finalPosition);
                animatorSet.start();
                return;
            }
            // Entering agenda or day from month or week moves the end margin to half of the width
            // minus navbar_height.
            if((currentViewType == VIEW_AGENDA || currentViewType == 2)
                    && (preferredViewType == 4 || preferredViewType == 3))
            {
                Resources res = getResources();
                int maxShiftAmount = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.navbar_height);
                Animation animation = createFabAnimation(fab, maxShiftAmount / 2);
                fab.startAnimation(animation);
                return;
            }
            // Any other change returns the end margin to 0.
            Animation animation = createFabAnimation(fab, 0);
            fab.startAnimation(animation);
        }
    }

    /**
     * Builds the EditEventActivity intent from an event. With isEdit it uses ACTION_EDIT on the
     * event URI and sets editMode, and otherwise it starts an empty intent.
     */
    @VisibleForTesting
    @NonNull
    public Intent createEditEventIntent(@NonNull final CalendarController.EventInfo event, boolean isEdit)
    {
        Intent intent;
        if(isEdit)
        {
            intent = new Intent(Intent.ACTION_EDIT, event.uri);
            intent.putExtra("editMode", true);
        } else
        {
            intent = new Intent();
        }
        intent.setClass(this, EditEventActivity.class);
        // event.startTime must be set, while a null endTime is sent as -1.
        intent.putExtra("beginTime", event.startTime.toMillis(false));
        intent.putExtra("endTime", (event.endTime == null) ? -1L : event.endTime.toMillis(false));
        intent.putExtra("allDay", event.isAllDay());
        intent.putExtra("calendar_id", event.calendarId);
        intent.putExtra("calendarURI", event.calendarUri);
        intent.putExtra("title", event.title);

        return intent;
    }

    /**
     * Returns the Caldroid fragment's root view when it implements AlertActionListener, or null
     * when the fragment or such a view is absent.
     */
    @VisibleForTesting
    @Nullable
    public AlertActionListener getCaldroidView()
    {
        CaldroidFragment caldroid = (CaldroidFragment) getSupportFragmentManager().findFragmentByTag("CaldroidFragment");

        if(caldroid != null)
        {
            View calendarView = caldroid.getView();
            if(calendarView instanceof AlertActionListener)
            {
                return (AlertActionListener) calendarView;
            }
        }
        return null;
    }

    /**
     * Carries the same time, all-day, calendar and title extras as createEditEventIntent, with no
     * action, data or target class.
     */
    public Intent buildEventIntent(@NonNull final CalendarController.EventInfo event)
    {
        Intent intent = new Intent();

        intent.putExtra("beginTime", event.startTime.toMillis(false));
        intent.putExtra("endTime", (event.endTime == null) ? -1L : event.endTime.toMillis(false));
        intent.putExtra("allDay", event.isAllDay());
        intent.putExtra("calendar_id", event.calendarId);
        intent.putExtra("calendarURI", event.calendarUri);
        intent.putExtra("title", event.title);

        return intent;
    }

    /**
     * Unless the intent allows a natural back or the app is agenda-only, back first moves to day
     * view, and from day view it moves to preferredViewType when naturalBackAllowed or view type 5
     * is set.
     */
    @Override
    public void onBackPressed()
    {
        final Intent intent = getIntent();
        final boolean allowNaturalBack = intent
                .getBooleanExtra("com.jalvidor.emailcommon.utility.IntentUtilities.ALLOW_NATURAL_BACK_PRESS", false);

        // From month (4) back sends type 2. From day with naturalBackAllowed false it falls
        // through to the system back.
        if(!allowNaturalBack && (currentViewType == 5 || naturalBackAllowed || currentViewType != 2)
                && !UiUtils.isAgendaOnly(getActivity()))
        {
            // Falls back to the device zone in case back is pressed before timezoneId is set.
            Time time = new Time(timezoneId != null ? timezoneId : Time.getCurrentTimezone());
            time.set(calendarController2.getSelectedTime());
            calendarController2.sendEvent(this, 32L,
                    time, null, null, currentViewType == 2 ?
                            preferredViewType : 2);

            return;
        }
        super.onBackPressed();
    }

    /**
     * The create button starts a new event. A tap on the title layout calls switchView on the
     * Caldroid view when there is one.
     */
    @Override
    public void onClick(@NonNull View view)
    {
        int id = view.getId();
        if(id == R.id.create_event)
        {
            createNewEvent();
        }
        else if(id == R.id.title_layout)
        {
            CaldroidFragment caldroid = (CaldroidFragment)
                    getSupportFragmentManager().findFragmentByTag("CaldroidFragment");
            if(caldroid != null)
            {
                View calendarView = caldroid.getView();
                if(calendarView instanceof CaldroidView)
                {
                    ((CaldroidView) calendarView).switchView();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Kept so other code can reach the current menu after it is built.
        optionsMenu = menu;

        getMenuInflater().inflate(R.menu.all_in_one_title_bar, menu);

        // inflate extension menu items
        Integer id = menuExtensions.getMenuResId(menu);
        // Extension items are inflated before the search and today items are looked up, so
        // styleMenuTitles styles them too.
        if(id != null)
        {
            getMenuInflater().inflate(id, menu);
        }

        // Runs before the items are styled, so hidden items still get their spans.
        hideUnsupportedViewItems(menu, getActivity());

        searchMenuItem = menu.findItem(R.id.action_search);

        // use a dedicated title for the search item while touch exploration is enabled
        boolean readingMode = ((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE))
                .isTouchExplorationEnabled();
        if(searchMenuItem != null && readingMode)
        {
            searchMenuItem.setTitle(getString(R.string.search_button));
        }

        // Needs searchMenuItem set on the line above.
        setupSearchView(menu);

        MenuItem todayItem = menu.findItem(R.id.action_today);
        setupTodayMenuItem(todayItem);
        // The today icon must be a LayerDrawable. CalendarUtils draws the current date in
        // timezoneId onto it.
        CalendarUtils.setTodayIcon(
                (LayerDrawable) todayItem.getIcon(),
                this, timezoneId);

        // Adds the spans that updateViewMenuItems later casts to Spannable and edits.
        styleMenuTitles(menu);

        return true;
    }

    /**
     * Removes the preference listener once, drops all controller handlers and releases this
     * activity's controller instance.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(prefsRegistered)
        {
            CalendarUtils.getSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
            prefsRegistered = false;
        }
        if(calendarController2 != null)
        {
            calendarController2.deregisterAllEventHandlers();
        }
        toolbar = null;
        CalendarController.removeInstance(this);
    }

    /**
     * For a VIEW intent not marked KEY_HOME, moves to the time it carries. An intent naming an
     * event only fills the pending fields, which onResumeSecure then dispatches.
     */
    @Override
    public void onNewIntent(Intent newIntent)
    {
        super.onNewIntent(newIntent);

        if((Intent.ACTION_VIEW.equals(newIntent.getAction())) && !newIntent.getBooleanExtra("KEY_HOME", false))
        {
            long timeMillis = parseViewIntent(newIntent);
            if(timeMillis == -1)
            {
                timeMillis = CalendarUtils.timeFromIntentInMillis(newIntent);
            }
            // A pending event URI skips this jump, because dispatchPendingEventIntent handles
            // navigation for it.
            if(timeMillis != -1 && pendingEventUri == null && calendarController2 != null)
            {
                Time time = new Time(timezoneId);
                time.set(timeMillis);
                // normalize(true) ignores DST when fixing the fields.
                time.normalize(true);
                calendarController2.sendEvent(this, 32L, time, time, null, 0);
            }
        }
    }

    /**
     * The view items switch only when the view differs and send analytics. The other items are
     * refresh, today, settings and search, and anything else goes to menuExtensions.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem)
    {
        final int itemId = menuItem.getItemId();
        if(itemId == R.id.action_agenda)
        {
            if(currentViewType != VIEW_AGENDA)
            {
                switchToView(VIEW_AGENDA);
                trackEvent("Event", "Calendar Agenda Toggled");
            }
            return true;
        }

        else if(itemId == R.id.action_day)
        {
            if(currentViewType != 2)
            {
                switchToView(2);
                newUserFlowEvent("Calendar Display Toggled")
                        .addProperty("Toggle State", "Day")
                        .send();
            }

            return true;
        }

        else if(itemId == R.id.action_week)
        {
            if(currentViewType != 3)
            {
                switchToView(3);
                newUserFlowEvent("Calendar Display Toggled")
                        .addProperty("Toggle State", "Week")
                        .send();
            }

            return true;
        }

        else if(itemId == R.id.action_month)
        {
            if(currentViewType != 4)
            {
                switchToView(4);
                newUserFlowEvent("Calendar Display Toggled")
                        .addProperty("Toggle State", "Month")
                        .send();
            }

            return true;
        }

        else if(itemId == R.id.action_refresh)
        {
            // Results come back through refreshCallback, which moves them onto the UI thread.
            calendarController2.refreshCalendars(refreshCallback);

            return true;
        }

        else if(itemId == R.id.action_today)
        {
            Time time = new Time(timezoneId);
            time.setToNow();
            // Sends event type 32 with now as start and selected time, view type 0 and extra 10.
            calendarController2.sendEvent(this, 32L, time,
                    null, time, null, VIEW_CURRENT, 10L,
                    null, null);

            newUserFlowEvent("Today Button Pressed")
                    .addProperty("Calendar View", AnalyticsUtils.getCalendarViewName(currentViewType))
                    .send();

            return true;
        }

        else if(itemId == R.id.action_settings)
        {
            // Event type 64 with no time is sent for the settings item.
            calendarController2.sendEvent(this, 64L,
                    null, null, null, 0);

            return true;
        }

        else if(itemId == R.id.action_search)
        {
            // Returning false leaves expansion of the action view to the framework.
            return false;
        }

        return menuExtensions.onMenuItemSelected(menuItem, this);
    }

    /**
     * Undoes what onResumeSecure registered, saves the current view type as the default unless it
     * is 5, and stops time zone updates.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        calendarController2.deregisterEventHandler(0);
        // From here on, loader and preference updates only set pendingWeekStartRefresh.
        isPaused = true;
        contentResolver.unregisterContentObserver(calendarObserver);
        // When finishing, the preference listener goes now and onDestroy removes it again.
        if(isFinishing())
        {
            // stop listening for changes that would require this to be refreshed
            CalendarUtils.getSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        }

        int type = calendarController2.getViewType();
        if(type != 5)
        {
            // View type 5 is never stored, so a relaunch opens the last list or grid view.
            CalendarUtils.setDefaultView(this, type);
        }

        // stop time zone updates
        CalendarUtils.cancelTimeZoneUpdate(queryHandler, timezoneRefreshTask);
        if(eventReceiver != null)
        {
            // eventReceiver is not cleared here, so a later onPause unregisters the same receiver
            // again.
            CalendarUtils.unregisterTimeChangeReceiver(this, eventReceiver);
        }
    }

    /**
     * Maps currentViewType to its menu item and active icon. View types 0 and 5 leave both at 0,
     * so no item is marked selected.
     */
    @Override
    public boolean onPrepareOptionsMenu(@NonNull Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        int menuItem = 0;
        int menuIcon = 0;
        switch (currentViewType) {
            case 1:
                menuItem = R.id.action_agenda;
                menuIcon = R.drawable.ic_overflow_agenda_active;
                break;
            case 2:
                menuItem = R.id.action_day;
                menuIcon = R.drawable.ic_overflow_day_active;
                break;
            case 3:
                menuItem = R.id.action_week;
                menuIcon = R.drawable.ic_overflow_week_active;
                break;
            case 4:
                menuItem = R.id.action_month;
                menuIcon = R.drawable.ic_overflow_month_active;
                break;
        }

        updateViewMenuItems(menu, menuItem, menuIcon);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        return false;
    }

    /**
     * Collapses the search box and sends event type 256 with the query and this component name.
     * Returning true means the query is handled here.
     */
    @Override
    public boolean onQueryTextSubmit(String queryText)
    {
        searchMenuItem.collapseActionView();

        calendarController2.sendEvent(this, 256L, null, null, null, 0, 0L, queryText, getComponentName());
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Registers the calendar observer again after any permission result, since permission may
        // just have been granted.
        ContentResolverUtils.INSTANCE.registerCalendarObserver(contentResolver, calendarObserver, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // A load still running is dropped; onStartSecure loads again.
        calendarLoader.destroyLoaders();

        super.onSaveInstanceState(outState);
        // The time and view saved here are what resolveStartTime and getRestoredViewType read on
        // recreation.
        outState.putLong(KEY_RESTORE_TIME, calendarController2.getTime());
        outState.putInt(KEY_RESTORE_VIEW, currentViewType);

        // The expanded flag and the query are saved only when the menu has created those views.
        if(searchMenuItem != null)
        {
            outState.putBoolean(KEY_SEARCH_SHOWN, searchExpanded);
        }
        if(searchView != null)
        {
            outState.putCharSequence(KEY_SEARCH_QUERY, searchView.getQuery());
        }

        // View type 5 saves the controller's event URI and the agenda saves its selected event
        // under the same key. Other views save none.
        if(currentViewType == 5)
        {
            outState.putParcelable(KEY_EVENT_URI, calendarController2.getEventUri());
        } else if(currentViewType == VIEW_AGENDA)
        {
            // remember the selected event of the agenda view
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_pane);
            if(fragment instanceof AgendaFragment)
            {
                outState.putParcelable(KEY_EVENT_URI, ((AgendaFragment) fragment).getSelectedEventUri());
            }
        }

        Fragment search = getSupportFragmentManager().findFragmentByTag("CaldroidFragment");
        // Lets the Caldroid fragment write its own state under KEY_CALDROID for
        // showCaldroidFragment to restore.
        if(search != null && search instanceof CaldroidFragment)
        {
            ((CaldroidFragment) search).Y4(outState, KEY_CALDROID);
        }
    }

    /**
     * Opens the in-toolbar search instead of the system search UI. Returning false means no system
     * search starts.
     */
    @Override
    public boolean onSearchRequested()
    {
        if(searchMenuItem != null)
        {
            searchMenuItem.expandActionView();
        }
        return false;
    }

    /**
     * Only a change to the week start day matters. It redraws now, or while paused sets
     * pendingWeekStartRefresh for onResumeSecure.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, @NonNull String key)
    {
        if(key.equals("preferences_week_start_day"))
        {
            if(isPaused)
            {
                pendingWeekStartRefresh = true;
                return;
            }
            refreshView(calendarController2.getSelectedTime(), calendarController2.getViewType(), null, null);
        }
    }

    @Override
    public boolean onSuggestionClick(int position)
    {
        // Collapses search and returns false, so the SearchView still handles the chosen
        // suggestion.
        searchMenuItem.collapseActionView();
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position)
    {
        return false;
    }

    @Override
    public void onUserLeaveHint()
    {
        if(calendarController2 != null)
        {
            // Event type 512 goes to the controller when the user leaves via home or a similar
            // action.
            calendarController2.sendEvent(this,
                    512L, null, null, null, 0);
        }
        super.onUserLeaveHint();
    }

    /**
     * Animates the view's end margin toward maxShiftAmount. The margin is read again on every
     * frame, so each step closes part of the remaining gap.
     */
    @NonNull
    public final Animation createFabAnimation(@NonNull final View view, final int maxShiftAmount)
    {
        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                int endMargin = layoutParams.getMarginEnd();
                // From 0 toward 400, a frame at 0.5 gives 200 and a frame at 0.75 then gives 350.
                // At 1 the margin is exactly 400.
                endMargin += (int) ((maxShiftAmount - endMargin) * interpolatedTime);
                layoutParams.setMarginEnd(endMargin);
                view.setLayoutParams(layoutParams);
            }
        };
        animation.setDuration(AnimationHelper.getFabAnimationDuration(this));

        return animation;
    }

    /**
     * Picks the start time from the saved bundle first, then from an events VIEW intent, then from
     * CalendarUtils.timeFromIntentInMillis. Every path also sets timezoneId.
     */
    public final long resolveStartTime(@NonNull final Intent intent, @Nullable Bundle state)
    {
        long timeMillis;

        if(state != null)
        {
            timeMillis = state.getLong(KEY_RESTORE_TIME);
            // The restored time goes into the controller at once, so refreshView's time check
            // keeps it.
            calendarController2.setTime(timeMillis);
        } else
        {
            if(Intent.ACTION_VIEW.equals(intent.getAction()))
            {
                timeMillis = parseViewIntent(intent);
            } else
            {
                timeMillis = -1;
            }
            if(timeMillis == -1)
            {
                timeMillis = CalendarUtils.timeFromIntentInMillis(intent);
            }
        }

        // Set last, so it is valid for refreshView and setCaldroidArguments, which run after this
        // returns.
        timezoneId = CalendarUtils.getTimeZone(this, timezoneChangeListener);

        return timeMillis;
    }

    /**
     * Agenda-only apps always start in the agenda. Otherwise the given type is kept.
     */
    @VisibleForTesting
    public int resolveViewType(int viewType, @NonNull final Context context)
    {
        return UiUtils.isAgendaOnly(context) ? VIEW_AGENDA : viewType;
    }

    /**
     * Turning touch exploration on switches to the agenda. Either way the menu is rebuilt so the
     * search title matches the mode.
     */
    @VisibleForTesting
    public void onTouchExplorationChanged(boolean enabled)
    {
        if(enabled)
        {
            switchToView(VIEW_AGENDA);
        }
        invalidateOptionsMenu();
    }

    /**
     * Shows the given view type.
     *
     * @param startMillis      The time to show.
     * @param viewType         The type of the view to switch to.
     * @param icicle           The saved state, may be null.
     * @param impressionEvent  If non null an impression is logged for the shown view
     */
    @VisibleForTesting
    public void refreshView(long startMillis, int viewType, Bundle icicle, @Nullable final AnalyticsActivity.AnalyticsEventBuilder impressionEvent) {
        // One transaction holds both the main pane change and the Caldroid change made inside
        // showView.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Applied before showView, so view type 5 has its URI and preferredViewType is set.
        applyInitialViewType(viewType, icicle);

        if(calendarController2.getTime() <= 0)
        {
            // no restored time, use the time from the intent
            calendarController2.setTime(startMillis);
        }
        // force is true, but showView still returns early when viewType equals currentViewType.
        showView(transaction, R.id.main_pane, viewType, startMillis, true, impressionEvent);

        // After onSaveInstanceState a commit would throw, so the transaction is dropped then.
        if(!isStateSaved())
        {
            transaction.commit();
        }

        // Sent after the commit, so handlers registered by showView are in place.
        broadcastTimeChange(startMillis, viewType, icicle);
    }

    /**
     * Handles controller events by type: 32 shows a view, 2 opens an event, 1024 and 4096 update
     * time and title, 1 and 8 start editing. Every call ends by reading timezoneId again.
     */
    @Override
    public void handleEvent(CalendarController.EventInfo event)
    {
        long eventType = event.eventType;
        if(eventType == 32L)
        {
            // Bit 4 of extraLong allows back to leave the day view. Moving to a type other than
            // the previous one or 5 clears that.
            if((event.extraLong & 4L) != 0L)
            {
                naturalBackAllowed = true;
            } else if(event.viewType != calendarController2.getPreviousViewType() && event.viewType != 5)
            {
                naturalBackAllowed = false;
            }

            // The impression is logged only if showView actually changes the view.
            showView(null, R.id.main_pane, event.viewType, event.startTime.toMillis(false), false,
                    new AnalyticsActivity.AnalyticsEventBuilder("Impression"));

            if(searchView != null)
            {
                searchView.clearFocus();
            }

            // Multi-pane skips the title here.
            if(!isMultiPane)
            {
                updateTitle();
            }
        } else if(eventType == 2L)
        {
            // With details beside the agenda, an opened event becomes a type 32 request for the
            // agenda at the event's times.
            if(currentViewType == VIEW_AGENDA && showEventDetailsWithAgenda)
            {
                if(event.startTime != null && event.endTime != null)
                {
                    if(event.isAllDay())
                    {
                        // All-day times are moved into timezoneId before they are sent on.
                        CalendarUtils.convertAllDayToLocal(event.startTime, event.startTime.toMillis(false), timezoneId);
                        CalendarUtils.convertAllDayToLocal(event.endTime, event.endTime.toMillis(false), timezoneId);
                    }
                    // Extra 2 goes with the times and URI so the agenda can select the event.
                    calendarController2.sendEvent(this, 32L, event.startTime, event.endTime, event.selectedTime,
                            event.uri, VIEW_AGENDA, 2L, null, null);
                } else if(event.selectedTime != null)
                {
                    calendarController2.sendEvent(this, 32L, event.selectedTime, event.selectedTime, event.uri, VIEW_AGENDA);
                }
            } else
            {
                // Outside the agenda, a selected time first moves the current view to that day.
                if(event.selectedTime != null && currentViewType != VIEW_AGENDA)
                {
                    calendarController2.sendEvent(this, 32L, event.selectedTime, event.selectedTime, null, 0);
                }
                int status = event.getResponse();
                // The configuration flags choose between a full activity and a dialog fragment for
                // each view.
                if((currentViewType == VIEW_AGENDA && agendaShowEventInfoFullScreen) ||
                        ((currentViewType == 2
                                || currentViewType == 3
                                || currentViewType == 4)
                                && showEventInfoFullScreen))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(event.uri);
                    intent.setClass(this, EventInfoActivity.class);
                    // REORDER_TO_FRONT and SINGLE_TOP reuse an existing EventInfoActivity instead
                    // of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("beginTime", event.startTime.toMillis(false));
                    intent.putExtra("endTime", event.endTime.toMillis(false));
                    intent.putExtra("attendeeStatus", status);
                    startActivity(intent);
                } else
                {
                    EventInfoFragment infoFragment = new EventInfoFragment(this,
                            event.uri, event.startTime.toMillis(false), event.endTime.toMillis(false),
                            status, true, 1, null);
                    FragmentManager fragmentManager = this.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // Remove other event info fragments if shown
                    Fragment fragment = fragmentManager.findFragmentByTag(EVENT_INFO_FRAGMENT_TAG);
                    if(fragment != null && fragment.isAdded())
                    {
                        transaction.remove(fragment);
                    }
                    // Added without a container, so the fragment shows itself rather than taking a
                    // pane.
                    transaction.add(infoFragment, EVENT_INFO_FRAGMENT_TAG);

                    transaction.commit();
                }
            }
        } else if(eventType == 1024L || eventType == 4096L)
        {
            handleGoToDate(event);

            if(event.selectedTime != null)
            {
                // A selected time moves the controller before updateTitle reads it.
                calendarController2.setTime(event.selectedTime.toMillis(false));
            }

            updateTitle();
        } else if(eventType == 1L || eventType == 8L)
        {
            // start a new activity for creating or editing the event
            Intent intent = createEditEventIntent(event, eventType == 8L);
            startActivity(intent);
        }
        // retrieve the timezone id again, in case the change has occurred
        timezoneId = CalendarUtils.getTimeZone(this, timezoneChangeListener);
    }

    /**
     * Creates the ICS viewer on first use and keeps it for later attachments.
     */
    @VisibleForTesting
    public void ensureIcsViewer()
    {
        if(icsViewer == null)
        {
            icsViewer = new IcsFileAttachmentViewer(getActivity());
        }
    }

    /**
     * Forwards a tap on the today action view to the normal menu handling. The view is not used.
     */
    public final void onMenuItemClicked(MenuItem menuItem, View view)
    {
        onOptionsItemSelected(menuItem);
    }

    @Override
    @NonNull
    public MeetingLinkDialerController getMeetingLinkController()
    {
        if(navigationHelper == null)
        {
            this.navigationHelper = new MeetingLinkDialerController();
        }
        return navigationHelper;
    }

    /**
     * Keeps the URIs of calendars flagged visible. A URI listed twice counts once.
     */
    @NonNull
    public final Set<Uri> collectVisibleCalendars(@NonNull final List<CalendarRecord> calendars)
    {
        final Set<Uri> calendarIDs = new HashSet<>(calendars.size());
        final int count = calendars.size();
        for(int i = 0; i < count; i++)
        {
            CalendarRecord calendar = calendars.get(i);
            if(calendar.visible)
            {
                calendarIDs.add(calendar.uri);
            }
        }
        return calendarIDs;
    }

    /**
     * Acts only when a Caldroid view exists and reports itself active. Success refreshes it and
     * shows a snackbar for a non-empty delegated account, and failure shows the error dialog.
     */
    @VisibleForTesting
    public void onCalendarSyncResult(boolean success, @NonNull String delegatedAccount)
    {
        AlertActionListener calendarView = this.getCaldroidView();
        if(calendarView != null && calendarView.isActive())
        {
            if(success)
            {
                calendarView.onRefresh();

                if(!TextUtils.isEmpty(delegatedAccount))
                {
                    CustomSnackbar.makeWithText(
                            this.findViewById(R.id.main_pane),
                            this.getString(R.string.delegated_account_added),
                            -1);
                }
            } else
            {
                showDelegatedAccountError(delegatedAccount, calendarView);
            }
        }
    }

    /**
     * Calls onStop on the Caldroid view after a data change, and only logs when no such view is
     * present.
     */
    @VisibleForTesting
    public void refreshCalendarView()
    {
        AlertActionListener calendarView = this.getCaldroidView();
        if(calendarView == null)
        {
            Logger2.debug(LogTags.BASE_TAG, "Calendar View does not exist.");
            return;
        }

        calendarView.onStop();
    }

    /**
     * Takes the current time of day onto the selected day and sends event type 1 with that start
     * time. handleEvent then starts EditEventActivity without edit mode.
     */
    @VisibleForTesting
    public void createNewEvent()
    {
        AppComponent.get().getAnalyticsTracker().trackEvent("create_event");
        // take the time of day from now for the selected day
        syncTimeToNow();

        // The start is converted in timezoneId, so the editor opens at the time shown on screen.
        final Calendar startTimeCalendar = CalendarUtils.toCalendar(calendarController2.getSelectedTime(), timezoneId);
        newUserFlowEvent("Add Event")
                .addProperty("Calendar View", AnalyticsUtils.getCalendarViewName(currentViewType))
                .send();

        calendarController2.sendEventRelatedEvent(this, 1L, null, startTimeCalendar.getTimeInMillis(), 0L, 0, 0, -1L);
    }

    /**
     * Receives Caldroid callbacks. The height callbacks reposition the content outside month view,
     * and the date callbacks move the controller time or the shown view.
     */
    public final class CaldroidDayListener implements e_2 {
        public CaldroidDayListener() {}

        @Override
        public void a(int newHeight) {
            // Month view has no top margin argument, so height changes are ignored there.
            if(currentViewType != 4)
            {
                adjustContentTopMargin(newHeight, false);
            }
        }

        @Override
        public void b(Date day) {
            // tell the controller to change the time
            Time time = new Time(timezoneId);
            time.set(day.getTime());
            // The controller time is set before the event, so handleEvent's updateTitle reads the
            // tapped day.
            calendarController2.setTime(time.toMillis(false));
            // Event type 1024 with no times updates only the time zone and title.
            calendarController2.sendEvent(this, 1024L, null,
                    null, null, null, 0, 0L,
                    null, null);
        }

        @Override
        public void c(final boolean expand) {
            if(toolbar != null)
            {
                // Only the toolbar is told about expand changes. The expand value is not passed
                // on.
                toolbar.onCalendarExpandChanged();
            }
        }

        @Override
        public void d(Date date, View view) {
            Time time = new Time(timezoneId);
            time.set(date.getTime());
            // A tap on the date sends event type 32 for that day with view type 0 and extra 1.
            calendarController2.sendEvent(this, 32L, time, time,
                    null, 0, 1L,
                    null, null);
        }

        @Override
        public void e(int height) {
            if(currentViewType != 4)
            {
                adjustContentTopMargin(height, false);
            }
        }

        @Override
        public void f(Date date, View view) {
        }

        @Override
        public void g(int newHeight) {
            if(currentViewType != 4)
            {
                // The only height callback that animates the margin change.
                adjustContentTopMargin(newHeight, true);
            }
        }

        @Override
        public void h(int newHeight) {
            if(currentViewType != 4)
            {
                adjustContentTopMargin(newHeight, false);
            }
        }
    }

    /**
     * Posted by adjustContentTopMargin when a margin changes during a layout pass. It requests
     * layout afterwards, since a request made mid-pass can be lost.
     */
    public final class LayoutRequestTask implements Runnable
    {
        /**
         * Weak, so a posted task does not keep a removed fragment alive.
         */
        public final WeakReference<Fragment> fragmentRef;

        public LayoutRequestTask(@NonNull final Fragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run()
        {
            Fragment fragment = fragmentRef.get();
            if(fragment != null && fragment.getView() != null)
            {
                fragment.getView().requestLayout();
                // The flag is cleared only when the fragment and its view still exist.
                layoutRequestScheduled = false;
            }
        }
    }
}
