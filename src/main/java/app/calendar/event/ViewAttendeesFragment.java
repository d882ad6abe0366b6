/*
 * Shows an event's attendees and their availability in a frameless dialog and routes requests to
 * edit or add invitees. newInstance packs the model, optional prefetched availability and two
 * flags into arguments. onCreateCompat restores these before onCreateViewCompat binds the toolbar,
 * availability view and attendee list and registers on the event bus. When invitees are editable,
 * tapping the availability view leads through onEditInviteesRequested to the event editor, the
 * edit-choice dialog, or AddInviteeDialogFragment. A choice in that dialog sets responseType,
 * which is then passed to the add-invitee dialog. An error bus event of one type dismisses the
 * fragment and is posted on.
 */
package app.calendar.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.event.AttendeeAvailabilityView;
import com.jalvidor.calendar.event.AttendeesView;
import com.jalvidor.calendar.event.EditEventActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.exchange.adapter.AvailabilityInfo;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AccessibilityTextView;

import app.ui.binding.ViewAttendeesBinding;

import analytics.fragment.GatedFragment;

import app.di4.AppComponent;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.BusEvent;
import app.lifecycle.ErrorEvent;
import logging.Logger;
import app.ui.util.ExtensionsKt;

/**
 * A modal dialog fragment that presents a view for inviting attendees and for viewing other attendees of the event model.
 * Clients should call {@link #newInstance(CalendarEventModel, AvailabilityInfo, boolean, boolean)} to obtain an instance suitable for the needs.
 *
 */

public class ViewAttendeesFragment extends GatedFragment {

    /**
     * Tag - {@value}
     */
    public static final String TAG = "ViewAttendeesFragment";

    /**
     * Argument key for the endEarly flag, which is forwarded unchanged to
     * AddInviteeDialogFragment.
     */
    @k1_2
    public static final String ARG_END_EARLY = "arg_endEarly";

    @k1_2
    public static final String ARG_EVENT = "arg_event";

    /**
     * Argument key for editInviteesOnlyMode, one of the conditions for showing the edit-choice
     * dialog.
     */
    @k1_2
    public static final String ARG_EDIT_INVITEES_ONLY_MODE = "arg_editInviteesOnlyMode";
    @k1_2
    public static final String ARG_AVAILABILITY_INFO = "arg_availability_info";

    /**
     * Reflects the last known chosen response type. Updated by {@link #onEditChoiceSelected(DialogInterface, int)}
     */
    public int responseType = 0;

    public static final int REQUEST_CODE_EDIT = 4;

    public static final String LOG_TAG = LogTags.prefixTag("ViewAttendees");

    /**
     * This and the view fields below are set in onCreateViewCompat and cleared in onDestroyView,
     * so they are null outside the view lifecycle.
     */
    @k1_2
    public AttendeesView attendeesView;

    @k1_2
    public AttendeeAvailabilityView availabilityView;

    @k1_2
    public AccessibilityTextView inviteesTitleView;

    public Toolbar toolbar;

    public ScrollView scrollView;

    public LinearLayout contentLayout;

    public ViewAttendeesBinding binding;

    /**
     * Set in onAttachCompat; used to launch the editor and to convert dp to pixels.
     */
    public Context context;

    /**
     * Read from the arguments in onCreateCompat, which throws if it is missing.
     */
    public CalendarEventModel model;

    /**
     * Pre-fetched availability information.
     */
    public AvailabilityInfo availabilityInfo;

    /**
     * Edit-choice dialog currently shown, or null; onEditChoiceSelected ignores callbacks from any
     * other dialog.
     */
    public b_2 dialog;

    @k1_2
    public boolean endEarly;

    public boolean editInviteesOnlyMode;

    /**
     * Bound once, so every edit-choice dialog reports to onEditChoiceSelected.
     */
    public final DialogInterface.OnClickListener onDialogClickListener = (dialogInterface, i) ->
            onEditChoiceSelected(dialogInterface, i);

