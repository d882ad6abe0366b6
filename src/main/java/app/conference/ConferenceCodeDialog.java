/*
 * Shows a bottom-anchored dialog that lists the dialer's phone-number strings. When an entry is
 * tapped on a device with telephony, it dials the number passed in the arguments and uses the
 * tapped string as the access code. The hosting activity must supply both a permissions controller
 * and a dialer controller, or onAttach throws. If CALL_PHONE is not yet held, the tap is kept as a
 * JoinMeetingAction in pendingAction and a permission request goes out; onRequestPermissionsResult
 * runs that action only if the first grant result is granted. pendingAction survives recreation
 * because onSaveInstanceState writes it and onCreate rebuilds it.
 */
package app.conference;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.conference.ConferenceDialerController;
import com.jalvidor.conference.ControllableConferenceDialerInterface;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import app.di4.AppComponent;
import app.lifecycle.FontUtils;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestHandler;

/**
 * Dialog for specifying the conference access code.
 */
public class ConferenceCodeDialog extends DialogFragment implements PermissionResultListener {
    public static final String DIALOG_TAG = "conf_code_dialog_tag";

    /**
     * Argument key for the number that gets dialed; onCreate throws if the key is missing or its
     * value is null.
     */
    public static final String ARG_SELECTED_PHONE_NUMBER = "selectedPhoneNumber";

    /**
     * Request code returned by JoinMeetingAction.getRequestCode and checked in
     * restorePendingAction; a saved action is rebuilt only when its code equals this value.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Number to dial, copied from the arguments in onCreate; it is non-null once onCreate returns.
     */
    public String phoneNumber;
    /**
     * Set in onAttach; it supplies both the list rows and the dial call, so the adapter reads it
     * on every getCount, getItem and getView.
     */
    public ConferenceDialerController dialer;

    /**
     * Activity-owned controller, set in onAttach and nulled in onDetach; onStart, onStop and the
     * click listener use it, so they need the fragment attached.
     */
    public FragmentPermissionsController permissionsController;
    /**
     * An action that we will attempt to perform on the next onRequestPermissionsResult callback
     */
    public PermissionsRequestHandler pendingAction;


    public ConferenceCodeDialog() {
    }

