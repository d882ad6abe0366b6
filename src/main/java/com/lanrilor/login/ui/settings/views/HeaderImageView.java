/*
 * ImageView that caps its measured size at a maximum width and height, taken from XML attributes
 * or else default dimensions. The limits are held in fields mirrored from the setters so the
 * getters return them, and onMeasure rewrites the incoming measure specs so the parent never
 * offers more than those limits before ImageView measures as usual.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrilor.core.R;

public class HeaderImageView extends ImageView {

    /**
     * Mirrors of the limits last given to setMaxWidth/setMaxHeight or the dimension defaults;
     * onMeasure reads them through the getters.
     */
    private int maxHeight;
    private int maxWidth;

    public HeaderImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public HeaderImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // Dimension values are converted to int by truncation.
        maxWidth = (int) getResources().getDimension(R.dimen.header_image_view_max_width);
        maxHeight = (int) getResources().getDimension(R.dimen.header_image_view_max_height);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeaderImageView, 0, 0);

            // Each attribute falls back to the dimension default, and going through the setters
            // updates both the field and ImageView's own limit.
            setMaxWidth(arr.getDimensionPixelSize(R.styleable.HeaderImageView_widthMax, maxWidth));
            setMaxHeight(arr.getDimensionPixelSize(R.styleable.HeaderImageView_heightMax, maxHeight));

            arr.recycle();
        }
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Only AT_MOST and UNSPECIFIED specs are adjusted; an EXACTLY size from the parent is left as
     * is.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int maxWidthC = MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = getMaxWidth();
            // Integer.MAX_VALUE is treated as having no limit.
            if (maxWidth != Integer.MAX_VALUE) {
                //we have an explicit maxWidth constraint
                if (maxWidth < maxWidthC || widthMode == MeasureSpec.UNSPECIFIED) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                }
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int maxHeightC = MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = getMaxHeight();
            if (maxHeight != Integer.MAX_VALUE) {
                //we have an explicit maxHeight constraint
                if (maxHeight < maxHeightC || heightMode == MeasureSpec.UNSPECIFIED) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The field and ImageView's own limit are updated together so getMaxHeight and the superclass
     * agree.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    /**
     * Same as setMaxHeight, for width.
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

}
