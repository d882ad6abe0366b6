/*
 * Contact picker that keeps the chosen invitees in a map keyed by case-insensitive address. It
 * shows them grouped by availability status in a nested ShowAvailabilityFragment, and onDone posts
 * the final list on the app event bus. State comes from the newInstance arguments or, after
 * recreation, from saved state in onCreateSafe. onViewCreatedSafe merges the prefilled attendees
 * and the organizer into invitees, rebuilds the list and requests availability for every address
 * still at status 0. Background availability results are applied per address, each update
 * rebuilding the adapter items. Failures set status 3 and show either a retry snackbar or an error
 * dialog, which is kept in dialog and dismissed in onStop.
 */
package com.jalvidor.calendar.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalvidor.accounts.AccountUtils;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.CalendarEventModel.Attendee;
import com.jalvidor.calendarcommon.CalendarUtils;
import com.jalvidor.calendarcommon.attendeelist.AdapterItem;
import com.jalvidor.calendarcommon.attendeelist.AttendeeItem;
import com.jalvidor.calendarcommon.attendeelist.HeaderItem;
import com.jalvidor.calendarcommon.attendeelist.InviteeListAdapter;
import com.jalvidor.calendarcommon.freebusy.AvailabilityRequest;
import com.jalvidor.calendarcommon.freebusy.AvailabilityStatusMapper;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.adapter.AvailabilityInfo;
import app.di4.AppComponent;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.platform.tasks.BackgroundExecutor;
import com.jalvidor.uikit.events.AttendeeUpdateEvent;
import com.jalvidor.uikit.widgets.SnackbarFactory;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AbstractContactSelectionFragment;
import com.google.android.material.snackbar.Snackbar;

import i.a.b1.p_2;
import i.u.b.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Contact selection fragment used to add invitees to a {@link CalendarEventModel} and show
 * their availability.
 */
public class AddInviteeDialogFragment extends AbstractContactSelectionFragment {

    public static final String TAG = "addInviteeDialogFragment";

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
    public static final String KEY_INVITEES_DIRTY = "key_isInviteesDirty";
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

    /**
     * Key to indicate if smart recipient suggestions should be shown or not.
     */
    @VisibleForTesting
    public static final String KEY_SHOW_SMART_RECIPIENT = "show_smart_recipient";

    /**
     * Whether the invitees have been changed in this dialog.
     */
    @VisibleForTesting
    public boolean inviteesDirty;

    /**
     * Null until the first fetch attempt; true once a request is built, false when it is skipped.
     * refreshAdapter sets header availability visibility only after this becomes non-null.
     */
    @VisibleForTesting
    public Boolean availabilityFetched;

    public static final String LOG_TAG = Logging.makeTag("AddInvFragment");

    // Fragment showing the invitees and their availability
    @VisibleForTesting
    public ShowAvailabilityFragment availabilityFragment;

    @VisibleForTesting
    public boolean editInviteesOnly;

    /**
     * Passed unchanged into the AttendeesUpdatePayload built by postAttendees; it is 0 unless
     * newInstance supplies a value.
     */
    @VisibleForTesting
    public int modificationInfo = 0;

    // Current invitees keyed by address
    @VisibleForTesting
    public LinkedHashMap<CaseInsensitiveString, Attendee> invitees = new LinkedHashMap<>();

    /**
     * This same list instance is given to the InviteeListAdapter in createAvailabilityFragment,
     * and refreshAdapter clears and refills it in place. The adapter therefore sees new rows once
     * notifyDataSetChanged is called.
     */
    @VisibleForTesting
    public final List<AdapterItem> adapterItems = new ArrayList<>();

    /**
     * Availability that came with the arguments; rebuildAttendees uses it to set the starting
     * status of prefilled attendees.
     */
    @VisibleForTesting
    public AvailabilityInfo availabilityInfo;

    /**
     * Loaded on the background thread in fetchAvailability from the inherited mAccount's id. It
     * stays null until then, so canShowAvailability returns false before the first load.
     */
    @VisibleForTesting
    public Account account;

