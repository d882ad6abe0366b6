package app.lifecycle;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <p>
 * Tracks whether a view hierarchy is still drawing: the state becomes active on every preDraw
 * event of the root view and goes back to idle once no preDraw has happened for a short delay.
 * </p>
 */
public class ViewPreDrawScheduler {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * How long to wait after the most recent preDraw to claim that the view is now settled.
     */
    public static final int SETTLE_DELAY_MS = 100;

    public static Handler getHandler(ViewPreDrawScheduler s) {
        return s.handler;
    }

    public static void dispatchState(ViewPreDrawScheduler s, int state) {
        s.setState(state);
    }

    public View rootView;

    public StateListener listener;

    public int state = STATE_IDLE;

    public int getState() {
        return state;
    }

    public void setListener(StateListener l) {
        listener = l;
        if (listener != null) {
            // A new listener is told the current state at once, then only on changes.
            listener.onStateChanged(this, state);
        }
    }

    /**
     * Sets the state to active on every preDraw event and back to idle once preDraw events
     * have stopped for {@link #SETTLE_DELAY_MS}.
     */
    public class DrawWatcher implements ViewTreeObserver.OnPreDrawListener, Runnable {
        @Override
        public boolean onPreDraw() {
            dispatchState(ViewPreDrawScheduler.this, STATE_ACTIVE);
            getHandler(ViewPreDrawScheduler.this).removeCallbacks(this);
            // Each preDraw restarts the settle timer: preDraws at 0, 50 and 120 ms lead to idle at
            // 220 ms.
            getHandler(ViewPreDrawScheduler.this).postDelayed(this, SETTLE_DELAY_MS);
            // Returning true lets the pending draw proceed.
            return true;
        }

        @Override
        public void run() {
            dispatchState(ViewPreDrawScheduler.this, STATE_IDLE);
        }
    }

    public void setRootView(View rootView) {
        if (this.rootView != rootView) {
            if (this.rootView != null) {
                // Detaches from the old root so only one tree drives the state; a settle callback
                // already posted still fires.
                this.rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            this.rootView = rootView;
            if (this.rootView != null) {
                this.rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }


    public final void setState(int state) {
        // Repeated states are dropped, so listeners see only transitions.
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(this, state);
            }
        }
    }

    public interface StateListener {

        /**
         * Called with the current state when the listener is set and whenever the state changes.
         */
        public void onStateChanged(ViewPreDrawScheduler owner, int state);

    }

    public final DrawWatcher preDrawListener = new DrawWatcher();

    /**
     * Uses the constructing thread's Looper, so the scheduler must be built on a thread that has
     * one; settle callbacks run there.
     */
    public final Handler handler = new Handler();
}
