/*
 * Shows one event category as a small centered label whose background is the
 * event_category_background layer drawable, with a background layer and a colorStrip layer tinted
 * separately. The init block fixes padding, text size, line height, font, elevation and text
 * color. setCategory stores the category, shows its name and hands the colors to
 * applyCategoryColors.
 */
package com.jalvidor.calendar.event.categories.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.category.EventCategory
import colors.ColorShades
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import androidx.core.content.ContextCompat

class CategoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : AWTextView(context, attrs, defStyle) {

    var category: EventCategory? = null

    init {
        // The value named radius is reused as the top, right and bottom padding, while the left
        // padding uses margin_6dp.
        val radius = context.resources.getDimensionPixelSize(R.dimen.margin_2)
        val elevation = context.resources.getDimensionPixelSize(R.dimen.margin_4dp)
        setPadding(
            context.resources.getDimensionPixelSize(R.dimen.margin_6dp),
            radius,
            radius,
            radius
        )
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_12sp))
        setLineHeight(resources.getDimensionPixelSize(R.dimen.size_14dp))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        typeface = Typeface.createFromAsset(resources.assets, "fonts/Roboto-Medium.ttf")
        letterSpacing = 0f
        setElevation(elevation.toFloat())
        setTextColor(ContextCompat.getColor(context, com.ws1.wha.R.color.textPrimary))
    }

    fun setCategory(category: EventCategory, color: Int) {
        this.category = category
        text = category.name
        applyCategoryColors(category.color, category.backgroundColor, color)
    }

    fun getStripAlpha(color: Int): Int {
        return ColorShades.withAlpha(color, 30)
    }

    // A color resource of -1 means the category has none, so the given color is used instead
    fun applyCategoryColors(stripColor: Int, bgColor: Int, color: Int) {
        // Example: with stripColor -1 and color 0xFF3366CC, the strip is tinted 0xFF3366CC and the
        // background gets that color passed through getStripAlpha. Otherwise stripColor and
        // bgColor are both resolved as color resources.
        val color = if (stripColor == -1) color else ContextCompat.getColor(context, stripColor)
        val colorId =
            if (stripColor == -1) getStripAlpha(color) else ContextCompat.getColor(context, bgColor)
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.event_category_background) as LayerDrawable
        // mutate gives this view its own copy of each layer's state, so tinting here does not
        // change other views built from the same drawable resource.
        drawable.findDrawableByLayerId(R.id.background).mutate()
            .colorFilter = PorterDuffColorFilter(colorId, PorterDuff.Mode.SRC_OVER)
        drawable.findDrawableByLayerId(R.id.colorStrip).mutate()
            .colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER)
        background = drawable
    }
}
