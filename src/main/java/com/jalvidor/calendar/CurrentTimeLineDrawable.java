/*
 * Draws the current-time marker: a horizontal bar along the bottom edge of its bounds plus a
 * filled circle at the bar's left end. Line height and circle radius are read for each instance,
 * while the paint and both colors are static, so all instances share them.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jalvidor.R;

/**
 * The drawable for the current time indicator in the calendar view
 */
public class CurrentTimeLineDrawable extends Drawable {
    private final static Paint paint = new Paint();
    private final int lineHeight;
    private final float circleRadius;
    private static int lineColor;
    private static int circleColor;
    private static boolean colorsLoaded = false;

    public CurrentTimeLineDrawable(Context context) {
        Resources res = context.getResources();
        lineHeight = res.getDimensionPixelSize(R.dimen.currentTime_line_height);
        circleRadius = res.getDimension(R.dimen.currentTime_circle_radius);

        paint.setAlpha(0xFF);

        paint.setStyle(Paint.Style.FILL);
        // Colors are loaded only by the first instance created; later instances and contexts do
        // not change them.
        if (!colorsLoaded) {
            lineColor = res.getColor(R.color.currentTime_line);
            circleColor = res.getColor(R.color.currentTime_circle);
            colorsLoaded = true;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The paint is shared, so this alpha applies to the next draw of every instance.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        paint.setColor(lineColor);
        canvas.drawRect(bounds.left, bounds.bottom - lineHeight, bounds.right, bounds.bottom, paint);
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        // The circle is centered on the bar: with bottom 100 and lineHeight 4 the bar spans y 96
        // to 100 and the center sits at y 98; integer division rounds down for odd heights.
        canvas.drawCircle(bounds.left + circleRadius, bounds.bottom - lineHeight / 2,
                circleRadius, paint);
    }
}
