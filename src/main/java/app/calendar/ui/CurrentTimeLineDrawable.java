/*
 * Paints a current-time marker: a filled bar lineHeight pixels tall along the bottom of the
 * bounds, with an anti-aliased circle at its left end. The paint and both colors are static and
 * shared by every instance, and the colors load from resources only once, on first construction.
 */
package app.calendar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jalvidor.email.R;

/**
 * Draws the current time indicator: a line along the bottom of the bounds
 * with a circle at its left end.
 */
public class CurrentTimeLineDrawable extends Drawable {

    public final int lineHeight;
    public final float circleRadius;
    /**
     * Shared across instances, so setAlpha on one affects all of them, and each constructor resets
     * alpha to 0xFF.
     */
    public static final Paint paint = new Paint();
    public static int lineColor;
    public static int circleColor;
    public static boolean colorsLoaded = false;

    public CurrentTimeLineDrawable(final Context context) {
        Resources res = context.getResources();
        lineHeight = res.getDimensionPixelSize(R.dimen.currentTime_line_height);
        circleRadius = res.getDimension(R.dimen.currentTime_circle_radius);
        paint.setAlpha(0xFF);
        paint.setStyle(Paint.Style.FILL);
        if (!colorsLoaded) {
            lineColor = res.getColor(R.color.currentTime_line);
            circleColor = res.getColor(R.color.currentTime_circle);
            colorsLoaded = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();

        paint.setColor(lineColor);
        canvas.drawRect(bounds.left, bounds.bottom - lineHeight, bounds.right, bounds.bottom,
                paint);
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        // With left 0, bottom 100, lineHeight 4 and radius 6, the bar spans y 96 to 100 and the
        // circle centre is (6, 98); lineHeight / 2 is integer division, so it truncates.
        canvas.drawCircle(bounds.left + circleRadius, bounds.bottom - lineHeight / 2,
                circleRadius, paint);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
