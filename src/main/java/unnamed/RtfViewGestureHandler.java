/*
 * Handles touch, pinch and key input for an RTF viewer and turns it into engine calls through
 * EvInterface. Taps, double taps and long presses become IHIDAction calls. Pinches go through
 * onScaleBegin, then onScale, then resetZoom, with the shared gestureState field moving through
 * values 2, 3, 13 and 14. After taps, the current object type decides whether inlineMenu is asked
 * to show. Key shortcuts either focus the action bar or are passed to the fragment as activity
 * message 48.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

/**
 * RTF document touch gesture handler.
 */
public final class RtfViewGestureHandler extends EditGestureProc implements BTKeyListener {

    public final EvBaseViewerFragment viewerFragment;

    /**
     * The fragment must be an EvBaseViewerFragment, or the cast below throws ClassCastException.
     */
    public RtfViewGestureHandler(DocumentFragment fragment, DocSurfaceView v) {
        super(fragment, v);
        // Long press is switched on so onLongPress is called. It is set again after the cast, with
        // the same effect.
        if (gestureProc.gestureDetector != null) {
            gestureProc.gestureDetector.setIsLongpressEnabled(true);
        }
        viewerFragment = (EvBaseViewerFragment) fragment;
        if (gestureProc.gestureDetector != null) {
            gestureProc.gestureDetector.setIsLongpressEnabled(true);
        }
        viewerFragment.getBTKeyEventListener();
        // Key events on the surface go through a SurfaceKeyListener built around this handler.
        documentFragment.getSurfaceView().setOnKeyListener(new SurfaceKeyListener(this));
    }

    /**
     * Restores the pinch baseline, with span 1.0 and the configured zoom ratio. Only when a pinch
     * is in progress (state 13) does it send the configured ratio to the engine, passing through
     * state 3 during the call. State ends at 14 either way.
     */
    @Override
    public void resetZoom() {
        startSpan = 1.0f;
        zoomRatio = configInfo.nZoomRatio;
        if (gestureState == 13) {
            gestureState = 3;
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            gestureState = 14;
        }
        gestureState = 14;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        ((EvBaseViewerFragment) documentFragment).checkAndSwitchEngine();
        return super.onTouchUp(e);
    }

    /**
     * Always returns true. When the current object type is 3, it also asks the inline menu to
     * show.
     */
    @Override
    public boolean shouldBlockTouch(MotionEvent ev) {
        if (objectResolver.getCurrentObjectType() == 3) {
            inlineMenu.scheduleShow();
        }
        return true;
    }

    @Override
    public void sendHidAction(int action, int x, int y, int flag, int time, int pressure) {
        EvInterface.getInterface().IHIDAction(action, x, y, flag, time, pressure);
    }

