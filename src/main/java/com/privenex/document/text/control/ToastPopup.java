/*
 * Wraps a PopupWindow that shows a content view at given screen coordinates over a parent view.
 * Callers set the content first, because showToastPopup does nothing without it, and can also set
 * the width used by view mode 2 and a listener before calling showToastPopup. A touch outside the
 * popup dismisses it, and dismiss() routes the close through a Handler. m_viewmode is only stored
 * and returned, since showToastPopup takes its own mode argument.
 */
package com.privenex.document.text.control;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.privenex.document.text.manager.TEConstant;
import com.privenex.util.Utils;

public class ToastPopup implements TEConstant.Flag
{
	public interface ToastPopupListener
	{
		public void onToastPopupShowFinished(int x, int y);
	}
	
	private ToastPopupListener mListener;
	
	private final View m_Parent;
	private final PopupWindow m_PopupWnd;
	private View m_ContentView;
	private int m_viewmode = 0;
	private int m_morepopupWidth;
	
	public ToastPopup (View parent)
	{
		m_Parent = parent;
		
		m_PopupWnd = new PopupWindow (parent.getContext());
		// ACTION_OUTSIDE arrives here because showToastPopup makes the popup outside-touchable;
		// the touch is consumed and closes the popup.
		m_PopupWnd.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					m_PopupWnd.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public PopupWindow getPopup()
	{
		return m_PopupWnd;
	}
	
	public void showToastPopup(int viewmode, int x, int y)
	{
		if (null == m_ContentView || null == m_PopupWnd)
		{
			return;
		}
		
		m_PopupWnd.setBackgroundDrawable(null);
		// Mode 2 uses the width given to setMorePopupWidth, and every other mode wraps its
		// content.
		if (viewmode == 2)
			m_PopupWnd.setWidth(m_morepopupWidth);
		else
			m_PopupWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		m_PopupWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		m_PopupWnd.setTouchable(true);
		// Not focusable, so the popup leaves key focus with the window beneath while outside
		// touches still reach the interceptor.
		m_PopupWnd.setFocusable(false);
		m_PopupWnd.setOutsideTouchable(true);
		
		if (viewmode == 2)
		{
			m_ContentView.setLayoutParams(new ViewGroup.LayoutParams(m_morepopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_ContentView.measure(m_morepopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			m_ContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_ContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int toolBarBottomPos = 0;
		
		Rect rect = new Rect();
		m_Parent.getGlobalVisibleRect(rect);
		
		// Only the parent's visible top edge is used, as a lower limit for y.
		toolBarBottomPos = rect.top;
		
		
		// A y above that edge is moved 10dp below it; for example, with top 100 and dipToPixel(10)
		// returning 20, y becomes 120.
		if(y < toolBarBottomPos)
			y = toolBarBottomPos + Utils.dipToPixel(m_Parent.getContext(), 10.0f);
		
		// Only modes 0 and 2 show the popup, so any other mode sets up the layout but shows
		// nothing. Mode 0 also reports the final position to mListener, which must be set before
		// showing in that mode. A BadTokenException from showAtLocation is ignored and skips that
		// report.
		switch(viewmode)
		{
			case 0: 
			{
				try{
					m_PopupWnd.showAtLocation(m_Parent, Gravity.NO_GRAVITY, x, y);
					mListener.onToastPopupShowFinished(x, y);
				}catch(WindowManager.BadTokenException e){}
			}
			break;
			case 2:
			{
				try{
					m_PopupWnd.showAtLocation(m_Parent, Gravity.NO_GRAVITY, x, y);
				}catch(WindowManager.BadTokenException e){
					return;
				}
			}
			break;
		}
	}

	public boolean isShowing()
	{
		return m_PopupWnd.isShowing();
	}

	
	public void setContentView(int layoutResId)
	{
		LayoutInflater inflate = (LayoutInflater)m_Parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflate.inflate(layoutResId, null);
		setContentView(contentview);
	}
	public void setContentView(View mContentView)
	{
		m_ContentView = mContentView;
		m_PopupWnd.setContentView(m_ContentView);
	}

	public void dismiss()
	{
		// The close runs through m_handler, so it happens on the thread whose looper the
		// no-argument Handler bound to when this object was built.
		m_handler.sendEmptyMessage(0);
	}
	
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Only a showing popup is dismissed, so repeated dismiss calls do nothing more,
				// and any exception is dropped.
				if (m_PopupWnd != null && m_PopupWnd.isShowing())
				{
					m_PopupWnd.dismiss();
				}
			}
			catch (Exception e)
			{
			}
		}
	};

	public void setOnDismissListener(PopupWindow.OnDismissListener mDismissListener)
	{
		m_PopupWnd.setOnDismissListener(mDismissListener);
		
	}

	public void setHeight(int height)
	{
		m_PopupWnd.setHeight(height);		
	}

	public void setWidth(int width)
	{
		m_PopupWnd.setWidth(width);		
	}

	public void setFocusable(boolean b)
	{
		m_PopupWnd.setFocusable(b);
	}

	public int getViewMode()
	{
		return m_viewmode;
	}

	public void setViewMode(int viewmode)
	{
		m_viewmode = viewmode;
	}

	public void setMorePopupWidth(int morepopupWidth)
	{
		m_morepopupWidth = morepopupWidth;
	}
	
	public void setListener(ToastPopupListener listener) 
	{
		mListener = listener;
	}
}