    /**
     * Factory method for creating the fragment.
     * @param model the event model whose attendees are shown.
     * @return newly created {@link ViewAttendeesFragment}.
     */
    @n0_2
    public static ViewAttendeesFragment newInstance(@n0_2 final CalendarEventModel model,
                                                    @p0_2 final AvailabilityInfo availabilityInfo,
                                                    boolean editInviteesOnlyMode, boolean endEarly) {
        final ViewAttendeesFragment fragment = new ViewAttendeesFragment();

        // Arguments survive fragment re-creation and are read back in onCreateCompat.
        final Bundle args = new Bundle(3);

        args.putSerializable(ARG_EVENT, model);
        // A null availability is allowed; showAddInviteeDialog then falls back to the availability
        // view's info.
        args.putSerializable(ARG_AVAILABILITY_INFO, availabilityInfo);
        args.putBoolean(ARG_EDIT_INVITEES_ONLY_MODE, editInviteesOnlyMode);
        args.putBoolean(ARG_END_EARLY, endEarly);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Close consumer callback
     */
    public final void onCloseClicked(final View v) {
        // Bound to the toolbar navigation button.
        dismiss();
    }

    /**
     * Callback that is invoked when the invitees view is clicked.
     * @param unused view that was clicked.
     */
    public final void onInviteesClicked(final View unused) {
        onEditInviteesRequested();
    }

    /**
     * Callback invoked when user chooses whether to edit the event or the invitees only.
     * @param dialog that the listener is attached to.
     * @param which index of the chosen item.
     */
    public final void onEditChoiceSelected(final DialogInterface dialog, final int which) {
        // Callbacks from a dialog other than the current one, including one already cleared in
        // onStop, are ignored.
        if (dialog == this.dialog) {
            final boolean isRecurrenceRuleEmpty = TextUtils.isEmpty(model.recurrenceRule);
            final boolean isAttendeesValid = which == 1;

            // Example: item 0 on a non-recurring event sets 3, on a recurring one 1; item 1 gives
            // 2 or 3 the same way; item 2 gives 2; any other index keeps the previous type.
            if (which == 0) {
                responseType = isRecurrenceRuleEmpty ? 3 : 1;
            } else if (isAttendeesValid) {
                responseType = isRecurrenceRuleEmpty ? 2 : 3;
            } else if (which == 2) {
                responseType = 2;
            }

            // Every accepted choice continues to the add-invitee dialog with the updated
            // responseType.
            showAddInviteeDialog();
        }
    }

    /**
     * Determines if the event can be edited or if only an existing invitee can be added.
     */
    public final void onEditInviteesRequested() {
        // Saved events open the full editor when the feature flag is enabled. Otherwise a synced
        // event with editable invitees, in invitees-only mode, asks for a choice first. All other
        // cases go straight to adding invitees.
        if (!TextUtils.isEmpty(model.uri) &&
                AppComponent
                        .get()
                        .featureManager()
                        .featureFlags().isEnabled("add_required_and_optional_attendees")) {
            openEventEditor();
        } else if (editInviteesOnlyMode && model.canEditInvitees &&
                !TextUtils.isEmpty(model.syncId)) {
            showEditChoiceDialog();
        } else {
            showAddInviteeDialog();
        }
    }

    public final void openEventEditor() {

        // Relies on model.uri being non-empty, which onEditInviteesRequested checks before calling
        // here.
        Uri uri = Uri.parse(model.uri);

        // Either sends an edit request through CalendarController or starts EditEventActivity with
        // the event times and all-day flag; both paths then dismiss this fragment.
        if (CalendarUtils.useCalendarController(context)) {
            final CalendarController controller = CalendarController.getInstance(context);
            controller.sendEvent(this, 8L, uri, model.startMillis,
                    model.endMillis, 0, 0,
                    0L, model.startMillis);
        } else {
            Intent intent = new Intent(Intent.ACTION_EDIT, uri);
            intent.setClass(context, EditEventActivity.class);
            intent.putExtra("beginTime", model.startMillis);
            intent.putExtra("endTime", model.endMillis);
            intent.putExtra("allDay", model.allDay);
            intent.putExtra("editMode", true);
            context.startActivity(intent);
        }

        // Dismiss this dialog
        dismiss();
    }

    public final void showAddInviteeDialog() {

        // responseType is still 0 here when no edit choice has been made.
        final AddInviteeDialogFragment dialogFragment = AddInviteeDialogFragment.newInstance(
                //from account
                model.ownerAccount,
                //organizer
                model.organizer,
                //start
                model.startMillis,
                //end
                model.endMillis,
                //attendee list
                model.attendeesList,
                //availability info
                availabilityInfo != null ? availabilityInfo : availabilityView.getAvailabilityInfo(),
                //response
                responseType,
                editInviteesOnlyMode, endEarly);

        // Shown through the activity's fragment manager rather than this fragment's child manager.
        dialogFragment.show(getActivity().getSupportFragmentManager(), "addInviteeDialogFragment");
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        this.context = context;
    }

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {

        super.onCreateCompat(savedInstanceState);

        // Missing arguments are tolerated here, but the model check below still fails without
        // them.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            model = (CalendarEventModel) arguments.getSerializable(ARG_EVENT);
            availabilityInfo = (AvailabilityInfo)arguments.getSerializable(ARG_AVAILABILITY_INFO);
            editInviteesOnlyMode = arguments.getBoolean(ARG_EDIT_INVITEES_ONLY_MODE);
            endEarly = arguments.getBoolean(ARG_END_EARLY);
        }


        if (model == null) {
            throw new IllegalArgumentException("model cannot be null");
        }

        // No-frame style combined with the app's dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                AppComponent.get().themeManager().dialogTheme());

    }

