/*
 * Shows an information dialog with an optional title and message and a single dismiss button. The
 * texts come from the constructor and are saved to and restored from the instance-state bundle
 * when the dialog is re-created. The overridden show skips showing when the fragment manager
 * already holds a fragment under the same tag.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import internal.sdk.res.R;

public class SDKInfoDialog extends DialogFragment {

    /**
     * Both keys store plain strings, not resource ids.
     */
    public static final String TITLE_RES_ID_KEY = "titleResourceId";
    public static final String MESSAGE_RES_ID_KEY = "MessageResourceId";

    public String title;

    public String message;

    /**
     * Public no-argument constructor for re-creation by Android; the texts then come only from
     * saved state.
     */
    public SDKInfoDialog(){
        super();
    }

    public SDKInfoDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key reads back as null, and the empty checks below skip it.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(MESSAGE_RES_ID_KEY);
            title = savedInstanceState.getString(TITLE_RES_ID_KEY);
        }
        AlertDialog.Builder infoDialog;
        TypedValue typedValue = new TypedValue();
        // The SDK dialog theme is used only when the host theme defines
        // awsdkApplicationColorPrimary.
        if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {
            infoDialog = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            infoDialog = new AlertDialog.Builder(getActivity());
        }
        if (!TextUtils.isEmpty(message)) {
            infoDialog.setMessage(message);
        }
        if(!TextUtils.isEmpty(title)) {
            infoDialog.setTitle(title);
        }
        infoDialog.setNegativeButton(R.string.awsdk_dialog_dismiss, (dialogInterface, id) -> dialogInterface.dismiss());

        return  infoDialog.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message))
            outState.putString(MESSAGE_RES_ID_KEY, message);
        if (!TextUtils.isEmpty(title))
            outState.putString(TITLE_RES_ID_KEY, title);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment of any type that is already registered under this tag blocks this dialog from
        // being shown.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            super.show(manager, tag);
        }
    }
}