    // Email of the account
    @VisibleForTesting
    public CaseInsensitiveString accountEmail;

    // Email of the event organizer
    @VisibleForTesting
    public CaseInsensitiveString organizerEmail;

    @VisibleForTesting
    public long startTime;

    @VisibleForTesting
    public long endTime;

    /**
     * Passed to CalendarUtils.getAdjustedEndTime, which gives the end time actually sent in
     * availability requests.
     */
    @VisibleForTesting
    public Boolean endEarly;

    // Attendees passed in with the arguments
    @VisibleForTesting
    public LinkedHashMap<CaseInsensitiveString, Attendee> prefilledAttendees;

    /**
     * The error dialog currently shown. showErrorDialog sets it, and its buttons and onStop clear
     * it. applyAvailability opens a recipient-limit dialog only while this is null.
     */
    public AlertDialog dialog;

    public static AddInviteeDialogFragment newInstance(@NonNull String accountEmail,
            @NonNull String organizerEmail,
            long startTime,
            long endTime,
            @Nullable LinkedHashMap<String, Attendee> preFilledAttendees,
            @Nullable AvailabilityInfo availabilityInfo,
            boolean endEarly) {
        // Delegates with modificationInfo 0 and editInviteesOnly false.
        return newInstance(accountEmail,
                organizerEmail,
                startTime,
                endTime,
                preFilledAttendees,
                availabilityInfo,
                0,
                false,
                endEarly);
    }

    public static AddInviteeDialogFragment newInstance(@NonNull String accountEmail,
            @NonNull String organizerEmail,
            long startTime,
            long endTime,
            @Nullable LinkedHashMap<String, Attendee> preFilledAttendees,
            @Nullable AvailabilityInfo availabilityInfo,
            int modificationInfo,
            boolean editInviteesOnly,
            boolean endEarly) {
        AddInviteeDialogFragment addInviteeFragment = new AddInviteeDialogFragment();
        // 7 is only an initial capacity; the bundle grows to hold the ten entries put below.
        Bundle args = new Bundle(7);
        args.putString(KEY_ACCOUNT_EMAIL, accountEmail);
        args.putLong(KEY_START_TIME, startTime);
        args.putLong(KEY_END_TIME, endTime);
        // Keys are plain strings here; onCreateSafe wraps them in CaseInsensitiveString keys.
        args.putSerializable(KEY_INVITEES, preFilledAttendees);
        args.putSerializable(KEY_AVAILABILITY_INFO, availabilityInfo);
        args.putInt(KEY_MODIFICATION_INFO, modificationInfo);
        args.putBoolean(KEY_EDIT_INVITEES_ONLY, editInviteesOnly);
        args.putString(KEY_EVENT_ORGANIZER, organizerEmail);
        // Instances from newInstance always turn smart recipient suggestions on.
        args.putBoolean(KEY_SHOW_SMART_RECIPIENT, true);
        args.putBoolean(KEY_END_EARLY, endEarly);
        addInviteeFragment.setArguments(args);

        return addInviteeFragment;
    }