    @Override
    public View onCreateViewCompat(@n0_2 LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ViewAttendeesBinding.inflate(inflater,container, false);
        final View view = binding.getRoot();
        toolbar = binding.toolbarLayout.toolbar;
        availabilityView = binding.availabilityView;
        attendeesView = binding.attendeesView;
        scrollView = binding.scrollView;
        contentLayout = binding.contentLayout;

        // The invitees title lives inside the availability view, so it can only be fetched after
        // binding.
        inviteesTitleView = availabilityView.getInviteesTitle();
        toolbar.setTitle(R.string.invitee_view_label);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        toolbar.setNavigationOnClickListener(this::onCloseClicked);
        // Elevation of 4dp, converted to pixels with the attached context.
        toolbar.setElevation(ExtensionsKt.dpToPx(context, 4.0F));

        // Availability may be null here when none was prefetched.
        availabilityView.update(model, availabilityInfo);

        // Invitees can be edited from the availability view
        if (model.canEditInvitees) {
            // Only events whose invitees can be edited make the availability view clickable and
            // relabel its title.
            availabilityView.setOnClickListener(this::onInviteesClicked);
            inviteesTitleView.setTextWithContentDescription(getString(R.string.edit_invitees_label));
            inviteesTitleView.setTextColor(getResources().getColor(com.ws1.wha.R.color.textPrimary));
        }

        attendeesView.setModel(model);
        // The owner account's email selects the account used for attendee lookups.
        attendeesView.setAccount(MailAppProvider.getAccountByEmail(model.ownerAccount));
        attendeesView.setGalLookupEnabled(true);
        // Matched by the unregister(this) calls in onDestroyView and shouldDismissOnEvent.
        AppComponent.get().getEventBus().register(this);

        EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyHorizontalPadding(contentLayout, true);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(scrollView, false, false);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing the views leaves no stale references after the view is destroyed, and
        // unregistering stops bus delivery to this fragment.
        binding = null;
        toolbar = null;
        availabilityView = null;
        attendeesView = null;
        scrollView = null;
        contentLayout = null;
        inviteesTitleView = null;
        AppComponent.get().getEventBus().unregister(this);
        super.onDestroyView();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMessage(final BusEvent event) {
        Logger.debug(LOG_TAG, "Got the event: %s", event.getType());
        // The event is posted on only when this fragment dismissed itself.
        if (shouldDismissOnEvent(event)) {
            // shouldDismissOnEvent has already unregistered this fragment, so the repost reaches
            // other subscribers and not this one.
            AppComponent.get().getEventBus().post(event);
        }
    }

    @Override
    public void onStop() {
        // Closing the edit-choice dialog on stop and clearing the field makes any later callback
        // from it ignored.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onStop();
    }

    public void showEditChoiceDialog() {
        // Dismisses any previous choice dialog so only one is shown at a time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The dialog's options depend on whether the event recurs and whether the user is its
        // organizer.
        dialog = EditChoiceDialogFactory.create(TextUtils.isEmpty(model.recurrenceRule),
                model.isOrganizer,
                getActivity(),
                onDialogClickListener);

        dialog.show();
    }

    @SuppressLint("WrongConstant")
    @k1_2
    public boolean shouldDismissOnEvent(@n0_2 final BusEvent event) {
        // Acts only while attached, not being removed, and with an activity; in every other case,
        // and for other event types, it returns false.
        if (!isDetached() && !isRemoving() && getActivity() != null) {
            if (event instanceof ErrorEvent) {
                final int errorType = ((ErrorEvent) event).getType();
                // Only error type 301 dismisses; unregistering first stops further bus events from
                // reaching the fragment during dismissal.
                if (errorType == 301) {
                    AppComponent.get().getEventBus().unregister(this);
                    dismiss();
                    return true;
                }
            }
        }

        return false;
    }
}
