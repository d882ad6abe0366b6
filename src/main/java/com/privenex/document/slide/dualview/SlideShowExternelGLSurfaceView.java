/*
 * A GLSurfaceView for the external slide show that draws through an OpenGL ES 2.0 renderer only
 * when asked. Surface callbacks are turned into listener events: the first surfaceChanged is
 * reported as creation, and later changes of size are reported as a resize and passed to the
 * engine through IChangeScreen. drawAllContents decides from the renderer status whether to
 * request a frame, and it runs after every surfaceChanged.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.util.CMLog;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class SlideShowExternelGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{
	private final String LOG_CAT = "SlideShowGLSurfaceView";
	private EvInterface mEvInterface = null;

	
	public interface SlideShowExternalGLSurfaceViewListener
	{
		public void onSurfaceCreated( int width, int height );
		public void onSurfaceChanged( int oldHeight, int newHeight);
		public void onSurfaceDestroyed();
	}

	private SurfaceHolder mSurfaceHolder;
	/**
	 * Set by the first surfaceChanged rather than by surfaceCreated, and not cleared in
	 * surfaceDestroyed.
	 */
	private boolean bSurfaceCreated = false;

	public SlideShowExternalShowGLRenderer myRenderer = null;
	private SlideShowExternalGLSurfaceViewListener mListener;
	private int mWidth = 0;
	private int mHeight = 0;

	public SlideShowExternelGLSurfaceView( Context c_oContext ) {
		this(c_oContext, null);
	}

	public SlideShowExternelGLSurfaceView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		
		// 화면 캡처를 허용하지 않는 경우 secure 설정
		if( !B2BConfig.USE_ScreenCapture() && Utils.isAboveJBP() )
		{
			// Marks the surface secure, so it is kept out of screenshots and non-secure displays.
			setSecure(true);
		}

		// SurfaceHolder callback 등록
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		
		setEGLContextClientVersion(2);
		myRenderer = new SlideShowExternalShowGLRenderer(context);

		setRenderer(myRenderer);
		// Frames are drawn only after requestRender, which drawAllContents issues.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		bSurfaceCreated = false;
	}

	public void setEvInterface( EvInterface a_oEvInterface ) {
		mEvInterface = a_oEvInterface;
	}

	public void setSlideShowSurfaceViewListener( SlideShowExternalGLSurfaceViewListener listener )	{
		mListener = listener;
	}

	/**
	 * Status 0 draws nothing; status 5 with the engine not in slide show resumes the show instead
	 * of rendering; any other status requests a frame.
	 */
	public void drawAllContents() {
		
		CMLog.d( LOG_CAT, "drawAllContents" + myRenderer.mStatus );
		
		if( myRenderer.mStatus == 0 ) {
			// 그리지 않는다.
			return;
		}
		else if( myRenderer.mStatus == 5 ) {
			
			if( !SlideAPI.getInstance().isSlideShow( /*bLock*/false ) ) { // Pause 진입은 되었으나, 실제로 Pause 되지 않은 시점 
				SlideAPI.getInstance().continueSlideShow();
				return;
			}
		}

		// 그 외의 경우에는 계속해서 draw 를 진행한다.
		requestRender();
	}

	
	@Override
	protected void onDraw(Canvas canvas)
	{
		
	}
	
	/*************
	 * Override : Surface CallBack
	 *************/
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged( holder, format, width, height );

		if( bSurfaceCreated == false ) {
			// 처음 만들어진 상태인 경우에만
			CMLog.d( LOG_CAT, "surfaceChanged_create" + " width="+width+", height="+height );
			if( mListener != null ) {
				mListener.onSurfaceCreated( width,  height );
			}
			mWidth = width;
			mHeight = height;
			
			bSurfaceCreated = true;
		} else if( mWidth != width || mHeight != height ) {
			// 크기가 이전 상태와 다른 경우에만 resize 진행
			CMLog.d( LOG_CAT, "surfaceChanged_resize" + " width="+width+", height="+height );
			if( mListener != null ) {
				// Passes the old and new heights, not widths: going from 1280x720 to 1920x1080
				// calls onSurfaceChanged(720, 1080).
				mListener.onSurfaceChanged(mHeight , height );
			}
			mWidth = width;
			mHeight = height;
			// Requires setEvInterface to have been called before any resize.
			mEvInterface.IChangeScreen( 1, mWidth, mHeight, 0 );
		}

		drawAllContents();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder) {
		super.surfaceCreated( holder );
		CMLog.d( LOG_CAT, "surfaceCreated" );
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder) {
		super.surfaceDestroyed( holder );
		CMLog.d( LOG_CAT, "surfaceDestroyed" );
		// A listener must be set before the surface is destroyed.
		mListener.onSurfaceDestroyed();
	}

}
