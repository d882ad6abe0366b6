/*
 * Paints a surface with a bitmap and then the sheet's range objects drawn by a SheetObjectProc
 * over it. The bitmap is the one kept by getBitmap, and range rectangles arrive through
 * OnSheetDataRangeInputRect. drawAllContents locks the canvas, paints both layers, and posts the
 * result. The first surfaceChanged draws at once; later ones pass the new size to the engine
 * instead.
 */
package com.privenex.document.sheet.surfaceviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.util.CMLog;
import com.privenex.office.baseframe.gestureproc.SheetObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class SheetCFScopeChangeSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private SheetObjectProc				mSheetObjectProc;
	private Bitmap						mBitmap;
	private SurfaceHolder mHolder;
	private boolean mIsSurfaceCreated = false;
	
	public SheetCFScopeChangeSurfaceView(Context context)
	{
		this(context, null);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// 화면 캡쳐 허용인 경우 Secure surfaceview 지정을 하지 않는다.
		if (!B2BConfig.USE_ScreenCapture() )
			setSecure(true);

		mHolder = getHolder();
		mHolder.addCallback(this);
		mSheetObjectProc = new SheetObjectProc( context );
	}

	public void OnSheetDataRangeInputRect(int nRangeCount, int[] pRangeRect, int[] pCursorRangeRect)
	{
		if(mSheetObjectProc != null)
		{
			mSheetObjectProc.setSheetRangeCount(nRangeCount);
			mSheetObjectProc.setSheetRangeRect(pRangeRect);
			mSheetObjectProc.setSheetCursorRangeRect(pCursorRangeRect);
		}
	}
	
	@SuppressLint("WrongCall")
	public void drawAllContents()
	{
		Canvas c = null;
		try
		{
			// Locking is serialized on the holder; lockCanvas gives null when no surface is ready,
			// and the finally block posts the canvas even if drawing throws.
			synchronized (mHolder)
			{
				c = mHolder.lockCanvas();
				if (c != null)
					onDraw(c);
			}
		}
		finally
		{
			if (c != null)
				mHolder.unlockCanvasAndPost(c);
		}
	}
	
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config inConfig)
	{
		// Reallocates only when the size differs, recycling the old bitmap first; a request with
		// the same size but another config returns the existing bitmap, and OutOfMemoryError
		// yields null.
		if (mBitmap == null || mBitmap.getWidth() != nWidth || mBitmap.getHeight() != nHeight)
		{
			if(mBitmap != null) 
			{
				mBitmap.recycle();
				mBitmap = null;
			}
			try 
			{ 
				mBitmap = Bitmap.createBitmap(nWidth, nHeight, inConfig); 
			}
			catch(OutOfMemoryError e)
			{ 
				mBitmap = null; 
			}
		}

		return mBitmap;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// The first size change after creation draws the current bitmap; every later one sends the
		// new width and height through IChangeScreen instead of drawing.
		if( !mIsSurfaceCreated )
		{
			drawAllContents();
			mIsSurfaceCreated = true;
		}
		else
		{
			EvInterface.getInterface().IChangeScreen(1, width, height, 0);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{	
	}
	
	@Override
	public void onDraw(Canvas c)
	{
		try
		{
			// Any NullPointerException while drawing is logged and swallowed, which also skips the
			// object layer for that frame.
			c.drawBitmap(mBitmap, 0, 0, null);			
			// object draw
			if (mSheetObjectProc != null)
				mSheetObjectProc.drawObjectProc(c);

		} catch (NullPointerException e)
		{
			CMLog.e("[SheetCFScopeChangeSurfaceView]", "drawAllContents()");
		}
	}	
}
