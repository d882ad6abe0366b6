/*
 * Hands out fixed style resources for the app's screens and reads single attributes from themes
 * and styles. Each styled lookup builds a one-attribute TypedArray and recycles it in finally,
 * even when reading throws. The static resolve helpers instead resolve against the context's
 * current theme, following references.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.annotation.VisibleForTesting;
import android.util.TypedValue;

import com.jalvidor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ThemeManager {

    @VisibleForTesting
    static final int DEFAULT_THEME = 0;

    /**
     * Package-private; instances come from ThemeManagerModule.
     */
    ThemeManager() { }

    public int getDefaultTheme() {
        return DEFAULT_THEME;
    }

    public int getSettingsTheme() {
        return R.style.Theme_Light_Boxer_Settings;
    }

    public int getAccountSetupTheme() {
        return R.style.Theme_Light_Boxer_AccountSetup;
    }

    public int getComposeTheme() {
        return R.style.Theme_Light_Boxer_Compose;
    }

    public int getBaseTheme() {
        return R.style.Theme_Light_Boxer;
    }

    @StyleRes
    public int getMailActivityTheme() {
        return R.style.Theme_Light_Boxer_MailActivity;
    }

    /**
     * Reads the attribute from the base style, not from the context's applied theme, and yields
     * false when the style does not set it.
     */
    public boolean getBooleanThemeAttr(Context context, int resId) {
        TypedArray ta = null;
        try {
            ta = context.getTheme().obtainStyledAttributes(getBaseTheme(), new int[]{resId});
            return ta.getBoolean(0, false);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Same lookup, against a style the caller chooses.
     */
    public boolean getBooleanStyleAttr(Context context, int style, int resId) {
        TypedArray ta = null;
        try {
            ta = context.getTheme().obtainStyledAttributes(style, new int[]{resId});
            return ta.getBoolean(0, false);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public static int resolveThemeInt(Context context, int resId, int fallback) {
        TypedValue typedValue = new TypedValue();
        // The final true follows references, so an attribute pointing at another resource yields
        // that resource's data; an attribute missing from the theme returns fallback.
        if (!context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return fallback;
        }
        return typedValue.data;
    }

    public static int getStyleColor(Context context, int style, int colorId, int defaultColorId) {
        TypedArray ta = null;
        try {
            ta = context.getTheme().obtainStyledAttributes(style, new int[]{colorId});
            // When the attribute is unset, defaultColorId is returned as the color value itself,
            // not looked up as a resource.
            return ta.getColor(0, defaultColorId);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Same behaviour as resolveThemeInt.
     */
    public static int resolveThemeIntAttr(@NonNull Context context, int resId, int fallback) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return fallback;
        }
        return typedValue.data;
    }

    @Nullable
    public static Drawable getThemeDrawable(@NonNull Context context, int style, int drawableId) {
        TypedArray ta = null;
        try {
            ta = context.getTheme().obtainStyledAttributes(style, new int[] {drawableId});
            // Null when the style does not set the attribute.
            return ta.getDrawable(0);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }
}
