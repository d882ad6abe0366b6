/*
 * Shows an event's availability and attendee list in a frameless dialog-themed fragment, and lets
 * the user edit invitees when the event allows it. newInstance packs the model, optional
 * availability info and two flags into the arguments. onCreateFragment reads them back and rejects
 * a missing model. onCreateFragmentView binds and fills the views and registers on the app event
 * bus; onDestroyView unbinds and unregisters. A tap on the availability view goes through
 * editInvitees, either straight to the add-invitee dialog or first through an edit-choice dialog
 * whose answer sets inviteeEditMode.
 */
package com.jalvidor.calendar.event;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.Subscribe;

import app.di4.AppComponent;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.common.fragment.BaseFragment;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.exchange.adapter.AvailabilityInfo;
import com.jalvidor.messaging.events.BusEvent;
import com.jalvidor.scheduling.dialogs.DialogHelper;
import com.jalvidor.scheduling.dialogs.InviteeDialogHelper;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AccessibilityTextView;

import shared.android.ui.util.DensityUtils;
import shared.logging.api.Logger;

import java.util.LinkedHashMap;

public class ViewAttendeesFragment extends BaseFragment {

    public static final String TAG = "ViewAttendeesFragment";

    @VisibleForTesting
    public static final String ARG_EVENT = "arg_event";

    @VisibleForTesting
    public static final String ARG_AVAILABILITY_INFO = "arg_availability_info";

    @VisibleForTesting
    public static final String ARG_EDIT_INVITEES_ONLY_MODE = "arg_editInviteesOnlyMode";

    @VisibleForTesting
    public static final String ARG_END_EARLY = "arg_endEarly";

    /**
     * Converted to pixels with the attached context before being applied to the toolbar.
     */
    private final static int DEFAULT_ELEVATION = 4; //dp

    private static final String LOG_TAG = LogTags.forTag("ViewAttendees");

    /**
     * Read from the arguments and passed unchanged to the add-invitee dialog.
     */
    @VisibleForTesting
    public boolean endEarly;

    @BindView(R.id.tool_bar) public Toolbar toolbar;
    @BindView(R.id.long_attendee_list) @VisibleForTesting
    public AttendeesView attendeesView;
    @BindView(R.id.attendee_container) @VisibleForTesting
    public AttendeeAvailabilityView availabilityView;

    @BindView(R.id.invitees_title) @VisibleForTesting
    public AccessibilityTextView availabilityViewTitle;

    /**
     * May be null, in which case showAddInviteeDialog falls back to the availability view's own
     * info.
     */
    private AvailabilityInfo availabilityInfo;

    private CalendarEventModel model;
    private Unbinder unbinder;
    /**
     * Saved on attach because the toolbar elevation conversion needs it in onCreateFragmentView.
     */
    private Context context;
    /**
     * The edit-choice dialog currently shown; onEditChoiceSelected ignores callbacks from any
     * other instance.
     */
    private AlertDialog dialog;

    private boolean editInviteesOnlyMode;
    /**
     * Stays 0 until a choice is made, then keeps the last choice for every later add-invitee
     * dialog.
     */
    private int inviteeEditMode = 0;

    /**
     * One listener instance, so each edit-choice dialog reports to the same handler.
     */
    private final DialogInterface.OnClickListener dialogClickListener = ViewAttendeesFragment.this::onEditChoiceSelected;

