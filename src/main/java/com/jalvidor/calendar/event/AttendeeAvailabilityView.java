package com.jalvidor.calendar.event;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.adapter.AvailabilityInfo;
import com.jalvidor.unified.ui.AccessibilityTextView;

import app.ui.binding.AttendeeAvailabilityBinding;

import java.util.ArrayList;
import java.util.Map;

import app.calendar.event.AvailabilityListener;
import app.calendar.event.AvailabilityQuery;

import app.task.FullCallback;

import logging.Logger;

import concurrency.Tasks;

import exchange.protocol.EasProtocol;

import com.jalvidor.calendar.CalendarUtils;

/**
 * View that perform fetch availability from server and display it.
 * This uses a task to fetch and also maintain a reference to {@link AvailabilityInfo} after
 * fetch, for reuse.
 */
public class AttendeeAvailabilityView extends LinearLayout implements AvailabilityListener{

    public static final String LOG_TAG = LogTags.prefixTag("AttendeeAvlView");

    public static final String KEY_SUPER_STATE = "key_super_state";
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_AVAILABILITY_INFO = "key_availability_info";

    @VisibleForTesting
    public CalendarEventModel eventModel = new CalendarEventModel();
    @VisibleForTesting
    public AccessibilityTextView inviteesView;
    public AvailabilityInfo availabilityInfo;

    public AccessibilityTextView inviteesTitleView;

    public int unavailableColor;
    public int availableColor;
    public String unavailableText;
    public String allAvailableText;

    public AttendeeAvailabilityBinding binding;

