/*
 * Handles hardware key events for the document viewer, layered over ImeKeyHandler. onKeyDown does
 * nothing in three interaction modes and lets the superclass try first. On ACTION_DOWN it handles
 * Ctrl+End, Shift+Enter, Enter, Home and End, and DPAD_UP, which either moves the caret or gives
 * focus to the action bar. onKeyUp hides the soft keyboard and focuses the action bar when an Alt
 * key is released without Meta.
 */
package unnamed;

import android.view.KeyEvent;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class ViewerKeyHandler3 extends ImeKeyHandler {
    public final EvBaseViewerFragment viewer;

    public ViewerKeyHandler3(EngineGestureHandler engineGestureHandler, EvBaseViewerFragment fragment, DocSurfaceView docSurfaceView) {
        super(engineGestureHandler, fragment, docSurfaceView, fragment);
        this.viewer = fragment;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action mode ordinals 1, 2 and 18 skip all handling, the superclass's included, so the
        // key is reported as unhandled.
        int actionMode = this.viewer.getActionMode().ordinal();
        boolean skipActionModes = actionMode == 1 || actionMode == 2 || actionMode == 18;
        if (skipActionModes) {
            return false;
        }
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        if (event.getAction() == 0) {
            // Makes sure META_CTRL_ON (4096) and META_SHIFT_ON (1) are set when Ctrl or Shift is
            // pressed, before the state is passed to the engine.
            int metaState = event.getMetaState();
            if (event.isCtrlPressed()) {
                metaState |= 4096;
            }
            if (event.isShiftPressed()) {
                metaState |= 1;
            }
            // Ctrl without Shift handles only MOVE_END, jumping to the last page without a caret
            // update and still returning false.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                if (event.getKeyCode() == 123) {
                    EditAPI.getInstance().setMovePage(MovePage.LAST, 0);
                }
            } else if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                if (keyCode == 66) {
                    this.evInterface.ICharInsert(0, 10, 0, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
            } else {
                int eventKeyCode = event.getKeyCode();
                if (eventKeyCode == 19) {
                    // A long press of DPAD_UP from device id 0 moves focus straight to the action
                    // bar.
                    if (event.getDeviceId() == 0 && event.isLongPress()) {
                        this.viewer.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    // At the top of page 1 with no caret and no selected object, Up cancels the
                    // engine state and hands focus to the action bar.
                    if (this.evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && this.evInterface.IGetCaretInfo_Editor().bCaret == 0 && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && this.evInterface.IGetConfig().nCurPage == 1) {
                        this.inputView.requestLayout();
                        this.inputView.clearFocus();
                        this.evInterface.ICancel();
                        this.viewer.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    // With the caret at column 0 of paragraph 0 on page 1 and frame type other
                    // than 5, Up also leaves the document for the action bar.
                    if (this.evInterface.IGetCaretPos().nColPos == 0 && this.evInterface.IGetCaretPos().nParaPos == 0 && this.evInterface.IGetConfig().nCurPage == 1 && this.evInterface.IGetCaretInfo_Editor().bCaret == 1 && this.evInterface.IGetCaretInfo_Editor().nFrameType != 5) {
                        this.inputView.clearFocus();
                        this.viewer.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    this.evInterface.ICaretMove(0, metaState);
                    updateCaretPos(true, true);
                    return true;
                }
                if (eventKeyCode == 66) {
                    // In crop mode Enter ends cropping instead of inserting, which needs the
                    // viewer to implement EditorCallback for the cast.
                    if (this.viewer.getActionMode() == InteractionMode.CROP) {
                        ((EditorCallback) this.viewer).setEndCropMode();
                    } else {
                        this.evInterface.ICharInsert(0, 10, 0, 0);
                        updateCaretPos(true, true);
                    }
                    return true;
                }
                // MOVE_HOME and MOVE_END jump to the first or last page only in view mode;
                // otherwise they fall through to return false.
                if (eventKeyCode != 122) {
                    if (eventKeyCode == 123 && this.viewer.isViewMode()) {
                        EditAPI.getInstance().setMovePage(MovePage.LAST, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                } else if (this.viewer.isViewMode()) {
                    EditAPI.getInstance().setMovePage(MovePage.FIRST, 0);
                    updateCaretPos(true, true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only ACTION_UP of KEYCODE_ALT_LEFT or KEYCODE_ALT_RIGHT without Meta is consumed here;
        // all other releases go to the superclass.
        if (event.getAction() == 1 && ((keyCode == 57 || keyCode == 58) && !event.isMetaPressed())) {
            KeyboardUtils2.hideSoftInput(this.viewer.getApplicationContext(), this.inputView.getWindowToken());
            this.viewer.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
