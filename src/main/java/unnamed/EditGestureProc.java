/*
 * Connects touch, pen and soft-keyboard input to the document engine for an editable document
 * view, and paints the caret and selection overlays over the rendered page. Each gesture callback
 * reads the surface's interaction mode and the object handler's current object type to decide
 * among engine gestures, the inline menu, the table menu, keyboard visibility, video playback and
 * 1-click zoom. Input-method text enters through onTextChanged, which turns it into deletions and
 * chunked insertions with composing or commit codes. The pending composition is tracked in
 * prevText, prevComposing, composing, lastComposeStart and selectionChanged, while
 * onSelectionUpdate and onComposition supply savedCaretPos and selectionChanged. The constructor
 * registers the key handler and enables long press, and release undoes both before tearing down
 * the caret and spell popup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.SearchState;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

/**
 * Adds editing behaviour on top of the pen overlay: it overrides the touch, gesture, input-method
 * and drawing callbacks and usually falls back to the superclass when its own cases do not apply.
 */
public abstract class EditGestureProc extends PenModeOverlay {

    /**
     * Host fragment. Most branches query it for view mode, focus and keyboard state, and cast it
     * to the editor, viewer, sheet or slide fragment depending on the document type.
     */
    public final DocumentFragment fragment;

    /**
     * Caret helper that shares the object handler. updateCaretBlink decides whether the keyboard
     * should show, and its invert paint is used to draw the caret in drawOverlay.
     */
    public InvertColorHelper caret;
    public SpellSuggestionPopup spellPopup = null;
    /**
     * Last selection position reported through onSelectionUpdate. deleteString compares it with
     * start + before to work out how far the engine caret must move before deleting.
     */
    public int savedCaretPos = 0;
    public ImeKeyHandler imeKeyHandler;
    /**
     * True when the previous onTextChanged call was composing. It selects between finishing a
     * composition and doing a plain delete-and-insert.
     */
    public boolean prevComposing = false;
    /**
     * Composing state of the last text change. onSoftKeyDismiss clears it, and while it is true a
     * non-composing change with no deletion inserts an empty string instead of the text.
     */
    public boolean composing = false;
    /**
     * Text of the current composition as last sent to the engine. Its length gives the composing
     * offset, and sendEmptyCommit only commits when it is non-empty.
     */
    public String prevText = null;
    public boolean inputBlocked = false;
    /**
     * Set by onComposition when the cursor position is above zero. It routes the next committed
     * change to the plain insert branch and is then reset.
     */
    public boolean selectionChanged = false;
    /**
     * Start index of the last text change. A different non-zero start first commits the earlier
     * composition.
     */
    public int lastComposeStart = 0;

    /**
     * Order matters: long press is enabled so onLongPress fires, the caret shares the object
     * handler before any drawing, and the key handler must exist before it is registered on the
     * surface view.
     */
    public EditGestureProc(DocumentFragment fragment, DocSurfaceView docSurface) {
        super(docSurface);

        this.fragment = fragment;

        // release turns long press off again through the same detector.
        if (this.touchHandler.gestureDetector != null) {
            this.touchHandler.gestureDetector.setIsLongpressEnabled(true);
        }

        this.caret = new InvertColorHelper(fragment);
        this.caret.objectHandler = this.objectHandler;

        FragmentActivity activity = fragment.getActivity();
        PhDocViewInfo docInfo = this.docSurface.getDocInfo();
        DocSurfaceView docView = this.docSurface;
        docView.getGestureCallback();
        // Builds the spell-suggestion popup from the host activity, the document info and the
        // surface. release clears all of its handlers, views and references.
        this.spellPopup = new SpellSuggestionPopup(activity, docInfo, docView);

        // Creates imeKeyHandler through an overridable hook, so a subclass can supply its own
        // handler before the next line registers it.
        this.createImeProc(fragment, docSurface);
        ((EvBaseView) fragment.getSurfaceView()).setInputOnKeyProc(this.imeKeyHandler);
    }

    /**
     * Reports the object handler's current object type as the caret type, so callers see the same
     * value the gesture code switches on.
     */
    @Override
    public final int getCaretType() {
        return this.objectHandler.getCurrentObjectType();
    }

    @Override
    public final boolean isViewMode() {
        return this.fragment.isViewMode();
    }

    /**
     * Returns the object handler's shared point buffer instead of a copy.
     */
    @Override
    public final PointInfoBuffer getCurrentMode() {
        return this.objectHandler.pointBuffer;
    }

    /**
     * When the soft keyboard closes, clears the composing flag and commits any pending
     * composition, then reports the event as handled.
     */
    @Override
    public final boolean onSoftKeyDismiss() {
        this.composing = false;
        this.sendEmptyCommit();
        return true;
    }

    /**
     * Commits an empty string straight through the input connection, which makes the input method
     * end its current composing text. Each link of the chain is checked, so a missing handler,
     * processor or connection does nothing.
     */
    @Override
    public final void clearEmptyCommit() {
        if (this.imeKeyHandler != null && this.imeKeyHandler.imeProcessor != null) {
            CMLog.d("InputIMEProc", "[setEmptyCommitText]");
            if (this.imeKeyHandler.imeProcessor.inputConnection != null) {
                this.imeKeyHandler.imeProcessor.inputConnection.commitText("", 0);
            }
        }
    }

    /**
     * Removes `before` characters ending at start + before. The engine caret is moved to that end
     * first, then one delete call runs, either for the marked selection or for the counted
     * characters.
     */
    public void deleteString(int start, int before) {
        CMLog.v("EvEditGestureProc", "[deleteString] start : " + start + ", before : " + before);

        // A zero or negative count means the input method only inserted text, so nothing is
        // deleted.
        if (before <= 0) {
            return;
        }

        // Number of caret steps from the saved caret to the end of the deleted range. Example:
        // start 5, before 2, savedCaretPos 4 gives 3 moves. A value of zero or less means no move.
        int backSpaceCount = (start + before) - this.savedCaretPos;
        CMLog.v("EvEditGestureProc", "[deleteString] getSavedCaretPos() : " + this.savedCaretPos + " right : " + backSpaceCount);

        if (backSpaceCount > 0) {
            for (int i = backSpaceCount; i > 0; --i)
                EvInterface.getInterface().ICaretMove(3, 0);
        }

        // When text is marked, a single delete call removes the whole selection whatever `before`
        // says.
        String markingText = EditAPI.getInstance().getMarkingText();
        if (!TextUtils.isEmpty(markingText)) {
            EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
        } else {
            // 특수문자 삭제
            String strBeforeCaret = EvInterface.getInterface().IGetCaretBeforeString(1);
            // Counts are in UTF-16 units. When before is 2 and the code point just before the
            // caret needs two chars, as an emoji does, a single delete is sent because the engine
            // treats the pair as one character.
            int char_count = before;
            if (strBeforeCaret != null && 2 == before) {
                int strCount = strBeforeCaret.codePointAt(0);
                int charCount = Character.charCount(strCount);

                // charCount 값이 2인 경우 서로게이트 페어이므로 한 글자로 삭제
                char_count = charCount == 2 ? 1 : before;
            }
            // Without a surrogate pair, one delete call removes `before` characters, for example 3
            // for a three-character deletion.
            EvInterface.getInterface().ICharInsert(2, 8, char_count, 0);
        }
    }

