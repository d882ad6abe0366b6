/*
 * Dialog contract with cancel and dismiss, three mode constants 0 to 2, and callbacks for button
 * clicks (with a which index), dismissal and cancellation.
 */
package com.lanrilor.ui.widget;

public interface AWDialogInterface {

    short MODE_DEFAULT = 0;
    short MODE_ALTERNATE = 1;
    short MODE_EXTRA = 2;

    void cancel();

    void dismiss();

    interface OnClickListener {
        void onClick(AWDialogInterface dialog, int which);
    }

    interface OnDismissListener {
        void onDismiss(AWDialogInterface dialog);
    }

    interface OnCancelListener {
        void onCancel(AWDialogInterface dialog);
    }
}
