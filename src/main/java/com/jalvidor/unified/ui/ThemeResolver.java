package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.jalvidor.email.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;
import javax.inject.Singleton;

import v.f1_2;
import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Holds no state, so one shared instance serves all callers.
 */
@Singleton
public final class ThemeResolver {

    /** The default style value. */
    @k1_2
    public static final int DEFAULT_STYLE = 0;

    @Inject
    public ThemeResolver() {}

    /**
     * Constants for theme resources
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeStyle {
    }

    /**
     * Dereferences a style resource id of a type and returns the associated attribute value as a color
     */
    public static int getThemeColor(final Context activity, final int res, final int attr, final int defaultColor) {
        // The TypedArray must be recycled after reading. The finally block does this even if
        // reading throws.
        TypedArray attributes = null;
        try {
            // Only one attribute is requested, so its value is at index 0.
            attributes = activity.getTheme().obtainStyledAttributes(res, new int[] { attr });
            // Returns defaultColor when the style doesn't define attr.
            return attributes.getColor(0, defaultColor);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * The color the context's theme gives the attribute, or defaultColor when the theme gives it
     * none.
     */
    public static int getColor(final Context context, final int attr, final int defaultColor) {
        final TypedArray attributes = context.obtainStyledAttributes(new int[] { attr });
        try {
            return attributes.getColor(0, defaultColor);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Dereferences a style resource id of a type and returns the associated attribute drawable
     */
    @p0_2
    public static Drawable getDrawableFromStyle(@n0_2 final Context activity, final int res, final int attr) {
        TypedArray attributes = null;
        try {
            attributes = activity.getTheme().obtainStyledAttributes(res, new int[] { attr });
            // Can be null when the style doesn't define attr.
            return attributes.getDrawable(0);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Dereferences a style resource id of a type and returns the associated attribute boolean
     */
    public boolean getStyleBoolean(final Context activity, final int resId, final int attr) {
        TypedArray attributes = null;
        try {
            attributes = activity.getTheme().obtainStyledAttributes(resId, new int[] { attr });
            // A missing attribute reads as false.
            return attributes.getBoolean(0, false);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Gets the ID of the base theme
     * @returns the base theme resource id
     */
    public int getBaseThemeRes() {
        // getThemeBoolean also reads from this style, so changing it changes those results.
        return R.style.Theme_Light_Boxer;
    }

    /**
     * Gets the ID of the theme for ComposeActivity
     * @returns the resource id
     */
    public int getComposeThemeRes() {
        return R.style.Theme_Light_Boxer_Compose;
    }

    /**
     * Gets the ID of the theme for the AccountSetup activities
     * @returns the resource id
     */
    public int getAccountSetupThemeRes() {
        return R.style.Theme_Light_Boxer_AccountSetup;
    }

    /**
     * Gets the ID of the theme for MailActivity
     * @returns the resource id
     */
    @f1_2
    public int getMailActivityThemeRes() {
        return R.style.Theme_Light_Boxer_MailActivity;
    }

    /**
     * Gets the ID of the theme for the Settings activities
     * @returns the resource id
     */
    public int getSettingsThemeRes() {
        return R.style.Theme_Light_Boxer_Settings;
    }

    /**
     * Gets the ID of the default theme.
     * @returns 0, as no default theme is set
     */
    public int getDefaultThemeRes() {
        // 0 is not a valid resource id, so callers should treat it as "no theme".
        return 0;
    }

    /**
     * Dereferences a resource in the base theme and returns
     * its boolean value.
     */
    public boolean getThemeBoolean(final Context context, final int attr) {
        TypedArray attributes = null;
        try {
            // Reads from the base theme style, not from the attributes of the context's current
            // theme.
            attributes = context.getTheme().obtainStyledAttributes(getBaseThemeRes(), new int[] { attr });
            return attributes.getBoolean(0, false);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Resolves an attribute in the context's theme and returns its data, or the default value.
     */
    public static int resolveAttributeData(final Context context, final int attr, final int defaultValue) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a reference is followed to its final value before data is read.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        // Also returned when the theme doesn't contain attr.
        return defaultValue;
    }

    /**
     * Resolves an attribute in the context's theme and returns its data, or the default value.
     */
    public static int resolveAttributeValue(@n0_2 final Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        // Same lookup and result as resolveAttributeData.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return defaultValue;
    }

    /**
     * The theme a conversation of the account is shown in. The resolver keeps one theme for the
     * mail screen, whatever the account or conversation, so this is the mail screen's theme.
     */
    public int getTheme(@p0_2 final String email, @p0_2 final android.net.Uri conversationUri) {
        return getMailActivityThemeRes();
    }
}
