/*
 * Shows a non-cancelable dialog asking for the external-storage write permission; its title and
 * message travel in the fragment arguments. The host activity must implement
 * FragmentPermissionsController, and while the dialog is started it registers itself with that
 * controller as a listener for STORAGE_PERMISSIONS. Proceed asks the controller for the system
 * permission, and Later reports an empty result and closes. A result arriving through
 * onRequestPermissionsResult goes to permissionHelper.dispatchPermissionResult, and then the
 * dialog closes.
 */
package app.permissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import app.recurrence.ActivityPermissionsController;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;

import v.n0_2;

public class RequestPermissionsDialog extends DialogFragment implements ActivityPermissionsController {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String TAG = "RequestPermissionsDialog";
    public FragmentPermissionsController controller;
    public final PermissionsRequestManager permissionHelper = new PermissionsRequestManager();
    /**
     * Built once, when the class loads, from PermissionUtils.getWriteExternalStoragePermission.
     */
    public static final String[] STORAGE_PERMISSIONS = {PermissionUtils.getWriteExternalStoragePermission()};

    @n0_2
    public static RequestPermissionsDialog newInstance(@n0_2 Context context) {
        RequestPermissionsDialog requestPermissionsDialog = new RequestPermissionsDialog();
        // The texts are resolved now from the given context and stored as plain strings, so
        // onCreateDialog only reads them back.
        Bundle bundle = new Bundle(2);
        bundle.putString(KEY_MESSAGE, context.getString(R.string.permissions_storage_message));
        bundle.putString(KEY_TITLE, context.getString(R.string.permissions_storage_title));
        requestPermissionsDialog.setArguments(bundle);
        return requestPermissionsDialog;
    }

    @Override
    public void requestSystemPermissions(@n0_2 String[] permissions) {
        this.permissionHelper.requestPermissionsFromActivity(getActivity(), permissions);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentPermissionsController) {
            this.controller = (FragmentPermissionsController) context;
            return;
        }
        // Fails fast at attach time, because onStart, onStop and both button handlers call
        // controller without a null check.
        throw new IllegalArgumentException("Context does not implement PermissionsController");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Back presses and taps outside can't close it, so it leaves only through Later or a
        // permission result.
        setCancelable(false);
    }

    private void onProceedClicked(DialogInterface dialogInterface, int which) {
        // Does not dismiss; closing is left to onRequestPermissionsResult.
        this.controller.requestSystemPermissions(new String[]{PermissionUtils.getWriteExternalStoragePermission()});
    }

    private void onLaterClicked(DialogInterface dialogInterface, int which) {
        // Reports request code 0, the storage permission and an empty grantResults array to the
        // controller, then closes.
        this.controller.onRequestPermissionsResult(0, new String[]{PermissionUtils.getWriteExternalStoragePermission()}, new int[0]);
        dismiss();
    }

    @Override
    public void onDetach() {
        // Listeners are cleared and controller is dropped before the superclass detaches, so no
        // callback keeps a reference to the old host.
        this.permissionHelper.clearListeners();
        this.controller = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @n0_2 String[] permissions, @n0_2 int[] grantResults) {
        this.permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults);
        // Allows state loss because a result can arrive after the activity has saved its state,
        // when a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with removePermissionListener in onStop, so the dialog listens only between start
        // and stop.
        this.controller.requestPermissionsWithListener(STORAGE_PERMISSIONS, this);
    }

    @Override
    public void onStop() {
        this.controller.removePermissionListener(this);
        super.onStop();
    }

    @Override
    public void requestPermissionsWithListener(@n0_2 String[] permissions, @n0_2 PermissionResultListener permissionResultListener) {
        this.permissionHelper.registerListener(permissions, permissionResultListener);
    }

    @Override
    public void removePermissionListener(@n0_2 PermissionResultListener permissionResultListener) {
        this.permissionHelper.unregisterListener(permissionResultListener);
    }

    @Override
    @n0_2
    public Dialog onCreateDialog(Bundle bundle) {
        String title = getArguments().getString(KEY_TITLE);
        String message = getArguments().getString(KEY_MESSAGE);
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.permissions_dialog_proceed_btn, (dialogInterface, which) -> onProceedClicked(dialogInterface, which))
                .setNegativeButton(R.string.permissions_dialog_later_btn, (dialogInterface, which) -> onLaterClicked(dialogInterface, which)).create();
    }
}
