package com.jalvidor.ui.utils;

/**
 * The stored values of the theme dialog's choices (R.array.theme_choices, in order). This build
 * has one theme, the light theme (ThemeManager's DEFAULT_THEME, 0).
 */
public final class ThemeValues {

    /** The light theme. */
    public static final int LIGHT = 0;

    private static final int[] VALUES = {LIGHT};

    private ThemeValues() {
    }

    /**
     * @return the theme value of the dialog choice at index; the light theme for an index with no
     * choice
     */
    public static int fromIndex(final int index) {
        return index >= 0 && index < VALUES.length ? VALUES[index] : LIGHT;
    }
}