    // 1-Click-Zoom 적용 작업
    public final void applyZoom(int docType, int pixelX, int pixelY, boolean visible) {
        // 1-click zoom: applies only to doc types 1, 3, 6, 7 and 10, and only when the tap
        // produced a visible caret. It then zooms back to the fit-to-width value at the tap point.
        boolean executed = false;
        switch (docType) {
            case 1:
            case 3:
            case 10:
            case 6:
            case 7:
                executed = true;
                break;
            default:
                break;
        }

        if (!executed || !visible) {
            return;
        }

        // No config info means the current and fit-to-width zoom values are unknown, so no zoom is
        // applied.
        if (this.configInfo == null) {
            return;
        }

        // Resets the zoom only when it is below fit-to-width plus 3000. Example: fit-to-width
        // 10000 with current 12000 resets to 10000, while current 14000 is left alone.
        if (this.configInfo.nZoomRatio < this.configInfo.nFitToWidthZoomValue + 3000) {
            EvInterface.getInterface().ISetZoom(0, this.configInfo.nFitToWidthZoomValue, 0, 0, 0, 0, 0, 0, 1,
                    pixelX, pixelY);
        }
    }

    /**
     * Sends text to the engine with a composition code and a cursor offset. Empty text is passed
     * through unchanged, and other text goes in pieces of at most 256 chars, each offset by its
     * position in the text.
     */
    public final void insertString(int compositionCode, int cursorOffset, String text) {
        CMLog.v("EvEditGestureProc", "[insertString] strText : " + text + ", compType : " + compositionCode + ", compPos : " + cursorOffset);
        int strLength = text.length();

        // Empty text is how a commit or delete reaches the engine, so it is forwarded without
        // touching the caret or the recovery timer.
        if (strLength == 0) {
            CMLog.e("EvEditGestureProc", "[insertString] commit or delete");
            // commit 또는 delete 명령은 비어있는 string으로 넘어오기 때문에 strLength는 0이 된다.
            EvInterface.getInterface().IInsertString(text, compositionCode, cursorOffset);

        } else {
            // Example: 600 chars are sent as [0,256) at offset +0, [256,512) at +256 and [512,600)
            // at +512.
            int offsetPos = 0;
            String str;

            // 256자 단위로 나누어 삽입
            while (strLength > 0) {
                if (strLength > 256) {
                    str = text.substring(offsetPos, offsetPos + 256);
                } else {
                    // Last piece. strLength is replaced by its code-point count, which is still at
                    // most 256, so subtracting 256 below ends the loop.
                    str = text.substring(offsetPos, offsetPos + strLength);
                    if (strLength > 1) {
                        strLength = str.codePointCount(0, (strLength));
                    }
                }

                EvInterface.getInterface().IInsertString(str, compositionCode, cursorOffset + offsetPos);
                strLength -= 256;
                offsetPos += 256;
            }

            // After a non-empty insert the caret rectangles are refreshed if the caret is visible,
            // and the recovery timer restarts.
            if (this.objectHandler.caretVisible) {
                this.objectHandler.updateCaretRects(null);
            }

            // reset the recovery timer
            this.fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
        }
    }

    /**
     * Hook that builds the key handler. The constructor calls it before registering the handler on
     * the surface view.
     */
    public void createImeProc(DocumentFragment docFragment, DocSurfaceView docSurfaceView) {
        this.imeKeyHandler = new ImeKeyHandler(this, docFragment, docSurfaceView, docFragment);
    }

    /**
     * forceShow true opens the soft keyboard after a delay, but only in edit mode, first telling
     * the fragment about the background change and then sending message 9. false hides the
     * keyboard.
     */
    public final void onShowIme(boolean forceShow) {
        if (forceShow) {
            if (this.fragment != null && !this.fragment.isViewMode()) {
                this.fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

                KeyboardUtils.showKeyboardDelayed(this.fragment.getSurfaceView());

                this.fragment.onActivityMsgProc(9, 0, 0, 0, 0, null);
            } else {
                CMLog.e("EvEditGestureProc", "[onShowIme] show, but empty code.");
            }
        } else {
            // Hiding uses the surface view's window token and does not check view mode.
            KeyboardUtils.hideKeyboard(this.activity, this.fragment.getSurfaceView().getWindowToken());
        }
    }

