/*
 * Shows one conference number as a dial string built with either the attendee or the organizer
 * code, and writes the dialer's full list back to an event row when the user confirms. newInstance
 * packs the index, number, codes, description and event id into arguments, which onCreateView
 * reads and validates before inflating. onViewCreated builds attendee and host tabs, then starts
 * in MODE_HIDE_TABS, which shows the attendee string and hides the tabs. The OK button replaces
 * the dialer entry at selectedIndex with the shown text, serializes all active numbers to JSON and
 * updates the row whose _id is eventId.
 */
package app.conference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.conference.ConferenceDialerController;
import com.jalvidor.conference.ControllableConferenceDialerInterface;
import com.jalvidor.email.R;
import com.google.android.material.tabs.TabLayout;

import concurrency.Tasks;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import app.extensions.EdgeToEdgeExtKt;
import app.recurrence.PermissionResultListener;

import java.util.List;

import app.calendar.provider.AttachmentAuthority;

/**
 * Dialog class for setting alternate conference numbers.
 */
public class EditConferenceNumberDialog extends DialogFragment implements PermissionResultListener{
    public static final String DIALOG_TAG = "edit_conf_number_tag";

    /**
     * Mode values for updateNumberForMode; any other value changes nothing.
     */
    public static final int MODE_HOST = 0;
    public static final int MODE_ATTENDEE = 1;
    public static final int MODE_HIDE_TABS = 2;

    public static final String KEY_SELECTED_INDEX = "edit_conf_selected_index";
    public static final String KEY_SELECTED_NUMBER = "edit_conf_selected_number";
    public static final String KEY_ATTENDEE = "edit_conf_attendee";
    public static final String KEY_ORGANIZER = "edit_conf_organizer";
    public static final String KEY_EVENT_DESCRIPTION = "edit_conf_event_description";
    public static final String KEY_EVENT_ID = "edit_event_id";

    /**
     * Taken from the host activity in onAttach; it builds the dial strings and receives the edited
     * number.
     */
    public ConferenceDialerController conferenceDialer;
    public TabLayout tabLayout;
    public TextView numberView;

    /**
     * -1 marks a missing index; onCreateView throws if the field is still -1 after the arguments
     * are read.
     */
    public int selectedIndex = -1;
    public String selectedNumber;
    public String attendeeCode;
    public String organizerCode;
    public String eventDescription;
    /**
     * Row id used by the update; it stays 0 if the argument is absent, and nothing checks for
     * that.
     */
    public long eventId;

    /**
     * @param selectedIndex The position of the selected phone number in the conference dialer
     * @param selectedNumber The phone number on which this dialog is operating
     * @param attendeeId The attendee id to use for this specific number
     * @param organizerId The organizer id to use for this specific number
     */
    public static EditConferenceNumberDialog newInstance(final int selectedIndex,
                                                         @NonNull String selectedNumber,
                                                         @Nullable String attendeeId,
                                                         @Nullable String organizerId,
                                                         @Nullable String eventDescription,
                                                         long eventId) {
        // Nothing is validated at this point; null codes and a null description are stored as
        // given, and only the index and number are checked later in onCreateView.
        final EditConferenceNumberDialog dialog = new EditConferenceNumberDialog();
        final Bundle args = new Bundle();
        args.putInt(KEY_SELECTED_INDEX, selectedIndex);
        args.putString(KEY_SELECTED_NUMBER, selectedNumber);
        args.putString(KEY_ATTENDEE, attendeeId);
        args.putString(KEY_ORGANIZER, organizerId);
        args.putString(KEY_EVENT_DESCRIPTION, eventDescription);
        args.putLong(KEY_EVENT_ID, eventId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without ControllableConferenceDialerInterface fails at attach with a
        // ClassCastException.
        if (context instanceof ControllableConferenceDialerInterface) {
            this.conferenceDialer = ((ControllableConferenceDialerInterface)context).getConferenceDialerController();
        } else {
            throw new ClassCastException("Context must implement interface ControllableConferenceDialerInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog theme
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Light_Boxer);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final Bundle args = getArguments();

        // Each field is set only if its key exists, so absent keys leave the defaults of -1, null
        // or 0.
        if (args != null) {
            if (args.containsKey(KEY_SELECTED_INDEX)) {
                selectedIndex = args.getInt(KEY_SELECTED_INDEX);
            }
            if (args.containsKey(KEY_SELECTED_NUMBER)) {
                selectedNumber = args.getString(KEY_SELECTED_NUMBER);
            }
            if (args.containsKey(KEY_ATTENDEE)) {
                attendeeCode = args.getString(KEY_ATTENDEE);
            }
            if (args.containsKey(KEY_ORGANIZER)) {
                organizerCode = args.getString(KEY_ORGANIZER);
            }
            if (args.containsKey(KEY_EVENT_DESCRIPTION)) {
                eventDescription = args.getString(KEY_EVENT_DESCRIPTION);
            }
            if (args.containsKey(KEY_EVENT_ID)) {
                eventId = args.getLong(KEY_EVENT_ID);
            }
        }

        // The check runs before inflation, so a dialog created without the required arguments
        // fails the first time its view is built.
        if (selectedIndex == -1 || selectedNumber == null) {
            throw new IllegalArgumentException("EDIT_CONF_SELECTED_INDEX and EDIT_CONF_SELECTED_NUMBER must be passed as arguments");
        }

        // attachToRoot is false because DialogFragment adds the returned view itself.
        return inflater.inflate(R.layout.conf_dial_edit_view, container, false);
    }

    @Override
    public void onDestroyView() {
        tabLayout.t();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        tabLayout = view.findViewById(R.id.edit_conf_number_tab_layout);
        final String attendeeLabel = getString(R.string.conference_edit_attendee);
        final String hostLabel = getString(R.string.conference_edit_host);
        // The attendee tab is added first, so it sits at position 0, which the selection callback
        // maps to MODE_ATTENDEE.
        tabLayout.i(tabLayout.I().D(attendeeLabel));
        tabLayout.i(tabLayout.I().D(hostLabel));
        // Callback a maps position 0 to the attendee code and any other position to the organizer
        // code; b and c do nothing.
        tabLayout.h(new TabLayout.f_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab.k() == 0) {
                    updateNumberForMode(MODE_ATTENDEE);
                } else {
                    updateNumberForMode(MODE_HOST);
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });

        // Notes appear only for a non-empty description; an auto-link mask of 0 keeps the text
        // from being turned into links.
        if (!TextUtils.isEmpty(eventDescription)) {
            TextView conferenceNumberNotesView = view.findViewById(R.id.meeting_notes);
            conferenceNumberNotesView.setAutoLinkMask(0);
            conferenceNumberNotesView.setText(eventDescription);
        }

        numberView = view.findViewById(R.id.conf_edit_display_number);
        // Starts in MODE_HIDE_TABS, so the attendee dial string is shown and the tabs are hidden.
        updateNumberForMode(MODE_HIDE_TABS);

        ImageButton backButton = view.findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClicked);
        }

