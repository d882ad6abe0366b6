package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Folder;

import exchange.ops.ThrottleUtil;

import v.n0_2;

/**
 * Both toast callbacks receive the listener of the toast's action (what tapping the action runs,
 * as ConversationViewFABar hands its reply and forward actions), with the operation or the
 * throttle info.
 */
public interface ToastBarListener {
    /**
     * Called when a ToastBar operation needs to be shown/performed
     */
    void onToastOperation(@n0_2 final ActionableToastBar.ActionClickedListener toastBar, @n0_2 ToastBarOperation op);

    /**
     * Called when the ToastBar's action is clicked.
     */
    void onToastActionClick(@n0_2 final ActionableToastBar.ActionClickedListener toastBar,
                            @n0_2 final ThrottleUtil.ThrottleInfo info);

    /**
     * Notifies that the toastbar has executed a folder update action for subclasses
     * @param folder affected folder
     * @param folderChanged true if the folder changed
     */
    void onFolderUpdated(@n0_2 final Folder folder, boolean folderChanged);

    /**
     * Shows a toast for the given operation.
     *
     * @param operation the operation the toast is for.
     * @param toastMessage message to show in the toast.
     */
    void showToast(@n0_2 ToastBarOperation operation, @n0_2 CharSequence toastMessage);
}
