/*
 * Turns hardware keyboard events on the document view into editing-engine calls. onKeyDown sorts
 * each press by modifier (Ctrl alone, Ctrl+Shift, Shift alone, otherwise). It then either formats
 * text through the fragment's activity events, forwards the event to the gesture callback, inserts
 * characters, or moves the caret. Handled keys end with updateCaretPos, which syncs the IME's
 * selection and composing region with the view's editable buffer. onKeyUp handles Ctrl+Shift+C/V
 * format copy and paste, and ends the Shift/Ctrl multi-selection mode that the gesture processor
 * keeps.
 */
package com.privenex.office.docview.input;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;

/**
 * Holds no state of its own beyond the references set in the constructor and the engine interface
 * and IME processor fetched lazily. Both key handlers expect the engine and the document view to
 * be ready.
 */
public class InputOnKeyProc implements E.EV_DOCTYPE, E.EV_GUI_EVENT, APIDef.PDF_SMOOTH_DEBUG, E.EV_STATUS, EvGestureCallback.msg, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_EDIT_OBJECT_TYPE
{
    private final String LOG_CAT = "InputOnKeyProc";

    public BranoVexOpenInfoInterface.OpenInfoInterface mFragment = null;
    public Activity mActivity = null;
    public EvEditGestureProcFunction mEvEditGestureProc = null;
    public EvInterface mEvInterface = null;
    public View mBaseView;

    /**
     * Re-read from the base view on every onKeyDown and updateCaretPos, so it follows whatever IME
     * processor the view currently exposes.
     */
    private InputIMEProc mInputProc = null;

    public EvGestureCallback mCallbackListener = null;

    /**
     * The base view's context is cast to Activity and the view itself is later cast to IInputProc,
     * so both must hold or the constructor and key handling throw ClassCastException.
     */
    public InputOnKeyProc(EvEditGestureProcFunction evEditGestureProc, BranoVexOpenInfoInterface.OpenInfoInterface fragment, View baseView, EvGestureCallback callbackListener) {
        mEvEditGestureProc = evEditGestureProc;
        mFragment = fragment;
        mCallbackListener = callbackListener;
        mActivity = (Activity)baseView.getContext();
        mBaseView = baseView;
    }

    /**
     * Entry point for outside callers; it passes both commit flags straight to updateCaretPos.
     */
    public void onEditUpdateCaretPos(boolean bSoftCommit, boolean bHardCommit) {
        updateCaretPos(bSoftCommit,bHardCommit);
    }

