/*
 * Tracks the Ctrl, Alt and Shift keys from the KeyEvents passed to dispatchKeyEvent, and turns Alt
 * alone into click and long-press callbacks. Modifier flags and the last key pressed are static,
 * so every instance shares and overwrites them. An Alt press posts a delayed message to a Handler,
 * and any other key or the Alt release cancels it. It also keeps an ordered list of group ids, and
 * it inherits the action bar focus helpers from AccessoryHandler.
 */
package com.privenex.accessory;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class KeyboardHandler extends AccessoryHandler {
	
	/**
	 * Bit values 1, 2 and 4, which can be combined into one modifier mask.
	 */
	public final static int CTRL_KEY	= 1;
	public final static int ALT_KEY		= 1 << 1;
	public final static int SHIFT_KEY	= 1 << 2;
	
	private final int MSG_ALT_LONG_PRESSED = 100;
	
	public boolean m_bShortcut = false;
	
	/**
	 * Static, so it holds the last key pressed through any instance.
	 */
	public  static  int		m_nLastDownKey		= 0;
	private static boolean 	m_bCtrlPressed		= false;
	private static boolean 	m_bAltPressed		= false;
	private static boolean 	m_bShiftPressed		= false;
	/**
	 * True only while Alt has been held with no other key pressed before or since; that decides
	 * both the click and the long-press callback.
	 */
	private 	   boolean 	m_bAltPressedOnly	= false;
	/**
	 * Stops repeated Alt ACTION_DOWN events from key auto-repeat from posting more than one
	 * long-press message per hold.
	 */
	private 	   boolean 	m_bAltLongPressed	= false;
	
	private ArrayList<Integer> m_arrGroupId 		 = new ArrayList<Integer>();
	private 				   boolean m_bIncludeActionBar = true;
	
	private OnAltLongPressListener m_oAltLongPressListener = null;
	private OnAltClickListener m_oAltClickListener = null;
	
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * this object; the callback fires only if Alt is still pressed alone when the message is
	 * delivered.
	 */
	private Handler m_oHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_ALT_LONG_PRESSED:
				if(m_bAltPressedOnly) {					
					if(m_oAltLongPressListener != null) {
						m_oAltLongPressListener.onAltLongPress();
					}
				}
				break;
			}
		}
	};
	
	public KeyboardHandler(Activity oActivity) {
		super(oActivity);
	}
	
	private void cancelAltLongPress() {
		if (m_oHandler.hasMessages(MSG_ALT_LONG_PRESSED)) {
			m_oHandler.removeMessages(MSG_ALT_LONG_PRESSED);
		}
	}
	
	/**
	 * The first switch handles Alt and, for any other key, cancels the Alt-only state; the second
	 * tracks Ctrl and Shift. bReturn is never changed, so it returns false.
	 */
	private boolean controlCommandKey(KeyEvent event) {
		boolean bReturn = false;
		
		int nAction  = event.getAction();
				
		int nKeyCode = event.getKeyCode();
		
		switch (nKeyCode) {
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			if (nAction == KeyEvent.ACTION_DOWN) {
				if (!m_bCtrlPressed && !m_bShiftPressed) {
					m_bAltPressedOnly = true;
				}
				m_bAltPressed = true;
				postAltLongPress();
			} else if (nAction == KeyEvent.ACTION_UP) {
				// A release after the long-press callback still fires onAltClick, because the
				// long-press path leaves m_bAltPressedOnly set.
				if(m_bAltPressedOnly) {
					m_bAltPressedOnly = false;
					if(m_oAltClickListener != null) {
						m_oAltClickListener.onAltClick();
					}
				}
				
				m_bAltPressed = false;
				cancelAltLongPress();
				m_bAltLongPressed = false;
			}
			break;
			
		// Ctrl, Shift and every other key end the Alt-only state and drop a pending long press,
		// but leave m_bAltLongPressed set, so further Alt repeats post nothing until Alt is
		// released.
		default:
			if(m_bAltPressedOnly) {
				m_bAltPressedOnly = false;
			}
			cancelAltLongPress();
		}
		
		switch (nKeyCode) {
		case KeyEvent.KEYCODE_CTRL_LEFT:
		case KeyEvent.KEYCODE_CTRL_RIGHT:
			if(nAction == KeyEvent.ACTION_DOWN) {
				m_bCtrlPressed = true;
			}
			else if(nAction == KeyEvent.ACTION_UP) {
				m_bCtrlPressed = false;
			}
			break;
	
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			if(nAction == KeyEvent.ACTION_DOWN) {
				m_bShiftPressed = true;
			}
			else if(nAction == KeyEvent.ACTION_UP) {
				m_bShiftPressed = false;
			}
			break;
		}
			
		return bReturn;
	}
	
	public static boolean isCtrlPressed() {
		return m_bCtrlPressed;
	}
	
	public static boolean isAltPressed() {
		return m_bAltPressed;
	}
	
	public static boolean isShiftPressed() {
		return m_bShiftPressed;
	}
	
	/**
	 * Passing null places the search strip at the bar's left edge, so focus goes to the leftmost
	 * candidate rightwards.
	 */
	private void moveFocusFirstMenu()	{
		View oFocusView = findNearFocusableViewInActionBar(View.FOCUS_RIGHT, null);
		
		if(oFocusView == null) {
			return;
		}
		
		oFocusView.requestFocus();
	}
	
	
	private void postAltLongPress() {
		if (!m_bAltLongPressed) { 
			m_bAltLongPressed = true;
			if(m_oHandler.hasMessages(MSG_ALT_LONG_PRESSED)) return;
			// 500 ms after the first Alt down, handleMessage checks whether Alt is still held
			// alone.
			m_oHandler.sendEmptyMessageDelayed(MSG_ALT_LONG_PRESSED, 500);
		}
	}
	
	/**
	 * Moves an existing id to the end instead of adding a duplicate; remove is called with an
	 * Integer so it removes by value and not by index.
	 */
	public void addGroupId(int nGroupId) {
		if(m_arrGroupId.contains(nGroupId)) {
			m_arrGroupId.remove(Integer.valueOf(nGroupId));
		}
		m_arrGroupId.add(nGroupId);
	}
	
	/**
	 * Updates modifier state, then records the key code on ACTION_DOWN; both paths return false.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		boolean dispatch = false;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		
		if(controlCommandKey(event))
			return true;
		
		switch(action) {
		case KeyEvent.ACTION_DOWN:
			m_nLastDownKey = keyCode;
			break;
		}
				
		return dispatch;
	}
	
	public void removeGroupId(int nGroupId) {
		if(m_arrGroupId.contains(nGroupId)) {
			m_arrGroupId.remove(Integer.valueOf(nGroupId));
		}
	}
	
	/**
	 * Replaces the list in array order and, unlike addGroupId, keeps duplicates; a null array
	 * throws.
	 */
	public void setGroupId(int[] nGroupId) {
		m_arrGroupId.clear();
		for(int i=0; i<nGroupId.length; i++) {
			m_arrGroupId.add(Integer.valueOf(nGroupId[i]));
		}
	}
	
	public void setOnAltClickListener(OnAltClickListener oListener) {
		m_oAltClickListener = oListener;
	}
	
	public void setOnAltLongPressListener(OnAltLongPressListener oListener) {
		m_oAltLongPressListener = oListener;
	}

	/**
	 * Maps letters and digits to ASCII: KEYCODE_A (29) + 36 = 65 'A' and KEYCODE_0 (7) + 41 = 48
	 * '0'; other codes give char 0.
	 */
	public static char KeycodeToChar(int nKeyCode) {
		int nChar = 0;
		if(KeyEvent.KEYCODE_A <= nKeyCode && nKeyCode <= KeyEvent.KEYCODE_Z) {
			nChar = nKeyCode + 36;
		}
		else if(KeyEvent.KEYCODE_0 <= nKeyCode && nKeyCode <= KeyEvent.KEYCODE_9) {
			nChar = nKeyCode + 41;
		}
		
		return (char)nChar;
	}
	
	public interface OnAltClickListener {
		public void onAltClick();
	}
	
	public interface OnAltLongPressListener {
		public void onAltLongPress();
	}
	
	public interface OnCtrlTabFocusListener {
		public void onCtrlTabFocus(int nKey, View oCurrentView);
	}
	
	public interface OnShiftClickListener{
		public void onShiftClick(boolean bPressed);
	}
}
