/*
 * Gesture detector on top of EditGestureDetector; its long-press override only calls the parent,
 * so behaviour matches the base class.
 */
package com.privenex.document.text.control;

import android.view.MotionEvent;

public class SecEditGestureDetector extends EditGestureDetector {

    public SecEditGestureDetector(EditCtrl aEdit) {
        super( aEdit );
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress( e );
    }
}
