package com.jalvidor.conference;

import android.Manifest;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.core.permissions.OnRequestPermissionsResultListener;
import com.jalvidor.core.permissions.PermissionAction;
import com.jalvidor.core.permissions.PermissionsController;
import com.jalvidor.dialer.ControllableConferenceDialerInterface;
import com.jalvidor.dialer.ConferenceController;
import com.jalvidor.email.R;
import app.di4.AppComponent;
import com.jalvidor.ui.fonts.IconTypeface;

/**
 * Dialog listing the conference codes for a selected phone number. Picking a code dials the
 * phone number with that code.
 */
public class ConfCodeFragment extends DialogFragment implements OnRequestPermissionsResultListener
{
    /**
     * Tag used for to identify this fragment as a dialog. Fragments of this type should be shown
     * using the dialogTag.
     */
    public static final String dialogTag = "conf_code_dialog_tag";

    /**
     * {@link android.os.Bundle} argument used to get the phone number originating the request.
     */
    public static final String argPhoneNumber = "selectedPhoneNumber";

    /**
     * Request code of the pending dial action that waits for the call phone permission.
     */
    public static final int restoreRequestCode = 1;

    /**
     * Set in onAttach from the host context. It supplies the conference codes and places the call.
     */
    public ConferenceController conferenceController;

    /**
     * Taken from the host in onAttach and cleared in onDetach, so it is only usable while the
     * fragment is attached.
     */
    public PermissionsController permissionsController;

    /**
     * Phone number used as the originating number when dialing the conference code call.
     */
    public String phoneNumber;

    /**
     * An action that was prepared but that could not be completed because some required permission
     * was not already granted. When the requested permission is granted, then this action can be
     * run.
     */
    public PermissionAction pendingAction;

    /**
     * The position indexes conferenceController.getConferenceCodes(), the same list that
     * PhoneNumberAdapter shows. The two stay in step only while that list does not change between
     * display and tap.
     */
    public final AdapterView.OnItemClickListener onItemClickListener
            = (parent, view, position, id) ->
    {
        // On devices without telephony only a toast is shown. The return comes before dismiss(),
        // so the dialog stays open.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(getActivity(), R.string.telephony_not_supported,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final Activity hostActivity = getActivity();

        // Without CALL_PHONE the chosen code is kept in pendingAction. onRequestPermissionsResult
        // can then dial it once the user grants the permission.
        if (!AppComponent.getInstance().getPermissionChecker().hasCallPhonePermission(hostActivity)) {
            // no call permission yet, so ask for it and dial once it is granted
            pendingAction = new MeetingCodeAction((String) conferenceController.getConferenceCodes().get(position));
            permissionsController.requestPermissions(new String[]{Manifest.permission.CALL_PHONE});
        } else {
            dialNumber((String) conferenceController.getConferenceCodes().get(position));
        }

        // Dismissed in both branches, whether the call is placed now or waits for the permission
        // result.
        ConfCodeFragment.this.dismiss();
    };

    /**
     * Dials the selected phone number with the given conference code.
     * <p>
     * Be sure to call this method after the user has granted the required permissions.
     *
     * @param phoneNumber The conference code to dial with the selected phone number.
     */
    private void dialNumber(@NonNull final String phoneNumber) {
        // The parameter shadows the field. this.phoneNumber is the originating number from the
        // arguments, and the parameter carries the conference code.
        conferenceController.dialConferenceCode(this.phoneNumber, phoneNumber);
    }

    /**
     * Only a dial action under restoreRequestCode is rebuilt. Any other request code, or a null
     * bundle, leaves pendingAction unchanged.
     */
    private void restoreState(final int requestCode, @Nullable final Bundle bundle) {
        if (requestCode == restoreRequestCode && bundle != null) {
            this.pendingAction = new MeetingCodeAction(bundle);
        }
    }

