/*
 * A ListView subclass that adds no behaviour. Its constructors chain down to the three-argument
 * ListView constructor.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AnimatedListView extends ListView {
    public AnimatedListView(Context context) {
        // Chains with null attributes, and the next constructor then supplies style 0, so every
        // path ends in a single super call.
        this(context, null);
    }

    public AnimatedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
