/*
 * Shows one calendar invite as a card inside a message and lets the user answer it, open it or
 * remove it from the calendar. bind stores the account, message, invite and parent callback, fills
 * the text rows and picks the click listeners. It then either shows the cancelled state and checks
 * whether the event is still in the calendar, or starts an overlap query and builds a day-view
 * preview. AvailabilityQueryHandler runs the calendar-provider queries in chains keyed by token
 * and reports through queryListener, which mostly updates the card only while it is attached. A
 * LoaderManager loader delivers an event model to onLoadFinished, which refines location,
 * attendees and the preview or shows a not-found state. Shared state lives in availabilityStatus,
 * eventStatus, expanded and detached, and responses go to responseController, which must be set
 * before any button is tapped.
 */
package com.jalvidor.unified.browse;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StrikethroughSpan;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewbinding.ViewBinding;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.visualscheduler.AvailabilityDayView;
import com.jalvidor.common.calendar.DateException;
import com.jalvidor.common.calendar.EventRecurrence;
import com.jalvidor.common.calendar.RecurrenceSpec;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.CalendarInviteListener;
import com.jalvidor.unified.utils.RichTextModes;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.binding.CalendarInviteHeroCardBinding;
import app.ui.binding.CalendarInviteHeroCardBinding2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.attachment2.CalendarEventModelLoader;

import availability.VisualSchedulerViewModel;

import app.lifecycle.ObjectUtils;
import app.lifecycle.ComposeEmailUtilsKt;

import app.calendar.ui.CalendarEvent2;
import com.jalvidor.calendar.EventLoader;

import app.di4.AppComponent;

import logging.Logger;

import app.common.result.Result;

import app.sync.CalendarInviteExtKt;

import app.calendar.CalendarEventUtilsKtKt;

import app.archive.HtmlToText;

import com.jalvidor.unified.providers.Address;

import app.calendar3.CalendarTimeZones;
import calendar.RecurrenceExpander;
import com.jalvidor.common.calendar.EventRecurrenceFormatter;

import calendarprovider.CalendarProviderContract;
import com.jalvidor.common.calendar.contract.CalendarUris;

/**
 * A card that shows a calendar invite's details, the user's availability and the response actions.
 */
public class CalendarInviteHeroCardView extends FrameLayout implements LoaderManager.LoaderCallbacks<CalendarEventModel>  {

    /**
     * Source-only marker that limits int fields and parameters to the STATUS_ constants; lint
     * checks it, the runtime does not.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_NONE, STATUS_LOADING, STATUS_AVAILABLE, STATUS_CONFLICT, STATUS_EVENT_OVER})
    public @interface AvailabilityStatus {}

    /**
     * Source-only marker that limits int values to the EVENT_STATUS_ constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EVENT_STATUS_UNKNOWN, EVENT_STATUS_IN_CALENDAR, EVENT_STATUS_REMOVED})
    public @interface EventStatus {}

    /**
     * No check has run, or the last result was discarded; checkAvailability starts an overlap
     * query only from this value.
     */
    @VisibleForTesting
    public static final int STATUS_NONE = 0;
    /**
     * Set right after the overlap query is started, and kept until a result, reset() or a result
     * arriving while detached replaces it.
     */
    public static final int STATUS_LOADING = 1;
    /**
     * Recorded through the listener when no overlapping busy instance remains after filtering.
     */
    @VisibleForTesting
    public static final int STATUS_AVAILABLE = 2;
    /**
     * Set by handleOverlaps just before onConflictFound, which reads it back to choose the
     * conflict text.
     */
    @VisibleForTesting
    public static final int STATUS_CONFLICT = 3;
    /**
     * Set when the last end time has passed; isResponseHidden treats it like the account being the
     * organizer.
     */
    @VisibleForTesting
    public static final int STATUS_EVENT_OVER = 4;

    /**
     * No existence check has reported yet; bind starts checkForExistingEvent only in this state.
     */
    public static final int EVENT_STATUS_UNKNOWN = 0;
    /**
     * The series row was found, or for one occurrence an exception row exists with DELETED equal
     * to 0.
     */
    @VisibleForTesting
    public static final int EVENT_STATUS_IN_CALENDAR = 1;
    /**
     * Reported when the UID finds no row, when an occurrence has no exception row, or when that
     * row is flagged deleted; it leads to showResponseDone.
     */
    @VisibleForTesting
    public static final int EVENT_STATUS_REMOVED = 2;

    /**
     * Within this class it is written through setAvailabilityStatus and read by checkAvailability,
     * isResponseHidden and the conflict callback.
     */
    @AvailabilityStatus
    public int availabilityStatus = STATUS_NONE;

    public static final String LOG_TAG = LogTags.prefixTag("Calendar");

    /** Formatter for event time/date. */
    public static final CalendarTimeZones.CalendarFormatter PREFERENCES = new CalendarTimeZones.CalendarFormatter(
            "com.android.calendar_preferences");

    /** Event loaded from the calendar, or null. */
    @VisibleForTesting
    public CalendarEventModel eventModel = null;

    /**
     * Message that carried the invite; null until bind, and removeFromCalendar and
     * requestEventDetails throw IllegalStateException while it is.
     */
    @VisibleForTesting
    public ConversationMessage message;

    /**
     * Set by bind; most helpers dereference it without a null check, so they may only run after
     * bind.
     */
    @VisibleForTesting
    public CalendarInvite invite;

    /**
     * Set by bind and copied into the query handler; its address is compared with the organizer
     * field and it decides whether calendar permission is needed.
     */
    @VisibleForTesting
    public Account account;

    /** Runs the calendar queries for availability and removal. */
    @VisibleForTesting
    public AvailabilityQueryHandler queryHandler;

    /** Callback interface for parent components. */
    @VisibleForTesting
    public HeroCardCallback availabilityCallback;

    /** View references for inner layout. */
    @VisibleForTesting
    public CardViewHolder views;

    /** View model of the visual scheduler. */
    @VisibleForTesting
    public VisualSchedulerViewModel eventViewModel;

    /**
     * Receives every response and calendar action. It is also passed as the ViewModel store owner
     * in launchEventActivity and as the lifecycle owner in observeViewModel, so it must be set
     * before those paths run.
     */
    @VisibleForTesting
    public CalendarInviteListener responseController;

    /** True while the view is detached from its window. */
    @VisibleForTesting
    public boolean detached = false;

    /** True while the card's details are expanded. */
    @VisibleForTesting
    public boolean expanded = true;

    /** Whether the invite's event is still in the calendar. */
    @EventStatus
    private int eventStatus = EVENT_STATUS_UNKNOWN;

    /**
     * Turns query-handler results into view updates on the handler's thread; most callbacks check
     * detached, so a card no longer in a window resets its status instead of drawing.
     */
    @VisibleForTesting
    public final AvailabilityQueryHandler.AvailabilityListener queryListener =
            new AvailabilityQueryHandler.AvailabilityListener() {
                @Override
                public void onAvailabilityStatus(@AvailabilityStatus final int status) {
                    if (!detached) {
                        setAvailabilityStatus(status);
                    } else {
                        setAvailabilityStatus(STATUS_NONE);
                    }
                }

                @Override
                public void onConflictFound(final String eventTitle, final int overlapCount) {
                    // While detached the conflict display is abandoned: the status returns to NONE
                    // and the icon to the plain calendar, so the next check starts clean.
                    if (detached) {
                        setAvailabilityStatus(STATUS_NONE);
                        views.setImageResource(views.iconView, R.drawable.ic_calendar_regular);
                        return;
                    }

                    // The status, not overlapCount, picks the branch: handleOverlaps sets CONFLICT
                    // only when titles remain, and an empty result normally arrives here with the
                    // status still LOADING.
                    final boolean hasConflict = getAvailabilityStatus() == STATUS_CONFLICT;
                    if (hasConflict) {
                        views.setImageResource(views.iconView, R.drawable.ic_calendar_conflict);

                        // For overlapCount 3 and a first title Standup the text is the conflict
                        // string followed by " Standup +2", the +2 counting the other overlaps; a
                        // single overlap gets no suffix.
                        final StringBuilder message = new StringBuilder();
                        message.append(getResources().getString(R.string.conflict));
                        message.append(" ");
                        message.append(eventTitle);

                        if (overlapCount > 1) {
                            message.append(" +");
                            message.append(overlapCount - 1);
                        }
                        views.setText(views.availabilityView, message);
                        views.setDescription(views.availabilityView,
                                getContext().getString(R.string.accessibility_event_status,
                                        getResources().getString(R.string.conflict)));
                        views.setTextColor(views.availabilityView,
                                ContextCompat.getColor(getContext(), com.ws1.wha.R.color.textNegative));
                    } else {
                        // Goes through the listener's own onAvailabilityStatus, so AVAILABLE is
                        // recorded only while attached.
                        onAvailabilityStatus(STATUS_AVAILABLE);
                        views.setImageResource(views.iconView, R.drawable.ic_calendar_available);
                        views.setText(views.availabilityView, getResources().getString(R.string.available));
                        views.setDescription(views.availabilityView,
                                getContext().getString(R.string.accessibility_event_status,
                                        getResources().getString(R.string.available)));
                        views.setTextColor(views.availabilityView,
                                ContextCompat.getColor(getContext(), com.ws1.wha.R.color.statusPositive));
                    }

                    // The parent hears about readiness after either branch has written the
                    // availability text and colour.
                    if (availabilityCallback != null) {
                        availabilityCallback.onAvailabilityReady();
                    }

                    // The result icon chosen above is kept only once an event model has loaded;
                    // before that the icon goes back to the plain calendar.
                    if (eventModel == null) {
                        views.setImageResource(views.iconView, R.drawable.ic_calendar_regular);
                    }
                }

                @Override
                public void onEventStatusChanged(@EventStatus int status) {
                    // The status is stored even while detached, so a later bind sees it and can
                    // skip checkForExistingEvent; the done state is drawn only while attached.
                    eventStatus = status;
                    if (!detached && status == EVENT_STATUS_REMOVED) {
                        showResponseDone();
                    }
                }

                @Override
                public void onRequestRefresh() {
                    // Hands the bound message to the parent; the query handler calls this after
                    // starting its delete, update and insert steps and after the series lookup.
                    availabilityCallback.onMessageAvailable(message);
                }

                @Override
                public void requestLayout() {
                    // Layout requests caused by query results are dropped while the card is
                    // detached.
                    if (!detached) {
                        CalendarInviteHeroCardView.this.requestLayout();
                    }
                }
            };

    public CalendarInviteHeroCardView(final Context context) {
        this(context, null);
    }

