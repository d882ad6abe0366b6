/*
 * Image view that can draw a thin filled bar over its image, in pointer_red unless setColor
 * changes it. The bar's coordinates are fixed values passed through Utils.dipToPixel and, when the
 * view is not square, re-centred as if they belonged to a 36-unit square.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.branovex.R;
import com.privenex.util.Utils;

public class MarkerModeImageView extends AppCompatImageView {

	public Paint paint = null;
	public Rect markerRect = null;
	public boolean markerVisible = false;

	public MarkerModeImageView(Context context) {
		super(context);
		initPaint();
	}

	public MarkerModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public final void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getContext().getColor(R.color.pointer_red));

		markerRect = new Rect();
		markerRect.set(Utils.dipToPixel(getContext(), 6) , Utils.dipToPixel(getContext(), (float)29.33),
				Utils.dipToPixel(getContext(),32) , Utils.dipToPixel(getContext(),(float)30.67));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (markerVisible) {
			canvas.drawRect(markerRect, paint);
		}
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Square sizes keep the bar where it was; otherwise it is reset and shifted by half the
		// size difference, so a view 12 px wider than the converted 36 moves the bar 6 px right.
		if (markerRect != null && width != height) {
			int defHeight = Utils.dipToPixel(getContext(), 36);
			int dx = Math.round((width-defHeight)/(float)2);
			int dy = Math.round((height-defHeight)/(float)2);
			markerRect.set(Utils.dipToPixel(getContext(), 6) , Utils.dipToPixel(getContext(), (float)29.33),
					Utils.dipToPixel(getContext(),32) , Utils.dipToPixel(getContext(),(float)30.67));
			markerRect.offset(dx,dy);
		}
	}

	/**
	 * setColor and setMarker only change state; the bar updates on the next draw, which neither
	 * setter requests.
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setMarker(boolean show) {
		markerVisible = show;
	}

}
