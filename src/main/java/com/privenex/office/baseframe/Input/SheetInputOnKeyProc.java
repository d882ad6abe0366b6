/*
 * Routes hardware key presses for the spreadsheet editor: key-down events are ignored in page-move
 * and find modes, then offered to the base InputOnKeyProc before this class handles Ctrl+Tab,
 * Enter and Up. Ctrl+Tab focuses the current sheet tab, Enter is passed on to the screen view's
 * gesture processor, and Up either moves the caret or moves focus to the main action bar when the
 * sheet is at its top. Key-up leaves multi-selection mode once Shift and Ctrl are both released,
 * and moves focus to the action bar when Alt is released.
 */
package com.privenex.office.baseframe.Input;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.util.EvUtil;

public class SheetInputOnKeyProc extends InputOnKeyProc {

    /**
     * Fragment kept for action mode, action bar, view-mode and document-info queries, and cast to
     * SheetEditorFunction for tab-bar and screen-view access.
     */
    private EvBaseViewerFragment mFragment;

    public SheetInputOnKeyProc(EvEditGestureProcFunction gestureProc, EvBaseViewerFragment fragment, View inputView) {
        super(gestureProc, fragment, inputView, fragment);
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int evKeyCode, KeyEvent event) {

        // Unlike the slide and word handlers, TTS mode does not block keys here; only PAGE_MOVE
        // and FIND return unhandled.
        switch (mFragment.getActionMode()) {
            case PAGE_MOVE:
            case FIND:
                return false;
        }

        // The base class handles a key first, and anything it consumes never reaches the sheet
        // logic below.
        boolean ret = super.onKeyDown(evKeyCode, event);
        if (ret) return ret;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int nMeta = event.getMetaState();
            if (event.isCtrlPressed()) nMeta |= KeyEvent.META_CTRL_ON;
            if (event.isShiftPressed()) nMeta |= KeyEvent.META_SHIFT_ON;

            // With Ctrl held and no Shift, every key returns from this switch, so Ctrl keys never
            // reach the Enter and Up handling below.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                switch (evKeyCode) {
                    //ctrl + tab: focus the current sheet tab
                    case KeyEvent.KEYCODE_TAB:
                        // The tab request is sent only when the doc type is 2; any other type, and
                        // any other Ctrl key, is reported unhandled.
                        if (mFragment.getDocInfo().getDocType() == 2) {
                            ((SheetEditorFunction) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REQUEST_FOCUS_CURRENT_SHEET_TAB);
                            return true;
                        }
                    default:
                        return false;
                }
            }

            switch (evKeyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Enter is handed to the gesture processor of the sheet's screen view, and its
                    // result is returned directly; this requires the fragment to be a
                    // SheetEditorFunction whose screen view is an EvBaseView.
                    return ((EvBaseView) ((SheetEditorFunction) mFragment).getScreenView()).getGestureProc()
                            .onKeyDown(evKeyCode, event);

                case KeyEvent.KEYCODE_DPAD_UP:
                    // A long press from device id 0 counts as a hover and moves focus straight to
                    // the action bar.
                    boolean isHover = event.getDeviceId() == 0 && event.isLongPress();
                    if (isHover) {
                        mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // These checks apply only at the top of a doc-type-2 sheet with no caret and
                    // no selected object; otherwise Up is an ordinary caret move.
                    if (mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 &&
                            mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
                            mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 &&
                            mFragment.getDocInfo().getDocType() == 2) {
                        // In edit mode focus leaves the sheet only when the active range covers
                        // just row 0 (nRow1 and nRow2 both 0); a selection lower in the sheet
                        // moves the caret instead.
                        if (!mFragment.isViewMode() && (mEvInterface.IGetCellInfo().tActiveRange.nRow1 == 0 && mEvInterface.IGetCellInfo().tActiveRange.nRow2 == 0)) {
                            mBaseView.requestLayout();
                            mBaseView.clearFocus();
                            mEvInterface.ICancel();

                            mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }

                        if (mFragment.isViewMode()) {
                            // In view mode the sheet's own scroll info is read into a fresh
                            // structure from the engine; a vertical position of 0 moves focus to
                            // the action bar.
                            EV.SHEET_SCROLLINFO_EDITOR scroll = EvInterface.getInterface().EV().getSheetScrollInfo();
                            EvInterface.getInterface().IGetSheetScrollInfo_Editor(scroll);
                            if (scroll.nCurPosY == 0) {
                                mBaseView.requestLayout();
                                mBaseView.clearFocus();
                                mEvInterface.ICancel();

                                mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            }
                        } else {
                            // Edit mode away from row 0 returns after the caret move without
                            // calling updateCaretPos.
                            mEvInterface.ICaretMove(0, nMeta);
                            return true;
                        }
                    }

                    // View mode, whether or not it reached the focus change above, also ends here,
                    // so the caret still moves and its position is refreshed.
                    mEvInterface.ICaretMove(0, nMeta);
                    updateCaretPos(true, true);
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int evKeyCode, KeyEvent event) {
        // Multi-selection mode is ended only once both Shift and Ctrl are released, so letting go
        // of one while still holding the other keeps the selection mode active.
        if (mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl() && event.isShiftPressed() == false && event.isCtrlPressed() == false)
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);

        if ((event.getAction() == KeyEvent.ACTION_UP) && (evKeyCode == KeyEvent.KEYCODE_ALT_LEFT || evKeyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed()) {
            // releasing Alt hides the IME and moves focus to the action bar
            mBaseView.clearFocus();
            EvUtil.hideIme(mFragment.getApplicationContext(), mBaseView.getWindowToken());
            mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            return true;
        }
        // Keys not consumed by the Alt handling, including the one that ended multi-selection,
        // still go to the base handler.
        return super.onKeyUp(evKeyCode, event);
    }
}
