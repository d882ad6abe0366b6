/*
 * Shows a non-cancelable dialog that explains why a group of Android permissions is needed and
 * lets the user proceed or postpone. A mode number in the arguments picks the title, the default
 * message and the permission list. Mode 6 takes its list from the perms argument, and a msg
 * argument overrides the default message. onCreateDialog resolves all three and fills the
 * permissions field that the button handlers later read. The host activity must implement
 * FragmentPermissionsController, and it receives either the system request or an empty result.
 */
package app.permissions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import app.recurrence.FragmentPermissionsController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import v.n0_2;
import v.p0_2;

public class RequestPermissionsDialogCompat extends DialogFragment {
    public static final String KEY_MODE = "mode";
    public static final String KEY_MSG = "msg";
    public static final String KEY_PERMS = "perms";
    /**
     * Mode values are the switch cases below; any other number yields a null title, a null message
     * and no permissions.
     */
    public static final int MODE_CALENDAR = 1;
    public static final int MODE_CALL = 3;
    public static final int MODE_CONTACTS = 2;
    public static final int MODE_DEVICE_ID = 4;
    public static final int MODE_MULTIPLE = 6;
    public static final int MODE_STORAGE = 5;
    public static final String TAG = "RequestPermissionsDialogCompat";
    public FragmentPermissionsController controller;
    public String[] permissions;

    /**
     * SOURCE retention drops it at compile time, so nothing reads it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionMode {
    }

    @n0_2
    public static RequestPermissionsDialogCompat newInstance(int mode) {
        RequestPermissionsDialogCompat requestPermissionsDialogCompat = new RequestPermissionsDialogCompat();
        Bundle bundle = new Bundle(1);
        // The literal "mode" has the same value as KEY_MODE, and onCreateDialog reads it back
        // under that name.
        bundle.putInt("mode", mode);
        requestPermissionsDialogCompat.setArguments(bundle);
        return requestPermissionsDialogCompat;
    }

    @n0_2
    public static RequestPermissionsDialogCompat newInstanceWithMessage(int mode, String msg) {
        RequestPermissionsDialogCompat requestPermissionsDialogCompat = new RequestPermissionsDialogCompat();
        Bundle bundle = new Bundle(2);
        bundle.putInt("mode", mode);
        // An empty or missing msg falls back to the mode's default message in onCreateDialog.
        bundle.putString(KEY_MSG, msg);
        requestPermissionsDialogCompat.setArguments(bundle);
        return requestPermissionsDialogCompat;
    }

    @n0_2
    public static RequestPermissionsDialogCompat newInstanceWithPermissions(@n0_2 String[] perms) {
        RequestPermissionsDialogCompat requestPermissionsDialogCompat = new RequestPermissionsDialogCompat();
        Bundle bundle = new Bundle(2);
        // Forces mode 6, so setPermissionsForMode takes this array as it is.
        bundle.putInt("mode", 6);
        bundle.putStringArray("perms", perms);
        requestPermissionsDialogCompat.setArguments(bundle);
        return requestPermissionsDialogCompat;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentPermissionsController) {
            this.controller = (FragmentPermissionsController) context;
            return;
        }
        throw new IllegalArgumentException("Context does not implement PermissionsController");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(false);
    }

    @p0_2
    private String getTitleForMode(int mode) {
        // Calls getActivity(), so it works only while the fragment is attached.
        Resources resources = getActivity().getResources();
        switch (mode) {
            case 1:
                return resources.getString(R.string.permissions_calendar_title);
            case 2:
                return resources.getString(R.string.permissions_contact_title);
            case 3:
                return resources.getString(R.string.permissions_call_title);
            case 4:
                return resources.getString(R.string.permissions_call_title);
            case 5:
                return resources.getString(R.string.permissions_storage_title);
            case 6:
                return resources.getString(R.string.permissions_multiple_title);
            default:
                // Unknown modes return null rather than throwing.
                return null;
        }
    }

    @p0_2
    public final String getMessageForMode(int mode) {
        Resources resources = getActivity().getResources();
        switch (mode) {
            case 1:
                return resources.getString(R.string.permissions_calendar_message);
            case 2:
                return resources.getString(R.string.permissions_contact_message);
            case 3:
                return resources.getString(R.string.permissions_call_message);
            case 4:
                return resources.getString(R.string.permissions_device_id_message);
            case 5:
                return resources.getString(R.string.permissions_storage_message);
            case 6:
                return resources.getString(R.string.permissions_multiple_message);
            default:
                return null;
        }
    }

    /**
     * Must run before a button is pressed, because both click handlers read the permissions field
     * it sets; onCreateDialog calls it for that reason.
     */
    public final void setPermissionsForMode(int mode, @p0_2 String[] multiplePerms) {
        switch (mode) {
            case 1:
                this.permissions = PermissionUtils.getCalendarPermissions();
                return;
            case 2:
                this.permissions = PermissionUtils.getContactsPermissions();
                return;
            case 3:
                // Mode 3 asks to place calls and read phone state together; mode 4 below asks to
                // read phone state alone.
                this.permissions = new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"};
                return;
            case 4:
                this.permissions = new String[]{"android.permission.READ_PHONE_STATE"};
                return;
            case 5:
                this.permissions = new String[]{PermissionUtils.getWriteExternalStoragePermission()};
                return;
            case 6:
                // Stored as given, so the caller's array is shared, not copied.
                this.permissions = multiplePerms;
                return;
            default:
                // An empty array makes Proceed skip the system request and only dismiss.
                this.permissions = new String[0];
                return;
        }
    }

    private void onProceedClicked(DialogInterface dialogInterface, int which) {
        String[] perms = this.permissions;
        // An empty list is not sent to the controller; the dialog closes either way.
        if (perms.length > 0) {
            this.controller.requestSystemPermissions(perms);
        }
        dismiss();
    }

    private void onLaterClicked(DialogInterface dialogInterface, int which) {
        // Reports the mode's permissions with request code 0 and an empty grantResults array, then
        // closes.
        this.controller.onRequestPermissionsResult(0, this.permissions, new int[0]);
        dismiss();
    }

    @Override
    public void onDetach() {
        // Only the controller is dropped; unlike RequestPermissionsDialog there is no listener
        // state to clear.
        this.controller = null;
        super.onDetach();
    }

    @Override
    @n0_2
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = getArguments();
        int mode = arguments.getInt("mode");
        String titleForMode = getTitleForMode(mode);
        String message = arguments.getString(KEY_MSG);
        // Example: newInstanceWithMessage(2, "") stores an empty msg, so isEmpty is true and the
        // contacts message from getMessageForMode is used; a non-empty msg is shown as it is.
        if (TextUtils.isEmpty(message)) {
            message = getMessageForMode(mode);
        }
        setPermissionsForMode(mode, arguments.getStringArray("perms"));
        return new AlertDialog.Builder(getActivity()).setTitle(titleForMode).setMessage(message)
                .setPositiveButton(R.string.permissions_dialog_proceed_btn, (dialogInterface, which) -> onProceedClicked(dialogInterface, which))
                .setNegativeButton(R.string.permissions_dialog_later_btn, (dialogInterface, which) -> onLaterClicked(dialogInterface, which)).create();
    }
}
