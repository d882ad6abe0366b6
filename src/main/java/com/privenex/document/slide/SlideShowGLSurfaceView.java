/*
 * GL surface view that renders slide effects on demand through SlideShowGLRenderer and the shared
 * animation engine. surfaceChanged reports the first size and later resizes to the listener, then
 * calls drawAllContents, which checks the renderer status and the ready flag, starts the engine at
 * status 5 and requests a frame only while the engine runs or status is 1. Frames are drawn only
 * on requestRender, since the render mode is when-dirty.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

import unnamed.AnimationStatsHolder;
import unnamed.DebugLog2;
import unnamed.LogFormatter2;
import unnamed.LogHelper2;
import unnamed.SlideShowGLRenderer;
import unnamed.TextEngineApi;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {

	public SlideShowSurfaceCallback listener;
	
	/**
	 * Set by the first surfaceChanged call; later calls are handled as resizes or plain redraws.
	 */
	public boolean surfaceInitialized = false;
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	public boolean surfaceAlive = false;
	public SlideShowGLRenderer renderer;
	/**
	 * While true, drawAllContents returns at once.
	 */
	public boolean finished = false;
	public int width = 0;
	public int height = 0;
	/**
	 * Set from outside, for example by SlidePreviewActivity.onDrawBitmap; drawAllContents requests
	 * no frame until it is true.
	 */
	public boolean ready = false;
	public SlideShowGLSurfaceView(Context oContext) {
		this(oContext, null);
	}

	public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = null;

		// Unless the configuration allows screen capture, the surface is marked secure so its
		// content is kept out of screenshots.
		if(!B2BConfig.USE_ScreenCapture()){
			setSecure(true);
		}

		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		
		// GLSurfaceView needs the client version set before setRenderer and the render mode set
		// after it.
		setEGLContextClientVersion(2);
		renderer = new SlideShowGLRenderer();
		setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		this.surfaceInitialized = false;
	}

	public void setFirstDraw(boolean status) {}

	@Override
	public final void onDraw(Canvas canvas) {}
	
	public final void drawAllContents()
	{
		LogHelper2.log(new StringBuilder("[drawAllContents] mbFinish : "), finished, "SlideShowGLSurfaceView");
		
		if(finished) 
			return;
		
		DebugLog2.log(new StringBuilder("[drawAllContents] Status : "), renderer.status, "SlideShowGLSurfaceView");
		
		// Status 0 or a view that is not ready returns without requesting a frame.
		if ( renderer.status == 0 || !ready ) 
		{
			// not ready yet: wait briefly while the renderer is starting up
			if(!ready && 1 == renderer.status)
			{
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					CMLog.trace(e.getStackTrace());
				}
			}
			return;
		} 

		// At status 5 a stopped engine is started and the call returns without rendering; a
		// running engine falls through to request a frame.
		if ( 5 == renderer.status ) 
		{
			if ( !((AnimationStatsHolder) TextEngineApi.getInstance()).engine.isRunning() )
			{
				((AnimationStatsHolder) TextEngineApi.getInstance()).engine.start();
				return;
			}
		}
		
		// A frame is requested while the engine runs, or when it is idle and status is 1; any
		// other status with an idle engine draws nothing.
		if ( ((AnimationStatsHolder) TextEngineApi.getInstance()).engine.isRunning() )
		{
			requestRender();
		} 
		else 
		{
			if ( 1 == renderer.status ) 
				requestRender();
		}
	}
	
	public void setSlideShowSurfaceViewListener(SlideShowSurfaceCallback listener) {
		this.listener = listener;
	}

	/*************************************************************************************
	 * 		Override SurfaceHolder.Callback
	 ************************************************************************************/
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int nWidth, int nHeight) {
	    // The superclass call passes the new size on to GLSurfaceView's render thread.
	    super.surfaceChanged(holder, format, nWidth, nHeight);

	    // After the first call, a new size is stored and sent to the listener, and the method
	    // returns without drawing; the same size falls through to drawAllContents.
	    if(surfaceInitialized){
	        if(!(this.width == nWidth && this.height == nHeight)){
	            LogFormatter2.log(nWidth, "surfaceChanged_resize width=", nHeight, ", height=", "SlideShowGLSurfaceView");
	            this.width = nWidth;
	            this.height = nHeight;
	            if(this.listener != null){
	                this.listener.surfaceChanged(nWidth, nHeight);
	            }
	            return;
	        }
	    }else{
	        // The first call reports the size through surfaceCreated, stores it, then draws.
	        LogFormatter2.log(nWidth, "surfaceChanged_create width=", nHeight, ", height=", "SlideShowGLSurfaceView");
	        surfaceInitialized = true;
	        if(this.listener != null)
	            this.listener.surfaceCreated(nWidth, nHeight);
	        this.width = nWidth;
	        this.height = nHeight;
	    }

        drawAllContents();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
	    // The superclass calls let GLSurfaceView's render thread take up and release the surface.
	    super.surfaceCreated(holder);
		surfaceAlive = true;
		CMLog.d("SlideShowGLSurfaceView", "surfaceCreated");
	}


	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	    super.surfaceDestroyed(holder);

		surfaceAlive = false;
		CMLog.d("SlideShowGLSurfaceView", "surfaceDestroyed");
		// surfaceInitialized is not reset here, so after a new surface the next surfaceChanged is
		// handled as a resize if the size differs, otherwise it only draws.
		if(this.listener != null){
			this.listener.surfaceDestroyed();
		}
	}
}
