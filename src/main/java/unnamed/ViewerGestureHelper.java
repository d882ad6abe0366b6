/*
 * Turns touch, drag, pinch, tap, double-tap and long-press gestures on the document surface into
 * engine HID actions, zoom calls and menu scheduling. The inherited integer touchState decides
 * which branch each callback takes. onScaleBegin moves 2 or 3 into 13, and onScale zooms only in
 * 13. onDoubleTap sets 7 and onLongPress sets 8, while handleTouch ends most gestures by resetting
 * to 1. A fast first drag turns on offsetMode, which shifts every later coordinate by 3000 until
 * handleTouch clears it. The menu's showPending flag is set on several paths and acted on at the
 * end of handleTouch.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.GregorianCalendar;

public final class ViewerGestureHelper extends GestureProc
{
    public final EvBaseViewerFragment viewerFragment;

    @Override
    public final boolean handleTouch(MotionEvent event)
    {
        int nMotionX = (int)event.getX();
        int nMotionY = (int)event.getY();

        // 클릭시 오브젝트가 선택되어 있으면 스크롤 하지 않는다.
        if (context.currentObject.state == 1)
        {
            if (menu != null)
            {
                menu.showPending = true;
            }
        }
        else
        {
            // The local copy shadows the field inside this block only. The menu check further down
            // reads the field again.
            int touchState = this.touchState;

            // 처음 들어오는 2 터치시 추후 마무리 작업을 하지 않도록.
            if (touchState == 2)
            {
                // Still in state 2 with one finger, a move of more than 10 px from lastPoint on
                // either axis becomes a flick. For example, lastPoint (100,100) and a touch at
                // (85,104) gives dx 15, so IFlick(15,-4) is sent and the method returns early,
                // leaving offsetMode as it was.
                if (event.getPointerCount() == 1)
                {
                    if (Math.abs(lastPoint.x - nMotionX) > 10 ||
                            Math.abs(lastPoint.y - nMotionY) > 10)
                    {
                        EvInterface.getInterface().IFlick(lastPoint.x - nMotionX, lastPoint.y - nMotionY);
                        this.touchState = 1;
                        return true;
                    }
                }
                this.touchState = touchState = 3;
            }
            if (touchState == 3)
            {
                // The shift matches the coordinate space of a fast drag started with offsetMode.
                // The final action 2 must land where the shifted stroke ends.
                if (offsetMode)
                {
                    EvInterface.getInterface().IHIDAction(2,
                            nMotionX - 3000, nMotionY - 3000, 0,
                            (int)event.getEventTime(), Utils.getPressure(event, -1));
                }
                else
                {
                    EvInterface.getInterface().IHIDAction(2,
                            nMotionX, nMotionY, 0, (int)event.getEventTime(),
                            Utils.getPressure(event, -1));
                }
                // Only in NORMAL mode and for a document that is not OLE can a hit on an object
                // make the menu pending.
                if (surfaceView.getActionMode() == InteractionMode.NORMAL && !surfaceView.getDocInfo().isOLE())
                {
                    if (context.hitTest(nMotionX, nMotionY)) {
                        if (menu != null)
                        {
                            menu.showPending = true;
                        }
                    }
                }
            }
            else if (touchState == 7)
            {
                offsetMode = false;
                EvInterface.getInterface().IHIDAction(2,
                        nMotionX, nMotionY, 0, (int)event.getEventTime(),
                        Utils.getPressure(event, -1));
            }
        }

        // 액션모드가 NORMAL일 때만 메뉴를 표시한다.
        if (surfaceView.getActionMode() == InteractionMode.NORMAL && menu != null)
        {
            if (menu.showPending)
            {
                // This reads the field. The menu is scheduled unless the object type is 2 and a
                // long press left the state at 8.
                if (context.getCurrentObjectType() != 2 || touchState != 8) {
                    menu.scheduleShow();
                    menu.showPending = true;
                }
            }
        }
        // Every path except the early flick return clears offsetMode and returns to state 1, so
        // the next gesture starts clean.
        offsetMode = false;
        touchState = 1;
        return true;
    }

    @Override
    public final void applyZoom()
    {
        // Runs only during a pinch (state 13). It resets initialSpan and zoomRatio to the current
        // configured zoom and applies that zoom with mode argument 2. It leaves state 6, which the
        // next onSingleTouchDrag turns back into 3.
        if (touchState == 13) {
            initialSpan = 1;
            zoomRatio = configInfo.nZoomRatio;
            touchState = 3;

            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio,
                    0, 0, 0, 0, 2, 0, 0, 0, 0);
            touchState = 6;
        }
    }

    public ViewerGestureHelper(EvBaseViewerFragment viewerFragment, DocSurfaceView surfaceView)
    {
        super(surfaceView);

        this.viewerFragment = viewerFragment;

        // Long press has to be enabled on the detector for onLongPress to be delivered.
        if (gestureHost.detector != null) {
            gestureHost.detector.setIsLongpressEnabled(true);
        }
    }

    @Override
    public final boolean handleTouchDown(MotionEvent e)
    {
        // checkAndSwitchEngine runs on every down event. The base down handling is skipped while
        // state 7, set by onDoubleTap, is active.
        viewerFragment.checkAndSwitchEngine();

        if (touchState != 7)
            super.handleTouchDown(e);
        return true;
    }

    @Override
    public final boolean handleTapUp(MotionEvent e)
    {
        if (menu != null)
        {
            if (context.getCurrentObjectType() == 3)
            // 이미지 컨트롤에서 메뉴를 바로 표시
                menu.scheduleShow();
        }
        return true;
    }

    @Override
    public final boolean onSingleTouchDrag(MotionEvent previous, MotionEvent current, float distX, float distY)
    {
        // State 2 is promoted to 3 so the first move of a single-finger drag is treated as a drag.
        CMLog.d("f2", "onSingleTouchDrag mTouchState =" + GestureStateNames.nameOf(touchState));
        if (touchState == 2)
        {
            touchState = 3;
        }
        int mX = (int)current.getX();
        int mY = (int)current.getY();
        int evtX;
        int evtY;
        // After applyZoom (state 6) the drag restarts with action 0 and argument 27 at the current
        // point. Here evtX holds the event time, not a coordinate.
        if (touchState == 6)
        {
            this.touchState = 3;
            evtX = (int)current.getEventTime();
            int pres = Utils.getPressure(current, -1);
            EvInterface.getInterface().IHIDAction(0, mX, mY, 27, evtX, pres);
        }
        else if (touchState == 3 || touchState == 7)
        {
            // Speed is checked once per drag, since firstDrag is cleared below. Only axes that
            // moved more than 5 px count, and speed is pixels per millisecond since dragStartTime.
            // For example, distX 12 over 10 ms gives 1.2, which is above 0.6 and enables
            // offsetMode. With 0 ms elapsed the double division yields Infinity, which also counts
            // as fast.
            if (firstDrag)
            {
                long mDragEndTime = new GregorianCalendar().getTimeInMillis();
                double mSpeedX = 0;
                double mSpeedY = 0;
                double mDragTime = mDragEndTime - dragStartTime;

                if (Math.abs(distX) > 5)
                {
                    float tempX = distX;

                    if (distX < 0)
                        tempX = -distX;

                    mSpeedX = tempX / mDragTime;
                }

                if (Math.abs(distY) > 5)
                {
                    float tempY = distY;

                    if (distY < 0)
                        tempY = -distY;

                    mSpeedY = tempY / mDragTime;
                }

                if (mSpeedX > 0.6 || mSpeedY > 0.6)
                {
                    // The fast path ends the current stroke with action 2 at lastPoint. It then
                    // starts a new one with action 0 at lastPoint minus 3000 on both axes.
                    offsetMode = true;
                    evtX = lastPoint.x;
                    evtY = lastPoint.y;
                    int evtTime = (int)current.getEventTime();

                    int pres = Utils.getPressure(current, -1);
                    EvInterface.getInterface().IHIDAction(2, evtX, evtY, 0, evtTime, pres);

                    // 빠른 드래그는 좌표를 3000만큼 옮긴 위치에서 다시 시작한다.
                    evtX = lastPoint.x - 3000;
                    evtY = lastPoint.y - 3000;
                    int evTim = (int)current.getEventTime();

                    int pres1 = Utils.getPressure(current, -1);
                    EvInterface.getInterface().IHIDAction(0, evtX, evtY, 0, evTim, pres1);
                }
                else
                {
                    offsetMode = false;
                }

                firstDrag = false;
            }

            // Each move is sent as action 1. Coordinates are shifted by 3000 only in offsetMode
            // and only when the document type is not 2.
            if (!offsetMode || surfaceView.getDocInfo().getDocType() == 2)
            {
                evtX = (int)current.getEventTime();
                int pres = Utils.getPressure(current, -1);
                EvInterface.getInterface().IHIDAction(1, mX, mY, 0, evtX, pres);
            }
            else
            {
                // Hard offset.
                mX = mX - 3000;
                mY = mY - 3000;
                evtX = (int)current.getEventTime();
                int pres = Utils.getPressure(current, -1);
                EvInterface.getInterface().IHIDAction(1, mX, mY, 0, evtX, pres);
            }
        }
        return true;
    }

    @Override
    public final void sendHidAction(int action, int mArgX, int mArgY, int mArgZ, int evtTim, int pres)
    {
        EvInterface.getInterface().IHIDAction(action, mArgX, mArgY, mArgZ, evtTim, pres);
    }

    @Override
    public final int getTouchState()
    {
        // Reports the current object type rather than touchState. It returns 0 when there is no
        // context.
        if (context != null)
        {
            return context.getCurrentObjectType();
        }
        return 0;
    }

    @Override
    public final void onScrollEvent(int curX, int curY, int maxX)
    {
        // Scroll events reach the base handler only while the viewer's engine is occupied.
        if (viewerFragment.isEngineOccupied()) {
            super.onScrollEvent(curX, curY, maxX);
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        // Object type 8 sends activity message 14 and stops before any HID action or state change.
        // FIND mode likewise consumes the double tap without sending anything.
        if (context.getCurrentObjectType() == 8)
        {
            surfaceView.getGestureCallback()
                    .onActivityMsgProc(14, 0, 0, 0, 0, null);
            return true;
        }
        if (surfaceView.getActionMode() == InteractionMode.FIND)
        {
            return true;
        }
        if (menu != null && context.getCurrentObjectType() == 3)
        {
            menu.scheduleShow();
        }
        int nMotionX = (int)e.getX();
        int nMotionY = (int)e.getY();
        int evtTim = (int)e.getEventTime();
        int pres = Utils.getPressure(e, -1);

        EvInterface.getInterface()
                .IHIDAction(3, nMotionX, nMotionY, 0, evtTim, pres);
        // State 7 makes handleTouchDown skip its base handling and lets drags continue through the
        // 3-or-7 branch. The method returns false even though it acted.
        touchState = 7;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        switch (surfaceView.getActionMode().ordinal())
        {
            // Fling is swallowed in action modes with ordinals 3 and 7, and every other mode uses
            // the base behaviour.
            case 3:
            case 7:
                return true;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 롱 프레스 시, 더블 탭 액션도 할 수 있도록
     */
    @Override
    public final void onLongPress(MotionEvent e)
    {
        // State 8 survives only when onDoubleTap returns early (object type 8 or FIND mode).
        // Otherwise onDoubleTap overwrites it with 7.
        touchState = 8;
        int nMotionX = (int)e.getX();
        int nMotionY = (int)e.getY();
        int evtTim = (int)e.getEventTime();
        int pres = Utils.getPressure(e, -1);

        EvInterface.getInterface()
                .IHIDAction(2, nMotionX, nMotionY, 0, evtTim, pres);
        
        this.onDoubleTap(e);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
        if (touchState == 13)
        {
            // Spans of 15 px or less are ignored. The zoom is relative to the ratio captured in
            // onScaleBegin, not cumulative. For example, zoomRatio 100, initialSpan 200 and a
            // current span of 300 give 150, then clamped to nMinZoom and nMaxZoom.
            float currentSpan = detector.getCurrentSpan();
            if (currentSpan > 15)
            {
                PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
                float scale = currentSpan / initialSpan;

                int newZoom = (int) (zoomRatio * scale);
                if (newZoom < configInfo.nMinZoom)
                    newZoom = configInfo.nMinZoom;
                else if (newZoom > configInfo.nMaxZoom)
                    newZoom = configInfo.nMaxZoom;
                
                // ISetZoom is called only when the clamped value differs from the configured zoom,
                // and it passes the pinch focus point.
                if (configInfo.nZoomRatio != newZoom) {
                    EvInterface.getInterface().ISetZoom(0, newZoom,
                            0, 0, 0, 0, 1,
                            0, 1, (int) focusPoint.x, (int) focusPoint.y);
                }
                CMLog.d("f2", "onScale nScale = " + newZoom);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Only a pending (2) or dragging (3) state may start a pinch. Returning false tells
        // ScaleGestureDetector to ignore the rest of this gesture.
        if (touchState == 2)
            touchState = 3;
        if (touchState == 3)
        {
            focusPoint.set(detector.getFocusX(), detector.getFocusY());
            initialSpan = detector.getCurrentSpan();
            zoomRatio = configInfo.nZoomRatio;
            touchState = 13;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        // In FIND mode an image object (type 3) gets its menu scheduled. The hyperlink check below
        // runs in every mode.
        if (surfaceView.getActionMode() == InteractionMode.FIND)
        {
            if (context.getCurrentObjectType() == 3)
            {
                menu.scheduleShow();
            }
        }
        int x = (int)e.getX();
        int y = (int)e.getY();

        EV.HYPER_LINK_EDITOR hyperLinkEditor = EvInterface.getInterface().IGetHyperLinkInfo(false, x, y);
        // A link is reported with activity message 65 and its text only when it is in use and its
        // text is non-empty. The tap is consumed either way.
        if (hyperLinkEditor != null && hyperLinkEditor.bUse && !TextUtils.isEmpty(hyperLinkEditor.szHyperLink))
        {
            surfaceView.getGestureCallback()
                    .onActivityMsgProc(65, 0, 0, 0, 0, hyperLinkEditor.szHyperLink);
        }
        return true;
    }

    @Override
    public final void drawOverlay(Canvas canvas, EvBaseView evEditor)
{
    boolean isImage;
    boolean isOLE;

    // Object handles are drawn only in action mode ordinals 0 to 2, and only when an image (type
    // 3) or OLE (type 5) object is current.
    switch (surfaceView.getActionMode().ordinal())
    {
        case 0:
        case 1:
        case 2:
            isImage = context.getCurrentObjectType() == 3 ? true : false;
            isOLE = context.getCurrentObjectType() == 5 ? true : false;

            ObjectHandleController objectCtrl = context;
            if (objectCtrl != null && (isImage || isOLE))
            {
                objectCtrl.drawObjects(canvas);
            }
            break;
        default:
    }
}
}
