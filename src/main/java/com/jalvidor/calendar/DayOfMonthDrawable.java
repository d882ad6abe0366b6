/*
 * Draws a day-of-month number, bold and centered, as an icon; setDayNumber changes the number and
 * invalidates the drawable so it redraws. The text paint is static, so each constructor call
 * resets color, size and typeface for every instance.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalvidor.R;
import com.jalvidor.unified.ui.ThemeManager;

public class DayOfMonthDrawable extends Drawable {
    private final static Paint textPaint = new Paint();
    private String text = "1";
    private final Rect textBounds = new Rect();

    public DayOfMonthDrawable(final Context context) {
        // Text color is the primary text color of the action bar theme's style, with black passed
        // as the default.
        final int styleId = ThemeManager.resolveThemeIntAttr(context, R.attr.actionBarTheme, -1);
        final int textColor = ThemeManager.getStyleColor(context, styleId,
                android.R.attr.textColorPrimary, Color.BLACK);

        textPaint.setAlpha(0xFF);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.today_icon_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        final int textHeight = textBounds.bottom - textBounds.top;
        final Rect bounds = getBounds();
        // The baseline comes from the measured glyph height: with bounds bottom 48 and text height
        // 20 it lands at (20 + 48 + 1) / 2 = 34.5, and x is half of bounds.right.
        canvas.drawText(text, bounds.right / 2, ((float) textHeight + bounds.bottom + 1) / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setDayNumber(int dayNumber) {
        // Any int is accepted, so a negative or multi-digit value is drawn as given.
        text = Integer.toString(dayNumber);
        invalidateSelf();
    }
}
