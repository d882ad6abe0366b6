/*
 * Image view for a layout template that can paint an extra bitmap into a given rectangle
 * underneath its normal content, and exposes setEnable for the press feedback.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlideLayoutImageView extends ImageView {

    private Bitmap mMasterImage = null;
    private Rect mImageRect = null;

    public SlideLayoutImageView(Context context) {
        super(context);
    }

    public SlideLayoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayoutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn before super.onDraw, so the view's own drawable is painted on top of
        // it; setMasterImage always sets the rectangle along with the bitmap.
        if (mMasterImage != null) {
            canvas.drawBitmap(mMasterImage, null, mImageRect, null);
        }
        super.onDraw(canvas);
    }

    public void setEnable(boolean enabled) {
        this.setEnabled(enabled);
    }

    public void setMasterImage(Bitmap bm, int left, int top, int width, int height) {
        mMasterImage = bm;
        // Converts left, top, width and height into Rect's right and bottom form: (10, 20, 100,
        // 50) gives Rect(10, 20, 110, 70).
        mImageRect = new Rect(left, top, left + width, top + height);
    }
}
