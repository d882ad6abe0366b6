/*
 * Image view that fits a bitmap into the view, lets the user drag and pinch-zoom it, and closes
 * the hosting activity on a single tap. Gestures edit mMatrix from a snapshot taken at gesture
 * start, and every touch event passes the matrix through refreshMatrix, which limits panning, caps
 * zoom at 4x and centres any axis smaller than the view.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ObjectView extends ImageView implements View.OnTouchListener
{
	// These matrices will be used to move and zoom image.
	private Activity mActivity = null;
	/**
	 * mMatrix is the live matrix; mSavedMatrix is its snapshot at gesture start that moves and
	 * pinches are applied to; mSavedMatrix1 is the last matrix refreshMatrix accepted, used to
	 * undo zooms past 4x.
	 */
	private Matrix mMatrix = new Matrix();
	private Matrix mSavedMatrix = new Matrix();
	private Matrix mSavedMatrix1 = new Matrix();

	// Matrix Index
	private static final int WIDTH = 0;
	private static final int HEIGHT = 1;

	// We can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * NONE, DRAG or ZOOM; set when a finger goes down, reset when any finger lifts.
	 */
	private int m_Mode = NONE;

	// Remember some things for zooming
	private PointF mStartPoint = new PointF();
	private PointF mMidPoint = new PointF();
	/**
	 * Finger spacing recorded when the second finger lands; the pinch scale is the current spacing
	 * divided by this.
	 */
	private float m_OldDistance = 1f;
	
	private boolean m_bIsInit = false;
	
	private float m_fFirstX = 0;
	private float m_fLastX = 0;
	private float m_fFirstY = 0;
	private float m_fLastY = 0;

	public ObjectView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
		this.setScaleType(ImageView.ScaleType.MATRIX);
		mActivity = (Activity) context;
	}

	public ObjectView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ObjectView(Context context)
	{
		this(context, null);
	}

	/**
	 *  - 중복실행 하지 말것 (setImageBitmap() 하면 onLayout도 호출되므로 init()은 한 번만 처리한다)
	 */	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if(m_bIsInit == false)
		{
			init();
			m_bIsInit = true;
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);
		// Clearing the flag makes the next onLayout run init again, so the fit is redone once the
		// view has its laid-out size.
		m_bIsInit = false;
		init();
	}
	
	private void init()
	{
		refreshMatrix(mMatrix, this);
		setImageMatrix(mMatrix);
		setImagePit();

	}

	private void setImagePit()
	{
		float[] matrixAry = new float[9];
		mMatrix.getValues(matrixAry);

		// 이미지 고정, 중앙에 위치한다
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		Drawable drawable = getDrawable();
		if (drawable != null)
		{
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();
			int scaleWidth = (int) (imageWidth * matrixAry[WIDTH]);
			int scaleHeight = (int) (imageHeight * matrixAry[Matrix.MSCALE_Y]);

			boolean isPortrait = false;
			matrixAry[Matrix.MTRANS_X] = 0;
			matrixAry[Matrix.MTRANS_Y] = 0;

			// Only an image larger than the view on some axis is shrunk: landscape or square
			// images fit the width, portrait ones the height, and the rechecks refit if one axis
			// still overflows.
			if (imageWidth > viewWidth || imageHeight > viewHeight)
			{
				if (imageWidth < imageHeight)
					isPortrait = true;
				else
					isPortrait = false;

				if (isPortrait == false)
					matrixAry[WIDTH] = matrixAry[Matrix.MSCALE_Y] = viewWidth / (float) imageWidth;

				if (isPortrait == true)
					matrixAry[WIDTH] = matrixAry[Matrix.MSCALE_Y] = viewHeight / (float) imageHeight;

				scaleWidth = (int) (imageWidth * matrixAry[WIDTH]);
				scaleHeight = (int) (imageHeight * matrixAry[Matrix.MSCALE_Y]);

				if (scaleWidth > viewWidth)
					matrixAry[WIDTH] = matrixAry[Matrix.MSCALE_Y] = viewWidth / (float) imageWidth;

				if (scaleHeight > viewHeight)
					matrixAry[WIDTH] = matrixAry[Matrix.MSCALE_Y] = viewHeight / (float) imageHeight;
			}

			scaleWidth = (int) (imageWidth * matrixAry[WIDTH]);
			scaleHeight = (int) (imageHeight * matrixAry[Matrix.MSCALE_Y]);

			// Centres any axis where the scaled image is smaller than the view: view 1080x1920 and
			// image 2160x1080 give scale 0.5, size 1080x540, so x stays 0 and y becomes 960 - 270
			// = 690.
			if (scaleWidth < viewWidth)
				matrixAry[Matrix.MTRANS_X] = viewWidth / 2f - scaleWidth / 2f;
			if (scaleHeight < viewHeight)
				matrixAry[Matrix.MTRANS_Y] = viewHeight / 2f - scaleHeight / 2f;

			mMatrix.setValues(matrixAry);
			setImageMatrix(mMatrix);

		}
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		ImageView imageView = (ImageView) view;
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				m_fFirstX = event.getX();
				m_fFirstY = event.getY();
				mSavedMatrix.set(mMatrix);
				mStartPoint.set(event.getX(), event.getY());
				m_Mode = DRAG;
			break;
	
			case MotionEvent.ACTION_MOVE:
				if (m_Mode == DRAG)
				{
					// Each move restarts from the snapshot and applies the total offset since
					// finger down, so errors do not build up.
					mMatrix.set(mSavedMatrix);
					mMatrix.postTranslate(event.getX() - mStartPoint.x,
							event.getY() - mStartPoint.y);
				}
				else if (m_Mode == ZOOM)
				{
					float newDist = getSpacing(event);
					// Spacings of 10 px or less are ignored to keep the ratio stable; fingers 200
					// px apart at start and 300 px now scale the snapshot by 1.5 around their
					// midpoint.
					if (newDist > (10f * 1))
					{
						mMatrix.set(mSavedMatrix);
						float scale = newDist / m_OldDistance;
						mMatrix.postScale(scale, scale, mMidPoint.x,
								mMidPoint.y);
					}
				}
			break;
	
			case MotionEvent.ACTION_UP:
			{
				m_fLastX = event.getX();
				m_fLastY = event.getY();
				
				m_Mode = NONE;
				// A tap finishes the activity and returns before the matrix refresh; otherwise
				// this case falls through to the pointer-up case.
				if(isSingleTap() == true)
				{
					mActivity.finish();
					return true;
				}
			}
			case MotionEvent.ACTION_POINTER_UP:
				m_Mode = NONE;
			break;
	
			// A second finger switches to ZOOM only when the fingers are more than 10 px apart.
			case MotionEvent.ACTION_POINTER_DOWN:
				m_OldDistance = getSpacing(event);
				if (m_OldDistance > (10f * 1))
				{
					mSavedMatrix.set(mMatrix);
					setMidPoint(mMidPoint, event);
					m_Mode = ZOOM;
				}
			break;
		}
	
		// Every handled event ends here, so the corrected matrix is both shown and kept as
		// mMatrix; returning true consumes all touches.
		refreshMatrix(mMatrix, imageView);
	        imageView.setImageMatrix(mMatrix);
	        
	        return true;
	}

	/**
	 * Distance between the first two pointers; needs at least two pointers down.
	 */
	private float getSpacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
		
	}

	private void setMidPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	// 확대, 축소, 이동문제
	private void refreshMatrix(Matrix matrix,ImageView _imageView)
	{
		// Corrects the matrix in place: each translation is kept between view size minus scaled
		// size and 0, so view width 1000 and scaled width 1500 allow x from -500 to 0.
		float[] currentMatrixAry = new float[9];
		matrix.getValues(currentMatrixAry);

		float[] previousMatrixAry = new float[9];
		mSavedMatrix1.getValues(previousMatrixAry);

		int viewWidth = _imageView.getWidth();
		int viewHeight = _imageView.getHeight();
		Drawable drawable = _imageView.getDrawable();
		if (drawable != null)
		{
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();
			int scaleWidth = (int) (imageWidth * currentMatrixAry[WIDTH]);
			int scaleHeight = (int) (imageHeight * currentMatrixAry[Matrix.MSCALE_Y]);

			// x method
			if (currentMatrixAry[Matrix.MTRANS_X] < viewWidth - scaleWidth)
				currentMatrixAry[Matrix.MTRANS_X] = viewWidth - scaleWidth;

			// y method
			if (currentMatrixAry[Matrix.MTRANS_Y] < viewHeight - scaleHeight)
				currentMatrixAry[Matrix.MTRANS_Y] = viewHeight - scaleHeight;

			if (currentMatrixAry[Matrix.MTRANS_X] > 0)
				currentMatrixAry[Matrix.MTRANS_X] = 0;

			if (currentMatrixAry[Matrix.MTRANS_Y] > 0)
				currentMatrixAry[Matrix.MTRANS_Y] = 0;

			// zoom
			if (currentMatrixAry[WIDTH] > 4 || currentMatrixAry[Matrix.MSCALE_Y] > 4)
			{
				// Scale and translation come back from mSavedMatrix1, the last result of this
				// method, so a pinch stops at the previous accepted zoom.
				currentMatrixAry[WIDTH] = previousMatrixAry[WIDTH];
				currentMatrixAry[Matrix.MSCALE_Y] = previousMatrixAry[Matrix.MSCALE_Y];
				currentMatrixAry[Matrix.MTRANS_X] = previousMatrixAry[Matrix.MTRANS_X];
				currentMatrixAry[Matrix.MTRANS_Y] = previousMatrixAry[Matrix.MTRANS_Y];
			}

			// An image that fits the view at natural size may not shrink below 1x; a larger image
			// zoomed out below the view on both axes is refitted as setImagePit does.
			if (imageWidth <= viewWidth && imageHeight <= viewHeight)
			{
				// set to original size
				if (currentMatrixAry[WIDTH] < 1)
					currentMatrixAry[WIDTH] = 1;

				if (currentMatrixAry[Matrix.MSCALE_Y] < 1)
					currentMatrixAry[Matrix.MSCALE_Y] = 1;

			}
			else if (scaleWidth < viewWidth && scaleHeight < viewHeight)
			{
				boolean isPortrait = false;

				if (imageWidth < imageHeight)
					isPortrait = true;
				else
					isPortrait = false;

				if (isPortrait == false)
					currentMatrixAry[WIDTH] = currentMatrixAry[Matrix.MSCALE_Y] = viewWidth / (float) imageWidth;

				if (isPortrait == true)
					currentMatrixAry[WIDTH] = currentMatrixAry[Matrix.MSCALE_Y] = viewHeight / (float) imageHeight;

				scaleWidth = (int) (imageWidth * currentMatrixAry[WIDTH]);
				scaleHeight = (int) (imageHeight * currentMatrixAry[Matrix.MSCALE_Y]);

				if (scaleWidth > viewWidth)
					currentMatrixAry[WIDTH] = currentMatrixAry[Matrix.MSCALE_Y] = viewWidth / (float) imageWidth;

				if (scaleHeight > viewHeight)
					currentMatrixAry[WIDTH] = currentMatrixAry[Matrix.MSCALE_Y] = viewHeight / (float) imageHeight;
			}

			scaleWidth = (int) (imageWidth * currentMatrixAry[WIDTH]);
			scaleHeight = (int) (imageHeight * currentMatrixAry[Matrix.MSCALE_Y]);

			if (scaleWidth < viewWidth)
				currentMatrixAry[Matrix.MTRANS_X] = viewWidth / 2f - scaleWidth / 2f;

			if (scaleHeight < viewHeight)
				currentMatrixAry[Matrix.MTRANS_Y] = viewHeight / 2f - scaleHeight / 2f;

			matrix.setValues(currentMatrixAry);
			mSavedMatrix1.set(matrix);

		}
	}

	private boolean isSingleTap()
	{
		// A tap is a lift within 5 px of the down point on both axes.
		if(Math.abs(m_fFirstX - m_fLastX) < 5 && Math.abs(m_fFirstY - m_fLastY) < 5)
			return true;
		
		return false;
	}
}
