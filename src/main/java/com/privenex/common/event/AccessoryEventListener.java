/*
 * Declares the focus, touch and key callbacks that OfficeRootFrameLayout forwards to its
 * registered listener.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract interface AccessoryEventListener {

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract boolean dispatchTouchEvent(MotionEvent event);

    public abstract boolean dispatchKeyEvent(KeyEvent event);

}
