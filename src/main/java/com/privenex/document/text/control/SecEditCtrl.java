/*
 * Edit control variant that closes its popups whenever it or its window loses focus, pastes on key
 * code 221, turns a menu key release into a click on the editor's menu button, and installs its
 * own gesture detector and toast popup listener.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

public class SecEditCtrl extends EditCtrl
{
	public SecEditCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		// The base handling runs first, then the popups are closed on focus loss.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		if( !focused )	// 포커스 out 되면 FocusOut...
			onFocusOut();
	}

	public void onFocusOut()
	{
		// 각종 팝업 메뉴 Dismiss
		dismissPopup();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		// After pasting this returns false, so the key is reported as not handled even though the
		// paste ran.
		case 221:		// Paste 버튼
			super.onPaste();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		// Menu Button Event
		case KeyEvent.KEYCODE_MENU:
			// Runs the same click handler as tapping the menu button and consumes the key.
			getEditorContainer().getMenuBtn().callOnClick();
			return true;
		
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		
		if( !hasWindowFocus )	// 포커스 out 되면 FocusOut...
			onFocusOut();
	}
	
	@Override
	public void setEventListener()
	{
		// Set Gesture Detector
		m_GestureDetector = new GestureDetector(getContext(),new EditGestureDetector(SecEditCtrl.this));

		// Stores where the toast popup finished, clamping a negative x to 0; a finish at (-12,
		// 340) is stored as (0, 340).
		m_ToastPopupListener = new ToastPopup.ToastPopupListener( ) {
		
			@Override
			public void onToastPopupShowFinished(int nXPosition, int nYPosition) {
				if( nXPosition < 0 )
					nXPosition = 0;
				
				m_morepopupCoordinate[0] = nXPosition;
				m_morepopupCoordinate[1] = nYPosition;
			}
		};
	}
}
