/*
 * Base gesture handling for a document surface view that forwards taps and flings to the rendering
 * engine. The constructor builds a SheetTouchHandler2 with this object and the view, and installs
 * it as the view's touch and hover listener. Double taps send a HID action with pressure scaled to
 * 0..255. Flings must pass slop and velocity filters before becoming a flick. gestureState records
 * the last gesture kind: 7 for double tap, 8 for long press and 5 for fling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public abstract class GestureHandler2 implements SheetGestureCallback {
    public long lastEventTime;
    public int gestureState = 1;
    public boolean enabled = true;
    public boolean hovering;
    public boolean pressed;
    public int pointerCount = 0;
    public float scale = 1.0f;
    public final PointF lastPoint = new PointF(0.0f, 0.0f);
    public long downTime = 0;
    public float velocity = 0.0f;
    public final Point touchPoint = new Point();
    public EV.CONFIG_INFO configInfo = EvInterface.getInterface().EV().getConfigInfo();
    public SheetTouchHandler2 touchListener;

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        return false;
    }

    public GestureHandler2(Context context, DocSurfaceView surfaceView) {
        this.touchListener = new SheetTouchHandler2(context, surfaceView, this);
        surfaceView.setOnTouchListener(this.touchListener);
        surfaceView.setOnHoverListener(this.touchListener);
    }

    // The option flags come from the renderer state; the passed option is not used.
    public void sendHidAction(int nAction, int nX, int nY, int nOption, int nTabCount, int nPressure) {
        // Option value by renderer state: paused only gives 17, paused and running gives 4097,
        // running only gives 16, and neither gives 0.
        int option = RendererState.sPaused ? 17 : 0;
        if (RendererState.sPaused && RendererState.sRunning) {
            option = 4097;
        } else if (RendererState.sRunning) {
            option |= 16;
        }
        EvInterface.getInterface().IHIDAction(nAction, nX, nY, option, nTabCount, nPressure);
    }

    public int getMode() {
        return 0;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        int time = (int) e.getEventTime();
        float p = e.getPressure();
        float maxPressure = 1.0f;
        // Only the pen device reports real pressure; it is scaled by its pressure axis range.
        try {
            if (e.getDevice().getName().equals("sec_e-pen")) {
                maxPressure = e.getDevice().getMotionRange(2).getMax();
            } else {
                p = 1.0f;
            }
        } catch (Exception ex) {
        }
        // Pressure is scaled against the axis maximum and capped at 255. A non-pen device has p
        // and max both 1, giving 256, which is clamped to 255; a pen at 2048 of 4096 gives 128. If
        // reading the device throws, the raw pressure is kept with a maximum of 1.
        int pressure = (int) (p * (float) (256.0d / maxPressure));
        if (pressure > 255) {
            pressure = 255;
        }
        // Action 3 is sent with the event time, cut to int, in the tab-count slot.
        sendHidAction(3, x, y, 0, time, pressure);
        this.gestureState = 7;
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.gestureState = 8;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float xV;
        int thresold;
        int x = (int) (e2.getX() - e1.getX());
        if (x < 0) {
            x *= -1;
        }
        int y = (int) (e2.getY() - e1.getY());
        if (y < 0) {
            y *= -1;
        }
        // Movements shorter than twice the touch slop on both axes are consumed with no flick.
        int slop = this.touchListener.getTouchSlop() * 2;
        if (slop > x && slop > y) {
            return true;
        }
        // Velocities below four times the minimum fling velocity count as slow. If both axes are
        // slow the gesture is consumed with no flick; if only one is slow, that axis alone is
        // zeroed, with X checked first.
        int threshold = this.touchListener.getMinFlingVelocity() * 4;
        float absVelocityX = velocityX;
        if (velocityX < 0.0f) {
            absVelocityX = velocityX * -1.0f;
        }
        float absVelocityY = velocityY;
        if (velocityY < 0.0f) {
            absVelocityY = velocityY * -1.0f;
        }
        if (threshold > absVelocityX && threshold > absVelocityY) {
            return true;
        }
        if (threshold > absVelocityX) {
            velocityX = 0.0f;
        } else if (threshold > absVelocityY) {
            velocityY = 0.0f;
        }
        // Velocity is negated and scaled down: X by 15, and Y by 13 when the vertical move exceeds
        // 500 px, else by 15. For example, velocityY -3000 over 600 px gives a flick of 230.
        int vX = 0;
        if (velocityX != 0.0f) {
            vX = (int) ((velocityX * -1.0f) / 15.0f);
        }
        int vY = 0;
        if (velocityY != 0.0f) {
            if (y > 500) {
                xV = velocityY * -1.0f;
                thresold = 13;
            } else {
                xV = velocityY * -1.0f;
                thresold = 15;
            }
            vY = (int) (xV / thresold);
        }
        this.gestureState = 5;
        EvInterface.getInterface().IFlick(vX, vY);
        return true;
    }
}
