/*
 * Ties the default view gesture to engine ownership. Surface-size work reaches the engine only
 * while the fragment holds it, and each touch-down first lets the fragment check and switch
 * engines before base handling.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.DefaultViewGesture;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecDefaultViewGesture extends DefaultViewGesture {

    public DocumentFragment mDocumentFragment = null;
    
    public SecDefaultViewGesture(DocumentFragment fragment, PhSurfaceView surfaceView) {
        super(fragment, surfaceView);
        mDocumentFragment = fragment;
    }
    
    @Override
    public void OnSurfaceChanged(int width, int height, int lwidth, int lheight) {
        super.OnSurfaceChanged(width, height, lwidth, lheight);
    }
    
    @Override
    public void doEngineProcessOnSurfaceChanged(int width, int height, int lwidth) {
        // Resize processing is skipped entirely while the engine is not occupied by this fragment.
        if(((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() == true) {
            super.doEngineProcessOnSurfaceChanged(width, height, lwidth);
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        ((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
        return super.onTouchDown(event);
    }
    
}