    /**
     * Stores the phone number under ARG_SELECTED_PHONE_NUMBER, which onCreate requires; a Bundle
     * sized for one entry holds the single argument.
     */
    public static ConferenceCodeDialog newInstance(@NonNull String phoneNumber) {
        final ConferenceCodeDialog instance = new ConferenceCodeDialog();
        final Bundle args = new Bundle(1);
        args.putString(ARG_SELECTED_PHONE_NUMBER, phoneNumber);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Rebuilds a JoinMeetingAction only when the saved request code equals PERMISSION_REQUEST_CODE
     * and a state bundle exists; otherwise pendingAction stays null, so a permission result after
     * recreation does nothing.
     */
    private void restorePendingAction(final int requestCode, @Nullable Bundle actionState) {
        if (requestCode == PERMISSION_REQUEST_CODE && actionState != null) {
            this.pendingAction = new JoinMeetingAction(actionState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both interfaces are checked on attach, so a host missing either one fails at once rather
        // than later on a null controller.
        if (context instanceof FragmentPermissionsController) {
            permissionsController = (FragmentPermissionsController) context;
        } else {
            throw new IllegalStateException("Context does not implement PermissionsController");
        }

        if (context instanceof ControllableConferenceDialerInterface) {
            dialer = ((ControllableConferenceDialerInterface)context).getConferenceDialerController();
        } else {
            throw new IllegalStateException("Context does not implement ControllableConferenceDialerInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing arguments Bundle or a null value throws, which guarantees a non-null
        // phoneNumber for joinMeeting.
        if (getArguments() == null || getArguments().getString(ARG_SELECTED_PHONE_NUMBER) == null) {
            throw new IllegalArgumentException("ARG_SELECTED_PHONE_NUMBER must be specified");
        } else {
            this.phoneNumber = getArguments().getString(ARG_SELECTED_PHONE_NUMBER);
        }

        // On recreation, restores the action that was waiting for a permission result from the
        // state onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            final int requestCode = PermissionsRequestHandler.getSavedRequestCode(savedInstanceState);
            final Bundle saveBundle = PermissionsRequestHandler.getSavedBundle(savedInstanceState);
            restorePendingAction(requestCode, saveBundle);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is anchored to the bottom here; onStart later sets its width to match the
        // parent.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);

        final FragmentActivity activity = getActivity();
        final View view = View.inflate(activity, R.layout.conf_code_popup, container);

        AWTextView title = view.findViewById(R.id.conf_code_fragment_title);
        title.setTypeface(FontUtils.getTitleTypeface(activity));

        ListView phoneNumbersListView = view.findViewById(R.id.conf_code_list_view);
        // Each row is one entry of dialer.getPhoneNumbers(), and the click listener indexes that
        // same list by position, so a row and its tap always resolve to the same entry only while
        // the list is unchanged.
        phoneNumbersListView.setAdapter(new ConferenceCodeAdapter());
        phoneNumbersListView.setOnItemClickListener(itemClickListener);

        return view;
    }

    @Override
    public void onDetach() {
        // Drops the activity reference on detach; permissionsController stays null until the next
        // onAttach.
        permissionsController = null;
        super.onDetach();
    }

    /**
     * Handles a row tap. Without telephony it shows a toast and returns with the dialog still
     * open. Without CALL_PHONE it stores the tapped entry as pendingAction and requests the
     * permission. Otherwise it dials at once. Both non-toast paths dismiss the dialog afterwards.
     */
    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(getActivity(), R.string.telephony_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppComponent.get().getPermissionUtils().hasCallPhonePermission(getActivity())) {
            // The entry at the tapped position, for example position 2 of the list, becomes the
            // meetingCode that the action later passes to joinMeeting.
            pendingAction = new JoinMeetingAction(dialer.getPhoneNumbers().get(position));
            permissionsController.requestSystemPermissions(new String[]{Manifest.permission.CALL_PHONE});
        } else {
            joinMeeting(dialer.getPhoneNumbers().get(position));
        }
        dismiss();
    };

    /**
     * Adapts dialer.getPhoneNumbers() for the ListView; every method reads the dialer's list
     * directly instead of holding its own copy.
     */
    public class ConferenceCodeAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public ConferenceCodeAdapter() {
            // Uses the activity's inflater, so the adapter must be created while the fragment is
            // attached, as it is in onCreateView.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return dialer.getPhoneNumbers().size();
        }

        @Override
        public Object getItem(int position) {
            return dialer.getPhoneNumbers().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener selects by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextView phoneNumberTextView;
            // Reuses a recycled row when one is given; the typeface is set only on newly inflated
            // rows because a recycled TextView keeps the one set earlier.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.conf_call_list_item, null);
                phoneNumberTextView = (AWTextView) convertView.findViewById(R.id.conf_code);
                phoneNumberTextView.setTypeface(FontUtils.getListItemTypeface());
            } else {
                phoneNumberTextView = (AWTextView) convertView.findViewById(R.id.conf_code);
            }
            phoneNumberTextView.setText(dialer.getPhoneNumbers().get(position));
            return convertView;
        }
    }

    /**
     * Dials the dialog's phone number together with accessCode, which is the list entry the user
     * chose.
     */
    private void joinMeeting(@NonNull String accessCode) {
        this.dialer.dial(this.phoneNumber, accessCode);
    }

    /**
     * An action which will call {@link #joinMeeting(String)} on execution
     */
    public class JoinMeetingAction extends PermissionsRequestHandler {
        /**
         * Key under which createStateBundle stores meetingCode and from which the Bundle
         * constructor reads it back.
         */
        public static final String KEY_MEETING_CODE = "meetingCode";
        public final String meetingCode;

        public JoinMeetingAction(@NonNull String meetingCode) {
            this.meetingCode = meetingCode;
        }

        /**
         * Restores from a bundle made by createStateBundle; a bundle without the key leaves
         * meetingCode null.
         */
        public JoinMeetingAction(@NonNull Bundle savedState) {
            this.meetingCode = savedState.getString(KEY_MEETING_CODE);
        }

        @NonNull
        @Override
        public Bundle createStateBundle() {
            final Bundle saveBundle = new Bundle(1);
            saveBundle.putString(KEY_MEETING_CODE, this.meetingCode);
            return saveBundle;
        }

        @Override
        public int getRequestCode() {
            return PERMISSION_REQUEST_CODE;
        }

        @Override
        public boolean handleGrantResults(@NonNull int[] grantResults) {
            // Only the first result is checked because only CALL_PHONE is requested; an empty
            // array counts as denied.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void run() {
            joinMeeting(this.meetingCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not compared; any result discards pendingAction, so a denial drops
        // the tapped call instead of retrying it.
        if (pendingAction != null) {
            if (pendingAction.handleGrantResults(grantResults)) {
                pendingAction.run();
            }
            //always clear the pending action
            pendingAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a waiting action is saved; onCreate reads it back through getSavedRequestCode and
        // getSavedBundle.
        if (pendingAction != null) {
            pendingAction.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment for permission results when it starts; onStop unregisters it,
        // which pairs the registration with the started state.
        permissionsController.requestPermissionsWithListener(new String[] {Manifest.permission.CALL_PHONE}, this);
        // Set dialog properties once it has opened
        final Dialog dialog = getDialog();
        // The full-width layout is applied only when both the dialog and its window exist.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, matching the registration in onStart.
        permissionsController.removePermissionListener(this);
        super.onStop();
    }
}
