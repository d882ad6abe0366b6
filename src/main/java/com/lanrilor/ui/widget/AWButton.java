/*
 * A compat button whose three constructors all pass the view, context, attribute set and default
 * style to CalendarTypeMapper.applyStyle. The constructor used from code passes null attributes
 * and 0.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import hr.CalendarTypeMapper;

public class AWButton extends AppCompatButton {

    public AWButton(Context context) throws Throwable {
        super(context);
        initStyle(context, null, 0);
    }

    public AWButton(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        initStyle(context, attrs, 0);
    }

    public AWButton(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        initStyle(context, attrs, defStyleAttr);
    }

    /**
     * Called after super, so the base button is fully built before styling is applied.
     */
    private void initStyle(Context context, AttributeSet attrs, int defStyleRes) throws Throwable {

        CalendarTypeMapper.applyStyle(this, context, attrs, defStyleRes);
    }
}