    /**
     * Returns true when the press was consumed and false to let the view's default handling run.
     * Key-up events and presses that match no branch return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Fetched on first use rather than in the constructor, so the engine singleton only has to
        // exist once keys arrive.
        if(mEvInterface == null)
            mEvInterface = EvInterface.getInterface();

        mInputProc = ((IInputProc)mBaseView).getIMEProc();

        // Only ACTION_DOWN is handled; other actions (such as ACTION_MULTIPLE) fall to the final
        // return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int metaState = event.getMetaState();


            if (event.isCtrlPressed())
                metaState |= 0x1000;    // engine "word" special key flag
            if (event.isShiftPressed())
                metaState |= 1;         // engine shift special key flag
            // Ctrl without Shift. A Ctrl key that matches no case breaks out and falls to the
            // shared Tab/Enter/paste/caret handling below, with the 0x1000 flag still in
            // metaState.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                switch (keyCode) {
                    // These shortcuts are not handled here; the raw event goes to the gesture
                    // callback's message handler and is always consumed.
                    case KeyEvent.KEYCODE_A:
                    case KeyEvent.KEYCODE_C:
                    case KeyEvent.KEYCODE_D:
                    case KeyEvent.KEYCODE_F:
                        mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, (Object) event);
                        updateCaretPos(true, true);
                        return true;

                    // The isCtrlPressed test inside this case repeats the outer condition, so it
                    // always passes here and the case never reaches its break.
                    case KeyEvent.KEYCODE_B:
                    {
                        if(event.isCtrlPressed()) {  //bold
                            int cfAtt = 0;
                            SheetCellAPI.SheetFormatInfo FormatInfo;
                            // Doc type 2 takes its bold state from the sheet cell format; every
                            // other type reads the text font attributes.
                            if(mFragment.getDocInfo().getDocType() != 2){
                                cfAtt = TextAPI.getInstance().getFontInfo().nFontAtt;
                                // Toggles the attribute: if bit 0x400 is clear the value sent is
                                // 1024 (the same bit set), otherwise 0. For example nFontAtt 0x401
                                // sends 0, and 0x001 sends 1024.
                                cfAtt  = (cfAtt & 0x400) == 0?1024:0;
                            }else{
                                FormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                                // bBold is tested for greater than zero, so any positive value
                                // counts as bold and sends 0 to turn it off.
                                cfAtt  = FormatInfo.bBold>0?0:1024;
                            }


                            // The second argument (32 here, 64 for italic, 128 for underline) goes
                            // with the attribute value to the font style panel event.
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 32, cfAtt, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    case KeyEvent.KEYCODE_I:
                    {
                        if(event.isCtrlPressed()) { //italic
                            int cfAtt = 0;
                            SheetCellAPI.SheetFormatInfo FormatInfo;
                            if(mFragment.getDocInfo().getDocType() != 2){
                                cfAtt = TextAPI.getInstance().getFontInfo().nFontAtt;
                                // Same toggle as bold, on bit 0x200: clear sends 512, set sends 0.
                                cfAtt  = (cfAtt & 0x200) == 0?512:0;
                            }else{
                                FormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                                cfAtt  = FormatInfo.bItalic>0?0:512;
                            }
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 64, cfAtt, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    // Underline is the only style that writes to the engine directly for doc type
                    // 2, not through the font style panel event.
                    case KeyEvent.KEYCODE_U:
                    {
                        if(event.isCtrlPressed()) {  //underline
                            TextAPI.DocFontInfo  cf;
                            int cfAtt;

                            // Outside doc type 2 the toggle works like bold and italic, on bit
                            // 0x100 with a value of 256.
                            if(mFragment.getDocInfo().getDocType() != 2){
                                cfAtt = TextAPI.getInstance().getFontInfo().nFontAtt;
                                cfAtt  = (cfAtt & 0x100) == 0?256:0;
                                mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 128, cfAtt, 0, 0, 0);
                            }else{
                                SheetCellAPI.SheetFormatInfo FormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                                cf = TextAPI.getInstance().getFontInfo();

                                // Underline counts as off only when the font reports no underline
                                // number and the cell has neither single nor double underline.
                                // Then it is turned on; otherwise bit 0x100 is cleared from the
                                // current attributes.
                                if((cf.nUNum == 0)
                                        && (FormatInfo.bUnderLine == 0)
                                        && (FormatInfo.bDoubleUnderLine == 0)
                                        ){
                                    cf.nUNum = 1;
                                    cf.nMaskFontAtt = 128;
                                    cf.nFontAtt = 256;
                                    cf.bUndo  = true;
                                }else{
                                    // Both branches set the same nUNum, mask and undo flag; they
                                    // differ only in whether bit 0x100 is set or cleared.
                                    cf.nUNum = 1;
                                    cf.nMaskFontAtt = 128;
                                    cf.nFontAtt &= ~(0x100);

                                    cf.bUndo  = true;
                                }
                                // The font info object returned by getFontInfo is edited in place
                                // and passed back to setFontAtt.
                                TextAPI.getInstance().setFontAtt(cf);
                            }
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    // The alignment shortcuts send codes 0 (L), 2 (E), 1 (R) and 3 (J) as the
                    // first argument of eOnSetPAlignEditPanel.
                    case KeyEvent.KEYCODE_L:
                    {
                        if(event.isCtrlPressed()) {    //Left Align
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 0, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    case KeyEvent.KEYCODE_E:
                    {
                        if(event.isCtrlPressed()) {    //center Align
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 2, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    case KeyEvent.KEYCODE_R:
                    {
                        if(event.isCtrlPressed()) {    //right Align
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 1, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    case KeyEvent.KEYCODE_J:
                    {
                        if(event.isCtrlPressed()) {    //justify Align
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 3, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    }
                        break;

                    // Like the group above, these go straight to the gesture callback as raw
                    // events.
                    case KeyEvent.KEYCODE_H:
                    case KeyEvent.KEYCODE_K:
                    case KeyEvent.KEYCODE_M:
                    case KeyEvent.KEYCODE_P:
                    case KeyEvent.KEYCODE_S:
                    case KeyEvent.KEYCODE_V:
                    case KeyEvent.KEYCODE_X:
                    case KeyEvent.KEYCODE_Y:
                    case KeyEvent.KEYCODE_Z:
                        mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, (Object) event);
                        updateCaretPos(true, true);
                        return true;



                    // Single-point step down, with 1 as the floor. The float size is cut to an int
                    // first, so 10.5 becomes 10 and is sent as 9.
                    case KeyEvent.KEYCODE_LEFT_BRACKET: // font size down
                    {
                        if(event.isCtrlPressed()) {    //font size
                            TextAPI.DocFontInfo cf = TextAPI.getInstance().getFontInfo();
                            int index = (int)cf.fFSize;
                            if((int)cf.fFSize == 1) {
                                index = (int)cf.fFSize;
                            }                                                                                 else index = (int)cf.fFSize-1 ;
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, index, 0, 0, 0, 0);
                            updateCaretPos(true,true);
                            return true;
                        }
                    }
                        break;

                    // Single-point step up, with 127 as the ceiling, e.g. 126 becomes 127 and 127
                    // stays 127.
                    case KeyEvent.KEYCODE_RIGHT_BRACKET: // font size up
                    {
                        if(event.isCtrlPressed()) {    //font size
                            TextAPI.DocFontInfo oCur = TextAPI.getInstance().getFontInfo();
                            int index = (int)oCur.fFSize;
                            if((int)oCur.fFSize == 127) {
                                index = (int)oCur.fFSize;
                            }
                            else index = (int)oCur.fFSize+1;
                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, index, 0, 0, 0, 0);
                            updateCaretPos(true,true);
                            return true;
                        }
                    }
                        break;
                }
            }else if(event.isCtrlPressed() && event.isShiftPressed()){
                switch (keyCode) {
            /*control key+shift key*/
                    case KeyEvent.KEYCODE_G:
                    // G and H break rather than return. Control reaches the shared checks, which
                    // match neither key, so the method returns false after forwarding the event.
                    case KeyEvent.KEYCODE_H:
                        mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, (Object) event);
                        break;

                    // Steps down through a size ladder. Sizes 2 to 12 drop by 1; 13 to 28 drop to
                    // the next lower even number (14 to 12, 15 to 14); higher bands snap to 28,
                    // 36, 48 or 72, and anything above 120 goes to 120.
                    case KeyEvent.KEYCODE_COMMA: //font size down
                    {
                        if(event.isCtrlPressed() && event.isShiftPressed()) {    //font size
                            TextAPI.DocFontInfo cf = TextAPI.getInstance().getFontInfo();

                            int index = (int)cf.fFSize;
                            // Size 1 does not match the first band, passes the others, and is kept
                            // by the == 1 branch.
                            if(index <= 12 && index > 1 ){
                                index = index-1;
                            }else if(index <=  28 && cf.fFSize > 12){
                                index = index-2 + ((int)cf.fFSize%2);
                            }else if(index > 28 && index <= 36){
                                index = 28;
                            }else if(index > 36 && index <= 48){
                                index = 36;
                            }else if(index > 48 && index <= 72){
                                index = 48;
                            }else if(index > 72 && index <= 80){
                                index = 72;
                            }else if(index > 120){
                                index = 120;
                            }
                            else if((int)cf.fFSize == 1) {
                                index = (int)cf.fFSize;
                            }else{
                                // Sizes 81 to 120 reach this branch and drop to the multiple of
                                // ten below, e.g. 90 to 80 and 95 to 90.
                                index = index-10 + ((int)cf.fFSize%10);
                            }

                            mFragment.onActivityEvent( PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, index , 0 , 0 , 0 , 0 );
                            updateCaretPos(true,true);
                            return true;
                        }
                    }

                    // Mirror of the step-down ladder. Below 12 it adds 1; 12 to 27 rises to the
                    // next even number (12 to 14, 13 to 14); higher bands snap to 36, 48, 72 or
                    // 80, and 120 or more becomes 127.
                    case KeyEvent.KEYCODE_PERIOD: // font size up
                    {
                        if(event.isCtrlPressed() && event.isShiftPressed()) {    //font size
                            TextAPI.DocFontInfo oCur = TextAPI.getInstance().getFontInfo();


                            int index = (int)oCur.fFSize;
                            if(index < 12){
                                index = index + 1;
                            }else if(index <  28){
                                // Adding 2 minus the remainder mod 2 lands on the next even size,
                                // and always moves at least one point.
                                index = index + 2 - ((int)oCur.fFSize%2);  // round up

                            }else if(index >= 28 && index < 36){
                                index = 36;
                            }else if(index >= 36 && index < 48){
                                index = 48;
                            }else if(index >= 48 && index < 72){
                                index = 72;
                            }else if(index >= 72 && index < 80){
                                index = 80;
                            }else if(index >= 120){
                                index = 127;
                            } else{
                                // Sizes 80 to 119 reach this branch and rise to the next multiple
                                // of ten, e.g. 80 to 90 and 85 to 90.
                                index = index + 10 - ((int)oCur.fFSize%10);
                            }

                            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, index , 0 , 0 , 0 , 0 );
                            updateCaretPos(true,true);
                            return true;
                        }
                    }
                }
            }else if(!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()){ // just shift
                switch(keyCode){
                    case KeyEvent.KEYCODE_TAB:
                        mEvInterface.ICharInsert(0, 9, metaState, 1);
                        updateCaretPos(true, true);
                        return true;
                }
            }else if(!event.isAltPressed() || event.isShiftPressed()){ // no modifier, or Alt with Shift
                switch(keyCode){
                    // A Shift press on its own is forwarded to the gesture callback but does not
                    // refresh the caret.
                    case KeyEvent.KEYCODE_SHIFT_LEFT:
                    case KeyEvent.KEYCODE_SHIFT_RIGHT: {
                        mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, (Object) event);
                        return true;
                    }
                    case KeyEvent.KEYCODE_FORWARD_DEL:{
                        // While the IME still has a composing region, returning false leaves the
                        // delete to the input connection. Otherwise the engine deletes directly.
                        if(mEvEditGestureProc.isPrevComposing()) return false;
                        else EvInterface.getInterface().ICharInsert(2, 46, 0, 0);   // key press, delete

                        return true;
                    }
                    case KeyEvent.KEYCODE_DEL: {
                        if(mEvEditGestureProc.isPrevComposing()) return false;
                        else mEvInterface.ICharInsert(2, 8, 0, 0);   // key press, backspace
                        return true;
                    }

                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_F2:
                    case KeyEvent.KEYCODE_F12:{
                        mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, (Object) event);
                        updateCaretPos(true, true);
                        return true;
                    }
                    // These two raw key codes trigger paste with no modifiers. The same test is
                    // repeated below for modifier states that skip this switch.
                    case 221:
                    case 231:{
                        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_PASTE, 0, 0, 0,0);
                        return true;
                    }

                    // For doc type 3 with no caret and no selected object (type 0), Down is left
                    // to the view. In every other state it moves the caret.
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if(mFragment.getDocInfo().getDocType() == 3&&
                                mEvInterface.IGetCaretInfo_Editor().bCaret ==0 &&
                                mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0){
                            return false;
                        }
                        mEvInterface.ICaretMove(1, metaState);
                        updateCaretPos(true, true);
                        return true;
                    }

                    case KeyEvent.KEYCODE_DPAD_LEFT:{
                        mEvInterface.ICaretMove(2, metaState);
                        updateCaretPos(true, true);
                        return true;
                    }

                    case KeyEvent.KEYCODE_DPAD_RIGHT:{
                        mEvInterface.ICaretMove(3, metaState);
                        updateCaretPos(true, true);
                        return true;
                    }
                }
            }
            // Tab is reached here for Ctrl+Tab and Alt+Tab; plain and Shift Tab are taken above.
            // Here metaState is passed in the fourth argument.
            if (keyCode == KeyEvent.KEYCODE_TAB) {
                mEvInterface.ICharInsert(0, 9, 0, metaState);
                updateCaretPos(true, true);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter inserts code 10, line feed, for every modifier state that reaches here.
                mEvInterface.ICharInsert(0, 10, 0, 0);
                updateCaretPos(true, true);
                return true;

            }
            if (keyCode == 221 || keyCode == 231) {
                mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_PASTE, 0, 0, 0,0);
                return true;
            }
            // Shared caret movement for any modifier state, with metaState carrying the engine's
            // shift and word flags. Codes are 0 up, 1 down, 2 left, 3 right, 4 home, 5 end, 6 page
            // up, 7 page down.
            switch(keyCode) {

                case KeyEvent.KEYCODE_DPAD_LEFT:{
                    mEvInterface.ICaretMove(2, metaState);
                    updateCaretPos(true, true);
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_RIGHT:{
                    mEvInterface.ICaretMove(3, metaState);
                    updateCaretPos(true, true);
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_UP: {
                    mEvInterface.ICaretMove(0, metaState);
                    updateCaretPos(true, true);
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    mEvInterface.ICaretMove(1, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
                // Page Up and Page Down are left to the view for doc type 3.
                case KeyEvent.KEYCODE_PAGE_UP: {
                    if(mFragment.getDocInfo().getDocType() == 3) {
                        return false;
                    }
                    mEvInterface.ICaretMove(6, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
                case KeyEvent.KEYCODE_PAGE_DOWN: {
                    if(mFragment.getDocInfo().getDocType() == 3) {
                        return false;
                    }
                    mEvInterface.ICaretMove(7, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
                // Home and End are left to the view for doc type 1 when the editor mode is 0.
                case KeyEvent.KEYCODE_MOVE_HOME: {
                    if(mFragment.getDocInfo().getDocType() == 1 &&
                                    EvInterface.getInterface().IGetEditorMode() == 0){
                        return false;
                    }
                    mEvInterface.ICaretMove(4, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
                case KeyEvent.KEYCODE_MOVE_END: {
                    if(mFragment.getDocInfo().getDocType() == 1 &&
                                    EvInterface.getInterface().IGetEditorMode() == 0){
                        return false;
                    }
                    mEvInterface.ICaretMove(5, metaState);
                    updateCaretPos(true, true);
                    return true;
                }

                default:
                    return false;
            }
        }
        return false;
    }
    /**
     * The multi-selection check runs for every key-up, so releasing the last of Shift and Ctrl
     * ends engine multi-selection whichever key came up.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event){

        if(mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl() == true) {
            if (event.isShiftPressed() == false && event.isCtrlPressed() == false) {
                ShapeAPI.getInstance().setMultiSelection(false);
                mEvEditGestureProc.setmIsMultiSelectionModebyShiftOrCtrl(false);
            }
        }

        // Only Ctrl+Shift+V and Ctrl+Shift+C are consumed. Every other key, and V or C without
        // both modifiers, returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode){
                // Paste-format only runs once getFormCheck is true, which the Ctrl+Shift+C branch
                // below sets.
                case KeyEvent.KEYCODE_V:{
                    if(event.isCtrlPressed() && event.isShiftPressed() && mEvEditGestureProc.getFormCheck()){
                        mEvInterface.ISetFormCopyPaste(1, 0);
                        ToastManager.INSTANCE.onMessage(mActivity, R.string.paste_has_done);
                        return true;
                    }
                }
                // no format copied yet: falls through and copies the format instead

                case KeyEvent.KEYCODE_C:{
                    // Copies the format, shows a toast and marks a format as held, so a later
                    // Ctrl+Shift+V pastes instead of copying again.
                    if(event.isCtrlPressed() && event.isShiftPressed()){
                        mEvInterface.ISetFormCopyPaste(0, 3);
                        ToastManager.INSTANCE.onMessage(mActivity, R.string.copy_has_done);
                        mEvEditGestureProc.setFormCheck(true);
                        return true;
                    }
                }break;

                default:{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Pushes the current selection and composing span of the IME processor's editable to the
     * InputMethodManager. bHardCommit also clears that buffer and commits empty text first;
     * bSoftCommit reports no composing span.
     */
    public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit)
    {
        // Re-read each call so a caller reaching here without onKeyDown still uses the view's
        // current IME processor.
        if(mBaseView != null) {
            mInputProc = ((IInputProc) mBaseView).getIMEProc();
        }

        if(mInputProc == null)
            return;

        if(mEvInterface == null)
            mEvInterface = EvInterface.getInterface();

        if(mEvEditGestureProc == null)
            return;
        if( mBaseView == null )
            return;
        // Nothing is reported unless the base view is the IME's active target; other views' inputs
        // would be wrong.
        InputMethodManager imm = EvUtil.getInputMethodManager( mBaseView.getContext() );
        if ( imm == null || !imm.isActive( mBaseView ) )
            return;

        // While the input connection is inside a batch edit (nesting above 0), updates are skipped
        // so the IME does not see a half-applied edit.
        int batchEdit = mInputProc.getBatchEditNesting();
        CMLog.i(LOG_CAT, "=============================================" );
        CMLog.e(LOG_CAT, "[updateCaretPos] bSoftCommit : " + bSoftCommit + ", bHardCommit : " + bHardCommit + ", batchEdit : " + batchEdit);

        if (batchEdit != 0)
            return;

        // A full commit over an active composition sets the IME selection to 0 with no composing
        // span, then restarts input so it drops its composing state.
        if(bSoftCommit && bHardCommit && mEvEditGestureProc.isPrevComposing())
        {
            CMLog.v(LOG_CAT, "[updateCaretPos] restartInput");
            imm.updateSelection(mBaseView, 0, 0, -1, -1);
            imm.restartInput(mBaseView);
        }

        // Empties the IME's editable and sends an empty commit through the gesture processor, so
        // the selection read next comes from the cleared buffer.
        if( bHardCommit ) {
            mInputProc.clearEditable();
            mEvEditGestureProc.sendEmptyCommit(true);
        }

        int iSelStart, iSelEnd;
        int iCandStart, iCandEnd;
        Editable el = mInputProc.getEditableText();
        iSelStart = Selection.getSelectionStart(el);
        iSelEnd = Selection.getSelectionEnd(el);
        // The composing span is read only for a non-soft commit on a non-empty buffer; after
        // clearing or committing there is no composition to report.
        if (el.length() > 0 && !bSoftCommit)
        {
            iCandStart = BaseInputConnection.getComposingSpanStart(el);
            iCandEnd = BaseInputConnection.getComposingSpanEnd(el);
        }
        else
        {
            // -1 for both candidate bounds tells InputMethodManager.updateSelection there is no
            // composing region.
            iCandStart = -1;
            iCandEnd = -1;
        }

        // The selection end is stored as the gesture processor's saved caret position before it is
        // reported to the IME.
        mEvEditGestureProc.setSavedCaretPos(iSelEnd);
        CMLog.v(LOG_CAT, "updateCaretPos selStart=" + iSelStart+
                " sedEnd="+iSelEnd+
                " candStart="+iCandStart+
                " candEnd="+iCandEnd);

        // Reports selection and candidate bounds, e.g. a caret at 3 with no composition becomes
        // (3, 3, -1, -1).
        imm.updateSelection(mBaseView, iSelStart, iSelEnd, iCandStart, iCandEnd);

    }
}
