/*
 * Action for a ProtectDialog that shows a restricted-view message with a single Done button and
 * closes the hosting screen when the user presses Done, presses back or cancels. bind reads the
 * message resource from data[1] and installs the click and key listeners on the owner, and
 * ProtectDialog forwards cancels to onCancel. Closing finishes the document fragment of a
 * DocumentHostActivity, or otherwise finishes the activity itself, logging the activity class name
 * first.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import unnamed.BaseCloseActivity;
import unnamed.DocumentHostActivity;

public final class ErrorExitDialog extends DialogAction {
    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnKeyListener keyListener;
    public final ProtectDialog owner;

    public static final void onPositiveClick(ErrorExitDialog action, DialogInterface dialog, int which) {
        action.dismissDialog();
    }

    /**
     * Only the key code is checked, so both press and release of back close the screen and report
     * the key as handled; other keys pass through.
     */
    public static final boolean onBackKey(ErrorExitDialog action, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            action.dismissDialog();
            return true;
        } else {
            return false;
        }
    }

    public ErrorExitDialog(ProtectDialog owner) {
        super(owner);
        this.owner = owner;
        this.positiveListener = (dialog, which) -> {
            ErrorExitDialog.onPositiveClick(this, dialog, which);
        };
        this.keyListener = (dialog, keyCode, event) -> {
            return ErrorExitDialog.onBackKey(this, dialog, keyCode, event);
        };
        owner.titleRes = R.string.hwp_restrict_view;
        owner.positiveTextRes = R.string.cm_btn_done;
    }

    @Override
    public final void bind(Object... data) {
        // data[0] is not read here, because ProtectDialog has already taken it as docType.
        var value = data[1];
        this.owner.messageRes = (Integer) value;
        this.owner.clickListener = this.positiveListener;
        this.owner.keyListener = this.keyListener;
    }

    /**
     * A DocumentHostActivity keeps running and only its document fragment is finished, while a
     * BaseCloseActivity or any other activity is finished outright. When the fragment has no
     * activity, the else branch logs the text null and finishes nothing.
     */
    public final void dismissDialog() {
        FragmentActivity activity = this.owner.getActivity();
        String message;

        if (activity instanceof DocumentHostActivity) {
            activity = this.owner.getActivity();

            if (activity != null) {
                message = activity.getClass().getName();
            } else {
                message = null;
            }

            CMLog.e("[PhOneBtnViewDialog]", "[PolarisBaseActivity] " + message);
            var host = (DocumentHostActivity) this.owner.getActivity();
            if (host != null) {
                DocumentFragment f = host.getDocumentFragment();
                if (f != null) {
                    f.finish();
                }
            }
        } else if (activity instanceof BaseCloseActivity) {
            activity = this.owner.getActivity();

            if (activity != null) {
                message = activity.getClass().getName();
            } else {
                message = null;
            }

            CMLog.e("[PhOneBtnViewDialog]", "[CommonActivity] " + message);
            activity = this.owner.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            activity = this.owner.getActivity();

            if (activity != null) {
                message = activity.getClass().getName();
            } else {
                message = null;
            }

            CMLog.e("[PhOneBtnViewDialog]", String.valueOf(message));
            activity = this.owner.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.dismissDialog();
    }
}