    public AttendeeAvailabilityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * {@inheritDoc}
     * It updates the {@link #eventModel} from the given model.
     * @param model the new model
     */
    @Override
    public void update(@NonNull final CalendarEventModel model, @Nullable final
    AvailabilityInfo availabilityInfo) {
        eventModel.organizer = model.organizer;
        eventModel.startMillis = model.startMillis;
        eventModel.duration = model.duration;
        eventModel.isOrganizer = model.isOrganizer;
        eventModel.timezone = model.timezone;
        eventModel.attendees.clear();
        for (CalendarEventModel.Attendee attendee : model.attendees.values()) {
            // The organizer is left out, so the invitee count and availability cover only the
            // other attendees (the organizer's entry: its address is the event's organizer, as Event
            // sets isOrganizer from ownerAccount and organizer).
            if (model.organizer == null || !model.organizer.equalsIgnoreCase(attendee.email)) {
                eventModel.addAttendee(attendee);
            }
        }

        Resources res = getContext().getResources();
        final String inviteesText;
        if (eventModel.attendees == null || eventModel.attendees.isEmpty()) {
            // Show the no-invitees string.
            inviteesText = res.getString(R.string.no_invitees);
        } else {
            // Show the number of invitees.
            inviteesText =
                    res.getQuantityString(R.plurals.number_invitees,
                            eventModel.attendees.size(), eventModel.attendees.size());

        }
        // The plain count is set first. updateInviteesText replaces it only when availability
        // gives a definite answer.
        inviteesView.setTextWithContentDescription(inviteesText);
        inviteesView.setTextColor(ContextCompat.getColor(getContext(), R.color.number_of_invitees));

        // The availabilityInfo parameter shadows the field of the same name. A supplied info is
        // shown without a new fetch. A fetch starts only when this user is the organizer and there
        // is at least one non-organizer attendee.
        if (availabilityInfo!= null) {
            updateInviteesText(availabilityInfo);
        } else if (eventModel.attendees != null && !eventModel.attendees.isEmpty()
                && eventModel.organizer != null && eventModel.isOrganizer) {
            final long endTimeInMilli = CalendarUtils.computeEndTime(eventModel.startMillis,
                    eventModel.duration, eventModel.timezone);
            fetchAvailability(eventModel.organizer, eventModel.attendees, eventModel.startMillis,
                    endTimeInMilli);
        }

    }

    @VisibleForTesting
    @SuppressWarnings("SameParameterValue")
    public void fetchAvailability(@NonNull final String email,
            @NonNull final Map<String, CalendarEventModel.Attendee> invitees,
            final long startTimeInMilli, final long endTimeInMilli) {

        //call availability query in backggound to fetch info from server
        Tasks.callLowPriority(
                () -> queryAvailability(email, startTimeInMilli, endTimeInMilli,invitees))
                .withCallback(new FullCallback<AvailabilityInfo>() {
            //on success save the availability info and update the invitees
            @Override
            public void onSuccess(AvailabilityInfo result) {
                AttendeeAvailabilityView.this.availabilityInfo = result;
                // The result is kept even after detaching so a later save or getAvailabilityInfo
                // still has it. The text is only touched while attached, because
                // onDetachedFromWindow nulls inviteesView.
                if (isAttachedToWindow() && availabilityInfo != null) {
                    updateInviteesText(availabilityInfo);
                }
            }

            //on failure don't do anything, just log the exception
            @Override
            public void onFailure(Exception exception) {
                Logger.errorWithThrowable(LOG_TAG, exception, "Availability fetch failed");
            }
        });
    }

    /**
     * This is final because the constructor calls it. Colors and strings are read once here and
     * reused by updateInviteesText.
     */
    public final void initViews() {
        // Passing true attaches the inflated layout as children of this LinearLayout.
        binding = AttendeeAvailabilityBinding.inflate(LayoutInflater.from(getContext()),
                this, true);
        inviteesView = binding.attendeeDetails;
        inviteesTitleView = binding.inviteesTitle;
        unavailableColor = ContextCompat.getColor(getContext(), R.color.unavailable_invitees);
        availableColor = ContextCompat.getColor(getContext(), R.color.available_invitees);
        unavailableText = getContext().getString(R.string.number_unavailable);
        allAvailableText = getContext().getString(R.string.all_available);
    }

    /**
     * @return available availability info
     */
    @Override
    @Nullable
    public AvailabilityInfo getAvailabilityInfo() {
        return  availabilityInfo;
    }

    /**
     * @return return title TextView
     */
    public AccessibilityTextView getInviteesTitle() {
        return inviteesTitleView;
    }


    /**
     * Call fetch availability on {@link AvailabilityQuery}
     */
    public final AvailabilityInfo queryAvailability(String email, long startTimeInMillis, long
            endTimeInMilli, Map<String, CalendarEventModel.Attendee> invitees) throws Exception {
        // This runs on a background task. It returns null unless the account is Exchange with
        // protocol 14.0 or later, the range is valid, and the start is not in the past.
        final Account account = Account.findByEmailAddress(getContext(), email);
        //validate all field for availability fetch
        if (account.isExchange()
                && EasProtocol.isAtLeast14_0(account.protocolVersion) &&
                CalendarUtils.isValidRange(startTimeInMillis, endTimeInMilli)
                && startTimeInMillis >= System.currentTimeMillis()
                && getContext() != null) {
            final AvailabilityQuery iquery = new AvailabilityQuery(getContext(), account,
                    startTimeInMillis,
                    endTimeInMilli, new ArrayList<String>(invitees.keySet()));
            //fetch info from server
            return iquery.fetchAvailability();
        }
        return null;

    }

    /**
     * Update the invitees Text considering the {@link AvailabilityInfo}
     * @param info the availability info
     */
    @VisibleForTesting
    public void updateInviteesText(@NonNull AvailabilityInfo info) {
        // If any lookup failed, the plain invitee count stays in place.
        // AvailabilityInfo's counts: failed lookups = the UNKNOWN_* states (countUnavailable), not available = BUSY.
        if (info.countUnavailable() > 0) {
            return;
        }
        final int size = info.countBusy();
        //display num of not available
        if (size > 0) {
            // The unavailable count fills the format argument, so 2 unavailable invitees render
            // unavailableText with 2.
            String inviteesText = String.format(unavailableText, size);
            inviteesView.setTextWithContentDescription(inviteesText);
            inviteesView.setTextColor(unavailableColor);
            return;
        }

        final int available = info.countFree();
        //if all available show all available
        if (available == info.getCount()) {
            inviteesView.setTextWithContentDescription(allAvailableText);
            inviteesView.setTextColor(availableColor);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        binding = null;
        // After this, updateInviteesText must not run until views are inflated again. The fetch
        // callback guards against this with isAttachedToWindow.
        inviteesView = null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // Only a Bundle built by onSaveInstanceState is unpacked; any other state is ignored.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
            // This replaces the default model instance with the saved copy.
            eventModel = (CalendarEventModel) bundle.getSerializable(KEY_MODEL);
            availabilityInfo = (AvailabilityInfo) bundle.getSerializable(KEY_AVAILABILITY_INFO);
            if (availabilityInfo !=null) {
                updateInviteesText(availabilityInfo);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The capacity matches the three keys stored below. availabilityInfo may be null when no
        // fetch has completed.
        Bundle bundle = new Bundle(3);
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putSerializable(KEY_MODEL, eventModel);
        bundle.putSerializable(KEY_AVAILABILITY_INFO, availabilityInfo);
        return  bundle;

    }
}
