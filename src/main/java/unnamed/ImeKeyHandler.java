/*
 * Translates hardware key events and IME state into calls on the document engine for an editable
 * document view. onKeyDown chooses the action from the modifier combination. Some Ctrl and
 * function-key shortcuts go to the event fragment as message 48, while deletion, Tab, Enter and
 * caret moves go straight to EvInterface, and most handled keys then call updateCaretPos.
 * updateCaretPos reports the editable's selection and composing span to the InputMethodManager so
 * the keyboard follows the engine caret. onKeyUp handles a Ctrl+Shift+C/V pair that shares the
 * editor's inputBlocked flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

public class ImeKeyHandler
{
    public final EditGestureProc editor;
    /**
     * Re-read from the view's getIMEProc at the start of onKeyDown and updateCaretPos, so those
     * calls use the view's current processor. It can be null.
     */
    public               InputImeProcessor imeProcessor;
    /**
     * Filled lazily from EvInterface.getInterface by onKeyDown or updateCaretPos. onKeyUp uses it
     * without a check, so one of those must have run first.
     */
    public               EvInterface evInterface  ;
    public final Activity    activity;
    public final DocumentFragment eventFragment;
    public final DocumentFragment docFragment;
    public final DocSurfaceView inputView;

    public ImeKeyHandler(EditGestureProc editor, DocumentFragment docFragment, DocSurfaceView inputView, DocumentFragment eventFragment)
    {
        evInterface = null;
        imeProcessor = null;
        this.editor = editor;
        this.docFragment = docFragment;
        this.eventFragment = eventFragment;
        // The view's context must be an Activity or this cast throws; onKeyUp uses it as the toast
        // context.
        activity = (Activity)inputView.getContext();
        this.inputView = inputView;
    }

    /**
     * Drops any pending composition. It empties the processor's editable, asks the input
     * connection to finish composing, and restarts input on the view when it is the active IME
     * target. It only logs if no processor has been captured yet.
     */
    public final void finishComposition()
    {
        if(this.imeProcessor == null)
        {
            CMLog.e("InputOnKeyProc", "[updateCaretPos] mInputProc is null.");
            return;
        }
        this.imeProcessor.clearEditable();
        CMLog.d("InputIMEProc", "[forceFinishComposingText]");
        EditorInputConnection inputConnection = this.imeProcessor.inputConnection;
        if(inputConnection != null)
            inputConnection.finishComposingText();
        Context ctx = this.inputView.getContext();
        // The InputMethodManager is cached in a static field of KeyboardUtils2 that updateCaretPos
        // shares. Whichever caller runs first fetches it from the system service.
        InputMethodManager imm = KeyboardUtils2.inputMethodManager;
        if(imm == null)
        {
            imm = KeyboardUtils2.inputMethodManager = (InputMethodManager)ctx.getSystemService("input_method");
        }
        if(imm != null && imm.isActive(this.inputView))
            imm.restartInput(this.inputView);
    }

    /**
     * Returns true when the key was consumed and false to leave it to default handling. Only
     * ACTION_DOWN (0) events are processed; any other action returns false.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event)
    {
        int nMetaState = 0;
        if(this.evInterface == null)
        {
            this.evInterface = EvInterface.getInterface();
        }
        // The view must implement EditorInputHost, or this cast throws.
        this.imeProcessor = ((EditorInputHost) this.inputView).getIMEProc();
        if(event.getAction() == 0)
        {
            // Builds the meta state passed to ICaretMove and ICharInsert by ORing Android's
            // META_CTRL_ON (0x1000) and META_SHIFT_ON (1) bits into the event's own state. For
            // example, Ctrl+Shift with no other meta gives 0x1001.
            nMetaState = event.getMetaState();
            if(event.isCtrlPressed())
                nMetaState |= 0x1000;
            if(event.isShiftPressed())
                nMetaState |= 1;
            // Ctrl without Shift: the listed letter, bracket and function keys are forwarded as
            // message 48, followed by a caret update, and consumed. Any other Ctrl key falls
            // through to the shared chain below while still carrying the Ctrl bit, so Ctrl+arrow
            // moves the caret with that modifier.
            if (event.isCtrlPressed()
                    && !event.isShiftPressed())
            {
                if((keyCode == KeyEvent.KEYCODE_P)
                        || (keyCode == KeyEvent.KEYCODE_F4)
                        || (keyCode == KeyEvent.KEYCODE_R)
                        || (keyCode == KeyEvent.KEYCODE_S)
                        || (keyCode == KeyEvent.KEYCODE_U)
                        || (keyCode == KeyEvent.KEYCODE_V)
                        || (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET)
                        || (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)) {
                    this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    updateCaretPos(true, true);
                    return true;
                }

                // Ctrl+Page Up/Down is refused for document type 2. For other types it continues
                // to the Page Up/Down cases of the chain below.
                if((keyCode == KeyEvent.KEYCODE_PAGE_UP) || (keyCode == KeyEvent.KEYCODE_PAGE_DOWN)) {
                    if(this.docFragment.getDocInfo().getDocType() == 2)
                        return false;
                }
                else if((keyCode == KeyEvent.KEYCODE_A)
                        || (keyCode == KeyEvent.KEYCODE_B)
                        || (keyCode == KeyEvent.KEYCODE_C)
                        || (keyCode == KeyEvent.KEYCODE_D)
                        || (keyCode == KeyEvent.KEYCODE_E)
                        || (keyCode == KeyEvent.KEYCODE_F)) {
                    this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    updateCaretPos(true, true);
                    return true;
                }

                if((keyCode == KeyEvent.KEYCODE_H)
                        || (keyCode == KeyEvent.KEYCODE_I)
                        || (keyCode == KeyEvent.KEYCODE_J)
                        || (keyCode == KeyEvent.KEYCODE_K)
                        || (keyCode == KeyEvent.KEYCODE_L)
                        || (keyCode == KeyEvent.KEYCODE_M)
                        || (keyCode == KeyEvent.KEYCODE_X)
                        || (keyCode == KeyEvent.KEYCODE_Y)
                        || (keyCode == KeyEvent.KEYCODE_Z)) {
                    this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                    updateCaretPos(true, true);
                    return true;
                }
            }
            else if(event.isCtrlPressed() && event.isShiftPressed()) {
                if((keyCode == KeyEvent.KEYCODE_G)
                        || (keyCode == KeyEvent.KEYCODE_H)
                        || (keyCode == KeyEvent.KEYCODE_COMMA)
                        || (keyCode == KeyEvent.KEYCODE_PERIOD))
                    this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
            }
            else if(!event.isAltPressed() || event.isShiftPressed()) {
                // With Ctrl ruled out, this is true for no modifiers or for Alt+Shift. It is false
                // for Shift alone, which takes the else branch handling Shift+Tab and Shift+F10.
                if(event.isAltPressed() || !event.isShiftPressed() || event.isCtrlPressed()) {
                    if((keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) || (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
                        this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_DEL) {
                        // Backspace and forward delete go to the engine only when the editor is
                        // not composing. While composing they return false and are left to default
                        // handling.
                        if(!editor.prevComposing) {
                            this.evInterface.ICharInsert(2, 8, 0, 0);
                            this.updateCaretPos(true, true);
                            return true;
                        }
                        return false;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                        if(!editor.prevComposing) {
                            EvInterface.getInterface().ICharInsert(2, 46, 0, 0);
                            this.updateCaretPos(true, true);
                            return true;
                        }
                        return false;
                    }

                    if((keyCode == KeyEvent.KEYCODE_F12)
                            || (keyCode == KeyEvent.KEYCODE_F1)
                            || (keyCode == KeyEvent.KEYCODE_F2)) {
                        this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    }

                    // Codes 19 to 22 are KEYCODE_DPAD_UP, DOWN, LEFT and RIGHT, and each passes
                    // its own direction code plus the meta state to ICaretMove. This switch
                    // consumes them before the arrow cases in the chain below, which serve the
                    // paths that skip it, such as Ctrl or Shift alone.
                    switch(keyCode) {
                        case 19:
                            // Up and down are refused for document type 3 when the engine reports
                            // bCaret 0 and graphic object type 0, so default handling gets the
                            // key. Left and right have no such check.
                            if(this.docFragment.getDocInfo().getDocType() == 3
                                    && this.evInterface.IGetCaretInfo_Editor().bCaret == 0
                                    && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                                return false;

                            this.evInterface.ICaretMove(0, nMetaState);
                            updateCaretPos(true, true);
                            return true;
                        case 20:
                            if(this.docFragment.getDocInfo().getDocType() == 3
                                    && this.evInterface.IGetCaretInfo_Editor().bCaret == 0
                                    && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                                return false;

                            this.evInterface.ICaretMove(1, nMetaState);
                            updateCaretPos(true, true);
                            return true;
                        case 21:
                            this.evInterface.ICaretMove(2, nMetaState);
                            updateCaretPos(true, true);
                            return true;
                        case 22:
                            this.evInterface.ICaretMove(3, nMetaState);
                            updateCaretPos(true, true);
                            return true;
                        default:
                            break;
                    }
                }
                else {
                    if(keyCode == KeyEvent.KEYCODE_TAB) {
                        // Shift+Tab passes the meta state as the third argument and 1 as the
                        // fourth, while the plain Tab call below passes 0 and the meta state.
                        this.evInterface.ICharInsert(0, 9, nMetaState, 1);
                        this.updateCaretPos(true, true);
                        return true;
                    }
                    if(keyCode == KeyEvent.KEYCODE_F10) {
                        this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                        this.updateCaretPos(true, true);
                        return true;
                    }
                }
            }
            // This is the shared chain for keys not consumed above. Tab uses the same document
            // type 3 guard as up and down.
            if((keyCode == KeyEvent.KEYCODE_TAB))
            {
                if(this.docFragment.getDocInfo().getDocType() == 3
                        && this.evInterface.IGetCaretInfo_Editor().bCaret == 0
                        && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                    return false;

                this.evInterface.ICharInsert(0, 9, 0, nMetaState);
                this.updateCaretPos(true, true);
                return true;
            }
            if((keyCode == KeyEvent.KEYCODE_ESCAPE))
            {
                // Escape sends an empty commit to the editor before forwarding the event, and is
                // reported as consumed without a caret update.
                this.editor.sendEmptyCommit();
                this.eventFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
            }
            else if((keyCode == KeyEvent.KEYCODE_ENTER))
            {
                // Enter is refused for document type 2, while Page Up/Down below are refused for
                // type 3.
                if(this.docFragment.getDocInfo().getDocType() == 2)
                    return false;
                this.evInterface.ICharInsert(0, 10, 0, 0);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_DPAD_UP))
            {
                this.evInterface.ICaretMove(0, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
            {
                this.evInterface.ICaretMove(1, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
            {
                this.evInterface.ICaretMove(2, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            {
                this.evInterface.ICaretMove(3, nMetaState);

                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_PAGE_UP))
            {
                if(this.docFragment.getDocInfo().getDocType() == 3)
                    return false;
                this.evInterface.ICaretMove(6, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_PAGE_DOWN))
            {
                if(this.docFragment.getDocInfo().getDocType() == 3)
                    return false;
                this.evInterface.ICaretMove(7, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_MOVE_HOME))
            {
                // Home and End in Word or ODT documents are refused while the engine's editor mode
                // is 0.
                if((this.docFragment.getDocInfo().isWordType()) || (this.docFragment.getDocInfo().isODTType()))
                {
                    if(EvInterface.getInterface().IGetEditorMode() == 0)
                        return false;
                }
                this.evInterface.ICaretMove(4, nMetaState);
                this.updateCaretPos(true, true);
            }
            else if((keyCode == KeyEvent.KEYCODE_MOVE_END))
            {
                if((this.docFragment.getDocInfo().isWordType()) || (this.docFragment.getDocInfo().isODTType()))
                {
                    if(EvInterface.getInterface().IGetEditorMode() == 0)
                        return false;
                }
                this.evInterface.ICaretMove(5, nMetaState);
                this.updateCaretPos(true, true);
            }
            else
            {
                // Unlisted keys are left to default handling, so reaching the final return true
                // means one of the cases above acted on the key.
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Syncs the IME with the editable. bSoftCommit leaves the composing span out of the report,
     * and bHardCommit also resets the editable and sends an empty commit. It returns quietly when
     * there is no processor or the view is not the active IME target.
     */
    public final void updateCaretPos(boolean bSoftCommit, boolean bHardCommit)
    {
        this.imeProcessor = ((EditorInputHost) this.inputView).getIMEProc();
        if(this.imeProcessor == null)
        {
            return;
        }

        if(this.evInterface == null)
        {
            this.evInterface = EvInterface.getInterface();
        }

        int nCandStart = -1;
        int nCandEnd = -1;
        int nPosEnd = 0;
        int nPosStart = 0;

        Context ctx = this.inputView.getContext();
        InputMethodManager imm = KeyboardUtils2.inputMethodManager;
        if(imm == null)
        {
            imm = KeyboardUtils2.inputMethodManager = (InputMethodManager)ctx.getSystemService("input_method");
        }
        if(imm == null || !imm.isActive(this.inputView))
        {
            return;
        }

        // update caret
        int nUpdateCnt = 0;
        // A nonzero position from caretListener is logged as a batch-edit count, and the whole
        // update is skipped until it reads 0.
        PositionHolder listener = this.imeProcessor.caretListener;
        if (listener != null)
            nUpdateCnt = listener.position;
        CMLog.i("InputOnKeyProc", "=============================================");
        CMLog.i("InputOnKeyProc", "[updateCaretPos] bSoftCommit : " + bSoftCommit + ", bHardCommit : " + bHardCommit + ", batchEdit : " + nUpdateCnt);
        if (nUpdateCnt == 0) {
            // On a full commit while still composing, reset the IME selection and restart input
            if (this.editor.prevComposing == true && bSoftCommit && bHardCommit) {
                CMLog.v("InputOnKeyProc", "[updateCaretPos] restartInput");
                imm.updateSelection(this.inputView, 0, 0, -1, -1);
                imm.restartInput(this.inputView);
            }

            // A hard commit empties and reinitialises the IME editable, so the selection read next
            // comes from the fresh editable.
            if (bHardCommit) {
                this.imeProcessor.clearEditable();
                this.imeProcessor.initEditable();
                this.editor.sendEmptyCommit();
            }

            Editable spannable = this.imeProcessor.editable;
            int newLength = spannable.length();
            int iSelectionS = Selection.getSelectionStart(spannable);
            int iSelectionE = Selection.getSelectionEnd(spannable);
            // The composing span is reported only when there is text and no soft commit; otherwise
            // -1 and -1 tell the IME there is no composing region. For example, text "abc" with
            // the caret at 3 and a composing span 1..3 reports selection 3,3 and candidates 1,3.
            if (newLength > 0 && !bSoftCommit) {
                nCandStart = BaseInputConnection.getComposingSpanStart(spannable);
                nCandEnd = BaseInputConnection.getComposingSpanEnd(spannable);
            }
            nPosStart = nCandStart;
            nPosEnd = nCandEnd;
            CMLog.v("EvEditGestureProc", "[setSavedCaretPos] nPos : " + iSelectionE);
            // The selection end is stored in editor.savedCaretPos on each update that passes the
            // batch check.
            this.editor.savedCaretPos = iSelectionE;
            CMLog.v("InputOnKeyProc", LogFormatter.buildMessage(iSelectionS, "updateCaretPos selStart=", iSelectionE, " sedEnd=", " candStart=").append(nPosStart).append(" candEnd=").append(nPosEnd).toString());
            imm.updateSelection(this.inputView, iSelectionS, iSelectionE, nPosStart, nPosEnd);
        }
    }

    /**
     * Handles ACTION_UP (1) only. Ctrl+Shift+C calls ISetFormCopyPaste(0, 3), shows the copy toast
     * and sets editor.inputBlocked. Ctrl+Shift+V then calls ISetFormCopyPaste(1, 0) only while
     * that flag is set. The flag is not cleared here, so one copy allows repeated pastes; every
     * other key returns false.
     */
    public boolean onKeyUp( int keyCode, KeyEvent event)
    {
        if(event.getAction() == 1)
        {
            if (keyCode != KeyEvent.KEYCODE_C)
            {
                if((keyCode == KeyEvent.KEYCODE_V) && event.isCtrlPressed() && event.isShiftPressed())
                {
                    if(this.editor.inputBlocked)
                    {
                        this.evInterface.ISetFormCopyPaste(1, 0);
                        ToastManager.INSTANCE.onMessage(this.activity, R.string.paste_has_done);
                        return true;
                    }
                }
            }
            else if(event.isCtrlPressed() && event.isShiftPressed()) {
                this.evInterface.ISetFormCopyPaste(0, 3);
                ToastManager.INSTANCE.onMessage(this.activity, R.string.toast_copy_completed);
                this.editor.inputBlocked = true;
                return true;
            }
        }
        return false;
    }
}
