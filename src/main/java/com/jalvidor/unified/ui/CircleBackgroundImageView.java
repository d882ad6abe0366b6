/*
 * Draws a filled, anti-aliased circle behind the image, sized by the view's shorter side and
 * anchored at the top-left corner. The color comes from the first styled attribute, or white when
 * it is absent. Before the ImageView draws, the drawable's bounds are shrunk inside that circle.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import annotation2.ColorInt;

import com.jalvidor.R;

/**
 * An ImageView with a colored circle background.
 */
public class CircleBackgroundImageView extends AppCompatImageView {
    public final Paint circlePaint = new Paint();

    public CircleBackgroundImageView(final Context context) {
        this(context, null, 0);
    }

    public CircleBackgroundImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs, or when the attribute is missing, the circle stays white.
     */
    public CircleBackgroundImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        @ColorInt int circleColor = Color.WHITE;

        if (attrs != null) {
            final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.CircleBackgroundImageView, defStyle, 0);

            circleColor = styledAttrs.getColor(0, Color.WHITE);
            styledAttrs.recycle();
        }

        setCircleColor(circleColor);
    }

    private void setCircleColor(@ColorInt final int color) {
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        final int minSize = Math.min(width, height);
        // Integer division sets centre and radius, e.g. a 100x60 view gives centre (30,30) and
        // radius 30.
        canvas.drawCircle(minSize / 2, minSize / 2, minSize / 2, circlePaint);

        if (getDrawable() != null) {

            final float scaleFactor = 0.7f;
            final int padding = 10;

            final Drawable drawable = getDrawable();
            // With minSize 100: 100*0.7=70, minus 20 gives 50, so the bounds are (10,10,50,50), a
            // 40-pixel square.
            final int drawableSize = (int) (minSize * scaleFactor) - padding * 2;
            drawable.setBounds(padding, padding, drawableSize, drawableSize);
        }
        // Called after the circle is drawn, so the image is painted on top of it.
        super.onDraw(canvas);
    }
}
