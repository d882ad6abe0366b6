package com.lanrilor.login.fingerprint;

/**
 * The interface that receives the result of the fingerprint dialog. This must be implemented by
 * the activity the {@link android.app.DialogFragment} is attached to.
 */
public interface DialogResultCallBack {

    /**
     * Called when a dialog is dismissed.
     *
     * @param resultCode The code returned from the child {@link android.app.DialogFragment},
     *                   such as {@link android.app.Activity#RESULT_OK}
     */
    void onDialogResult(int resultCode);
}