    @Override
    public void onScrollAt(int distX, int distY, int v_distY) {
        // Scroll deltas are passed on only while isEngineOccupied returns true. Otherwise they are
        // dropped, not queued.
        if (((EvBaseViewerFragment) documentFragment).isEngineOccupied()) {
            super.onScrollAt(distX, distY, v_distY);
        }
    }

    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent keyEvent) {
        // Returns false, so Bluetooth key events are not consumed here.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Types 16 and 14 are checked before the HID action is sent, and type 3 after it. So the
        // second check sees whatever object type the resolver reports once the engine has handled
        // the tap.
        if (objectResolver.getCurrentObjectType() == 16 || objectResolver.getCurrentObjectType() == 14) {
            inlineMenu.scheduleShow();
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        int time = (int) e.getEventTime();
        int pressure = Utils.getPressure(e, -1);
        EvInterface.getInterface().IHIDAction(3, x, y, 0, time, pressure);
        gestureState = 7;
        if (objectResolver.getCurrentObjectType() == 3) {
            inlineMenu.scheduleShow();
        }
        // Returns false, so the double tap is not reported as consumed.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling that ends on a selection handle is consumed without scrolling, unless input is
        // locked.
        if (!inputLocked && objectResolver.isTouchOnHandle(e2)) {
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        CMLog.d("RtfViewGesture", "onLongPress");
        int x = (int) e.getX();
        int y = (int) e.getY();
        int time = (int) e.getEventTime();
        int pressure = Utils.getPressure(e, -1);
        // Sends HID action 2 for the press and then runs the double-tap path. That path sends
        // action 3 as well and sets gestureState to 7.
        EvInterface.getInterface().IHIDAction(2, x, y, 0, time, pressure);
        onDoubleTap(e);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CMLog.d("RtfViewGesture", "onScale");
        if (!scaleEnabled) {
            return false;
        }
        // Scaling acts only in state 13, which onScaleBegin sets. In any other state it returns
        // false.
        if (gestureState == 13) {
            float currentSpan = detector.getCurrentSpan();
            // Spans of 10 pixels or less are ignored, but the method still returns true.
            if (currentSpan > 10.0f) {
                PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
                // Scales the ratio captured at onScaleBegin by how far the fingers spread, then
                // clamps it to the min and max zoom. With startSpan 200, currentSpan 300 and
                // zoomRatio 100, the result is 150. If nMaxZoom is 120, nScale becomes 120.
                int scaledZoom = (int) (currentSpan / startSpan * zoomRatio);
                int nScale;
                if (scaledZoom >= configInfo.nMinZoom) {
                    if (scaledZoom > configInfo.nMaxZoom) {
                        nScale = configInfo.nMaxZoom;
                    } else {
                        nScale = scaledZoom;
                    }
                } else {
                    nScale = configInfo.nMinZoom;
                }
                // Skips the engine call when the clamped value already equals the configured
                // ratio.
                if (configInfo.nZoomRatio != nScale) {
                    EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int) focusPoint.x, (int) focusPoint.y);
                }
                IndexedLog.logIndexed(nScale, "onScale nScale = ", "RtfViewGesture");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CMLog.d("RtfViewGesture", "onScaleBegin");
        // Pinch zoom is refused in TTS mode and when scaling is disabled.
        if (viewerFragment.getActionMode() == InteractionMode.TTS || !scaleEnabled) {
            return false;
        }
        // State 2 is promoted to 3, so a pinch can start from either state. Any other state is
        // rejected.
        if (gestureState == 2) {
            gestureState = 3;
        }
        if (gestureState != 3) {
            return false;
        }
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        // Records the span and zoom ratio that onScale uses as its baseline.
        startSpan = detector.getCurrentSpan();
        zoomRatio = configInfo.nZoomRatio;
        gestureState = 13;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        CMLog.d("RtfViewGesture", "onSingleTapConfirmed");
        // In FIND mode with object type 3, it only schedules the inline menu.
        if (viewerFragment.getActionMode() == InteractionMode.FIND && objectResolver.getCurrentObjectType() == 3) {
            inlineMenu.scheduleShow();
            return true;
        } else if (objectResolver == null) {
            return true;
        } else {
            boolean inTextArea = false;
            // Clears the pending menu flag, so it is true afterwards only when a case below sets
            // it.
            inlineMenu.showPending = false;
            int objType = objectResolver.getCurrentObjectType();
            TouchState pageState;
            switch (objType) {
                case 0:
                    EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    // Sets the flag only for a visible caret, meaning bCaret is 1 and the height
                    // is positive.
                    if (caretInfo.bCaret == 1 && caretInfo.nHeight > 0) {
                        inlineMenu.showPending = true;
                    }
                    break;
                case 2:
                    ObjectControlResolver control = objectResolver;
                    int tx = (int) e.getX();
                    int ty = (int) e.getY();
                    int objectKind = control.currentObject.type;
                    if (objectKind == 1 || objectKind == 2 || objectKind == 11 || objectKind == 12) {
                        // Tests the tap against the rectangle from pageState.anchor to
                        // pageState.current. Rect.contains returns false when anchor is not the
                        // top-left corner, because such a rectangle counts as empty.
                        inTextArea = new Rect((pageState = control.pageState).anchor.x, pageState.anchor.y, pageState.current.x, pageState.current.y).contains(tx, ty);
                    }
                    if (inTextArea) {
                        inlineMenu.showPending = true;
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Every path past the FIND check returns true.
            return true;
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, EvBaseView view) {
        // Compares InteractionMode ordinals 0 and 1, so it depends on that enum's declaration
        // order. Objects are drawn before the inherited overlay, so the inherited drawing lands on
        // top.
        int mode = viewerFragment.getActionMode().ordinal();
        if ((mode == 0 || mode == 1) && objectResolver != null) {
            objectResolver.drawObjects(canvas);
        }
        super.drawOverlay(canvas, view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCtrl = false;
        // Only ACTION_DOWN (0) events are examined. Key-up events go straight to the inherited
        // handler.
        if (event.getAction() == 0) {
            // Ctrl counts only without Shift, so Ctrl+Shift combinations skip the shortcuts and
            // reach the Alt and function-key checks.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                isCtrl = true;
            }
            if (isCtrl) {
                // With Ctrl held, 19 is KEYCODE_DPAD_UP, and it moves focus to the action bar.
                if (keyCode == 19) {
                    viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                    return true;
                }
                switch (keyCode) {
                    // Ctrl with A, C, F or P (KeyEvent codes 29, 31, 34 and 44) is passed to the
                    // fragment as activity message 48 along with the event.
                    case 29:
                    case 31:
                    case 34:
                    case 44:
                        documentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                        return true;
                }
            }
            // The left or right Alt key moves focus to the action bar whether or not Ctrl is held.
            if (keyCode == 57 || keyCode == 58) {
                viewerFragment.getMainActionBar().handleCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
                return true;
            }
            // F1 and F12 (codes 131 and 142) are also sent as message 48.
            if (keyCode == 131 || keyCode == 142) {
                documentFragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