        ImageButton actionButton = view.findViewById(R.id.action_ok);
        if (actionButton != null) {
            // updatePhoneNumber runs first, so the list converted on the next line is read after
            // the edit.
            actionButton.setOnClickListener(v -> {
                conferenceDialer.updatePhoneNumber(selectedIndex, numberView.getText().toString());
                saveAllPhoneNumbers(getContext().getContentResolver(), ConferenceCallUtilities.toConferenceNumbers(conferenceDialer.getActivePhoneNumbers()));
                dismiss();
            });
        }

        EdgeToEdgeExtKt.applyVerticalPadding(view.findViewById(R.id.event_info_headline), true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view.findViewById(R.id.event_info_scroll_view), true, true);
    }

    public final void updateNumberForMode(int mode) {
        if (mode == MODE_ATTENDEE) {
            showNumber(selectedNumber, attendeeCode);
        } else if (mode == MODE_HOST) {
            showNumber(selectedNumber, organizerCode);
        } else if (mode == MODE_HIDE_TABS)  {
            showNumber(selectedNumber, attendeeCode);
            tabLayout.setVisibility(View.GONE);
        }
    }

    public final void onBackClicked(View v) {
        dismiss();
    }

    /**
     * Updates the rows whose _id equals eventId, with the id bound as a selection argument, and
     * returns the count ContentResolver.update reports.
     */
    public final Integer updateConferenceNumber(ContentResolver cr, Uri uri, ContentValues cv) throws Exception{
        return cr.update(uri, cv, "_id= ?", new String[]{String.valueOf(eventId)});
    }

    /**
     * Needs numberView to be set, so it works only after onViewCreated assigns it.
     */
    public final void showNumber(@NonNull final String number, @Nullable final String id) {
        this.numberView.setText(conferenceDialer.buildDialString(number, id));
    }

    @Keep
    public void saveAllPhoneNumbers(@NonNull final ContentResolver cr,
                                    @NonNull List<ConferenceNumber> phoneNumbers) {
        final ContentValues cv = new ContentValues();
        // The whole list goes into the single eventConfNo column as JSON, replacing any earlier
        // value.
        cv.put("eventConfNo", ConferenceCallUtilities.toJson(phoneNumbers));

        final Uri baseUri = AttachmentAuthority.Content.getUri();

        // The update is wrapped in a callable passed to Tasks.callHighPriority, and its row count
        // is not read here.
        Tasks.callHighPriority(() -> updateConferenceNumber(cr, baseUri, cv));
    }
}
