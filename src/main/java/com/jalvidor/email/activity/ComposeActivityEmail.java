/*
 * Adds calendar features to the shared compose screen: a panel that shows either an availability
 * text or an invite for a calendar event, a popup and overflow menu to request availability or
 * create an invite, and quick-response text insertion. Availability and the event URI enter
 * through the launching intent, a saved-state bundle or a loaded draft. They are held in
 * availabilityView and calendarEvent and go back out through buildMessageFromUi and saveState.
 * After each change updateMenuState disables the availability and invite actions while either is
 * shown. Attendee writes, event deletes and draft event loads run on the app executor, off the UI
 * thread.
 */
package com.jalvidor.email.activity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.calendar.ical.CalDavEvent;
import app.calendar.ical.CalendarTypeMapper;

import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.unified.compose.AvailabilityView;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeRichTextEditView;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.utils.RichTextModes;

import app.ui.binding.ComposeBinding;

import app.di4.AppComponent;

import environment.Environment2;

import exchange.protocol.EasProtocol;

import app.extensions.BundleExtKt;

import app.lifecycle.UiUtils;

import app.irm2.IrmPolicy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.logging11.Logger2;

import com.jalvidor.unified.providers.Address;

import app.task.FullCallback;

import app.calendar3.CalendarTimeZones;

import v.k1_2;
import v.n0_2;

/**
 * Email compose activity with availability and calendar invite support.
 */
