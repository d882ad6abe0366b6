package com.jalvidor.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The small block of a calendar's colour beside an event in a list: the whole view is filled with
 * the colour given to {@link #setColor(int)}.
 */
public class ColorChipView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @ColorInt
    private int mColor;

    public ColorChipView(@NonNull Context context) {
        this(context, null);
    }

    public ColorChipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorChipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the colour of the chip and redraws it. */
    public void setColor(@ColorInt int color) {
        if (mColor != color) {
            mColor = color;
            invalidate();
        }
    }

    @ColorInt
    public int getColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(), mPaint);
    }
}
