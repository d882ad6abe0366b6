/*
 * Handles touches, gestures and keys for sheet editing on top of SheetTouchHandler. Touch down and
 * touch up first hit-test the extra overlay through handleCellTouch. Otherwise they record the
 * touch point, which getTouchX and getTouchY report, and pass the event to the base class. Taps,
 * double taps, long presses, scrolls and scale starts branch on the fragment's action mode ordinal
 * and the object handler's mode, then send messages to the fragment or the engine interface. A
 * double tap in ordinal 14 sets a flag that the next shouldBlockTouch consumes, and Enter is
 * routed away from the key processor while the edit screen view has focus.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

public final class SheetEditGesture extends SheetTouchHandler {

    /**
     * onDoubleTap sets this in action mode ordinal 14. On its next call, shouldBlockTouch clears
     * it and ends the freeform shape insertion.
     */
    public boolean mInsertFreeformDoubleTap = false;

    /**
     * These hold the last down or up coordinates in view pixels, truncated to int. They stay 0
     * until the first touch reaches them.
     */
    public int mTouchX = 0;
    public int mTouchY = 0;

    @Override
    public final int getTouchX() {
        return mTouchX;
    }

    @Override
    public final int getTouchY() {
        return mTouchY;
    }

    public SheetEditGesture(DocumentFragment baseFragment, DocSurfaceView surfaceView) {
        super(baseFragment, surfaceView);

        // The gesture detector may not exist yet; when it does, long-press detection is turned on
        // so onLongPress can fire.
        GestureDetector detector = mGestureHandler.gestureDetector;
        if (detector != null)
            detector.setIsLongpressEnabled(true);
    }

    @Override
    public final void createImeProc(DocumentFragment documentFragment, DocSurfaceView docSurfaceView) {
        // Replaces the IME processor with a ViewerKeyHandler2; the cast requires the fragment to
        // be an EvBaseViewerFragment.
        this.mImeProc = new ViewerKeyHandler2(this, (EvBaseViewerFragment) documentFragment, docSurfaceView);
    }

    @Override
    public final void deleteString(int cursor, int count) {
        CMLog.v("SheetEditGesture", "[deleteString] start : " + cursor + ", before : " + count);
        // A zero or negative count has nothing to delete, so the engine is not called.
        if(count <= 0)
            return;

        // While marking text exists, a single deletion is sent whatever count is.
        if(!TextUtils.isEmpty(EditAPI.getInstance().getMarkingText())) {
            EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
        } else {
            // Reads the text just before the caret. When count is 2 and its first code point takes
            // two chars, such as an emoji stored as a surrogate pair, count drops to 1 before the
            // call.
            String beforeString = EvInterface.getInterface().IGetCaretBeforeString(1);
            if (beforeString != null && (count == 2) && (java.lang.Character.charCount(beforeString.codePointAt(0)) == 2)) {
                count = 1; //* --> surrogate Pair 한글자 삭제
            }
            EvInterface.getInterface().ICharInsert(2, 8, count, 0);
        }
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        // A hit on the extra overlay consumes the down event before the point is recorded or the
        // base class sees it.
        if (handleCellTouch(event, false)) {
            return true;
        }

        mTouchX = (int) event.getX();
        mTouchY = (int) event.getY();

        // The base handler runs before the fragment's edit-focus check and the mode handling
        // below.
        super.onTouchDown(event);

        mSheetFragment.checkMainFunctionEditFocus();

        // When leaving text-box drag insertion, object mode 7 also shows the keypad and disables
        // the add-tab button. The action mode always returns to NORMAL.
        if (mSheetFragment.getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX) {
            if (mObjectHandler.getObjectMode() == 7) {
                mSheetFragment.onShowKeypad();
                mSheetFragment.onSheetTabBarEvent(SheetTabAction.DISABLE_ADD_BUTTON);
            }
            mSheetFragment.setActionMode(InteractionMode.NORMAL);
        }
        // Every down event the overlay does not take returns true, so the gesture stream
        // continues.
        mSheetFragment.showQuickFunctionBar();
        return true;
    }

    @Override
    public final boolean onTouchUp(MotionEvent event) {
        mTouchX = (int) event.getX();
        mTouchY = (int) event.getY();
        // The point is recorded even when the overlay takes the up event; the base onTouchUp runs
        // only on a miss.
        return handleCellTouch(event, false) || super.onTouchUp(event);
    }

    /**
     * - 시트 편집모드시 사용하는 고유의 판별로직
     */
    @Override
    public final boolean shouldBlockTouch(MotionEvent event) {
        // Without both fragments, every touch is blocked.
        if (null == mFragment || null == mSheetFragment)
            return true;

        // View mode uses the base rule unchanged.
        if (mFragment.isViewMode())
            return super.shouldBlockTouch(event);

        // ordinal of the current interaction mode
        switch (mFragment.getActionMode().ordinal()) {
            // Ordinals 1 and 8 use the base rule, and 16, 18 and 20 block outright. All other
            // ordinals fall through to the sheet-specific handling below.
            case 1:
            case 8:
                return super.shouldBlockTouch(event);
            case 16:
            case 18:
            case 20:
                return true;
            default:
                break;
        }

        // The base check runs but its result is ignored; the freeform shape is then ended, the
        // screen refreshed and the touch blocked.
        if (mInsertFreeformDoubleTap) {
            mInsertFreeformDoubleTap = false;
            super.shouldBlockTouch(event);
            mSheetFragment.onEndInsertFreeformShape();
            mSheetFragment.getEditScreenView().refreshScreen();
            return true;
        }

        switch (mObjectHandler.getObjectMode()) {
            case 0:
            case 1:
                // For a single cell whose popup is not pending, any scheduled show is removed and
                // the popup is marked cancelled and dismissed. The active cell then regains focus
                // and message 1 is sent.
                if (mSheetFragment.IsSingleCell()) {
                    if (null != mCellPopup && !mCellPopup.showPending) {
                        Handler handler = mCellPopup.handler;
                        if (handler != null) {
                            Runnable showRunnable = mCellPopup.showRunnable;
                            if (showRunnable != null) {
                                handler.removeCallbacks(showRunnable);
                            }
                        }
                        mCellPopup.cancelled = true;
                        if (mCellPopup.isShowing()) {
                            mCellPopup.dismiss();
                        }
                        EvInterface.getInterface().setFocusActiveCell(true);
                        mFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
                    }

                    // In the single-cell case, overlay focus is dropped whether or not the popup
                    // branch ran.
                    if (null != mObjectHandler) {
                        mObjectHandler.onFocusChanged(false);
                    }
                } else
                    mFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
                break;
            // Object mode 3 schedules the cell popup instead of sending a message.
            case 3:
                if (null != mCellPopup) {
                    mCellPopup.scheduleShow();
                }
                break;
            // These object modes hide the keyboard and re-enable the add-tab button.
            case 5:
            case 8:
            case 9:
            case 19:
            case 113:
                mSheetFragment.onHideKeyboard(mInputView);
                mSheetFragment.onSheetTabBarEvent(SheetTabAction.ENABLE_ADD_BUTTON);
                break;
            // Unlike the single-cell branch, the active cell loses focus here. Nothing is sent
            // while a popup show is pending.
            case 6:
            case 7:
            case 96:
                if (null != mCellPopup && !mCellPopup.showPending) {
                    EvInterface.getInterface().setFocusActiveCell(false);
                    mFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
                }
                break;

            default:
                mFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
                break;
        }
        // Every path that reaches here blocks the touch.
        return true;
    }

    @Override
    public final boolean handleScroll(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        // In sheet edit mode outside formula selection, a scroll commits the function edit text
        // unless the overlay is visible.
        if (mSheetFragment.IsSheetEditMode() && !mSheetFragment.isFormulaSelection()) {
            if (mObjectHandler == null || !mObjectHandler.isVisible())
                mSheetFragment.commitFunctionEditText();
        }
        // In edit-field mode, a scroll right after a double tap (mLastEventType 7) is refused
        // without calling the base handler.
        return (!mSheetFragment.IsSheetEditFieldMode() || mLastEventType != 7) && super.handleScroll(e1, e2, deltaX, deltaY);
    }

    @Override
    public final void onTouchMoveEvent(MotionEvent e) {
        int nObjectMode = mObjectHandler.getObjectMode();

        // In object modes 11 and 12, the move is also passed to sendTouchEvent as type 2 before
        // the base handling runs.
        if (nObjectMode == 11 || nObjectMode == 12) {
            sendTouchEvent(2, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
        }
        super.onTouchMoveEvent(e);
    }

    @Override
    public final void onMessageIfIdle(int what, int arg1, int arg2) {
        // The base idle handling runs only while the viewer fragment reports the engine occupied;
        // otherwise the message is dropped.
        if (((EvBaseViewerFragment) mFragment).isEngineOccupied())
            super.onMessageIfIdle(what, arg1, arg2);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Ordinal 0 sends a type 3 touch event. Ordinals 8 and 14 defer to the base class, and 14
        // also flags the next shouldBlockTouch. Ordinal 18 consumes the tap without recording it.
        switch (mFragment.getActionMode().ordinal()) {
            case 0:
                sendTouchEvent(3, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
                break;
            case 8:
                return super.onDoubleTap(e);
            case 14:
                mInsertFreeformDoubleTap = true;
                return super.onDoubleTap(e);
            case 18:
                return true;

            default:
                break;

        }
        // Recorded so that handleScroll can refuse a scroll that follows this double tap in
        // edit-field mode.
        mLastEventType = 7;
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // Long presses are ignored entirely in action mode ordinal 20.
        if (mFragment.getActionMode().ordinal() == 20)
            return;

        if (!mFragment.isViewMode()) {
            // In object modes 1, 11 and 12, the long press is sent as message 4 with its position,
            // time and pressure. The base long-press handling is then skipped.
            if (mObjectHandler.getObjectMode() == 1 || mObjectHandler.getObjectMode() == 11 || mObjectHandler.getObjectMode() == 12) {
                mFragment.onActivityMsgProc(4, (int) e.getX(), (int) e.getY(), (int) e.getEventTime(),
                        Utils.getPressure(e, -1), null);
                if (mSheetFragment.IsTableCell()) {
                    // show the table menu at the middle of the selection
                    Point start = mObjectHandler.selectionInfo.startPoint;
                    Point end = mObjectHandler.selectionInfo.endPoint;
                    // This is the midpoint of the selection; for example, a start of (100,40) and
                    // an end of (300,80) give (200,60).
                    Point point = new Point((start.x + end.x) / 2, (start.y + end.y) / 2);
                    ((EvBaseEditorFragment) mFragment).showTouchTableMenu(mFragment.getSurfaceView(), point.x, point.y);
                }
                return;
            }
            mObjectHandler.getObjectMode();
        }
        super.onLongPress(e);
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Pinch zoom is refused while the overlay is visible. Otherwise, in edit mode, pending
        // function text is committed before the base class starts scaling.
        if (mObjectHandler != null && mObjectHandler.isVisible()) {
            return false;
        }

        if (mSheetFragment.IsSheetEditMode())
            mSheetFragment.commitFunctionEditText();

        return super.onScaleBegin(scaleGestureDetector);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (null == mFragment || null == mSheetFragment)
            return true;

        // In view mode, a tap with no cell info is swallowed. With cell info, the one-click
        // hyperlink runs only if the tap is not already handled, the config allows it and the menu
        // enables it, and processing then continues.
        if (mFragment.isViewMode()) {
            if (null == mSheetFragment.getCellInfo())
                return true;

            if (!mTouchHandled && B2BConfig.USE_OneClickRunHyperlink() && mSheetFragment.getInlineMenuEnable(EditAction.RUN_HYPERLINK)) {
                mSheetFragment.onInlineMenuEvent(EditAction.RUN_HYPERLINK);
                mSheetFragment.onSheetTabBarEvent(SheetTabAction.REFRESH);
            }
        }

        // Ordinals 1 and 16 use the base tap handling, and 3 to 7 consume the tap; all others
        // continue below.
        switch (mFragment.getActionMode().ordinal()) {
            case 1:
            case 16:
                return super.onSingleTapConfirmed(e);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                break;
        }

        // A tap on the overlay shows the formula error popup at the overlay's lower-left corner
        // and then drops overlay focus. A null overlay rect skips both.
        if (null != mObjectHandler && handleCellTouch(e, true)) {
            Rect overlayRect = mObjectHandler.getOverlayRect();
            if (overlayRect == null)
                return true;

            mSheetFragment.showFormulaErrorInfoPopup(overlayRect.left, overlayRect.bottom);
            mObjectHandler.onFocusChanged(false);

            return true;
        }

        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        // With a caret in frame type 2, 25, 4 or 5, the active cell loses focus and message 1 is
        // sent; other frame types do nothing.
        if (caretInfo.bCaret == 1) { // caret mode

            if (caretInfo.nFrameType == 2 || caretInfo.nFrameType == 25 ||
                    caretInfo.nFrameType == 4 || caretInfo.nFrameType == 5) {
                EvInterface.getInterface().setFocusActiveCell(false);
                mFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
            }

        } else { // not caret mode

            // Without a caret, the same object modes as in shouldBlockTouch hide the keyboard and
            // re-enable the add-tab button.
            switch (mObjectHandler.getObjectMode()) {
                case 5:
                case 19:
                case 113:
                case 8:
                case 9:
                    mSheetFragment.onHideKeyboard(mInputView);
                    mSheetFragment.onSheetTabBarEvent(SheetTabAction.ENABLE_ADD_BUTTON);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    // Hit-tests the extra overlay, updates its focus and redraws the handles.
    public final boolean handleCellTouch(MotionEvent event, boolean isSingleTap) {
        // Down and move events focus the overlay on a hit unless the call is for a single tap; any
        // other action clears focus.
        boolean hit = mObjectHandler.isExtraHitTest((int) event.getX(), (int) event.getY());
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mObjectHandler.onFocusChanged(hit && !isSingleTap);
                break;
            default:
                mObjectHandler.onFocusChanged(false);
                break;
        }

        // Redraws on every call, whether or not the overlay was hit.
        mSheetFragment.onDrawBitmap(-1, 0, 0, 0, new int[]{0, 0, 0, 0}, true);
        return hit;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Enter on a down event while the edit screen view has focus goes to setBtInputMode
            // instead of the key processor.
            if (keyCode == KeyEvent.KEYCODE_ENTER && mSheetFragment.getEditScreenView().hasFocus()) {
                return mSheetFragment.setBtInputMode();
            }
        }

        return mSheetFragment.getEditScreenView().getInputOnKeyProc().onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return mSheetFragment.getEditScreenView().getInputOnKeyProc().onKeyUp(keyCode, event);
    }
}
