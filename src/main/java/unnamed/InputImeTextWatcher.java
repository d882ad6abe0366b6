/*
 * Watches the IME editable of an input processor and logs each change before and after handling
 * it. On a change it closes any showing selection popup, forwards the edit to the view's gesture
 * processor unless a clear is in progress, and resets the editable when it is empty or longer than
 * 500 chars. It then reports user interaction to the SDK when that option is on and the view's
 * context is an Activity. Only onTextChanged does any work.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;

public final class InputImeTextWatcher implements TextWatcher {
    public final InputImeProcessor inputProc;

    public InputImeTextWatcher(InputImeProcessor imeProc) {
        this.inputProc = imeProc;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CMLog.i("InputIMEProc", "=============================================");
        StringBuilder append = new StringBuilder().append("[onTextChanged][Before] text : [").append(s.toString().replaceAll("\n", "\n")).append("], start : ").append(start).append(", before : ").append(before).append(", count : ").append(count).append(", ToHex: ");
        CMLog.e("InputIMEProc", append.append(KeyboardUtils2.dumpCharCodes(s.toString())).toString());
        if (this.inputProc.selectionListener != null && this.inputProc.selectionListener.popupWindow != null && this.inputProc.selectionListener.popupWindow.isShowing()) {
            this.inputProc.selectionListener.popupWindow.dismiss();
        }
        // A composing span end above -1 means the IME still holds an uncommitted composition in
        // the buffer.
        boolean isComposing = BaseInputConnection.getComposingSpanEnd(this.inputProc.editable) > -1;
        // With the clearing flag set, this single callback is skipped and the flag is reset, so
        // only the following change is forwarded.
        if (this.inputProc.clearing) {
            this.inputProc.clearing = false;
        } else {
            // The gesture processor is told about the edit only while a selection listener exists.
            if (this.inputProc.selectionListener != null) {
                this.inputProc.view.getGestureProc().onTextChanged(isComposing, s, start, before, count);
            }
            // While composing, the buffer is only reset when both flags are set
            if (!isComposing || (this.inputProc.updating && this.inputProc.forceClear)) {
                int length = this.inputProc.editable.length();
                // Empty or over 500 chars triggers the reset: length 501 clears and reinitializes
                // the buffer, while length 500 is left as it is.
                if (length == 0 || length > 500) {
                    this.inputProc.clearEditable();
                    this.inputProc.initEditable();
                }
            }
        }
        StringBuilder append2 = new StringBuilder().append("[onTextChanged][After] isComposing : ").append(isComposing).append(", mIsEditableClear : ").append(this.inputProc.clearing).append(", mEditable : [");
        CMLog.e("InputIMEProc", append2.append(this.inputProc.editable.toString().replaceAll("\n", "\n")).append("]").toString());
        // Both the option and an Activity context are required; any other context type skips the
        // notification.
        if (B2BConfig.USE_NotifyUserInteraction() && (this.inputProc.view.getContext() instanceof Activity)) {
            InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction((Activity) this.inputProc.view.getContext());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