    /**
     * Creates a new instance of {@link ConfCodeFragment} to display the Conference Codes assigned
     * to the given phone number.
     *
     * @param selectedPhoneNumber the phone number from which the call will be made to access the
     * conference code
     * @return the new instance of this class.
     */
    public static ConfCodeFragment newInstance(@NonNull final String selectedPhoneNumber) {
        final ConfCodeFragment fragment = new ConfCodeFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putString(argPhoneNumber, selectedPhoneNumber);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement both PermissionsController and
        // ControllableConferenceDialerInterface. Attaching to any other context fails at once.
        if (!(context instanceof PermissionsController)) {
            throw new IllegalStateException("Context does not implement PermissionsController");
        }

        permissionsController = (PermissionsController) context;

        if (context instanceof ControllableConferenceDialerInterface) {
            conferenceController = ((ControllableConferenceDialerInterface) context).getConferenceController();
        } else {
            throw new IllegalStateException("Context does not implement ControllableConferenceDialerInterface");
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // The phone number argument is mandatory, so create instances through newInstance.
        if (getArguments() == null || getArguments().getString(argPhoneNumber) == null) {
            throw new IllegalArgumentException("ARG_SELECTED_PHONE_NUMBER must be specified");
        }

        this.phoneNumber = getArguments().getString(argPhoneNumber);

        // On re-creation this restores a dial action that onSaveInstanceState stored while it was
        // still waiting for permission.
        if (bundle != null) {
            this.restoreState(PermissionAction.readRequestCode(bundle), PermissionAction.readArguments(bundle));
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        final Activity activity = getActivity();

        final View result = View.inflate(activity, R.layout.conf_code_popup, container);
        final AWTextView title = result.findViewById(R.id.conf_code_fragment_title);
        title.setTypeface(IconTypeface.getTitleTypeface(activity));

        final ListView listView = result.findViewById(R.id.conf_code_list_view);

        listView.setAdapter(new PhoneNumberAdapter());
        listView.setOnItemClickListener(onItemClickListener);

        return result;
    }

    @Override
    public void onDetach() {
        permissionsController = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // The pending action is consumed once. It is cleared whether the permission was granted or
        // denied, so a later result never dials again.
        if (pendingAction != null) {
            if (pendingAction.isGranted(grantResults)) {
                pendingAction.run();
            }

            pendingAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The action is written only while a permission request is outstanding. onCreate reads it
        // back.
        if (pendingAction != null) {
            pendingAction.saveTo(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered for CALL_PHONE only while the fragment is started. It pairs
        // with the removal in onStop.
        permissionsController.addPermissionsResultListener(new String[]{Manifest.permission.CALL_PHONE}, this);
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Window window = dialog.getWindow();

            if (window != null) {
                // The dialog spans the full screen width, and its height wraps the code list.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onStop() {
        permissionsController.removePermissionsResultListener(ConfCodeFragment.this);
        super.onStop();
    }

    public class PhoneNumberAdapter extends BaseAdapter
    {
        public final LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            return conferenceController.getConferenceCodes().size();
        }

        @Override
        public Object getItem(int position) {
            return conferenceController.getConferenceCodes().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            TextView text;
            if (view == null) {
                // The typeface is set only on a freshly inflated row. Recycled rows already carry
                // it.
                view = inflater.inflate(R.layout.conf_call_list_item, null);
                text = view.findViewById(R.id.conf_code);
                text.setTypeface(IconTypeface.getListItemTypeface());
            } else {
                text = view.findViewById(R.id.conf_code);
            }
            text.setText((CharSequence) conferenceController.getConferenceCodes().get(i));
            return view;
        }
    }

    /**
     * Dial action deferred until CALL_PHONE is granted. It is a non-static inner class, so run()
     * dials through this fragment's controller and originating number.
     */
    public class MeetingCodeAction extends PermissionAction {

        public static final String meetingCodeKey = "meetingCode";

        public final String meetingCode;

        public MeetingCodeAction(@NonNull final String meetingCode) {
            this.meetingCode = meetingCode;
        }

        @Override
        public int getRequestCode() {
            return restoreRequestCode;
        }

        @NonNull
        @Override
        public Bundle toBundle() {
            final Bundle bundle = new Bundle(1);
            bundle.putString(meetingCodeKey, meetingCode);
            return bundle;
        }

        @Override
        public boolean isGranted(@NonNull final int[] grantResults) {
            // Only the first result is checked, matching the single permission that was requested.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        public MeetingCodeAction(@NonNull final Bundle bundle) {
            // Rebuilds the action from a bundle written by toBundle. meetingCode is null if the
            // key is absent.
            this.meetingCode = bundle.getString(meetingCodeKey);
        }

        @Override
        public void run() {
            dialNumber(meetingCode);
        }
    }
}