    /**
     * Starts a video in three engine messages. It reads the status first, checks that the touch is
     * on the object's extra area, then asks with the coordinates whether playback can start, and
     * sends the start message only if that returns 0.
     */
    public final void playVideo(int pixelX, int pixelY) {
        int result = this.docSurface.getGestureCallback().onActivityMsgProc(67, 0, 0, 0, 0, null);
        IndexedLog.logIndexed(result, "[playVideo] Status ", "EvEditGestureProc");
        ObjectHandleController objHandler = this.objectHandler;
        if (objHandler != null) {
            if (objHandler.isExtraTouchDown(pixelX, pixelY)) {
                // Only a status result of 0 moves on to the coordinate check.
                if (result == 0) {
                    boolean canStart = this.docSurface.getGestureCallback().onActivityMsgProc(68,
                            pixelX, pixelY, 0, 0, null) == 0;
                    if (canStart) {
                        this.docSurface.getGestureCallback().onActivityMsgProc(69, 0, 0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Commits the pending composition by clearing prevText and sending an empty insert with code
     * 1, but only if prevText holds text. prevComposing is cleared either way.
     */
    public final void sendEmptyCommit() {
        boolean bPrevClear = true;

        CMLog.v("EvEditGestureProc", "[sendEmptyCommit] bPrevClear : " + (bPrevClear ? "true" : "false"));

        if (bPrevClear && this.prevText != null && this.prevText.length() > 0) {
            this.setPrevText("");
            EvInterface.getInterface().IInsertString("", 1, 0);
        }
        this.prevComposing = false;
    }

    /**
     * TTS mode ignores touches. Lasso mode sends an engine gesture 2 at the point and selects a
     * handle. Other modes forward the marked text to the clipboard hook and hand the event to the
     * superclass.
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        this.fragment.cancelRevealShortcut();

        // The cancelRevealShortcut call above runs even in TTS mode.
        InteractionMode type = this.docSurface.getActionMode();

        switch (type) {
            case TTS:
                return false;
            default:
                int x = (int) event.getX();
                int y = (int) event.getY();

                InteractionMode action = this.docSurface.getActionMode();

                switch (action) {
                    // Lasso start: pen drawing is cleared and gestureMode becomes 1, which is also
                    // the mode onTextChanged needs before it processes text.
                    case PEN_LASSO:
                        this.penDrawing = false;
                        this.sendGesture(2, x, y, 0,
                                (int) event.getEventTime(), Utils.getPressure(event, -1));
                        this.gestureMode = 1;
                        this.objectHandler.selectHandleAt(x, y, false);
                        // On a sheet whose current object type is 1, the inline menu is not
                        // scheduled.
                        if (this.docSurface.getDocInfo().isSheetType() &&
                                this.objectHandler.getCurrentObjectType() == 1) {
                            return true;
                        }
                        this.inlineMenu.scheduleShow();
                        return true;
                }
                // When the clipboard callback is enabled, the current selection is passed to the
                // SDK copy-paste hook on every touch down, before normal handling.
                if (B2BConfig.USE_ClipboardCallBack()) {
                    String markingText = EditAPI.getInstance().getMarkingText();
                    if (!TextUtils.isEmpty(markingText)) {
                        InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(markingText);
                    }
                }
                return super.onTouchDown(event);
        }
    }

    /**
     * Swallows the release that follows a double tap or a default long press (gestureMode 7).
     * Otherwise it cancels any pending inline menu, resets the recovery timer, commits the
     * composition and lets the superclass finish.
     */
    @Override
    public boolean onTouchUp(MotionEvent event) {
        if (this.gestureMode == 7) {
            return true;
        }

        InteractionMode type = this.docSurface.getActionMode();

        switch (type) {
            case TTS:
                return false;
            default:
                // 대기 중인 인라인 메뉴 표시를 취소
                Handler showHandler = this.inlineMenu.showHandler;
                // Removes the queued show runnable and marks the menu cancelled, so a menu
                // scheduled on touch down does not appear after the finger lifts.
                if (showHandler != null) {
                    Runnable showRunnable = this.inlineMenu.showRunnable;
                    if (showRunnable != null) {
                        showHandler.removeCallbacks(showRunnable);
                    }
                }
                this.inlineMenu.cancelled = true;

                this.fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
                // Commits composing text before the superclass handles the release, so an
                // unfinished composition does not stay open after the tap.
                this.sendEmptyCommit();

                super.onTouchUp(event);
                return true;
        }
    }

    /**
     * Handles a tap by action-mode ordinal. Ordinals 2 to 8 return true with no action. For the
     * rest, it decides from the current object type whether to show the keyboard, schedule the
     * inline menu and apply 1-click zoom. It returns true in every case.
     */
    @Override
    public boolean shouldBlockTouch(MotionEvent event) {
        switch (this.docSurface.getActionMode().ordinal()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                // Doc types 1, 6 and 10 flush the display engine before the tap is evaluated.
                int docType = this.docSurface.getDocInfo().getDocType();
                if (docType == 1 || docType == 6 || docType == 10) {
                    DisplayEngine.getInstance().flush();
                }

                // Taken, in view mode or not, whenever the action mode is neither FIND nor
                // PAGE_MOVE.
                if (!this.fragment.isViewMode() && this.docSurface.getActionMode() != InteractionMode.FIND
                        && this.docSurface.getActionMode() != InteractionMode.PAGE_MOVE
                        || this.docSurface.getActionMode() != InteractionMode.FIND
                        && this.docSurface.getActionMode() != InteractionMode.PAGE_MOVE) {
                    // Records the tap point so the editor fragment can look up the spell-check
                    // word under it.
                    if (this.fragment instanceof EvBaseEditorFragment) {
                        ((EvBaseEditorFragment) this.fragment).setSpellCheckWordPosition(new Point((int) event.getX(), (int) event.getY()));
                    }

                    boolean executed;
                    switch (this.objectHandler.getCurrentObjectType()) {
                        case 0:
                        case 27:
                        case 96:
                        case 196:
                        case 2:
                        case 4:
                        case 6:
                        case 7:
                            // Text-caret object types: the keyboard opens if the caret blink
                            // update reports a caret and closes otherwise. The inline menu is
                            // scheduled when the engine reports a caret.
                            executed = this.caret.updateCaretBlink();
                            this.onShowIme(executed);
                            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                                if (this.inlineMenu != null) {
                                    this.inlineMenu.scheduleShow();
                                }
                            }
                            break;
                        // Object type 3: the keyboard opens only for frame types 6 and 7. The menu
                        // is scheduled and no zoom follows.
                        case 3:
                            EV.CARET_INFO pCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                            if (pCaretInfo.nFrameType == 6 || pCaretInfo.nFrameType == 7) {
                                this.onShowIme(true);
                            }

                            this.inlineMenu.scheduleShow();
                            executed = false;
                            break;
                        default:
                            executed = false;
                            break;
                    }

                    // Zoom uses the caret result, so types 3 and the default case pass false and
                    // never zoom.
                    if (B2BConfig.USE_1ClickZoom()) {
                        this.applyZoom(docType, (int) event.getX(), (int) event.getY(), executed);
                    }

                    return true;
                }

                // FIND or PAGE_MOVE: only a type-3 object, or a single selected cell on a sheet,
                // schedules the inline menu.
                if (this.objectHandler.getCurrentObjectType() == 3) {
                    this.inlineMenu.scheduleShow();
                    break;
                }
                // Doc type 2 is treated as a sheet here because the fragment is cast to the sheet
                // editor.
                if (this.docSurface.getDocInfo().getDocType() == 2
                        && ((SheetEditorFragment) this.fragment).IsSingleCell()) {
                    this.inlineMenu.scheduleShow();
                }
                break;
        }
        return true;
    }

    /**
     * The superclass scroll runs first in every mode. TTS then returns false. A playing video on
     * doc type 3 is stopped and consumes the scroll. In gesture modes 3 and 7 a move gesture goes
     * to the engine.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onScroll(e1, e2, distanceX, distanceY);

        InteractionMode type = this.docSurface.getActionMode();

        switch (type) {
            case TTS:
                return false;
            default:
                // Video status 2 or 3 stops playback while keeping the video controls, and the
                // scroll ends there.
                if (this.docSurface.getDocInfo().getDocType() == 3 && ((EvBaseEditorFragment) this.fragment).getVideoManager() != null) {
                    int videoStatus = ((EvBaseEditorFragment) this.fragment).getVideoManager().getVideoStatus();
                    if (videoStatus == 2 || videoStatus == 3) {
                        ((PPTMainFragment) this.fragment).onStopVideoWithOutRemoveCtrl();
                        return true;
                    }
                }

                int mode = this.gestureMode;
                // Reduces to gestureMode 3 or 7.
                if ((mode == 6 || mode == 3 || mode == 7) && (mode == 3 || mode == 7)) {
                    int x2 = (int) e2.getX();
                    int y2 = (int) e2.getY();
                    int type_move = 1;
                    boolean dragging = false;

                    ObjectHandleController objectHandler = this.objectHandler;
                    // While the caret is visible and lastX of the gesture state is 1, the scroll
                    // counts as a handle drag and no move gesture is sent.
                    if (objectHandler.caretVisible) {
                        if (objectHandler.gestureState.lastX == 1) {
                            dragging = true;
                        }
                    }

                    // A move gesture (type 1) is sent only while the engine reports a non-zero pen
                    // type.
                    if (!dragging) {
                        int nPenMode = EvInterface.getInterface().IGetPenType();
                        if (nPenMode != 0) {
                            this.sendGesture(type_move, x2, y2, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                        }
                    }
                }
                return true;
        }
    }

    /**
     * Pen input. It returns true to swallow the event when editing is not possible (read-only
     * build, editor disabled, no fragment, view mode, finishing viewer, TTS). Stylus events switch
     * the pen type. Other tools are reported with type 0 and then blocked.
     */
    @Override
    public final boolean onTouchPen(MotionEvent event) {
        if (B2BConfig.USE_ReadOnly() || !B2BConfig.USE_EDITOR() || this.fragment == null || this.fragment.isViewMode()
                || (this.fragment instanceof EvBaseViewerFragment && ((EvBaseViewerFragment) this.fragment).isFinishCalled())
                || (this.docSurface != null && this.docSurface.getActionMode() == InteractionMode.TTS)) {
            return true;
        }

        // Only pen modes 0, 1, 5 and 8 are taken, and only when they differ from the stored
        // penType. Anything else returns false so the event goes on to normal handling.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            int PEN_MODE = EvInterface.getInterface().IGetPenType();

            if (PEN_MODE != 0 && PEN_MODE != 1 && PEN_MODE != 5 && PEN_MODE != 8 || this.penType == PEN_MODE) {
                return false;
            }

            // Mode 0 keeps the previous pen type. Example: with penType 1 and mode 0, message 73
            // is sent with 1 and 1.
            if (PEN_MODE != 0) {
                this.penType = PEN_MODE;
            }

            this.docSurface.getGestureCallback().onActivityMsgProc(73, this.penType, this.penType, 0, 0, null);
            return true;
        }

        // Non-stylus touch: message 73 carries 0 as the tool and the last pen type.
        this.docSurface.getGestureCallback().onActivityMsgProc(73, 0, this.penType, 0, 0, null);

        // 펜 이외에 다른 툴이나 터치를 막음
        return true;
    }

    /**
     * Before pausing, finishes any active composition in the key handler so no composing text
     * stays open.
     */
    @Override
    public final void onPause() {
        if (this.imeKeyHandler == null) {
            return;
        }
        this.imeKeyHandler.finishComposition();
    }

    /**
     * Tears down in dependency order: stops the caret blink messages, clears the spell popup's
     * callbacks, views and references, turns off long press, unregisters the key handler and
     * finally runs the superclass release. Later use of caret or spellPopup fails after this.
     */
    @Override
    public final void release() {
        InvertColorHelper caretHelper = this.caret;
        if (caretHelper != null) {
            // Removing message 0 and dropping the listener keeps a queued blink from firing after
            // release.
            caretHelper.blinkTimer.handler.removeMessages(0);
            caretHelper.blinkTimer.listener = null;
            caretHelper.blinkTimer = null;
            caretHelper.anchorView = null;
        }
        this.caret = null;

        // Both runnables are removed from the handler before it is dropped, so a pending show or
        // hide cannot run against cleared views.
        SpellSuggestionPopup popup = this.spellPopup;
        if (popup != null) {
            if (popup.showRunnable != null) {
                popup.handler.removeCallbacks(popup.showRunnable);
            }
            popup.showRunnable = null;
            if (popup.hideRunnable != null) {
                popup.handler.removeCallbacks(popup.hideRunnable);
            }
            popup.hideRunnable = null;
            popup.handler = null;
            popup.suggestionLayout.removeAllViews();
            popup.rootLayout.removeAllViews();
            popup.context = null;
            popup.docInfo = null;
            popup.docSurface = null;
            popup.popupWindow = null;
            popup.suggestionLayout = null;
            popup.rootLayout = null;
            popup.anchorView = null;
            popup.listener = null;
        }

        if (this.touchHandler != null && this.touchHandler.gestureDetector != null) {
            this.touchHandler.gestureDetector.setIsLongpressEnabled(false);
        }

        // Unregisters the handler installed in the constructor so the surface stops sending keys
        // to it.
        if (this.fragment != null) {
            ((EvBaseView) this.fragment.getSurfaceView()).setInputOnKeyProc(null);
        }

        super.release();
    }

    /**
     * Double tap: in view mode only doc types 1, 3, 8 and 10 go on. Some action modes hide the
     * keyboard and stop the caret blink. Type-8 objects send message 14. Otherwise a type-3
     * gesture goes to the engine and gestureMode becomes 7.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Any other view-mode document consumes the double tap with no action.
        if (this.fragment.isViewMode()) {
            switch (this.docSurface.getDocInfo().getDocType()) {
                case 1:
                case 3:
                case 8:
                case 10:
                    break;
                default:
                    return true;
            }
        }

        // Only ordinals 0 and 14 go past this block. Ordinal 2 returns false, and every other
        // ordinal closes the keyboard and stops the blink timer.
        int ordinal = this.docSurface.getActionMode().ordinal();
        if (ordinal != 0) {
            if (ordinal == 2) {
                return false;
            }
            if (ordinal != 14) {
                this.onShowIme(false);
                this.caret.blinkTimer.handler.removeMessages(0);
                this.caret.blinkTimer.listener = null;
                return true;
            }
        }

        // Editable, non-ODT documents outside multi-select send message 14 for a type-8 object
        // instead of the engine gesture.
        if (this.docSurface.getActionMode() != InteractionMode.MULTI_SELECT
                && this.objectHandler.getCurrentObjectType() == 8
                && !this.fragment.isViewMode() && !this.docSurface.getDocInfo().isODTType()) {
            this.fragment.onActivityMsgProc(14, 0, 0, 0, 0, null);
            return true;
        }

        this.sendGesture(3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(),
                Utils.getPressure(event, -1));

        // Mode 7 makes onTouchUp swallow the matching release and routes later scrolls to the move
        // gesture.
        this.gestureMode = 7;
        return false;
    }

    /**
     * Ordinals 2, 3, 6, 7 and 14 consume flings. Otherwise the superclass flings unless the finger
     * ends on a handle with no pen drawing in progress.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.docSurface.getActionMode().ordinal()) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 14:
                return true;
            default:
                if (this.penDrawing || (this.objectHandler == null || !this.objectHandler.isTouchOnHandle(e2))) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                return true;
        }
    }

    /**
     * Long press: without touch exploration, a press inside the current handle or selection area
     * toggles multi-select. A type-2 object opens the table menu. Stylus drawing starts a gesture.
     * The default sends gestures 2 and 3 and sets mode 7.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        boolean accessibilityOn = false;
        boolean stylusDrawing = false;

        CMLog.d("EvEditGestureProc", "[onLongPress]");

        InteractionMode type = this.docSurface.getActionMode();

        switch (type) {
            case TTS:
                return;
            default:

                // Accessibility counts as on only when both the service and touch exploration are
                // enabled. That skips handle hit-testing and the table menu, and lets sheets take
                // the default gestures.
                AccessibilityManager amanager = (AccessibilityManager) this.activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                boolean enabled = amanager.isEnabled();
                boolean touchExplorationEnabled = amanager.isTouchExplorationEnabled();
                accessibilityOn = enabled && touchExplorationEnabled;

                if (this.docSurface.getActionMode().ordinal() == 8) {
                    stylusDrawing = true;
                }

                if (!accessibilityOn) {
                    ObjectHandleController controller = this.objectHandler;
                    int nX = (int) event.getX();
                    int nY = (int) event.getY();

                    // 현재 드래그 모드에 따라서 다르게
                    if (1 != EvInterface.getInterface().IGetTextWrapType()) {
                        // The hit area depends on the handler's pointerCount state: the handle
                        // rect, the down-to-current points, or the touch tracker's two points.
                        // Unknown states leave the rect empty, so nothing is contained.
                        Rect rect = new Rect();
                        GestureState handleState = controller.gestureState;
                        switch (handleState.pointerCount) {
                            case 113:
                                rect = controller.getHandleRect();
                                break;
                            case 9:
                                Point ptHandleStart = handleState.downPoint;
                                Point ptHandleEnd = handleState.currentPoint;
                                rect.set(ptHandleStart.x, ptHandleStart.y, ptHandleEnd.x, ptHandleEnd.y);
                                break;
                            // State 4 falls through to the touch-tracker points unless edit mode
                            // is 1 or 10. In that case the area stays empty.
                            case 4:
                                // 이 편집 모드에서는 영역을 비워 둔다
                                if (controller.editMode == 1 || controller.editMode == 10) {
                                    break;
                                }
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 10:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 96:
                                TouchTracker touchTracker = controller.touchTracker;
                                Point ptMovSelStart = touchTracker.touchPointA;
                                Point ptMovSelEnd = touchTracker.touchPointB;
                                rect.set(ptMovSelStart.x, ptMovSelStart.y, ptMovSelEnd.x, ptMovSelEnd.y);
                                break;
                            default:
                                break;
                        }

                        // A press inside the area toggles multi-select: off (which also clears the
                        // frame set and returns to NORMAL) when it is on, on when the conditions
                        // below allow. CROP mode leaves it unchanged.
                        if (rect != null && rect.contains(nX, nY)) {
                            if (this.docSurface.getActionMode() != InteractionMode.CROP) {
                                if (this.docSurface.getActionMode() == InteractionMode.MULTI_SELECT) {
                                    this.fragment.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
                                    EvInterface.getInterface().IClearFrameSet();
                                    this.docSurface.setActionMode(InteractionMode.NORMAL);
                                } else {
                                    // States 128 and 144 end the long press here, without setting
                                    // gestureMode.
                                    GestureState gestureState = this.objectHandler.gestureState;
                                    if (null != gestureState && (gestureState.pointerCount == 128 ||
                                            gestureState.pointerCount == 144)) {
                                        return;
                                    }

                                    // Multi-select is turned on only in edit mode, with gesture
                                    // lastX at 0 and pen draw mode 0.
                                    if (!this.fragment.isViewMode()) {
                                        if (this.objectHandler.gestureState.lastX == 0) {
                                            int penMode = EvInterface.getInterface().IGetInfraPenDrawMode();
                                            if (penMode == 0) {
                                                this.fragment.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOnParam());
                                                this.docSurface.setActionMode(InteractionMode.MULTI_SELECT);
                                            }
                                        }
                                    }
                                }
                                // Mode 8 marks the long press as used by handle or selection
                                // handling.
                                this.gestureMode = 8;
                                return;
                            }
                        }
                    }
                }

                // Table object in edit mode: the inline menu is dismissed and the table menu opens
                // at the midpoint of the gesture's down and current points.
                if (!accessibilityOn && !this.fragment.isViewMode() && this.objectHandler.getCurrentObjectType() == 2) {
                    this.inlineMenu.dismiss();

                    this.gestureMode = 8;
                    GestureState state = this.objectHandler.gestureState;
                    Point point = state.downPoint;
                    int pixelX = point.x;
                    // Example: down (100,200) and current (300,400) put the menu at (200,300).
                    pixelX = (pixelX + state.currentPoint.x) / 2;
                    ((EvBaseEditorFragment) this.fragment).showTouchTableMenu(
                            this.fragment.getSurfaceView(), pixelX,
                            (point.y + state.currentPoint.y) / 2);
                    return;
                }

                // Ordinal 8 sends only the press gesture and sets gestureMode 1, the mode
                // onTextChanged needs.
                if (stylusDrawing) {
                    this.sendGesture(2, (int) event.getX(), (int) event.getY(), 0,
                            (int) event.getEventTime(), Utils.getPressure(event, -1));

                    this.gestureMode = 1;
                    return;
                }

                // Sheets without accessibility stop here and get no engine gesture.
                if (this.docSurface.getDocInfo().getDocType() == 2 && !accessibilityOn) {
                    return;
                }
                // Gesture 2 followed by gesture 3 at the same point. gestureMode 7 then makes
                // onTouchUp ignore the release.
                this.sendGesture(2, (int) event.getX(), (int) event.getY(), 0,
                        (int) event.getEventTime(), Utils.getPressure(event, -1));

                this.sendGesture(3, (int) event.getX(), (int) event.getY(), 0,
                        (int) event.getEventTime(), Utils.getPressure(event, -1));

                this.gestureMode = 7;
                return;
        }
    }

    /**
     * Single tap: some action-mode ordinals only schedule the inline menu. The default path
     * handles video objects, picks the keyboard and menu outcome by object type, then applies
     * 1-click zoom.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Without an activity the tap is consumed with no action.
        if (this.activity == null) {
            return true;
        }

        switch (this.docSurface.getActionMode().ordinal()) {
            case 2:
            case 8:
            case 14:
                return true;
            // Ordinal 16 always schedules the menu. Ordinals 1 and 18 schedule it only for a
            // type-3 object or a single selected sheet cell.
            case 16:
                this.inlineMenu.scheduleShow();
                return true;
            case 1:
            case 18:
                if (this.objectHandler.getCurrentObjectType() == 3) {
                    this.inlineMenu.scheduleShow();
                } else if (this.docSurface.getDocInfo().getDocType() == 2
                        && ((SheetEditorFragment) this.fragment).IsSingleCell()) {
                    this.inlineMenu.scheduleShow();
                }
                return true;
            default:

                // imeShown records whether this tap opened the keyboard, which stops the inline
                // menu from being scheduled as well.
                int docType = this.docSurface.getDocInfo().getDocType();
                boolean imeShown = false;

                // In view mode, a type-16 object on doc type 3 plays its video when the extra area
                // is hit. Otherwise it schedules the menu when there is no video manager or the
                // video status is 0.
                if (this.fragment.isViewMode()) {
                    if (docType == 3 && this.objectHandler.getCurrentObjectType() == 16) {
                        int pixelX = (int) event.getX();
                        int pixelY = (int) event.getY();
                        boolean isObjectExtraDown = this.objectHandler != null ? this.objectHandler.isExtraTouchDown(
                                pixelX, pixelY) : false;
                        if (isObjectExtraDown) {
                            this.playVideo((int) event.getX(), (int) event.getY());
                            return true;
                        } else {
                            if (((PPTMainFragment) this.fragment).getVideoManager() != null) {
                                if (((PPTMainFragment) this.fragment).getVideoManager().getVideoStatus() == 0) {
                                    this.inlineMenu.scheduleShow();
                                }
                            } else {
                                this.inlineMenu.scheduleShow();
                            }
                            return true;
                        }
                    } else if (!(docType == 1 || docType == 3 || docType == 10)) {
                        // Other view-mode documents, outside doc types 1, 3 and 10, return false.
                        return false;
                    }
                }

                // From here objectHandler and caret are dereferenced, so either being null ends
                // the tap.
                if (this.objectHandler == null || this.caret == null) {
                    return true;
                }

                // Same video handling in edit mode, except that a miss on the extra area goes on
                // to the object-type switch.
                if (docType == 3 && this.objectHandler.getCurrentObjectType() == 16) {
                    int pixelX = (int) event.getX();
                    int pixelY = (int) event.getY();
                    boolean isObjectExtraDown = this.objectHandler != null ? this.objectHandler.isExtraTouchDown(
                            pixelX, pixelY) : false;
                    if (isObjectExtraDown) {
                        this.playVideo((int) event.getX(), (int) event.getY());
                        return true;
                    } else {
                        if (((PPTMainFragment) this.fragment).getVideoManager() != null) {
                            if (((PPTMainFragment) this.fragment).getVideoManager().getVideoStatus() == 0) {
                                this.inlineMenu.scheduleShow();
                            }
                        } else {
                            this.inlineMenu.scheduleShow();
                        }
                    }
                }

                boolean executed;
                boolean bIMEOn;

                // executed means the tap left a usable caret and drives the keyboard and zoom.
                // bIMEOn means the inline menu may be scheduled.
                switch (this.objectHandler.getCurrentObjectType()) {
                    case 0: {
                        // Doc types 1, 6 and 10 run memo command 8 on a type-0 tap.
                        if (docType == 1 || docType == 6 || docType == 10) {
                            EV.MEMO_CMD_DATA pMemoCmdData = this.evInterface.getMemoCmdData();
                            this.evInterface.IMemoCommand(8, pMemoCmdData);

                            boolean show = pMemoCmdData.bShow;
                        }
                        executed = this.caret.updateCaretBlink();

                        if (this.fragment instanceof EvBaseEditorFragment) {
                            ((EvBaseEditorFragment) this.fragment).setSpellCheckWordPosition(new Point((int) event.getX(), (int) event.getY()));
                        }

                        bIMEOn = true;
                        break;
                    }
                    // Type-8 objects send message 13 in edit mode outside multi-select for non-ODT
                    // documents, and open neither keyboard nor menu.
                    case 8: {
                        if (!this.fragment.isViewMode() &&
                                this.docSurface.getActionMode() != InteractionMode.MULTI_SELECT &&
                                !this.docSurface.getDocInfo().isODTType()) {
                            this.fragment.onActivityMsgProc(13, 0, 0, 0, 0, null);
                        }

                        executed = false;
                        bIMEOn = false;
                        break;
                    }
                    case 17: {
                        executed = false;
                        bIMEOn = false;
                        break;
                    }
                    // Table object: the menu is allowed only when the handler state is 1, 2, 11 or
                    // 12 and the tap lies inside the rectangle from the touch anchor to the
                    // current point.
                    case 2: {
                        ObjectControlResolver controller = this.objectHandler;
                        int nX = (int) event.getX();
                        int nY = (int) event.getY();
                        boolean bResult;

                        int pointerCount = controller.gestureState.pointerCount;
                        if (pointerCount != 1 && pointerCount != 2 && pointerCount != 11 && pointerCount != 12) {
                            bResult = false;
                        } else {
                            TouchState touchState = controller.touchState;
                            Point ptResizeStart = touchState.anchor;
                            Point ptResizeEnd = touchState.current;

                            bResult = new Rect(ptResizeStart.x, ptResizeStart.y, ptResizeEnd.x, ptResizeEnd.y).contains(nX, nY);
                        }

                        bIMEOn = bResult;
                        executed = false;
                        break;
                    }
                    // Type 3: frame types 6 and 7 count as a caret for the keyboard and zoom, and
                    // no menu is scheduled.
                    case 3: {
                        EV.CARET_INFO pCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                        executed = pCaretInfo.nFrameType == 6 || pCaretInfo.nFrameType == 7;
                        bIMEOn = false;
                        break;
                    }
                    // Type 4 needs a caret of positive height. Example: nHeight 0 sets both flags
                    // false even with bCaret 1.
                    case 4: {
                        EV.CARET_INFO pCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                        executed = this.caret.updateCaretBlink() && pCaretInfo.nHeight > 0;
                        bIMEOn = pCaretInfo.bCaret == 1 && pCaretInfo.nHeight > 0;

                        if (this.fragment instanceof EvBaseEditorFragment) {
                            ((EvBaseEditorFragment) this.fragment).setSpellCheckWordPosition(new Point((int) event.getX(), (int) event.getY()));
                        }
                        break;
                    }
                    default:
                        executed = this.caret.updateCaretBlink();
                        bIMEOn = false;
                }

                // Edit mode only. The keyboard opens when it is hidden, a caret resulted, no
                // ribbon panel is showing and no hardware keyboard is open. It closes when it is
                // shown but no caret resulted.
                if (!this.fragment.isViewMode()) {
                    if (!((EvBaseViewerFragment) this.fragment).isKeyboardShown() && executed
                            && !this.fragment.isShowingRibbonPanel()) {
                        // hardKeyboardHidden values other than NO, including undefined, count as
                        // no hardware keyboard, so the soft keyboard is shown.
                        if (this.fragment.getResources().getConfiguration().hardKeyboardHidden !=
                                Configuration.HARDKEYBOARDHIDDEN_NO) {
                            this.onShowIme(true);
                            imeShown = true;
                        }
                    } else if (((EvBaseViewerFragment) this.fragment).isKeyboardShown() && !executed) {
                        this.onShowIme(false);
                    }
                }

                // The menu is scheduled only when allowed, when this tap did not open the
                // keyboard, outside multi-select and when it is not already showing.
                if (bIMEOn && !imeShown && this.docSurface.getActionMode() != InteractionMode.MULTI_SELECT) {
                    CMLog.v("showFromWaitRunnable", "isShowing");
                    if (!this.inlineMenu.showing) {
                        this.inlineMenu.scheduleShow();
                    }
                }

                if (B2BConfig.USE_1ClickZoom()) {
                    this.applyZoom(docType, (int) event.getX(), (int) event.getY(), executed);
                }

                return true;
        }
    }

    /**
     * Keeps the latest selection position from the input method for deleteString, and only logs
     * when it changes.
     */
    @Override
    public final void onSelectionUpdate(int pos) {
        CMLog.v("EvEditGestureProc", "[onUpdateSelection] nPos : " + pos);
        if (pos != this.savedCaretPos) {
            CMLog.v("EvEditGestureProc", "[setSavedCaretPos] nPos : " + pos);
            this.savedCaretPos = pos;
        }
    }

    /**
     * Forwards the cursor position and rectangle to the object handler's memo-rect handling when a
     * handler exists.
     */
    @Override
    public final void onCursorRect(int pos, Rect rect) {
        if (this.objectHandler != null) {
            this.objectHandler.onMemoRectChanged(pos, rect);
        }
    }

    /**
     * Forwards character top and bottom bounds to the object handler's smart-guide update, as
     * onComposition does.
     */
    @Override
    public final void onCharacterBounds(int start, int[] tops, int[] bottoms) {
        if (this.objectHandler != null) {
            this.objectHandler.onSmartGuidesChanged(start, tops, bottoms);
        }
    }

    /**
     * Paints the caret by inverting the page pixels under it in NORMAL edit mode, then selection
     * frames or objects for certain action modes, and finally the superclass overlay once.
     */
    @Override
    public void drawOverlay(Canvas canvas, EvBaseView surfaceView) {
        // A finishing fragment draws nothing, not even the superclass overlay.
        if (this.fragment.isFinishing()) {
            return;
        }

        if (this.docSurface.getActionMode() == InteractionMode.NORMAL && !this.fragment.isViewMode()) {
            this.caret.updateCaretBlink();

            // The inverted caret is drawn only while the office view and this surface both have
            // focus and the blink is in its visible phase.
            if (this.fragment.getIsOfficeFocused() && surfaceView.isFocused()) {
                InvertColorHelper caretHelper = this.caret;
                boolean invertColors = caretHelper.invertColors;
                if (invertColors && caretHelper.updateCaretBlink()) {
                    EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    try {
                        boolean isItalic = EvInterface.getInterface().IIsItalicAttr() != 0;

                        Bitmap bmp;
                        boolean _sameBmp = false;

                        // Upright caret: the page region under the caret is copied from the
                        // private bitmap and redrawn with the invert paint at the same position.
                        if (!isItalic) {
                            // The bitmap lock is held while the page bitmap is read and copied.
                            synchronized (surfaceView.bitmapLock) {
                                bmp = surfaceView.getPrivateBitmap();
                                if (null != bmp) {
                                    // Clips the caret box to the bitmap. Example: caret at (50,20)
                                    // of size 2x30 in a 1080x1920 bitmap gives a 2x30 region at
                                    // (50,20). A box outside the bitmap fails the intersect and
                                    // nothing is drawn.
                                    Rect intersectRect = new Rect(0, 0, bmp.getWidth() - 1,
                                            bmp.getHeight() - 1);

                                    if (intersectRect.intersect(caretInfo.nX, caretInfo.nY,
                                            caretInfo.nX + caretInfo.nWidth, caretInfo.nY + caretInfo.nHeight)
                                            && intersectRect.width() > 0 && intersectRect.height() > 0) {
                                        try {
                                            Bitmap subBmp = Bitmap.createBitmap
                                                    (bmp, intersectRect.left, intersectRect.top,
                                                            intersectRect.width(), intersectRect.height());
                                            // Bitmap.createBitmap can return the source itself for
                                            // a full-size region. Only a separate copy is
                                            // recycled, so the surface's own bitmap stays usable.
                                            _sameBmp = (subBmp == bmp);

                                            if (null != subBmp) {
                                                canvas.drawBitmap(
                                                        subBmp, intersectRect.left, intersectRect.top,
                                                        caretHelper.invertPaint);

                                                if (!_sameBmp) {
                                                    subBmp.recycle();
                                                }
                                            }
                                        } catch (OutOfMemoryError e) {
                                        }
                                    }
                                }
                            }
                        } else {
                            // 기울임꼴 캐럿 영역을 기울기에 맞춰 그린다
                            float[] skewPoints = new float[8];

                            // Italic caret: a one-cell mesh of four corners (top-left, top-right,
                            // bottom-right, bottom-left) whose top edge is shifted right to lean
                            // like the text.
                            int x = caretInfo.nX;
                            int y = caretInfo.nY;

                            double angle = Math.toRadians(75.0); // italic angle

                            // Top shift is height / tan(75°). Example: height 30 gives about 8.04,
                            // so with width 2 the top spans x+8.04 to x+10.04 and the bottom spans
                            // x to x+2.
                            skewPoints[0] = (float) (caretInfo.nHeight / Math.tan(angle) + x);
                            skewPoints[2] = skewPoints[0] + caretInfo.nWidth;
                            skewPoints[4] = caretInfo.nWidth + x;
                            skewPoints[6] = x;
                            skewPoints[1] = skewPoints[3] = y;
                            skewPoints[5] = skewPoints[7] = y + caretInfo.nHeight;

                            Rect intersectRect;

                            synchronized (surfaceView.bitmapLock) {
                                bmp = surfaceView.getPrivateBitmap();
                                if (null != bmp) {
                                    intersectRect = new Rect(0, 0, bmp.getWidth() - 1,
                                            bmp.getHeight() - 1);

                                    // The copied region widens by the slant. Example: 10.04 - 0
                                    // truncates to 10 columns instead of 2.
                                    if (intersectRect.intersect(
                                            caretInfo.nX, caretInfo.nY,
                                            caretInfo.nX + (int) (skewPoints[2] - skewPoints[6]), caretInfo.nY + caretInfo.nHeight)
                                            && intersectRect.width() > 0 && intersectRect.height() > 0) {
                                        try {
                                            Bitmap subBmp = Bitmap.createBitmap
                                                    (bmp, intersectRect.left, intersectRect.top,
                                                            intersectRect.width(), intersectRect.height());

                                            _sameBmp = (subBmp == bmp);

                                            if (null != subBmp) {
                                                // drawBitmapMesh stretches the copied region onto
                                                // the slanted corners, so the inverted pixels follow
                                                // the italic shape.
                                                canvas.drawBitmapMesh(subBmp, 1, 1, skewPoints, 0, null, 0,
                                                        caretHelper.invertPaint);

                                                if (!_sameBmp) {
                                                    subBmp.recycle();
                                                }
                                            }
                                        } catch (OutOfMemoryError e) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Any engine or drawing exception only skips the caret for this frame.
                        CMLog.trace(exception.getStackTrace());
                    }
                }
            }
        }

        if (!this.fragment.isViewMode()) {
            // Edit mode: the listed ordinals draw selection overlays below. Every other ordinal
            // goes straight to the superclass and returns, so it is not drawn twice.
            switch (this.docSurface.getActionMode().ordinal()) {
                case 0:
                case 1:
                case 2:
                case 6:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    break;
                default:
                    super.drawOverlay(canvas, surfaceView);
                    return;
            }

            InteractionMode mode = this.docSurface.getActionMode();

            // FIND on a sheet draws the objects unless gesture startX is 1.
            if (mode == InteractionMode.FIND && this.docSurface.getDocInfo().getDocType() == 2) {
                if (this.objectHandler != null && this.objectHandler.gestureState.startX != 1) {
                    this.objectHandler.drawObjects(canvas);
                }
            } else {
                // Nothing is drawn for a type-3 object while a FIND has not started. Otherwise
                // state 1 draws the selection frame, and sheet lasso on a type-6 object draws the
                // objects.
                if (this.objectHandler != null && (this.objectHandler.getCurrentObjectType() != 3 ||
                        this.docSurface.getActionMode() != InteractionMode.FIND
                        || this.docSurface.getActionSubMode() != SearchState.FIND_NOT_START)) {

                    if (this.objectHandler != null && this.objectHandler.gestureState != null && this.objectHandler.gestureState.state == 1) {
                        this.objectHandler.drawSelectionFrame(canvas);
                    } else if (this.docSurface.getActionMode() == InteractionMode.PEN_LASSO && this.objectHandler.getCurrentObjectType() == 6 &&
                            this.docSurface.getDocInfo().getDocType() == 2) {
                        this.objectHandler.drawObjects(canvas);
                    }
                }
            }
        }

        super.drawOverlay(canvas, surfaceView);
    }

    /**
     * Stores the given text as the pending composition. text must not be null because toString is
     * called on it.
     */
    @Override
    public final void setPrevText(CharSequence text) {
        CMLog.v("EvEditGestureProc", "[setPrevText] text : " + text);
        this.prevText = text.toString();
    }

    /**
     * Main input-method bridge. It takes the changed range of the editor text, deletes `before`
     * chars and inserts `count` chars as composing (code 0) or committed (code 1) text, and keeps
     * prevText equal to what the engine holds as composition.
     */
    @Override
    public final void onTextChanged(boolean bComposing, CharSequence string, int start, int before, int count) {
        CMLog.i("EvEditGestureProc", "=============================================");
        CMLog.e("EvEditGestureProc", "[onTextChanged] bComposing : " + bComposing + ", OriginText : [" + string.toString().replaceAll("\n", "\n") + "]" +
                ", start : " + start + ", before : " + before + ", count : " + count + ", OriginText2Hex: [" + KeyboardUtils2.dumpCharCodes(string.toString()) + "]");

        // Only gestureMode 1 accepts typed text. Any other mode commits the pending composition
        // and drops the change.
        if (this.gestureMode != 1) {
            this.sendEmptyCommit();
            return;
        }

        // While the shortcut overlay is shown, the change is ignored without committing.
        if (this.fragment != null && this.fragment.isShortcutRevealed()) {
            return;
        }

        // Only the newly typed part of the text, [start, start+count), is sent, after passing
        // through the filter.
        String sString = string.subSequence(start, start + count).toString();

        if (!TextUtils.isEmpty(sString)) {
            sString = Utils.getFilterString(sString, before, count);
        }

        CMLog.e("EvEditGestureProc", "[onTextChanged] modifiedText : [" + sString.replaceAll("\n", "\n") + "]" +
                ", mIsPrevComposing : " + this.prevComposing + ", modifiedText2Hex: [" + KeyboardUtils2.dumpCharCodes(sString) + "]");

        // A change that neither adds nor removes anything just commits.
        if (sString.length() == 0 && before == 0) {
            this.sendEmptyCommit();
            return;
        }

        // 조합 시작 위치가 바뀌면 이전 조합을 확정
        if (start != 0) {
            // A composition starting at another non-zero index commits the earlier one first.
            // Index 0 never forces a commit.
            if (this.lastComposeStart != start) {
                this.sendEmptyCommit();
            }
        }
        this.lastComposeStart = start;

        // Composing: the new text replaces the last `before` chars of prevText. Example: prevText
        // "ab", before 2, "abc" gives composePos 0 and sends "abc" with code 0.
        if (bComposing) {
            int composePos = (this.prevText != null ? this.prevText.length() : 0) - before;

            // A deletion that begins a composition deletes from the document first, with drawing
            // turned off so the intermediate state is not painted, then inserts at offset 0.
            if (before > 0 && !prevComposing) {
                this.docSurface.drawingDisabled = true;

                this.deleteString(start, before);

                this.docSurface.drawingDisabled = false;

                composePos = 0;
            }

            this.insertString(0, composePos, sString);
            this.imeKeyHandler.updateCaretPos(false, false);

            // prevText becomes the new composing text. For a pure deletion it shrinks instead:
            // "abc" with before 1 becomes "ab", and prevText cleared to empty or shorter than
            // `before` becomes empty.
            if (count > 0) {
                setPrevText(string.subSequence(start, start + count).toString());
            } else {
                if (this.prevText != null) {
                    int nSize = this.prevText.length();

                    if (nSize > 0 && nSize > before) {
                        setPrevText(this.prevText.subSequence(0, nSize - before).toString());
                    } else {
                        setPrevText("");
                    }
                }
            }

        } else {
            // Committed text that replaces chars, with no selection change reported by
            // onComposition.
            if (before != 0 && !this.selectionChanged) {
                // Ending a composition: the final text goes in as composing and the empty code-1
                // insert commits it, because the engine already holds the composed chars.
                if (this.prevComposing) {
                    this.insertString(0, 0, sString);
                    this.insertString(1, 0, "");
                } else {
                    // Plain replacement: delete with drawing off, then insert the committed text.
                    this.docSurface.drawingDisabled = true;

                    this.deleteString(start, before);

                    this.docSurface.drawingDisabled = false;

                    this.insertString(1, 0, sString);
                }
            } else {
                // While the previous change was composing, an empty commit is sent instead of the
                // text. A reported selection change is consumed here.
                String insertText = this.composing ? "" : sString;
                this.insertString(1, 0, insertText);

                if (this.selectionChanged) this.selectionChanged = false;
            }

            // After any commit the caret position is refreshed and prevText is cleared, so the
            // next composition starts from offset 0.
            this.imeKeyHandler.updateCaretPos(true, false);
            this.setPrevText("");
        }

        // Both flags record this change for the next call. onSoftKeyDismiss can clear composing on
        // its own.
        this.prevComposing = bComposing;
        this.composing = bComposing;
    }

    /**
     * Passes character bounds to the smart-guide update and notes whether the composition cursor
     * is past position 0. onTextChanged reads that flag on its next committed change.
     */
    @Override
    public final void onComposition(int cursorPosition, int[] tops, int[] bottoms) {
        if (this.objectHandler != null) {
            this.objectHandler.onSmartGuidesChanged(cursorPosition, tops, bottoms);
        }

        this.selectionChanged = cursorPosition > 0;
    }
}
