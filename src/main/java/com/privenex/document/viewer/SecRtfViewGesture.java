/*
 * Wraps RTF gesture handling so that engine work goes through the fragment, which is cast to
 * EvBaseViewerFragment. Surface-change processing is gated on the engine state, and each
 * touch-down first calls checkAndSwitchEngine before the normal handling runs.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecRtfViewGesture extends RtfViewGesture {
	
	public SecRtfViewGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView) {
		super(documentFragment, surfaceView);
	}
	
	@Override
	public void OnSurfaceChanged(int viewWidth, int viewHeight, int bktop, int bkbottom)
	{
		super.OnSurfaceChanged(viewWidth, viewHeight, bktop, bkbottom);
	}
	
    @Override
    public void doEngineProcessOnSurfaceChanged(int viewWidth, int viewHeight, int bktop) {
    	
    	// The superclass processing runs only when isEngineOccupied returns true; otherwise the
    	// surface change is dropped here.
    	if (((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied()) {
    		super.doEngineProcessOnSurfaceChanged(viewWidth, viewHeight, bktop);
    	}
    }
    
    @Override
    public boolean onTouchDown(MotionEvent e) {
    	
    	((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
    	
    	return super.onTouchDown(e);
    }
}
