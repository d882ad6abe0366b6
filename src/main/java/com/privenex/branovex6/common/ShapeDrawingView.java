/*
 * Collects finger strokes over a document page and draws them as smoothed guide lines on top of
 * the page bitmap. After a pause it turns the strokes into an inserted shape. Touch events add
 * points to ShapeDrawUnit strokes held in mMultiLine. Each finger lift schedules recognizeRutine
 * after RECOGNIZE_WAIT_TIME, so strokes started within that delay are judged together. Recognition
 * classifies each stroke as straight or curved, builds the joint bounding box and its grid of
 * fractions, then runs every detect_ method; each returns a squared-distance error or -1. The
 * lowest error is inserted through EvInterface.IShapeInsertEx, or up to four close candidates are
 * handed to ShapeDrawingSuggestWindow, and onTypeSelected clears all stroke state after inserting.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Recognition is posted through a Handler created in the constructor, so it runs on the looper of
 * the thread that built the view rather than on a worker thread.
 */
public class ShapeDrawingView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Delay in milliseconds after the last finger lift before recognition runs; a touch-down
	 * inside it cancels the pending run, so the next stroke joins the same drawing.
	 */
	final static int RECOGNIZE_WAIT_TIME = 500;
	/**
	 * Style value passed as the second argument of every IShapeInsertEx call; initShapeDrawing
	 * sets mShapeStyle back to it.
	 */
	public static final int DEFAULT_SHAPE_STYLE = 50;
	Handler mHandler = null;
	Runnable mRunnable = null;
	
	/**
	 * Nine anchor points of the combined bounding box mRect: the corners, the side midpoints and
	 * the centre. calcRect refreshes them before any detector reads them.
	 */
	Point mLeftTop	 	= new Point();
	Point mCenterTop	= new Point();
	Point mRightTop	 	= new Point();
	Point mLeftMiddle	 	= new Point();
	Point mCenterMiddle	 	= new Point();
	Point mRightMiddle	 	= new Point();
	Point mLeftBottom	 	= new Point();
	Point mCenterBottom	 	= new Point();
	Point mRightBottom	 	= new Point();
	
	/**
	 * Fractions used by calcRect to split the bounding box into 3, 4, 5, 6 and 8 equal parts.
	 */
	double BASE3 = 1.0 / 3.0;
	double BASE4 = 1.0 / 4.0;
	double BASE5 = 1.0 / 5.0;
	double BASE6 = 1.0 / 6.0;
	double BASE8 = 1.0 / 8.0;
	double BASE10 = 1.0 / 10.0;

	/**
	 * Grid coordinates filled by calcRect: mXn[i] is left + i*width/n and mYn[i] is top +
	 * i*height/n, so each array holds n+1 values from one edge to the other. For a box with left 0
	 * and width 120, mX4 is 0, 30, 60, 90, 120 and mX8 steps by 15.
	 */
	int[] mX3 = new int[4];
	int[] mY3 = new int[4];
	int[] mX4 = new int[5];
	int[] mY4 = new int[5];
	int[] mX5 = new int[6];
	int[] mY5 = new int[6];
	int[] mX6 = new int[7];
	int[] mY6 = new int[7];
	int[] mX8 = new int[9];
	int[] mY8 = new int[9];
	/**
	 * Code of the candidate with the smallest error from the last calcShapeType run, or 0 when
	 * there is none.
	 */
	int mType = 0;
	
	/**
	 * Set by detect_Line when another stroke lies near the start or end of the chosen line;
	 * onTypeSelected turns them into the arrow variants of the line code.
	 */
	boolean mIsStartArrow = false; 
	boolean mIsEndArrow = false;
	
	/**
	 * Set in onTypeSelected when a shape is sent to the engine; read by isInsertShape and assigned
	 * false by resetInsertShapeState and initShapeDrawing.
	 */
	boolean mIsInsert = false;
	int mShapeStyle = DEFAULT_SHAPE_STYLE;
	EvInterface mEvInterface = null;
	
	/**
	 * Holds the endpoints of the line candidate, not a box: left/top is the start point and
	 * right/bottom the end point in stroke order. Rect.set does not sort them, so right may be
	 * less than left.
	 */
	private Rect mLineRect = new Rect( );
	/**
	 * Square centred on mRect that is used only when a round drawing is inserted as SHAPE_CIRCLE.
	 */
	private Rect mCircleRect = new Rect( );
	
	/**
	 * Popup that lists alternatives when several candidates score close to the best one.
	 */
	ShapeDrawingSuggestWindow mSuggestPopup = null;
	EvBaseEditorFragment mFragment; 
	SurfaceHolder mHolder	= null;
	/**
	 * Reused path that onDraw rebuilds from scratch on every frame.
	 */
	Path mDrawPath = new Path();
	Paint mPaint;
	/**
	 * Union of the stroke bounding boxes; every detector, IsPointNear and IsPointInPath measure
	 * against it.
	 */
	Rect mRect;
	
	/**
	 * Strokes in the order they were drawn; the last entry is the one the current touch gesture
	 * extends.
	 */
	public ArrayList<ShapeDrawUnit> mMultiLine;
	
	public boolean isInsertShape( )
	{
		return mIsInsert;
	}
	
	public void resetInsertShapeState( )
	{
		mIsInsert = false;
	}
	
	/**
	 * Builds the view for an editor fragment; the cast requires an EvBaseEditorFragment and throws
	 * ClassCastException otherwise. onDraw reads the page bitmap through this fragment.
	 */
	public ShapeDrawingView( DocumentFragment fragment )
	{
        this( fragment.getActivity() );
        mFragment = (EvBaseEditorFragment)fragment; 
	}
	
	/**
	 * Sets up the surface callback, the suggestion popup bound to this view, the guide-line paint
	 * and an empty stroke list.
	 */
	public ShapeDrawingView( Activity act )
	{
		super( act );
		
		mHolder = getHolder( );
		// Registers this view for surface callbacks, which surfaceChanged uses to drop an open
		// suggestion when the surface changes.
		mHolder.addCallback( this );
		mSuggestPopup = new ShapeDrawingSuggestWindow( act, this );
		// Created here, so the delayed recognition runs on this thread's looper, in sequence with
		// touch handling on the same thread.
		mHandler = new Handler( );
		
		// Fills its RelativeLayout parent, so strokes can be drawn anywhere over the page.
		setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );
		setBackgroundColor( getResources().getColor(R.color.officeview_colorlist_01FFFFFF) ); 
		
		mPaint = new Paint( );
	    mPaint.setStyle( Paint.Style.STROKE );
	    mPaint.setColor( act.getResources().getColor(R.color.guide_line_color) );
		// The stroke width is given in dp and converted to pixels, so the guide line keeps the
		// same physical thickness on any screen density.
		mPaint.setStrokeWidth( Utils.dipToPx( act, 2.5f ) );
		mPaint.setAntiAlias(true);
		
		mRect = new Rect( 0, 0, 0, 0 );
		mIsStartArrow = false;
		mIsEndArrow = false;
		mEvInterface = EvInterface.getInterface( );
		mShapeStyle = DEFAULT_SHAPE_STYLE;
		mMultiLine = new ArrayList<ShapeDrawUnit>( );
	}
	
	/**
	 * Tears the view down: it cancels a pending recognition, drops the handler and engine
	 * references and releases every stroke. mMultiLine and mHandler are null afterwards, so the
	 * view must not receive touches, draws or recognition after this call.
	 */
	public void thisFinalize( )
	{
		// Removing the callback first keeps a delayed recognition from running against the cleared
		// strokes.
		if( mRunnable != null )
			mHandler.removeCallbacks( mRunnable );
		
		mRunnable 		= null;
		mHandler 		= null;
		mEvInterface 	= null;
		
		for( int i = 0; i < mMultiLine.size( ); i++ )
		{
			ShapeDrawUnit unit = mMultiLine.get( i );
			unit.finalThis();
		}
		
		mMultiLine.clear( );
		mMultiLine = null;
	}

	/**
	 * Paints the current page bitmap as a backdrop, then all strokes as one smoothed path in the
	 * guide-line paint.
	 */
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		EvBaseView view = mFragment.getScreenView();
		if( view != null )
		{
			// The bitmap is read under the screen view's lock, so it is not drawn while another
			// holder of that lock is updating it.
			synchronized ( view.mSyncObject )
			{
				Bitmap draw_bitmap = view.getPrivateBitmap( );
				if( draw_bitmap != null )
					canvas.drawBitmap( draw_bitmap, 0, 0, null );
			}
		}
			
		// Reset each frame because every stroke is added again below; without it, earlier frames'
		// segments would pile up in the path.
		mDrawPath.reset();
		int stroke_count = mMultiLine.size( );
		for( int j = 0; j < stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			int count = PointTbl.size( );
			// For n recorded points this list receives 3(n-1)+1 entries: each point followed by
			// the 1/3 and 2/3 points toward the next one, then the last point.
			ArrayList<Point> DrawPoint = new ArrayList<Point>( );
			
			// each segment is split into thirds to get control points for smoothing
			for( int i = 0; i < count; i++ )
			{
				if( i < count - 1 )
				{
					Point curr	= PointTbl.get( i );
					Point next	= PointTbl.get( i + 1 );
					
					int x = curr.x;
					int y = curr.y;
					
					DrawPoint.add( new Point( x, y ) );
					
					x = (int)(curr.x + ( next.x - curr.x ) * 1 / 3.0 );
					y = (int)(curr.y + ( next.y - curr.y ) * 1 / 3.0 );
					DrawPoint.add( new Point( x, y ) );
					
					x = (int)(curr.x + ( next.x - curr.x ) * 2 / 3.0 );
					y = (int)(curr.y + ( next.y - curr.y ) * 2 / 3.0 );
					DrawPoint.add( new Point( x, y ) );
				}
				else
				{
					Point curr	= PointTbl.get( i );
					int x = curr.x;
					int y = curr.y;
					DrawPoint.add( new Point( x, y ) );
				}
			}
			
			// Trace for three points P0, P1, P2, giving D0..D6 = P0, A0, B0, P1, A1, B1, P2:
			// moveTo P0, lineTo A0, cubicTo with controls B0 and P1 ending at A1, then quadTo with
			// control B1 ending at P2. Each recorded interior point becomes a control point, so
			// the curve rounds the corners instead of passing through them.
			count = DrawPoint.size( );
			
			// Cubic segments start at indices 2, 5, 8 and so on, and for two or more points index
			// count-2 is always one of them, so the closing quadTo ends exactly on the last
			// recorded point. A one-point stroke yields only a moveTo, which draws nothing.
			for( int i = 0; i < count; i++ )
			{
				if( i == 0 )
				{
					Point curr	= DrawPoint.get( i );
					mDrawPath.moveTo( curr.x, curr.y );
				}
				else if( i == 1 )
				{
					Point curr		= DrawPoint.get( i );
					
					mDrawPath.lineTo( curr.x, curr.y );
				}
				else if( i == count - 1 )
				{
					Point curr		= DrawPoint.get( i );
					
					mDrawPath.lineTo( curr.x, curr.y );
				}
				else
				{
					if( i == count - 2 )
					{
						Point prev	= DrawPoint.get( i );
						Point curr	= DrawPoint.get( i + 1 );
						mDrawPath.quadTo( prev.x, prev.y, curr.x, curr.y );
						// Steps past the end point just consumed, which ends the loop.
						i = i + 1;
					}
					else
					{
						Point prev2		= DrawPoint.get( i );
						Point prev		= DrawPoint.get( i + 1 );
						Point curr		= DrawPoint.get( i + 2 );
						
						mDrawPath.cubicTo( prev2.x, prev2.y, prev.x, prev.y, curr.x, curr.y );
						// Together with the loop increment this moves the next start three entries
						// on, past both points the cubic consumed.
						i = i + 1 + 1;
					}
				}
			}
			DrawPoint.clear( );
		}

		// All strokes are collected in a single path and drawn with one call.
		canvas.drawPath( mDrawPath, mPaint );
	}
	
	
	/**
	 * Feeds the stroke list. A touch-down starts a new stroke, a move extends the last one, and a
	 * lift or cancel adds the final point and restarts the recognition timer. Every handled action
	 * returns true, so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		boolean ret = true;
		
		// Coordinates are truncated to whole pixels; all geometry in this class works on integer
		// Points.
		int x = (int)event.getX();
		int y = (int)event.getY();

		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			// A new stroke before the timer fires cancels the pending recognition, so strokes
			// drawn in quick succession are judged as one shape.
			if( mRunnable != null )
				mHandler.removeCallbacks( mRunnable );
			
			ShapeDrawUnit unit = new ShapeDrawUnit( );
			mMultiLine.add( unit );
			unit.addPoint( new Point( x, y ) );
			invalidate( );
			break;
			
		case MotionEvent.ACTION_MOVE:
			ShapeDrawUnit curr_stroke = getLastShapeDrawUnit( );
			Point temp = new Point( x, y );
			
			if( curr_stroke != null )
				curr_stroke.addPoint( temp );
			
			invalidate();
			
			// Reports activity while drawing when that B2BConfig option is enabled.
			if(B2BConfig.USE_UserInteraction_Notification()){
				B2BConfig.notifyUserInteraction();
			}
			
			break;
			
        // Cancel is treated like a lift, so an interrupted gesture still ends its stroke and
        // schedules recognition.
        case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			curr_stroke = getLastShapeDrawUnit( );
			temp = new Point( x, y );
			
			if( curr_stroke != null )
				curr_stroke.addPoint( temp );
			
			// Restarts the delay counted from this lift, not from the first stroke.
			waitUserInput( );

			invalidate();
			break;
		
		default:
			// Other actions, such as extra pointers, go to the base SurfaceView handling and
			// return whatever it reports.
			ret = super.onTouchEvent(event);
			break;
		}
		
		return ret;
    }

	/**
	 * Returns the stroke being drawn, or null when none exists, so move and lift events that
	 * arrive without a preceding down are ignored.
	 */
	private ShapeDrawUnit getLastShapeDrawUnit( )
	{
		ShapeDrawUnit curr_stroke = null;
		
		int number = mMultiLine.size( );
		if( number > 0 )
			curr_stroke = mMultiLine.get( number - 1 );
		return curr_stroke;
	}
	
	/**
	 * Schedules recognizeRutine RECOGNIZE_WAIT_TIME from now, creating the runnable once and
	 * reusing it afterwards. A repeated call removes the earlier posting first, so at most one
	 * recognition is queued at a time.
	 */
	void waitUserInput( )
	{
		if( mRunnable == null )
		{
			mRunnable = new Runnable()
			{
				public void run()
				{
					// Recognition is skipped when the view or one of its ancestors is no longer
					// visible when the delay ends.
					if( isShown( ) )
						recognizeRutine( );
				}
			};
			mHandler.postDelayed( mRunnable, RECOGNIZE_WAIT_TIME );
			
		}
		else
		{
			mHandler.removeCallbacks( mRunnable );
			mHandler.postDelayed( mRunnable, RECOGNIZE_WAIT_TIME );
		}
	}
	
	/**
	 * Runs after the pause: measures the strokes, scores every shape, and either inserts the best
	 * one or opens the suggestion popup. It does nothing when there are no strokes or the first
	 * stroke has no points.
	 */
	void recognizeRutine( )
	{
		if( mMultiLine.size( ) == 0 || mMultiLine.get( 0 ).mPoints.size() == 0 )
			return;
			
		// The fallback line runs from the first point of the first stroke to the last point of the
		// last stroke; detect_Line replaces it with the endpoints of the longest straight stroke
		// when there is one.
		Point start = mMultiLine.get( 0 ).mPoints.get(0);
		
		int number = mMultiLine.size( );
		ArrayList<Point> PointTbl = mMultiLine.get( number - 1 ).mPoints;
		Point end = PointTbl.get( PointTbl.size() - 1 );
		mLineRect.set( start.x, start.y, end.x, end.y );
		
		number = mMultiLine.size( );
		// detectType must run before calcRect, because it fills each stroke's mUnitRect, which
		// calcRect unites.
		for( int i = 0; i < number; i++ )
		{
			ShapeDrawUnit unit = mMultiLine.get( i );
			unit.detectType( );
		}
		
		calcRect( );
		
		// Room for 50 candidates; calcShapeType adds at most one per detector, 23 in all.
		int[] type = new int[ 50 ];
		double[] value = new double[ 50 ];
		
		int cnt = calcShapeType( type, value );
		
		// With zero candidates onTypeSelected still runs; its type-0 path inserts nothing and only
		// clears the strokes. With one candidate, mType already holds it.
		if( cnt == 0 )
			onTypeSelected( 0 );
		else if( cnt == 1 )
			onTypeSelected( mType );
		else
		{
			// sort candidates by error, smallest first
			for( int i = 0; i < cnt; i++ )
			{
				for( int j = i+1; j < cnt; j++ )
				{
					if( value[j] < value[i] )
					{
						int temp_type = type[i];
						double temp_value = value[i];
						type[i] = type[j];
						value[i] = value[j];
						type[j] = temp_type;
						value[j] = temp_value;
					}
				}
			}
			
			// Candidates whose error is below 1.4 times the best join the suggestions, stopping at
			// the first that is not. Example: sorted errors 100, 130, 139, 150 give three
			// suggestions, since 150 is not below 140.
			int suggest_count = 1;
			for( int i = 1; i < cnt; i++ )
			{
				if( value[i] < value[0] * 1.4 )
					suggest_count++;
				else
					break;
			}
			
			if( suggest_count == 1 )
				onTypeSelected( type[0] );
			else
			{
				// The popup gets at most four buttons, taken in order of increasing error.
				if( suggest_count > 4 )
					suggest_count = 4;
				
				// Hands the combined bounding box of the drawing to the popup.
				mSuggestPopup.setRect( mRect.left, mRect.top, mRect.right, mRect.bottom );
				
				for( int i = 0; i < suggest_count; i++ )
					mSuggestPopup.AddButton( type[i] );
				
				// The strokes stay on screen while the popup is open; in this class only
				// onTypeSelected, initShapeDrawing and surfaceChanged clear them.
				mSuggestPopup.show( );
			}
		}
	}
	
	/**
	 * Unites the stroke rectangles into mRect, then derives the nine anchor points and the grid
	 * arrays from it. With no strokes, mRect becomes empty while the anchors and grids keep their
	 * previous values.
	 */
	void calcRect( )
	{
		int number = mMultiLine.size( );
		mRect.set( 0,0,0,0 );
		if( number == 0 )
			return;
		
		ShapeDrawUnit unit = mMultiLine.get( 0 );
		int left = unit.mUnitRect.left;
		int top = unit.mUnitRect.top;
		int right = unit.mUnitRect.right;
		int bottom = unit.mUnitRect.bottom;
		
		for( int i = 1; i < number; i++ )
		{
			unit = mMultiLine.get( i );
			if( unit.mUnitRect.left < left )
				left = unit.mUnitRect.left;
			if( unit.mUnitRect.right > right )
				right = unit.mUnitRect.right;
			if( unit.mUnitRect.top < top )
				top = unit.mUnitRect.top;
			if( unit.mUnitRect.bottom > bottom )
				bottom = unit.mUnitRect.bottom;
		}
		
		mRect.set( left, top, right, bottom );
		
		// Width and height are doubles, so the grid steps below keep their fractions until the
		// final rounding.
		double width = right - left;
		double height = bottom - top;
		
		int x = left;
		int y = top;
		mLeftTop.set( x, y );
		// Midpoints use integer division, so an odd span is truncated: left 0 and right 101 give x
		// 50.
		x = (left + right) / 2;
		y = top;
		mCenterTop.set( x, y );
		x = right;
		y = top;
		mRightTop.set( x, y );
		x = left;
		y = (top + bottom) / 2;
		mLeftMiddle.set( x, y );
		x = (left + right) / 2;
		y = (top + bottom) / 2;
		mCenterMiddle.set( x, y );
		x = right;
		y = (top + bottom) / 2;
		mRightMiddle.set( x, y );
		x = left;
		y = bottom;
		mLeftBottom.set( x, y );
		x = (left + right) / 2;
		y = bottom;
		mCenterBottom.set( x, y );
		x = right;
		y = bottom;
		mRightBottom.set( x, y );
		
		// grid coordinates dividing the bounding box into 3, 4, 5, 6 and 8 parts
		for( int i = 0; i < 4; i++ )
		{
			// Example for left 10 and width 100: mX3 becomes 10, 43, 77, 110 after rounding.
			mX3[i] = (int)Math.round( left + i * width * BASE3 );
			mY3[i] = (int)Math.round( top + i * height * BASE3 );
		}
			
		for( int i = 0; i < 5; i++ )
		{
			mX4[i] = (int)Math.round( left + i * width * BASE4 );
			mY4[i] = (int)Math.round( top + i * height * BASE4 );
		}
			
		for( int i = 0; i < 6; i++ )
		{
			mX5[i] = (int)Math.round( left + i * width * BASE5 );
			mY5[i] = (int)Math.round( top + i * height * BASE5 );
		}
			
		for( int i = 0; i < 7; i++ )
		{
			mX6[i] = (int)Math.round( left + i * width * BASE6 );
			mY6[i] = (int)Math.round( top + i * height * BASE6 );
		}
			
		for( int i = 0; i < 9; i++ )
		{
			mX8[i] = (int)Math.round( left + i * width * BASE8 );
			mY8[i] = (int)Math.round( top + i * height * BASE8 );
		}		
	}
	/**
	 * Shape codes handed to IShapeInsertEx; the detectors report them and onTypeSelected maps them
	 * to insert calls.
	 */
	public static final int SHAPE_LINE = 101;
	public static final int SHAPE_RECT = 201;
	public static final int SHAPE_OVAL = 301;
	public static final int SHAPE_TRI = 302;
	public static final int SHAPE_LEFTTRI = 303;
	public static final int SHAPE_PARALLEL = 304;
	public static final int SHAPE_DIAMOND = 306;
	public static final int SHAPE_HEXAGON = 308;
	public static final int SHAPE_PENTAGON = 307;
	public static final int SHAPE_CROSS = 320;
	public static final int SHAPE_RIGHTPENTA = 419;
	public static final int SHAPE_DOWNPENTA = 614;
	public static final int SHAPE_HEART = 330;
	public static final int SHAPE_STAR = 704;
	
	/**
	 * Codes above 1000 add 1000, 2000 or 3000 to a base code to mark a rotation of 90, 180 or 270
	 * degrees; onTypeSelected splits them with / 1000 and % 1000. SHAPE_CIRCLE is 1000 itself and
	 * is matched before that rotation branch.
	 */
	public static final int SHAPE_TRI_90	= 1000 + SHAPE_TRI;
	public static final int SHAPE_LEFTTRI_90 = 1000 + SHAPE_LEFTTRI;
	public static final int SHAPE_RIGHTPENTA_180 = 2000 + SHAPE_RIGHTPENTA; 
	public static final int SHAPE_DOWNPENTA_180 = 2000 + SHAPE_DOWNPENTA;
	public static final int SHAPE_TRI_180 = 2000 + SHAPE_TRI;
	public static final int SHAPE_LEFTTRI_180 = 2000 + SHAPE_LEFTTRI;
	public static final int SHAPE_CIRCLE = 1000;
	public static final int SHAPE_STAR_180 = 2000 + SHAPE_STAR;
	public static final int SHAPE_TRI_270 = 3000 + SHAPE_TRI;
	public static final int SHAPE_LEFTTRI_270 = 3000 + SHAPE_LEFTTRI;

	/**
	 * Runs every detector against the current mRect, appends each positive error with its code to
	 * the two parallel arrays, and returns how many it added. mType ends as the code with the
	 * smallest error, the earlier detector winning ties, since lower errors mean closer fits.
	 * calcRect must have run first.
	 */
	public int calcShapeType( int[] type, double[] value )
	{
		mType = 0;
		
		int count = 0;
		int width = mRect.width( );
		int height = mRect.height( );
		
		// Drawings under 50 pixels in both directions are not scored; one long side is enough, so
		// a flat horizontal line passes.
		if( width < 50 && height < 50 )
			return 0;
		
		// -1 marks that no candidate has been recorded yet, since accepted errors are positive.
		double min_value = -1;
		double the_value;
		
		the_value = detect_Line( width, height );
		// Only errors above zero are listed, so a detector that returns exactly 0 adds no
		// candidate.
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_LINE;
			value[ count ] = the_value;
			count++;
			min_value = the_value;
			mType = SHAPE_LINE;
		}

		the_value = detect_Rect( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_RECT;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_RECT;
			}
		}
		
		the_value = detect_Tri( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_TRI;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_TRI;
			}
		}
		
		the_value = detect_Tri_90( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_TRI_90;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_TRI_90;
			}
		}
		
		the_value = detect_Tri_180( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_TRI_180;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_TRI_180;
			}
		}
		
		the_value = detect_Tri_270( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_TRI_270;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_TRI_270;
			}
		}
		
		the_value = detect_Circle( width, height );

		if( the_value > 0 )
		{
			type[ count ] = SHAPE_CIRCLE;
			value[ count ] = the_value;

			// Circle box: centred on mRect, with a radius equal to the mean of the half width and
			// half height. Example: a 200 by 180 box gives r = (200 + 180) / 4 = 95, a 190-pixel
			// square.
			int x = (mRect.left + mRect.right ) / 2;
			int y = (mRect.top + mRect.bottom ) / 2;
			int r = (mRect.width( ) + mRect.height( )) / 4;
			mCircleRect.set( x - r, y - r, x + r, y + r );
			
			// not close to square: treat as oval
			if( width == 0 )
				type[ count ] = SHAPE_OVAL;
			else
			{
				// Example: height 250 and width 200 give a ratio of 1.25, which is 0.25 away from
				// 1, so the entry becomes SHAPE_OVAL and is later inserted with mRect; a ratio of
				// 1.1 keeps SHAPE_CIRCLE.
				float rate = (float)height / (float)width;					

				if( Math.abs( rate - 1 ) > 0.2 )
					type[ count ] = SHAPE_OVAL;
			}
					
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = type[ count ];
			}

			// Incremented only after mType reads type[count], so that read still refers to this
			// circle entry.
			count++;
		}
		
		the_value = detect_LeftTri( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_LEFTTRI;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_LEFTTRI;
			}
		}
		
		the_value = detect_LeftTri_90( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_LEFTTRI_90;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_LEFTTRI_90;
			}
		}
		
		the_value = detect_LeftTri_180( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_LEFTTRI_180;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_LEFTTRI_180;
			}
		}
		
		the_value = detect_LeftTri_270( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_LEFTTRI_270;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_LEFTTRI_270;
			}
		}
		
		the_value = detect_Diamond( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_DIAMOND;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_DIAMOND;
			}
		}
		
		the_value = detect_Parallel( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_PARALLEL;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_PARALLEL;
			}
		}
		
		the_value = detect_Hexagon( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_HEXAGON;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_HEXAGON;
			}
		}
		
		the_value = detect_Pentagon( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_PENTAGON;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_PENTAGON;
			}
		}

		the_value = detect_Cross( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_CROSS;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_CROSS;
			}
		}
		
		the_value = detect_RightPenta( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_RIGHTPENTA;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_RIGHTPENTA;
			}
		}
		
		the_value = detect_RightPenta_180( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_RIGHTPENTA_180;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_RIGHTPENTA_180;
			}
		}
		
		the_value = detect_DownPenta( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_DOWNPENTA;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_DOWNPENTA;
			}
		}
		
		the_value = detect_DownPenta_180( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_DOWNPENTA_180;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_DOWNPENTA_180;
			}
		}
		
		the_value = detect_Heart( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_HEART;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_HEART;
			}
		}
		
		the_value = detect_Star( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_STAR;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_STAR;
			}
		}
		
		the_value = detect_Star_180( width, height );
		if( the_value > 0 )
		{
			type[ count ] = SHAPE_STAR_180;
			value[ count ] = the_value;
			count++;
			if( min_value < 0 || the_value < min_value )
			{
				min_value = the_value;
				mType = SHAPE_STAR_180;
			}
		}
		
		return count;
	}
	
	// sum of squared distances from every stroke point to the nearest edge of the polygon
	private double getTotalShortLength( Point[] linepoints )
	{
		// The vertices form a closed polygon, the last joined back to the first. Two vertices give
		// a single segment with no closing edge, and one vertex leaves every distance at 0.
		// Example: if each of 100 points lies 2 pixels from its nearest edge, the total is 100 × 4
		// = 400.
		double total = 0;
		
		int number = mMultiLine.size( );
		
		for( int i = 0; i < number; i++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( i ).mPoints;
			int count = PointTbl.size( );
			for( int j = 0; j < count; j++ )
			{
				Point curr = PointTbl.get( j );
				double nearest = 0;
				
				for( int k = 0; k < linepoints.length; k++ )
				{
					if( linepoints.length == 1 )
						break;
						
					Point linestr = linepoints[k];
					Point linelast;
					
					if( k == linepoints.length - 1 )
					{
						if( linepoints.length == 2 )
							break;
						else
							linelast = linepoints[0];
					}
					else
						linelast = linepoints[k+1];
					
					double square = shortLenth( curr, linestr, linelast );
					square = square * square;
					
					// The first edge seeds the minimum; later edges replace it only when nearer.
					if( k == 0 )
						nearest = square;
					else if( square < nearest )
						nearest = square;
				}
				
				total += nearest;
			}
		}

		return total;
	}
	
	/**
	 * Scores a five-vertex outline through both top corners, points at 3/4 height on each side and
	 * the bottom centre. The bottom corners must be free of ink and the lowest point must lie in
	 * the middle half of the width. Three segments near the top must not be crossed: a horizontal
	 * one at 1/6 height from 1/3 to 2/3 of the width, and two from the centre up to 1/6 and 5/6 of
	 * the width at 1/6 height.
	 */
	private double detect_DownPenta( int w, int h )
	{
		double To = -1;
		
		Point line1 = mLeftTop;
		Point line2 = mRightTop;
		int x = mX4[4];
		int y = mY4[3];
		Point line3 = new Point( x, y );
		
		Point line4 = mCenterBottom;
		x = mX4[0];
		y = mY4[3];
		Point line5 = new Point( x, y );
		
		boolean suc;
		
		// Each vertex needs ink within an ellipse of a quarter of the box width and height around
		// it; the chain stops at the first miss, and every detector starts with this gate.
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		
		if( suc )
		{
			// Diamonds with half-widths w/4 and h/8 around the bottom corners; any ink inside them
			// rejects the shape.
			if( IsPointInDiamond( mRightBottom, w/4, h/8 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w/4, h/8 ) )
				return To;
			
			// The lowest ink point must lie between 1/4 and 3/4 of the width.
			Point bottom = getBottomPoint( );
			if( bottom.x < mX4[1] || bottom.x > mX4[3] )
				return To;
			
			//to path
			
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( mLeftTop, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( mRightTop, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			Point dst;
			
			x = mX3[1];
			y = mY6[1];
			dst = new Point( x, y );
			x = mX3[2];
			y = mY6[1];
			Point dst2 = new Point( x, y );
			
			// Segment at 1/6 height from 1/3 to 2/3 of the width; a stroke crossing it rejects the
			// shape.
			if( getCrossCount( dst, dst2 ) > 0 )
				return To;
			
			x = mX6[1];
			y = mY6[1];
			dst = new Point( x, y );
			x = center.x;
			y = center.y;
			dst2 = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			x = mX6[5];
			y = mY6[1];
			dst = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			// The error is the sum of squared distances to the five-edge polygon; an exact 0 is
			// turned into -1, so it is not listed as a candidate.
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	/**
	 * Vertical mirror of detect_DownPenta: bottom corners, points at 1/4 height on each side and
	 * the top centre. The top corners must be empty, the highest point must lie in the middle half
	 * of the width, and the three probe segments sit at 5/6 height.
	 */
	private double detect_DownPenta_180( int w, int h )
	{
		double To = -1;
		
		Point line1 = mRightBottom;
		Point line2 = mLeftBottom;
		int x = mX4[0];
		int y = mY4[1];
		Point line3 = new Point( x, y );
		
		Point line4 = mCenterTop;
		x = mX4[4];
		y = mY4[1];
		Point line5 = new Point( x, y );
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		
		if( suc )
		{
			if( IsPointInDiamond( mLeftTop, w/4, h/8 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w/4, h/8 ) )
				return To;
			
			Point dst = getTopPoint( );
			if( dst.x < mX4[1] || dst.x > mX4[3] )
				return To;
			
			//to path
			
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( mRightBottom, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( mLeftBottom, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			x = mX3[1];
			y = mY6[5];
			dst = new Point( x, y );
			x = mX3[2];
			y = mY6[5];
			Point dst2 = new Point( x, y );
			
			if( getCrossCount( dst, dst2 ) > 0 )
				return To;
			
			x = mX6[1];
			y = mY6[5];
			dst = new Point( x, y );
			x = center.x;
			y = center.y;
			dst2 = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			x = mX6[5];
			y = mY6[5];
			dst = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	private double detect_InclinedRect( int w, int h )
	{
		double To = -1;
		
		Point line1 = new Point( mRect.left, mRect.top + h / 5);
		Point line2 = new Point( mRect.right, mRect.top );
		Point line3 = new Point( mRect.right, mRect.bottom );
		Point line4 = new Point( mRect.left, mRect.bottom );

		if( !IsPointNear( line1, 4, 4 ) || !IsPointNear( line2, 4, 4 ) ||
				!IsPointNear( line3, 4, 4 ) || !IsPointNear( line4, 4, 4 ) )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3, line4 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores an outline through the left corners, points at 3/4 of the width on the top and bottom
	 * edges, and the right middle. The right corners must be empty within w/8 by h/4 diamonds, and
	 * the rightmost point must lie in the middle half of the height. Three segments near the left
	 * edge must stay uncrossed: a vertical one at 1/6 of the width from 1/3 to 2/3 height, and two
	 * from the centre to 1/6 and 5/6 height at that x.
	 */
	private double detect_RightPenta( int w, int h )
	{
		double To = -1;
		
		Point line1 = mLeftTop;
		int x = mX4[3];
		int y = mY4[0];
		Point line2 = new Point( x, y );
		
		Point line3 = mRightMiddle;
		x = mX4[3];
		y = mY4[4];
		Point line4 = new Point( x, y );
		
		Point line5 = mLeftBottom;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		
		if( suc )
		{
			if( IsPointInDiamond( mRightTop, w/8, h/4 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w/8, h/4 ) )
				return To;
			
			Point right = getRightPoint( );
			if( right.y < mY4[1] || right.y > mY4[3] )
				return To;
			
			//to path
			
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			Point dst;
			
			x = mX6[1];
			y = mY3[1];
			dst = new Point( x, y );
			x = mX6[1];
			y = mY3[2];
			Point dst2 = new Point( x, y );
			
			if( getCrossCount( dst, dst2 ) > 0 )
				return To;
			
			x = mX6[1];
			y = mY6[1];
			dst = new Point( x, y );
			x = center.x;
			y = center.y;
			dst2 = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			x = mX6[1];
			y = mY6[5];
			dst = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	/**
	 * Horizontal mirror of detect_RightPenta: the right corners and the left middle are vertices,
	 * the left corners must be empty, the leftmost point must lie in the middle half of the
	 * height, and the probe segments sit at 5/6 of the width.
	 */
	private double detect_RightPenta_180( int w, int h )
	{
		double To = -1;

		Point line1 = mRightTop;
		int x = mX4[1];
		int y = mY4[0];
		Point line2 = new Point( x, y );
		
		Point line3 = mLeftMiddle;
		x = mX4[1];
		y = mY4[4];
		Point line4 = new Point( x, y );
		
		Point line5 = mRightBottom;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		
		if( suc )
		{
			if( IsPointInDiamond( mLeftTop, w/8, h/4 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w/8, h/4 ) )
				return To;
			
			Point left = getLeftPoint( );
			if( left.y < mY4[1] || left.y > mY4[3] )
				return To;
			
			//to path
			
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			Point dst;
			
			x = mX6[5];
			y = mY3[1];
			dst = new Point( x, y );
			x = mX6[5];
			y = mY3[2];
			Point dst2 = new Point( x, y );
			
			if( getCrossCount( dst, dst2 ) > 0 )
				return To;
			
			x = mX6[5];
			y = mY6[1];
			dst = new Point( x, y );
			x = center.x;
			y = center.y;
			dst2 = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			x = mX6[5];
			y = mY6[5];
			dst = new Point( x, y );
			
			if( getCrossCount( dst2, dst ) > 0 )
				return To;
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	/**
	 * Scores a twelve-vertex outline on the 3 by 3 grid, in which the middle column spans the full
	 * height and the middle row spans the full width.
	 */
	private double detect_Cross( int w, int h )
	{
		double To = -1;
		int x = mX3[1];
		int y = mY3[0];
		Point line1 = new Point( x, y );
		
		x = mX3[2];
		y = mY3[0];
		Point line2 = new Point( x, y );
		
		x = mX3[2];
		y = mY3[1];
		Point line3 = new Point( x, y );
		
		x = mX3[3];
		y = mY3[1];
		Point line4 = new Point( x, y );
		
		x = mX3[3];
		y = mY3[2];
		Point line5 = new Point( x, y );
		
		x = mX3[2];
		y = mY3[2];
		Point line6 = new Point( x, y );
		
		x = mX3[2];
		y = mY3[3];
		Point line7 = new Point( x, y );
		
		x = mX3[1];
		y = mY3[3];
		Point line8 = new Point( x, y );
		
		x = mX3[1];
		y = mY3[2];
		Point line9 = new Point( x, y );
		
		x = mX3[0];
		y = mY3[2];
		Point line10 = new Point( x, y );
		
		x = mX3[0];
		y = mY3[1];
		Point line11 = new Point( x, y );
		
		x = mX3[1];
		y = mY3[1];
		Point line12 = new Point( x, y );
		
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		suc = suc && IsPointNear( line6, 4, 4 );
		suc = suc && IsPointNear( line7, 4, 4 );
		suc = suc && IsPointNear( line8, 4, 4 );
		suc = suc && IsPointNear( line9, 4, 4 );
		suc = suc && IsPointNear( line10, 4, 4 );
		suc = suc && IsPointNear( line11, 4, 4 );
		suc = suc && IsPointNear( line12, 4, 4 );
		
		if( suc )
		{
			// the corners of the bounding box must stay empty
			if( getCrossCount( mLeftTop, new Point( mX8[1], mY8[1] ) ) > 0 )
				return To;
			else if( getCrossCount( mRightTop, new Point( mX8[7], mY8[1] ) ) > 0 )
				return To;
			else if( getCrossCount( mRightBottom, new Point( mX8[7], mY8[7] ) ) > 0 )
				return To;
			else if( getCrossCount( mLeftBottom, new Point( mX8[1], mY8[7] ) ) > 0 )
				return To;
			
			// the center must stay empty
			if( getCrossCount( new Point( mX4[1],mY4[2] ), new Point( mX4[3],mY4[2] ) ) > 0 )
				return To;
			if( getCrossCount( new Point( mX4[2],mY4[1] ), new Point( mX4[2],mY4[3] ) ) > 0 )
				return To;
			
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11, line12 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	/**
	 * Scores an outline through the top centre, points at 2/5 height on both sides, and points at
	 * 1/5 and 4/5 of the width on the bottom edge.
	 */
	private double detect_Pentagon( int w, int h )
	{
		double To = -1;
		
		Point top = mCenterTop;
		int x = mX5[5];
		int y = mY5[2];
		Point line2 = new Point( x, y );

		x = mX5[4];
		y = mY5[5];
		Point line3 = new Point( x, y );
		
		x = mX5[1];
		y = mY5[5];
		Point line4 = new Point( x, y );
		
		x = mX5[0];
		y = mY5[2];
		Point line5 = new Point( x, y );
		
		boolean suc;
		
		suc = IsPointNear( top, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		
		if( suc )
		{
			// Fixed empty zones: w/4 by h/5 diamonds around the top corners and w/10 by 3h/10
			// diamonds around the bottom corners.
			if( IsPointInDiamond( mLeftTop, w / 4, h / 5 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w / 4, h / 5 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 10, h * 3/10 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w / 10, h * 3/10 ) )
				return To;
		
			Point left = getLeftPoint( );
			Point right = getRightPoint( );
			Point top2 = getTopPoint( );
			
			// Zones sized from the extreme points. Example: with w and h 240, the highest point at
			// left + 120 and the leftmost point at top + 100, the top-left diamond gets
			// half-widths 120 - 40 = 80 and 100 - 40 = 60. A size of 0 or below makes
			// IsPointInDiamond skip the test.
			if( IsPointInDiamond( mLeftTop, top2.x - mX4[0] - w / 6, left.y - mY4[0] - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, mX4[4] - top2.x - w / 6, right.y - mY4[0] - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w/10, mY4[4] - right.y - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w/10, mY4[4] - left.y - h / 6 ) )
				return To;
			else if( top2.x < mX4[1] || top2.x > mX4[3] )
				return To;
			
			//to path
			
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( top, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			path1.close();
			
			if( IsPointInPath( path1 ) )
				return To;
			
			To = getTotalShortLength( new Point[] { top, line2, line3, line4, line5 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	/**
	 * Scores a six-vertex outline whose top and bottom edges run from 1/4 to 3/4 of the width,
	 * with points at the middle of the left and right sides.
	 */
	private double detect_Hexagon( int w, int h )
	{
		double To = -1;
		int x = mX4[1];
		int y = mY4[0];
		Point line1 = new Point( x, y );
		
		x = mX4[3];
		y = mY4[0];
		Point line2 = new Point( x, y );
		
		Point line3 = mRightMiddle;
		
		x = mX4[3];
		y = mY4[4];
		Point line4 = new Point( x, y );
		
		x = mX4[1];
		y = mY4[4];
		Point line5 = new Point( x, y );
		
		Point line6 = mLeftMiddle;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		suc = suc && IsPointNear( line6, 4, 4 );

		if( suc )
		{
			x = ( mRect.left + mRect.right ) / 2;
			y = ( mRect.top + mRect.bottom ) / 2;
			
			Point center = new Point( x, y );
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line6, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			// All four corners must be empty, first within w/8 by h/4 diamonds and then within
			// diamonds sized from the leftmost and rightmost points.
			if( IsPointInDiamond( mLeftTop, w / 8, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w / 8, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 8, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w / 8, h / 4 ) )
				return To;
		
			Point left = getLeftPoint( );
			Point right = getRightPoint( );
			
			if( IsPointInDiamond( mLeftTop, w / 8, left.y - mY4[0] - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w / 8, right.y - mY4[0] - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 8, mY4[4] - right.y - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w / 8, mY4[4] - left.y - h / 6 ) )
				return To;
			
			// Both side points must lie in the middle half of the height.
			if( left.y < mY4[1] || left.y > mY4[3] )
				return To;
			if( right.y < mY4[1] || right.y > mY4[3] )
				return To;
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5, line6 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	private double detect_TrapeZoid( int w, int h )
	{
		double To = -1;
		
		Point line1 = new Point( mX4[1], mY4[0] );
		Point line2 = new Point( mX4[3], mRect.top );
		Point line3 = new Point( mRect.right, mRect.bottom );
		Point line4 = new Point( mRect.left, mRect.bottom );

		if( !IsPointNear( line1, 4, 4 ) || !IsPointNear( line2, 4, 4 ) ||
				!IsPointNear( line3, 4, 4 ) || !IsPointNear( line4, 4, 4 ) )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3, line4 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores a four-vertex outline slanted to the right: the top edge runs from 1/4 of the width
	 * to the right corner, and the bottom edge from the left corner to 3/4 of the width.
	 */
	private double detect_Parallel( int w, int h )
	{
		double To = -1;
		
		int x = mX4[1];
		int y = mY4[0];
		Point line1 = new Point( x, y );
		
		Point line2 = mRightTop;
		
		x = mX4[3];
		y = mY4[4];
		Point line3 = new Point( x, y );
		
		Point line4 = mLeftBottom;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		
		if( suc )
		{
			//to path
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.6 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			// Segments inside the two empty corner triangles must not be crossed: one from 1/8 of
			// the width on the top edge to the left middle, and one from the right middle to 7/8
			// of the width on the bottom edge.
			if( getCrossCount( new Point( mX8[1], mY8[0] ), mLeftMiddle ) != 0 )
				return To;
			if( getCrossCount( mRightMiddle, new Point( mX8[7], mY8[8] ) ) != 0 )
				return To;
			
			Point left = getLeftPoint( );
			Point right = getRightPoint( );
			
			// Only the top-left and bottom-right corners get empty-zone tests, since the other two
			// corners are vertices.
			if( IsPointInDiamond( mLeftTop, w / 8, left.y - mY4[0] - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 8, mY4[4] - right.y - h / 6 ) )
				return To;
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	/**
	 * Scores a four-vertex outline through the midpoints of the sides. All four corners must be
	 * empty, first within w/4 by h/4 diamonds and then within diamonds sized from the extreme
	 * points.
	 */
	private double detect_Diamond( int w, int h )
	{
		double To = -1;
		Point line1 = mCenterTop;
		Point line2 = mRightMiddle;
		Point line3 = mCenterBottom;
		Point line4 = mLeftMiddle;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		
		if( suc )
		{
			//to path
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.7 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			if( IsPointInPath( path1 ) )
				return To;
			
			if( IsPointInDiamond( mLeftTop, w / 4, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w / 4, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 4, h / 4 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w / 4, h / 4 ) )
				return To;
		
			Point left = getLeftPoint( );
			Point right = getRightPoint( );
			Point top = getTopPoint( );
			Point bottom = getBottomPoint( );
			
			if( IsPointInDiamond( mLeftTop, top.x - mLeftTop.x - w / 6, left.y - mLeftTop.y - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, mRightTop.x - top.x - w / 6, right.y - mRightTop.y - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, mRightBottom.x - bottom.x - w / 6, mRightBottom.y - right.y - h / 6 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, bottom.x - mLeftBottom.x - w / 6, mLeftBottom.y - left.y - h / 6 ) )
				return To;
			
			// Each extreme point must lie in the middle half of its side.
			if( top.x < mX4[1] || top.x > mX4[3] )
				return To;
			if( right.y < mY4[1] || right.y > mY4[3] )
				return To;
			if( bottom.x < mX4[1] || bottom.x > mX4[3] )
				return To;
			if( left.y < mY4[1] || left.y > mY4[3] )
				return To;
			
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4 } );
			if( To == 0 )
				To = -1;
		}
		return To;
	}
	
	
	
	/**
	 * Scores a right triangle with its square corner at the bottom left, using the top-left,
	 * bottom-right and bottom-left corners as vertices. The top-right corner must be empty within
	 * a half-size diamond. Each centre line must be crossed at least twice, as a closed outline
	 * around the middle is.
	 */
	private double detect_LeftTri( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightBottom;
		Point line3 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		int x = mX3[1];
		int y = mY3[2];
		Point center = new Point( x, y );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// the empty corner must contain no stroke points
		if( IsPointInDiamond( mRightTop, w / 2, h / 2 ) )
			return To;
		
		Point right = getRightPoint( );
		Point top = getTopPoint( );
		// Second test of the empty corner, sized from the highest and rightmost ink points.
		if( IsPointInDiamond( mRightTop, mX4[4] - top.x - w / 6, right.y - mY4[0] - h / 6 ) )
			return To;
		
		Point left = mLeftMiddle;
		Point rihgt = mRightMiddle;
		if( getCrossCount( left, rihgt ) < 2 )
			return To;
		
		Point top2 = mCenterTop;
		Point bottom = mCenterBottom;
		if( getCrossCount( top2, bottom ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Same test with the square corner at the top left: the vertices are the top-left, top-right
	 * and bottom-left corners, and the bottom-right corner must be empty.
	 */
	private double detect_LeftTri_90( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightTop;
		Point line3 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		int x = mX3[1];
		int y = mY3[1];
		Point center = new Point( x, y );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		if( IsPointInDiamond( mRightBottom, w / 2, h / 2 ) )
			return To;
		
		Point right = getRightPoint( );
		Point bottom = getBottomPoint( );
		if( IsPointInDiamond( mRightBottom, mX4[4] - bottom.x - w / 6, mY4[4] - right.y - h / 6 ) )
			return To;
		
		Point left = mLeftMiddle;
		if( getCrossCount( left, mRightMiddle ) < 2 )
			return To;
		
		Point top2 = mCenterTop;
		Point bottom2 = mCenterBottom;
		if( getCrossCount( top2, bottom2 ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Same test with the square corner at the top right: the vertices are the top-left, top-right
	 * and bottom-right corners, and the bottom-left corner must be empty.
	 */
	private double detect_LeftTri_180( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightTop;
		Point line3 = mRightBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		int x = mX3[2];
		int y = mY3[1];
		Point center = new Point( x, y );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		if( IsPointInDiamond( mLeftBottom, w / 2, h / 2 ) )
			return To;
		
		Point left = getLeftPoint( );
		Point bottom = getBottomPoint( );
		if( IsPointInDiamond( mLeftBottom, bottom.x - mX4[0] - w / 6, mY4[4] - left.y - h / 6 ) )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Same test with the square corner at the bottom right: the vertices are the top-right,
	 * bottom-right and bottom-left corners, and the top-left corner must be empty.
	 */
	private double detect_LeftTri_270( int w, int h )
	{
		double To = -1;
		Point line1 = mRightTop;
		Point line2 = mRightBottom;
		Point line3 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		int x = mX3[2];
		int y = mY3[2];
		Point center = new Point( x, y );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		if( IsPointInDiamond( mLeftTop, w / 2, h / 2 ) )
			return To;
		
		Point left = getLeftPoint( );
		Point top2 = getTopPoint( );
		if( IsPointInDiamond( mLeftTop, top2.x - mX4[0] - w / 6, left.y - mY4[0] - h / 6 ) )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores an ellipse that touches the four side midpoints. Unlike the polygon detectors, its
	 * error is the sum of squared radial distances to the ellipse with half axes w/2 and h/2.
	 */
	private double detect_Circle( int w, int h )
	{
		double To = -1;
		Point line1 = mCenterTop;
		Point line2 = mRightMiddle;
		Point line3 = mCenterBottom;
		Point line4 = mLeftMiddle;

		// Ink must first lie near all four side midpoints, tested the same way as polygon
		// vertices.
		if( !IsPointNear( line1, 4, 4 ) || !IsPointNear( line2, 4, 4 ) || !IsPointNear( line3, 4, 4 ) || !IsPointNear( line4, 4, 4 ) )
			return To;
		
		// no stroke point may lie inside the inner ellipse
		Point center = mCenterMiddle;
		Path path1 = new Path( );
		// The inner ellipse has half axes w/4 and h/4, half the size of the fitted one.
		path1.addPath( makeElipse( center.x, center.y, w/4, h/4 ) );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// the corners of the bounding box must stay empty
		if( IsPointInTri( mRect.left, mRect.top, w / 6, h / 6 ) )
			return To;
		else if( IsPointInTri( mRect.right, mRect.top, -w / 6, h / 6 ) )
			return To;
		else if( IsPointInTri( mRect.right, mRect.bottom, -w / 6, -h / 6 ) )
			return To;
		else if( IsPointInTri( mRect.left, mRect.bottom, w / 6, -h / 6 ) )
			return To;
		
		// Starts at 0 and, unlike the polygon detectors, is never turned into -1, so a drawing
		// lying exactly on the ellipse scores 0, which calcShapeType does not list.
		To = 0;
		
		// The halves use integer division before widening, so w = 201 gives a = 100.
		double a = w / 2;
		double b = h / 2;
		double temp;
		
		Point near;
		int number = mMultiLine.size( );
		for( int i = 0; i < number; i++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( i ).mPoints;
			int count = PointTbl.size( );
			for( int j = 0; j < count; j++ )
			{
				near = PointTbl.get( j );
				
				temp = shortLenthCircle( near, center, (int)a, (int)b );
				temp = temp * temp;
				
				To += temp;
			}
		}				
		return To;
	}
	
	/**
	 * Scores the drawing as a line, optionally with arrow heads. The longest straight stroke
	 * becomes the line, other strokes near its ends mark arrows, and every point must lie close to
	 * the line. The arrow flags are reset on each call, so they describe only the latest run.
	 */
	private double detect_Line( int w, int h )
	{
		int number = mMultiLine.size( );
		
		int index = -1;
		double max = 0;
		
		// pick the longest straight stroke
		for( int i = 0; i < number; i++ )
		{
			ShapeDrawUnit unit = mMultiLine.get( i );
			// Only strokes that detectType classed as straight can be the line; without one the
			// result is -1.
			if( unit.mType == ShapeDrawUnit.UnitType_Line )
			{
				double length = getLengthTwo( unit.mUnitLineStart, unit.mUnitLineEnd );
				if( index == -1 )
				{
					index = i;
					max = length;
				}
				else if( length > max )
				{
					index = i;
					max = length;
				}
			}
		}
		
		mIsStartArrow	= false;
		mIsEndArrow		= false;
		
		if( index == -1 )
			return -1;
			
		ShapeDrawUnit unit = mMultiLine.get( index );
		// Replaces the fallback endpoints set in recognizeRutine with those of this stroke.
		mLineRect.set( unit.mUnitLineStart.x, unit.mUnitLineStart.y, unit.mUnitLineEnd.x, unit.mUnitLineEnd.y );
		
		Point start = unit.mUnitLineStart;
		Point end = unit.mUnitLineEnd;
		
		Rect the = new Rect( );
		
		// other strokes near an end of the line mark that end as an arrow head
		for( int i = 0; i < number; i++ )
		{
			if( index == i )
				continue;
			
			the.set( mMultiLine.get( i ).mUnitRect );
			
			int temp = the.width( );
			if( the.height( ) > temp )
				temp = the.height( );
		
			// Each other stroke's box grows on every side by its longer side. Example: an
			// arrow-head stroke boxed at (100,100)-(120,130) grows to (70,70)-(150,160), and a
			// line end inside that area marks an arrow at that end.
			the.inset( -temp, -temp );
			
			if( the.contains( start.x, start.y ) )
				mIsStartArrow = true;
			if( the.contains( end.x, end.y ) )
				mIsEndArrow = true;
		}
		
		double center_point = 0;
		double To = 0;
		
		number = mMultiLine.size( );
		
		// The limit is the squared half length: for a 300-pixel line, any point more than 150
		// pixels from the segment, arrow strokes included, rejects the drawing.
		center_point = getLengthTwo( start, end );
		center_point = center_point / 2;
		center_point = center_point * center_point;
	
		for( int i = 0; i < number; i++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( i ).mPoints;
			int count = PointTbl.size( );
			for( int j = 0; j < count; j++ )
			{
				Point near = PointTbl.get( j );
				double temp = shortLenth( near, start, end );
				temp = temp * temp;
				if( temp > center_point )
					return -1;
				
				To += temp;
			}
		}
		
		return To;
	}
	
	/**
	 * Scores a triangle with its apex at the top centre and its base along the bottom edge.
	 */
	private double detect_Tri( int w, int h )
	{
		double To = -1;
		Point line1 = mCenterTop;
		Point line2 = mRightBottom;
		Point line3 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		Point center = new Point( mX4[2], mY3[2] );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// Top corners must be empty within w/4 by h/2 diamonds, then within zones sized from the
		// extreme points.
		if( IsPointInDiamond( mLeftTop, w / 4, h / 2 ) )
			return To;
		else if( IsPointInDiamond( mRightTop, w / 4, h / 2 ) )
			return To;
		
		Point left = getLeftPoint( );
		Point right = getRightPoint( );
		Point top = getTopPoint( );
		
		if( IsPointInDiamond( mLeftTop, top.x - mX4[0] - w / 6, left.y - mY4[0] - h / 6 ) )
			return To;
		else if( IsPointInDiamond( mRightTop, mX4[4] - top.x - w / 6, right.y - mY4[0] - h / 6 ) )
			return To;
		
		// The apex x must fall in the middle half, and both centre lines must then be crossed at
		// least twice.
		if( top.x < mX4[1] || top.x > mX4[3] )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;

		return To;
	}
	
	/**
	 * Scores a triangle with its apex at the right middle and its base along the left edge; the
	 * right corners must be empty and the rightmost point must lie in the middle half of the
	 * height.
	 */
	private double detect_Tri_90( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightMiddle;
		Point line3 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		Point center = new Point( mX3[1], mY4[2] );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// Right corners: w/2 by h/4 diamonds, wide enough to reach the apex column.
		if( IsPointInDiamond( mRightTop, w / 2, h / 4 ) )
			return To;
		else if( IsPointInDiamond( mRightBottom, w / 2, h / 4 ) )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		Point bottom = getBottomPoint( );
		Point right = getRightPoint( );
		Point top = getTopPoint( );
		
		if( IsPointInDiamond( mRightTop, mX4[4] - top.x - w / 6, right.y - mY4[0] - h / 6 ) )
			return To;
		else if( IsPointInDiamond( mRightBottom, mX4[4] - bottom.x - w / 6, mY4[4] - right.y - h / 6 ) )
			return To;
		
		if( right.y < mY4[1] || right.y > mY4[3] )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores a triangle with its apex at the bottom centre and its base along the top edge; the
	 * bottom corners must be empty and the lowest point must lie in the middle half of the width.
	 */
	private double detect_Tri_180( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightTop;
		Point line3 = mCenterBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		Point center = new Point( mX4[2], mY3[1] );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// Bottom corners: w/4 by h/2 diamonds.
		if( IsPointInDiamond( mLeftBottom, w / 4, h / 2 ) )
			return To;
		else if( IsPointInDiamond( mRightBottom, w / 4, h / 2 ) )
			return To;
		
		Point left = getLeftPoint( );
		Point right = getRightPoint( );
		Point bottom = getBottomPoint( );
		
		if( IsPointInDiamond( mLeftBottom, bottom.x - mX4[0] - w / 6, mY4[4] - left.y - h / 6 ) )
			return To;
		else if( IsPointInDiamond( mRightBottom, mX4[4] - bottom.x - w / 6, mY4[4] - right.y - h / 6 ) )
			return To;
		
		if( bottom.x < mX4[1] || bottom.x > mX4[3] )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores a triangle with its apex at the left middle and its base along the right edge; the
	 * left corners must be empty and the leftmost point must lie in the middle half of the height.
	 */
	private double detect_Tri_270( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftMiddle;
		Point line2 = mRightTop;
		Point line3 = mRightBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		if( !suc )
			return To;
		
		Point center = new Point( mX3[2], mY4[2] );
		Path path1 = new Path( );
		Point temp = getRatingPoint( line1, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.5 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		// Left corners: w/2 by h/4 diamonds.
		if( IsPointInDiamond( mLeftTop, w / 2, h / 4 ) )
			return To;
		else if( IsPointInDiamond( mLeftBottom, w / 2, h / 4 ) )
			return To;
		
		Point left = getLeftPoint( );
		Point bottom = getBottomPoint( );
		Point top = getTopPoint( );
		
		if( IsPointInDiamond( mLeftTop, top.x - mX4[0] - w / 6, left.y - mY4[0] - h / 6 ) )
			return To;
		else if( IsPointInDiamond( mLeftBottom, bottom.x - mX4[0] - w / 6, mY4[4] - left.y - h / 6 ) )
			return To;
		
		if( left.y < mY4[1] || left.y > mY4[3] )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores the four corners of the bounding box; beyond the vertex test, both centre lines must
	 * be crossed at least twice.
	 */
	private double detect_Rect( int w, int h )
	{
		double To = -1;
		Point line1 = mLeftTop;
		Point line2 = mRightTop;
		Point line3 = mRightBottom;
		Point line4 = mLeftBottom;
		
		boolean suc = true;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		if( !suc )
			return To;
		
		Point center = mCenterMiddle;
		Point temp;
		
		Path path1 = new Path( );
		temp = getRatingPoint( line1, center, 0.6 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line2, center, 0.6 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line3, center, 0.6 );
		path1.moveTo( temp.x, temp.y );
		temp = getRatingPoint( line4, center, 0.6 );
		path1.moveTo( temp.x, temp.y );
		path1.close( );
		
		if( IsPointInPath( path1 ) )
			return To;
		
		if( getCrossCount( mLeftMiddle, mRightMiddle ) < 2 )
			return To;
		if( getCrossCount( mCenterTop, mCenterBottom ) < 2 )
			return To;
		
		To = getTotalShortLength( new Point[] { line1, line2, line3, line4 } );
		if( To == 0 )
			To = -1;
		
		return To;
	}
	
	/**
	 * Scores a ten-vertex outline: two lobes topping out at 1/6, 1/3, 2/3 and 5/6 of the width on
	 * the top edge, a dip at the centre of the 1/4-height line, the side midpoints and the bottom
	 * centre.
	 */
	private double detect_Heart( int w, int h )
	{
		double To = -1;
		int x = mX4[0];
		int y = mY4[1];
		Point line1 = new Point( x, y );
		
		x = mX6[1];
		y = mY4[0];
		Point line2 = new Point( x, y );
		
		x = mX3[1];
		y = mY4[0];
		Point line3 = new Point( x, y );
		
		x = mX4[2];
		y = mY4[1];
		Point line4 = new Point( x, y );
		
		x = mX3[2];
		y = mY4[0];
		Point line5 = new Point( x, y );
		
		x = mX6[5];
		y = mY4[0];
		Point line6 = new Point( x, y );
		
		x = mX4[4];
		y = mY4[1];
		Point line7 = new Point( x, y );
		
		Point line8 = mRightMiddle;
		Point line9 = mCenterBottom;
		Point line10 = mLeftMiddle;
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		suc = suc && IsPointNear( line6, 4, 4 );
		suc = suc && IsPointNear( line7, 4, 4 );
		suc = suc && IsPointNear( line8, 4, 4 );
		suc = suc && IsPointNear( line9, 4, 4 );
		suc = suc && IsPointNear( line10, 4, 4 );

		if( suc )
		{
			Point center = mCenterMiddle;
			
			Path path1 = new Path( );
			Point temp = getRatingPoint( line1, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line2, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line3, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line4, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line5, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line6, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line7, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line8, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line9, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			temp = getRatingPoint( line10, center, 0.5 );
			path1.moveTo( temp.x, temp.y );
			path1.close( );
			
			// Ink within w/6 by h/8 of the centre rejects the shape, so the inside must be open.
			if( IsPointNear( mCenterMiddle, 6, 8 ) )
				return To;
			
			if( IsPointInDiamond( mLeftTop, w / 12, h / 12 ) )
				return To;
			else if( IsPointInDiamond( mRightTop, w / 12, h / 12 ) )
				return To;
			else if( IsPointInDiamond( mRightBottom, w / 8, h / 8 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, w / 8, h / 8 ) )
				return To;
		
			Point bottom = getBottomPoint( );
			if( IsPointInDiamond( mRightBottom, mX4[4] - bottom.x - w / 6, h / 8 ) )
				return To;
			else if( IsPointInDiamond( mLeftBottom, bottom.x - mX4[0] - w / 6, h / 8 ) )
				return To;
			
			// the notch between the two lobes must be crossed
			Point pt1 = new Point( mX4[1],mY8[1] );
			Point pt2 = new Point( mX4[3],mY8[1] );
			if( getCrossCount( pt1, pt2 ) == 0 )
				return To;
			
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5, line6, line7, line8, line9, line10 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	/**
	 * Scores a ten-vertex star outline; the only gate before the error is ink near every vertex,
	 * with no empty-zone or crossing tests.
	 */
	private double detect_Star( int w, int h )
	{
		double To = -1;
		int x = mX8[0];
		int y = mY3[1];
		Point line1 = new Point( x, y );
		
		x = mX8[3];
		y = mY3[1];
		Point line2 = new Point( x, y );
		
		Point line3 = mCenterTop;
		
		x = mX8[5];
		y = mY3[1];
		Point line4 = new Point( x, y );
		
		x = mX8[8];
		y = mY3[1];
		Point line5 = new Point( x, y );
		
		x = mX3[2];
		y = mY8[5];
		Point line6 = new Point( x, y );
		
		x = mX6[5];
		y = mY6[6];
		Point line7 = new Point( x, y );
		
		x = mX4[2];
		y = mY4[3];
		Point line8 = new Point( x, y );
		
		x = mX6[1];
		y = mY6[6];
		Point line9 = new Point( x, y );
		
		x = mX3[1];
		y = mY8[5];
		Point line10 = new Point( x, y );
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		suc = suc && IsPointNear( line6, 4, 4 );
		suc = suc && IsPointNear( line7, 4, 4 );
		suc = suc && IsPointNear( line8, 4, 4 );
		suc = suc && IsPointNear( line9, 4, 4 );
		suc = suc && IsPointNear( line10, 4, 4 );

		if( suc )
		{
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5, line6, line7, line8, line9, line10 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	/**
	 * Upside-down variant, also gated by vertex proximity alone.
	 */
	private double detect_Star_180( int w, int h )
	{
		double To = -1;
		int x = mX6[1];
		int y = mY6[0];
		Point line1 = new Point( x, y );
		
		x = mX4[2];
		y = mY4[1];
		Point line2 = new Point( x, y );
		
		x = mX6[5];
		y = mY6[0];
		Point line3 = new Point( x, y );
		
		x = mX8[5];
		y = mY3[1];
		Point line4 = new Point( x, y );
		
		x = mX3[3];
		y = mY3[2];
		Point line5 = new Point( x, y );
		
		x = mX8[5];
		y = mY3[2];
		Point line6 = new Point( x, y );
		
		Point line7 = mCenterBottom;
		
		x = mX8[3];
		y = mY3[2];
		Point line8 = new Point( x, y );
		
		x = mX3[0];
		y = mY3[2];
		Point line9 = new Point( x, y );
		
		x = mX8[5];
		y = mY3[1];
		Point line10 = new Point( x, y );
		
		boolean suc;
		
		suc = IsPointNear( line1, 4, 4 );
		suc = suc && IsPointNear( line2, 4, 4 );
		suc = suc && IsPointNear( line3, 4, 4 );
		suc = suc && IsPointNear( line4, 4, 4 );
		suc = suc && IsPointNear( line5, 4, 4 );
		suc = suc && IsPointNear( line6, 4, 4 );
		suc = suc && IsPointNear( line7, 4, 4 );
		suc = suc && IsPointNear( line8, 4, 4 );
		suc = suc && IsPointNear( line9, 4, 4 );
		suc = suc && IsPointNear( line10, 4, 4 );

		if( suc )
		{
			To = getTotalShortLength( new Point[] { line1, line2, line3, line4, line5, line6, line7, line8, line9, line10 } );
			if( To == 0 )
				To = -1;
		}
		
		return To;
	}
	
	/**
	 * Releases all strokes and resets the box, best candidate, arrow flags, style and insert flag
	 * to their starting values.
	 */
	public void initShapeDrawing( int shpae_style )
	{
		int number = mMultiLine.size( );
		for( int i = 0; i < number; i++ )
		{
			ShapeDrawUnit unit = mMultiLine.get( i );
			unit.finalThis();
		}
		
		mMultiLine.clear();
		
		mRect.set( 0,0,0,0 );
		mType = 0;
		mIsStartArrow	= false;
		mIsEndArrow		= false;
		
		mShapeStyle	= DEFAULT_SHAPE_STYLE;
		mIsInsert = false;
	}
	
	
	
	/**
	 * One stroke: its points in input order plus, after detectType, its endpoints, bounding box
	 * and straight-or-curved class. It is an inner class because detectType uses the outer view's
	 * distance helpers.
	 */
	public class ShapeDrawUnit
	{
		static final int UnitType_Init = 0;
		static final int UnitType_Line = 1;
		static final int UnitType_Curve = 2;
		/**
		 * UnitType_Init until detectType runs, then UnitType_Line or UnitType_Curve.
		 */
		public int mType;
		public ArrayList<Point> mPoints;
		public Point mUnitLineStart;
		public Point mUnitLineEnd;
		public Rect mUnitRect;
		
		public ShapeDrawUnit( )
		{
			mType = UnitType_Init;
			mPoints = new ArrayList<Point>( );
			mUnitLineStart = new Point( 0, 0 );
			mUnitLineEnd = new Point( 0, 0 );
			mUnitRect = new Rect( 0, 0, 0, 0 );
		}

		/**
		 * Releases the points; mPoints is null afterwards, so the unit must not receive addPoint
		 * or detectType again.
		 */
		public void finalThis( )
		{
			mPoints.clear( );
			mPoints = null;
		}

		/**
		 * Stores the given Point object itself; onTouchEvent passes a new Point for each event.
		 */
		public void addPoint( Point pt )
		{
			mPoints.add( pt );
		}
		
		/**
		 * Needs at least one point, because it reads the first and last entries. Copies the
		 * endpoints, computes the bounding box, then tests straightness against the chord from
		 * first to last point.
		 */
		public void detectType( )
		{
			int number = mPoints.size( );
			
			Point start = mPoints.get( 0 );
			Point end = mPoints.get( number - 1 );
			
			mUnitLineStart.set( start.x, start.y );
			mUnitLineEnd.set( end.x, end.y );
			
			int left, top, right, bottom;
			left = top = right = bottom = 0;
			
			left = right = start.x;
			top = bottom = start.y;
			
			for( int i = 0; i < number; i++ )
			{
				Point temp = mPoints.get( i );
				if( temp.x < left )
					left = temp.x;
				if( temp.x > right )
					right = temp.x;
				if( temp.y < top )
					top = temp.y;
				if( temp.y > bottom )
					bottom = temp.y;
			}
			mUnitRect.set( left, top, right, bottom );
			
			mType = UnitType_Line;
			
			// a point farther than a quarter of the chord length makes the stroke a curve
			double length = getLengthTwo( start, end );
			// Example: a 200-pixel chord allows points up to 50 pixels off it. A loop whose end
			// returns to its start has a chord near 0, so almost any bend makes it a curve.
			double center_point = length / 4;
			Point near;
			for( int i = 0; i < number; i++ )
			{
				near = mPoints.get( i );
				double temp = shortLenth( near, start, end );
				if( temp > center_point )
				{
					mType = UnitType_Curve;
					return;
				}
			}
			mType = UnitType_Line;
			return;
		}
		
	}
	
	// distance from a point to the segment p1-p2
	private double shortLenth( Point me, Point p1, Point p2 )
	{
		// Axis-aligned segments are measured directly: within the segment's span the distance is
		// perpendicular, beyond it the distance is to the nearer endpoint. Example for the
		// vertical segment (0,0)-(0,10): point (3,5) gives 3 and point (3,14) gives 5. Any other
		// segment is rotated about p1 until vertical and measured again by this same code.
		double the = 0;
		if( p1.x == p2.x )
		{
			Point st = p1;
			Point ed = p2;
			// Orders the endpoints so that st is the one with the smaller y.
			if( p1.y >= p2.y )
			{
				st = p2;
				ed = p1;
			}
			
			if( me.y < st.y )
			{
				double xxx = Math.pow( me.x - st.x, 2 );
				double yyy = Math.pow( me.y - st.y, 2 );
				
				double zzz = xxx + yyy;
				the = Math.pow( zzz, 0.5 );
			}
			else if( me.y > ed.y )
			{
				double xxx = Math.pow( me.x - ed.x, 2 );
				double yyy = Math.pow( me.y - ed.y, 2 );
				
				double zzz = xxx + yyy;
				the = Math.pow( zzz, 0.5 );
			}
			else
				the = Math.abs( me.x - p1.x );
		}
		else if( p1.y == p2.y )
		{
			Point st = p1;
			Point ed = p2;
			if( p1.x >= p2.x )
			{
				st = p2;
				ed = p1;
			}
			
			if( me.x < st.x )
			{
				double xxx = Math.pow( me.x - st.x, 2 );
				double yyy = Math.pow( me.y - st.y, 2 );
				
				double zzz = xxx + yyy;
				the = Math.pow( zzz, 0.5 );
			}
			else if( me.x > ed.x )
			{
				double xxx = Math.pow( me.x - ed.x, 2 );
				double yyy = Math.pow( me.y - ed.y, 2 );
				
				double zzz = xxx + yyy;
				the = Math.pow( zzz, 0.5 );
			}
			else
				the = Math.abs( me.y - p1.y );
		}
		else
		{
			// rotate the segment to vertical and measure again
			double rardian;
			
			rardian = getRadianForVertical( p1, p2 );
			
			// getRadianForVertical gives the angle that sends p2 straight above or below p1; the
			// measured point is rotated the same way, so its distance to the segment is kept.
			Point rotate2 = getRotatePoint( p2, p1, rardian );
			Point rotate1 = getRotatePoint( me, p1, rardian );
			
			// Rounding can leave rotate2 a pixel off p1's column; forcing the x makes the
			// recursive call take the vertical branch instead of rotating again.
			rotate2.x = p1.x;
			
			the = shortLenth( rotate1, p1, rotate2 );
		}

		return the;
	}
	
	// distance from a point to the ellipse with half axes a and b, measured along the ray from the center
	private double shortLenthCircle( Point me, Point center, int a, int b )
	{
		// Finds the ellipse radius along the ray toward the point from the slope k, r² =
		// a²b²(1+k²) / (a²k² + b²), and returns |r - distance|. Example: for a = b = 50 the
		// formula gives r = 50, so a point 60 away scores 10. Points within 5 pixels of the
		// vertical axis, where the slope grows without bound, use |dy| - b instead.
		double rd = 0;
		
		if( Math.abs( me.x - center.x ) < 5 )
			rd = Math.abs( Math.abs( me.y - center.y ) - b );
		else
		{
			double k = Math.abs( (double)( center.y - me.y ) / (double)( center.x - me.x ) );
			double zzz = 1 + Math.pow( k, 2 );
			double xxx = Math.pow( a, 2) * Math.pow( b, 2 ) * zzz;
			double yyy = Math.pow( a, 2 ) * Math.pow( k, 2 ) + Math.pow( b, 2 );
			double www = xxx / yyy;
			yyy = Math.pow( me.x - center.x, 2 ) + Math.pow( me.y - center.y, 2 );
			yyy = Math.pow( www, 0.5 ) - Math.pow( yyy, 0.5 );
			rd = Math.abs( yyy );
			
		}
		
		return rd;
	}
	
	/**
	 * Returns atan(dx/dy), the angle that getRotatePoint needs to turn p2 onto the vertical
	 * through p1. Example: p1 (0,0) and p2 (3,4) give atan(0.75); rotating (3,4) by it yields
	 * (3·0.8 - 4·0.6, 3·0.6 + 4·0.8) = (0,5).
	 */
	private double getRadianForVertical( Point p1, Point p2 )
	{
		double rardian = 0;
		
		if( p1.x == p2.x )
			rardian = 0;
		else if( p1.y == p2.y )
			rardian = Math.PI / 2;
		else
		{
			double xx = p2.x - p1.x;
			double yy = p2.y - p1.y;
			rardian = Math.atan( xx / yy );
			
		}
		return rardian;
	}
	
	/**
	 * Rotates pt about base with the usual cos/sin formula and rounds each coordinate half away
	 * from zero, so 2.5 becomes 3 and -2.5 becomes -3.
	 */
	private Point getRotatePoint( Point pt, Point base, double rardian )
	{
		float xx = pt.x - base.x;
		float yy = pt.y - base.y;
		Point rotate = new Point( );
		double temp, xxx, yyy;
		xxx = base.x + ( xx * Math.cos( rardian ) - yy * Math.sin( rardian ) );
		yyy = base.y + ( xx * Math.sin( rardian ) + yy * Math.cos( rardian ) );
		if( yyy > 0 )
			yyy = yyy + 0.5;
		else
			yyy = yyy - 0.5;
		
		if( xxx > 0 )
			temp = xxx + 0.5;
		else
			temp = xxx - 0.5;
		
		rotate.x = (int)temp;
		rotate.y = (int)yyy;
		
		return rotate;
	}
	
	/**
	 * Euclidean distance between the two points.
	 */
	private double getLengthTwo( Point p1, Point p2 )
	{
		double xx = Math.pow( p1.x - p2.x, 2 );
		double yy = Math.pow( p1.y - p2.y, 2 );
		
		double length = xx + yy;
		return Math.pow( length, 0.5 );
	}
	
	/**
	 * True when any stroke point lies inside an ellipse around center with half axes width/x_div
	 * and height/y_div, clipped to mRect. Example: a 200 by 120 box with both divisors 4 gives
	 * half axes 50 and 30. A box with zero height gives an empty ellipse, so every vertex test on
	 * it fails.
	 */
	private boolean IsPointNear( Point center, int x_div, int y_div )
	{
		float x_gap = (float)mRect.width( ) / x_div;
		float y_gap = (float)mRect.height( ) / y_div;
	
		Path path = new Path( );
		
		RectF rect = new RectF( center.x - x_gap, center.y - y_gap,
				center.x + x_gap, center.y + y_gap );
		
		path.addOval( rect, Path.Direction.CW );
		
		Region region = new Region( );
		
		region.setPath( path, new Region( mRect ) );
		
		int number = mMultiLine.size( );
		for( int i = 0; i < number; i++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( i ).mPoints;
			
			int count = PointTbl.size( );
			for( int j = 0; j < count; j++ )
			{
				Point temp = PointTbl.get( j );
				if( region.contains( temp.x, temp.y ) )
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Inserts the chosen shape through EvInterface, then clears all strokes and recognition state;
	 * type 0 skips the insertion and only clears. Lines pass two endpoints, while every other
	 * shape passes left, top, width and height plus a rotation in degrees.
	 */
	public void onTypeSelected( int type )
	{
		if( type != 0 )
		{
			if( type == SHAPE_LINE )
			{
				// Both ends marked add 2 to the line code; one marked end adds 1.
				if( mIsStartArrow && mIsEndArrow )
				{
					mEvInterface.IShapeInsertEx( type + 2, mShapeStyle, mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom, 0 );
				}
				else if( mIsStartArrow )
				{
					// With only the start marked, the endpoints are passed in swapped order, so
					// the marked end comes second, as it does in the end-only case.
					mEvInterface.IShapeInsertEx( type + 1, mShapeStyle, mLineRect.right, mLineRect.bottom, mLineRect.left, mLineRect.top, 0 );
				}
				else if( mIsEndArrow )
				{
					mEvInterface.IShapeInsertEx( type + 1, mShapeStyle, mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom, 0 );
				}
				else
					mEvInterface.IShapeInsertEx( type, mShapeStyle, mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom, 0 );
			}
			else if( type == SHAPE_CIRCLE )
				mEvInterface.IShapeInsertEx( SHAPE_OVAL, mShapeStyle, mCircleRect.left, mCircleRect.top, mCircleRect.width( ), mCircleRect.height( ), 0 );
			else if( type > 1000 )
			{
				// the thousands digit encodes the rotation
				int degree = 0;
				
				int x = (mRect.left + mRect.right) / 2;
				int y = (mRect.top + mRect.bottom) / 2;
				
				// Width and height are swapped so that the box, turned 90 or 270 degrees about its
				// centre, has the drawn box's proportions. Example: mRect (100,50)-(300,150) has
				// centre (200,100) and becomes (150,0)-(250,200).
				int width = mRect.height( );
				int height = mRect.width( );
				switch( type / 1000 )
				{
				case 1:
					degree = 90;
					mRect.left = x - width / 2;
					mRect.right = x + width / 2;
					mRect.top = y - height / 2;
					mRect.bottom = y + height / 2;
					break;
				// A half turn leaves the box unchanged.
				case 2:
					degree = 180;
					break;
				case 3:
					degree = 270;
					mRect.left = x - width / 2;
					mRect.right = x + width / 2;
					mRect.top = y - height / 2;
					mRect.bottom = y + height / 2;
					break;
				default:
					break;
				}
				
				// a triangle rotated by 180 degrees is inserted as its own shape type
				if( degree == 180 && type % 1000 == SHAPE_TRI )
					mEvInterface.IShapeInsertEx( 622, mShapeStyle, mRect.left, mRect.top, mRect.width( ), mRect.height( ), 0 );
				else
					mEvInterface.IShapeInsertEx( type % 1000, mShapeStyle, mRect.left, mRect.top, mRect.width( ), mRect.height( ), degree );
			}
			else
				mEvInterface.IShapeInsertEx( type, mShapeStyle, mRect.left, mRect.top, mRect.width( ), mRect.height( ), 0 );

			mIsInsert = true;
		}
		
		// Units are released before the list is emptied; initShapeDrawing then finds the list
		// empty and only resets the remaining fields.
		int number = mMultiLine.size( );
		for( int i = 0; i < number; i++ )
		{
			ShapeDrawUnit unit = mMultiLine.get( i );
			unit.finalThis();
		}
		
		
		mMultiLine.clear();
		
		initShapeDrawing( mShapeStyle );
		
		mType = 0;
		
		// Redraws, so the cleared strokes disappear from the screen.
		invalidate( );
	}
	
	/**
	 * Closed triangle path through the three given points.
	 */
	private Path makeTri( int x1, int y1, int x2, int y2, int x3, int y3 )
	{
		Path path = new Path( );
		
		path.moveTo( x1, y1 );
		path.lineTo( x2, y2 );
		path.lineTo( x3, y3 );
		path.close( );
		
		return path;
	}
	
	/**
	 * Oval path inscribed in the box with half axes r_x and r_y around (x, y).
	 */
	private Path makeElipse( int x, int y, int r_x, int r_y )
	{
		Path path = new Path( );
		RectF rect = new RectF( x - r_x, y - r_y, x + r_x, y + r_y );
		
		path.addOval( rect, Path.Direction.CW );
		return path;
	}
	
	private Path makeRect( int x1, int y1, int x2, int y2 )
	{
		Path path = new Path( );
		path.addRect( x1, y1, x2, y2, Path.Direction.CW );
		return path;
	}
	
	/**
	 * Turns the path into a region clipped to mRect and reports whether any stroke point falls
	 * inside it; parts of the path outside the bounding box never match.
	 */
	private boolean IsPointInPath( Path path )
	{
		Region region = new Region( );
		region.setPath( path, new Region( mRect ) );
		
		int number = mMultiLine.size( );
		for( int i = 0; i < number; i++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( i ).mPoints;
			
			int count = PointTbl.size( );
			for( int j = 0; j < count; j++ )
			{
				Point temp = PointTbl.get( j );
				if( region.contains( temp.x, temp.y ) )
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Right triangle with one corner at (start_x, start_y) and legs of wid and hei along the axes.
	 * Negative legs point left or up, which detect_Circle uses to keep the triangle inside the box
	 * at the right and bottom corners.
	 */
	private boolean IsPointInTri( int start_x, int start_y, int wid, int hei )
	{
		Path path = new Path( );
		path = makeTri( start_x, start_y, start_x, start_y + hei, start_x + wid, start_y );
		
		return IsPointInPath( path );
	}
	
	/**
	 * Rhombus with half-widths r_x and r_y around pt. Zero or negative sizes, which the
	 * extreme-point-based corner tests can produce, return false without testing.
	 */
	private boolean IsPointInDiamond( Point pt, int r_x, int r_y )
	{
		if( r_x <= 0 || r_y <= 0 )
			return false;
		
		Path path = new Path( );
	
		path.moveTo( pt.x - r_x, pt.y ); 
		path.lineTo( pt.x, pt.y - r_y );
		path.lineTo( pt.x + r_x, pt.y );
		path.lineTo( pt.x, pt.y + r_y );
		path.close( );

		return IsPointInPath( path );
	}
	
	/**
	 * Point on the line from center toward pt at the given fraction of the distance, with each
	 * offset truncated toward zero. Example: center (100,100), pt (0,0) and 0.6 give (40,40).
	 */
	private Point getRatingPoint( Point pt, Point center, double rating ) 
	{
		Point rating_pt = new Point( );
		
		int x = center.x + (int)( ( pt.x - center.x ) * rating );
		int y = center.y + (int)( ( pt.y - center.y ) * rating );
		
		rating_pt.set( x, y );
		
		return rating_pt;
	}
	
	// number of stroke segments crossing the segment start-end
	private int getCrossCount( Point start, Point end )
	{
		// Each consecutive pair of points in every stroke is one segment tested with isLineCross,
		// so a one-point stroke adds nothing. A stroke that merely touches the probe also counts.
		int cross_count = 0;
		int all_stroke_count = mMultiLine.size();
		for( int j = 0; j < all_stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			
			int draw_count = PointTbl.size();
			for( int i = 0; i < draw_count - 1; i++ )
			{
				Point line_start = PointTbl.get( i );
				Point line_end = PointTbl.get( i + 1 );
				
				if( isLineCross( start, end, line_start, line_end ) )
					cross_count++;
			}
		}
		
		return cross_count;
	}
	
	/**
	 * Rotates pt about base_start by minus the direction angle of base_start→base_end, so base_end
	 * lands on the horizontal through base_start, to its right. The sign of the result's y offset
	 * then tells which side of that line pt lies on. Example: base (0,0)-(0,10) gives angle -π/2;
	 * (0,10) maps to (10,0) and (5,5) maps to (5,-5).
	 */
	public static PointF getRotatePoint( Point pt, Point base_start, Point base_end )
	{
		PointF rotate = new PointF( );
		double angle = 0.0;
		
		// Vertical bases are handled without atan2, giving the same angle it would return.
		if( base_end.x == base_start.x )
		{
			if( base_start.y < base_end.y )
				angle = -( Math.PI / 2.0 );
			else
				angle = ( Math.PI / 2.0 );
		}
		else
			angle = -Math.atan2( (double)( base_end.y - base_start.y ),
				(double)( base_end.x - base_start.x ) );
		
		
		float xx = pt.x - base_start.x;
		float yy = pt.y - base_start.y;
		
		rotate.x = (float)( base_start.x + ( xx * Math.cos( angle ) - yy * Math.sin( angle ) ) );
		rotate.y = (float)( base_start.y + ( xx * Math.sin( angle ) + yy * Math.cos( angle ) ) );
		
		return rotate;
	}
	
	/**
	 * Two segments cross when the ends of each lie on opposite sides of the other's line, and a
	 * product of zero, meaning an end lies on the line, still counts. Example: (0,0)-(10,0)
	 * against (5,-5)-(5,5) gives side offsets -5 and 5 in both tests, so the products are negative
	 * and the result is true.
	 */
	public static boolean isLineCross( Point l1_start, Point l1_end, Point l2_start, Point l2_end )
	{
		boolean cross = true;
		PointF temp, temp2;
		
		temp = getRotatePoint( l2_start, l1_start, l1_end );
		temp2 = getRotatePoint( l2_end, l1_start, l1_end );
		if( ( temp.y - l1_start.y ) * ( temp2.y - l1_start.y ) > 0 )
			cross = false;
			
		if( cross )
		{
			temp = getRotatePoint( l1_start, l2_start, l2_end );
			temp2 = getRotatePoint( l1_end, l2_start, l2_end );
			
			if( ( temp.y - l2_start.y ) * ( temp2.y - l2_start.y ) > 0 )
				cross = false;
		}
			
		return cross;
	}
	
	/**
	 * Highest ink point (smallest y); the first one found wins ties, and (0,0) is returned when
	 * there are no points.
	 */
	private Point getTopPoint()
	{
		Point top = new Point();
		boolean start_point = false;
		int stroke_count = mMultiLine.size( );
		for( int j = 0; j < stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			
			int draw_count = PointTbl.size();
			for( int i = 0; i < draw_count; i++ )
			{
				Point temp = PointTbl.get( i );
				
				if( start_point )
				{
					if( temp.y < top.y )
						top.set( temp.x, temp.y );
				}
				else
				{
					start_point = true;
					top.set( temp.x, temp.y );
				}
			}
		}
		
		return top;
	}
	
	/**
	 * Lowest ink point (largest y), with the same tie and empty-input rules as getTopPoint.
	 */
	private Point getBottomPoint()
	{
		Point bottom = new Point();
		boolean start_point = false;
		int stroke_count = mMultiLine.size( );
		for( int j = 0; j < stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			
			int draw_count = PointTbl.size();
			for( int i = 0; i < draw_count; i++ )
			{
				Point temp = PointTbl.get( i );
				
				if( start_point )
				{
					if( temp.y > bottom.y )
						bottom.set( temp.x, temp.y );
				}
				else
				{
					start_point = true;
					bottom.set( temp.x, temp.y );
				}
			}
		}
		
		return bottom;
	}
	
	/**
	 * Rightmost ink point (largest x), with the same tie and empty-input rules.
	 */
	private Point getRightPoint()
	{
		Point right = new Point();
		boolean start_point = false;
		int stroke_count = mMultiLine.size( );
		for( int j = 0; j < stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			
			int draw_count = PointTbl.size();
			for( int i = 0; i < draw_count; i++ )
			{
				Point temp = PointTbl.get( i );
				
				if( start_point )
				{
					if( temp.x > right.x )
						right.set( temp.x, temp.y );
				}
				else
				{
					start_point = true;
					right.set( temp.x, temp.y );
				}
			}
		}
		
		return right;
	}
	
	/**
	 * Leftmost ink point (smallest x), with the same tie and empty-input rules.
	 */
	private Point getLeftPoint()
	{
		Point left = new Point();
		boolean start_point = false;
		int stroke_count = mMultiLine.size( );
		for( int j = 0; j < stroke_count; j++ )
		{
			ArrayList<Point> PointTbl = mMultiLine.get( j ).mPoints;
			
			int draw_count = PointTbl.size();
			for( int i = 0; i < draw_count; i++ )
			{
				Point temp = PointTbl.get( i );
				
				if( start_point )
				{
					if( temp.x < left.x )
						left.set( temp.x, temp.y );
				}
				else
				{
					start_point = true;
					left.set( temp.x, temp.y );
				}
			}
		}
		
		return left;
	}
	
	protected boolean setMultiLine( )
	{
		return false;
	}
	
	public boolean isShowSuggestPopup( )
	{
		if( mSuggestPopup != null && mSuggestPopup.isShowing( ) )
			return true;
		else
			return false;
	}
	
	/**
	 * Closes the suggestion popup if it is showing and reports whether it was; the strokes stay in
	 * place.
	 */
	public boolean dismissPopup( )
	{
		boolean found = false;
		if( isShowSuggestPopup( ) )
		{
			mSuggestPopup.dismissPopup( );
			found = true;
		}
		
		return found;
	}

	/**
	 * A surface change while suggestions are open abandons that drawing: the pending recognition
	 * is cancelled, the popup closed and the strokes discarded. Otherwise the strokes are kept; in
	 * both cases the view redraws.
	 */
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		if( isShowSuggestPopup( ) )
		{
			if( mRunnable != null && mHandler != null )
				mHandler.removeCallbacks( mRunnable );
			mSuggestPopup.dismissPopup( );
			
	        for( int i = 0; i < mMultiLine.size(); i++ )
	        {
	        	ShapeDrawUnit unit = mMultiLine.get( i );
	        	unit.finalThis( );
	        } 
	        mMultiLine.clear( ); 
		}
		invalidate( );
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
	}
	
}
