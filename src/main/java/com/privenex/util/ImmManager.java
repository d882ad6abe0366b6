/*
 * Shows and hides the soft keyboard for the view focused in an activity, or in a dialog when one
 * was given. Instance methods share one Handler and one Runnable: onResume and showDelayedIme
 * schedule showForcedIme after 300 ms, and onPause and removeKeyboardCallback cancel it. The
 * static pair works on any activity without an instance.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.define.CMModelDefine.FeatureFlags;

public class ImmManager
{
	private static final int DELAY_TIME = 300;

	private InputMethodManager mInputMethodManager;
	private Activity mActivity;
	private AlertDialog mDiaglog;

	private int mInputFlag;

	private Handler mDelayHandler;
	private Runnable mDelayHandleTask;

	public ImmManager(final Activity activity)
	{
		mActivity = activity;
		init();
	}

	public ImmManager(final Activity activity, final AlertDialog dialog)
	{
		mActivity = activity;
		mDiaglog = dialog;
		init();
	}

	private void init()
	{
		// new Handler() binds to the calling thread's Looper, so construct the manager on the UI
		// thread.
		mDelayHandler = new Handler();

		mDelayHandleTask = new Runnable()
		{
			@Override
			public void run()
			{
				showForcedIme();
			}
		};

		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is the default used by the no-argument showForcedIme; showForcedIme(int)
		// overrides it per call.
		mInputFlag = InputMethodManager.SHOW_IMPLICIT;
	}

	public static void hideDisposableIme(final Activity activity)
	{
		View currentView = activity.getCurrentFocus();

		if (currentView != null && currentView.getWindowToken() != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding needs a window token, so views not yet attached are skipped.
			inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
	}

	public static void showDisposableIme(final Activity activity)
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
				inputMethodManager.showSoftInput(currentView, InputMethodManager.SHOW_IMPLICIT);
			}
		};

		// Each call makes a new Handler, so the posted show cannot be cancelled later, and the
		// caller's thread must have a Looper.
		Handler handler = new Handler();
		handler.postDelayed(delayHandleTask, DELAY_TIME);
	}

	public void hideForcedIme()
	{
		View currentView = (mDiaglog == null ? mActivity.getCurrentFocus() : mDiaglog.getCurrentFocus());

		if (currentView != null && currentView.getWindowToken() != null)
			mInputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
	}

	public void onPause()
	{
		// Cancels a pending delayed show before hiding, so a show scheduled by onResume cannot
		// reopen the keyboard after the pause.
		if (mDelayHandler.hasMessages(0))
			mDelayHandler.removeCallbacks(mDelayHandleTask);

		hideForcedIme();
	}

	public void onResume()
	{
		// With the feature flag off, resuming schedules nothing and the keyboard stays hidden.
		if( ! FeatureFlags.SHOW_RESUME_KEYPAD())
			return;
		
		mDelayHandler.postDelayed(mDelayHandleTask, DELAY_TIME);
	}

	public void removeKeyboardCallback()
	{
		mDelayHandler.removeCallbacks(mDelayHandleTask);
	}

	public void showDelayedIme()
	{
		mDelayHandler.postDelayed(mDelayHandleTask, DELAY_TIME);
	}

	public void showForcedIme()
	{
		View currentView = (mDiaglog == null ? mActivity.getCurrentFocus() : mDiaglog.getCurrentFocus());

		if (currentView != null)
			mInputMethodManager.showSoftInput(currentView, mInputFlag);
	}

	public void showForcedIme(int showFlag)
	{
		View currentView = (mDiaglog == null ? mActivity.getCurrentFocus() : mDiaglog.getCurrentFocus());

		if (currentView != null)
			mInputMethodManager.showSoftInput(currentView, showFlag);
	}
}
