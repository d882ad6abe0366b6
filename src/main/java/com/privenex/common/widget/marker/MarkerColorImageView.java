/*
 * Draws a selectable swatch that shows either a solid rounded color fill or a bitmap icon, framed
 * by a nine-patch overlay. One of the two initResource overloads runs first: it loads the three
 * nine-patch drawables and the border paint, and sets the mode through which of mPaint and mIcon
 * it leaves non-null. onSizeChanged computes the fill rectangles that onDraw uses. onTouchEvent
 * keeps a pressed flag that, together with the selected state, picks the pressed overlay over the
 * outline.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.branovex6.R;

public class MarkerColorImageView extends ImageView {
	private Paint mPaint = null;
	private BitmapDrawable mIcon = null;
	private int mColor = 0;

	/**
	 * True from ACTION_DOWN until release, cancel, or a move outside the view; onDraw treats it
	 * like the selected state.
	 */
	private boolean mbPress = false;
	private NinePatchDrawable mForegroundNinePatch = null;
	private NinePatchDrawable mOutLine = null;
	private NinePatchDrawable mFocusLine = null;
	private Rect mFillRect;
	private RectF mFillRectF;
	private Paint mBorderPaint = null;
	private int mBorderThick = 0;

    public MarkerColorImageView(Context context) {
    	super(context);
    }
    public int getColor()
    {
    	return mColor;
    }
    /**
     * Sets up solid-color mode: mPaint gets the color and mIcon is cleared, so onDraw takes the
     * rounded-rectangle branch.
     */
    public void initResource(int nColor)
	{
    	mForegroundNinePatch = (NinePatchDrawable) getResources().getDrawable( R.drawable.color_p );
    	mOutLine = (NinePatchDrawable) getResources().getDrawable( R.drawable.color_outline );
    	mFocusLine = (NinePatchDrawable) getResources().getDrawable( R.drawable.common_common_f );
    	// 0.5 dp is truncated to int, so it is 0 at density 1 and 1 at both density 2 and density
    	// 3 (1.5 truncated).
    	mBorderThick = (int)TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP,
    			0.5f,
    			getResources().getDisplayMetrics());

        mBorderPaint = new Paint();
        mBorderPaint.setColor(getResources().getColor(R.color.slide_marker_color_imageview_border));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThick);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(nColor);
		mColor = nColor;
		mIcon = null;
	}

    public MarkerColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color)
    {
    	mColor = color;
    }

    /**
     * Sets up icon mode: mPaint is set to null, so onDraw draws only the bitmap and never uses the
     * border paint built here.
     */
    public void initResource(BitmapDrawable icon)
    {
    	mIcon = icon;
    	mForegroundNinePatch = (NinePatchDrawable) getResources().getDrawable( R.drawable.color_p );
    	mOutLine = (NinePatchDrawable) getResources().getDrawable( R.drawable.color_outline );
    	mFocusLine = (NinePatchDrawable) getResources().getDrawable( R.drawable.common_common_f );
    	mBorderThick = (int)TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP,
    			0.5f,
    			getResources().getDisplayMetrics());

        mBorderPaint = new Paint();
        mBorderPaint.setColor(getResources().getColor(R.color.slide_marker_color_imageview_border));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThick);
		mPaint = null;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
    	// At most one branch runs, because each initResource overload leaves the other field null.
    	if( null != mIcon && null == mPaint)
    		canvas.drawBitmap(mIcon.getBitmap(), null, mFillRect, null);
    	if( null != mPaint && null == mIcon)
    	{
			canvas.drawRoundRect(mFillRectF, 3, 3, mPaint); // 3은 모서리 곡률값
			canvas.drawRoundRect(mFillRectF, 3, 3, mBorderPaint);
    	}

		// An exception thrown while drawing the overlays is logged through CMLog.trace and not
		// propagated out of onDraw.
		try
		{
			 // Selected or pressed shows the pressed nine-patch, and otherwise the plain outline
			 // is drawn; the focus frame is added on top of either.
			 if (isSelected() || mbPress)
			 {
				 mForegroundNinePatch.setBounds(0, 0, getWidth(), getHeight());
				 mForegroundNinePatch.draw(canvas);
			 }
			 else
			 {
				 mOutLine.setBounds(0, 0, getWidth(), getHeight());
				 mOutLine.draw(canvas);
			 }

			 if (isFocused())
			 {
				 mFocusLine.setBounds(0, 0, getWidth(), getHeight());
				 mFocusLine.draw(canvas);
			 }
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);

    	// Zero sizes are skipped and keep the previous rectangles. For example, 40x40 px with
    	// mBorderThick 1 gives (1,1,39,39), which leaves room for the border stroke.
    	if( 0 < w && 0 < h ){
    		mFillRect = new Rect(mBorderThick, mBorderThick, getWidth() - mBorderThick, getHeight() - mBorderThick);
    		mFillRectF = new RectF(mFillRect);
    	}
    }

  @Override
   public boolean onTouchEvent(MotionEvent event) {
       switch(event.getAction())
        {
           case MotionEvent.ACTION_MOVE:
           {
           	// Touch coordinates are relative to this view
           	Rect firstRect = new Rect(0, 0, getWidth(), getHeight());
	         // Leaving the bounds drops the pressed look, and moving back in does not restore it
	         // before the next ACTION_DOWN.
	         if (firstRect.contains((int)event.getX(), (int)event.getY()) == false)
	         {
	           mbPress = false;
	           invalidate();
	         }
        	   break;
           }
           case MotionEvent.ACTION_DOWN:
           {
               mbPress = true;
               invalidate();
               break;
           }
           case MotionEvent.ACTION_UP:
           {
               mbPress = false;
               invalidate();
               break;
           }
           case MotionEvent.ACTION_CANCEL:
           {
              mbPress = false;
               invalidate();
               break;
           }
           default:
           {
               break;
           }
        }
       // Delegating keeps the standard click handling, and the switch only updates what is drawn.
       return super.onTouchEvent(event);
   }
}
