/*
 * Extends the base IME key handling for the document viewer fragment. Key down ignores two action
 * modes and lets the base handler try first. Plain or Shift keys then drive Up navigation and
 * Enter, while Ctrl-without-Shift keys page through the document or focus the sheet tab bar. Up at
 * the top of a sheet can hand focus to the main action bar, and so can releasing Alt.
 */
package unnamed;

import android.view.KeyEvent;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

final public class ViewerKeyHandler2 extends ImeKeyHandler {
    public final EvBaseViewerFragment viewerFragment;

    public ViewerKeyHandler2(SheetEditGesture gesture, EvBaseViewerFragment view, DocSurfaceView surfaceView) {
        super(gesture, view, surfaceView, view);
        this.viewerFragment = view;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // In action mode ordinals 1 and 18 every key goes unhandled here, and even the base
        // handler is skipped.
        switch (this.viewerFragment.getActionMode().ordinal()) {
            case 1:
            case 18:
                return false;
            default:
                // The base IME handler gets first chance, and only keys it declines reach the
                // logic below.
                if (super.onKeyDown(keyCode, event)) {
                    return true;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int metaData = event.getMetaState();
                    if (event.isCtrlPressed()) {
                        metaData |= KeyEvent.META_CTRL_ON;
                    }

                    if (event.isShiftPressed()) {
                        metaData |= KeyEvent.META_SHIFT_ON;
                    }

                    int scrollPosY;
                    EV.CONFIG_INFO configInfo;
                    // Keys with no Ctrl, or with Shift (Ctrl+Shift included), take this branch;
                    // Ctrl alone goes to the paging branch.
                    if (!event.isCtrlPressed() || event.isShiftPressed()) {
                        switch(keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // A long press of Up from device 0 moves focus to the main action
                                // bar instead of moving the caret.
                                if (event.getDeviceId() == 0 && event.isLongPress()) {
                                    this.viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                                    return true;
                                }

                                EvInterface evInterface = this.evInterface;
                                EV.SCROLLINFO_EDITOR horizontalScrollInfoEditor = evInterface.IGetScrollInfo_Editor();
                                // This special handling applies only with the scroll at the top,
                                // no caret, no selected object and doc type 2.
                                if (horizontalScrollInfoEditor.nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0 && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && this.viewerFragment.getDocInfo().getDocType() == 2) {
                                    // In edit mode with either active-range row nonzero, the caret
                                    // moves up and the method returns without refreshing the caret
                                    // position.
                                    if (!this.viewerFragment.isViewMode() && (evInterface.IGetCellInfo().tActiveRange.nRow1 != 0 || evInterface.IGetCellInfo().tActiveRange.nRow2 != 0)) {
                                        evInterface.ICaretMove(0, metaData);
                                        return true;
                                    }

                                    // In edit mode on row 0, the input view loses focus, the
                                    // engine cancels and the action bar takes focus, with no caret
                                    // move.
                                    if (!this.viewerFragment.isViewMode()) {
                                        this.inputView.requestLayout();
                                        this.inputView.clearFocus();
                                        evInterface.ICancel();
                                        this.viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                                        return true;
                                    }

                                    // In view mode the sheet's own scroll offset decides: at the
                                    // top, focus goes to the action bar, yet execution still falls
                                    // through to the caret move.
                                    EV.SHEET_SCROLLINFO_EDITOR sheetScrollInfoEditor = EvInterface.getInterface().EV().getSheetScrollInfo();
                                    EvInterface.getInterface().IGetSheetScrollInfo_Editor(sheetScrollInfoEditor);
                                    if (sheetScrollInfoEditor.nCurPosY == 0) {
                                        this.inputView.requestLayout();
                                        this.inputView.clearFocus();
                                        evInterface.ICancel();
                                        this.viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                                    }
                                }

                                // 0 is the code passed for Up here, and updateCaretPos then syncs
                                // the caret after the engine moves it.
                                evInterface.ICaretMove(0, metaData);
                                this.updateCaretPos(true, true);
                                return true;
                            default:
                                break;
                            case KeyEvent.KEYCODE_ENTER:
                                // Enter is always consumed: with the engine loaded it inserts
                                // character code 10, otherwise it sets edit mode 0 and resets the
                                // engine.
                                if (DocumentEngine.getInstance().isLoaded()) {
                                    this.evInterface.ICharInsert(0, 10, 0, 0);
                                    this.updateCaretPos(true, true);
                                } else {
                                    DocumentEngine.getInstance().setEditMode(0);
                                    DocumentEngine.getInstance().reset();
                                    this.updateCaretPos(true, true);
                                }

                                return true;
                        }
                    } else {
                        // Ctrl+Tab on doc type 2 asks the fragment, cast to SheetModeListener, to
                        // focus the current sheet tab; Ctrl+Tab elsewhere and other Ctrl keys end
                        // unhandled.
                        if (keyCode != KeyEvent.KEYCODE_TAB) {
                            if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                                // Page Up steps one page back, but the key is consumed even on
                                // page 0, where nothing moves.
                                scrollPosY = EvInterface.getInterface().IGetConfig().nCurPage;
                                if (scrollPosY > 0) {
                                    EditAPI.getInstance().setMovePage(MovePage.SETPAGE, scrollPosY - 1);
                                }

                                return true;
                            }

                            if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                                configInfo = EvInterface.getInterface().IGetConfig();
                                scrollPosY = configInfo.nCurPage;
                                // Page Down moves only while the current page is below the total,
                                // so page 2 of 5 requests page 3.
                                if (scrollPosY < configInfo.nTotalPages) {
                                    EditAPI.getInstance().setMovePage(MovePage.SETPAGE, scrollPosY + 1);
                                }

                                return true;
                            }
                        } else if (this.viewerFragment.getDocInfo().getDocType() == 2) {
                            ((SheetModeListener)this.viewerFragment).onSheetTabBarEvent(SheetTabAction.REQUEST_FOCUS_CURRENT_SHEET_TAB);
                            return true;
                        }
                    }
                }

                return false;
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing either Alt key without Meta held hides the soft keyboard and focuses the
        // action bar; every other key-up goes to the base handler.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT)) {
            boolean IsMeta = event.isMetaPressed();
            if (!IsMeta) {
                KeyboardUtils2.hideSoftInput(this.viewerFragment.getApplicationContext(), this.inputView.getWindowToken());
                this.viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }


}
