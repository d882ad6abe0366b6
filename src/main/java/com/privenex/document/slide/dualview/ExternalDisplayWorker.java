/*
 * Defines what a display worker provides to the manager, along with the screen-kind constants and
 * the fragment and activity fields that subclasses fill in. Methods with bodies here do nothing or
 * return null or 0, so a subclass overrides only what it supports.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

/* 호출한 화면 종류(activityType)에 따른 처리를 위한 worker */	
public abstract class ExternalDisplayWorker
{
	public final static int	ACTIVITY_TYPE_PPTMAIN 					= 	0;		
	public final static int	ACTIVITY_TYPE_EXTERNAL_SLIDE_SHOW 		= 	1;		
	public final static int	ACTIVITY_TYPE_SLIDE_SHOW 				= 	2;		
	/**
	 * Holds one of the three ACTIVITY_TYPE constants and stays ACTIVITY_TYPE_PPTMAIN until a
	 * subclass assigns it.
	 */
	public int mActivityType = ACTIVITY_TYPE_PPTMAIN;
		
	public PPTMainFragment m_oFragment = null;
	public Activity m_oActivity = null;
	
	public abstract void dismiss();

	public Display getExternalDisplay()
	{
		return null;
	}

	public int getExternalDisplayResolution()
	{
		return 0;
	}
	
	public abstract int getHeight();

	public abstract SlideShowExternalSurfaceView getSurfaceView();
	
	public abstract int getWidth();

	public abstract boolean hasExternalDisplay();

	public void onPause() {}

	public void onResume() {}
	
	public abstract void registerListener();
	
	public void setOnPresentationCreatedListener( ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener listener ) {}

	public abstract void show();

	public abstract void unRegisterListener();

}
