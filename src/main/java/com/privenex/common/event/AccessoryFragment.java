/*
 * Abstract fragment base that sends key events to a KeyEventHandler created once its activity
 * exists, and lets callers map views to right-click listeners kept in that handler's backHandler.
 * Touch and focus handling are left to subclasses, and as an AccessoryEventListener the fragment
 * can be registered with OfficeRootFrameLayout.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.baseframe.ActivityFragment;

import java.util.HashMap;

import unnamed.InputEventHandler;
import unnamed.KeyEventHandler;
import unnamed.MarkerInterface;

public abstract class AccessoryFragment extends ActivityFragment implements MarkerInterface, AccessoryEventListener {

    private KeyEventHandler mAccessoryManager;

    @Override
    public abstract boolean dispatchTouchEvent(MotionEvent ev);
    @Override
    public abstract void onWindowFocusChanged(boolean hasFocus);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // There is no fallback dispatch here: the result is false before onActivityCreated,
        // otherwise whatever the handler returns.
        if (mAccessoryManager != null) {
            return mAccessoryManager.handleKeyEvent(event);
        } else {
            return false;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity();
        mAccessoryManager = new KeyEventHandler();
    }

    /**
     * Stores listener for v in the handler's map, and a null listener removes v's entry; nothing
     * happens if v is null or onActivityCreated has not run yet.
     */
    public void setOnMouseRightButtonClickListener(View v, MarkerInterface listener) {
        if (mAccessoryManager != null) {
            InputEventHandler handler = mAccessoryManager.backHandler;
            if (v != null) {
                // The view-to-listener map is created on first use
                HashMap listeners = handler.listeners;
                if (listeners == null) {
                    listeners = new HashMap<>();
                    handler.listeners = listeners;
                }
                if (listener == null) {
                    listeners.remove(v);
                    return;
                }
                listeners.put(v, listener);
            }
        }
    }

    /**
     * Default right-click callback that reports the click as unhandled.
     */
    public boolean onMouseRightButtonClick(View v, float x, float y) {
        return false;
    }
}
