/*
 * Adds engine ownership checks to HWP editor gestures. Each touch-down first has the fragment
 * check and switch the core engine, then lets the parent handle the touch. A surface change
 * reaches the parent's engine processing only while isEngineOccupied returns true; otherwise it
 * returns without calling the engine.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecHwpEditGesture extends HwpEditGesture
{
    private final String LOG_CAT = "SecHwpEditGesture";
    
    public SecHwpEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
    {
        super(documentFragment, surfaceView);
    }
    
    @Override
    public boolean onTouchDown(MotionEvent touchDownEvent)
    {
        // check to switch core engine.
        EvBaseViewerFragment evBaseViewerFragment = (EvBaseViewerFragment)mDocumentFragment;
        // Runs before super.onTouchDown, so the parent handles the touch only after any engine
        // switch is done.
        evBaseViewerFragment.checkAndSwitchEngine();
        
        return super.onTouchDown(touchDownEvent);
    }

    @Override
    public void doEngineProcessOnSurfaceChanged(int format, int width, int height)
    {
        /**
         *  engine interface should not be requested while other competitor takes an engine
         */ 
        EvBaseViewerFragment evBaseViewerFragment = (EvBaseViewerFragment)mDocumentFragment;
        // When this returns false the surface change is dropped entirely and the new width and
        // height are not passed to the parent.
        if (!evBaseViewerFragment.isEngineOccupied()) {
            return;
        }
        
        super.doEngineProcessOnSurfaceChanged(format, width, height);
    }
}
