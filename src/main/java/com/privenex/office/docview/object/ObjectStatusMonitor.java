/*
 * Tracks one rectangle, the cell selection area, and reports its changes to a listener, either at
 * once or after the value has stayed still for a confirmation delay. doMonitor starts a session,
 * set feeds new coordinates, and stop or the auto-stop timer ends it. The set path and two Handler
 * runnables share the current rect, the last reported baseline and the delays, so everything runs
 * on the thread whose Looper the Handler was created on.
 */
package com.privenex.office.docview.object;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

public class ObjectStatusMonitor
{
	/**
	 * Receives the rect before the change and the rect after it.
	 */
	public interface OnRectChangedListener
	{
		public void onChanged(Rect sPrev, Rect sNow);
	}

	/**
	 * One monitoring session, active exactly while mListener is non-null.
	 */
	public class RectMornitor
	{
		/**
		 * Baseline last reported in confirmation mode; doMonitor creates it only when both delays
		 * are positive.
		 */
		public Rect mMonitorerValue = null;
		/**
		 * Replaced by a new Rect on each change, so the previous object handed to the listener is
		 * not overwritten.
		 */
		public Rect mValue = new Rect();
		public OnRectChangedListener mListener = null;
		public Handler mHandler = null;

		/**
		 * Zero means every change is reported immediately.
		 */
		public long mConfirmaionTime = 0;
		public long mMonitoringTime = 0;

		/**
		 * Returns false when already idle; otherwise cancels both pending runnables and resets the
		 * session.
		 */
		private boolean onStop()
		{
			if (mListener == null)
				return false;
			// Cleared first so later set calls are rejected.
			mListener = null;
			if (mHandler != null)
			{
				mHandler.removeCallbacks(mConfirmaionRunable);
				mHandler.removeCallbacks(mAutoStopRunable);
				mHandler = null;
			}
			mConfirmaionTime = 0;
			mMonitoringTime = 0;
			mMonitorerValue = null;

			return true;
		}

		/**
		 * Reports baseline to current, then copies current into the baseline so later comparisons
		 * start from what was reported.
		 */
		public Runnable mConfirmaionRunable = new Runnable()
		{
			@Override
			public void run()
			{
				mListener.onChanged(mMonitorerValue, mValue);
				mMonitorerValue.set(mValue);
			}
		};

		/**
		 * Before ending, flushes a confirmation-mode change not yet reported, for example baseline
		 * (0,0,10,10) with current (0,0,20,10), because onStop cancels the pending confirmation.
		 */
		public Runnable mAutoStopRunable = new Runnable()
		{
			@Override
			public void run()
			{
				if(0 < mConfirmaionTime)
				{
					if (mValue.left != mMonitorerValue.left
							|| mValue.top != mMonitorerValue.top
							|| mValue.right != mMonitorerValue.right
							|| mValue.bottom != mMonitorerValue.bottom)
					{
						mListener.onChanged(mMonitorerValue, mValue);
					}
				}
				onStop();
			}
		};

		/**
		 * Any running session is stopped first, so returning false on a null listener or rect
		 * leaves the monitor idle.
		 */
		public boolean doMonitor(OnRectChangedListener listener, Rect sRect, long lConfirmationMilliseconds, long lAutoStopMilliseconds)
		{
			if (mListener != null)
				onStop();

			if (listener == null)
				return false;
			if (sRect == null)
				return false;

			mListener = listener;
			mValue.set(sRect);

			if (0 < lConfirmationMilliseconds)
			{
				mConfirmaionTime = lConfirmationMilliseconds;
				// The no-argument Handler binds to the calling thread's Looper, and both runnables
				// run there.
				mHandler = new Handler();
			}
			else
				mConfirmaionTime = 0;
			if (0 < lAutoStopMilliseconds)
			{
				mMonitoringTime = lAutoStopMilliseconds;
				if (mHandler == null)
					mHandler = new Handler();
				// Posted once per session; set never reposts it, so the session ends this long
				// after start whatever happens.
				mHandler.postDelayed(mAutoStopRunable, mMonitoringTime);
			}
			else
				mMonitoringTime = 0;

			if (0 < lConfirmationMilliseconds && 0 < lAutoStopMilliseconds)
			{
				mMonitorerValue = new Rect(sRect);
			}

			return true;
		}

		/**
		 * Returns false only when no session is active, and true even if the coordinates are
		 * unchanged.
		 */
		public boolean set(int left, int top, int right, int bottom)
		{
			if (mListener == null)
				return false;

			if (mValue.left != left
					|| mValue.top != top
					|| mValue.right != right
					|| mValue.bottom != bottom)
			{
				Rect sPrevRect = mValue;
				mValue = new Rect(left, top, right, bottom);

				if (mConfirmaionTime == 0)
				{
					mListener.onChanged(sPrevRect, mValue);
				}
				else
				{
					// Each change cancels the pending report, so with a 300 ms delay, changes at 0
					// ms and 200 ms give one report at 500 ms.
					mHandler.removeCallbacks(mConfirmaionRunable);
					// A value that returns to the baseline posts nothing, so moving away and back
					// produces no report.
					if (mValue.left != mMonitorerValue.left
							|| mValue.top != mMonitorerValue.top
							|| mValue.right != mMonitorerValue.right
							|| mValue.bottom != mMonitorerValue.bottom)
					{
						mHandler.postDelayed(mConfirmaionRunable, mConfirmaionTime);
					}
				}
			}

			return true;
		}

		public boolean stop()
		{
			return onStop();
		}
	}

	public RectMornitor mCellSelectionAreaMonitor = new RectMornitor();

	public boolean doCellSelectionArea(OnRectChangedListener listener, Rect sRect, long lConfirmationMilliseconds, long lAutoStopMilliseconds)
	{
		return mCellSelectionAreaMonitor.doMonitor(listener, sRect, lConfirmationMilliseconds, lAutoStopMilliseconds);
	}

	/**
	 * Start becomes left/top and last end becomes right/bottom as given, with no reordering.
	 */
	public boolean setCellSelectionArea(Point sStart, Point sLastEnd)
	{
		return mCellSelectionAreaMonitor.set(sStart.x, sStart.y, sLastEnd.x, sLastEnd.y);
	}

	public boolean stopCellSelectionArea()
	{
		return mCellSelectionAreaMonitor.stop();
	}
}
