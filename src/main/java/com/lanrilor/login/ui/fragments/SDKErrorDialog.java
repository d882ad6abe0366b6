/*
 * Builds an alert dialog with an optional title and message, a negative button, a positive button
 * and an optional skip button. Without a caller listener, the negative button dismisses (and
 * finishes the host when finishOnDismiss is set), and the positive button dismisses and calls
 * onRetry. Constructors fill public fields. onSaveInstanceState and onCreateDialog carry the
 * texts, labels and skip flag across re-creation, while the click listeners, finishOnDismiss and
 * errorListener are not saved. Retry and skip reach the caller only through an ErrorListener given
 * to setErrorListener.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import internal.sdk.login.ui.listener.ErrorListener;
import internal.sdk.res.R;

public class SDKErrorDialog extends DialogFragment {

    /**
     * Bundle key under which the message string itself is stored.
     */
    public static final String MESSAGE_RES_ID_KEY = "MessageResourceId";
    public static final String TITLE_KEY = "title";
    public static final String SKIP_KEY = "skip";
    public static final String POSITIVE_LABEL_KEY = "PositiveButtonLabel";
    public static final String NEGATIVE_LABEL_KEY = "NegativeButtonLabel";

    public String message;
    public String title;
    public String positiveLabel;
    public String negativeLabel;
    public boolean finishOnDismiss;
    public boolean skipEnabled;

    /**
     * A null listener makes onCreateDialog install the default dismiss or retry behaviour for that
     * button.
     */
    public DialogInterface.OnClickListener negativeListener, positiveListener;
    public ErrorListener errorListener = null;

    /**
     * Public no-argument constructor that Android uses to re-create the fragment; texts then come
     * only from saved state.
     */
    public SDKErrorDialog(){
        super();
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public SDKErrorDialog(String title, String message, DialogInterface.OnClickListener positiveClickListener) {
        this.title = title;
        this.message = message;
        this.positiveListener = positiveClickListener;
    }

    public SDKErrorDialog(String title, String message, DialogInterface.OnClickListener positiveClickListener, String positiveButtonLabel,
                          DialogInterface.OnClickListener negativeClickListener, String negativeButtonLabel){
        this.title = title;
        this.message = message;
        this.negativeListener = negativeClickListener;
        this.negativeLabel = negativeButtonLabel;
        this.positiveListener = positiveClickListener;
        this.positiveLabel = positiveButtonLabel;
    }

    // Finishes the hosting activity when the dismiss button is pressed, if requested.
    public SDKErrorDialog(String title, String message, boolean finish) {
        super();
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finish;
    }


    // Optionally shows a skip button on the dialog.
    public SDKErrorDialog(String title, String message, boolean finish, boolean skip) {
        this (title, message, finish);
        this.skipEnabled = skip;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values replace the constructor's values; a missing key reads back as null or
        // false, and the empty checks below skip null texts.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(MESSAGE_RES_ID_KEY);
            title = savedInstanceState.getString(TITLE_KEY);
            skipEnabled = savedInstanceState.getBoolean(SKIP_KEY);
            positiveLabel = savedInstanceState.getString(POSITIVE_LABEL_KEY);
            negativeLabel = savedInstanceState.getString(NEGATIVE_LABEL_KEY);
        }
        AlertDialog.Builder errorDialog;
        TypedValue typedValue = new TypedValue();
        // The SDK dialog theme is used only when the host theme defines
        // awsdkApplicationColorPrimary.
        if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {
            errorDialog = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            errorDialog = new AlertDialog.Builder(getActivity());
        }
        if (!TextUtils.isEmpty(message)) {
            errorDialog.setMessage(message);
        }
        if(!TextUtils.isEmpty(title)) {
            errorDialog.setTitle(title);
        }
        // A caller listener keeps its own label, or the dismiss string if the label is empty.
        if(negativeListener != null){
            String label = !TextUtils.isEmpty(negativeLabel) ? negativeLabel : getString(R.string.awsdk_dismiss);
            errorDialog.setNegativeButton(label, negativeListener);
        }else {
            errorDialog.setNegativeButton(R.string.awsdk_dismiss, (dialog, which) -> {
                dialog.dismiss();
                if (finishOnDismiss) {
                    getActivity().finish();
                }
            });
        }
        // Same rule for the positive button, with the retry string as the fallback label; retry
        // without a caller listener reaches the caller only through errorListener.
        if(positiveListener != null){
            String label = !TextUtils.isEmpty(positiveLabel) ? positiveLabel : getString(R.string.awsdk_retry);
            errorDialog.setPositiveButton(label, positiveListener);
        }else{
            errorDialog.setPositiveButton(R.string.awsdk_retry, (dialog, which) -> {
                dialog.dismiss();
                if (errorListener != null) {
                    errorListener.onRetry();
                }
            });
        }
        if (skipEnabled) {
            errorDialog.setNeutralButton(R.string.awsdk_skip, (dialog, which) -> {
                dialog.dismiss();
                if (errorListener != null) {
                    errorListener.onSkip();
                }
            });
        }

        // Copies the fragment's cancelable flag onto the builder.
        if(!isCancelable()){
            errorDialog.setCancelable(false);
        }
        return  errorDialog.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message))
            outState.putString(MESSAGE_RES_ID_KEY, message);
        if (!TextUtils.isEmpty(title))
            outState.putString(TITLE_KEY, title);
        // The skip flag and both labels are saved every time; an empty title or message is left
        // out and restores as null.
        outState.putBoolean(SKIP_KEY, skipEnabled);
        outState.putString(POSITIVE_LABEL_KEY, positiveLabel);
        outState.putString(NEGATIVE_LABEL_KEY, negativeLabel);
    }
}
