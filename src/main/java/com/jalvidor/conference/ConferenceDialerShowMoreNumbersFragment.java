package com.jalvidor.conference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.common.fragment.AnalyticsDialogFragment;
import com.jalvidor.dialer.ControllableConferenceDialerInterface;
import com.jalvidor.dialer.ConferenceController;
import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shows all conference numbers associated with the current event.
 */
public class ConferenceDialerShowMoreNumbersFragment extends AnalyticsDialogFragment {

    /**
     * Tag used to identify this dialog. Dialogs of this type should be invoked using this tag, even
     * if a new one is created to ensure that only one fragment of this type is active.
     */
    public static final String dialogTag = "conference_dialer_show_more_numbers_dialog";

    /**
     * List mode with which the {@link ConferenceDialerShowMoreNumbersFragment} has been initialized.
     */
    public static final String argListMode = "number_list_mode";

    /**
     * Boolean indicating whether or not it should be possible to edit an phone number.
     */
    public static final String argEditEnabled = "edit_enabled";

    /**
     * Bundle key for the id of the event whose numbers are listed.
     */
    public static final String argEventId = "event_id";

    /**
     * Event names passed to logEvent for dial, edit, show-more and edit-saved actions.
     */
    public static final String analyticsDialed = "Conference # dialed";
    public static final String analyticsEdited = "Conference # edited";
    public static final String analyticsShowMore = "Show more conference #s";
    public static final String analyticsEditSaved = "Conference # edit saved";

    /**
     * Full list that also shows the headline and its separator.
     */
    public static final int MODE_HEADLINE = 2;

    /**
     * Full list without the headline.
     */
    public static final int MODE_FULL = 1;

    /**
     * Default list without the headline.
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * Set in createView and null before it. getViewHeight depends on it.
     */
    public View rootView;

    /**
     * Null until createView runs. loadNumbers and refreshNumbers check for that.
     */
    public ConferenceNumbersView numberListView;

    /**
     * Set in onContextAttached, where saveListener is also registered with it.
     */
    public ConferenceController conferenceController;

    /**
     * Id of the calendar event whose numbers are shown.
     */
    public long eventId;

    /**
     * Whether the numbers in the list may be edited.
     */
    public boolean editEnabled;

    /**
     * Handles dial, show-more and edit requests from the {@link ConferenceNumbersView}.
     */
    public final ConferenceNumbersView.ConferenceNumberListener numberListener = new ConferenceNumbersView.ConferenceNumberListener() {
        @Override
        public void onNumberDialed(@NonNull final String originalNumber, @Nullable final String headline) {
            logEvent(analyticsDialed);
            conferenceController.dialNumber(originalNumber, headline);
        }

        @Override
        public void onShowMoreNumbers() {
            logEvent(analyticsShowMore);
            conferenceController.showMoreNumbers();
        }

        @Override
        public void onNumberEdited(final int selectedIndex, @NonNull final String selectedNumber) {
            logEvent(analyticsEdited);
            showEditDialog(selectedIndex, selectedNumber);
        }
    };

    /**
     * Refreshes the number list once edited numbers have been saved.
     */
    public final ConferenceController.NumbersSavedListener saveListener = new ConferenceController.NumbersSavedListener() {
        @Override
        public void onNumbersSaved() {
            logEvent(analyticsEditSaved);
            numberListView.refreshNumbers();
        }
    };

    /**
     * Gets the measured height in pixels of the root view.
     *
     * @return The view's height
     */
    public int getViewHeight() {
        // Returns 0 until the view has been measured.
        return rootView.getMeasuredHeight();
    }

    public void loadNumbers() {
        if (numberListView != null) {
            numberListView.loadNumbers();
        }
    }

