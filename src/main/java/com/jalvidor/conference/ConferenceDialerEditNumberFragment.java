package com.jalvidor.conference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.core.concurrent.BackgroundExecutor;
import com.jalvidor.core.permissions.OnRequestPermissionsResultListener;
import com.jalvidor.core.provider.calendar.CalendarProviderContract;
import com.jalvidor.dialer.ControllableConferenceDialerInterface;
import com.jalvidor.dialer.ConferenceController;
import com.jalvidor.dialer.ConferenceNumber;
import com.jalvidor.dialer.ConferenceNumberUtils;
import com.jalvidor.email.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A dialog shown from the {@link ConferenceDialerShowMoreNumbersFragment} to allow the user to
 * alter conference numbers already saved on the event.
 */
public class ConferenceDialerEditNumberFragment extends DialogFragment implements OnRequestPermissionsResultListener
{
    /**
     * Tag with which this fragment is added to the Fragment stack. Always use this tag when
     * creating an instance of this class so that it can be reused if necessary so that only one
     * fragment of this type is ever active.
     */
    public static final String editNumberTag = "edit_conf_number_tag";

    /**
     * Compared against the tab position in the tab listener of onViewCreated.
     */
    public static final int TAB_HOST = 0;

    public static final int TAB_ATTENDEE = 1;

    /**
     * Sets the {@link #tabLayout} to be hidden.
     */
    public static final int MODE_HIDE_TABS = 2;

    /**
     * {@link android.os.Bundle} argument key used to retrieve the selected index from the host's
     * list see {@link ConferenceDialerShowMoreNumbersFragment}
     */
    public static final String argSelectedIndex = "edit_conf_selected_index";

    /**
     * {@link android.os.Bundle} argument key used to retrieve the selected number within the host's
     * list see {@link ConferenceDialerShowMoreNumbersFragment}
     */
    public static final String argSelectedNumber = "edit_conf_selected_number";

    /**
     * {@link android.os.Bundle} argument key used to retrieve the attendee of the event.
     */
    public static final String argAttendee = "edit_conf_attendee";

    /**
     * {@link android.os.Bundle} argument name used to retrieve the organizer of the event.
     */
    public static final String argOrganizer = "edit_conf_organizer";

    /**
     * {@link android.os.Bundle} argument key for the event description.
     */
    public static final String argEventDescription = "edit_conf_event_description";

    /**
     * {@link android.os.Bundle} argument key for the event id.
     */
    public static final String argEventId = "edit_event_id";

    /**
     * Set in onAttach from the host. It is used to format the number and to store the edit.
     */
    public ConferenceController conferenceController;

    /**
     * Index of the phone number in the host list that is being edited.
     */
    public int selectedIndex = -1;

    /**
     * The phone number that is being edited.
     */
    public String selectedNumber;

    /**
     * Attendee of the event containing this conference call.
     */
    public String attendee;

    /**
     * Organizer of the event containing this conference call.
     */
    public String organizer;

    /**
     * Description of the event containing this conference call.
     */
    public String eventDescription;

    /**
     * Id of the calendar event being edited.
     */
    public long eventId;

    public TextView numberDisplay;

    public TabLayout tabLayout;

    /**
     * Populates the relevant number in the number display and enables/disables the appropriate
     * tabs given the mode.
     *
     * @param tab The mode that was passed in. Could be:
     *            {@link #TAB_HOST} or
     *            {@link #TAB_ATTENDEE} or
     *            {@link #MODE_HIDE_TABS}
     */
    private void selectTab(final int tab) {
        // MODE_HIDE_TABS uses the attendee form and hides the tabs. Values other than the three
        // constants change nothing.
        if (tab == TAB_ATTENDEE) {
            updateNumberDisplay(selectedNumber, attendee);
        } else if (tab == TAB_HOST) {
            updateNumberDisplay(selectedNumber, organizer);
        } else if (tab == MODE_HIDE_TABS) {
            updateNumberDisplay(selectedNumber, attendee);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ControllableConferenceDialerInterface) {
            this.conferenceController = ((ControllableConferenceDialerInterface) context).getConferenceController();
        } else {
            throw new ClassCastException("Context must implement interface ControllableConferenceDialerInterface");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Light_Boxer);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so the fields are loaded again each
        // time the view is created.
        final Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey(argSelectedIndex)) {
                selectedIndex = bundle.getInt(argSelectedIndex);
            }

            if (bundle.containsKey(argSelectedNumber)) {
                selectedNumber = bundle.getString(argSelectedNumber);
            }

            if (bundle.containsKey(argAttendee)) {
                attendee = bundle.getString(argAttendee);
            }

            if (bundle.containsKey(argOrganizer)) {
                organizer = bundle.getString(argOrganizer);
            }

            if (bundle.containsKey(argEventDescription)) {
                eventDescription = bundle.getString(argEventDescription);
            }

