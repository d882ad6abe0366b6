/*
 * Draws a hue strip and turns touches on it into a hue in degrees for the parent
 * ColorPickerActivity. init chooses the marker bitmaps and the orientation. onSizeChanged builds
 * one color per pixel along the strip, and onDraw paints those colors plus a marker at the current
 * hue. Touches move the marker and report through onChangeHue, while setHue moves it without
 * reporting. The strip runs horizontally in portrait and vertically in landscape.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.branovex6.R;

public class ColorPickerHueView extends View
{
    private   Paint mPaint				= null;
    /**
     * One opaque color per pixel along the strip, rebuilt on each nonzero size change; while null,
     * onDraw draws nothing.
     */
    private   int[] mHueBarColors 		= null;
    private   Rect  mHueViewRect  		= new Rect();
	private   Rect  mHueBarRect   		= new Rect();
	/**
	 * Hue in degrees; touches keep it from 0 up to but not including 360.
	 */
	private   float mHue;
	/**
	 * Marker currently drawn, switched between the pressed and normal bitmaps by touch actions.
	 */
	private   Bitmap mHuePoint    		= null;
	private   Bitmap mPressPoint  		= null;
	private   Bitmap mNormalPoint 		= null;
	private   ColorPickerActivity mColorPicker = null;
	/**
	 * Set only in init, so a size change arriving before init is laid out as landscape.
	 */
	private   boolean mPortrait;

	public ColorPickerHueView(Context context)
	{
		super(context);
	}
	public ColorPickerHueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public ColorPickerHueView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Splits length into six ramps of square entries each (red to yellow, to green, to cyan, to
	 * blue, to magenta, back toward red). The length % 6 leftover entries become solid corner
	 * colors after the first gap ramps, so the array is exactly full. For length 100, square is
	 * 16, gap is 4 and color_gap is 17: green runs 0, 17, ... 255, and four corners bring 96
	 * entries to 100.
	 */
	private void setHueBarColors(int length)
	{
		mHueBarColors = null;
		if(length == 0)
			return;

		mHueBarColors = new int[length];
		int square = length / 6;
		int gap    = length % 6;
		float color_gap = 255.f / (square - 1);
		int  ix = 0;
		int  a = 255;
		int  r = 0, g = 0, b = 0;

		for(int i=0; i<square; i++)
		{
			g = (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r=255, g, b=0);
		}
		if(gap > 0)
			mHueBarColors[ix++] = Color.argb(a, r=255, g=255, b=0);

		for(int i=0; i<square; i++)
		{
			r = 255 - (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r, g=255, b=0);
		}
		if(gap > 1)
			mHueBarColors[ix++] = Color.argb(a, r=0, g=255, b=0);

		for(int i=0; i<square; i++)
		{
			b = (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r = 0, g=255, b);
		}
		if(gap > 2)
			mHueBarColors[ix++] = Color.argb(a, r=0, g=255, b=255);

		for(int i=0; i<square; i++)
		{
			g = 255 - (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r=0, g, b=255);
		}
		if(gap > 3)
			mHueBarColors[ix++] = Color.argb(a, r=0, g=0, b=255);

		for(int i=0; i<square; i++)
		{
			r = (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r, g=0, b=255);
		}
		if(gap > 4)
			mHueBarColors[ix++] = Color.argb(a, r=255, g=0, b=255);

		for(int i=0; i<square; i++)
		{
			b = 255 - (int)(i*color_gap);
			mHueBarColors[ix++] = Color.argb(a, r=255, g=0, b);
		}
	}

	public void setParent(ColorPickerActivity activity)
	{
		mColorPicker = activity;
	}

	/**
	 * Must run before the view is sized and drawn: it creates the paint onDraw needs and fixes the
	 * orientation that onSizeChanged and onTouchEvent follow.
	 */
	public void init()
	{
		mPaint = new Paint();
		mPaint.setStrokeWidth(1f);

		Configuration config = this.getResources().getConfiguration();

		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) //가로
		{
			mPortrait = false;
			mPressPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_hue_point_land_p);
			mNormalPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_hue_point_land_n);
		}
		else //세로
		{
			mPortrait = true;
			mPressPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_hue_point_p);
			mNormalPoint = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_hue_point_n);
		}

		mHuePoint = mNormalPoint;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if(mPaint == null || mHueBarColors==null)
			return;

		if(mPortrait)
		{
			for(int i = 0; i < mHueBarColors.length; i++)
			{
				mPaint.setColor(mHueBarColors[i]);
				canvas.drawLine(mHueBarRect.left+i, mHueBarRect.top, mHueBarRect.left+i, mHueBarRect.bottom, mPaint);
			}
			// Maps hue to a pixel offset along the strip; hue 180 on a 100-pixel strip puts the
			// marker 50 pixels from its left edge, centered there and vertically in the view.
			int mHueBar = mHueBarRect.left + (int)(mHue / 360 * mHueBarRect.width());

			canvas.drawBitmap(mHuePoint, mHueBar - mHuePoint.getWidth() / 2, (getHeight() - mHuePoint.getHeight()) / 2, null);
		}
		else
		{
			for(int i = 0; i < mHueBarColors.length; i++)
			{
				mPaint.setColor(mHueBarColors[i]);

				canvas.drawLine(mHueBarRect.left, mHueBarRect.top+i, mHueBarRect.right, mHueBarRect.top+i, mPaint);
			}

			int mHueBar = mHueBarRect.top + (int)(mHue / 360 * mHueBarRect.height());

			canvas.drawBitmap(mHuePoint,  (getWidth() - mHuePoint.getWidth()) / 2, mHueBar - mHuePoint.getHeight() / 2, null);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if(w > 0 && h > 0)
		{
			if(mPortrait)
			{
				mHueViewRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
				mHueBarRect.set(mHueViewRect);

				// The array length equals the strip's pixel width, giving onDraw exactly one line
				// per column.
				setHueBarColors(mHueBarRect.width());
			}
			else
			{
				mHueViewRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
				mHueBarRect.set(mHueViewRect);
				setHueBarColors(mHueBarRect.height());
			}

		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public float getH()
	{
		return mHue;
	}

	/**
	 * Redraws at the new hue without calling onChangeHue, so updates made by the parent are not
	 * reported back to it.
	 */
	public void setHue(float h)
	{
		mHue = h;
		invalidate();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float changeHue = mHue;

		if(mPortrait)
		{
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// Clamps x to the last pixel inside the strip, then scales to degrees; with
					// left 0 and width 100, x 50 gives 180 and x 150 clamps to 99, giving 356.4.
					mHue = Math.min(Math.max((int)event.getX(), mHueBarRect.left), mHueBarRect.right-1);
					mHue = (mHue - mHueBarRect.left) * 360 / mHueBarRect.width();

					mHuePoint = mPressPoint;

					break;

				case MotionEvent.ACTION_MOVE:
					mHue = Math.min(Math.max((int)event.getX(), mHueBarRect.left), mHueBarRect.right-1);
					mHue = (mHue - mHueBarRect.left) * 360 / mHueBarRect.width();

					mHuePoint = mPressPoint;

					break;

				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:

					// Release restores the normal marker but still takes the final position as the
					// hue.
					mHuePoint = mNormalPoint;
					mHue = Math.min(Math.max((int)event.getX(), mHueBarRect.left), mHueBarRect.right-1);
					mHue = (mHue - mHueBarRect.left) * 360 / mHueBarRect.width();

					break;

				default:
					mHuePoint = mNormalPoint;
					break;
			}
		}
		else
		{
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:

					mHue = Math.min(Math.max((int) event.getY(), mHueBarRect.top), mHueBarRect.bottom - 1);
					mHue = (mHue - mHueBarRect.top) * 360 / mHueBarRect.height();

					mHuePoint = mPressPoint;

					break;

				case MotionEvent.ACTION_MOVE:
					mHue = Math.min(Math.max((int)event.getY(), mHueBarRect.top), mHueBarRect.bottom-1);
					mHue = (mHue - mHueBarRect.top) * 360 / mHueBarRect.height();

					mHuePoint = mPressPoint;

					break;

				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:

					mHuePoint = mNormalPoint;
					mHue = Math.min(Math.max((int) event.getY(), mHueBarRect.top), mHueBarRect.bottom - 1);
					mHue = (mHue - mHueBarRect.top) * 360 / mHueBarRect.height();

					break;

				default:
					mHuePoint = mNormalPoint;
					break;
			}
		}


		// Only changes above a tenth of a degree reach the parent.
		if(Math.abs(changeHue - mHue) > 0.1)
		{
			if(mColorPicker != null)
				mColorPicker.onChangeHue(mHue);
		}

		invalidate();


		// Claims every event so the rest of the gesture keeps arriving.
		return true;
	}
}
