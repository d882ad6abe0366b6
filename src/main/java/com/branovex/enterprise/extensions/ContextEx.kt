@file:JvmName("ContextExKt")

package com.branovex.enterprise.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.Keep
import annotation2.AttrRes
import annotation2.ColorRes

@Keep
@ColorRes
fun Context.getColorFromAttr(@AttrRes attrId: Int): Int {
    // Index 0 is the single requested attribute. If the theme has no color for it, the default
    // 0 is returned.
    val ta = theme.obtainStyledAttributes(intArrayOf(attrId))
    val color = ta.getColor(0, 0)
    ta.recycle()
    return color
}

fun Context.getResourceIdFromAttr(@AttrRes attrId: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed. If the attribute does not resolve,
    // resourceId stays 0.
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.resourceId
}

fun Context.getDrawableFromAttr(@AttrRes attrId: Int): Drawable? {
    val ta = theme.obtainStyledAttributes(intArrayOf(attrId))
    // Null when the attribute has no drawable.
    val icon = ta.getDrawable(0)
    ta.recycle()
    return icon
}
