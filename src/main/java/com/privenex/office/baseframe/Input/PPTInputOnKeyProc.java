/*
 * Routes hardware key presses for the slide editor: key-down events are ignored in page-move, find
 * and TTS modes, then offered to the base InputOnKeyProc, and only if it declines are they
 * dispatched here by modifier combination. Plain keys page through slides, scroll in continuous
 * mode or send message 48 on F5. Modified keys insert newlines, end cropping, move the caret or
 * hand focus to the main action bar when the caret is at the document top. Key-up leaves
 * multi-selection mode once Shift and Ctrl are both released, and moves focus to the action bar
 * when Alt is released.
 */
package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.slide.PPTMainFunction;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.util.EvUtil;

public class PPTInputOnKeyProc extends InputOnKeyProc {

    /**
     * Keeps the fragment under its EvBaseViewerFragment type so action mode, action bar, document
     * info and the PPTMainFunction checks can be reached; the same object is also passed twice to
     * the base constructor.
     */
    private EvBaseViewerFragment mFragment;

    public PPTInputOnKeyProc(EvEditGestureProcFunction gestureProc, EvBaseViewerFragment fragment, View inputView) {
        super(gestureProc, fragment, inputView, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int evKeyCode, KeyEvent event) {
        // Returning false here reports the key as unhandled, so nothing in this class or the base
        // class sees keys while the fragment is in PAGE_MOVE, FIND or TTS mode.
        switch (mFragment.getActionMode()) {
            case PAGE_MOVE:
            case FIND:
                return false;
            case TTS: {
                return false;
            }
        }

        // The base handler gets the first chance at every key, and a consumed key stops here; only
        // keys it rejects reach the slide-specific handling below.
        boolean ret = super.onKeyDown(evKeyCode, event);
        if (ret) return ret;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // nMeta starts from the event's meta state with the Ctrl and Shift flags ORed in, and
            // is later handed to ICaretMove together with the movement code.
            int nMeta = event.getMetaState();
            if (event.isCtrlPressed()) nMeta |= KeyEvent.META_CTRL_ON;
            if (event.isShiftPressed()) nMeta |= KeyEvent.META_SHIFT_ON;

            // Shift alone: F5 is the only handled key and sends message 48 with the event
            // attached; every other Shift key is left unhandled.
            if(!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()){
                if (evKeyCode != KeyEvent.KEYCODE_F5) return false;
                mCallbackListener.onActivityMsgProc(48, 0,0,0,0, event);
                return true;
            } else if(!event.isAltPressed() && !event.isShiftPressed() && !event.isCtrlPressed() ) {
                switch (evKeyCode) {
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                    return true;

                case KeyEvent.KEYCODE_PAGE_UP:
                    EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(mFragment instanceof PPTMainFunction) {
                        // Outside continuous mode, Down on the last thumbnail calls
                        // getSlideshowFocus instead of stepping, so the view does not move past
                        // the final slide; otherwise it advances one slide.
                        if(!((PPTMainFunction) mFragment).getContinuMode()) {
                            //마지막 페이지
                            if(((PPTMainFunction) mFragment).getLastThumbnail()) {
                                ((PPTMainFunction) mFragment).getSlideshowFocus();
                            } else {
                                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                            }
                        }  else {
                            // In continuous mode the arrow keys flick the view vertically instead
                            // of changing slides, +30 for Down and -30 for Up.
                            mEvInterface.IFlick(0, 30);
                        }
                        return true;
                    }

                case KeyEvent.KEYCODE_DPAD_UP:
                    // A long press from device id 0 is excluded here; the modified-key branch
                    // below treats the same condition as a hover and uses it to focus the action
                    // bar.
                    if(!(event.getDeviceId() == 0 && event.isLongPress())){
                        if(mFragment instanceof PPTMainFunction){
                            if(!((PPTMainFunction)mFragment).getContinuMode()) {
                                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                            } else {
                                mEvInterface.IFlick(0, -30);
                            }
                        return true;
                        }
                    }

                case KeyEvent.KEYCODE_F5:
                    mCallbackListener.onActivityMsgProc(48, 0,0,0,0, event);
                    return true;

                default:
                    return false;
                }
            } else if(event.isAltPressed() || event.isShiftPressed() || event.isCtrlPressed()) {
                switch (evKeyCode) {

                case KeyEvent.KEYCODE_ENTER:
                    // In CROP mode Enter finishes cropping instead of editing text; this cast
                    // requires the fragment to be an EvBaseEditorFunction.
                    if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP)
                        ((EvBaseEditorFunction)mFragment).setEndCropMode();
                    else {
                        // Otherwise 0x0a is inserted as a character with meta 0, and the caret
                        // position is refreshed so the view follows the new line.
                        mEvInterface.ICharInsert(0, 0x0a, 0, 0);
                        updateCaretPos(true, true);
                    }

                    return true;

                case KeyEvent.KEYCODE_DPAD_UP:
                    boolean isHover = event.getDeviceId() == 0 && event.isLongPress();
                    if (isHover)
                    {
                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // Focus leaves the document when the view is scrolled to the top, no caret is
                    // shown, no object is selected and page 1 is current; for example nCurPosY 0,
                    // bCaret 0, eObjectType 0, nCurPage 1 gives a relayout, loss of focus, ICancel
                    // and action-bar focus.
                    if (mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                            mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 &&
                            mEvInterface.IGetConfig().nCurPage == 1) {

                        mBaseView.requestLayout();
                        mBaseView.clearFocus();
                        mEvInterface.ICancel();

                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    else if (mFragment.getDocInfo().getDocType() == 3 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                            mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) {
                        return false;
                    }
                    else if (mEvInterface.IGetCaretPos().nColPos == 0 &&
                            mEvInterface.IGetCaretPos().nParaPos == 0 &&
                            (mFragment.getDocInfo().getDocType() == 1 ||
                                    mFragment.getDocInfo().getDocType() == 3) &&
                            mEvInterface.IGetConfig().nCurPage == 1 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 1 &&
                            mEvInterface.IGetCaretInfo_Editor().nFrameType != 5) {
                        mBaseView.clearFocus();
                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // Movement code 0 is the one used for Up in every class here; the modifier
                    // state is forwarded and the caret position is refreshed afterwards.
                    mEvInterface.ICaretMove(0, nMeta);
                    updateCaretPos(true, true);
                    return true;

                default:
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int evKeyCode, KeyEvent event) {

        // 다중 선택 모드 종료
        if(mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl() && event.isShiftPressed() == false && event.isCtrlPressed() == false )
            mFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );

        // The Meta check keeps Alt releases that happen during Meta chords from moving focus.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (evKeyCode == KeyEvent.KEYCODE_ALT_LEFT || evKeyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed()) {
            // releasing Alt hides the IME and moves focus to the action bar
            mBaseView.clearFocus();
            EvUtil.hideIme(mFragment.getApplicationContext(), mBaseView.getWindowToken());
            mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            return true;
        }
        // Every other key-up, including the one that just left multi-selection mode, still goes to
        // the base handler.
        return  super.onKeyUp(evKeyCode, event);
    }
}
