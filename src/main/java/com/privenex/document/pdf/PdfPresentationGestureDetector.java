/*
 * Gesture listener that forwards down and scroll events to a PdfShowGestureDetectorLIstener. A
 * down event is reported as touch-down immediately followed by touch-up, and a scroll is reported
 * as a drag. The listener's return values are ignored, and the base class results are returned.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PdfPresentationGestureDetector extends GestureDetector.SimpleOnGestureListener {

	protected PdfShowGestureDetectorLIstener mListener;

	public PdfPresentationGestureDetector(Activity context,
			PdfShowGestureDetectorLIstener listener)
	{
		// Rejects a null listener up front, because every forwarded callback dereferences
		// mListener.
		if (listener == null) {
			throw new NullPointerException(
					"EvAdvanceGestureDetector must not be null");
		}
		mListener = listener;
		new GestureDetector(this);
	}

	public interface PdfShowGestureDetectorLIstener {
		public boolean onTouchDrag(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY);

		public boolean onTouchMove(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY);

		public boolean onTouchDown(MotionEvent e);

		public boolean onTouchUp(MotionEvent e);

		public boolean onSingleTapConfirmed(MotionEvent e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		mListener.onTouchDown(e);
		mListener.onTouchUp(e);
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		mListener.onTouchDrag(e1, e2, distanceX, distanceY);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
