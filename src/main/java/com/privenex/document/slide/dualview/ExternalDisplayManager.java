/*
 * Exposes external-display control to slide screens by forwarding every call, unchanged, to one
 * ExternalDisplayWorker held in m_oWorker. Both constructors build an
 * ExternalDisplayWorkerForPresentation; they differ only in whether a fragment or a plain activity
 * is handed over. Callers choose the screen kind through activityType, which the worker uses when
 * a display is removed.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

public class ExternalDisplayManager
{
	//external display의 사양, 이벤트 등은 worker객체를 생성하여 처리함.
	private ExternalDisplayWorker m_oWorker = null;
	
	public ExternalDisplayManager(PPTMainFragment activity, int activityType)
	{
		m_oWorker = new ExternalDisplayWorkerForPresentation(activity, activityType);
	}
	
	//external display 사용
	public ExternalDisplayManager(Activity oActivity, int activityType)
	{
		m_oWorker = new ExternalDisplayWorkerForPresentation(oActivity, activityType);
	}

	public void dismiss()
	{
		m_oWorker.dismiss();
	}

	public Display getExternalDisplay()
	{
		return m_oWorker.getExternalDisplay();
	}

	public int getExternalDisplayHeight()
	{
		return m_oWorker.getHeight();
	}
	
	/**
	 * The presentation worker does not override this, so the base class result of 0 comes back.
	 */
	public int getExternalDisplayResolution()
	{
		return m_oWorker.getExternalDisplayResolution();
	}

	public int getExternalDisplayWidth()
	{
		return m_oWorker.getWidth();
	}

	public SlideShowExternalSurfaceView getSurfaceView()
	{
		return m_oWorker.getSurfaceView();
	}

	public boolean hasExternalDisplay()
	{
		return m_oWorker.hasExternalDisplay();
	}

	public void onPause()
	{
		m_oWorker.onPause();
	}

	public void onResume()
	{
		m_oWorker.onResume();
	}

	public void registerListener()
	{
		m_oWorker.registerListener();
	}

	public void unRegisterListener()
	{
		m_oWorker.unRegisterListener();
	}

	public void show()
	{
		m_oWorker.show();
	}
	
	public void setOnPresentationCreatedListener( ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener listener )
	{
		m_oWorker.setOnPresentationCreatedListener( listener );
	}

}
