/*
 * Routes hardware key presses for the word-processor editor: key-down events are ignored in
 * page-move, find and TTS modes, then offered to the base InputOnKeyProc before being dispatched
 * by modifier combination. Ctrl+End jumps to the last page, Enter inserts a newline or ends
 * cropping, Home and End jump pages for doc type 1 in view mode, and Up moves the caret or moves
 * focus to the main action bar at the document top. Key-up leaves multi-selection mode once Shift
 * and Ctrl are both released, and moves focus to the action bar when Alt is released.
 */
package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.util.EvUtil;

public class WordInputOnKeyProc extends InputOnKeyProc {

    /**
     * Fragment kept for action mode, view mode, document type and action-bar access; for Enter in
     * CROP mode it must also be an EvBaseEditorFunction.
     */
    private EvBaseViewerFragment mFragment;

    public WordInputOnKeyProc(EvEditGestureProcFunction gestureProc, EvBaseViewerFragment fragment, View inputView) {
        super(gestureProc, fragment, inputView, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int evKeyCode, KeyEvent event) {
        // Returning false reports the key as unhandled, keeping editing keys inactive during
        // PAGE_MOVE, FIND and TTS.
        switch (mFragment.getActionMode()) {
            case PAGE_MOVE:
            case FIND:
                return false;
            case TTS: {
                return false;
            }
        }
        boolean ret = super.onKeyDown(evKeyCode, event);
        if(ret) return ret;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Combined meta state with the Ctrl and Shift flags forced on when those keys are
            // held, later passed to ICharInsert for Shift+Enter and to ICaretMove.
            int nMeta = event.getMetaState();
            if (event.isCtrlPressed()) nMeta |= KeyEvent.META_CTRL_ON;
            if (event.isShiftPressed()) nMeta |= KeyEvent.META_SHIFT_ON;

            // Ctrl without Shift: only End is acted on, jumping to the last page; the method then
            // reaches the final return false.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MOVE_END:
                    EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                    break;
                }
            } else if(!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed() ) {
                switch (evKeyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    mEvInterface.ICharInsert(0, 0x0a, 0, nMeta);
                    updateCaretPos(true, true);
                    return true;
                }
            } else {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP)
                        ((EvBaseEditorFunction)mFragment).setEndCropMode();
                    else {
                        mEvInterface.ICharInsert(0, 0x0a, 0, 0);
                        updateCaretPos(true, true);
                    }
                    return true;

                case KeyEvent.KEYCODE_MOVE_HOME:
                    // Home and End jump to the first or last page only for doc type 1 in view
                    // mode; the caret position is refreshed afterwards.
                    if(mFragment.getDocInfo().getDocType() == 1 && mFragment.isViewMode()) {
                        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                case KeyEvent.KEYCODE_MOVE_END:
                    if(mFragment.getDocInfo().getDocType() == 1 && mFragment.isViewMode()) {
                        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                        updateCaretPos(true, true);
                        return true;
                    }

                case KeyEvent.KEYCODE_DPAD_UP:
                    if(event.getDeviceId() == 0 && event.isLongPress()){
                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // Same top-of-document test as the slide handler: scroll Y at or above 0, no
                    // caret, no selected object and page 1 cancel the engine action and focus the
                    // action bar.
                    if (mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                            mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && 
                            mEvInterface.IGetConfig().nCurPage == 1) {

                        mBaseView.requestLayout();
                        mBaseView.clearFocus();
                        mEvInterface.ICancel();

                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    } else if(mEvInterface.IGetCaretPos().nColPos == 0 &&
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

                    // In all other cases Up moves the caret with the forwarded modifier state and
                    // refreshes its on-screen position.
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
        
        // Alt is handled only on its own release and only without Meta; the Meta check keeps Alt
        // released during Meta chords from moving focus.
        if( event.getAction() == KeyEvent.ACTION_UP && (evKeyCode == KeyEvent.KEYCODE_ALT_LEFT || evKeyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed() ) 
        { 
            // releasing Alt hides the IME and moves focus to the action bar
            mBaseView.clearFocus(); 
            EvUtil.hideIme(mFragment.getApplicationContext(), mBaseView.getWindowToken());
            mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            return true;
       }
       
		// Any key-up not consumed above, including one that just ended multi-selection mode, is
		// passed to the base handler.
		return super.onKeyUp(evKeyCode, event);
	}
}
