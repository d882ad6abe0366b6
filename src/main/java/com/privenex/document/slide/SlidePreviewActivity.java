/*
 * Full-screen slide preview that paints engine output onto either a GL surface view or a plain
 * surface view. onCreate reads the start page and effect type from the intent, registers this
 * activity as the engine's draw and slide-show listener, and wires both views to listener objects
 * that hold this activity. The engine asks getBitmap for a buffer and calls onDrawBitmap, which
 * redraws whichever view useGL selects; setViewMode switches between the views and posts handler
 * messages. Effect teardown is queued onto the GL thread through releaseSlideGL.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import compat.EdgeToEdgeUtils;
import compat.LightStatusBarHelper;
import compat.WindowInsetsCompat;

import unnamed.AnimationStatsHolder;
import unnamed.BaseCloseActivity;
import unnamed.ItemBounds;
import unnamed.LogHelper2;
import unnamed.TextEngineApi;

public class SlidePreviewActivity extends BaseCloseActivity implements EvListener.EngineDrawListener, EvListener.EngineSlideShowListener {

	public EvInterface evInterface = null;
	public SlideShowSurfaceView surfaceView 		= null;
	public SlideShowGLSurfaceView  glSurfaceView = null;
	/**
	 * Page the preview opens at, read from the START_PAGE_NUM extra; defaults to 1.
	 */
	public int startPage = 1;
	/**
	 * Starts true even though onCreate hides the GL view, so setViewMode(true) returns early until
	 * a switch to false has happened.
	 */
	public boolean useGL = true;
	/**
	 * Gates both getBitmap and onDrawBitmap; while false the engine gets a null buffer and draw
	 * callbacks do nothing.
	 */
	public boolean bitmapEnabled = false;
	public boolean effectEnabled = false;
	
	/**
	 * Bound to the looper of the thread that constructs the activity, so its messages are handled
	 * there.
	 */
	public final SlidePreviewHandler handler		= new SlidePreviewHandler(this, Looper.myLooper());
	
	/**
	 * glListener is given to the GL view, surfaceListener to the plain view and engineListener to
	 * the GL renderer in onCreate.
	 */
	public final SlidePreviewSurfaceListener glListener = new SlidePreviewSurfaceListener(this);
	public final SlidePreviewFocusListener surfaceListener = new SlidePreviewFocusListener(this); 
	public final SlidePreviewPlaybackListener engineListener = new SlidePreviewPlaybackListener(this);
	
	/**
	 * Hides the effect area by handing the animation engine an invisible ItemBounds with all edges
	 * at 0, then sends message 6; releaseSlideGL runs it on the GL thread.
	 */
	public final void resetSlideEffect()
	{
		TextEngineApi.getInstance();
		ItemBounds bounds = new ItemBounds();
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = 0;
		bounds.bottom = 0;
		bounds.visible = false;
		
		((AnimationStatsHolder) TextEngineApi.getInstance()).engine.setItemBounds(bounds);
		handler.sendEmptyMessage(6);
	}

	public final void setViewMode(boolean isGL)
	{
		LogHelper2.log(new StringBuilder("[setViewMode][IN] useGL : ").append(isGL).append(", mUseGL : "), useGL, "SlidePreviewActivity");
		
		// A call with the mode already in force returns at once, so messages 4 and 5 are only
		// posted on an actual switch to the plain view.
		if ( useGL == isGL )
			return;
		useGL = isGL;
		
		// Switching to GL only makes the GL view visible; the plain view is left as it is.
		if ( useGL ) 
		{
			if (glSurfaceView != null) 
			{
	    		glSurfaceView.setVisibility(View.VISIBLE);
	    	}
		} 
		else
		{
	    	// Switching away shows the plain view and repaints it from its cached bitmap before
	    	// the GL view is hidden.
	    	if (surfaceView != null) 
	    	{
	    		surfaceView.setVisibility(View.VISIBLE);
	    		surfaceView.drawToSurface();
	    	}
	    	if (glSurfaceView != null) 
	    	{
	    		glSurfaceView.setVisibility(View.INVISIBLE);
	    	}
			// A result of 1 from IIsLastSlideShow(true) posts message 4 after 500 ms; any other
			// result sends message 5 at once.
			if ( evInterface.IIsLastSlideShow(true) == 1 )
				handler.sendEmptyMessageDelayed(4, 500);
			else
				handler.sendEmptyMessage(5);
		}
		
		CMLog.i("SlidePreviewActivity", "[setViewMode][OUT] useGL : " + useGL + ", mUseGL : "+useGL);
	}
	
	@Override
	public final void OnPptSlideShowEffectEnd(int reason)
	{
		// Only reason 0 is acted on, by sending message 1; every other reason is ignored.
		if ( reason == 0 )
		{
			if ( handler != null )
				handler.sendEmptyMessage(1);	
		}
	}
	
	public final void releaseSlideGL() 
	{
		CMLog.d("SlidePreviewActivity", "[releaseSlideGL][IN]");
		
		if ( glSurfaceView == null ) 
			return;

		// resetSlideEffect is queued to run on the GL rendering thread instead of being called
		// here; with no GL view nothing is reset.
		glSurfaceView.queueEvent( this::resetSlideEffect );
		CMLog.i("SlidePreviewActivity", "[releaseSlideGL][OUT]");
	}
	
	@Override
	public final Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config oConfig, boolean bRepeat) {
		// Hands the engine the plain view's reusable bitmap of the requested size, or null while
		// bitmaps are disabled.
		if( bitmapEnabled )
			return surfaceView.obtainBitmap(nWidth, nHeight, oConfig);	
		
		return null;
	}
	
	/*************************************************************************************
	 * 		Basic Activity Function
	 ************************************************************************************/
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.slide_preview);
		
		// The full-screen flag together with the insets controller below hides the system bars;
		// behavior value 2 is passed to setSystemBarsBehavior.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		LightStatusBarHelper statusBarHelper;
		// Turning off decor fitting lets the content extend under the system bars before they are
		// hidden.
		EdgeToEdgeUtils.setDecorFitsSystemWindows(getWindow() , false);
		statusBarHelper = EdgeToEdgeUtils.getInsetsController(this.getWindow(), this.getWindow().getDecorView());
		statusBarHelper.setSystemBarsBehavior(2);
		statusBarHelper.hide(WindowInsetsCompat.Type.systemBars());
		
		Intent intent 	= this.getIntent();
		int effectType = intent.getIntExtra("EFFECT_TYPE", 0);
		// Only an EFFECT_TYPE of 1 enables effects; a missing extra reads as 0.
		if ( effectType == 1 )
			effectEnabled = true;
		
		//	Bridge
		this.evInterface = EvInterface.getInterface();
		// Registers this activity as both draw and slide-show listener; onResume repeats the
		// registration each time the activity returns to the foreground.
		EvInterface.getInterface().ISetSlideShowListener(this, this, null);
		
		//	base Init.
		startPage = intent.getIntExtra("START_PAGE_NUM", 1);
		// The GL surface is placed on top of the window and starts GONE; only setViewMode(true)
		// after a switch to false makes it visible.
		this.glSurfaceView = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
		this.glSurfaceView.setZOrderOnTop(true);
		this.surfaceView = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
		
		this.glSurfaceView.setVisibility(View.GONE);
		
		//	listener settings.
		this.glSurfaceView.setSlideShowSurfaceViewListener(glListener);
		this.surfaceView.setSlideShowSurfaceViewListener(surfaceListener);
		
		// Gives the GL renderer's slideShowView field the engineListener, linking the renderer
		// back to this activity.
		this.glSurfaceView.renderer.slideShowView = engineListener;
		
		//	close when backpress
		getOnBackPressedDispatcher().addCallback(new SlidePreviewBackCallback(this));
	}
	
	@Override
	public final void onRestart() 
	{	
		// Passes the current display width and height to IChangeScreen with a first argument of 0,
		// so a size change made while the activity was stopped reaches the engine.
		Display oDisp = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	Point oPoint  = new Point();
    	oDisp.getSize(oPoint);
    	evInterface.IChangeScreen(0, oPoint.x, oPoint.y);
    	
		//because Restart Function has called before resume.
		super.onRestart();
	}
	@Override
	public final void onResume() 
	{
		super.onResume();
		
		/*************************************************************************************
		 * 			Base SlideShow Setting
		 ************************************************************************************/
		EvInterface.getInterface().ISetSlideShowListener(this, this, null);
	}

	@Override
	public final void onDrawBitmap(int nLeft, int nTop, int nWidth, int nHeight, int[] pixels, boolean bFlag)
	{
		if(bitmapEnabled )
		{
			// Any draw callback marks the GL view ready, which drawAllContents needs before it
			// renders, even when the plain view is the one redrawn.
			if ( glSurfaceView != null )
				glSurfaceView.ready = true;
			
			// Only the view chosen by useGL is redrawn; the plain view paints the cached bitmap
			// that getBitmap handed out.
			if( useGL )
			{
				if ( glSurfaceView != null )
				{
					glSurfaceView.drawAllContents();
				}
			}
			else
			{
				if ( surfaceView != null )
				{
					surfaceView.drawToSurface();
				}
			}
		}
	}

}
