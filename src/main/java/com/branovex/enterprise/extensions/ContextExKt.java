package com.branovex.enterprise.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.Keep;

import annotations.NonNull2;
import annotations.Nullable;

import annotation2.AttrRes;
import annotation2.ColorRes;

public final class ContextExKt {

    @Keep
    @ColorRes
    public static final int getColorFromAttr(@NonNull2 Context context, @AttrRes int attrId){
        // Index 0 is the single requested attribute. If the theme has no color for it, the default
        // 0 is returned.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        int color = ta.getColor(0,0);
        ta.recycle();
        return color;
    }

    public static final int getResourceIdFromAttr(@NonNull2 Context context, @AttrRes int attrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, references are followed. If the attribute does not resolve,
        // resourceId stays 0.
        theme.resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    @Nullable
    public static final Drawable getDrawableFromAttr(@NonNull2 Context context, @AttrRes int attrId) {

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        // Null when the attribute has no drawable, hence @Nullable.
        Drawable icon = ta.getDrawable(0);
        ta.recycle();
        return icon;
    }
}
