/*
 * Alert dialog fragment whose title and message come from its arguments on first creation and from
 * saved state after recreation. The keys hold plain strings, which are saved only when non-empty.
 * show skips adding the dialog when a fragment with the same tag already exists, so repeated calls
 * do not stack copies.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lanrilor.core.R;

public class SDKNoConnectionDialog extends DialogFragment {

    public static final String KEY_MESSAGE_RESOURCE_ID = "MessageResourceId";
    public static final String KEY_TITLE_RESOURCE_ID = "titleResourceId";

    private String message;
    private String title;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message)) {
            outState.putString(KEY_MESSAGE_RESOURCE_ID, message);
        }
        if (!TextUtils.isEmpty(title)) {
            outState.putString(KEY_TITLE_RESOURCE_ID, title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(KEY_MESSAGE_RESOURCE_ID);
            title = savedInstanceState.getString(KEY_TITLE_RESOURCE_ID);
        } else {
            // Arguments must be set before the first show, since getArguments is used without a
            // null check.
            message = getArguments().getString(KEY_MESSAGE_RESOURCE_ID);
            title = getArguments().getString(KEY_TITLE_RESOURCE_ID);
        }

        AlertDialog.Builder builder;
        TypedValue typedValue = new TypedValue();
        // The enrollment dialog theme is used only when the activity theme defines
        // awsdkApplicationColorPrimary; otherwise the default alert theme applies.
        if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {
            builder = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // Empty values are left out, so a dialog with neither value shows no text.
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

}