            if (bundle.containsKey(argEventId)) {
                eventId = bundle.getLong(argEventId);
            }
        }

        // Both index and number are required. -1 marks an unset index, so a caller that passes -1
        // through newInstance also fails here.
        if ((selectedIndex == -1) || (selectedNumber == null)) {
            throw new IllegalArgumentException("EDIT_CONF_SELECTED_INDEX and " +
                    "EDIT_CONF_SELECTED_NUMBER must be passed as arguments");
        }

        @Nullable final Window dialogWindow;

        // getDialog() can return null. In that case the window flags below are skipped.
        if (getDialog() != null) {
            dialogWindow = getDialog().getWindow();
        } else {
            dialogWindow = null;
        }

        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // resize the layout when the keyboard is shown
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Hides the status bar through the decor view's system UI flags, separately from the
            // window flags set above.
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        return inflater.inflate(R.layout.conf_dial_edit_view, container, false);
    }

    @Override
    public void onDestroyView() {
        tabLayout.a();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        tabLayout = view.findViewById(R.id.edit_conf_number_tab_layout);

        final String attendee = getString(R.string.conference_edit_attendee);
        final String host = getString(R.string.conference_edit_host);

        tabLayout.a(tabLayout.f().b(attendee));
        tabLayout.a(tabLayout.f().b(host));

        tabLayout.a(new TabLayout.f_2() {
            @Override
            public void a(final TabLayout.i_2 tabItem) {
                // the first tab is the attendee tab
                if (tabItem.f() == TAB_HOST) {
                    selectTab(TAB_ATTENDEE);
                } else {
                    selectTab(TAB_HOST);
                }
            }

            @Override
            public void b(final TabLayout.i_2 tabItem) {}

            @Override
            public void c(final TabLayout.i_2 tabItem) {}
        });

        // Notes are filled only for a non-empty description. Otherwise the layout's own content
        // stays.
        if (!TextUtils.isEmpty(eventDescription)) {
            final TextView notesView = view.findViewById(R.id.meeting_notes);
            // Mask 0 turns off automatic linking of phone numbers and URLs in the description
            // text.
            notesView.setAutoLinkMask(0);
            notesView.setText(eventDescription);
        }

        numberDisplay = view.findViewById(R.id.conf_edit_display_number);

        // numberDisplay and tabLayout must both be assigned before this call, since selectTab
        // writes to them.
        selectTab(MODE_HIDE_TABS);

        final ImageButton backButton = view.findViewById(R.id.back);

        // The back and OK buttons are null-checked, so layouts without them still work.
        if (backButton != null) {
            backButton.setOnClickListener((View view1) -> ConferenceDialerEditNumberFragment.this.dismiss());
        }

        final ImageButton okButton = view.findViewById(R.id.action_ok);

        if (okButton != null) {
            okButton.setOnClickListener((View view2) -> {
                // What gets saved is the display text, which is the formatDisplayNumber output of
                // number and host rather than the bare number.
                final String updatedNumber = numberDisplay.getText().toString();
                // The controller is updated first, so getNumbers() already includes the edit when
                // the list is converted and saved.
                conferenceController.updateNumber(selectedIndex, updatedNumber);
                final ContentResolver resolver = ConferenceDialerEditNumberFragment.this.getContext().getContentResolver();
                final List<ConferenceNumber> conferenceNumbers = ConferenceNumberUtils.toConferenceNumbers(conferenceController.getNumbers());
                // The write is asynchronous, and the dialog is dismissed without waiting for it.
                saveConferenceNumbers(resolver, conferenceNumbers);

                ConferenceDialerEditNumberFragment.this.dismiss();
            });
        }
    }

    /**
     * Creates a new instance of {@link ConferenceDialerEditNumberFragment} to display the edit
     * fragment for the selected conference number.
     *
     * @param selectedIndex the index within the list of conference numbers of the number to edit
     * @param selectedNumber the number at the specified index within the list
     * @return the new instance of this class.
     */
    public static ConferenceDialerEditNumberFragment newInstance(final int selectedIndex,
            @NonNull final String selectedNumber, @Nullable final String attendee,
            @Nullable final String organizer, @Nullable final String eventDescription,
            final long eventId) {
        final ConferenceDialerEditNumberFragment fragment = new ConferenceDialerEditNumberFragment();

        final Bundle bundle = new Bundle();
        // The index is stored as given. onCreateView rejects -1.
        bundle.putInt(argSelectedIndex, selectedIndex);
        bundle.putString(argSelectedNumber, selectedNumber);
        // Attendee, organizer and description may be null. The keys are still written, so
        // onCreateView sets the matching fields to null.
        bundle.putString(argAttendee, attendee);
        bundle.putString(argOrganizer, organizer);
        bundle.putString(argEventDescription, eventDescription);
        bundle.putLong(argEventId, eventId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Updates the display to set the new number, but also updates the displayed host based on if
     * this number was tagged as a host or attendee number.
     *
     * @param selectedNumber The number displayed at the top of the display.
     * @param host           Either the attendee or organizer, depending on whether this conference
     *                       number was tagged as an attendee or host number.
     */
    private void updateNumberDisplay(@NonNull final String selectedNumber, @Nullable final String host) {
        // The host may be null. It is passed straight to the controller's formatting.
        final String displayedText = conferenceController.formatDisplayNumber(selectedNumber, host);
        numberDisplay.setText(displayedText);
    }

    /**
     * Saves the updated list of conference numbers on the originating event.
     * The update runs in the background through the {@link BackgroundExecutor}.
     *
     * @param resolver the {@link android.content.ContentResolver} to use to access the provider
     * @param numbers list containing all of the conference numbers assigned to the event.
     */
    @VisibleForTesting
    public void saveConferenceNumbers(@NonNull final ContentResolver resolver,
            @NonNull final List<ConferenceNumber> numbers) {
        // The whole list is serialized into the single eventConfNo column, replacing the stored
        // value, not just the edited entry.
        final ContentValues values = new ContentValues();
        final String conferenceNumber = ConferenceNumberUtils.toStorageString(numbers);
        values.put("eventConfNo", conferenceNumber);

        final Uri baseUri = CalendarProviderContract.Events.getContentUri();
        // Runs off the calling thread and updates only the row whose _id equals eventId. eventId
        // stays 0 if the argument was never set.
        BackgroundExecutor.execute(() ->
                resolver.update(baseUri, values,
                        "_id= ?", new String[]{String.valueOf(eventId)}));
    }
}