    public void refreshNumbers() {
        if (numberListView != null) {
            numberListView.refreshNumbers();
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onContextAttached, so the controller does not keep
        // calling a detached fragment.
        conferenceController.removeNumbersSavedListener(saveListener);
        super.onDetach();
    }

    @Override
    public void onContextAttached(final Context context) {
        super.onContextAttached(context);

        if (context instanceof ControllableConferenceDialerInterface) {
            this.conferenceController = ((ControllableConferenceDialerInterface) context).getConferenceController();
            conferenceController.addNumbersSavedListener(saveListener);
        } else {
            throw new ClassCastException(context + " must implement interface ControllableConferenceDialerInterface");
        }
    }

    /**
     * Opens the {@link ConferenceDialerEditNumberFragment}.
     *
     * @param selectedIndex The index of the selected phone number item.
     * @param selectedNumber The number chosen from the list of numbers.
     */
    private void showEditDialog(final int selectedIndex, @NonNull final String selectedNumber) {
        final FragmentManager fragmentManager = getFragmentManager();
        final String editNumberTag = ConferenceDialerEditNumberFragment.editNumberTag;
        final ConferenceDialerEditNumberFragment oldEditFragment =
                (ConferenceDialerEditNumberFragment) fragmentManager.findFragmentByTag(editNumberTag);

        // Any edit dialog already shown under editNumberTag is dismissed first, so only one is
        // open at a time.
        if (oldEditFragment != null) {
            oldEditFragment.dismiss();
        }

        final String attendee = conferenceController.getAttendee();
        final String organizer = null;

        final String eventDescription = conferenceController.getEvent().getDescription();
        final ConferenceDialerEditNumberFragment dialog =
                ConferenceDialerEditNumberFragment.newInstance(selectedIndex, selectedNumber,
                        attendee, organizer, eventDescription, eventId);
        // The style is applied before show(). The edit fragment's onCreate sets the same style as
        // well.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Light_Boxer);

        dialog.show(fragmentManager, editNumberTag);
    }

    public static ConferenceDialerShowMoreNumbersFragment newInstance(@ListMode final int initialMode,
            final long eventId, final boolean editEnabled) {
        final ConferenceDialerShowMoreNumbersFragment fragment = new ConferenceDialerShowMoreNumbersFragment();
        final Bundle args = new Bundle();

        args.putInt(argListMode, initialMode);
        args.putLong(argEventId, eventId);
        args.putBoolean(argEditEnabled, editEnabled);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View createView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, eventId stays 0 and editEnabled stays false.
            eventId = bundle.getLong(argEventId);
            editEnabled = bundle.getBoolean(argEditEnabled);
        }

        this.rootView = inflater.inflate(R.layout.conf_all_number_list, container, false);
        this.numberListView = rootView.findViewById(R.id.more_number_list);
        numberListView.setEditEnabled(editEnabled);
        numberListView.setConferenceNumberListener(numberListener);

        @ListMode
        final int listMode = bundle != null
                ? bundle.getInt(argListMode, MODE_DEFAULT)
                : MODE_DEFAULT;
        // Any mode other than MODE_DEFAULT, meaning MODE_FULL or MODE_HEADLINE, shows the full
        // list.
        numberListView.setFullMode(listMode != MODE_DEFAULT);
        // The controller must be set before loadNumbers, which reads the numbers through it.
        numberListView.setConferenceController(conferenceController);
        numberListView.loadNumbers();

        final ImageButton backButton = rootView.findViewById(R.id.back);

        if (backButton != null) {
            backButton.setOnClickListener(view -> dismiss());
        }

        final View headline = rootView.findViewById(R.id.conf_number_list_headline);
        final View separator = rootView.findViewById(R.id.headline_separator);

        // The headline and separator are only visible in headline mode.
        if (listMode != ConferenceDialerShowMoreNumbersFragment.MODE_HEADLINE) {
            headline.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Controls what mode is used to display the {@link ConferenceDialerShowMoreNumbersFragment}
     */
    @IntDef(value = {MODE_DEFAULT, MODE_FULL, MODE_HEADLINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListMode {
    }
}
