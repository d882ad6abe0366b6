/*
 * Preference whose title text takes a color from its XML attribute, falling back to the list
 * heading color. The color is read once at construction and applied each time the row is bound.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalvidor.R;
import androidx.core.content.ContextCompat;

/**
 * Changes the title text color of a standard preference based on color defined in XML.
 */
public class ColorPreference extends Preference {

    /**
     * 0 means no color was set; the context-only constructor never reads attributes, so it leaves
     * this at 0.
     */
    public int color;

    public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ColorPreference(Context context) {
        super(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference);

        // Reads index 0 of the ColorPreference styleable; when absent, uses the list heading
        // color.
        color = a.getColor(0,
                ContextCompat.getColor(getContext(), com.jalvidor.email.R.color.list_heading_color));

        a.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);

        // Also taken when the attribute resolves to 0 (fully transparent), which then shows the
        // heading color instead.
        if (color == 0) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), com.jalvidor.email.R.color.list_heading_color));
        } else {
            titleView.setTextColor(color);
        }

        super.onBindViewHolder(holder);
    }
}