    @Override
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);

        // On recreation the emails are read back as the CaseInsensitiveString objects that
        // onSaveInstanceState wrote. invitees is restored whole, while prefilledAttendees and
        // availabilityInfo stay null. rebuildAttendees then starts from a map holding only the
        // organizer, which replaces the restored organizer entry.
        if (savedInstanceState != null) {
            accountEmail = (CaseInsensitiveString) savedInstanceState.getSerializable(KEY_ACCOUNT_EMAIL);
            organizerEmail = (CaseInsensitiveString) savedInstanceState.getSerializable(KEY_EVENT_ORGANIZER);
            startTime = savedInstanceState.getLong(KEY_START_TIME);
            endTime = savedInstanceState.getLong(KEY_END_TIME);
            mAccount = savedInstanceState.getParcelable(KEY_ACCOUNT_NAME);
            invitees = (LinkedHashMap<CaseInsensitiveString, Attendee>)
                    savedInstanceState.getSerializable(KEY_INVITEES);
            inviteesDirty = savedInstanceState.getBoolean(KEY_INVITEES_DIRTY);
            editInviteesOnly = savedInstanceState.getBoolean(KEY_EDIT_INVITEES_ONLY);
            modificationInfo = savedInstanceState.getInt(KEY_MODIFICATION_INFO);
            showSmartRecipient = savedInstanceState.getBoolean(KEY_SHOW_SMART_RECIPIENT);
            endEarly = savedInstanceState.getBoolean(KEY_END_EARLY);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                // First creation: each raw address is wrapped so that later lookups ignore case.
                accountEmail = new CaseInsensitiveString(args.getString(KEY_ACCOUNT_EMAIL));
                organizerEmail = new CaseInsensitiveString(args.getString(KEY_EVENT_ORGANIZER));
                startTime = args.getLong(KEY_START_TIME);
                endTime = args.getLong(KEY_END_TIME);
                LinkedHashMap<String, Attendee> attendees = (LinkedHashMap<String, Attendee>)
                        args.getSerializable(KEY_INVITEES);
                // A missing attendee map stays null; rebuildAttendees later replaces it with an
                // empty map.
                prefilledAttendees = attendees == null ? null : toCaseInsensitiveMap(attendees);
                availabilityInfo = (AvailabilityInfo) args.getSerializable(KEY_AVAILABILITY_INFO);
                // May be null when no account matches the email. A null account makes
                // fetchAvailability skip the request and gives the organizer status 3.
                mAccount = MailAppProvider.findAccountByEmail(accountEmail.toString());
                editInviteesOnly = args.getBoolean(KEY_EDIT_INVITEES_ONLY);
                modificationInfo = args.getInt(KEY_MODIFICATION_INFO);
                showSmartRecipient = args.getBoolean(KEY_SHOW_SMART_RECIPIENT);
                endEarly = args.getBoolean(KEY_END_EARLY);
            }
        }
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contact_selection_fragment, container, false);

        return root;
    }

    @Override
    public void onViewCreatedSafe(View view, Bundle savedInstanceState) {
        super.onViewCreatedSafe(view, savedInstanceState);

        // getDialog can be null, and then no key listener is installed.
        setBackKeyListener(getDialog());

        // The invitee state is set to 1 only when the arguments carried a non-empty prefilled map;
        // addInvitee passes the same value.
        if (prefilledAttendees != null && !prefilledAttendees.isEmpty()) {
            updateInviteeState(1);
        }

        // Only addresses whose status is still 0 after rebuildAttendees are requested. Attendees
        // whose seeded status is not 0 are not fetched again.
        List<String> emailAddresses = new ArrayList<>();
        rebuildAttendees();
        for (Attendee attendee : invitees.values()) {
            if (attendee.availabilityStatus == 0) {
                emailAddresses.add(attendee.email);
            }
        }

        // The list is shown before the fetch starts. If no fetch can run, fetchAvailability
        // updates each address at once, and each update refreshes the list again.
        refreshAdapter();
        fetchAvailability(emailAddresses);
    }

    private void setBackKeyListener(@Nullable Dialog hostDialog) {
        if (hostDialog != null && getActivity() != null) {
            // Hand the back key over to the fragment's own back handling
            hostDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Acting on the key release rather than ACTION_DOWN makes one press trigger only
                // once. Keys other than back return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                    // Calls the inherited back handling directly from the lambda.
                    super.onBackPressed();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * @return a boolean denoting whether or not to display availability for this event
     */
    @VisibleForTesting
    public boolean canShowAvailability() {
        // Both the inherited mAccount and the background-loaded account are needed, and the
        // account's protocol version must support availability.
        return mAccount != null && !mAccount.isAvailabilityRestricted()
                && account != null && AccountUtils.isAvailabilitySupported(account.protocolVersion);
    }

    @Override
    @NonNull
    public Fragment getAvailabilityFragment() {
        // Created on first request and then reused, so the adapter and the removal callback are
        // built only once.
        if (availabilityFragment == null) {
            createAvailabilityFragment();
        }
        return availabilityFragment;
    }

    private boolean hasAttendee(@NonNull String attendeeAddress) {
        // Relies on rebuildAttendees having created prefilledAttendees. The organizer is in that
        // map too, so it also counts as prefilled here.
        return prefilledAttendees.containsKey(new CaseInsensitiveString(attendeeAddress));
    }

    @Override
    public void addInvitee(@Nullable String name, @Nullable String address) {
        CaseInsensitiveString lowerCaseAddress = new CaseInsensitiveString(address);
        if (!invitees.containsKey(lowerCaseAddress)) {
            // A new invitee starts at status 0, and only its single address is fetched.
            Attendee attendee = new Attendee(name, address, 0, null, null, false);
            invitees.put(lowerCaseAddress, attendee);
            inviteesDirty = true;
            fetchAvailability(Collections.singletonList(address));
            refreshAdapter();
            updateInviteeState(1);
        }
    }

    private void createAvailabilityFragment() {
        availabilityFragment = new ShowAvailabilityFragment();
        availabilityFragment.setAdapter2(new InviteeListAdapter(getContext(),
                adapterItems, address -> {
            // Called from the list's remove action. The list is refreshed and marked dirty only
            // when the address was present.
            if (invitees.remove(new CaseInsensitiveString(address)) != null) {
                refreshAdapter();
                inviteesDirty = true;
            }
        }));
    }

    @Override
    public boolean isInvitee(@NonNull String contactAddress) {
        return invitees.containsKey(new CaseInsensitiveString(contactAddress));
    }

    @Override
    public void onDone() {
        submitInvitees();
    }

    @Override
    public int getInviteeCount() {
        // The organizer is held in invitees after rebuildAttendees but is not counted. For
        // example, the organizer plus two guests gives 2.
        if (invitees.containsKey(organizerEmail)) {
            return invitees.size() - 1;
        }

        return invitees.size();
    }

    /**
     * @param emails The email addresses of a recipient to be checked
     */
    @VisibleForTesting
    public void fetchAvailability(@NonNull final List<String> emails) {
        // Without an account that can fetch, each address is marked UNKNOWN_RECIPIENT_NOT_FOUND
        // right away, on the caller's thread.
        if (mAccount == null || !mAccount.canFetchAvailability()) {
            availabilityFetched = false;
            for (String email : emails) {
                applyAvailability(email, AvailabilityInfo.Availability.UNKNOWN_RECIPIENT_NOT_FOUND);
            }
            return;
        }

        BackgroundExecutor.submit(() -> {
            // The account is loaded once, inside the background task, and then reused by later
            // fetches and by canShowAvailability.
            if (account == null) {
                account = Account.restoreAccountWithId(getContext(), mAccount.getAccountId());
            }

            // The end time is adjusted by endEarly first. Both the range check and the request use
            // the adjusted value.
            final long endTimeValue =
                    CalendarUtils.getAdjustedEndTime(startTime, endTime, endEarly);
            // Any failed check returns null. When that null reaches onAvailabilityFetched, each
            // address is marked UNKNOWN_RECIPIENT_NOT_FOUND.
            if (account == null || !AccountUtils.isAvailabilitySupported(account.protocolVersion)
                    || !CalendarUtils.isValidTimeRange(startTime, endTimeValue) || getContext() == null) {
                availabilityFetched = false;
                return null;
            }

            availabilityFetched = true;
            AvailabilityRequest request = new AvailabilityRequest(
                    getContext(), account, startTime, endTimeValue, emails);
            return request.execute();
        }).a(new p_2<AvailabilityInfo>() {
            @Override
            public void onSuccess(@Nullable AvailabilityInfo availabilityInfo) {
                onAvailabilityFetched(emails, availabilityInfo);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                onAvailabilityFailed(emails, exception);
            }
        });
    }

    @VisibleForTesting
    public void rebuildAttendees() {
        // The organizer is put into prefilledAttendees before the loop. A prefilled entry with the
        // same address, in any case, is replaced by the built organizer.
        if (prefilledAttendees == null) {
            prefilledAttendees = new LinkedHashMap<>();
        }
        Attendee organizer = buildOrganizerAttendee();
        prefilledAttendees.put(new CaseInsensitiveString(organizer.email), organizer);
        for (Attendee prefilledAttendee : prefilledAttendees.values()) {
            // The status is seeded only when availabilityInfo has an entry for that address;
            // otherwise the attendee keeps its own status.
            if (availabilityInfo != null
                    && availabilityInfo.hasAvailability(prefilledAttendee.email)) {
                prefilledAttendee.availabilityStatus =
                        AvailabilityStatusMapper.toStatus(availabilityInfo.getAvailability(prefilledAttendee.email));
            }
            // putInvitee overwrites any invitee with the same case-insensitive address.
            putInvitee(prefilledAttendee);
        }
    }

    private Attendee buildOrganizerAttendee() {
        String name = mAccount != null ? mAccount.getSenderName() : null;
        String email = organizerEmail.toString();
        // The organizer gets status 0 when the account is known, so it is fetched like the others.
        // Otherwise it gets 3, the same status onAvailabilityFailed assigns.
        int availability = mAccount != null ? 0 : 3;
        return new Attendee(name, email, availability, null, null, true);
    }

    /**
     * @param attendees The list of attendees to be posted
     */
    @VisibleForTesting
    public void postAttendees(@NonNull final List<Attendee> attendees) {
        final AttendeeUpdateEvent.AttendeesUpdatePayload payload =
                new AttendeeUpdateEvent.AttendeesUpdatePayload(modificationInfo, attendees);
        // Listeners on the app event bus receive the modification info together with the attendee
        // list.
        AppComponent.getInstance().getEventBus().d(new AttendeeUpdateEvent(300, payload));
    }

    /**
     * Retries a failed availability request for the list of email addresses provided.
     * @param emails The email addresses of a recipient to be checked
     */
    @VisibleForTesting
    public void retryAvailability(@NonNull final List<String> emails) {
        // Known invitees are reset to 0 so they move back into the status-0 group while the
        // request runs. Addresses that are not invitees are still fetched.
        for (final String email : emails) {
            final CaseInsensitiveString inviteeKey = new CaseInsensitiveString(email);
            if (invitees.containsKey(inviteeKey)) {
                invitees.get(inviteeKey).availabilityStatus = 0;
            }
        }
        refreshAdapter();
        fetchAvailability(emails);
    }

    @VisibleForTesting
    public void submitInvitees() {
        // The organizer is removed from invitees for good, and a copy of the remaining attendees
        // is posted.
        invitees.remove(organizerEmail);
        postAttendees(new ArrayList<>(invitees.values()));
    }

    /**
     * Shows the availability error snackbar with a retry button that will retry a failed
     * availability request for the list of email addresses provided.
     * @param emails The email addresses of a recipient to be checked
     */
    @VisibleForTesting
    public void showAvailabilityError(@NonNull final List<String> emails) {
        // The snackbar action retries the same address list that failed.
        final Snackbar snackbar = SnackbarFactory.make(coordinatorLayout,
                getString(R.string.availability_error_dialog_title), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.availability_fetch_snackbar_action_text,
                view -> retryAvailability(emails));
        snackbar.q();
    }

    /**
     * Dismiss the current dialog
     */
    @Override
    public void onStop() {
        // Clearing the field lets applyAvailability open a new recipient-limit dialog later.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ACCOUNT_EMAIL, accountEmail);
        outState.putSerializable(KEY_EVENT_ORGANIZER, organizerEmail);
        outState.putLong(KEY_START_TIME, startTime);
        outState.putLong(KEY_END_TIME, endTime);
        outState.putParcelable(KEY_ACCOUNT_NAME, mAccount);
        outState.putSerializable(KEY_INVITEES, invitees);
        outState.putBoolean(KEY_INVITEES_DIRTY, inviteesDirty);
        outState.putBoolean(KEY_EDIT_INVITEES_ONLY, editInviteesOnly);
        outState.putInt(KEY_MODIFICATION_INFO, modificationInfo);
        outState.putBoolean(KEY_SHOW_SMART_RECIPIENT, showSmartRecipient);
        outState.putBoolean(KEY_END_EARLY, endEarly);
    }

    /**
     * Rebuilds the adapter items from the invitees, grouped under a header per availability
     * status.
     */
    @VisibleForTesting
    public synchronized void refreshAdapter() {
        // Attendees are sorted by status ascending. The sort is stable, so equal statuses keep
        // their invitee order. For example, statuses 2, 0, 2, 1 give header 0, attendee, header 1,
        // attendee, header 2, attendee, attendee.
        List<Attendee> inviteeList = new ArrayList<>(invitees.values());
        Collections.sort(inviteeList, (attendee1, attendee2) ->
                Integer.compare(attendee1.availabilityStatus, attendee2.availabilityStatus));

        adapterItems.clear();

        // Starting at -1 makes the first attendee always open a header, as long as no status is
        // -1.
        int currentStatus = -1;
        for (Attendee attendee : inviteeList) {
            final int attendeeStatus = attendee.availabilityStatus;
            if (currentStatus == attendeeStatus) {
                adapterItems.add(new AttendeeItem(attendee));
            } else {
                currentStatus = attendeeStatus;
                HeaderItem header = new HeaderItem(currentStatus, null);
                // Until a fetch has been attempted, headers keep their default availability
                // visibility.
                if (availabilityFetched != null) {
                    header.setAvailabilityVisible(canShowAvailability());
                }
                adapterItems.add(header);
                adapterItems.add(new AttendeeItem(attendee));
            }

        }

        // let the availability fragment refresh its list
        availabilityFragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * Removes plebian from the to recipient list
     * @param plebian will be removed from the to list
     */
    @VisibleForTesting
    public void removeInvitee(@NonNull String plebian) {
        // Unlike the list's remove callback, this marks the invitees dirty and refreshes even when
        // the address was not present.
        invitees.remove(new CaseInsensitiveString(plebian));
        inviteesDirty = true;
        refreshAdapter();
    }

    /**
     * @return the tag of the availability fragment
     */
    @Override
    @NonNull
    public String getFragmentTag() {
        // Tag under which the availability fragment is placed.
        return "showAvailabilityFragment";
    }

    /**
     * @param emails emails of attendees whose availability has been fetched
     * @param availabilityInfo availability of the attendees
     */
    @VisibleForTesting
    public void onAvailabilityFetched(@NonNull final List<String> emails,
            @Nullable final AvailabilityInfo availabilityInfo) {
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            for (final String email : emails) {
                applyAvailability(
                        email,
                        (availabilityInfo != null)
                                ? availabilityInfo.getAvailability(email)
                                : AvailabilityInfo.Availability.UNKNOWN_RECIPIENT_NOT_FOUND
                );
            }
        }
    }

    /**
     * @param emails emails of attendees whose availability has been fetched
     * @param exception error loading availability
     */
    @VisibleForTesting
    public void onAvailabilityFailed(@NonNull final List<String> emails,
            @NonNull final Exception exception) {
        // Only AvailabilityException updates the UI. Any other exception is just logged, and the
        // statuses stay as they were.
        if (exception instanceof AvailabilityException && isAdded()) {
            final AvailabilityException ae = (AvailabilityException) exception;
            // Error code -14 shows a dialog whose positive button dismisses this whole fragment;
            // any other code shows the retry snackbar.
            if (ae.getErrorCode() == -14) {
                showErrorDialog(getContext().getString(R.string.availability_error_message_5),
                        (dialog, which) -> dismissAllowingStateLoss(), null);
            } else {
                showAvailabilityError(emails);
            }
            // Each known address is set to status 3, so the failed invitees are grouped under one
            // header.
            for (final String email : emails) {
                final CaseInsensitiveString inviteeKey = new CaseInsensitiveString(email);
                if (invitees.containsKey(inviteeKey)) {
                    invitees.get(inviteeKey).availabilityStatus = 3;
                }
            }
            refreshAdapter();
            return;
        }
        i_2.b(LOG_TAG, exception, "Availability fetch failed");
    }

    /**
     * @param email attendee whose availability has been fetched
     * @param availability availability of the attendee
     */
    @VisibleForTesting
    public void applyAvailability(@NonNull final String email,
            @NonNull final AvailabilityInfo.Availability availability) {
        // An unknown address gets no status change, but the dialog check and the refresh still
        // run.
        final CaseInsensitiveString inviteeKey = new CaseInsensitiveString(email);
        if (invitees.containsKey(inviteeKey)) {
            invitees.get(inviteeKey).availabilityStatus =
                    AvailabilityStatusMapper.toStatus(availability);
        }

        // The recipient-limit dialog is shown only for addresses that were not prefilled, and only
        // while no dialog is open. Its cancel button removes that invitee.
        if (!hasAttendee(email)
                && isRecipientLimitError(availability) && dialog == null) {
            // isRecipientLimitError has already limited availability to the two values that
            // getAvailabilityMessage maps without throwing.
            showErrorDialog(getAvailabilityMessage(getActivity(), availability), null,
                    ((dialog, which) -> removeInvitee(email)));
        }

        refreshAdapter();
    }

    /**
     * Whether the specified {@code availability} object represents a recipient limit error.
     *
     * @param availability The {@code availability} object to check.
     * @return {@code true} if specified object represents a recipient limit error, {@code false}
     * otherwise.
     */
    @VisibleForTesting
    public boolean isRecipientLimitError(@NonNull final AvailabilityInfo.Availability availability) {
        // Only these two availability values count as recipient-limit errors.
        return availability == AvailabilityInfo.Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED
                || availability == AvailabilityInfo.Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED;
    }

    private void putInvitee(@NonNull Attendee attendee) {
        CaseInsensitiveString canonicalEmail = new CaseInsensitiveString(attendee.email);
        invitees.put(canonicalEmail, attendee);
    }

    /**
     * @param message the error message to show
     * @param positiveListener callback for clicking on the positive button
     * @param negativeListener callback for clicking on the negative button
     */
    @VisibleForTesting
    public void showErrorDialog(@NonNull final String message,
            @Nullable final DialogInterface.OnClickListener positiveListener,
            @Nullable final DialogInterface.OnClickListener negativeListener) {
        // Each button runs its optional listener, then dismisses and clears the field, so the next
        // error can open a new dialog.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.availability_error_dialog_title)
                .setMessage(message)
                .setPositiveButton(
                        R.string.availability_error_dialog_positive_btn_text,
                        (dialogInterface, id) -> {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialogInterface, id);
                            }
                            dialog.dismiss();
                            dialog = null;
                        })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, id) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialogInterface, id);
                    }
                    dialog.dismiss();
                    dialog = null;
                })
                .create();
        dialog.show();
    }

    /**
     * @param context the {@link Context} to use to retrieve string resources
     * @param availability the availability for which the error message will be returned
     * @return the appropriate error message for the specified {@code availability} object
     */
    @Nullable
    @VisibleForTesting
    public String getAvailabilityMessage(@Nullable final Context context,
            @NonNull final AvailabilityInfo.Availability availability) {
        String message = null;
        // With a null context, null is returned and the value is not checked. With a context, any
        // value other than the two recipient limits throws.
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

    private LinkedHashMap<CaseInsensitiveString, Attendee> toCaseInsensitiveMap(
            @NonNull LinkedHashMap<String, Attendee> attendees) {
        LinkedHashMap<CaseInsensitiveString, Attendee> caseInsensitiveMap = new LinkedHashMap<>();
        // Keys that differ only in case collapse into one entry, and the later one in iteration
        // order wins.
        for (String key : attendees.keySet()) {
            caseInsensitiveMap.put(new CaseInsensitiveString(key), attendees.get(key));
        }
        return caseInsensitiveMap;
    }
}
