/*
 * Shows the invitees of a calendar event and their free/busy availability for the event's time
 * range, letting the user add and remove people. onCreateCompat reads state from the arguments or
 * from saved state. onViewCreatedCompat merges the passed attendees and the organizer into the
 * invitees map, draws the list and fetches availability for anyone whose status is still 0.
 * fetchAvailability runs loadAvailability as a low-priority task; onAvailabilityLoaded and
 * onAvailabilityError write status codes back into invitees and rebuild listItems, which backs the
 * list fragment's adapter. When the screen is dismissed, the organizer is dropped and the
 * remaining invitees are posted on the app event bus.
 */
package app.calendar.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.di4.AppComponent;
import app.extensions.SnackbarExtKt;
import app.lifecycle.ErrorEvent;
import logging.Logger;
import app.snackbar.CustomSnackbar;
import app.task.FullCallback;

import com.jalvidor.calendar.CalendarEventModel.Attendee;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.event.AvailabilityException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.adapter.AvailabilityInfo;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AbstractContactSelection;
import com.google.android.material.snackbar.Snackbar;

import concurrency.Tasks;

import exchange.protocol.EasProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import ui.decor.AttendeeItem;
import ui.decor.AttendeeListAdapter;
import ui.decor.ListItem;
import ui.decor.SectionHeaderItem;

public class AvailabilityInviteesFragment extends AbstractContactSelection {

    public static final String LOG_TAG = LogTags.prefixTag("AddInvFragment");

    /**
     * Bundle keys shared by newInstance and onSaveInstanceState. KEY_ACCOUNT_NAME and
     * KEY_IS_INVITEES_DIRTY appear only in saved state, and KEY_AVAILABILITY_INFO only in the
     * arguments.
     */
    @VisibleForTesting
    public static final String KEY_ACCOUNT_EMAIL = "key_AccountEmail";
    @VisibleForTesting
    public static final String KEY_ACCOUNT_NAME = "key_AccountName";
    @VisibleForTesting
    public static final String KEY_START_TIME = "key_StartTime";
    @VisibleForTesting
    public static final String KEY_END_TIME = "key_EndTime";
    @VisibleForTesting
    public static final String KEY_INVITEES = "key_Invitees";
    @VisibleForTesting
    public static final String KEY_IS_INVITEES_DIRTY = "key_isInviteesDirty";
    @VisibleForTesting
    public static final String KEY_AVAILABILITY_INFO = "key_AvailabilityInfo";
    @VisibleForTesting
    public static final String KEY_EDIT_INVITEES_ONLY = "key_editInviteesOnly";
    @VisibleForTesting
    public static final String KEY_MODIFICATION_INFO = "key_modificationInfo";
    @VisibleForTesting
    public static final String KEY_EVENT_ORGANIZER = "key_eventOrganizer";
    @VisibleForTesting
    public static final String KEY_END_EARLY = "key_endEarly";
    @VisibleForTesting
    public static final String SHOW_SMART_RECIPIENT = "show_smart_recipient";
    public static final String TAG_ADD_INVITEE_DIALOG = "addInviteeDialogFragment";

    @VisibleForTesting
    public CaseInsensitiveString accountEmail;
    /**
     * Key of the organizer's own entry in invitees; removeOrganizer and getSelectionCount match on
     * it, so it must be the same case-insensitive form used as the map key.
     */
    @VisibleForTesting
    public CaseInsensitiveString organizerEmail;
    /**
     * Event range used for the availability query; loadAvailability may shorten the end through
     * CalendarUtils.computeEndTime when endEarly is set.
     */
    @VisibleForTesting
    public long startMillis;
    @VisibleForTesting
    public long endMillis;
    /**
     * Set whenever the user adds or removes an invitee; kept across recreation in saved state.
     */
    @VisibleForTesting
    public boolean inviteesDirty;
    @VisibleForTesting
    public boolean editInviteesOnly;
    /**
     * Loaded lazily in loadAvailability. isAvailabilityAllowed reads its protocol version, so it
     * reports false until a fetch has loaded this account.
     */
    @VisibleForTesting
    public Account account2;

