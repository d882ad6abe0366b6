/*
 * Slide show activity that shares a native engine interface and guards it with the interface
 * handle captured in onCreate. Screen changes apply only while the current JNI handle matches that
 * handle. When window focus returns, the activity reinstalls its handle and listener and resizes
 * the engine to the slide image. The surface listener posts messages to the handler and resizes
 * only while the engine is occupied.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privenex.util.CMLog;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.engine.api.slide.SlideAPI;

public class SecSlideShowActivity extends SlideShowActivity {
	
	private boolean mSlideImageGone = false;
	/**
	 * Zero until onCreate stores getInterfaceHandle() after super.onCreate.
	 */
	private long mEvDocHandle = 0L;
	
	private void turnOffSlideShow()
	{
		mSlideImageGone = true;
        mSlideImage.setVisibility( View.GONE );
        mSlideGLImage.setVisibility( View.GONE );
	}

	private void turnOnSlideShow()
	{
		mSlideImageGone = false;
        mSlideImage.setVisibility( View.VISIBLE );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mEvDocHandle = getInterfaceHandle();
	}
	
	public boolean isEngineOccupied() {
		
		// Compares against getInterfaceHandle() directly, not against mEvDocHandle.
		return (mEvInterface.getJNIInterfaceHandleValue()==getInterfaceHandle());
	}

	@Override
	public void evChangeScreen(int format, int w, int h) {
		
		// Skipped while another interface handle is active in the engine.
		if( mEvInterface.getJNIInterfaceHandleValue() != mEvDocHandle ) {
			return;
		}

		super.evChangeScreen(format, w, h);
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		if( hasFocus )
		{
			// The handle is set first, so the listener and screen change that follow go to this
			// activity's interface, all before the base focus handling.
			mEvInterface.SetInterfaceHandleAddress(mEvDocHandle);
			mEvInterface.ISetListener(null, this, null);
			mEvInterface.IChangeScreen( 1, mSlideImage.getWidth(), mSlideImage.getHeight(), 0 );
		}
		
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
	}
	
	@Override
	public Intent getSaveAsIntent() {
		return new Intent(SecSlideShowActivity.this, SaveAsEditActivity.class);
	}
	
	public SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

		@Override
		public void onSurfaceChanged(int w, int h) {
			
			CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + w + "height = " + h);    
	    	// Once the activity is finishing, surface changes are ignored.
	    	if( mbFinish )
				return;

    		if( SlideAPI.getInstance().isNextEffect() )
    			mHandler.sendEmptyMessage( 6 );
    		
    		if( isEngineOccupied() ) {
            	evChangeScreen( 1, w, h );
            }
    		// The flag is set even when the engine was not resized.
    		m_bChangeScreenForSlideShow = true;
		}

		@Override
		public void onSurfaceCreated(int w, int h) {
			
			CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + w + "height = " + h);
			// Surface creation is ignored once the activity is finishing.
			if( mbFinish )
				return;

    		mHandler.sendEmptyMessage( 3 );

    		if( SlideAPI.getInstance().isNextEffect() )
    			mHandler.sendEmptyMessage( 6 );
		}

		@Override
		public void onWindowFocusChanged() {
		}
	};

}