    /**
     * Asks the edit-choice question only for a recurring event (non-empty recurrence rule) in
     * edit-invitees-only mode that permits editing; any other case opens the add-invitee dialog
     * with the current inviteeEditMode.
     */
    private void editInvitees() {
        if ( editInviteesOnlyMode && model.canEditInvitees && !TextUtils.isEmpty(model.recurrenceRule)) {
            showEditChoiceDialog();
        }
        else {
            showAddInviteeDialog();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ViewAttendeesFragment.
     */
    @NonNull
    public static ViewAttendeesFragment newInstance(@NonNull  final CalendarEventModel model,
                                                    @Nullable final AvailabilityInfo availabilityInfo,
                                                    final boolean editInviteesOnlyMode,
                                                    final boolean endEarly) {

        final ViewAttendeesFragment fragment = new ViewAttendeesFragment();
        final Bundle args = new Bundle(3);

        args.putSerializable(ARG_EVENT, model);
        // A null availability info is stored too, and reads back as null.
        args.putSerializable(ARG_AVAILABILITY_INFO, availabilityInfo);
        args.putBoolean(ARG_EDIT_INVITEES_ONLY_MODE, editInviteesOnlyMode);
        args.putBoolean(ARG_END_EARLY, endEarly);
        fragment.setArguments(args);
        return fragment;
    }

    private void showAddInviteeDialog() {
        // The fragment's own availability info wins; the view's is used only when none was
        // supplied. getActivity() must be non-null here.
        InviteeDialogHelper
                .createAddInviteeDialog(model.accountName, model.organizer, model.startMillis,
                        model.endMillis, model.attendees,
                        availabilityInfo==null?(availabilityView.getAvailabilityInfo()):availabilityInfo,
                        inviteeEditMode,
                        editInviteesOnlyMode, endEarly)
                .show(getActivity().getSupportFragmentManager(),
                        "addInviteeDialogFragment");
    }

    /**
     * Checks whether the BusEvent corresponds to an event
     * that should possibly lead to dismissing the fragment
     * If yes, dismiss the fragment
     *
     * @param event the received {@link BusEvent}
     * @return true if event was consumed
     */
    private boolean handleDismissEvent(@NonNull final BusEvent event) {

        // Acts only while attached, not being removed and hosted by an activity; otherwise false
        // is returned and the event keeps flowing.
        if (!isDetached() && !isRemoving() && getActivity() != null) {
            switch (event.getEventType()) {
                // Type 301 is the only type that dismisses; every other type is left unconsumed.
                case 301: {

                    // unsubscribe
                    AppComponent.get().getEventBus().unregister(this);
                    dismiss();
                    return true;
                }
                default:
            }

        }

        return false;
    }

    /**
     * On Cancel button click.
     * @param view cancel button.
     */
    private void onCancelClicked(final View view) {
        dismiss();
    }

    private void onAvailabilityClicked(final View view) {
        editInvitees();
    }

    private void onEditChoiceSelected(final DialogInterface dialog, final int which) {

        // Stale callbacks from a dialog already replaced or dismissed are dropped.
        if (dialog != this.dialog) {
            return;
        }

        // The originalEventId test here is the inverse of the first argument given to
        // createEditChoiceDialog, so each index maps by it. Example: with an empty
        // originalEventId, index 0 gives mode 3 and index 1 gives mode 2. An index outside 0–2
        // leaves the mode unchanged.
        final boolean hasNotFirstTimeUser = !TextUtils.isEmpty(model.originalEventId);
        switch (which) {
            case 0:
                inviteeEditMode = hasNotFirstTimeUser ? 1 : 3;
                break;
            case 1:
                inviteeEditMode = hasNotFirstTimeUser ? 3 : 2;
                break;
            case 2:
                inviteeEditMode = 2;
                break;
        }
        // The add-invitee dialog always opens after a choice, including for an unmatched index.
        showAddInviteeDialog();
    }
    @Override
    public void onAttachToContext(final Context context) {
        super.onAttachToContext(context);
        this.context = context;
    }

    @Override
    public void onCreateFragment(final Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        final Bundle args = getArguments();

        if ( args != null ) {
            // Values come back by the same keys newInstance used.
            model = (CalendarEventModel) args.getSerializable(ARG_EVENT);
            this.availabilityInfo = (AvailabilityInfo) args.getSerializable(ARG_AVAILABILITY_INFO);
            this.editInviteesOnlyMode = args.getBoolean(ARG_EDIT_INVITEES_ONLY_MODE);
            this.endEarly = args.getBoolean(ARG_END_EARLY);
        }

        // Also catches absent arguments, since the model then stays null.
        if ( this.model == null ) {
            throw new IllegalArgumentException("model cannot be null");
        }
        setStyle(STYLE_NO_FRAME, AppComponent.get().getThemeProvider().getDialogTheme());
    }

    @Override
    public View onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_attendees, container, false);
        // Must come before the toolbar and views below are used; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        toolbar.setTitle(R.string.invitee_view_label);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        toolbar.setNavigationOnClickListener(this::onCancelClicked);
        toolbar.setElevation(DensityUtils.dpToPx(context, DEFAULT_ELEVATION));

        // set the availability details
        availabilityView.setAvailability(model, availabilityInfo);

        // allow editing the invitees when the event permits it
        if (model.canEditInvitees) {
            // The click listener and the "edit invitees" title are set only when the model permits
            // editing; otherwise the view stays passive.
            availabilityView.setOnClickListener(this::onAvailabilityClicked);
            availabilityViewTitle.setTextWithContentDescription(getString(R.string.edit_invitees_label));
            availabilityViewTitle.setTextColor(getResources().getColor(R.color.textPrimary));

        }

        // set the attendee details
        attendeesView.setModel(model);
        // The attendee view gets the account matching the model's account name.
        attendeesView.setAccount(MailAppProvider.findAccount(model.accountName));
        attendeesView.setGalLookupEnabled(true);

        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        AppComponent.get().getEventBus().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled before the bus is left; a bus event handled in between would reach
        // only the dismiss logic, which touches no bound view.
        unbinder.unbind();
        AppComponent.get().getEventBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives the events posted on the bus.
     *
     * @param event Typed BusEvent passed on from message queue.
     */
    @Subscribe
    public void onEventMessage(final BusEvent event) {

        Logger.info(LOG_TAG, "Got the event: %s", event.getEventType());

        // With the default posting thread mode, delivery can be cancelled from inside this
        // handler, so lower-priority subscribers do not also receive a consumed dismiss event.
        if (handleDismissEvent(event)) {
            // the event was consumed, stop its further delivery
            AppComponent.get().getEventBus().cancelEventDelivery(event);
        }
    }

    @Override
    public void onStop() {
        // Closes the choice dialog when the fragment stops; a later tap builds a new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onStop();
    }

    public void showEditChoiceDialog() {
        // Keeps at most one choice dialog, so the identity check in onEditChoiceSelected matches
        // only the newest.
        if ( dialog != null ) {
            dialog.dismiss();
            dialog = null;
        }

        // The first flag is true when the event has no originalEventId.
        dialog = DialogHelper.createEditChoiceDialog(TextUtils.isEmpty(model.originalEventId), model.firstEventInSeries,
                getActivity(), dialogClickListener);
        dialog.show();
    }
}