    /**
     * Availability passed in by the caller; mergeAttendees copies it into the statuses of matching
     * attendees so they are not fetched again.
     */
    @VisibleForTesting
    public AvailabilityInfo availabilityInfo;
    // Attendees passed in as arguments, keyed by case insensitive email; the linked map keeps their order.
    @VisibleForTesting
    public LinkedHashMap<CaseInsensitiveString, Attendee> attendeesByEmail;
    /**
     * Working set shown in the list, organizer included; case-insensitive keys mean two emails
     * differing only in case share one entry.
     */
    @VisibleForTesting
    public LinkedHashMap<CaseInsensitiveString, Attendee> invitees = new LinkedHashMap<>();
    /**
     * Flat sequence of section headers and attendee rows, refilled in place by refreshList; this
     * same instance is handed to the adapter in setupListFragment.
     */
    @VisibleForTesting
    public final List<ListItem> listItems = new ArrayList<>();
    @VisibleForTesting
    public AttendeeListFragment listFragment;
    /**
     * Passed through untouched into the payload posted by postAttendeeUpdate.
     */
    @VisibleForTesting
    public int modificationInfo = 0;
    /**
     * Null until a fetch decides; TRUE once a query is issued, FALSE when the account cannot sync
     * or the query preconditions fail. Only a non-null value lets refreshList set the enabled
     * state of headers.
     */
    @VisibleForTesting
    public Boolean availabilityFetched;

    /**
     * The error dialog currently showing; while non-null, setAvailability shows no further
     * max-recipient dialog. Button clicks and onStop clear it.
     */
    public AlertDialog dialog;
    @VisibleForTesting
    public CustomSnackbar snackbar;

    @VisibleForTesting
    public Boolean endEarly;

