/*
 * Holds per-view state: the document info read from the launching Intent, the current action mode
 * and sub-mode, a reference to the QuickScrollView, and a GestureCallback proxy. init() must run
 * before setGestureCallback(), because that method writes into the proxy that init() creates. The
 * proxy returned by getGestureCallback() can therefore be handed out before the real callback is
 * set; until then it answers 0.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.content.Intent;

import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;

/**
 * @brief Holds document info, action modes, quick scroll view and gesture callback of a view.
 */
public class SurfaceExtCode
{
	public PhDocViewInfo mDocInfo;
	/**
	 * Both modes start as NORMAL and change only through their setters.
	 */
	private PhBaseDefine.PhActionMode mActionMode = PhBaseDefine.PhActionMode.NORMAL;
	private PhBaseDefine.ActionSubMode mActionSubMode = PhBaseDefine.ActionSubMode.NORMAL;

	public QuickScrollView getQuickScroll()
	{
		return mQuickScrollView;
	}
	private QuickScrollView mQuickScrollView;

	/**
	 * Returns the forwarding proxy, not the callback passed to setGestureCallback, so callers keep
	 * a stable object even when the target changes.
	 */
	public EvGestureCallback getGestureCallback()
	{
		return mGestureCallbackClass;
	}
	private GestureCallback mGestureCallbackClass;

    public void init(Activity context)
    {
    	// get Document Information
		Intent intent = context.getIntent();
		// mDocInfo is built as a PhDocEditInfo only when the Intent carries extras. Otherwise it
		// keeps its previous value, which is null unless setDocInfo ran first.
		if(intent != null && intent.getExtras() != null)
			mDocInfo = new PhDocEditInfo(context, new DocumentOpenInfo.Builder(context).getIntentInformation(context));

		// EV Gesture Callback Initialization for Window Message
    	mGestureCallbackClass = new GestureCallback();
    }

    public void setQuickScroll(QuickScrollView quickScroll)
    {
    	mQuickScrollView = quickScroll;
    }

    public void setGestureCallback(EvGestureCallback gestureCallback)
    {
    	// Replaces the proxy's target; passing null makes the proxy return 0 again.
    	mGestureCallbackClass.mGestureCallback = gestureCallback;
    }

    /**
	 * EV Gesture Callback Class, forwards messages to the registered callback
	 */
    public class GestureCallback implements EvGestureCallback
    {
    	private EvGestureCallback mGestureCallback;

		@Override
		public int onActivityMsgProc(int message, int wParam, int lParam, int x, int y, Object xPointAddr)
		{
			// Forwards all arguments unchanged and returns the target's result, or 0 when no
			// target is registered.
			if( mGestureCallback != null )
				return mGestureCallback.onActivityMsgProc(message, wParam, lParam, x, y, xPointAddr);
			else
				return 0 ;
		}
    }

	public void setActionMode(PhBaseDefine.PhActionMode actionMode)
	{
		mActionMode = actionMode;
	}

	public void setActionSubMode(PhBaseDefine.ActionSubMode actionSubMode)
	{
		mActionSubMode = actionSubMode;
	}

	public void setDocInfo(PhDocViewInfo docInfo)
	{
		mDocInfo = docInfo;
	}

	public PhBaseDefine.PhActionMode getActionMode()
	{
		return mActionMode;
	}

	public PhBaseDefine.ActionSubMode getActionSubMode()
	{
		return mActionSubMode;
	}

	public PhDocViewInfo getDocViewInfo()
	{
		return mDocInfo;
	}
}