    public CalendarInviteHeroCardView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Each constructor ends here, so the query handler and views exist before any bind.
     */
    public CalendarInviteHeroCardView(final Context context, final AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    /**
     * Parent hooks for detail navigation, removal, message reload, availability readiness and the
     * calendar permission prompt; bind stores the implementation.
     */
    public interface HeroCardCallback {

        void onEventDetailsRequested(@NonNull Uri eventUri);

        void onEventRemoved();

        void onMessageAvailable(ConversationMessage message);

        void onAvailabilityReady();

        void onPermissionRequired();

        /**
         * Called from onAttachedToWindow after detached has been cleared; does nothing unless
         * overridden.
         */
        default void onAttachedToWindow() {}
    }

    /**
     * Holds the views of either card layout.
     */
    @VisibleForTesting
    public static class CardViewHolder {
        @VisibleForTesting
        public View contentView;
        @VisibleForTesting
        public FrameLayout calendarContainer;
        @VisibleForTesting
        public LinearLayout detailsContainer;

        @VisibleForTesting
        public ImageView iconView;
        @VisibleForTesting
        public ImageButton reloadButton;
        @VisibleForTesting
        public ImageButton collapseButton;
        @VisibleForTesting
        public AWTextView availabilityView;
        @VisibleForTesting
        public AWTextView attendeesView;
        @VisibleForTesting
        public AWButton viewEventButton;
        @VisibleForTesting
        public AWButton removeButton;
        @VisibleForTesting
        public TextView titleView;

        @VisibleForTesting
        public View proposedAcceptDivider;
        @VisibleForTesting
        public AWTextView locationView;
        @VisibleForTesting
        public AWTextView recurrenceView;
        @VisibleForTesting
        public AWTextView dateTimeView;

        @VisibleForTesting
        public LinearLayout proposedTimeSection;
        @VisibleForTesting
        public LinearLayout proposedTimeContainer;

        @VisibleForTesting
        public AWTextView pastWarningView;

        @VisibleForTesting
        public AWTextView conflictView;

        @VisibleForTesting
        public AWTextView attendeeTypeView;
        @VisibleForTesting
        public AWTextView statusView;
        @VisibleForTesting
        public LinearLayout responseButtons;
        @VisibleForTesting
        public CardView messageCard;
        public TextView notFoundView;
        @VisibleForTesting
        public CardView messageContainer;
        @VisibleForTesting
        public TextInputLayout messageInputLayout;
        @VisibleForTesting
        public SecureEditText messageEditText;
        @VisibleForTesting
        public TextView calendarWarningView;
        @VisibleForTesting
        public SwitchMaterial notifyOrganizerSwitch;
        @VisibleForTesting
        public MaterialButton acceptButton;
        @VisibleForTesting
        public MaterialButton declineButton;
        @VisibleForTesting
        public MaterialButton tentativeButton;

        /**
         * Casts the binding to the type that matches redesignEnabled, so a mismatch throws
         * ClassCastException. Views a layout lacks are set to null, and every helper below checks
         * for null, so callers can address any field in either layout.
         */
        public CardViewHolder(final ViewBinding binding, final boolean redesignEnabled) {
            if (!redesignEnabled) {
                final CalendarInviteHeroCardBinding core = (CalendarInviteHeroCardBinding) binding;

                calendarWarningView = null;
                iconView = core.calIcon;
                acceptButton = core.accept;
                declineButton = core.decline;
                tentativeButton = core.maybe;
                removeButton = core.remove;
                // statusView is the viewLink binding here; its clicks open event details through
                // onSeeDetailsClick.
                statusView = core.viewLink;
                locationView = core.location;
                availabilityView = core.availabilityState;
                responseButtons = core.responseLayout;
                messageCard = null;
                notFoundView = null;
                messageContainer = null;
                notifyOrganizerSwitch = null;
                messageEditText = null;
                messageInputLayout = null;
                pastWarningView = core.proposedTimeBannerMessage;
                proposedTimeContainer = core.proposedTimeBannerLayout;
                contentView = core.divider3;
                conflictView = core.proposedDateTime;
                // proposedTimeSection is the removeFromCalLayout binding in this layout, which is
                // why showCancelledState makes it visible together with the remove button.
                proposedTimeSection = core.removeFromCalLayout;
                dateTimeView = core.dateTime;
                recurrenceView = core.recurringEventTime;
                attendeesView = core.attendees;
                titleView = core.title;
                calendarContainer = null;
                reloadButton = null;
                detailsContainer = null;
                collapseButton = null;
                viewEventButton = null;
                proposedAcceptDivider = null;
            } else {
                // This layout adds the preview container, notify switch, message field, warning
                // text and message cards; attendeeTypeView is assigned only here and stays null
                // with the other binding.
                final CalendarInviteHeroCardBinding2 newUI = (CalendarInviteHeroCardBinding2) binding;

                calendarWarningView = newUI.heroCardDisabledEventResponsesText;
                iconView = newUI.calIcon;
                locationView = newUI.location;
                availabilityView = newUI.availabilityState;
                contentView = newUI.divider3;
                dateTimeView = newUI.dateTime;
                attendeesView = newUI.attendees;
                attendeeTypeView = newUI.attendeeType;
                titleView = newUI.title;
                acceptButton = newUI.acceptButton;
                declineButton = newUI.declineButton;
                tentativeButton = newUI.maybe;
                removeButton = newUI.remove;
                statusView = null;
                responseButtons = null;
                messageCard = newUI.pastEventCard;
                notFoundView = newUI.pastEventCardTextView;
                messageContainer = newUI.disabledResponsesCard;
                notifyOrganizerSwitch = newUI.notifySwitch;
                messageEditText = newUI.notifyMessage;
                messageInputLayout = newUI.textField;
                pastWarningView = newUI.proposedTimeBannerMessage;
                proposedTimeContainer = newUI.proposedTimeBannerLayout;
                conflictView = newUI.proposedDateTime;
                proposedTimeSection = null;
                recurrenceView = newUI.recurringEventTime;
                calendarContainer = newUI.calendarPreview;
                // reloadButton is the expandCalendarPreview binding and detailsContainer is
                // proposeNewTime; bindClickListeners and the visibility helpers act on them under
                // these names.
                reloadButton = newUI.expandCalendarPreview;
                detailsContainer = newUI.proposeNewTime;
                collapseButton = newUI.dropdown;
                viewEventButton = newUI.viewOnCalendar;
                proposedAcceptDivider = newUI.divider4;
            }
        }

        /**
         * Inflates the chosen layout straight into parent with attachToParent true, so the card
         * becomes the layout's parent without a separate addView.
         */
        public static CardViewHolder create(final Context context, final ViewGroup parent, final boolean useNewUI) {
            if (useNewUI) {
                return new CardViewHolder(CalendarInviteHeroCardBinding2.inflate(LayoutInflater.from(context), parent, true), useNewUI);
            }
            return new CardViewHolder(CalendarInviteHeroCardBinding.inflate(LayoutInflater.from(context), parent, true), useNewUI);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void applyDefaultStyle(final Context context) {
            if (availabilityView != null) {
                availabilityView.setTextColor(ContextCompat.getColor(context, com.ws1.wha.R.color.textPrimary));
            }

            if (iconView != null) {
                iconView.setImageResource(R.drawable.ic_calendar_regular);
            }

            // Only the redesign layout has all three message views; each reset checks the switch
            // again and empties the field, discarding any typed text.
            if (notifyOrganizerSwitch != null && messageInputLayout != null && messageEditText != null) {
                notifyOrganizerSwitch.setChecked(true);
                messageEditText.setText("");
                messageEditText.setMovementMethod(new ScrollingMovementMethod());
                // While the field has focus the parent may not take the touch until the finger
                // lifts, so the text scrolls inside the field; returning false still lets the
                // field handle the event.
                messageEditText.setOnTouchListener((v, event) -> {
                    // Disallow the touch request for parent scroll on touch of child view
                    if (v instanceof SecureEditText && v.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    return false;
                });

                messageInputLayout.setHint(R.string.add_message_optional);
                setVisibility(messageInputLayout, VISIBLE);
            }

            setVisibility(conflictView, GONE);
            setVisibility(proposedTimeContainer, GONE);
            setVisibility(proposedTimeSection, GONE);
            setVisibility(removeButton, GONE);
            setVisibility(proposedAcceptDivider, GONE);
            setVisibility(messageCard, GONE);

            setVisibility(responseButtons, VISIBLE);
            setVisibility(acceptButton, VISIBLE);
            setVisibility(tentativeButton, VISIBLE);
            setVisibility(declineButton, VISIBLE);
            setVisibility(statusView, GONE);
            setVisibility(contentView, VISIBLE);
        }

        /**
         * These wrappers ignore null views, which stand for views the current layout does not
         * have.
         */
        @VisibleForTesting
        public void setText(TextView view, CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
        }

        @VisibleForTesting
        public void setVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        @VisibleForTesting
        public void setClickListener(View view, View.OnClickListener listener) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

        /**
         * A missing view reads as GONE, so setCalendarVisibility treats an absent collapse button
         * as hidden.
         */
        @VisibleForTesting
        public int getVisibility(View view) {
            if (view != null) {
                return view.getVisibility();
            } else {
                return GONE;
            }
        }

        private void setDescription(View view, CharSequence description) {
            if (view != null) {
                view.setContentDescription(description);
            }
        }

        private void setTextColor(TextView view, int color) {
            if (view != null) {
                view.setTextColor(color);
            }
        }

        private void setTextResource(TextView view, int res) {
            if (view != null) {
                view.setText(res);
            }
        }

        private void setImageResource(ImageView view, int res) {
            if (view != null) {
                view.setImageResource(res);
            }
        }

        /**
         * False for a missing view; showResponseDone reads it before hiding the section it checks.
         */
        private boolean isViewVisible(View view) {
            return view != null && view.getVisibility() == VISIBLE;
        }

    }

    /**
     * Allows async queries for availability.
     */
    @VisibleForTesting
    public static class AvailabilityQueryHandler extends AsyncQueryHandler {
        /**
         * Tokens tag each asynchronous query so onQueryComplete continues the right chain:
         * FIND_AND_DELETE removes a whole event, FIND_ORIGINAL through INSERT_EXCEPTION cancel one
         * occurrence, LOAD_OVERLAPS loads conflicts, and the three CHECK tokens test whether the
         * event still exists.
         */
        public static final int TOKEN_FIND_AND_DELETE = 1;
        public static final int TOKEN_FIND_ORIGINAL = 2;
        public static final int TOKEN_UPDATE_EXCEPTION = 3;
        public static final int TOKEN_INSERT_EXCEPTION = 4;
        public static final int TOKEN_LOAD_OVERLAPS = 5;
        public static final int TOKEN_CHECK_SERIES = 6;
        public static final int TOKEN_CHECK_INSTANCE = 7;
        public static final int TOKEN_CHECK_DELETED = 8;

        /**
         * Only column 0, the row id, is read from this projection in the TOKEN_UPDATE_EXCEPTION
         * branch.
         */
        public final String[] statusProjection = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.STATUS
        };

        /**
         * Selects the exception row of a series for one occurrence: ORIGINAL_ID is the series row
         * id and DTSTART the occurrence start in milliseconds. Both the cancel chain and the
         * deleted check use it.
         */
        public final String whereClause = CalendarContract.Events.ORIGINAL_ID + "=? AND "
                + CalendarContract.Events.DTSTART + "=?";

        /**
         * Column order matters: TOKEN_INSERT_EXCEPTION reads indices 0 to 5 as title, time zone,
         * all-day, calendar id, sync id and row id of the series.
         */
        public final String[] projection = {
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_TIMEZONE,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events._SYNC_ID,
                CalendarContract.Events._ID,
        };

        /**
         * Null until setAccountAndInvite; every query method dereferences account and invite.
         */
        public Account account;

        @VisibleForTesting
        public CalendarInvite invite;

        @NonNull
        public final AvailabilityListener listener;

        /**
         * AsyncQueryHandler runs the resolver calls on a worker thread and delivers
         * onQueryComplete on the thread that created the handler, here the one constructing the
         * view.
         */
        public AvailabilityQueryHandler(@NonNull final AvailabilityListener listener, @NonNull final ContentResolver resolver) {
            super(resolver);
            this.listener = listener;
        }

        /**
         * bind calls this before any query, and again on each rebind so later queries use the new
         * invite.
         */
        public void setAccountAndInvite(@NonNull final Account account, @NonNull final CalendarInvite invite) {
            this.account = account;
            this.invite = invite;
        }

        /**
         * First step of cancelling one occurrence: finds the series row whose SYNC_DATA2 equals
         * the invite UID, and TOKEN_FIND_ORIGINAL continues from there.
         */
        public void queryOriginalEvent() {
            startQuery(TOKEN_FIND_ORIGINAL, null, CalendarUris.getUnifiedEventsUri(account), new String[] { CalendarContract.Events._ID },
                    CalendarContract.Events.SYNC_DATA2 + "=?", new String[] { invite.getUid() },
                    null);
        }

        /**
         * With an external calendar and no read permission it returns without querying, so no
         * callback follows. The invite start and end are appended to the instances URI as the time
         * window, and results come sorted by begin, so the first kept title is the
         * earliest-starting conflict.
         */
        public void queryOverlappingEvents(@NonNull final Context context) {
            if (!account.usesInternalCalendar()
                    && !AppComponent.get().getPermissionChecker().hasCalendarReadPermission(context)) {
                return;
            }

            Uri.Builder builder = CalendarUris.getUnifiedInstancesUri(account).buildUpon();
            ContentUris.appendId(builder, invite.getStart().getTimeInMillis());
            ContentUris.appendId(builder, invite.getEnd().getTimeInMillis());

            startQuery(TOKEN_LOAD_OVERLAPS, null, builder.build(),
                    new String[] { CalendarContract.Instances.AVAILABILITY,
                            CalendarContract.Instances.TITLE,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END },
                    CalendarContract.Instances.VISIBLE + "=?", CalendarProviderContract.Instances.VISIBLE_ARGS,
                    CalendarContract.Instances.BEGIN + " ASC");
        }

        /**
         * Both branches run the same UID query and differ only in token: for a whole event a found
         * row means it is present, while for an occurrence the row id is used to look for its
         * exception row. Without read permission on an external calendar it returns silently and
         * the status stays UNKNOWN.
         */
        public void checkForExistingEvent(@NonNull final Context context) {
            if (!account.usesInternalCalendar()
                    && !AppComponent.get().getPermissionChecker().hasCalendarReadPermission(context)) {
                return;
            }

            if (invite.isRecurringInstance()) {
                startQuery(TOKEN_CHECK_INSTANCE, null, CalendarUris.getUnifiedEventsUri(account),
                        new String[] {CalendarContract.Events._ID},
                        CalendarContract.Events.SYNC_DATA2 + "=?", new String[] { invite.getUid() },
                        null);
            } else {
                startQuery(TOKEN_CHECK_SERIES, null, CalendarUris.getUnifiedEventsUri(account),
                        new String[] { CalendarContract.Events._ID },
                        CalendarContract.Events.SYNC_DATA2 + "=?", new String[] { invite.getUid() },
                        null);
            }
        }

        /**
         * Looks up the invite's event row id by UID; TOKEN_FIND_AND_DELETE then deletes that row.
         */
        public void queryEventForRemoval() {
            startQuery(TOKEN_FIND_AND_DELETE, null, CalendarUris.getUnifiedEventsUri(account),
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.SYNC_DATA2 + "=?", new String[] { invite.getUid() },
                    null);
        }

        /**
         * True when the proposed start, or the proposed instance end, lies strictly inside the
         * original window. Original 10:00 to 11:00 with a proposal of 10:30 to 11:30 gives true; a
         * proposal of exactly 10:00 to 11:00 gives false because the bounds are strict. Null
         * original bounds or a non-proposal give false.
         */
        @VisibleForTesting
        public boolean isProposedTimeOverlapping(CalendarInvite calendarInvite) {
            boolean isOverlapping = false;

            if (calendarInvite.getOriginalStart() != null && calendarInvite.getOriginalEnd() != null ) {
                long startTime = calendarInvite.getOriginalStart().getTimeInMillis();
                long endTime   = calendarInvite.getOriginalEnd().getTimeInMillis();

                if (calendarInvite.isProposedNewTime()) {
                    if ((calendarInvite.getStart().getTimeInMillis() > startTime && calendarInvite.getStart().getTimeInMillis() < endTime)
                            || (calendarInvite.getInstanceEnd().getTimeInMillis() > startTime && calendarInvite.getInstanceEnd().getTimeInMillis() < endTime)) {
                        isOverlapping = true;
                    }
                }
            }

            return isOverlapping;
        }

        /**
         * Collects the titles of busy instances that overlap the invite and closes the cursor in
         * every case; a null cursor yields an empty list.
         */
        @VisibleForTesting
        public List<String> getOverlappingTitles(@Nullable final Cursor cursor) {
            List<String> overlaps = new ArrayList<>();

            if (cursor == null) {
                return overlaps;
            }

            // Only availabilities 0 (busy) and 3 count as conflicts
            try {
                while (cursor.moveToNext()) {
                    final int availability = cursor.getInt(0);
                    switch (availability) {
                        case CalendarContract.Events.AVAILABILITY_BUSY:
                        case 3:
                            long startTime = cursor.getLong(2);
                            long endTime = cursor.getLong(3);
                            String title = cursor.getString(1);

                            long inviteEnd = invite.getEnd().getTimeInMillis();
                            long inviteStart = invite.getStart().getTimeInMillis();

                            // Half-open test: an instance from 11:00 to 12:00 does not overlap an
                            // invite from 10:00 to 11:00. An instance with the invite's own title,
                            // start and end is the invite itself and is skipped; a difference in
                            // any one of the three keeps it.
                            if (startTime < inviteEnd && endTime > inviteStart
                                    && (!TextUtils.equals(invite.getTitle(), title)
                                    || startTime != inviteStart || endTime != inviteEnd)) {
                                overlaps.add(title);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                cursor.close();
            }

            return overlaps;
        }

        /**
         * Removes at most one title, the first that occurs as a substring of the invite title, so
         * the proposed invite's own slot is not counted against it.
         */
        @VisibleForTesting
        public void removeOwnEvent(List<String> overlaps, CalendarInvite calendarInvite) {
            for (int indx = 0 ; indx < overlaps.size(); indx++) {
                String query = overlaps.get(indx);
                if (calendarInvite.getTitle().contains(query)) {
                    overlaps.remove(indx);
                    break;
                }
            }
        }

        /**
         * The invite's own slot is discounted only when the proposal overlaps its original window.
         * CONFLICT must be recorded before onConflictFound, which reads it; an empty list reports
         * an empty title and count 0.
         */
        @VisibleForTesting
        public void handleOverlaps(CalendarInvite calendarInvite, List<String> titles) {
            if (isProposedTimeOverlapping(calendarInvite)) {
                removeOwnEvent(titles, calendarInvite);
            }

            if (!titles.isEmpty()) {
                listener.onAvailabilityStatus(STATUS_CONFLICT);
                listener.onConflictFound(titles.get(0), titles.size());
            } else {
                listener.onConflictFound("", titles.size());
            }
            listener.requestLayout();
        }

        /**
         * Continues each chain by token; each branch except TOKEN_LOAD_OVERLAPS closes its cursor
         * here, and getOverlappingTitles closes that one.
         */
        @Override
        public void onQueryComplete(int token, Object cookie, @Nullable Cursor cursor) {
            switch (token) {
                // Deletes the whole event by row id. The refresh request follows once the delete
                // is started, not when it finishes, and also when no row was found.
                case TOKEN_FIND_AND_DELETE: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            long id = cursor.getLong(0);
                            if (id != -1) {
                                startDelete(0, null, ContentUris.withAppendedId(CalendarUris.getUnifiedEventsUri(account),
                                        id), null, null);
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    listener.onRequestRefresh();
                    break;
                }
                // The series row was found, so the next query looks for an exception row for this
                // occurrence. The refresh in finally runs whether or not a row was found, before
                // the follow-up query returns.
                case TOKEN_FIND_ORIGINAL: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            long id = cursor.getLong(0);
                            if (id != -1) {
                                startQuery(TOKEN_UPDATE_EXCEPTION, null, CalendarUris.getUnifiedEventsUri(account),
                                        statusProjection, whereClause, new String[]{
                                                String.valueOf(id),
                                                String.valueOf(invite.getStart().getTimeInMillis())
                                        }, null);
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        listener.onRequestRefresh();
                    }
                    break;
                }
                // An existing exception row is marked cancelled and deleted in place; otherwise
                // the series row is read again by UID to build a new exception.
                case TOKEN_UPDATE_EXCEPTION: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            long recurringId = cursor.getLong(0);
                            Uri uri = ContentUris.withAppendedId(
                                    CalendarUris.getUnifiedEventsUri(account),
                                    recurringId);
                            ContentValues event = new ContentValues(2);
                            event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
                            event.put(CalendarContract.Events.DELETED, 1);
                            startUpdate(0, null, uri, event, null, null);
                            listener.onRequestRefresh();
                        } else {
                            // Nope, insert an exception
                            startQuery(TOKEN_INSERT_EXCEPTION, null, CalendarUris.getUnifiedEventsUri(account),
                                    projection,
                                    CalendarContract.Events.SYNC_DATA2 + "=?", new String[] { invite.getUid() },
                                    null);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                // Inserts a cancelled, deleted exception for the occurrence at the invite start,
                // copying title, time zone, all-day and calendar from the series and linking it by
                // sync id and row id. normalizeOriginalInstanceTime is applied with the event time
                // zone before the insert.
                case TOKEN_INSERT_EXCEPTION: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            ContentValues event = new ContentValues(12);

                            event.put(CalendarContract.Events.TITLE, cursor.getString(0));
                            event.put(CalendarContract.Events.EVENT_TIMEZONE, cursor.getString(1));
                            event.put(CalendarContract.Events.ALL_DAY, cursor.getInt(2));
                            event.put(CalendarContract.Events.ORIGINAL_ALL_DAY, cursor.getInt(2));
                            event.put(CalendarContract.Events.CALENDAR_ID, cursor.getLong(3));

                            event.put(CalendarContract.Events.DTSTART, invite.getStart().getTimeInMillis());
                            event.put(CalendarContract.Events.DTEND, invite.getInstanceEnd().getTimeInMillis());

                            event.put(CalendarContract.Events.ORIGINAL_SYNC_ID, cursor.getString(4));
                            event.put(CalendarContract.Events.ORIGINAL_ID, cursor.getLong(5));
                            event.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, invite.getStart().getTimeInMillis());
                            event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
                            event.put(CalendarContract.Events.DELETED, 1);

                            CalendarTimeZones.normalizeOriginalInstanceTime(event, TimeZone.getTimeZone(event.getAsString(
                                    CalendarContract.Events.EVENT_TIMEZONE)));
                            startInsert(0, null, CalendarUris.getUnifiedEventsUri(account), event);
                        }
                        listener.onRequestRefresh();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                // The overlap result goes through handleOverlaps, which reports conflict or
                // availability to the listener.
                case TOKEN_LOAD_OVERLAPS: {
                    List<String> titles = getOverlappingTitles(cursor);
                    handleOverlaps(invite, titles);
                    break;
                }
                // A whole event counts as present when its UID query returns at least one row; a
                // null cursor counts as removed.
                case TOKEN_CHECK_SERIES: {
                    try {
                        boolean exists = cursor != null && cursor.moveToFirst();
                        listener.onEventStatusChanged(exists ? EVENT_STATUS_IN_CALENDAR :
                                EVENT_STATUS_REMOVED);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                // For one occurrence the series row id comes first; without it the occurrence is
                // reported removed, otherwise the DELETED flag of its exception row decides.
                case TOKEN_CHECK_INSTANCE: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            long recurData = cursor.getLong(0);
                            startQuery(TOKEN_CHECK_DELETED, null, CalendarUris.getUnifiedEventsUri(account),
                                    new String[] { CalendarContract.Events.DELETED },
                                    whereClause, new String[]{
                                            String.valueOf(recurData),
                                            String.valueOf(invite.getStart().getTimeInMillis())
                                    }, null);
                        } else {
                            listener.onEventStatusChanged(EVENT_STATUS_REMOVED);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                // DELETED non-zero means removed, and no exception row at all is reported as
                // removed as well.
                case TOKEN_CHECK_DELETED: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            boolean result = cursor.getInt(0) != 0;
                            listener.onEventStatusChanged(result ? EVENT_STATUS_REMOVED :
                                    EVENT_STATUS_IN_CALENDAR);
                        } else {
                            listener.onEventStatusChanged(EVENT_STATUS_REMOVED);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                // Unknown tokens go to the base class, whose onQueryComplete does nothing.
                default:
                    super.onQueryComplete(token, cookie, cursor);
                    break;
            }
        }

        /**
         * Implemented by queryListener; calls arrive on the handler's thread in the order each
         * query chain produces them.
         */
        public interface AvailabilityListener {
            void onAvailabilityStatus(@AvailabilityStatus int status);
            void onConflictFound(String eventDetails, int eventCount);
            void onEventStatusChanged(@EventStatus int status);
            void onRequestRefresh();
            void requestLayout();
        }

    }

    /**
     * The query handler is created before inflating so bind and the listeners can use it; the
     * layout is picked once here from the redesign flag.
     */
    private void initViews(final Context context) {
        this.queryHandler = new AvailabilityQueryHandler(this.queryListener,
                this.getContext().getContentResolver());

        this.views = CardViewHolder.create(context, this, isHeroCardRedesignEnabled());
        bindCollapseToggle();
    }

    /**
     * Read from the feature flags on every call, while the inflated layout was fixed when the view
     * was built.
     */
    public final boolean isHeroCardRedesignEnabled() {
        return AppComponent.get().getFeatureFlags().isEnabled("hero_card_redesign");
    }

    /**
     * Returns -1, logging a warning, when the message has no current folder; otherwise the
     * trailing id of the folder URI.
     */
    public static long getSourceFolderId(@NonNull final ConversationMessage message) {
        final Folder folder = message.getCurrentFolder();

        if (folder == null) {
            Logger.warn(LOG_TAG, "Null source folder for calendar invite message");
            return -1;
        }

        return ContentUris.parseId(folder.folderUri.fullUri);
    }

    /**
     * Adds a mailbox_key query parameter with the folder id to the message URI; null when
     * getSourceFolderId returns -1.
     */
    @Nullable
    public static Uri buildMailboxUri(@NonNull final ConversationMessage message) {
        final long mailboxId = getSourceFolderId(message);

        if (mailboxId == -1) {
            return null;
        }

        return message.messageUri.buildUpon()
                .appendQueryParameter("mailbox_key", String.valueOf(mailboxId))
                .build();
    }

    /**
     * Compares the Julian day of the start with that of the end minus 1 ms, so an event ending
     * exactly at midnight stays on its start day: 22:00 to 00:00 counts as one day. A zero-length
     * event is single-day.
     */
    @VisibleForTesting
    public static boolean isSingleDayEvent(final long startMillis, final long endMillis, final long gmtOffset) {
        boolean result = startMillis == endMillis;
        if (!result) {
            int startDay = Time.getJulianDay(startMillis, gmtOffset);
            int endDay = Time.getJulianDay(endMillis - 1, gmtOffset);
            result = (startDay == endDay);
        }
        return result;
    }

    /**
     * Clears detached before notifying the parent, so query results that arrive afterwards draw on
     * the card again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;

        if (availabilityCallback != null) {
            availabilityCallback.onAttachedToWindow();
        }
    }

    /**
     * From here on, query results reset the availability status instead of drawing; see
     * queryListener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * A null or empty RRULE marks a single event; otherwise the series path adds a recurrence line
     * below the date.
     */
    private void setupDateTimeString(@NonNull final CalendarInvite invite) {
        if (TextUtils.isEmpty(invite.getRrule())) {
            setupNonSeriesDateTimeString(invite);
        } else {
           setupSeriesDateTimeString(invite);
        }
    }

    /**
     * Leaves the date text untouched when the invite has no start. An acceptable proposal shows
     * both times; otherwise start and end are formatted in the device time zone.
     */
    @VisibleForTesting
    public void setupNonSeriesDateTimeString(@NonNull final CalendarInvite invite) {
        final Calendar startTime = invite.getStart();

        if (startTime == null) {
            return;
        }

        if (isProposedTimeAcceptable()) {
            setupStartEndAndProposedNewTimeFields(invite);
        } else {
            final String dateTime = formatEventTime(
                    startTime.getTimeInMillis(),
                    invite.getEnd().getTimeInMillis(),
                    System.currentTimeMillis(),
                    TimeZone.getDefault().getID(),
                    invite.isAllDay(),
                    getContext()
            );
            final Object[] dateArgs = { dateTime };

            this.views.setText(this.views.dateTimeView, dateTime);
            this.views.setDescription(this.views.dateTimeView, getContext().getString(R.string.accessibility_event_time, dateArgs));
        }
    }

    /**
     * Draws the date line first, then parses the RRULE and adds a repeat description; the
     * recurrence view is only shown here, never hidden.
     */
    @VisibleForTesting
    public void setupSeriesDateTimeString(@NonNull final CalendarInvite invite) {
        setupNonSeriesDateTimeString(invite);

        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(invite.getRrule());

        String repeatString = EventRecurrenceFormatter.getRepeatString(this.getContext(),
                recurrence, true);
        if (!TextUtils.isEmpty(repeatString)) {
            this.views.setVisibility(this.views.recurrenceView, VISIBLE);
            this.views.setText(this.views.recurrenceView, repeatString);
            this.views.setDescription(this.views.recurrenceView, repeatString);
        }
    }

    /**
     * Called only when isProposedTimeAcceptable holds, which ensures the original start and end
     * are non-null. The original time is struck through in the date view and the proposed time
     * goes into conflictView; the spoken descriptions use the plain strings.
     */
    private void setupStartEndAndProposedNewTimeFields(@NonNull final CalendarInvite invite) {
        final String oldEventTime = formatEventTime(
                invite.getOriginalStart().getTimeInMillis(),
                invite.getOriginalEnd().getTimeInMillis(),
                System.currentTimeMillis(),
                TimeZone.getDefault().getID(),
                invite.isAllDay(),
                getContext()
        );

        final String newEventTime = formatEventTime(
                invite.getStart().getTimeInMillis(),
                invite.getEnd().getTimeInMillis(),
                System.currentTimeMillis(),
                TimeZone.getDefault().getID(),
                invite.isAllDay(),
                getContext()
        );

        final SpannableString spannableString = new SpannableString(oldEventTime);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.views.setText(this.views.dateTimeView, spannableString);
        this.views.setDescription(this.views.dateTimeView,
                getContext().getString(R.string.accessibility_event_time, oldEventTime));
        this.views.setVisibility(this.views.conflictView, VISIBLE);
        this.views.setText(this.views.conflictView, newEventTime);
        this.views.setDescription(this.views.conflictView,
                getContext().getString(R.string.accessibility_event_proposed_time, newEventTime));
    }

    /**
     * All-day events show a date or date range plus a day count; timed events on one day show the
     * date followed by the time range; timed events across days use one range with date and time.
     * The Time object only supplies the GMT offset in the given zone for the single-day test.
     */
    public final String formatEventTime(final long startTime, final long endTime, final long now, @NonNull final String timezone,
                                        final boolean isAllDay, @NonNull final Context context) {
        final boolean is24FriendlyFormat = DateFormat.is24HourFormat(context);
        int formatFlags = DateUtils.FORMAT_SHOW_TIME;

        if (is24FriendlyFormat) {
            formatFlags |= DateUtils.FORMAT_24HOUR;
        }

        final Time time = new Time(timezone);
        time.set(now);

        // Weekday, date and year, with weekday and month abbreviated; multi-day timed events
        // combine these with the time flags.
        final int settingFlags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;

        if (isAllDay) {
            // The count of whole 24-hour periods picks the label: 1 gives one date with the
            // all-day string, 3 gives a date range with the days string filled with 3.
            final int bestDay = getDayCount(startTime, endTime);
            final String timeString, dayString;

            if (bestDay == 1) {
                timeString = DateUtils.formatDateTime(context, startTime, settingFlags);
                dayString = context.getString(R.string.all_day);
            } else {
                timeString = DateUtils.formatDateRange(context, new Formatter(new StringBuilder(50),
                        Locale.getDefault()), startTime, endTime, settingFlags).toString();
                dayString = String.format(context.getString(R.string.x_days), String.valueOf(bestDay));
            }

            return timeString.concat(" (")
                    .concat(dayString)
                    .concat(")");
        } else {
            // For 10:00 to 11:00 on one day the date part and the time part are formatted
            // separately and joined with a space, date first.
            if (isSingleDayEvent(startTime, endTime, time.gmtoff)) {
                String timeString = formatDateRange(context, startTime, endTime, formatFlags);
                String dateString = formatDateRange(context, startTime, endTime, settingFlags);
                return String.format("%s %s", dateString, timeString);
            } else {
                formatFlags |= settingFlags;
                return formatDateRange(context, startTime, endTime, formatFlags);
            }
        }
    }

    /**
     * Integer division truncates: 172800000 ms (48 hours) gives 2, a 36-hour span gives 1, and
     * anything under 24 hours gives 0.
     */
    public final int getDayCount(final long startTime, final long endTime) {
        return (int) ((endTime - startTime) / (24 * 60 * 60 * 1000));
    }

    public final String formatDateRange(@NonNull final Context context, final long startMillis, final long endMillis, final int flags) {
        return PREFERENCES.formatDateRange(context, startMillis,
                endMillis, flags);
    }

    /**
     * Binds only the collapse button, which exists only in the redesign layout; the other
     * listeners wait for bind.
     */
    public final void bindCollapseToggle() {
        this.views.setClickListener(this.views.collapseButton, this::onToggleExpandClick);
    }

    /**
     * The spoken label names what a tap would do: collapse while expanded, expand while collapsed.
     */
    public final void updateCollapseAccessibility() {
        if (expanded) {
            this.views.setDescription(this.views.collapseButton,
                    getContext().getString(R.string.accessibility_collapse));
        } else {
            this.views.setDescription(this.views.collapseButton,
                    getContext().getString(R.string.accessibility_expand));
        }
    }

    /**
     * Chooses one of four listener sets: accepting or rejecting a proposed time, proposing a new
     * time, redesign responses with a message, or the quick responses of the other layout. Each
     * call replaces the listener on the views it sets; views not set in the chosen mode keep
     * whatever listener they had.
     */
    @VisibleForTesting
    public void bindClickListeners() {
        if (isProposedTimeAcceptable()) {
            // In this mode accept and decline send true or false as a flag change; tentative gets
            // no listener here, and updateProposedTimeButtons hides it.
            this.views.setClickListener(this.views.acceptButton, this::onAcceptProposedTimeClick);
            this.views.setClickListener(this.views.declineButton, this::onRejectProposedTimeClick);
            this.views.setClickListener(this.views.calendarContainer, this::onCalendarOpenClick);
            this.views.setClickListener(this.views.reloadButton, this::onCalendarViewClick);
        }
         else if (CalendarTimeZones.isProposeNewTimeSupported(account, getContext(), invite)) {
            // The details container and the preview send calendar response 2 with the preview's
            // event; accept sends response 1 without it, while decline and tentative send 3 and 2
            // with it.
            this.views.setClickListener(this.views.detailsContainer, this::onProposeNewTimeClick);
            this.views.setClickListener(this.views.acceptButton, this::onAcceptEmailClick);
            this.views.setClickListener(this.views.declineButton, this::onDeclineEmailClick);
            this.views.setClickListener(this.views.tentativeButton, this::onTentativeEmailClick);
            this.views.setClickListener(this.views.calendarContainer, this::onCalendarProposeClick);
            this.views.setClickListener(this.views.notifyOrganizerSwitch, this::onToggleMessageClick);
        } else {
            if (isHeroCardRedesignEnabled()) {
                // Responses 1, 3 and 2 go through sendResponseOnly with the switch state and typed
                // message; preview and reload open the event details.
                this.views.setClickListener(this.views.acceptButton, this::onAcceptClick);
                this.views.setClickListener(this.views.declineButton, this::onDeclineClick);
                this.views.setClickListener(this.views.tentativeButton, this::onTentativeClick);
                this.views.setClickListener(this.views.calendarContainer, this::onOpenEventClick);
                this.views.setClickListener(this.views.reloadButton, this::onViewEventClick);
                this.views.setClickListener(this.views.notifyOrganizerSwitch, this::onMessageInputToggleClick);
            } else {
                // The other layout has no switch or message field, so these buttons use
                // sendQuickResponse, which sends only the code.
                this.views.setClickListener(this.views.acceptButton, this::onAcceptQuickClick);
                this.views.setClickListener(this.views.declineButton, this::onDeclineQuickClick);
                this.views.setClickListener(this.views.tentativeButton, this::onTentativeQuickClick);
            }
        }

        // Bound in every mode; the helper skips whichever of these views the layout lacks.
        this.views.setClickListener(this.views.viewEventButton, this::onRequestDetailsClick);
        this.views.setClickListener(this.views.removeButton, this::onRemoveClick);
        this.views.setClickListener(this.views.statusView, this::onSeeDetailsClick);
    }

    /**
     * Must run before any other action: it stores the message, invite, account and callback, gives
     * account and invite to the query handler and installs listeners. Messages with isFlag8Set
     * take the cancelled path and return before the availability check and preview; others check
     * availability, set the buttons and build the preview. Both paths start the loader keyed by
     * the UID hash, and LoaderManager reuses an existing loader with that id.
     */
    public void bind(@NonNull final Account account, @NonNull final ConversationMessage message,
                     @NonNull final CalendarInvite calendarInvite,
                     @NonNull final HeroCardCallback availabilityCallback,
                     @NonNull final LoaderManager loaderManager) {
        this.availabilityCallback = availabilityCallback;
        this.message = message;
        this.invite = calendarInvite;
        this.account = account;

        this.queryHandler.setAccountAndInvite(account, invite);
        bindClickListeners();

        // An empty title falls back to the no-title label.
        this.views.setText(this.views.titleView,
                !TextUtils.isEmpty(invite.getTitle()) ? invite.getTitle() : getContext().getText(R.string.no_title_label));

        if (!TextUtils.isEmpty(invite.getLocation())) {
            this.views.setVisibility(this.views.locationView, VISIBLE);
            this.views.setText(this.views.locationView, invite.getLocation());
            this.views.setDescription(this.views.locationView,
                    getContext().getString(R.string.accessibility_event_location, invite.getLocation()));
        } else {
            this.views.setVisibility(this.views.locationView, GONE);
        }

        setupDateTimeString(invite);
        setupAttendeeString(invite);
        setupAttendeeTypeString(invite);

        // A removal already reported shows the done state; otherwise the cancelled state is shown
        // and, only while no check has reported, an existence check starts whose REMOVED result
        // switches to the done state later.
        if (message.isFlag8Set()) {
            if (eventStatus == EVENT_STATUS_REMOVED) {
                showResponseDone();
            } else {
                showCancelledState();
                if (eventStatus == EVENT_STATUS_UNKNOWN) {
                    queryHandler.checkForExistingEvent(getContext());
                }
            }

            // The loader still starts on this path, so the event model can arrive before the early
            // return skips the preview.
            loaderManager.initLoader((invite.getUid()).hashCode(),
                    null, this);
            return;
        } else {
            checkAvailability();
            updateResponseButtons();
            updateProposedTimeButtons();
            // For an acceptable proposal decline is relabelled ignore and accept keeps the accept
            // text; the proposal banners are decided afterwards.
            if (isProposedTimeAcceptable()) {
                this.views.setTextResource(this.views.declineButton, R.string.ignore);
                this.views.setTextResource(this.views.acceptButton, R.string.accept);
                updateProposedTimeVisibility();
            }
        }

        final var calendarContainer = views.calendarContainer;
        if (calendarContainer != null) {
            // Clears any earlier day view so the container holds exactly one child;
            // getEventFromCalView and onLoadFinished read child 0.
            calendarContainer.removeAllViews();

            EventLoader eventLoader = new EventLoader(getContext(), loaderManager, 1, 3);
            // The preview first shows the invite's own times; onLoadFinished rebinds it from the
            // loaded model.
            AvailabilityDayView dayView = new AvailabilityDayView(getContext(),
                    CalendarController.getInstance(getContext()),
                    eventLoader, (invite.isProposedNewTime() ? 1 : 0));

            views.calendarContainer.addView(dayView);
            bindEventToCalendarView(dayView, CalendarInviteExtKt.toEventInstance(calendarInvite));
        }

        // Applies the expanded state, true by default, to the preview and the related buttons.
        setCalendarVisibility(expanded);
        loaderManager.initLoader((invite.getUid()).hashCode(), null, this);
    }

    /**
     * Sends acceptance (true) or rejection (false) of a proposed time to the controller.
     */
    @VisibleForTesting
    public void sendProposedTimeResponse(boolean status) {
        responseController.onInviteFlagChanged(message, invite, status);
    }

    /**
     * Only called for acceptable proposals, so the original bounds are non-null. A proposed start
     * in the past hides responses and availability and shows the past banner; a proposal whose
     * formatted text equals the original's shows the same-time banner. Because formatted text is
     * compared, times differing below the display resolution count as equal.
     */
    @VisibleForTesting
    public void updateProposedTimeVisibility() {
        final Calendar startTime = invite.getStart();

        if (startTime != null) {
            final String oldEventTime = formatEventTime(
                    invite.getOriginalStart().getTimeInMillis(),
                    invite.getOriginalEnd().getTimeInMillis(),
                    System.currentTimeMillis(),
                    TimeZone.getDefault().getID(),
                    invite.isAllDay(),
                    getContext()
            );

            final String newEventTime = formatEventTime(
                    startTime.getTimeInMillis(),
                    invite.getEnd().getTimeInMillis(),
                    System.currentTimeMillis(),
                    TimeZone.getDefault().getID(),
                    invite.isAllDay(),
                    getContext()
            );

            views.setVisibility(this.views.collapseButton, VISIBLE);
            views.setVisibility(this.views.attendeesView, VISIBLE);
            views.setVisibility(this.views.attendeeTypeView, GONE);
            views.setVisibility(this.views.availabilityView, VISIBLE);

            views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
            views.setVisibility(this.views.messageInputLayout, GONE);
            views.setVisibility(this.views.messageContainer, GONE);

            if (isPastTime(startTime.getTimeInMillis())) {
                views.setVisibility(this.views.responseButtons, GONE);
                views.setVisibility(this.views.messageCard, GONE);
                views.setVisibility(this.views.availabilityView, GONE);
                setResponseButtonsVisibility(GONE);
                views.setTextResource(this.views.pastWarningView, R.string.proposed_time_is_in_the_past);
                views.setVisibility(this.views.proposedTimeContainer, VISIBLE);
            } else if (oldEventTime.equals(newEventTime)){
                views.setVisibility(this.views.responseButtons, GONE);
                views.setVisibility(this.views.messageCard, GONE);
                setResponseButtonsVisibility(GONE);
                views.setTextResource(this.views.pastWarningView, R.string.proposed_time_is_the_same_as_event_time);
                views.setVisibility(this.views.proposedTimeContainer, VISIBLE);
            }
        }
    }

    /**
     * Removes the event from the calendar, or asks for the calendar permission first.
     */
    public void removeEventIfAllowed() {
        // The internal calendar needs no permission; an external one needs calendar write
        // permission, and without it the parent is asked to obtain it and nothing is removed.
        if (account.usesInternalCalendar()
                || AppComponent.get().getPermissionChecker().hasCalendarWritePermission(getContext())) {
            removeFromCalendar();
            return;
        }

        availabilityCallback.onPermissionRequired();
    }

    /**
     * Removes the invite's event, or only its instance, from the calendar.
     */
    public void removeFromCalendar() {
        // Fails fast when called before bind.
        if (message == null) {
            throw new IllegalStateException("Message not bound");
        }
        final boolean isSingleInstance = invite.isRecurringInstance();

        // A single occurrence is cancelled through the exception chain starting at
        // queryOriginalEvent, and the parent gets no removal callback. A whole event is deleted by
        // row id, and onEventRemoved fires at once, before the asynchronous delete completes.
        if (isSingleInstance) {
            final Calendar instance = invite.getStart();

            Logger.debug(LOG_TAG,
                    "Removing single instance from calendar: %s", !invite.isAllDay() ? instance.getTime() : instance);
            queryHandler.queryOriginalEvent();
        } else {
            Logger.debug(LOG_TAG,
                    "Removing event from calendar: %s", invite.getUid());
            queryHandler.queryEventForRemoval();
            availabilityCallback.onEventRemoved();
        }
    }

    /**
     * Event over or organizer disables responses; otherwise they are enabled only when the invite
     * lists attendees, and a null attendee array leaves the buttons as they were.
     */
    public final void updateResponseButtons() {
        if (isResponseHidden()) {
            setResponseButtonsState(false);
        } else if (invite.getAttendees() != null) {
            setResponseButtonsState(true);
        }
    }

    /**
     * Runs only from STATUS_NONE, so repeated binds or refreshes do not stack queries. Results
     * come back on the creating thread's message queue, so on that thread they cannot run before
     * LOADING is set. When the query is skipped for missing permission the status stays LOADING
     * until reset.
     */
    public final void checkAvailability() {
        if (getAvailabilityStatus() == STATUS_NONE) {
            if (isEventInPast()) {
                setAvailabilityStatus(STATUS_EVENT_OVER);
                showEventOverState();
            } else {
                this.queryHandler.queryOverlappingEvents(getContext());
                setAvailabilityStatus(STATUS_LOADING);
            }
        }
    }

    /**
     * The redesign hides preview, availability and editing controls and shows the message card and
     * the view-event button; the other layout writes the event-over text into the availability
     * view instead.
     */
    public final void showEventOverState() {
        if (isHeroCardRedesignEnabled()) {
            views.setVisibility(this.views.availabilityView, GONE);
            views.setVisibility(this.views.calendarContainer, GONE);
            views.setVisibility(this.views.reloadButton, GONE);
            views.setVisibility(this.views.detailsContainer, GONE);
            views.setVisibility(this.views.collapseButton, GONE);
            views.setVisibility(this.views.proposedAcceptDivider, GONE);
            views.setVisibility(this.views.messageCard, VISIBLE);
            views.setVisibility(this.views.viewEventButton, VISIBLE);
            views.setVisibility(this.views.attendeesView, VISIBLE);
            views.setVisibility(this.views.attendeeTypeView, shouldShowAttendeeType() ? VISIBLE : GONE);
            return;
        }

        views.setText(this.views.availabilityView, getResources().getString(R.string.event_over));
        views.setVisibility(this.views.availabilityView, VISIBLE);
        views.setDescription(this.views.availabilityView,
                getContext().getString(R.string.accessibility_event_status,
                        getResources().getString(R.string.event_over)));
    }

    /**
     * The invite was updated: the bound card goes back to its default state, then updates its
     * response buttons and checks the availability again. Nothing happens before a bind.
     */
    public void refresh() {
        if (invite == null || queryHandler == null) {
            return;
        }
        // reset() puts the status back to NONE, which is what lets checkAvailability query again.
        reset();
        updateResponseButtons();
        checkAvailability();
    }

    /**
     * Does nothing before the views exist. applyDefaultStyle hides statusView, so the other layout
     * shows it again here; the status goes back to NONE last.
     */
    public void reset() {
        if (this.views == null) {
            return;
        }

        this.views.applyDefaultStyle(getContext());
        if (!isHeroCardRedesignEnabled()) {
            this.views.setVisibility(this.views.statusView, VISIBLE);
        }
        setAvailabilityStatus(STATUS_NONE);
    }

    /**
     * LoaderManager calls this only when no loader exists for the id; the loader captures the
     * invite and account current at that moment.
     */
    @Override
    @NonNull
    public Loader<CalendarEventModel> onCreateLoader(int id, @Nullable Bundle args) {
        return new CalendarEventModelLoader(getContext(), invite, account);
    }

    /**
     * Stores the model, null included, before branching, because the attendee strings read
     * eventModel. A model with a day view in the preview updates location, preview, scheduler view
     * model and attendees; a null model for a future, non-cancelled invite with calendar sync
     * enabled shows the not-found state. A model without a preview is only stored.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<CalendarEventModel> loader, CalendarEventModel remoteData) {
        eventModel = remoteData;

        if (remoteData != null && this.views.calendarContainer != null && this.views.calendarContainer.getChildAt(0) != null) {

            // For a proposal the preview shows a copy moved to the proposed start and instance
            // end, while eventModel keeps the loaded times.
            if (invite.isProposedNewTime()) {
                CalendarEventModel copy = new CalendarEventModel(remoteData);
                copy.startMillis = invite.getStart().getTimeInMillis();
                copy.endMillis = invite.getInstanceEnd().getTimeInMillis();

                remoteData = copy;
            }

            final var calendarView = (AvailabilityDayView) this.views.calendarContainer.getChildAt(0);
            final var event1 = CalendarEventUtilsKtKt.toInstanceQuery(remoteData);
            updateLocationView();
            bindEventToCalendarView(calendarView, event1);
            launchEventActivity();
            observeViewModel();
            setupAttendeeString(invite);
            setupAttendeeTypeString(invite);

        } else if (remoteData == null &&
                !isEventInPast() &&
                !message.isFlag8Set() && !account.isCalendarSyncDisabled()) {
            // Not-found state: responses, message controls, availability and the view-event button
            // are hidden, the not-found text goes into the message card, and updateEditButtons
            // keeps the preview and reload button visible unless the event is all-day.
            setResponseButtonsVisibility(GONE);
            views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
            views.setVisibility(this.views.messageInputLayout, GONE);

            views.setVisibility(this.views.availabilityView, GONE);
            views.setVisibility(this.views.detailsContainer, GONE);
            views.setVisibility(this.views.collapseButton, GONE);
            views.setVisibility(this.views.proposedAcceptDivider, GONE);

            views.setVisibility(this.views.viewEventButton, GONE);
            views.setText(this.views.notFoundView, getResources().getString(R.string.event_not_found));
            views.setVisibility(this.views.messageCard, VISIBLE);
            updateEditButtons();

            views.setVisibility(this.views.attendeesView, VISIBLE);
            views.setVisibility(this.views.attendeeTypeView, GONE);

            // From now on the reload button opens the event details instead of running its earlier
            // listener.
            this.views.setClickListener(this.views.reloadButton, this::onReloadClick);
            views.setImageResource(this.views.iconView, R.drawable.ic_calendar_regular);
            views.setVisibility(this.views.messageContainer, GONE);
            setMessageInputVisibility(false);
        }
    }

    private void onReloadClick(View view) {
        requestEventDetails();
    }

    /**
     * eventModel keeps the last delivered model when the loader resets.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<CalendarEventModel> loader) {}

    /**
     * For a recurrence the last end is the last occurrence's start plus the invite's own duration;
     * for a single event it is the end. A last occurrence at 09:00 with a 30-minute duration ends
     * 09:30 and is past only after that. A last occurrence of -1 returns false, and a rule that
     * fails to expand sets the end to 0, which counts as past.
     */
    @VisibleForTesting
    public boolean isEventInPast() {
        long origDuration = invite.getEnd().getTimeInMillis() - invite.getStart().getTimeInMillis();

        long lastEndTime;

        final String rrule = invite.getRrule();
        if (rrule != null) {
            RecurrenceSpec rdates = new RecurrenceSpec(invite.getRrule(), null,
                    null, null);

            Time startTime = new Time();
            startTime.set(invite.getStart().getTimeInMillis());

            RecurrenceExpander expander = new RecurrenceExpander();
            try {
                long lastStartTime = expander.getLastOccurrence(startTime, rdates);
                if (lastStartTime == -1) {
                    return false;
                }
                lastEndTime = lastStartTime + origDuration;
            } catch (DateException ex) {
                Logger.errorWithThrowable(LOG_TAG, ex,
                        "Unable to process recurrence rules.");
                lastEndTime = 0;
            }
        } else {
            lastEndTime = invite.getEnd().getTimeInMillis();
        }

        return lastEndTime < System.currentTimeMillis();
    }

    /**
     * Strictly after now: a time equal to the current millisecond is not past.
     */
    public final boolean isPastTime(Long time) {
        return System.currentTimeMillis() > time;
    }

    /**
     * The propose container and the preview both send calendar response 2 through
     * sendCalendarResponse.
     */
    private void onProposeNewTimeClick(View view) {
        sendCalendarResponse(2);
    }

    private void onCalendarProposeClick(View view) {
        sendCalendarResponse(2);
    }

    /**
     * Passes the switch and message pair, the preview's event (null without a preview) and
     * eventModel (null before the loader delivers) to onInviteSaved.
     */
    @VisibleForTesting
    public void sendCalendarResponse(final int response) {
        final var messageResponse = getIsNotifyOrganizerAndMessageResponse();
        CalendarEvent2 editorView = getEventFromCalView();
        responseController.onInviteSaved(editorView, eventModel, account, message,
                invite, response, messageResponse);
    }

    /**
     * All-day events get no preview or reload button; timed events show both.
     */
    @VisibleForTesting
    public void updateEditButtons() {
        if (invite.isAllDay()) {
            views.setVisibility(this.views.reloadButton, GONE);
            views.setVisibility(this.views.calendarContainer, GONE);
        } else {
            views.setVisibility(this.views.reloadButton, VISIBLE);
            views.setVisibility(this.views.calendarContainer, VISIBLE);
        }
    }

    /**
     * Needs the notify switch and the message field, which only the redesign layout supplies.
     */
    public Pair<Boolean, String> getIsNotifyOrganizerAndMessageResponse() {
        final var isNotifyOrg = views.notifyOrganizerSwitch.isChecked();
        final var messageResponse = getMessageBodyWithSignature();
        return new Pair<>(isNotifyOrg, messageResponse);
    }

    /**
     * Builds the response message body, followed by the account signature.
     */
    @VisibleForTesting
    public String getMessageBodyWithSignature() {
        final Editable editText = views.messageEditText.getText();

        // An empty field yields an empty string, without the signature.
        if (editText == null || TextUtils.isEmpty(editText)) {
            return "";
        }

        // Two line breaks go before the typed text, and one more before the signature.
        final StringBuilder body = new StringBuilder();
        body.append('\n');
        body.append('\n');
        body.append(editText);

        if (this.account != null && this.account.settings != null && this.account.settings.signature != null) {
            body.append('\n');

            final String sigHtml;
            // The HTML signature is used as stored only in a rich-text mode with signatureId -1;
            // otherwise it is converted to text first. toBodyText then builds the final body using
            // the same rich-text check.
            if (ComposeEmailUtilsKt.richTextMode() != RichTextModes.NO_RICH_TEXT_MODE &&
                    this.account.signatureId == -1) {
                sigHtml = this.account.settings.signature;
            } else {
                sigHtml = HtmlToText.convert(this.account.settings.signature);
            }
            body.append(sigHtml);
        }

        return HtmlToText.toBodyText(body.toString(), ComposeEmailUtilsKt.richTextMode() != RichTextModes.NO_RICH_TEXT_MODE);
    }

    /**
     * Shows the card of a cancelled event.
     */
    @VisibleForTesting
    public void showCancelledState() {
        views.setImageResource(this.views.iconView, R.drawable.ic_calendar_cancelled);

        // Instance type 1 relabels the remove button with the series text.
        if (invite.getInstanceType() == 1) {
            views.setText(this.views.removeButton, getResources().getString(R.string.remove_series_from_cal));
        }

        views.setVisibility(this.views.availabilityView, GONE);

        views.setVisibility(this.views.attendeesView, isHeroCardRedesignEnabled() ? GONE : VISIBLE);
        views.setVisibility(this.views.locationView, GONE);
        views.setVisibility(this.views.responseButtons, GONE);
        views.setVisibility(this.views.collapseButton, GONE);
        views.setVisibility(this.views.calendarContainer, GONE);
        views.setVisibility(this.views.reloadButton, GONE);
        views.setVisibility(this.views.detailsContainer, GONE);
        views.setVisibility(this.views.viewEventButton, GONE);
        views.setVisibility(this.views.proposedAcceptDivider, GONE);

        setResponseButtonsVisibility(GONE);
        // In the CalendarInviteHeroCardBinding layout this section is removeFromCalLayout; the
        // redesign has none, so the call is skipped there.
        views.setVisibility(this.views.proposedTimeSection, VISIBLE);
        views.setVisibility(this.views.removeButton, VISIBLE);
        views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
        views.setVisibility(this.views.messageInputLayout, GONE);
        views.setVisibility(this.views.messageContainer, GONE);
        // The message card shows only when the event is past and the redesign is on.
        views.setVisibility(this.views.messageCard, !isEventInPast() || !isHeroCardRedesignEnabled() ? GONE : VISIBLE);
        views.setVisibility(this.views.attendeeTypeView, GONE);
    }

    /**
     * Final state once the event is gone from the calendar: among the actions only the remove
     * button remains. The section's visibility is read before it is hidden because
     * onAvailabilityReady fires only if it was showing; in the redesign that section is null, so
     * the callback never fires from here.
     */
    @VisibleForTesting
    public void showResponseDone() {
        // reset ui
        final boolean isEventAProposedTime = this.views.isViewVisible(this.views.proposedTimeSection);
        views.setVisibility(this.views.availabilityView, GONE);
        views.setVisibility(this.views.responseButtons, GONE);
        views.setVisibility(this.views.collapseButton, GONE);

        setResponseButtonsVisibility(GONE);
        views.setVisibility(this.views.statusView, GONE);
        views.setVisibility(this.views.calendarContainer, GONE);
        views.setVisibility(this.views.reloadButton, GONE);
        views.setVisibility(this.views.detailsContainer, GONE);
        views.setVisibility(this.views.proposedTimeSection, GONE);
        views.setVisibility(this.views.removeButton, VISIBLE);
        views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
        views.setVisibility(this.views.messageInputLayout, GONE);
        views.setVisibility(this.views.messageContainer, GONE);
        views.setVisibility(this.views.messageCard, !isEventInPast() || !isHeroCardRedesignEnabled() ? GONE : VISIBLE);

        if (isEventAProposedTime && this.availabilityCallback != null) {
            this.availabilityCallback.onAvailabilityReady();
        }
        views.setVisibility(this.views.attendeeTypeView, GONE);
    }

    /**
     * Asks the controller for an intent built from the preview event and the model; only a
     * non-null intent creates the scheduler view model, scoped to the controller, and hands it the
     * intent. observeViewModel depends on that field.
     */
    @VisibleForTesting
    public void launchEventActivity() {
        final var event = getEventFromCalView();
        final var intent = responseController.createEventIntent(event,
                eventModel, account, null, 0);
        if (intent != null) {
            eventViewModel = new ViewModelProvider(responseController).get(VisualSchedulerViewModel.class);
            eventViewModel.handleIntent(getContext(), intent);
        }
    }

    /**
     * Skipped when launchEventActivity created no view model; each loading result then reaches
     * showUnavailableCalendarsWarning while the controller's lifecycle allows.
     */
    @VisibleForTesting
    public void observeViewModel() {
        if (eventViewModel != null) {
            eventViewModel.refreshAvailability();
            eventViewModel.getLoadingEvent().observe(responseController,
                    result -> showUnavailableCalendarsWarning(result));
        }
    }

    /**
     * Shows the warning and its container when the result's data is true; false leaves both as
     * they were.
     */
    public final void showUnavailableCalendarsWarning(Result<Boolean> result) {
        boolean unavailableCalendarsExist = result.getData();

        if (unavailableCalendarsExist) {
            views.setText(this.views.calendarWarningView,
                    getContext().getText(R.string.unavailable_calendars_invitees_outside_of_the_organisation));
            views.setVisibility(this.views.calendarWarningView, VISIBLE);
            views.setVisibility(this.views.messageContainer, VISIBLE);
        }
    }

    /**
     * Collapsed hides both. Expanded shows the reload button when the proposal can be accepted or
     * proposing is unsupported, and the propose-new-time container otherwise; the two are never
     * shown together.
     */
    @VisibleForTesting
    public void updateExpandedViews(boolean flag) {
        if (!flag) {
            views.setVisibility(this.views.detailsContainer, GONE);
            views.setVisibility(this.views.reloadButton, GONE);
        } else if (isProposedTimeAcceptable() || !CalendarTimeZones.isProposeNewTimeSupported(account, getContext(), invite)) {
            views.setVisibility(this.views.detailsContainer, GONE);
            views.setVisibility(this.views.reloadButton, VISIBLE);
        } else if (CalendarTimeZones.isProposeNewTimeSupported(account, getContext(), invite)) {
            views.setVisibility(this.views.detailsContainer, VISIBLE);
            views.setVisibility(this.views.reloadButton, GONE);
        }

    }

    /**
     * Response, open and scheduler paths call into this controller, so it must be set before they
     * run.
     */
    public void setResponseController(@Nullable CalendarInviteListener controller) {
        responseController = controller;
    }

    /**
     * Flips expanded, then updates the spoken label and the arrow; updateCollapseIcon also
     * reapplies section visibility.
     */
    @VisibleForTesting
    public void toggleExpanded() {
        expanded = !expanded;
        updateCollapseAccessibility();
        updateCollapseIcon();
    }

    /**
     * The arrow rotates to 0 degrees when expanded and to 180 when collapsed, over 100 ms.
     */
    @VisibleForTesting
    public void updateCollapseIcon() {
        if (views != null) {
            if (views.collapseButton != null) {
                views.collapseButton.animate().rotation(expanded ? 0 : 180).setDuration(100)
                        .start();
            }
            updateSectionsVisibility();
        }
    }

    /**
     * Views with empty text stay as they are, so expanding never reveals empty rows.
     * attendeeTypeView exists only in the redesign, and shouldShowAttendeeType requires the
     * redesign, so it is not read otherwise; location and attendees views exist in both layouts.
     */
    public final void updateSectionsVisibility() {
        if (!this.views.locationView.getText().toString().isEmpty()) {
            this.views.locationView.setVisibility(expanded ? VISIBLE : GONE);
        }

        if (!this.views.attendeesView.getText().toString().isEmpty()) {
            this.views.attendeesView.setVisibility(expanded ? VISIBLE : GONE);
        }

        if (shouldShowAttendeeType() && !this.views.attendeeTypeView.getText().toString().isEmpty()) {
            this.views.attendeeTypeView.setVisibility(expanded ? VISIBLE : GONE);
        }

        setCalendarVisibility(expanded);
    }

    /**
     * For a non-proposal that cannot be acted on, the preview is hidden and the view-event button
     * follows the flag, with the divider only when expanded, the collapse button shows and the
     * event is not past. For a proposal whose start has passed all preview controls are hidden.
     * Otherwise the preview follows the flag and updateExpandedViews picks reload or propose
     * controls.
     */
    @VisibleForTesting
    public void setCalendarVisibility(boolean flag) {
        if (isNonProposalActionable()) {
            views.setVisibility(this.views.viewEventButton, flag ? VISIBLE : GONE);

            if (flag && views.getVisibility(this.views.collapseButton) == VISIBLE && !isEventInPast()) {
                views.setVisibility(this.views.proposedAcceptDivider, VISIBLE);
            } else {
                views.setVisibility(this.views.proposedAcceptDivider, GONE);
            }
            views.setVisibility(this.views.calendarContainer, GONE);
            views.setVisibility(this.views.reloadButton, GONE);
            views.setVisibility(this.views.detailsContainer, GONE);
        } else if (invite.isProposedNewTime() && isPastTime(invite.getStart().getTimeInMillis())) {
            views.setVisibility(this.views.calendarContainer, GONE);
            views.setVisibility(this.views.reloadButton, GONE);
            views.setVisibility(this.views.viewEventButton, GONE);
            views.setVisibility(this.views.detailsContainer, GONE);
        } else {
            views.setVisibility(this.views.viewEventButton, GONE);
            views.setVisibility(this.views.proposedAcceptDivider, GONE);
            views.setVisibility(this.views.calendarContainer, !flag ? GONE : VISIBLE);
            updateExpandedViews(flag);
        }
    }

    private void onToggleExpandClick(View view) {
        toggleExpanded();
    }

    /**
     * True for a non-proposal that is all-day, has responses hidden or is already past;
     * setCalendarVisibility then drops the preview.
     */
    @VisibleForTesting
    public boolean isNonProposalActionable() {
        return !invite.isProposedNewTime() && (invite.isAllDay() || isResponseHidden() || isEventInPast());
    }

    /**
     * Responses are hidden when the event is over or the account organized it.
     */
    @VisibleForTesting
    public boolean isResponseHidden() {
        return getAvailabilityStatus() == STATUS_EVENT_OVER || isOrganizer();
    }

    /**
     * Parses the organizer field with Address.parseFirst and compares that address with the
     * account address, ignoring case.
     */
    @VisibleForTesting
    public boolean isOrganizer() {
        final Address eap = Address.parseFirst(invite.getOrganizer());
        return this.account.getEmailAddress().equalsIgnoreCase(eap.getAddress());
    }

    /**
     * Counts the loaded model's attendees once available, else the invite's array, 0 when it is
     * null. Fewer than 2 reads me-only; otherwise the others are counted, so 4 attendees give the
     * plural string for 3.
     */
    @VisibleForTesting
    public void setupAttendeeString(@NonNull final CalendarInvite calendarInvite) {
        final int attendeeCount;
        if (eventModel == null) {
            attendeeCount = (calendarInvite.getAttendees() == null) ? 0 : calendarInvite.getAttendees().length;
        } else {
            attendeeCount = eventModel.attendees.size();
        }

        if (attendeeCount < 2) {
            this.views.setText(this.views.attendeesView, getResources().getString(R.string.calendar_attendees_me_only));
            this.views.setDescription(this.views.attendeesView,
                    getResources().getString(R.string.accessibility_event_attendees,
                            getResources().getString(R.string.calendar_attendees_me_only)));
        } else {
            this.views.setText(this.views.attendeesView, getResources().getQuantityString(R.plurals.calendar_attendees, attendeeCount - 1, attendeeCount - 1));
            this.views.setDescription(this.views.attendeesView, getResources().getString(R.string.accessibility_event_attendees, getResources().getQuantityString(R.plurals.calendar_attendees, attendeeCount - 1, attendeeCount - 1)));
        }
    }

    /**
     * Needs the redesign, the required-and-optional attendees flag and an account that is not the
     * organizer.
     */
    public final boolean shouldShowAttendeeType() {
        return isHeroCardRedesignEnabled() &&
                AppComponent.get().getFeatureFlags().isEnabled("view_required_and_optional_attendees") &&
                !isOrganizer();
    }

    /**
     * The invite's attendee type is replaced by the loaded model's entry for the account address
     * when there is one. Types 0 and 1 read as required and 2 as optional; any other type leaves
     * the view visible with its previous text.
     */
    @VisibleForTesting
    public void setupAttendeeTypeString(@NonNull final CalendarInvite calendarInvite) {
        if (!shouldShowAttendeeType()) {
            this.views.setVisibility(this.views.attendeeTypeView, GONE);
            return;
        }

        this.views.setVisibility(this.views.attendeeTypeView, VISIBLE);

        int type = calendarInvite.getAttendeeType();
        if (eventModel != null && account.getEmailAddress() != null && eventModel.attendees.get(account.getEmailAddress()) != null) {
            type = eventModel.attendees.get(account.getEmailAddress()).type;
        }

        if (type == 1 || type == 0) {
            this.views.setText(this.views.attendeeTypeView, getResources().getString(R.string.attendee_type_required_invite));
            this.views.setDescription(this.views.attendeeTypeView, getResources().getString(R.string.attendee_type_required_invite));
        } else if (type == 2) {
            this.views.setText(this.views.attendeeTypeView, getResources().getString(R.string.attendee_type_optional_invite));
            this.views.setDescription(this.views.attendeeTypeView, getResources().getString(R.string.attendee_type_optional_invite));
        }
    }

    private void onOpenEventClick(View view) {
        requestEventDetails();
    }

    private void onTentativeClick(View view) {
        sendResponseOnly(2);
    }

    private void onViewEventClick(View view) {
        requestEventDetails();
    }

    /**
     * Needs a loaded eventModel; onLoadFinished calls it only with a non-null model. The shown
     * text has its first URL moved to the end, while the spoken description keeps the raw
     * location.
     */
    @VisibleForTesting
    public void updateLocationView() {
        if (!TextUtils.isEmpty(eventModel.location)) {
            views.setVisibility(this.views.locationView, VISIBLE);
            views.setText(this.views.locationView, moveUrlToEnd(eventModel.location));
            views.setDescription(this.views.locationView, getContext().getString(R.string.accessibility_event_location, eventModel.location));
        } else {
            views.setVisibility(this.views.locationView, GONE);
        }
    }

    private void onAcceptClick(View view) {
        sendResponseOnly(1);
    }

    @VisibleForTesting
    public int getAvailabilityStatus() {
        return availabilityStatus;
    }

    private void onDeclineClick(View view) {
        sendResponseOnly(3);
    }

    /**
     * For an acceptable proposal the accept and decline buttons are enabled and tentative is
     * hidden.
     */
    @VisibleForTesting
    public void updateProposedTimeButtons() {
        if (isProposedTimeAcceptable()) {
            setResponseButtonsState(true);
            this.views.setVisibility(this.views.tentativeButton, GONE);
        }
    }

    /**
     * Needs the accept-proposed-time flag, both original bounds and a proposal; the proposal
     * formatting methods rely on the non-null bounds checked here.
     */
    @VisibleForTesting
    public boolean isProposedTimeAcceptable() {
        return AppComponent.get().getFeatureFlags().isEnabled("accept_proposed_new_time") &&
                invite.getOriginalStart() != null && invite.getOriginalEnd() != null && invite.isProposedNewTime();
    }

    /**
     * Sets the three buttons together; the responseButtons container is handled separately by the
     * callers.
     */
    @VisibleForTesting
    public void setResponseButtonsVisibility(final int visibility) {
        this.views.setVisibility(this.views.acceptButton, visibility);
        this.views.setVisibility(this.views.tentativeButton, visibility);
        this.views.setVisibility(this.views.declineButton, visibility);
    }

    /**
     * Responses show only when the argument is true and the invite is not a proposal from others.
     * When shown, a requested response offers the notify switch and message field, and an
     * unrequested one shows the message container instead. When hidden, collapse button and
     * divider go, availability stays only in the other layout, and attendees hide for the
     * organizer in the redesign.
     */
    @VisibleForTesting
    public void setResponseButtonsState(final boolean isNotAProposedTimeFromOthers) {
        boolean shouldShowResponseButtons = isNotAProposedTimeFromOthers && !isProposalFromOthers();
        views.setVisibility(this.views.responseButtons, shouldShowResponseButtons ? VISIBLE : GONE);

        if (invite.isResponseRequested() && shouldShowResponseButtons) {
            views.setVisibility(this.views.notifyOrganizerSwitch, VISIBLE);
            views.setVisibility(this.views.messageInputLayout, VISIBLE);
            views.setVisibility(this.views.messageContainer, GONE);
        } else if (!invite.isResponseRequested() && shouldShowResponseButtons) {
            views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
            views.setVisibility(this.views.messageInputLayout, GONE);
            views.setVisibility(this.views.messageContainer, VISIBLE);
        } else {
            views.setVisibility(this.views.notifyOrganizerSwitch, GONE);
            views.setVisibility(this.views.messageInputLayout, GONE);

            views.setVisibility(this.views.messageContainer, GONE);
            views.setVisibility(this.views.availabilityView, isHeroCardRedesignEnabled() ? GONE : VISIBLE);
            views.setVisibility(this.views.collapseButton, GONE);
            views.setVisibility(this.views.attendeesView, isOrganizer() && isHeroCardRedesignEnabled() ? GONE : VISIBLE);
            views.setVisibility(this.views.attendeeTypeView, shouldShowAttendeeType() ? VISIBLE : GONE);
            views.setVisibility(this.views.proposedAcceptDivider, GONE);
        }
        setResponseButtonsVisibility(shouldShowResponseButtons ? VISIBLE : GONE);
    }

    /**
     * Sends only the response code, for the layout without message controls.
     */
    @VisibleForTesting
    public void sendQuickResponse(final int response) {
        this.responseController.onInviteResponded(message, invite, response);
    }

    /**
     * Sends the code with the switch state and message, plus the preview event and the model.
     */
    @VisibleForTesting
    public void sendInviteResponse(final int response) {
        final var messageResponse = getIsNotifyOrganizerAndMessageResponse();
        responseController.onInviteSentWithEvent(message, invite, response, messageResponse,
                getEventFromCalView(), eventModel, account);
    }

    /**
     * Returns the event held by the preview's day view, or null when the container is missing or
     * empty.
     */
    @VisibleForTesting
    public CalendarEvent2 getEventFromCalView() {
        final var calendarContainer = views.calendarContainer;
        if (calendarContainer != null && calendarContainer.getChildAt(0) != null) {
            final var dayView = (AvailabilityDayView) views.calendarContainer.getChildAt(0);
            return dayView.getEvent();
        }
        return null;
    }

    /**
     * Hands the preview event and the model to onEventAdded; the event is null without a preview.
     */
    @VisibleForTesting
    public void openEventInCalendar() {
        final var event = getEventFromCalView();
        responseController.onEventAdded(event, eventModel, account);
    }

    /**
     * Sends the code with the switch state and message, without the preview event.
     */
    @VisibleForTesting
    public void sendResponseOnly(final int response) {
        final var messageResponse = getIsNotifyOrganizerAndMessageResponse();
        responseController.onInviteUpdated(message, invite, response, messageResponse);
    }

    @VisibleForTesting
    public void setMessageInputVisibility(boolean value) {
        this.views.setVisibility(this.views.messageInputLayout, value ? VISIBLE : GONE);
    }

    /**
     * Tokenizes the whole organizer field and returns true when any address in it matches the
     * account, ignoring case; a null field gives false.
     */
    @VisibleForTesting
    public boolean isAccountAttendee() {
        if (invite.getOrganizer() != null) {
            for (final Rfc822Token email : Rfc822Tokenizer.tokenize(invite.getOrganizer())) {
                if (this.account.getEmailAddress().equalsIgnoreCase(email.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A proposal counts as from others unless the account appears in the organizer field;
     * setResponseButtonsState then hides the responses.
     */
    @VisibleForTesting
    public boolean isProposalFromOthers() {
        return invite.isProposedNewTime() && !isAccountAttendee();
    }

    /**
     * The message field follows the notify switch: shown when checked, hidden otherwise.
     */
    private void onToggleMessageClick(View view) {
        final var isChecked = views.notifyOrganizerSwitch.isChecked();
        setMessageInputVisibility(isChecked);
    }

    /**
     * Throws before bind. Without an event intent URI the request does nothing.
     */
    public void requestEventDetails() {
        if (message == null) {
            throw new IllegalStateException("Message not bound");
        }

        if (!ObjectUtils.isEmpty(message.eventIntentUri)) {
            availabilityCallback.onEventDetailsRequested(message.eventIntentUri);
        }
    }

    private void onAcceptEmailClick(View view) {
        sendResponseOnly(1);
    }

    private void onSeeDetailsClick(View view) {
        requestEventDetails();
    }

    private void onRemoveClick(View view) {
        removeEventIfAllowed();
    }

    /**
     * Places the event in the day view, selects its start time and relayouts. A 09:45 start
     * selects 09:15, while a 09:20 start selects 09:20.
     */
    @VisibleForTesting
    public void bindEventToCalendarView(AvailabilityDayView view, CalendarEvent2 event) {
        view.setNewEvent(event);
        Time time = new Time();
        // Select half an hour earlier when the event starts in the second half of the hour
        long selectedTime = (event.startMinute >= 30) ?
                event.startMillis - 1800000L : event.startMillis;
        time.set(selectedTime);
        view.setSelected(time, false, false);
        view.onLayoutChanged();
    }

    private void onMessageInputToggleClick(View view) {
        final boolean isChecked = views.notifyOrganizerSwitch.isChecked();
        setMessageInputVisibility(isChecked);
    }

    /**
     * Quick responses use codes 1, 2 and 3 for accept, tentative and decline, the same codes as
     * the other response paths.
     */
    private void onAcceptQuickClick(View view) {
        sendQuickResponse(1);
    }

    private void onTentativeQuickClick(View view) {
        sendQuickResponse(2);
    }

    private void onDeclineQuickClick(View view) {
        sendQuickResponse(3);
    }

    private void onAcceptProposedTimeClick(View view) {
        sendProposedTimeResponse(true);
    }

    private void onRejectProposedTimeClick(View view) {
        sendProposedTimeResponse(false);
    }

    private void onCalendarOpenClick(View view) {
        openEventInCalendar();
    }

    private void onCalendarViewClick(View view) {
        openEventInCalendar();
    }

    private void onDeclineEmailClick(View view) {
        sendInviteResponse(3);
    }

    private void onTentativeEmailClick(View view) {
        sendInviteResponse(2);
    }

    private void onRequestDetailsClick(View view) {
        requestEventDetails();
    }

    /**
     * Plain store with no side effects; the callers draw the matching views.
     */
    public void setAvailabilityStatus(@AvailabilityStatus final int status) {
        availabilityStatus = status;
    }

    /**
     * Moves the first http or https URL to the end: every copy of that URL is removed, the rest is
     * trimmed and the URL appended after a space, so "Room 4 <url> level 2" becomes "Room 4  level
     * 2 <url>" with the inner double space kept. Without a URL the trimmed text comes back with
     * one trailing space.
     */
    public final String moveUrlToEnd(String text) {
        // Create a pattern to find URLs in the text
        String pattern = "(https?://\\S+)"; // Matches URLs starting with http:// or https://

        // Compile the pattern
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);

        // Find the first URL
        String url = "";
        if (m.find()) {
            url = m.group();
            text = text.replace(url, ""); // Remove the URL from the text
        }

        // Append the URL to the end of the text
        text = text.trim(); // Remove leading and trailing spaces

        return text + " " + url;
    }

}
