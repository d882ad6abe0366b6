/*
 * Hosts an edit panel layout in a PopupWindow pinned to the top corner, just below the action bar
 * and status bar. A static mPopup keeps at most one instance created through the factory: creating
 * a new one dismisses the one being shown. Callers set the panel layout with initializeShow before
 * calling show. show places the window and clamps its height with getMaxHeight, and
 * onOrientationChanged re-shows it when the clamp no longer matches. Bar heights come from the
 * fragment when one is given, otherwise from setActionbarHeight and the activity window.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.util.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.Objects;

@SuppressWarnings("deprecation")
public class EditPanelPopupWindow extends PopupWindow
{

	private Activity mActivity = null;
	private DocumentFragment mfragment = null;
	private int mActionbarHeight = 0;
	private int mLayoutID = 0;
	
	public static EditPanelPopupWindow mPopup;
	
	/**
	 * Dismiss errors are swallowed, so a fresh popup is always created and stored in mPopup.
	 */
	public static EditPanelPopupWindow createEditPanelPopupWindow(Activity activity, DocumentFragment fragment)
	{
		if(mPopup!=null && mPopup.isShowing())
		{
			try
			{
				mPopup.dismiss();
				mPopup = null;
			}
			catch(Exception e) {}
		}
		mPopup = new EditPanelPopupWindow(activity, fragment);
		
		return mPopup;
	}
	
	public EditPanelPopupWindow(Activity activity, DocumentFragment fragment)
	{
		super();
		
		mActivity = activity;
		mfragment = fragment;
		// The null check comes before onCreate, which reads resources from mActivity.
		Objects.requireNonNull(activity, "EditPanelPopupWindow create failed, activity is NULL");
		onCreate();
	}
	
	public void onOrientationChanged(int newConfig)
	{
		// After rotation the available height changes; if the current height differs from the
		// clamped maximum, the popup is dismissed and shown again at the new size.
		if (getHeight() != getMaxHeight())
		{
			dismiss();
			show();
		}		
	}

	/**
	 * Must run before show, because it builds the content from mLayoutID.
	 */
	public void initializeShow(int panelLayoutID)
	{
		mLayoutID = panelLayoutID;
		onCreateView();
	}
	
	public void setActionbarHeight(int actionbarHeight)
	{
		mActionbarHeight = actionbarHeight;
	}
	
	private void onCreate()
	{	
		int panelPopupWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.panel_popup_width);
		int panelPopupHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);
		
		setWindowLayoutMode(0, 0);
		setWidth(panelPopupWidth);
		setHeight(panelPopupHeight);
		
		Bitmap bitmap = null;
		setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
		
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // ACTION_OUTSIDE arrives because the popup is set outside-touchable; it dismisses the
        // popup and consumes the event, and all other events pass through.
        setTouchInterceptor(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					dismiss();
					return true;
				}
				return false;
			}
		});		
	}

	/**
	 * Dismisses whatever instance the static field holds, which may not be this one, then drops
	 * the activity and fragment. show and getMaxHeight read mActivity, so neither should be called
	 * afterwards.
	 */
	public void finalizeThis()
	{
		if (mPopup != null)
		{
			mPopup.dismiss();
			mPopup = null;
		}

		mActivity = null;
		mfragment = null;
	}
	
	public void onCreateView()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The panel layout is inflated into the shared base container so every panel gets the same
		// frame.
		View contentBase = inflater.inflate(R.layout.panel_edit_base, null);
		
		LinearLayout panelBaseLayout = (LinearLayout) contentBase.findViewById(R.id.panel_main_base_layout);
		
		inflater.inflate(mLayoutID, panelBaseLayout);
		
		setContentView(contentBase);
	}
	
	public void show()
	{		
		int actionbarHeight = 0;
		int statusbarHeight = 0;
		
		if (mfragment == null)
		{
			actionbarHeight = mActionbarHeight;
			statusbarHeight = Utils.getStatusBarHeight(mActivity.getWindow());				
		}
		else
		{
			actionbarHeight = mfragment.getActionbarHeight();
			statusbarHeight = Utils.getStatusBarHeight(mfragment.getWindow());
		}
		
		// The popup's top offset is the action bar height plus the status bar height, so it opens
		// right below both.
		int startPosHeight = actionbarHeight + statusbarHeight;
		
		setHeight(getMaxHeight());
		
		try
		{
			int gravity = Gravity.RIGHT | Gravity.TOP;
			// Right-to-left locales anchor the popup on the left edge instead of the right.
			if ((mActivity != null) && (Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale)))
			{
				gravity = Gravity.LEFT | Gravity.TOP;
			}
			showAtLocation(mActivity.getWindow().getDecorView(), gravity, 0, startPosHeight);
		}
		catch (WindowManager.BadTokenException e)
		{
			CMLog.i("[dahlia]", "BadTokenException.....");
		}
	}

	/**
	 * Returns the panel height from resources, capped at the display height minus the bars; e.g. a
	 * 1920 px display with 168 px action bar and 72 px status bar leaves 1680, so a 2000 px
	 * dimension is cut to 1680 while 1500 is kept.
	 */
	private int getMaxHeight()
	{
		int panelPopupHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);
		
		int actionbarHeight = 0;
		int statusbarHeight = 0;
		if (mfragment == null)
		{
			actionbarHeight = mActionbarHeight;
			statusbarHeight = Utils.getStatusBarHeight(mActivity.getWindow());				
		}
		else
		{
			actionbarHeight = mfragment.getActionbarHeight();
			statusbarHeight = Utils.getStatusBarHeight(mfragment.getWindow());
		}
		
		int startPosHeight = actionbarHeight + statusbarHeight;

		Point displaySize = new Point();
		WindowManager winManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getSize(displaySize);
		
		int adjustHeight = displaySize.y - startPosHeight;
		if(panelPopupHeight > adjustHeight)// 높이 계산해서 표시
		{
			return adjustHeight;
		}
		
		return panelPopupHeight;
	}

}
