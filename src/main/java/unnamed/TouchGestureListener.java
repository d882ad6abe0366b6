/*
 * Declares the callbacks a touch handler receives for taps, double taps, scrolling, flings,
 * long-press release and cancellation.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchGestureListener {
	public boolean onSingleTapConfirmed(MotionEvent e);
	public boolean onDoubleTapEvent(MotionEvent e);
	public boolean onScrollMove(float distanceX, float distanceY);
	public boolean onFlingStart(MotionEvent e);
	public void onLongPressUp(MotionEvent e);
	public void onGestureCancel();
	public void onScrollEnd();
}
