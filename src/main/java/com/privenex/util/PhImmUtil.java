/*
 * Static keyboard helpers that share one lazily created Handler. showIme posts a delayed show, 300
 * ms for an activity and 50 ms for a view, and clearHandlerMessage drops every pending callback on
 * that handler. hideIme hides at once, using either the focused view's token or a token the caller
 * supplies.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class PhImmUtil
{
	private static Handler mDelayHandler;
	
	public static void clearHandlerMessage()
	{
		getDelayHandler().removeCallbacksAndMessages(null);
	}
	
	private static Handler getDelayHandler()
	{
		// Created on the first thread that needs it, which must have a Looper; all later posts run
		// on that thread.
		if(mDelayHandler == null)
			mDelayHandler = new Handler();
		
		return mDelayHandler;
	}
	
	public static void hideIme(final Activity activity)
	{
		View currentView = activity.getCurrentFocus();

		if (currentView != null && currentView.getWindowToken() != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
	}
	
	public static void showIme(final Activity activity)
	{
		Runnable delayHandleTask = new Runnable()
		{
			@Override
			public void run()
			{
				View currentView = activity.getCurrentFocus();
				
				if(currentView == null)
					return;
				
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(currentView, 0);
			}
		};

		getDelayHandler().postDelayed(delayHandleTask, getLongDelayTime());
	}
	
	public static void showIme(final View view)
	{
		final Context 		   context 			= view.getContext();
		final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		Runnable delayHandleTask = new Runnable()
		{
			@Override
			public void run()
			{
				// If showing on the given view fails, falls back to whatever view holds focus in
				// the activity; the cast requires the view's context to be an Activity.
				if(inputMethodManager.showSoftInput(view, 0))
					return;
				
				View currentView = ((Activity)context).getCurrentFocus();
				
				if(currentView == null)
					return;
				
				inputMethodManager.showSoftInput(currentView, 0);
			}
		};

		getDelayHandler().postDelayed(delayHandleTask, getShortDelayTime());
	}
	
	public static void hideIme(final Activity activity, IBinder binder)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(binder, 0);
	}
	
	public static void hideIme(final Fragment fragment, IBinder binder)
	{
		// The fragment must be attached, since its activity supplies the InputMethodManager.
		hideIme(fragment.getActivity(), binder);
	}
	
	private static int getShortDelayTime()
	{
		return 50;
	}
	
	private static int getLongDelayTime()
	{
		return 300;
	}
}
