/*
 * Viewer key handling built on InputUpdater. onKeyDown does nothing in action modes with ordinal
 * 1, 2 or 18, and lets the superclass try first. On key-down it then handles a few keys.
 * Shift-only F5 and unmodified F5 send message 48, unmodified page up and page down turn pages,
 * and unmodified dpad up and down turn pages only in a VideoHostView. With Alt or Ctrl held, dpad
 * up moves the caret or focus and Enter inserts a line feed or ends crop mode. onKeyUp handles
 * Back and the Alt keys before passing every key-up to the superclass.
 */
package unnamed;

import android.view.KeyEvent;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;

public final class ViewerKeyHandler extends InputUpdater {
    public final EvBaseViewerFragment viewer;

    public ViewerKeyHandler(InsertTouchHandler insertHandler, EvBaseViewerFragment fragment, DocSurfaceView surfaceView) {
        super(insertHandler, fragment, surfaceView, fragment);
        this.viewer = fragment;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int actionMode = this.viewer.getActionMode().ordinal();
        // Keys are not consumed at all in these three interaction modes.
        if (actionMode == 1 || actionMode == 2 || actionMode == 18) {
            return false;
        }
        boolean result = super.onKeyDown(keyCode, event);
        if (result) {
            return result;
        }
        if (event.getAction() == 0) {
            // The Ctrl and Shift bits (4096 and 1) are forced on in the flags passed to
            // ICaretMove.
            int nFlags = event.getMetaState();
            if (event.isCtrlPressed()) {
                nFlags |= 4096;
            }
            if (event.isShiftPressed()) {
                nFlags |= 1;
            }
            // Shift alone: only F5 (135) is handled, by sending message 48, and any other key is
            // left unhandled.
            if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                if (keyCode != 135) {
                    return false;
                }
                this.msgHandler.onActivityMsgProc(48, 0, 0, 0, 0, event);
                return true;
            }
            // No modifiers: 92 and 93 are page up and page down, and 19 and 20 (dpad up and down)
            // turn pages only in a VideoHostView.
            if (!event.isAltPressed() && !event.isShiftPressed() && !event.isCtrlPressed()) {
                if (keyCode != 19) {
                    if (keyCode != 20) {
                        if (keyCode == 92) {
                            EditAPI.getInstance().setMovePage(MovePage.PREV, 0);
                            return true;
                        }
                        if (keyCode == 93) {
                            EditAPI.getInstance().setMovePage(MovePage.NEXT, 0);
                            return true;
                        }
                        if (keyCode == 135) {
                            this.msgHandler.onActivityMsgProc(48, 0, 0, 0, 0, event);
                            return true;
                        }
                    } else if (this.viewer instanceof VideoHostView) {
                        EditAPI.getInstance().setMovePage(MovePage.NEXT, 0);
                        return true;
                    }
                } else if ((event.getDeviceId() != 0 || !event.isLongPress()) && this.viewer instanceof VideoHostView) {
                    EditAPI.getInstance().setMovePage(MovePage.PREV, 0);
                    return true;
                }
            } else {
                if (keyCode == 19) {
                    // A long press from device 0 moves focus to the action bar.
                    if (event.getDeviceId() == 0 && event.isLongPress()) {
                        this.viewer.getMainActionBar().onCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    // At the very top of page 1, with no caret and no selected object, the edit is
                    // cancelled and focus moves to the action bar.
                    if (this.evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && this.evInterface.IGetCaretInfo_Editor().bCaret == 0 && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && this.evInterface.IGetConfig().nCurPage == 1) {
                        this.inputView.requestLayout();
                        this.inputView.clearFocus();
                        this.evInterface.ICancel();
                        this.viewer.getMainActionBar().onCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    // For document type 3 with no caret and no object, the key is left unhandled.
                    if (this.viewer.getDocInfo().getDocType() == 3 && this.evInterface.IGetCaretInfo_Editor().bCaret == 0 && this.evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) {
                        return false;
                    }
                    EV.CARET_POS Pos = this.evInterface.IGetCaretPos();
                    EV.CARET_INFO Info = this.evInterface.IGetCaretInfo_Editor();
                    // With the caret at column 0 of paragraph 0 on page 1, outside frame type 5,
                    // focus moves to the action bar instead of moving the caret.
                    if (Pos.nColPos == 0 && Pos.nParaPos == 0 && this.evInterface.IGetConfig().nCurPage == 1 && Info.bCaret == 1 && Info.nFrameType != 5) {
                        this.inputView.clearFocus();
                        this.viewer.getMainActionBar().onCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }
                    // Otherwise the caret moves in direction 0 with the built flags, and the caret
                    // position is updated.
                    this.evInterface.ICaretMove(0, nFlags);
                    this.updateCaretPos(true, true);
                    return true;
                }
                if (keyCode == 66) {
                    if (this.viewer.getActionMode() == InteractionMode.CROP) {
                        ((EditorCallback) this.viewer).setEndCropMode();
                    } else {
                        // Outside crop mode, 0xa inserts a line feed at the caret.
                        this.evInterface.ICharInsert(0, 0xa, 0, 0);
                        this.updateCaretPos(true, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == 1) {
            // Back (4) finishes composing and sends message 10, then still falls through to the
            // superclass.
            if (keyCode != 4) {
                // Releasing left or right Alt (57 or 58) without Meta finishes composing, hides
                // the soft keyboard and focuses the action bar, and the event is consumed.
                if ((keyCode == 57 || keyCode == 58) && !event.isMetaPressed()) {
                    this.editor.finishComposing();
                    KeyboardUtils2.hideSoftInput(this.viewer.getApplicationContext(), this.inputView.getWindowToken());
                    this.viewer.getMainActionBar().onCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                    return true;
                }
            } else {
                this.editor.finishComposing();
                this.msgHandler.onActivityMsgProc(10, 0, 0, 0, 0, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
