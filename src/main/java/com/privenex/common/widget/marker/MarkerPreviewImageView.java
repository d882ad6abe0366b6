/*
 * Previews a pen stroke in the current color, transparency and thickness as a fixed wavy curve.
 * init converts eight dp points to pixels and builds mPath by sliding a four-point window across
 * them; getPenData expands each window into ten interpolated points. setPenStyle rebuilds the
 * path, as a straight line for style 3. onDraw either strokes the stored path or, for style 2,
 * rebuilds it while drawing with a shrinking width. The setters change only the shared Paint and
 * request a redraw.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class MarkerPreviewImageView extends ImageView {

	private Paint mPaint = null;
	private Path mPath = null;
	private int mPenStyle = 0;
	private Context mContext = null;
	public int mBorderThick = 0;

	/**
	 * Control points in pixels. The windows at offsets 0 to 4 read indices up to 7, which is the
	 * last one.
	 */
	private float x[] = new float[8];
	private float y[] = new float[8];
	private PointF mPt[] = new PointF[4];

	/**
	 * Row j is entries j*4 to j*4+3: the four weights for the j-th of ten generated points per
	 * window.
	 */
	private float s_BSMatrix10by4[] = { 0.1215f, 0.65716666f, 0.22116667f, 0.000166667f, 0.08533333f, 0.6306667f, 0.28266665f, 0.001333333f, 0.057166666f,
										0.5901667f, 0.34816667f, 0.0045f, 0.036f, 0.53866667f, 0.41466665f, 0.010666667f, 0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
										0.010666666f, 0.41466665f, 0.53866667f, 0.036f, 0.0045f, 0.34816667f, 0.5901667f, 0.057166666f, 0.001333333f, 0.28266665f, 0.6306667f,
										0.08533333f, 0.000166667f, 0.22116667f, 0.65716666f, 0.1215f, 0.0f, 0.16666667f, 0.6666667f, 0.16666667f };

	private float s_BSMatrix4by4[] = { 0.0703125f, 0.6119792f, 0.31510416f, 0.002604167f, 0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f, 0.002604166f,
			0.31510416f, 0.6119792f, 0.0703125f, 0.0f, 0.16666667f, 0.6666667f, 0.16666667f };

    public MarkerPreviewImageView(Context context) {
    	super(context);
    	mContext = context;
    	init();
    }

    private void init()
    {
    	mBorderThick = (int)TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP,
    			0.5f,
    			getResources().getDisplayMetrics());

    	mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(getContext().getResources().getColor(R.color.officeview_marker_preview_image_color));
		mPaint.setAlpha(40);

		// Inside the slide show the preview path is drawn slightly higher
		float nTemp = 0.0f;
		// Compares the context's class name, so the upward shift applies only when this view's
		// context is that activity.
		if(mContext.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity")){
			nTemp = -4.0f;
		}

		// InkPen Path의 Point값.
		x[0] = Utils.dipToPixel(getContext(), -36);	y[0] = Utils.dipToPixel(getContext(), 43);
		x[1] = Utils.dipToPixel(getContext(), 22);	y[1] = Utils.dipToPixel(getContext(), 27);
		x[2] = Utils.dipToPixel(getContext(), 55);	y[2] = Utils.dipToPixel(getContext(), 18);
		x[3] = Utils.dipToPixel(getContext(), 88);	y[3] = Utils.dipToPixel(getContext(), 18);
		x[4] = Utils.dipToPixel(getContext(), 155);	y[4] = Utils.dipToPixel(getContext(), 35);
		x[5] = Utils.dipToPixel(getContext(), 188);	y[5] = Utils.dipToPixel(getContext(), 35);
		x[6] = Utils.dipToPixel(getContext(), 222);	y[6] = Utils.dipToPixel(getContext(), 22.5f);
		x[7] = Utils.dipToPixel(getContext(), 255);	y[7] = Utils.dipToPixel(getContext(), 10);

		mPath = new Path();
		int i, j;

		for(i=0; i < 4; i++ ) {
			mPt[i] = new PointF();
		}

		// The path starts exactly at point 1, and lineTo then joins it to the first generated
		// point.
		mPath.moveTo(x[1], y[1] + Utils.dipToPixel(getContext(), nTemp));

		// Five windows: j=0 uses points 0-3 and j=4 uses points 4-7, giving 50 lineTo calls in
		// total.
		for(j=0; j < 5; j++) {
			for(i=0; i < 4; i++) {
				mPt[i].x = x[j+i];
				mPt[i].y = y[j+i] + Utils.dipToPixel(getContext(), nTemp);
			}
			getPenData(mPt);
		}
		mPenStyle = 0;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int i, j;
        float stroke;

        // Pen style 2 is the ink pen, drawn with a tapering stroke
        if(mPenStyle == 2) {

            mPath.reset();
            // The width is saved because InkPenDraw shrinks the shared Paint. Restoring it
            // afterwards stops the taper from compounding across frames.
            stroke = mPaint.getStrokeWidth();
            mPath.moveTo(x[1], y[1]);

            for(j=0; j < 5; j++) {
                for(i=0; i < 4; i++) {
                    mPt[i].x = x[j+i];
                    mPt[i].y = y[j+i];
                }
                InkPenDraw(canvas, mPaint, mPt, true);
            }
            mPaint.setStrokeWidth(stroke);
        }
        else {
            canvas.drawPath(mPath, mPaint);
        }
    }


    // Appends B-spline points to the path and draws it with a shrinking stroke width
    private void InkPenDraw(Canvas canvas, Paint paint, PointF pt[], boolean nApplyPenWidth)
	{
		int j;
		PointF genPoint = new PointF();

		for(j=0; j < 10; j++ )
		{
			// Weighted sum of the four control points using row j of the table; for j=2 the
			// weights are entries 8 to 11.
			genPoint.x = s_BSMatrix10by4[j * 4 + 0] * pt[0].x + s_BSMatrix10by4[j * 4 + 1] * pt[1].x + s_BSMatrix10by4[j * 4 + 2] * pt[2].x + s_BSMatrix10by4[j * 4 + 3] * pt[3].x;
			genPoint.y = s_BSMatrix10by4[j * 4 + 0] * pt[0].y + s_BSMatrix10by4[j * 4 + 1] * pt[1].y + s_BSMatrix10by4[j * 4 + 2] * pt[2].y + s_BSMatrix10by4[j * 4 + 3] * pt[3].y;

			mPath.lineTo(genPoint.x, genPoint.y);

			if(nApplyPenWidth)
			{
				// Draws on 6 of the 10 points (j=1,2,4,5,7,8), each time restroking the whole path
				// so far at 0.98 of the previous width. Five windows give 30 draws, so a width of
				// 10 ends near 5.5. The last segments get only the thinnest strokes, which
				// produces the taper.
				if(j % 3 != 0) {
					float penWidth = paint.getStrokeWidth();
					penWidth *= 0.98;
					paint.setStrokeWidth(penWidth);
					canvas.drawPath(mPath, paint);
				}
			}
		}
	}

    // Appends B-spline points for the four control points to the path
	private void getPenData(PointF pt[])
	{
		int j;
		PointF genPoint = new PointF();

		for(j=0; j < 10; j++ )
		{
			genPoint.x = s_BSMatrix10by4[j * 4 + 0] * pt[0].x + s_BSMatrix10by4[j * 4 + 1] * pt[1].x + s_BSMatrix10by4[j * 4 + 2] * pt[2].x + s_BSMatrix10by4[j * 4 + 3] * pt[3].x;
			genPoint.y = s_BSMatrix10by4[j * 4 + 0] * pt[0].y + s_BSMatrix10by4[j * 4 + 1] * pt[1].y + s_BSMatrix10by4[j * 4 + 2] * pt[2].y + s_BSMatrix10by4[j * 4 + 3] * pt[3].y;

			mPath.lineTo(genPoint.x, genPoint.y);
		}
	}

	public void setPenStyle(int penStyle)
	{
		// The rebuilt path uses the unshifted points, without the slide-show offset that init
		// applies.
		mPath.reset();

		// Pen style 3 previews as a straight line
		if(penStyle == 3)
		{
			mPath.moveTo(Utils.dipToPixel(getContext(), 22), Utils.dipToPixel(getContext(), 26));
			mPath.lineTo(Utils.dipToPixel(getContext(), 222), Utils.dipToPixel(getContext(), 25));
		}
		else
		{
			int i, j;
			mPath.moveTo(x[1], y[1]);

			for(j=0; j < 5; j++) {
				for(i=0; i < 4; i++) {
					mPt[i].x = x[j+i];
					mPt[i].y = y[j+i];
				}
				getPenData(mPt);
			}
		}
		// Only style 2 changes how onDraw renders; every other value strokes mPath as built here.
		mPenStyle = penStyle;
	}

	/**
	 * Paint.setColor also replaces alpha, so the previous alpha is reapplied to keep the value
	 * from setTransparency.
	 */
	public void setColor(int color)
	{
		int nAlpha = mPaint.getAlpha();
		mPaint.setColor(color);
		mPaint.setAlpha(nAlpha);
		invalidate();
	}

	public void setTransparency(int value)
	{
		mPaint.setAlpha(value);
		invalidate();
	}

	/**
	 * Style 2 starts from this width and tapers; other styles stroke at it directly.
	 */
	public void setThickness(int value)
	{
		mPaint.setStrokeWidth(value);
		invalidate();
	}

    public MarkerPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	mContext = context;
    	init();
    }

    public MarkerPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
}
