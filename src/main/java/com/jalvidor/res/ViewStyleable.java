package com.jalvidor.res;

import com.jalvidor.email.R;

/**
 * The attribute arrays that the app's own views read in their constructors.
 */
public final class ViewStyleable {

    /**
     * CheckedTextView: 0 checked, 1 checkMark, 2 checkMarkTint, 3 checkMarkTintMode,
     * 4 checkMarkGravity (res/values/attrs_jalvidor.xml).
     */
    public static final int[] CHECKED_TEXT_VIEW = R.styleable.JalvidorCheckedTextView;

    private ViewStyleable() {
    }
}
