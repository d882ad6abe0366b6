/*
 * Extends ImageView so its maximum width and height can be read back and are enforced during
 * measurement. The limits come from the constructor attributes through the overridden setters,
 * which record each value locally before passing it on to ImageView. onMeasure then reads them
 * through the getters and rewrites the incoming measure specs before ImageView measures.
 */
package com.jalvidor.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.jalvidor.R;

/**
 * An ImageView whose maximum width and height can be read back and are applied as
 * limits when measuring.
 */

public class HeaderImageView extends ImageView {

    /**
     * Filled from dimension resources when ButterKnife.bind runs in onFinishInflate.
     */
    @BindDimen(R.dimen.header_image_view_max_width)
    protected int DEFAULT_MAX_WIDTH;

    @BindDimen(R.dimen.header_image_view_max_height)
    protected int DEFAULT_MAX_HEIGHT;

    private int maxWidth = DEFAULT_MAX_WIDTH;
    private int maxHeight = DEFAULT_MAX_HEIGHT;

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.initAttributes(context, attrs);
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeaderImageView, 0, 0);
            // Index 0 is the width and index 1 the height; each takes the XML attribute in pixels
            // if present, otherwise the current value of the matching default field.
            this.setMaxWidth(arr.getDimensionPixelSize(0, DEFAULT_MAX_WIDTH));
            this.setMaxHeight(arr.getDimensionPixelSize(1, DEFAULT_MAX_HEIGHT));
            arr.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    public int getMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public int getMaxWidth() {
        return this.maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Limit the width to the maximum when it is bounded above or unspecified
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY specs are left alone, since the parent has already fixed the size.
        if (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.UNSPECIFIED) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = getMaxWidth();

            // Integer.MAX_VALUE means no limit. For example, AT_MOST 500 with a maximum of 300
            // becomes AT_MOST 300, while a maximum of 600 leaves the spec as is; an UNSPECIFIED
            // spec becomes AT_MOST the maximum.
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < widthSize || widthMode == View.MeasureSpec.UNSPECIFIED)) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            }
        }

        // Limit the height to the maximum when it is bounded above or unspecified
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == View.MeasureSpec.AT_MOST || heightMode == View.MeasureSpec.UNSPECIFIED) {
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = getMaxHeight();

            // Same rule as the width: a maximum below the offered height, or any UNSPECIFIED
            // height, replaces the spec with AT_MOST the maximum.
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < heightSize || heightMode == View.MeasureSpec.UNSPECIFIED)) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
