/*
 * A header category view whose title view is hidden as soon as the view is built.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView

open class TitlelessSdkHeaderCategoryView : SdkHeaderCategoryView {
    /**
     * Passes null attributes and style 0 to the main constructor.
     */
    constructor(context: Context) : this(context, null, 0)
    /**
     * Takes only non-null attributes; the three-argument constructor also accepts null.
     */
    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)
    constructor(
        context: Context, attr: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        // Every constructor delegates here, so the title starts hidden on every instance.
        titleView.visibility = View.GONE
    }
}
