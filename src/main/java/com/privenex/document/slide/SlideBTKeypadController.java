/*
 * Slide keypad controller whose key listener hands every key event to the inherited
 * mBTKeyInterfaceListener and returns its result.
 */
package com.privenex.document.slide;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.common.event.BTKeypadEventController;

public class SlideBTKeypadController extends BTKeypadEventController
{
    /**
     * A single instance is created per controller and returned by every getBTKeyOnKeyListener
     * call.
     */
    private View.OnKeyListener onBtKeyListener	= new View.OnKeyListener()
                                                {
        											public boolean onKey(View a_view, int a_keyCode, KeyEvent a_event)
        											{
        												return mBTKeyInterfaceListener.onKey(a_view, a_keyCode, a_event);
        											}
                                                };

	public SlideBTKeypadController(onBTKeyListener key_listener) {
		super(key_listener);
	}

	@Override
	public View.OnKeyListener getBTKeyOnKeyListener() {
		return onBtKeyListener;
	}
}
