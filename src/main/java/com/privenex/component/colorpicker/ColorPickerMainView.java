/*
 * Draws the saturation-value square for one hue and turns touches on it into saturation and value
 * for the parent ColorPickerActivity. updateMainColors fills 256 top-row colors from white to the
 * full hue. drawMainView paints each as a column fading to black into an offscreen bitmap, and
 * onDraw copies that bitmap and a marker. Touches move the marker and report through onChangeSV,
 * while setHSV positions it without reporting. setParent must run before any non-square size
 * change, and init before touches arrive.
 */
package com.privenex.component.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.branovex6.R;
import com.privenex.util.PhImmUtil;

public class ColorPickerMainView extends View implements GestureDetector.OnGestureListener
{
    private Point   mTouchPoint      = new Point();//원의 좌표

    /**
     * Hue in degrees, or -1 after init until a hue is set, which holds off gradient drawing.
     */
    private float   mH;
    private float   mS;
    private float   mV;
	/**
	 * Top-row color of each of the 256 columns, saturation rising from 0 at the left to 1 at the
	 * right at full value.
	 */
	private int[] mMainColors      		     = new int[256];
	private Rect  mMainViewRect     		 = new Rect();
	/**
	 * Two pixels wider than the square on each side; the marker is drawn only while the touch
	 * point lies within it.
	 */
	private Rect  mMainViewTouchRect		 = new Rect();
	private Canvas mMainViewCanvas    		 = null;
	private Bitmap mMainViewBitmap    		 = null;
	private Bitmap mPressPoint        		 = null;
	private Bitmap mNormalPoint        		 = null;
	private Bitmap mPoint              		 = null;//실제 터치하고 있는 point
	private Paint  mPaint              		 = null;
	private Paint  mOutlinePaint            = new Paint();

	private ColorPickerActivity mColorPicker = null;
	private GestureDetector mGestureDetector = null;

	public ColorPickerMainView(Context context)
	{
		super(context);
	}