    /**
     * Packs all parameters into the arguments. The attendee map keeps its String keys here and is
     * converted to case-insensitive keys in onCreateCompat; SHOW_SMART_RECIPIENT is always true
     * and ends up in allowAnyEmail.
     */
    public static AvailabilityInviteesFragment newInstance(@NonNull String accountEmail,
                                                    @NonNull String organizerEmail,
                                                    long start,
                                                    long end,
                                                    @Nullable LinkedHashMap<String, Attendee> attendeesByEmail,
                                                    @Nullable AvailabilityInfo availabilityInfo,
                                                    final int modificationInfo,
                                                    final boolean editInviteesOnly,
                                                    final boolean endEarly) {

        AvailabilityInviteesFragment fragment = new AvailabilityInviteesFragment();
        Bundle bundle = new Bundle(7);
        bundle.putString(KEY_ACCOUNT_EMAIL, accountEmail);
        bundle.putLong(KEY_START_TIME, start);
        bundle.putLong(KEY_END_TIME, end);
        bundle.putSerializable(KEY_INVITEES, attendeesByEmail);
        bundle.putSerializable(KEY_AVAILABILITY_INFO, availabilityInfo);
        bundle.putInt(KEY_MODIFICATION_INFO, modificationInfo);
        bundle.putBoolean(KEY_EDIT_INVITEES_ONLY, editInviteesOnly);
        bundle.putString(KEY_EVENT_ORGANIZER, organizerEmail);
        bundle.putBoolean(SHOW_SMART_RECIPIENT, true);
        bundle.putBoolean(KEY_END_EARLY, endEarly);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same as newInstance with modificationInfo 0 and editInviteesOnly false.
     */
    public static AvailabilityInviteesFragment newInstanceDefault(@NonNull String accountEmail,
                                                           @NonNull String organizerEmail,
                                                           long start,
                                                           long end,
                                                           @Nullable LinkedHashMap<String, Attendee> attendeesByEmail,
                                                           @Nullable AvailabilityInfo availabilityInfo,
                                                           boolean endEarly) {

        return  newInstance(accountEmail, organizerEmail, start, end, attendeesByEmail, availabilityInfo, 0, false, endEarly);
    }

    /**
     * Adds an attendee to the invitee list.
     */
    public final void addAttendee(@NonNull Attendee attendee) {
        CaseInsensitiveString email = new CaseInsensitiveString(attendee.email);
        // Putting an email that is already present replaces its attendee but keeps its original
        // position in the linked map.
        invitees.put(email, attendee);
    }

    @VisibleForTesting
    public void setDialogKeyListener(@Nullable Dialog dialog) {
        // The listener is installed only when the fragment runs as a dialog and is attached,
        // because onKeyBack goes through getActivity().
        if (dialog != null && getActivity() != null) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> onKeyBack(dialog1, keyCode, event));
        }
    }

    @VisibleForTesting
    public void mergeAttendees() {
        // Adds the organizer to attendeesByEmail itself, so containsEmail later treats the
        // organizer as a passed-in attendee. After recreation attendeesByEmail is not restored, so
        // only a fresh organizer entry with status 0 is merged into the restored invitees,
        // replacing the saved one.
        if (attendeesByEmail == null) {
            attendeesByEmail = new LinkedHashMap<>();
        }
        final Attendee ownerAttendee = createOrganizerAttendee();
        attendeesByEmail.put(new CaseInsensitiveString(ownerAttendee.email), ownerAttendee);

        for (Attendee attendee : attendeesByEmail.values()) {

            // Prefetched availability overrides the status the attendee came with; attendees not
            // in it keep their own status, and status 0 marks them for fetching in
            // onViewCreatedCompat.
            if (availabilityInfo != null && availabilityInfo.contains(attendee.email)) {
                attendee.status = AttendeeStatusUtils.toStatusCode(availabilityInfo.getAvailability(attendee.email));
            }

            addAttendee(attendee);
        }
    }

    @VisibleForTesting
    public void removeOrganizer() {
        // Mutates invitees before posting, so listeners receive every invitee except the
        // organizer.
        invitees.remove(organizerEmail);
        final List<Attendee> organizerRemoved = new ArrayList<>(invitees.values());
        postAttendeeUpdate(organizerRemoved);
    }

    public final LinkedHashMap<CaseInsensitiveString, Attendee> toCaseInsensitiveMap(@NonNull LinkedHashMap<String, Attendee> attendeesByEmail) {
        // Preserves iteration order; when two keys differ only in case, the later value wins but
        // stays at the first key's position.
        final LinkedHashMap<CaseInsensitiveString, Attendee> caseInsensitiveMap = new LinkedHashMap<>();
        for (String email : attendeesByEmail.keySet()) {
            CaseInsensitiveString caseInsensitiveEmail = new CaseInsensitiveString(email);
            caseInsensitiveMap.put(caseInsensitiveEmail, attendeesByEmail.get(email));
        }
        return caseInsensitiveMap;
    }

    public final void setupListFragment() {
        listFragment = new AttendeeListFragment();
        // Row removal in the adapter calls removeInvitee.
        listFragment.setAdapter(new AttendeeListAdapter(getContext(), listItems, this::removeInvitee));
    }

    @VisibleForTesting
    public boolean isAvailabilityAllowed() {
        // Requires a real (non-combined) account plus a loaded account2 speaking EAS protocol 14.0
        // or later.
        return account != null && !account.isCombined() && account2 != null && EasProtocol.isAtLeast14_0(account2.protocolVersion);
    }

    @VisibleForTesting
    public void fetchAvailability(@NonNull final List<String> emails) {
        // Without a syncable account no task is started: every email is marked not found at once,
        // and each setAvailability call refreshes the list.
        if (account == null || !account.isSyncable()) {
            availabilityFetched = Boolean.FALSE;
            for (String email : emails) {
                setAvailability(email, AvailabilityInfo.Availability.UNKNOWN_RECIPIENT_NOT_FOUND);
            }
            return;
        }

        // loadAvailability runs off the main thread and may return null; onAvailabilityLoaded
        // treats null as not found for every email.
        Tasks.callLowPriority(() -> loadAvailability(emails)).observeLowPriority(new FullCallback<AvailabilityInfo>() {
            @Override
            public void onSuccess(AvailabilityInfo value) {
                onAvailabilityLoaded(emails, value);
            }

            @Override
            public void onFailure(Exception e) {
                onAvailabilityError(emails, e);
            }
        });
    }

    @NonNull
    public final String getDisplayName(@NonNull Attendee attendee) {
        // Falls back to the email when the name is null or empty; compareAttendees sorts by this
        // value.
        if (TextUtils.isEmpty(attendee.name)) {
            return attendee.email;
        } else {
            return attendee.name;
        }
    }

    @VisibleForTesting
    @Nullable
    public String getAvailabilityErrorMessage(@Nullable Context context,
                                                 @NonNull AvailabilityInfo.Availability availability) {

        // Returns null without a context. Only the two max-recipient values are accepted and
        // anything else throws, so callers test isMaxRecipientsError first, as setAvailability
        // does.
        String message = null;
        if (context != null) {
            switch (availability) {
                case UNKNOWN_MAX_RECIPIENTS_EXCEEDED:
                    message = context.getString(R.string.availability_error_message_160);
                    break;
                case UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED:
                    message = context.getString(R.string.availability_error_message_161);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown argument : " + availability);
            }
        }

        return message;
    }

    /**
     * Create an Attendee object for the account holder.
     */
    public final Attendee createOrganizerAttendee() {

        // Without an account the name is null and the relationship code is 3 instead of 0.
        final String ownerName = account != null ? account.getName() : null;
        final int relationShip = account != null ? 0 : 3;

        return new Attendee(ownerName, organizerEmail.toString(),
                relationShip, null, null, true, 0);
    }

    public final boolean containsEmail(@NonNull String email) {
        // Looks in attendeesByEmail, the passed-in attendees plus organizer, not in invitees, so
        // someone added during this session is not contained. mergeAttendees must have run, since
        // attendeesByEmail can be null before it.
        final CaseInsensitiveString email2 = new CaseInsensitiveString(email);
        return attendeesByEmail.containsKey(email2);
    }

    public final boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the non-down event of the back key is consumed and forwarded to the activity's back
        // dispatcher; down events return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
            getActivity().getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    public final void removeInvitee(String email) {
        final CaseInsensitiveString email2 = new CaseInsensitiveString(email);
        // Marks the list dirty and redraws only when an entry was actually removed.
        if (invitees.remove(email2) != null) {
            refreshList();
            inviteesDirty = true;
        }
    }

    /**
     * Called from the background task; account is non-null here because fetchAvailability returns
     * early otherwise.
     */
    public final AvailabilityInfo loadAvailability(List emails) throws Exception {

        if (account2 == null) {
            account2 = Account.findByEmailAddress(getContext(), account.getEmailAddress());
        }

        // The query end can differ from endMillis when endEarly is set, and the range check below
        // uses this adjusted end.
        final long availabilityEndTime = CalendarUtils.computeEndTime(startMillis, endMillis, endEarly);

        // Any failing precondition yields null with availabilityFetched FALSE, and the caller then
        // marks every email not found.
        if (account2 == null || !EasProtocol.isAtLeast14_0(account2.protocolVersion)
                || !CalendarUtils.isValidTimeRange(startMillis, availabilityEndTime)
                || getContext() == null) {
            availabilityFetched = Boolean.FALSE;
            return null;
        }

        availabilityFetched = Boolean.TRUE;

        return new AvailabilityQuery(getContext(),
                    account2, startMillis, availabilityEndTime, emails).fetchAvailability();
    }

    @Override
    public @NonNull
    Fragment getSuggestionFragment() {
        // Created once and reused on later calls.
        if (listFragment == null) {
            setupListFragment();
        }
        return listFragment;
    }

    public final void removeInviteeFromDialog(String email, DialogInterface dialog, int which) {
        // Shaped as a dialog click listener; the dialog and button index are ignored.
        removeInviteeByEmail(email);
    }

    @Override
    public @NonNull String getSuggestionFragmentTag() {
        return "showAvailabilityFragment";
    }

    public final void dismissDialog2(DialogInterface dialog, int which) {
        // Closes the whole screen; allowing state loss lets this run even after state has been
        // saved.
        dismissAllowingStateLoss();
    }

    public final int compareAttendees(Attendee org1, Attendee org2) {
        // Sorts by status code ascending, then required before optional when the preference is on,
        // then by display name ignoring case. Example: both status 0, "Zed" type 1 and "Al" type
        // 2; with the preference on Zed comes first, with it off Al does.
        final int statusCodeComparison = Integer.compare(org1.status, org2.status);
        if (statusCodeComparison != 0) {
            return statusCodeComparison;
        }

        // Show required attendees first and optional attendees below them.
        if (AppComponent.get().getPreferenceStore().isEnabled("view_required_and_optional_attendees")) {
            boolean org1Required = (org1.type == 0 || org1.type == 1);
            boolean org2Required = (org2.type == 0 || org2.type == 1);

            if (org1Required != org2Required) {
                return org1Required ? -1 : 1;
            }
        }

        return getDisplayName(org1).compareToIgnoreCase(getDisplayName(org2));
    }

    /**
     * Runs the caller's listener, then dismisses and clears the field so a later error can open a
     * new dialog; onNegativeClick does the same for the other button.
     */
    public final void onPositiveClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }

        this.dialog.dismiss();
        this.dialog = null;
    }
    public final void onNegativeClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }

        this.dialog.dismiss();
        this.dialog = null;
    }

    /**
     * Snackbar action: retries the exact emails whose fetch failed.
     */
    public final void retryFetch(List<String> emails, View view) {
        reloadAvailability(emails);
    }

    @VisibleForTesting
    public void setAvailability(@NonNull String email, @NonNull final AvailabilityInfo.Availability availability) {
        // Updates the matching invitee's status; emails not in invitees are skipped here but still
        // go through the dialog check and the refresh below.
        final CaseInsensitiveString key =  new CaseInsensitiveString(email);
        if (invitees.containsKey(key)) {
            invitees.get(key).status = AttendeeStatusUtils.toStatusCode(availability);
        }

        // if selected email is not in attendee list && max recipients error is thrown from the server then prohibit user
        // from adding current email. Also, show dialog with error only if it is not already shown to user.
        if (!containsEmail(email) && isMaxRecipientsError(availability) && dialog == null) {
            // Positive button only closes the dialog; the cancel button removes the rejected
            // invitee.
            showErrorDialog(getAvailabilityErrorMessage(getActivity(), availability), null, (dialog, which) -> removeInviteeFromDialog(email, dialog, which));
        }

        refreshList();
    }

    @VisibleForTesting
    public void onAvailabilityError(@NonNull List<String> emails, @NonNull Exception e) {
        // Only an AvailabilityException while attached changes the screen; anything else is logged
        // and leaves the statuses at 0.
        if (e instanceof AvailabilityException && isAdded()) {
            final AvailabilityException ae = (AvailabilityException) e;

            if (ae.getErrorCode() == -14) {
                // Too many recipients: show the error; its positive button closes this screen.
                showErrorDialog(getContext().getString(R.string.availability_error_message_5), (dialog, which) -> dismissDialog2(dialog, which), null);
            } else {
                // Other error codes get a snackbar offering to retry the same email list.
                showFetchErrorSnackbar(emails);
            }

            // Set the emails which caused the error to the error status, provided they
            // are in the invitee list.
            for (String email : emails) {
                final CaseInsensitiveString key =  new CaseInsensitiveString(email);
                if (invitees.containsKey(key)) {
                    // Status 3 puts these invitees together under their own section header.
                    invitees.get(key).status = 3;
                }
            }

            refreshList();

        } else {
            Logger.errorWithThrowable(LOG_TAG, e, "Availability fetch failed");
        }
    }

    @VisibleForTesting
    public void onAvailabilityLoaded(@NonNull List<String> emails, @Nullable AvailabilityInfo info) {
        // Results arriving after detach are dropped.
        if (isAdded()) {
            for (String email : emails) {
                AvailabilityInfo.Availability availability = info != null ? info.getAvailability(email) : AvailabilityInfo.Availability.UNKNOWN_RECIPIENT_NOT_FOUND;
                setAvailability(email, availability);
            }
        }
    }

    @Override
    public boolean isValidEmail(@NonNull String email) {
        // An email counts as valid only when it is already an invitee.
        return invitees.containsKey(new CaseInsensitiveString(email));
    }

    @VisibleForTesting
    public void postAttendeeUpdate(@NonNull List<Attendee> attendees) {
        // Wraps modificationInfo and the attendee list in an ErrorEvent with code 300 and posts it
        // on the shared event bus.
        final ErrorEvent event = new ErrorEvent(300, new ErrorEvent.Payload(modificationInfo, attendees));
        AppComponent.get().getEventBus().post(event);
    }

    @VisibleForTesting
    public synchronized void refreshList() {
        // Sorting by status first makes equal statuses adjacent, so each status gets exactly one
        // header.
        final List<Attendee> sortedInvitees = invitees.values().stream()
                .sorted((o1, o2) -> compareAttendees(o1, o2))
                .toList();

        listItems.clear();
        // Starting at -1 forces a header before the first row unless a status is itself -1.
        // Example: statuses 0, 0, 3 give header 0, row, row, header 3, row. An empty invitees map
        // leaves listItems empty.
        int currentStatusCode = -1;
        for (Attendee invitee : sortedInvitees) {
            if (currentStatusCode == invitee.status) {
                listItems.add(new AttendeeItem(invitee));
            } else {
                currentStatusCode = invitee.status;
                final SectionHeaderItem headerItem = new SectionHeaderItem(currentStatusCode, null);

                // Once availability has been looked up, section headers are enabled only
                // when availability is supported for the account.
                if (availabilityFetched != null) {
                    headerItem.setEnabled(isAvailabilityAllowed());
                }

                listItems.add(headerItem);
                listItems.add(new AttendeeItem(invitee));
            }
        }
        // listFragment must already exist, through getSuggestionFragment or setupListFragment,
        // before any refresh.
        listFragment.getAdapter().notifyDataSetChanged();
    }

    @VisibleForTesting
    public void reloadAvailability(@NonNull List<String> emails) {
        // Resets matching invitees to status 0 so they move back into the pending section before
        // the new fetch.
        for (String email : emails) {
            final CaseInsensitiveString key =  new CaseInsensitiveString(email);
            if (invitees.containsKey(key)) {
                invitees.get(key).status = 0;
            }
        }
        refreshList();
        fetchAvailability(emails);
    }

    @VisibleForTesting
    public void removeInviteeByEmail(@NonNull String email) {
        // Unlike removeInvitee, this marks the list dirty and redraws even when the email was
        // absent.
        final CaseInsensitiveString key =  new CaseInsensitiveString(email);
        invitees.remove(key);
        inviteesDirty = true;
        refreshList();
    }

    @Override
    public void onCreateCompat(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        // Saved state wins over arguments. It restores the account parcelable and the
        // case-insensitive invitees directly, but neither attendeesByEmail nor availabilityInfo.
        if (savedInstanceState != null) {
            accountEmail = (CaseInsensitiveString) savedInstanceState.getSerializable(KEY_ACCOUNT_EMAIL);
            organizerEmail = (CaseInsensitiveString) savedInstanceState.getSerializable(KEY_EVENT_ORGANIZER);
            startMillis = savedInstanceState.getLong(KEY_START_TIME);
            endMillis = savedInstanceState.getLong(KEY_END_TIME);
            account = savedInstanceState.getParcelable(KEY_ACCOUNT_NAME);
            invitees = (LinkedHashMap<CaseInsensitiveString, Attendee>)
                    savedInstanceState.getSerializable(KEY_INVITEES);
            inviteesDirty = savedInstanceState.getBoolean(KEY_IS_INVITEES_DIRTY);
            editInviteesOnly = savedInstanceState.getBoolean(KEY_EDIT_INVITEES_ONLY);
            modificationInfo = savedInstanceState.getInt(KEY_MODIFICATION_INFO);
            allowAnyEmail = savedInstanceState.getBoolean(SHOW_SMART_RECIPIENT);
            endEarly = savedInstanceState.getBoolean(KEY_END_EARLY);
        } else {

            Bundle args = getArguments();
            if (args != null) {
                accountEmail = new CaseInsensitiveString(args.getString(KEY_ACCOUNT_EMAIL));
                organizerEmail = new CaseInsensitiveString(args.getString(KEY_EVENT_ORGANIZER));
                startMillis = args.getLong(KEY_START_TIME);
                endMillis = args.getLong(KEY_END_TIME);

                // Arguments hold String keys, converted here so later lookups ignore case.
                final LinkedHashMap<String, Attendee> invitees = (LinkedHashMap<String, Attendee>)args.getSerializable(KEY_INVITEES);
                attendeesByEmail = invitees == null ? null : toCaseInsensitiveMap(invitees);
                availabilityInfo = (AvailabilityInfo)args.getSerializable(KEY_AVAILABILITY_INFO);
                // On first creation the account is resolved from the email; after recreation it
                // comes from the parcelable saved under KEY_ACCOUNT_NAME.
                account = MailAppProvider.getAccountByEmail(accountEmail.toString());
                editInviteesOnly = args.getBoolean(KEY_EDIT_INVITEES_ONLY);
                modificationInfo = args.getInt(KEY_MODIFICATION_INFO);
                allowAnyEmail = args.getBoolean(SHOW_SMART_RECIPIENT);
                endEarly = args.getBoolean(KEY_END_EARLY);
            }
        }
    }

    @VisibleForTesting
    public boolean isMaxRecipientsError(@NonNull AvailabilityInfo.Availability status) {
        // True for both the per-recipient and the distribution-list max-recipient values, the only
        // two getAvailabilityErrorMessage accepts.
        return status == AvailabilityInfo.Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED
                || status == AvailabilityInfo.Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED;
    }

    @NonNull
    @Override
    public View onCreateViewCompat(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateLayout(inflater, container);
    }

    @Override
    public void onEmailAddressChosen(@Nullable String name, @Nullable String email) {
        final CaseInsensitiveString ciEmail = new CaseInsensitiveString(email);
        // Choosing an email already present, in any case, does nothing.
        if (!invitees.containsKey(ciEmail)) {
            final Attendee attendee = new Attendee(name, email, 0, null, null, false, 0);
            invitees.put(ciEmail, attendee);
            inviteesDirty = true;
            // Runs before the refresh: on the asynchronous path the new row first shows under
            // status 0, while without a syncable account its final status is set here and the list
            // is redrawn twice.
            fetchAvailability(Collections.singletonList(email));
            refreshList();
            // Same mode 1 that onViewCreatedCompat selects when attendees exist.
            setMode(1);
        }
    }

    @VisibleForTesting
    public void showErrorDialog(@NonNull String message,
                         @Nullable DialogInterface.OnClickListener okClickListener,
                         @Nullable DialogInterface.OnClickListener cancelClickListener) {
            // Both buttons route through onPositiveClick or onNegativeClick, which dismiss this
            // dialog and clear the field.
            dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.availability_error_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.availability_error_dialog_positive_btn_text,
                        (dialog, which) -> onPositiveClick(okClickListener, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> onNegativeClick(cancelClickListener, dialog, which))
            .create();

        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ACCOUNT_EMAIL, accountEmail);
        outState.putSerializable(KEY_EVENT_ORGANIZER, organizerEmail);
        outState.putLong(KEY_START_TIME, startMillis);
        outState.putLong(KEY_END_TIME, endMillis);
        outState.putParcelable(KEY_ACCOUNT_NAME, account);
        // invitees is saved with its case-insensitive keys, matching the cast in onCreateCompat.
        outState.putSerializable(KEY_INVITEES, invitees);
        outState.putBoolean(KEY_IS_INVITEES_DIRTY, inviteesDirty);
        outState.putBoolean(KEY_EDIT_INVITEES_ONLY, editInviteesOnly);
        outState.putInt(KEY_MODIFICATION_INFO, modificationInfo);
        outState.putBoolean(SHOW_SMART_RECIPIENT, allowAnyEmail);
        outState.putBoolean(KEY_END_EARLY, endEarly);
    }

    @Override
    public void onStop() {

        // Clearing the field also lets setAvailability show a new error dialog after the screen
        // returns.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = null;

        super.onStop();
    }

    @Override
    public void onDismissAction() {
        // Leaving the screen publishes the final invitees without the organizer.
        removeOrganizer();
    }

    @VisibleForTesting
    public void showFetchErrorSnackbar(@NonNull final List<String> emails) {
        // Kept in a field; its action retries the same emails, and the callback below calls
        // announceSnackbar whenever it is shown.
        snackbar = CustomSnackbar.makeWithText(getCoordinatorLayout(), getString(R.string.availability_error_dialog_title), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.availability_fetch_snackbar_action_text, (view) -> retryFetch(emails, view));
        snackbar.show();

        snackbar.materialSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar sb) {
                super.onShown(sb);
                SnackbarExtKt.announceSnackbar(snackbar);
            }
        });
    }

    @Override
    public int getSelectionCount() {
        int size = invitees.size();

        // The organizer is not counted. Example: organizer plus two invitees gives 2.
        return (invitees.containsKey(organizerEmail)) ? size - 1 : size;
    }

    @Override
    public void onViewCreatedCompat(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);

        // getDialog() is null when the fragment is not shown as a dialog, in which case no key
        // listener is set.
        setDialogKeyListener(getDialog());

        // With existing attendees, show the suggestions list.
        if (attendeesByEmail != null && !attendeesByEmail.isEmpty()) {
            // Checked before mergeAttendees, which always adds the organizer and would make this
            // map non-empty even with no passed-in attendees.
            setMode(1);
        }

        mergeAttendees();

        // Invitees whose availability is not known yet.
        final List<String> emails = new ArrayList<>();
        // Only status 0 invitees are fetched; those already set from availabilityInfo are skipped.
        for (Attendee a : invitees.values()) {
            if (a.status == 0) {
                emails.add(a.email);
            }
        }

        // Drawn before fetching so the merged invitees appear at once; fetch results redraw the
        // list again.
        refreshList();
        fetchAvailability(emails);
    }
}
