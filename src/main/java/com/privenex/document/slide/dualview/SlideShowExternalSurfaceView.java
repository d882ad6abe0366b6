/*
 * Shows slide images on a second display surface and draws a coloured pointer over them from
 * touches forwarded by the owner. getBitmap lazily creates the off-screen bitmap that onDraw
 * copies to the surface. onTouch maps each touch into slide coordinates and moves a small state
 * machine (none, tap, move). Redraws are posted to mHandler, which calls drawAllContents to lock
 * the surface canvas and run onDraw. Nothing is drawn until setConnected(true), and the pointer
 * shows only while setPointerMode(true) is in effect.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SlideShowExternalSurfaceView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Delay in milliseconds between the end of a touch and the message that hides the pointer.
	 */
	private static final int DELAY_TIME = 0;

	/**
	 * Touch states read by onDraw: NONE draws no pointer, TAP draws from mPointerTap, MOVE draws
	 * from mPointerDrag.
	 */
	public class PointerStatus
	{
		public static final int POINTER_NONE = 0;
		public static final int POINTER_TAP = 1;
		public static final int POINTER_MOVE = 2;
	}
	
	/**
	 * Message codes handled by mHandler; onTouch cancels pending HIDE_POINTER_EVENT and
	 * DELETE_PATH_EVENT messages before queuing new ones.
	 */
	public class EventType
	{
		public static final int UPDATE_EVENT = 1;
		public static final int HIDE_POINTER_EVENT = 2;
		public static final int DELETE_PATH_EVENT = 3;
	}
	
	private SurfaceHolder mSurfaceHolder = null;
	private EvInterface mEvInterface = null;
	private Bitmap mBitmap = null;
	private boolean mConnected = false;
	private boolean mPointerMode = false;
	private Paint mPaint = null;
	private Point mPointerPosition = null;
	/**
	 * Pointer images indexed by mPointerIndex (0 to 4), one per marker colour accepted by
	 * setColor.
	 */
	private Bitmap[] mPointerTap = new Bitmap[5];
	private Bitmap[] mPointerDrag = new Bitmap[5];
	/**
	 * Written by onTouch and reset to NONE by the handler; onDraw reads it to choose which pointer
	 * image to draw.
	 */
	private int mPointerStatus = PointerStatus.POINTER_NONE;
	/**
	 * Half sizes are subtracted from the touch point so the pointer bitmap is centred on it; all
	 * are taken from image 0, so all colours are assumed to share one size.
	 */
	private int mPointerTapHalfWidth = 0;
	private int mPointerTapHalfHeight = 0;
	private int mPointerDragHalfWidth = 0;
	private int mPointerDragHalfHeight = 0;
	/**
	 * Chosen by setColor; when a colour matches none of the five marker colours, the previous
	 * index is kept.
	 */
	private int mPointerIndex = 0;
	
	public SlideShowExternalSurfaceView( Context context )
	{
		this( context, null );
		setInit();
	}
	
	public SlideShowExternalSurfaceView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}
	
	public SlideShowExternalSurfaceView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		setInit();
	}
	
	private void setInit()
	{
		// With screen capture disabled, the surface is marked secure so its contents stay out of
		// screenshots and non-secure displays.
		if ( B2BConfig.USE_ScreenCapture() == false )
		{
			setSecure( true );
		}
	
		mSurfaceHolder = getHolder();
		// Registering the callback lets surfaceChanged trigger the first full redraw.
		mSurfaceHolder.addCallback( this );
		mPaint = new Paint();
		mPaint.setAntiAlias( true );
		mPaint.setStyle( Paint.Style.STROKE );
		mPaint.setStrokeCap( Paint.Cap.ROUND );
		mPaint.setStrokeWidth( 3 );
		mPointerPosition = new Point( 0, 0 );
		mPointerTap[0] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_red );
		mPointerTap[1] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_yellow );
		mPointerTap[2] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_green );
		mPointerTap[3] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_blue );
		mPointerTap[4] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_purple );
		mPointerTapHalfWidth = mPointerTap[0].getWidth() / 2;
		mPointerTapHalfHeight = mPointerTap[0].getHeight() / 2;
		// The drag set is loaded from the same drawables as the tap set, so tap and drag pointers
		// currently look the same.
		mPointerDrag[0] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_red );
		mPointerDrag[1] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_yellow );
		mPointerDrag[2] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_green );
		mPointerDrag[3] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_blue );
		mPointerDrag[4] = BitmapFactory.decodeResource( getResources(), R.drawable.pointer_purple );
		mPointerDragHalfWidth = mPointerDrag[0].getWidth() / 2;
		mPointerDragHalfHeight = mPointerDrag[0].getHeight() / 2;
	}
	
	/**
	 * Frees only the slide bitmap; a later getBitmap call allocates a new one.
	 */
	public void destory()
	{
		if ( mBitmap != null )
		{
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@SuppressLint("WrongCall")
	public void drawAllContents()
	{
		Canvas c = null;
		
		try
		{
			// lockCanvas returns null while the surface is not ready, so onDraw runs only on a
			// valid canvas, and the canvas is posted in finally only when the lock succeeded.
			synchronized (mSurfaceHolder)
			{
				c = mSurfaceHolder.lockCanvas();
				
				if ( c != null )
				{
					onDraw( c );
				}
			}
		}
		catch ( NullPointerException e )
		{
		}
		finally
		{
			if ( c != null )
			{
				mSurfaceHolder.unlockCanvasAndPost( c );
			}
		}
	}
	
	/**
	 * Allocates the bitmap once; later calls ignore width and height and return the same object
	 * until destory. On OutOfMemoryError it returns null and shows a not-enough-memory toast.
	 */
	public Bitmap getBitmap( int width, int height )
	{  
		if ( mBitmap == null )
		{
			try
			{
				mBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
			}
			catch ( OutOfMemoryError e )
			{
				mBitmap = null;
			}
			finally
			{
				if ( mBitmap == null )
				{
					Toast.makeText( getContext(), getResources().getText( R.string.cm_not_enough_memory ), Toast.LENGTH_SHORT ).show();
				}
			}
		}
		
		return mBitmap;
	}
	
	public boolean getConnected()
	{
		return mConnected;
	}
	
	public void onClear()
	{
		if ( mConnected == false )
		{
			return;
		}
		
		mHandler.sendEmptyMessage( EventType.DELETE_PATH_EVENT );
	}
	
	@Override
	public void onDraw( Canvas c )
	{	
		try
		{
			// When disconnected, nothing is drawn and the locked canvas is posted unchanged; when
			// connected with no bitmap yet, the surface is cleared to opaque black.
			if ( mConnected == true )
			{
				if ( mBitmap != null )
				{
					c.drawBitmap( mBitmap, 0, 0, null );
				
					if ( mPointerMode == true )
					{
						if ( mPointerTap != null && mPointerDrag != null )
						{
							if ( mPointerStatus == PointerStatus.POINTER_TAP )
							{
								// mPointerPosition already holds the top-left corner, e.g. a 40x40
								// pointer touched at (100,60) is drawn at (80,40).
								c.drawBitmap( mPointerTap[mPointerIndex], mPointerPosition.x, mPointerPosition.y, null );
							}
							else if ( mPointerStatus == PointerStatus.POINTER_MOVE )
							{
								c.drawBitmap( mPointerDrag[mPointerIndex], mPointerPosition.x, mPointerPosition.y, null );
							}
						}
					}
				}
				else
				{
					c.drawARGB( 255, 0, 0, 0 );
				}
			}
		}
		catch ( NullPointerException e )
		{
		}
	}
	
	@Override
	public void surfaceCreated( SurfaceHolder holer )
	{
	}
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		drawAllContents();
	}
	
	@Override
	public void surfaceDestroyed( SurfaceHolder holer )
	{
	}
	
	/**
	 * Requires setEvInterface to have been called before touches arrive while connected, because
	 * every event is first mapped from view to slide coordinates.
	 */
	public void onTouch( MotionEvent event )
	{
		if ( mConnected == false )
		{
			return;
		}
		
		EV.DUALVIEW_POS pos = mEvInterface.IGetDualViewPosForSlideShow( (int)event.getX(), (int)event.getY() );
		int x = pos.nPosX;
		int y = pos.nPosY;
		
		// Cancelling pending hide and clear messages stops an earlier gesture's timeout from
		// wiping the pointer of the current one.
		mHandler.removeMessages( EventType.HIDE_POINTER_EVENT );
		mHandler.removeMessages( EventType.DELETE_PATH_EVENT );
		
		switch ( event.getAction() )
		{
		case MotionEvent.ACTION_UP:
			
			// A release with no move in between counts as a tap: the pointer becomes visible at
			// the release point and a hide message is queued; a release after dragging keeps the
			// drag image at the last point.
			if ( mPointerStatus == PointerStatus.POINTER_NONE )
			{
				mPointerStatus = PointerStatus.POINTER_TAP;
				mPointerPosition.set( x - mPointerTapHalfWidth, y - mPointerTapHalfHeight );
				mHandler.sendEmptyMessageDelayed( EventType.HIDE_POINTER_EVENT, DELAY_TIME );
			}
			else if ( mPointerStatus == PointerStatus.POINTER_MOVE )
			{
				mPointerPosition.set( x - mPointerDragHalfWidth, y - mPointerDragHalfHeight );
				mHandler.sendEmptyMessageDelayed( EventType.HIDE_POINTER_EVENT, DELAY_TIME );
			}
			
			break;
		case MotionEvent.ACTION_DOWN:
			mPointerStatus = PointerStatus.POINTER_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mPointerStatus = PointerStatus.POINTER_MOVE;
			mPointerPosition.set( x - mPointerDragHalfWidth, y - mPointerDragHalfHeight );
			break;
		}
		
		// Each touch event, whatever its action, ends in a redraw request.
		mHandler.sendEmptyMessage( EventType.UPDATE_EVENT );
	}
	
	/**
	 * The paint colour is always updated; the pointer index changes only when rgb exactly equals
	 * one of the five marker resource colours.
	 */
	public void setColor( int rgb )
	{
		mPaint.setColor( rgb );
		
		if ( rgb == getResources().getColor( R.color.marker_pointer_color01 ) )
		{
			mPointerIndex = 0;
		}
		else if ( rgb == getResources().getColor( R.color.marker_pointer_color02 ) )
		{
			mPointerIndex = 1;
		}
		else if ( rgb == getResources().getColor( R.color.marker_pointer_color03 ) )
		{
			mPointerIndex = 2;
		}
		else if ( rgb == getResources().getColor( R.color.marker_pointer_color04 ) )
		{
			mPointerIndex = 3;
		}
		else if ( rgb == getResources().getColor( R.color.marker_pointer_color05 ) )
		{
			mPointerIndex = 4;
		}
	}
	
	public void setConnected( boolean connected )
	{
		mConnected = connected;
	}
	
	public void setEvInterface( EvInterface evInterface )
	{
		mEvInterface = evInterface;
	}
	
	public void setPointerMode( boolean mode )
	{
		mPointerMode = mode;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so all
	 * redraws triggered by messages run on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch ( msg.what )
			{
			case EventType.UPDATE_EVENT:
				drawAllContents();
				break;
			case EventType.HIDE_POINTER_EVENT:
				// Hiding the pointer and clearing paths both reset the touch state and redraw, so
				// onDraw then draws the bitmap with no pointer.
				mPointerStatus = PointerStatus.POINTER_NONE;	
				drawAllContents();
				break;
			case EventType.DELETE_PATH_EVENT:
				mPointerStatus = PointerStatus.POINTER_NONE;
				drawAllContents();
				break;
			}
		}
	};
	
}
