package com.jalvidor.calendar.selectcalendars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The round dot of a calendar's colour in the calendar lists (calendars to display, to sync, the
 * default calendar): the colour the holders give to {@link #setBackgroundColor(int)} fills a
 * circle centred in the view instead of the whole rectangle.
 */
public class CalendarColorCircle extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @ColorInt
    private int circleColor;

    public CalendarColorCircle(@NonNull Context context) {
        this(context, null);
    }

    public CalendarColorCircle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarColorCircle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the colour of the circle (the view's own background stays as it is) and redraws it. */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (circleColor != color) {
            circleColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final float radius = Math.min(width, height) / 2f;
        circlePaint.setColor(circleColor);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, circlePaint);
    }
}