	public ColorPickerMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ColorPickerMainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	/**
	 * Posts the change so the layout params are replaced after the current size-change pass; the
	 * cast requires a LinearLayout parent.
	 */
	private void setLayoutParams(final int w, final int h)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) getLayoutParams();
				p.width = w;
				p.height = h;
				setLayoutParams(p);
			}
		});
	}

	public void setParent(ColorPickerActivity colorPicker)
	{
		mColorPicker = colorPicker;
	}

    /**
     * Overrides dispatch without calling super, so this method alone handles each touch: it clamps
     * the point into the square, maps it to saturation and value, swaps the marker and feeds the
     * gesture detector, whose result is ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {

		float x = event.getX();
		float y = event.getY();

		mTouchPoint.set((int) x, (int) y);

		float s = mS;
		float v = mV;

		if ( x < mMainViewRect.left )
			mTouchPoint.x = mMainViewRect.left ;
		if ( x >= mMainViewRect.right )
			mTouchPoint.x = mMainViewRect.right-1;
		if ( y < mMainViewRect.top )
			mTouchPoint.y = mMainViewRect.top;
		if ( y >= mMainViewRect.bottom )
			mTouchPoint.y = mMainViewRect.bottom-1;

		// With left 0 and width 200, x 100 gives saturation 0.5; y is inverted so the top row is
		// value 1 and lower rows approach 0.
		mS = (float)(mTouchPoint.x - mMainViewRect.left) / mMainViewRect.width();
		mV = 1 - (float)(mTouchPoint.y - mMainViewRect.top) / mMainViewRect.height();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				mPoint = mNormalPoint;
				break;
			case MotionEvent.ACTION_DOWN:
				mPoint = mPressPoint;
				break;
			case MotionEvent.ACTION_MOVE:
				mPoint = mPressPoint;
				break;
			default:
				break;
		}

        invalidate();

        mGestureDetector.onTouchEvent(event);

		// Only changes above 0.001 in either component reach the parent.
		if( Math.abs(s - mS) > 0.001f || Math.abs(v - mV) > 0.001f)
		{
			if( mColorPicker != null )
				mColorPicker.onChangeSV(mS, mV);
		}

        // Runs on every touch event and requires the view's context to be an Activity.
        PhImmUtil.hideIme((Activity)getContext(), getWindowToken());

        return true;
    }

    public float getS()
	{
		return mS;
	}

    public float getV()
    {
        return mV;
    }

    public void init()
	{
		mGestureDetector = new GestureDetector(getContext(), this );
		mPaint = new Paint();
		mPressPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_point_p);
		mNormalPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_point_n);
		mPoint = mNormalPoint;
		mH = -1f;

		mOutlinePaint.setColor(Color.BLACK);
		mOutlinePaint.setStrokeWidth(1f);
	}
    
	@Override
	public void onDraw(Canvas canvas)
	{
		if(mMainViewBitmap == null)
			return;

		// With the paint's default fill style this is a solid black rectangle one pixel larger
		// than the bitmap, which the bitmap then covers, leaving a one-pixel outline.
		canvas.drawRect(mMainViewRect.left - 1, mMainViewRect.top - 1, mMainViewRect.right + 1, mMainViewRect.bottom + 1, mOutlinePaint);
		canvas.drawBitmap(mMainViewBitmap, mMainViewRect.left, mMainViewRect.top, null);

		if(mPoint == null)
			return;

		if(mMainViewTouchRect.contains(mTouchPoint.x, mTouchPoint.y))
		{
			if( mTouchPoint.x >= mMainViewRect.right )
				mTouchPoint.x = mMainViewRect.right-1;


			canvas.drawBitmap(mPoint, mTouchPoint.x - mPoint.getWidth() / 2, mTouchPoint.y - mPoint.getHeight() / 2, null);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Forces a square: in portrait the height becomes the width, in landscape the width
		// becomes the height.
		if(h != w)
		{
			Configuration config = mColorPicker.getResources().getConfiguration();
			if (config.orientation != Configuration.ORIENTATION_LANDSCAPE)
				setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w);
			else
				setLayoutParams(h, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		mMainViewRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		mMainViewTouchRect.set(mMainViewRect.left-2, mMainViewRect.top-2, mMainViewRect.right+2, mMainViewRect.bottom+2);

		if(mMainViewRect.width() > 0 && mMainViewRect.height() > 0)
		{
			mMainViewBitmap = Bitmap.createBitmap(mMainViewRect.width(), mMainViewRect.height(), Bitmap.Config.ARGB_8888);
			mMainViewCanvas = new Canvas(mMainViewBitmap);
			drawMainView();
		}

		// Repositions the marker for the new rectangle; the gradient was already repainted above.
		if(mH != -1f)
			setHSV(mH, mS, mV);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void drawMainView()
	{
		if(mH == -1f || mMainViewCanvas == null || mPaint == null)
			return;

		// Spreads 256 columns across the width with the stroke as wide as the spacing so adjacent
		// lines meet; a 255-pixel square gives column 1.0, one line per pixel.
		float column = (mMainViewRect.width() + 1) / 256f;

		mPaint.setStrokeWidth(column);
		mPaint.setAntiAlias(false);
		for (int i = 0; i < 256; ++i)
		{
			int[] colors = new int[2];
			colors[0] = mMainColors[i];
			colors[1] = Color.BLACK;

			// Each column shades from its top-row color at y 0 to black at the bottom, so value
			// falls toward 0 downward.
			LinearGradient linearGradient = new LinearGradient(0, 0, 0, mMainViewRect.height(), colors, null, Shader.TileMode.REPEAT);
			mPaint.setShader(linearGradient);
			mMainViewCanvas.drawLine(i * column, 0, i * column, mMainViewRect.height(), mPaint);
		}

	}

	/**
	 * Saturation steps by 1/255 per column at full value before the columns are handed to
	 * drawMainView.
	 */
	public void updateMainColors(float h)
	{
		float[] hsv = new float[]{h, 0, 1f};

		for(int i=0; i<256; ++i)
		{
			hsv[1] = (float)i / 255;
			mMainColors[i] = Color.HSVToColor(hsv);
		}
		drawMainView();
	}

	/**
	 * Rebuilds column colors only when the hue differs. The marker goes to left + s*width and top
	 * + (1-v)*height, so s 0.5 and v 1 on a 200-pixel square put it at x 100 on the top row.
	 */
	public void setHSV(float h, float s, float v)
	{
		if(h != mH)
			updateMainColors(h);

		mH = h;
		mS = s;
		mV = v;

		mTouchPoint.x = (int) (mMainViewRect.left + mS * mMainViewRect.width());
		mTouchPoint.y = (int) (mMainViewRect.top + mMainViewRect.height() - mV * mMainViewRect.height());
	    invalidate();
	}

	/**
	 * These gesture callbacks do nothing and return false.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
