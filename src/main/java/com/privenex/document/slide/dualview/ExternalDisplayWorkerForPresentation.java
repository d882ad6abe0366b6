/*
 * Shows a Presentation window on the second display that DisplayManager reports, creating it only
 * when show() first needs it. Across pause and resume it is kept or dropped, depending on whether
 * the device runs KitKat or later. A display listener, active between registerListener() and
 * unRegisterListener(), reacts to a removed display by posting message 3 to the calling screen's
 * handler. Display, width and height lookups all read the display at index 1 and return null or 0
 * when only one display exists.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Presentation;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

@SuppressLint("NewApi")
public class ExternalDisplayWorkerForPresentation extends ExternalDisplayWorker
{
	
	public interface OnPresentationCreatedListener
	{
		public void onPresentationCreated();
	}
	
	public final String TAG = "EXTERNAL_DISPLAY_WORKER_PRESENTATION";
	public final String DISPLAY_SERVICE = "display"; 
	
	private DisplayManager m_oDisplayManager = null;
	private SlideShowPresentation m_oPresentation = null;
	
	private OnPresentationCreatedListener m_oPresentationCreatedListener = null;
	
	private DisplayManager.DisplayListener m_oDisplayListener = new DisplayManager.DisplayListener()
	{
		@Override
		@SuppressLint("NewApi")
		public void onDisplayAdded(int displayId)
		{
		}

		@Override
		@SuppressLint("NewApi")
		public void onDisplayChanged(int displayId)
		{
		}

		// Added and changed events are ignored. On removal, the PPT main screen gets message 3 at
		// once, but only if a fragment was passed in. The external slide show activity gets it
		// after 350 ms, and ACTIVITY_TYPE_SLIDE_SHOW gets nothing.
		@Override
		@SuppressLint("NewApi")
		public void onDisplayRemoved(int displayId)
		{
			switch(mActivityType)
			{
				case ACTIVITY_TYPE_PPTMAIN:
					if( m_oFragment != null )
					{
						m_oFragment.getHandler().sendEmptyMessage(3);
					}
				break;
				case ACTIVITY_TYPE_EXTERNAL_SLIDE_SHOW:
					// The cast requires that a worker built with ACTIVITY_TYPE_EXTERNAL_SLIDE_SHOW
					// was given a SlideShowExternalDisplayActivity.
					SlideShowExternalDisplayActivity  extDisplayActivity = (SlideShowExternalDisplayActivity)m_oActivity;
					extDisplayActivity.getHandler().sendEmptyMessageDelayed(3, 350);
				break;
			}
			
			return;
		}
	};
	
	public ExternalDisplayWorkerForPresentation(PPTMainFragment fragment, int activityType)
	{
		m_oFragment = fragment;
		m_oActivity = fragment.getActivity();
		m_oDisplayManager = (DisplayManager) fragment.getSystemService(DISPLAY_SERVICE);
		mActivityType = activityType;
	}
	
	/**
	 * Leaves m_oFragment null, so with this constructor a display removal in PPT main mode posts
	 * nothing.
	 */
	public ExternalDisplayWorkerForPresentation(Activity oActivity, int activityType)
	{
		m_oActivity = oActivity;
		m_oDisplayManager = (DisplayManager) oActivity.getSystemService(DISPLAY_SERVICE);
		mActivityType = activityType;
	}

	@Override
	public void dismiss()
	{
		// An IllegalArgumentException from dismissing is swallowed, and the presentation object is
		// kept so show() can reuse it.
		try
		{
			if(m_oPresentation != null && m_oPresentation.isShowing() )
			{
				m_oPresentation.dismiss();
			}
		}
		catch(IllegalArgumentException e)
		{
			
		}
	}

	public Display getExternalDisplay()
	{
		if( hasExternalDisplay() )
		{
			return m_oDisplayManager.getDisplays()[1];
		}

		return null;
	}

	public int getHeight()
	{
		if( hasExternalDisplay() )
		{
			Point oPoint = new Point();
			m_oDisplayManager.getDisplays()[1].getSize(oPoint);
			return oPoint.y;
		}
		return 0;
	}

	public SlideShowExternalSurfaceView getSurfaceView() 
	{
		if( m_oPresentation != null )
		{
			return m_oPresentation.getSurfaceView();
		}
		return null;
	}

	public int getWidth()
	{
		if( hasExternalDisplay() )
		{
			Point oPoint = new Point();
			m_oDisplayManager.getDisplays()[1].getSize(oPoint);
			return oPoint.x;
		}
		
		return 0;
	}

	@Override
	public boolean hasExternalDisplay()
	{
		// True when more than one display is listed; for example, a built-in display plus one
		// external display gives length 2.
		return m_oDisplayManager.getDisplays().length > 1;
	}
	
	public boolean isKKOver()
	{
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
			return true;
		else
			return false;
	}

	@Override
	public void onPause()
	{
		if( m_oPresentation != null && m_oPresentation.isShowing() )
		{
			m_oPresentation.dismiss();
		}

		// Before KitKat the dismissed presentation is discarded, so the next onResume builds a
		// fresh one through show().
		if( !isKKOver() )
			m_oPresentation = null;
	}

	@Override
	public void onResume()
	{
		if( isKKOver() )
		{
			if( m_oPresentation != null && !m_oPresentation.isShowing() )
			{
				m_oPresentation.show();
			}
		}
		else
		{
			show();
			
			// Before KitKat the listener is told on every resume, even when show() found no
			// external display and created nothing.
			if( m_oPresentationCreatedListener != null )
				m_oPresentationCreatedListener.onPresentationCreated();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void registerListener()
	{
		// A null handler makes DisplayManager deliver the callbacks on the calling thread's
		// looper.
		m_oDisplayManager.registerDisplayListener(m_oDisplayListener, null);
	}
	
	public void setOnPresentationCreatedListener( OnPresentationCreatedListener listener )
	{
		// On KitKat and later the listener is never stored, so it fires only on older versions,
		// where onResume recreates the presentation.
		if( isKKOver() )
			return;
		
		m_oPresentationCreatedListener = listener;
	}

	// 외부 디스플레이가 있으면 presentation을 (없을 때만 생성하여) 표시
	@Override
	public void show()
	{
		if(hasExternalDisplay())
		{
			if( m_oPresentation == null )
			{
				m_oPresentation = new SlideShowPresentation(m_oActivity, getExternalDisplay());
			}
			m_oPresentation.show();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void unRegisterListener()
	{
		m_oDisplayManager.unregisterDisplayListener(m_oDisplayListener);
	}

}
