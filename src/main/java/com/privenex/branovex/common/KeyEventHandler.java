/*
 * Contract for an object that takes a key code and its event and returns a boolean result.
 */
package com.privenex.branovex.common;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKey(int keyCode, KeyEvent event);
}