public class ComposeActivityEmail extends ComposeActivity implements QuickResponseDialog.QuickResponseListener,
        AvailabilityView.AvailabilityListener {

    /** Tag for the quick response dialog fragment */
    public static final String INSERT_QUICK_RESPONSE_TAG = "insertQuickResponseDialog";

    /** String key for saved availability info. */
    @k1_2
    public static final String AVAILABILITY_EXTRA = "availability";

    /**
     * Key for the invite's event URI, both in the launching intent and in saved state; saveState
     * writes it and initializeFromIntent reads it back.
     */
    @k1_2
    public static final String EVENT_URI_EXTRA = "eventUri";

    /**
     * Request code for the availability picker; onActivityResult routes its result to
     * applyAvailabilityResult.
     */
    public static final int REQUEST_SEND_AVAILABILITY = 101;

    /**
     * Request code for the invite editor; its result re-enables sending and, on success, closes
     * this screen.
     */
    public static final int REQUEST_CREATE_INVITE = 102;

    /**
     * Positions in the popup adapter built in showAvailabilityMenu; the order of its string array
     * must match these two constants.
     */
    public static final int MENU_SEND_AVAILABILITY_INDEX = 0;

    public static final int MENU_CREATE_INVITE_INDEX = 1;

    public static final String LOG_TAG7 = LogTag.getLogTag() + "/EmailCompose";

    /**
     * Captured in onCreateOptionsMenu and null until the menu is first created, which is why
     * updateMenuState checks it before use.
     */
    public MenuItem sendAvailabilityItem;

    public MenuItem createInviteItem;

    /** Displays availability, if any. */
    public AvailabilityView availabilityView;

    /**
     * Set in setBinding; it opens the insert popup, anchors it, and is greyed out by
     * updateMenuState while the header is visible.
     */
    public ImageView availabilityButton;

    /**
     * Event behind the invite shown in the panel, or null when there is none. It comes from an
     * event URI (intent or saved state) or a draft's event id, and its id and URI are copied into
     * every built message.
     */
    @k1_2
    public CalDavEvent calendarEvent;

    /**
     * Built on first use and reset to null by onAccountChanged, so the next showAvailabilityMenu
     * builds it again.
     */
    @k1_2
    public ListPopupWindow insertMenuPopup;

    /**
     * The dialog used to discard the invite attachments that cannot be sent with the invite
     */
    public AlertDialog discardDialog;

    /**
     * Default start time for a new invite; openCreateInviteIntent reads its time and zone.
     */
    public final GregorianCalendar calendar = new GregorianCalendar();

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        // The clock is read once here, so an invite's default start is the moment the screen was
        // created; the runnable then applies the calendar time zone.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.timeZoneSyncRunnable.run();

        // Set before calling super, because Android applies a theme only to views inflated after
        // setTheme.
        setTheme(AppComponent.get().getThemeResolver().getComposeThemeRes());
        super.onCreateSecure(savedInstanceState);

        trackScreenView("compose");
    }

    /**
     * Reads the time zone the calendar settings report and applies it to the calendar field;
     * onCreateSecure runs it once.
     */
    public final Runnable timeZoneSyncRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The callback re-runs this runnable when the time zone changes
            final String timeZone = CalendarUtils.getTimeZone(getApplicationContext(),
                    new CalendarTimeZones.TimeZoneCallback(this));
            // TimeZone.getTimeZone falls back to GMT when the ID is not recognized, so an unknown
            // value does not throw here.
            ComposeActivityEmail.this.calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
    };


    @Override
    public boolean usesCustomTheme() {
        // Reports that the theme is handled here, matching the setTheme call in onCreateSecure.
        return true;
    }

    /**
     * Replaces the whole To field text; setCcAddress and setBccAddress do the same for their
     * fields.
     */
    @k1_2
    public void setToAddress(final String toAddress) {
        this.toView.setText(toAddress);
    }

    @k1_2
    public void setCcAddress(final String ccAddress) {
        this.ccView.setText(ccAddress);
    }

    @k1_2
    public void setBccAddress(final String bccAddress) {
        this.bccView.setText(bccAddress);
    }

    /**
     * The quick-compose button goes through onAvailabilityButtonClick to the quick-response
     * dialog. The availability button goes to the insert popup.
     */
    @Override
    public void setBinding(@n0_2 final ComposeBinding binding) {
        this.availabilityView = binding.availability;
        this.availabilityButton = binding.fabComposeAvailability;

        binding.fabQuickCompose.setOnClickListener(this::onAvailabilityButtonClick);

        this.availabilityButton.setOnClickListener(this::onAvailabilityMenuButtonClick);
    }

    /**
     * Opens the quick-response dialog, not availability, whatever the method name says.
     */
    public final void onAvailabilityButtonClick(@SuppressWarnings("unused") final View v) {
        showInsertQuickResponseDialog();
    }

    public final void onAvailabilityMenuButtonClick(@SuppressWarnings("unused") final View v) {
        showAvailabilityMenu();
    }

    /**
     * The explicit action is limited to this app's package. Checking resolveActivity first avoids
     * ActivityNotFoundException; the picked availability returns through onActivityResult under
     * REQUEST_SEND_AVAILABILITY.
     */
    private void sendAvailabilityIntent() {
        final Intent intent = new Intent("com.jalvidor.calendar.AVAILABILITY");
        intent.setPackage(getPackageName());

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_SEND_AVAILABILITY);
        } else {
            // With no matching activity the request is only logged and the user gets no feedback.
            Logger2.logWtf(LOG_TAG7, "Unable to resolve send availability intent!");
        }
    }

    /**
     * The popup is refused only when all three checks hold: managed device, calendar not enabled,
     * and calendar sync disabled for the account. The toast then explains it and nothing opens.
     */
    public void showAvailabilityMenu() {
        if (Environment2.isManaged() &&
                !CalendarTimeZones.isCalendarEnabled(getApplicationContext()) &&
                this.account.isCalendarSyncDisabled()) {
            Toast.makeText(getApplicationContext(), R.string.disabled_by_admin, Toast.LENGTH_SHORT).show();
            return;
        }

        // Build the popup lazily
        if (this.insertMenuPopup == null) {
            // Instantiate a ListPopupWindow
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.calendar_menu_list_item,
                new String[]{getString(R.string.message_compose_send_availability_menu_title),
                getString(R.string.message_compose_create_invite_menu_title)});

            // Anchored to the availability button. Modal so it receives all touch and key input
            // while shown. The content width is set explicitly because by default ListPopupWindow
            // is as wide as its anchor, which would clip the item text.
            this.insertMenuPopup = new ListPopupWindow(this);
            this.insertMenuPopup.setAnchorView(this.availabilityButton);
            this.insertMenuPopup.setOnItemClickListener(this::onMenuItemClick);
            this.insertMenuPopup.setModal(true);
            this.insertMenuPopup.setAdapter(adapter);
            this.insertMenuPopup.setContentWidth(measureContentWidth(adapter));
        }
        this.insertMenuPopup.show();
    }

    /**
     * Position 0 requests availability, 1 starts an invite (possibly after the attachment prompt),
     * and anything else does nothing. The popup is dismissed in every case.
     */
    public final void onMenuItemClick(
        @SuppressWarnings("unused") final AdapterView<?> parent, @SuppressWarnings("unused") final View v,
        final int position, @SuppressWarnings("unused") final long id) {
        switch (position) {
            case MENU_SEND_AVAILABILITY_INDEX:
                sendAvailabilityIntent();
                break;

            case MENU_CREATE_INVITE_INDEX:
                createInviteOrPrompt();
                break;

            default:
                break;
        }
        this.insertMenuPopup.dismiss();
    }

    /**
     * Measures the width of the given {@code adapter} and returns the width in pixels.
     */
    public final int measureContentWidth(@n0_2 final ListAdapter adapter) {
        // Measures each item with unspecified width and height and returns the widest, in pixels;
        // an empty adapter gives 0. For example, items measuring 180 and 240 pixels give 240.
        int width = 0;
        View view = null;
        int itemType = 0;

        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        FrameLayout frameLayout = null;
        final int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // A view can be passed back to getView only for items of the same view type, so a
            // change of type drops the recycled view.
            final int type = adapter.getItemViewType(i);
            if (type != itemType) {
                view = null;
                itemType = type;
            }

            // One throwaway parent is created on first use so getView can inflate items with
            // proper layout parameters; it is never shown.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(this);
            }

            // The previous item's view is handed back as the convert view, so most items reuse one
            // view instead of inflating new ones.
            view = adapter.getView(i, view, frameLayout);
            view.measure(widthMeasureSpec, heightMeasureSpec);

            final int w = view.getMeasuredWidth();
            if (w > width) {
                width = w;
            }
        }
        return width;
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // The panel reports removal of availability or invite through onAvailabilityRemoved and
        // onInviteRemoved; unregisterListeners clears this in step with the base class.
        this.availabilityView.setAvailabilityListener(this);
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        this.availabilityView.clearAvailabilityListener();
    }

    /**
     * Values come from the saved-message bundle when the extras hold one (recreating the screen),
     * else from the launching intent. Availability is shown first, then any event URI is queried
     * on this thread and shown as an invite, and the menu is updated last.
     */
    @Override
    public void initializeFromIntent(final int intentAction, final Intent intent,
        final Bundle extras) {
        super.initializeFromIntent(intentAction, intent, extras);

        String availability = null;
        Uri eventUri = null;

        if (ComposeActivity.hasSavedMessage(extras)) {
            availability = extras.getString(AVAILABILITY_EXTRA);
            if (extras.containsKey(EVENT_URI_EXTRA)) {
                eventUri = BundleExtKt.getParcelableCompat(extras, EVENT_URI_EXTRA, Uri.class);
            }
        } else {
            availability = intent.getStringExtra(AVAILABILITY_EXTRA);
            eventUri = intent.getParcelableExtra(EVENT_URI_EXTRA);
        }

        if (availability != null) {
            this.availabilityView.displayAvailability(availability);
        }

        if (eventUri != null) {
            // If the URI matches no row, calendarEvent becomes null and no invite is shown.
            final CalDavEvent event = queryEvent(eventUri);
            this.calendarEvent = event;
            if (this.calendarEvent != null) {
                this.availabilityView.setInvite(describeEvent(this.calendarEvent));
            }

        }
        updateMenuState();
    }

    @k1_2
    public CalDavEvent queryEvent(final Uri eventUri) {
        final ContentResolver resolver = getContentResolver();
        final Cursor cursor = resolver.query(eventUri, CalDavEvent.COLUMNS, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final CalDavEvent event = new CalDavEvent(cursor);
                    event.setEventUri(eventUri);
                    return event;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void initFromDraft(@n0_2 final Message message) {
        super.initFromDraft(message);
        // A non-empty availability text wins; the draft's event id is used only when there is
        // none. An id of -1 means no invite, matching what buildMessageFromUi writes.
        if (!TextUtils.isEmpty(message.availabilityText)) {
            this.availabilityView.displayAvailability(message.availabilityText);
        } else if (message.eventId > -1L) {
            // The event loads asynchronously, so the invite appears in the panel only after
            // onEventIdChanged's callback runs.
            onEventIdChanged(message.eventId);
        }

        updateMenuState();
    }

    @Override
    public void onDirtyRefresh() {
        // Marks the draft as loaded and refreshes the menu without touching the panel.
        this.isDraftLoaded = true;
        updateMenuState();
    }

    @Override
    public void onDiscardDraft() {
        this.isDraftLoaded = true;

        // Unlike onInviteRemoved, discarding the draft deletes the invite's event from the
        // calendar, in the background, and forgets it.
        if (this.calendarEvent != null) {
            deleteEventAsync(this.calendarEvent);
            this.calendarEvent = null;
        }

        updateMenuState();
    }

    /** The availability panel's text was removed (its remove button): the menu follows. */
    @Override
    public void onAvailabilityRemoved() {
        updateMenuState();
    }

    /**
     * The invite was removed from the message (the panel's remove button): the draft no longer
     * refers to its event (the next build writes eventId -1). The event itself is left in the
     * calendar: it may be one the compose was opened with.
     */
    @Override
    public void onInviteRemoved() {
        this.calendarEvent = null;
        updateMenuState();
    }

    @Override
    public void onFormatReset() {
        // Only events with a positive id are deleted. calendarEvent itself is left set here.
        if ((this.calendarEvent != null) && (this.calendarEvent.getEventId() > 0))
        {
            deleteEventAsync(this.calendarEvent);
        }
    }

    @Override
    public boolean isDraftBlank() {
        final boolean isDraftBlank = super.isDraftBlank();
        // The draft is blank only if the base class finds it blank and the panel shows nothing. A
        // null panel, before setBinding runs, counts as empty.
        return ((this.availabilityView == null) || !this.availabilityView.hasAvailabilityOrInvite())
            && isDraftBlank;
    }

    @Override
    public void updateClassificationUi() {
        // With the header visible the base behaviour applies unchanged; otherwise the options menu
        // is rebuilt to reflect the classification.
        if (this.headerVisible) {
            super.updateClassificationUi();
            return;
        }
        invalidateOptionsMenu();
        // Event responses and forwarded events keep their classification untouched. Otherwise an
        // unset classification is copied from the referenced message, and the default is loaded
        // only when neither has one. For example, own null and reference "Internal" gives
        // "Internal".
        if (!this.eventResponse && !this.forwardEwsEvent) {
            final Message message = this.refMessage;
            if ((message != null && message.classification != null) || this.classification != null) {
                // Take over the classification of the referenced message if none is set yet
                if (this.classification == null) {
                    this.classification = message.classification;
                }
            } else {
                loadDefaultClassification();
            }
        }
    }

    @Override
    public Message buildMessageFromUi(final ReplyFromAccount selectedReplyFromAccount, final int mode,
        final boolean forSend) {
        final Message m = super.buildMessageFromUi(selectedReplyFromAccount, mode, forSend);
        m.availabilityText = this.availabilityView.getAvailability();
        // With no invite the message gets event id -1 and a null content URI, which initFromDraft
        // reads as no invite.
        m.eventId = this.calendarEvent == null ? -1L : this.calendarEvent.getEventId();
        m.contentUri = this.calendarEvent == null ? null : this.calendarEvent.getEventUri();

        // Only for sending, an invite without availability text puts the invite summary in
        // availabilityText. Drafts keep that field empty, so reopening the draft restores the
        // invite through its event id rather than as plain availability.
        if (forSend && TextUtils.isEmpty(m.availabilityText) && this.availabilityView.hasInvite()) {
            m.availabilityText = this.availabilityView.getInviteSummary();
        }
        return m;
    }

    /**
     * Both actions are enabled only while the panel is empty. With the header visible the floating
     * button is enabled or greyed with the inactive tint; otherwise the two menu items are
     * updated. For example, once availability is set, enableMenuItems is false and the button is
     * disabled and tinted.
     */
    public final void updateMenuState() {
        final boolean hasAvailabilityOrInvite = this.availabilityView.hasAvailabilityOrInvite();
        final boolean enableMenuItems = !hasAvailabilityOrInvite;

        if (this.headerVisible) {
            if (this.availabilityButton != null) {
                this.availabilityButton.setEnabled(enableMenuItems);
                if (!hasAvailabilityOrInvite) {
                    this.availabilityButton.clearColorFilter();
                }
                else {
                    this.availabilityButton.setColorFilter(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.inactive_icon_color));
                }
            }
        }
        else {
            if (this.sendAvailabilityItem != null) {
                this.sendAvailabilityItem.setEnabled(enableMenuItems);
            }
            if (this.createInviteItem != null) {
                // Accounts that block invite creation get the invite item hidden instead of just
                // disabled.
                if (this.replyFromAccount2.account != null && this.replyFromAccount2.account.isInviteCreationBlocked()) {
                    this.createInviteItem.setVisible(false);
                } else {
                    this.createInviteItem.setVisible(true);
                    this.createInviteItem.setEnabled(enableMenuItems);
                }
            }
        }
    }

    @Override
    public void selectReplyFromAccount(final Bundle extras, final int intentAction) {
        super.selectReplyFromAccount(extras, intentAction);
        // The new sender may block invite creation, so the menu state is recomputed.
        updateMenuState();
    }

    @Override
    public void saveWithRecipients(final boolean save,
                                             final boolean showToast, final ArrayList<String> recipients) {
        // Attendees are written to the invite's event only when save is false; with save true only
        // the base class runs.
        if (this.calendarEvent != null && !save) {
            saveAttendees(this.calendarEvent);
        }

        super.saveWithRecipients(save, showToast, recipients);
    }

    public final void saveAttendees(@n0_2 final CalDavEvent event) {
        // The To, Cc and Bcc texts are joined into one string and parsed as one address list. An
        // empty result writes nothing at all.
        final Address[] attendees =
                Address.parse(this.toView.getText().toString() +
                        this.ccView.getText().toString() +
                        this.bccView.getText().toString());

        if (attendees.length == 0) {
            return;
        }

        // Capacity fits one insert per recipient, plus the sender row and the final event update.
        // For example, two recipients give four operations.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(attendees.length + 2);
        final ContentResolver resolver = getContentResolver();
        // The attendees URI uses the event URI's authority, so the rows go to the same provider
        // that holds the event, and applyBatch targets that authority too.
        final Uri uri = CalendarUrisByAuthority.getAttendeesUri(event.getEventUri().getAuthority());

        for (final Address attendee : attendees) {
            final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            final ContentValues values = buildAttendeeValues(event.getEventId(), 1, 5);
            values.put("attendeeName", attendee.getName());
            values.put("attendeeEmail", attendee.getAddress());
            operations.add(builder.withValues(values).build());
        }

        // The sender row uses the chosen reply-from account, falling back to the activity's
        // account, and is skipped when neither exists.
        final com.jalvidor.unified.providers.Account acct =
                this.replyFromAccount2 != null ? this.replyFromAccount2.account : this.account;

        if (acct != null) {
            final ContentValues values = buildAttendeeValues(event.getEventId(), 2, 1);
            values.put("attendeeName", acct.getDisplayName());
            values.put("attendeeEmail", acct.getEmailAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }

        // The last operation marks the event as having attendee data; if building it throws, the
        // error is logged and the inserts are still applied.
        final ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(event.getEventUri());

        try {
            final ContentValues values = new ContentValues(1);
            values.put("hasAttendeeData", true);
            operations.add(builder.withValues(values).build());
        } catch (final Exception e) {
            Logger2.errorWithThrowable(LOG_TAG7, e, "Invalid event when saving after updating attendees");
        }

        if (operations.size() > 0) {
            // The batch runs on the app executor. A failure is only logged and the compose screen
            // is not told.
            AppComponent.get().executor().execute(0, () -> {
                try {
                    resolver.applyBatch(event.getEventUri().getAuthority(), operations);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(LOG_TAG7, e, "Failed to update event attendees");
                }
            });
        }
    }

    /**
     * Fills the columns every attendee row shares. Callers add attendeeName and attendeeEmail,
     * which is why the capacity is six.
     */
    public final ContentValues buildAttendeeValues(final long eventId, final int relationship, final int status) {
        final ContentValues values = new ContentValues(6);
        values.put("attendeeRelationship", relationship);
        values.put("attendeeType", 1);
        values.put("attendeeStatus", status);
        values.put("event_id", eventId);
        return values;
    }

    @Override
    public void onEventIdChanged(final long eventId) {
        // The account email is read here on the UI thread; the lookup and event load then run on
        // the executor.
        final com.jalvidor.unified.providers.Account acct = (this.replyFromAccount2 != null)
            ? this.replyFromAccount2.account
            : this.account;

        if (acct != null) {
            final String accountEmail = acct.getEmailAddress();

            AppComponent.get().executor().submit(0, () -> ComposeActivityEmail.this.loadEvent(accountEmail, eventId))
                .addCallback(new FullCallback<CalDavEvent>() {
                    @Override
                    public void onSuccess(final CalDavEvent calDavEvent) {
                        // A null result, meaning no account or no event found, leaves the panel
                        // and calendarEvent as they were.
                        if (calDavEvent != null) {
                            ComposeActivityEmail.this.calendarEvent = calDavEvent;
                            ComposeActivityEmail.this.availabilityView.setInvite(describeEvent(calDavEvent));
                        }
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        Logger2.errorWithThrowable(LOG_TAG7, e, "Failed to restore invite");
                    }
                });
        }
    }

    /**
     * Finds the provider account by email address and loads the event by id for it. It returns
     * null when either lookup fails. The URI is rebuilt as the account's events URI with the id
     * appended (for id 42, ".../42"), so saveAttendees and deleteEvent can address the row.
     */
    public final CalDavEvent loadEvent(final String accountEmail, final long eventId)
        throws Exception
    {
        final Account acct =
            Account.findByEmailAddress(getApplicationContext(), accountEmail);

        if (acct != null) {
            final CalDavEvent event =
                CalendarTypeMapper.loadEvent(acct, getApplicationContext(), eventId);

            if (event != null) {
                event.setEventUri(ContentUris.withAppendedId(CalendarUris.getEventsUri(acct), eventId));
                return event;
            }
        }

        return null;
    }

    public final void deleteEventAsync(@n0_2 final CalDavEvent event) {

        // Runs deleteEvent on the executor so the provider delete does not block the UI thread.
        AppComponent.get().executor().execute(0,
            () -> deleteEvent(event));
    }

    public final void deleteEvent(final CalDavEvent event) {
        final ContentResolver resolver = getContentResolver();
        // Deletes by the stored event URI alone, with no selection.
        resolver.delete(event.getEventUri(), null, null);
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        // The new account may block invite creation, so the menu is recomputed.
        updateMenuState();
        // Force the insert menu to be rebuilt on next use
        this.insertMenuPopup = null;
    }

    @Override
    public void insertText(@n0_2 final CharSequence quickResponse) {
        // The old rich-text editor takes the text through setHtmlWhenReady, and the web editor
        // through insertText2. Only the plain editor edits the selection here.
        if (this.richTextMode == RichTextModes.RICH_TEXT_OLD_MODE) {
            final ComposeRichTextEditView crtev = (ComposeRichTextEditView) this.bodyView;
            crtev.setHtmlWhenReady(quickResponse.toString());
        } else if (this.richTextMode == RichTextModes.RICH_TEXT_MODE) {
            final ComposeRichTextWebView crtwv = (ComposeRichTextWebView) this.bodyView;
            crtwv.insertText2(quickResponse.toString());
        } else {
            final int end = this.bodyView.getSelectionEnd();
            final int start = this.bodyView.getSelectionStart();
            // Selection ends may come in either order, so they are sorted. For example, start 7
            // and end 3 replace characters 3 to 7, and the cursor lands at 3 plus the inserted
            // length.
            if (end >= 0 && start >= 0) { // selection exists so replace
                final SpannableStringBuilder sb = new SpannableStringBuilder(this.bodyView.getText());
                final int left = (start < end) ? start : end;
                final int right = (start >= end) ? start : end;
                sb.replace(left, right, quickResponse);
                this.bodyView.setText(sb);
                this.bodyView.setSelection(left + quickResponse.length());
            } else {
                // With no selection the text is appended and the cursor moved to the very end.
                this.bodyView.append(quickResponse);
                this.bodyView.setSelection(this.bodyView.getText().length());
            }
        }
    }

    @Override
    public CharSequence convertHtmlForDisplay(@n0_2 final CharSequence html) {
        // Displays only the part before the first availability marker. For "Hi<availability />x",
        // index 2 gives "Hi"; with no marker the HTML is returned unchanged.
        final int index = indexOfAvailabilityTag(html);
        return index != -1 ? html.subSequence(0, index) : html;
    }

    public static int indexOfAvailabilityTag(@n0_2 final CharSequence body) {
        // Exact, case-sensitive match including the space; other spellings of the tag are not
        // found.
        return body.toString().indexOf("<availability />");
    }


    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            case REQUEST_SEND_AVAILABILITY:

                // A cancelled availability pick just breaks out, leaving the panel unchanged.
                if (resultCode == RESULT_OK) {
                    applyAvailabilityResult(data);
                    return;
                }
                break;

            case REQUEST_CREATE_INVITE:
                // Sending is re-enabled whatever the editor returned, undoing the flag set in
                // openCreateInviteIntent. On success the compose screen closes.
                this.isSendDisabled = false;
                if (resultCode == RESULT_OK) {
                    finish();
                    return;
                }
                break;

            default:
                // Only unknown request codes reach the base class; the two handled here never do.
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // The extra items are added only once a reply-from account exists; before that the menu
        // keeps just the base items and the skip is logged.
        if (this.replyFromAccount2 != null) {
            getMenuInflater().inflate(R.menu.email_compose_menu_extras, menu);

            final boolean hasAvailabilityOrInvite = this.availabilityView.hasAvailabilityOrInvite();

            final MenuItem quickResponseMenuItem = menu.findItem(R.id.insert_quick_response_menu_item);
            if (quickResponseMenuItem != null) {
                // With the header visible these actions are offered through the floating button
                // instead, so the menu items are hidden.
                quickResponseMenuItem.setVisible(!this.headerVisible);
            }

            this.sendAvailabilityItem = menu.findItem(R.id.send_availability_menu_item);
            if (this.sendAvailabilityItem != null) {
                // Event responses and forwarded events never offer availability or invites. The
                // enabled state follows the same empty-panel rule as updateMenuState.
                this.sendAvailabilityItem.setVisible(!this.headerVisible && !this.eventResponse && !this.forwardEwsEvent);
                this.sendAvailabilityItem.setEnabled(!hasAvailabilityOrInvite);
            }

            this.createInviteItem = menu.findItem(R.id.create_invite_menu_item);
            if (this.createInviteItem != null) {
                this.createInviteItem.setVisible(!this.headerVisible && !this.eventResponse && !this.forwardEwsEvent);
                this.createInviteItem.setEnabled(!hasAvailabilityOrInvite);
            }

            final MenuItem irmPolicyMenuItem = menu.findItem(R.id.add_irm_policy);
            if (irmPolicyMenuItem != null) {
                // IRM is hidden with the header visible, for accounts without IRM support, and for
                // responses and forwards. Otherwise a valid template key switches its title to the
                // view variant.
                if (this.headerVisible || !this.replyFromAccount2.account.supportsIrm()
                    || this.eventResponse || this.forwardEwsEvent)
                {
                    irmPolicyMenuItem.setVisible(false);
                }
                else
                {
                    if (!this.headerVisible && IrmPolicy.isValidTemplateId(this.classificationKey))
                    {
                        irmPolicyMenuItem.setTitle(R.string.view_irm_policy_menu);
                    }
                }
            }

            final MenuItem classificationMenuItem = menu.findItem(R.id.email_classification);
            if (classificationMenuItem != null) {
                // Shown only when the picked sender's account supports classification, outside
                // responses and forwards with the header hidden.
                classificationMenuItem.setVisible(!this.headerVisible && !this.eventResponse
                        && !this.forwardEwsEvent && supportsClassification(this.fromSpinner.getCurrentAccount()));

                // disable email classification menu item if account does not have templates
                final boolean hasTemplates = hasClassificationTemplates(this.replyFromAccount2.account);
                classificationMenuItem.setEnabled(hasTemplates);

                // set classification value to null if there are no templates
                if (!hasTemplates)
                {
                    this.classification = null;
                }
            }
        }
        else {
            Logger2.debug(LOG_TAG7, "mReplyFromAccount is null");
        }
        return result;
    }

    @Override
    public final boolean onKeyUp(final int keyCode,
            @n0_2 final KeyEvent event) {
        // The hardware menu key toggles the toolbar's overflow menu and is consumed only when a
        // toolbar exists; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            final Toolbar toolbar = this.toolbar;
            if (toolbar != null) {
                // if menu button is pressed, manually show/hide overflow menu
                if (toolbar.isOverflowMenuShowing()) {
                    this.toolbar.hideOverflowMenu();
                } else {
                    this.toolbar.showOverflowMenu();
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each matched item starts its action, but the base class still receives every item and
        // decides the return value.
        if (item.getItemId() == R.id.insert_quick_response_menu_item) {
            showInsertQuickResponseDialog();
        } else if (item.getItemId() == R.id.send_availability_menu_item) {
            sendAvailabilityIntent();
        } else if (item.getItemId() == R.id.create_invite_menu_item) {
            createInviteOrPrompt();
        } else if (item.getItemId() == R.id.add_irm_policy) {
            onIrmTemplatesClicked();
        }
        else if (item.getItemId() == R.id.email_classification) {
            showEmailClassificationDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    @k1_2
    public void openCreateInviteIntent() {
        // The start comes from the calendar field, that is the screen's creation time in the
        // calendar's time zone. The subject is passed as null when empty.
        final Calendar startCalendar =
                CalendarUtils.createCalendar(this.calendar.getTimeInMillis(), this.calendar.getTimeZone().getID());
        final String subject = TextUtils.isEmpty(this.subjectView.getText()) ? null :
                this.subjectView.getText().toString();
        final Intent intent = CalendarController.buildCreateEventIntent(this,
                startCalendar.getTimeInMillis(), 0L, false, subject, null);

        // The account filter prefers the reply-from address, then the activity account's email,
        // else null.
        final String filterAccountName = this.replyFromAccount2 != null
                ? this.replyFromAccount2.address
                : this.account != null
                        ? this.account.getEmailAddress()
                        : null;

        // The description is the body plus any formatted quoted text, and it is added only when
        // the result is not empty.
        String body = this.bodyView.getText() == null ? "" : this.bodyView.getText().toString();

        if (!TextUtils.isEmpty(this.quotedTextView.getQuotedText())) {
            body += UiUtils.formatQuotedText(this.quotedTextView.getQuotedText().toString());
        }

        if (!TextUtils.isEmpty(body)) {
            intent.putExtra("description", body);
        }
        intent.putExtra("filter_account_name", filterAccountName);
        intent.putExtra("availability_mode", 2);
        intent.putExtra("protocolVersion", this.account.protocolVersion);

        // Only To and Cc recipients become attendees; see getAttendees.
        intent.putExtra("attendees", getAttendees());

        intent.putExtra("editEventActivityMode", 1);
        intent.putExtra("returnUpChain", true);

        final ArrayList<Attachment> attachments = this.attachmentsView.getAttachments();

        // Attachments travel as JSON only when the account's protocol version supports invite
        // attachments. Otherwise the invite goes without them, as confirmed in the discard dialog.
        if (EasProtocol.supportsInviteAttachments(this.account.protocolVersion) && attachments != null && attachments.size() > 0) {
            final String json = Attachment.toJSONArray(attachments);
            intent.putExtra("attachments", json);
            intent.putExtra("attachments", json);
        }

        if (intent.resolveActivity(getPackageManager()) != null) {
            // Sending stays disabled while the invite editor is open; onActivityResult turns it
            // back on.
            this.isSendDisabled = true;
            startActivityForResult(intent, REQUEST_CREATE_INVITE);
        } else {
            Logger2.logWtf(LOG_TAG7, "Unable to resolve create invite intent!");
        }
    }

    public final void applyAvailabilityResult(@n0_2 final Intent data) {
        // Expects a nested "data" bundle holding a non-null "availability" string; any other shape
        // is ignored silently.
        final Bundle bundle = data.getExtras();
        if (bundle != null) {
            final Bundle dataBundle = bundle.getBundle("data");

            if (dataBundle != null
                && dataBundle.containsKey("availability")
                && dataBundle.getString("availability") != null)
            {
                try {
                    // If setAvailability throws, the failure is only logged and the draft flag and
                    // menu stay unchanged.
                    this.availabilityView.setAvailability(dataBundle.getString("availability"));

                    this.isDraftLoaded = true;
                    updateMenuState();

                    return;
                } catch(Exception e) {
                    Logger2.debug(LOG_TAG7, "Failed to parse AvailabilityView state");
                }
            }
        }
    }

    public final void createInviteOrPrompt() {
        final ArrayList<Attachment> attachments = this.attachmentsView.getAttachments();
        // Attachments that the protocol cannot carry with an invite need confirmation first; with
        // none, or with protocol support, the editor opens directly.
        if (!EasProtocol.supportsInviteAttachments(this.account.protocolVersion) && attachments != null && attachments.size() > 0) {
            showDiscardAttachmentsDialog();
            return;
        }
        openCreateInviteIntent();
    }

    public final void showDiscardAttachmentsDialog() {
        final DialogInterface.OnClickListener listener = this::onDiscardConfirmed;
        final DialogInterface.OnClickListener cancelListener = this::onDiscardCancelled;
        // The dialog is kept in a field so cancel and onPause can dismiss it; confirming opens the
        // invite editor.
        this.discardDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_discard_attachments)
                .setMessage(R.string.confirmation_discard_attachments)
                .setPositiveButton(R.string.attachment_discard_proceed, listener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .create();

        this.discardDialog.show();
    }

    public final void onDiscardConfirmed(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int which) {
        openCreateInviteIntent();
    }

    public final void onDiscardCancelled(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int which) {
        dismissDiscardDialog();
    }

    /** Whether the picked sender's account offers classification (the account's classification capability). */
    private static boolean supportsClassification(final ReplyFromAccount sender) {
        return sender != null && sender.account != null && sender.account.supportsClassification();
    }

    /**
     * Whether the console's classifier for the account has classifications to pick from (as
     * ComposeActivity.findDefaultClassification checks it).
     */
    private static boolean hasClassificationTemplates(final com.jalvidor.unified.providers.Account uiAccount) {
        // Without an account there are no templates to pick from, and the menu item is disabled.
        if (uiAccount == null) {
            return false;
        }
        final account.policy.EmailClassifier classifier =
                AppComponent.get().getMdmConfig().getClassification(uiAccount.getEmailAddress());
        // All three must hold: a classifier exists, it is enabled, and it has classifications.
        return classifier != null && classifier.isEnabled() && classifier.hasClassifications();
    }

    private void dismissDiscardDialog() {
        // Does nothing when no dialog is open, so cancel and onPause can both call it.
        if (this.discardDialog != null) {
            this.discardDialog.dismiss();
            this.discardDialog = null;
        }
    }

    public void showInsertQuickResponseDialog() {
        // The dialog is created for the chosen sender's account and shown under
        // INSERT_QUICK_RESPONSE_TAG.
        QuickResponseDialog.newInstance(null, this.replyFromAccount2.account)
                .show(getSupportFragmentManager(), INSERT_QUICK_RESPONSE_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending discard prompt is closed whenever the screen pauses; the user starts it again
        // from the menu.
        dismissDiscardDialog();
    }

    @Override
    public void saveState(final Bundle outState) {
        super.saveState(outState);
        // Writes the same keys initializeFromIntent reads on restore. Availability is stored only
        // when present, and an invite only as its event URI, so restoring queries the event again.
        final String availability = this.availabilityView.getAvailability();
        if (availability != null) {
            outState.putString(AVAILABILITY_EXTRA, availability);
        }
        if (this.calendarEvent != null) {
            outState.putParcelable(EVENT_URI_EXTRA, this.calendarEvent.getEventUri());
        }
    }

    @k1_2
    @n0_2
    public String getAttendees() {

        // Bcc recipients are left out. For example, To a@x and b@y with Cc c@z give "a@x,b@y,c@z".
        final List<String> attendees = new ArrayList<String>();
        Collections.addAll(attendees, getToAddresses());
        Collections.addAll(attendees, getCcAddresses());
        return TextUtils.join(",", attendees);
    }

    /**
     * Builds the HTML shown for an invite: bold title, a date-range line with weekday, a
     * time-range line, and a location line when the event has one.
     */
    public final String describeEvent(@n0_2 final CalDavEvent event) {

        final Date startDate = event.getStartDate();

        // Without a start date there is nothing to format, and an empty string is returned.
        if (startDate == null) {
            return "";
        }

        final long startTicks = startDate.getTime();
        // A missing end date uses the start, so the ranges collapse to a single date and time.
        final long endTicks =
            (event.getEndDate() != null)
                ? event.getEndDate().getTime()
                : startTicks;

        final CalendarTimeZones.CalendarFormatter dateFormatter = CalendarUtils.getDateFormatter();
        final StringBuilder description = new StringBuilder();

        description.append("<span style='font-weight:700'>");
        description.append(event.getTitle());
        description.append("</span>");
        description.append("<br />");
        description.append(dateFormatter.formatDateRange(
            this, startTicks, endTicks, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
        description.append("<br />");
        description.append(dateFormatter.formatDateRange(
            this, startTicks, endTicks, DateUtils.FORMAT_SHOW_TIME));
        description.append("<br />");

        if (event.getLocation() != null) {
            description.append(event.getLocation());
            description.append("<br />");
        }

        return description.toString();
    }
}
