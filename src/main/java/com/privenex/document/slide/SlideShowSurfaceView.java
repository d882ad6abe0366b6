/*
 * Plain SurfaceView that shows slide pages as one bitmap: obtainBitmap hands callers a reusable
 * bitmap of the requested size, and drawToSurface copies it onto the surface. The first
 * surfaceChanged reports the size to the listener as a creation, later size changes report a
 * resize, and other calls repaint. The bitmap is recycled when the view leaves its window.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

import unnamed.LogFormatter2;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * False until the first surfaceChanged and never reset, so a later surface with a new size is
	 * reported as a resize.
	 */
	public boolean surfaceReady = false;
	public final SurfaceHolder holder;

	/**
	 * Owned by this view: replaced in obtainBitmap on a size change and recycled in
	 * onDetachedFromWindow, so a reference kept across either can point at a recycled bitmap.
	 */
	public Bitmap bitmap = null;
	public int surfaceWidth = 0;
	public int surfaceHeight = 0;
	/**
	 * While true, obtainBitmap returns null and leaves the cached bitmap alone.
	 */
	public boolean blocked = false;
	public SlidePreviewFocusCallback listener;
	/**
	 * Receives message 0 when a requested bitmap size differs from the surface size.
	 */
	public final SlideSurfaceSizeHandler handler = new SlideSurfaceSizeHandler(this);

	public SlideShowSurfaceView(Context oContext) {
		this(oContext, null);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!B2BConfig.USE_ScreenCapture())
			this.setSecure(true);

		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);

		surfaceReady = false;
	}
	
	/*************************************************************************************
	 * 		Bitmap Function
	 ************************************************************************************/
	
	public final Bitmap obtainBitmap(int nWidth, int nHeight, Bitmap.Config oConfig) {
		if( blocked) 
			return null;

		// A new bitmap is made only when none exists or its size differs; a same-size request
		// returns the cached one even if oConfig differs.
		if ( bitmap == null || bitmap.getWidth() != nWidth || bitmap.getHeight() != nHeight )
		{
			// A request that does not match the surface size sends message 0, yet the bitmap is
			// still made at the requested size.
			if( surfaceWidth != nWidth || surfaceHeight != nHeight )
				handler.sendEmptyMessage(0);
				
			// The old bitmap is recycled before allocating the new one; if allocation runs out of
			// memory the method returns null and the old bitmap is already gone.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			try {
				bitmap = Bitmap.createBitmap(nWidth, nHeight, oConfig);
			} catch (OutOfMemoryError e) {
				CMLog.trace(e.getStackTrace());
				bitmap = null;
			}
		}

		return bitmap;
	}
	
	/*************************************************************************************
	 * 		Surface Draw
	 ************************************************************************************/
	public final void drawToSurface() {
		Canvas canvas = null;
		try {
			// Locking on the holder serializes callers of drawToSurface; lockCanvas returning null
			// skips drawing, a NullPointerException is swallowed, and a locked canvas is always
			// posted in finally.
			synchronized (holder) {
				canvas = holder.lockCanvas();
				if (canvas != null)
					canvas.drawBitmap(bitmap, 0, 0, null);
			}
		} catch (NullPointerException e) {
		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}
	
	public void setSlideShowSurfaceViewListener(SlidePreviewFocusCallback listener) 
	{
		this.listener = listener;
	}
	
	@Override
	public final void onDetachedFromWindow() {
		// Frees the bitmap when the view is removed; a later obtainBitmap makes a new one.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas c) {
		// Draws the cached bitmap at the origin; a NullPointerException from the call is ignored.
		try {
			c.drawBitmap(bitmap, 0, 0, null);
		} catch (NullPointerException e) {
		}
	}
	
	/*************************************************************************************
	 * 		Override
	 ************************************************************************************/
	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		// Gaining window focus calls the listener's surfaceDestroyed; losing focus only reaches
		// the superclass.
		if(hasWindowFocus){
			this.listener.surfaceDestroyed();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	/*************************************************************************************
	 * 		Override SurfaceHolder.Callback
	 ************************************************************************************/
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int nWidth, int nHeight) {
		// The first call reports the size through surfaceCreated and repaints; a later new size
		// reports surfaceChanged and returns without repainting when a listener is set; the same
		// size only repaints.
		if( surfaceReady == false ) {
			LogFormatter2.log(nWidth, "surfaceChanged_create width=", nHeight, ", height=", "SlideShowSurfaceView");
			if(listener != null)
				listener.surfaceCreated(nWidth, nHeight);
			surfaceWidth = nWidth;
			surfaceHeight = nHeight;
			surfaceReady = true;
		} else if( surfaceWidth != nWidth || surfaceHeight != nHeight ) {
			LogFormatter2.log(nWidth, "surfaceChanged_resize width=", nHeight, ", height=", "SlideShowSurfaceView");
			surfaceWidth = nWidth;
			surfaceHeight = nHeight;
			if(listener != null) {
				listener.surfaceChanged(nWidth, nHeight);
				return;
			}
		}
		drawToSurface();
	}

	/**
	 * Creation and destruction are only logged; readiness is tracked in surfaceChanged.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		CMLog.d("SlideShowSurfaceView", "surfaceCreated");
	}
	

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		CMLog.d("SlideShowSurfaceView", "surfaceDestroyed");
	}

}
