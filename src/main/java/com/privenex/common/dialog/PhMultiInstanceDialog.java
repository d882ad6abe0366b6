/*
 * Picks one of two dialog variants for launching a second instance of a file and passes the
 * caller's arguments to it. Each variant fixes its title and button string ids in its constructor.
 * One variant formats the file name into its message, and the other offers save, discard and
 * cancel buttons.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.branovex6.R;

public class PhMultiInstanceDialog extends PhBaseDialog {

    public class MultiLaunchDialog extends abstractDialog {

        private String mStrFileName;

        public MultiLaunchDialog() {
            mTitleId = R.string.cm_btn_open;
            mPositiveId = R.string.cm_btn_ok;
            mNegativeId = R.string.cm_btn_cancel;
        }

        @Override
        public void setParam(Object... args) {
            // The arguments must come in this order: file name, click listener, then key listener.
            mStrFileName = (String) args[0];
            mClickListener = (DialogInterface.OnClickListener) args[1];
            mKeyListener = (DialogInterface.OnKeyListener) args[2];
        }

        @Override
        public void inflate() {
            setMessage();
        }

        @Override
        public void onLocaleChanged() {
            setMessage();
        }

        /**
         * Runs on inflate and on locale change, so the message is formatted again from the current
         * language's string with the file name filling its placeholder, and then pushed to the
         * shown dialog.
         */
        private void setMessage() {
            mStrMsg = String.format(getResources().getString(R.string.cm_msg_multiple_close_only), mStrFileName);
            mDialog.setMessage(mStrMsg);
        }
    }

    public class MultiLaunchSaveDialog extends abstractDialog {

        public MultiLaunchSaveDialog() {
            mTitleId = R.string.dm_save;
            mMessageId = R.string.dm_save_changes_confirm;
            mPositiveId = R.string.dm_save;
            mNeutralId = R.string.dm_discard;
            mNegativeId = R.string.cm_btn_cancel;
        }

        @Override
        public void setParam(Object... args) {
            // The click listener is the first argument and the key listener the second.
            mClickListener = (DialogInterface.OnClickListener) args[0];
            mKeyListener = (DialogInterface.OnKeyListener) args[1];
        }
    }

    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... args) {
        switch ((DialogViewType) type) {
            case MULTI_LAUNCH:      mDialogable = new MultiLaunchDialog(); break;
            case MULTI_LAUNCH_SAVE: mDialogable = new MultiLaunchSaveDialog(); break;
        }
        // The same argument array goes to whichever variant was created.
        mDialogable.setParam(args);
    }
}
