/*
 * A compat check box whose three constructors all hand the view, context, attribute set and
 * default style to CalendarTypeMapper.applyStyle. The constructor used from code passes null
 * attributes and style 0.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import hr.CalendarTypeMapper;

public class AWCheckBox extends AppCompatCheckBox {

    public static final String TAG = "Aw_Check_Box";

    public AWCheckBox(Context context) throws Throwable {
        super(context);
        applyStyle(context, null, 0);
    }

    public AWCheckBox(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        applyStyle(context, attrs, 0);
    }

    public AWCheckBox(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs, defStyleAttr);
    }

    /**
     * Declared final so that subclasses cannot override a method that the constructors call before
     * their own fields are set.
     */
    public final void applyStyle(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {

        CalendarTypeMapper.applyStyle(this, context, attrs, defStyleAttr);
    }
}
