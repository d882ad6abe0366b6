/*
 * Handles touches on the quick-scroll thumb drawn by a QuickScrollView. A press on the thumb
 * starts a drag, moves shift the thumb and scroll the editor proportionally, and release
 * reschedules the hide runnable. All drag state lives in the scroll bar's own fields (drawOffset,
 * pressed, scrollPosition, handler, hideRunnable), which this listener reads and writes directly.
 * Each release or applied scroll step restarts a 1700 ms delay before hideRunnable runs.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;

public final class ScrollBarTouchListener implements View.OnTouchListener {
    public final QuickScrollView scrollBar;

    public ScrollBarTouchListener(QuickScrollView scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event){
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: /* 0 */
                // Hit test: the thumb spans x from 0 to thumbWidth and y from drawOffset to
                // drawOffset plus thumbHeight. A touch outside returns false, so the gesture is
                // not consumed.
                if (new Rect(0, this.scrollBar.drawOffset, this.scrollBar.thumbWidth, this.scrollBar.drawOffset + this.scrollBar.thumbHeight).contains(eventX, eventY)) {
                    // Stores the grab point inside the thumb, so later moves keep the same
                    // distance between finger and thumb top.
                    this.scrollBar.scrollPosition = eventY - this.scrollBar.drawOffset;
                    this.scrollBar.pressed = true;
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL: /* 3 */
                this.scrollBar.pressed = false;
                break;
            case MotionEvent.ACTION_UP: /* 1 */
                this.scrollBar.hideQuickScroll();
                this.scrollBar.pressed = false;
                this.scrollBar.setVisibility(View.VISIBLE);
                Handler handler = this.scrollBar.handler;
                // The handler and runnable are created on the first release. Later releases cancel
                // the pending hide before reposting, which restarts the delay.
                if (handler == null) {
                    this.scrollBar.handler = new Handler();
                    this.scrollBar.hideRunnable = new QuickScrollHideRunnable(this.scrollBar);
                    this.scrollBar.handler.postDelayed(this.scrollBar.hideRunnable, 1700L);
                } else {
                    handler.removeCallbacks(this.scrollBar.hideRunnable);
                    this.scrollBar.handler.postDelayed(this.scrollBar.hideRunnable, 1700L);
                }
                return true;
            case MotionEvent.ACTION_MOVE: /* 2 */
                if (this.scrollBar.pressed) {
                    // The offset is clamped to the range 0 to scrollTop. For example,
                    // scrollPosition 20 and eventY 5 give -15, which becomes 0.
                    int newOffset = eventY - this.scrollBar.scrollPosition;
                    if (newOffset >= 0) {
                        if (newOffset > this.scrollBar.scrollTop) {
                            newOffset = this.scrollBar.scrollTop;
                        }
                    } else {
                        newOffset = 0;
                    }
                    int scrollTop = this.scrollBar.scrollTop;
                    // Between the ends, the thumb follows only moves of at least 10 px. At 0 or
                    // scrollTop, any change applies, so the thumb can land exactly on an end.
                    if ((newOffset != 0 && newOffset != scrollTop) ? Math.abs(this.scrollBar.drawOffset - newOffset) >= 10 : this.scrollBar.drawOffset != newOffset) {
                        EV.SCROLLINFO_EDITOR scrollInfo = this.scrollBar.evInterface.IGetScrollInfo_Editor();

                        int thumbY = this.scrollBar.scrollTop + this.scrollBar.thumbHeight;
                        // remain is the document height minus scrollTop plus thumbHeight. When it
                        // is not positive, nothing scrolls and drawOffset stays unchanged.
                        int remain = scrollInfo.nHeight - thumbY;
                        if (remain > 0) {
                            // The scroll amount is the target minus nCurPosY. For example, remain
                            // 900, scrollTop 300 and newOffset 100 give a target of 300; with cur
                            // 250 the delta is 50.
                            int cur = scrollInfo.nCurPosY;
                            // maps the thumb offset proportionally onto the scrollable document height
                            this.scrollBar.evInterface.IScroll(6, -1, 0, (int) ((double) remain / scrollTop * newOffset) - cur, 0);
                            Handler moveHandler = this.scrollBar.handler;
                            if (moveHandler != null) {
                                moveHandler.removeCallbacks(this.scrollBar.hideRunnable);
                                this.scrollBar.handler.postDelayed(this.scrollBar.hideRunnable, 1700L);
                            }

                            // drawOffset is updated only after a scroll, so the 10 px threshold is
                            // measured from the last applied position.
                            this.scrollBar.drawOffset = newOffset;
                            this.scrollBar.invalidate();
                        }
                    }
                    // While dragging, every move is consumed, even when it is below the threshold.
                    return true;
                }
                break;
            // Actions not handled above clear pressed; these, and ACTION_CANCEL, fall through to
            // return false.
            default:
                this.scrollBar.pressed = false;
                break;
        }
        return false;
    }
}
