/*
 * Slide edit gesture handler that ties engine work to engine ownership. Surface changes reach the
 * engine only while the fragment reports isEngineOccupied, and each touch down first calls the
 * fragment's checkAndSwitchEngine. Both casts require the fragment to be an EvBaseViewerFragment.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecSlideEditGesture extends SlideEditGesture {
	
	private final String LOG_CAT = SecSlideEditGesture.class.getSimpleName();
	/**
	 * Set only when the fragment is a SecSlideEditFragment and null otherwise.
	 */
	private SecSlideEditFragment mSecPPTMainFragment = null;
	
	public SecSlideEditGesture(DocumentFragment fragment, PhSurfaceView surfaceView) {
		super(fragment, surfaceView);
		if( fragment instanceof SecSlideEditFragment ) {
			mSecPPTMainFragment = (SecSlideEditFragment)fragment;
		}
	}
	
	@Override
	public void OnSurfaceChanged(int format, int w, int h, int extra) {
		
		super.OnSurfaceChanged(format, w, h, extra);
	}
	
	@Override
	public void doEngineProcessOnSurfaceChanged(int format, int w, int h) {
		
		// When isEngineOccupied is false, the surface change is dropped and the base engine work
		// is skipped.
		if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() ) {
			super.doEngineProcessOnSurfaceChanged(format, w, h);
		}
	}  

	@Override
	public void onLongPress(MotionEvent e) {

		super.onLongPress(e);
	}

	@Override
	public void onShowImeOnSingleTapConfirmed( boolean isEditMode ) {
		
		super.onShowImeOnSingleTapConfirmed( isEditMode );
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {

		((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
		// checkAndSwitchEngine has already run before the base touch handling.
		return super.onTouchDown(event);
	}
}
