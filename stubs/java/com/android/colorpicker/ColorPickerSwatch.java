/*
 * Small working replacement for the colour picker library's swatch (com.android.colorpicker, the
 * library the calendar and the account settings were built with; no registry serves it). Written
 * from the tree's callers (EditEventFragment, AccountSettingsFragment and the redesigned editor take
 * picks through OnColorSelectedListener) and from ColorPickerDialog below: one colour as a filled
 * circle, ringed when it is the selected one; a tap hands its colour to the listener.
 */
package com.android.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ColorPickerSwatch extends View implements View.OnClickListener {

    /** Told of the colour the user picked. */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final boolean checked;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.checked = checked;
        this.listener = listener;
        setOnClickListener(this);
        setContentDescription(String.format("#%08X", color));
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, checked ? r * 0.75f : r, paint);
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.12f);
            canvas.drawCircle(cx, cy, r * 0.92f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.3f, paint);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
