/*
 * Wraps PriorityContainer for Banner items. pushBanner forwards a banner and its priority to push
 * and hands back the PushResult unchanged. The three constructors only pass their arguments to the
 * matching superclass constructors.
 */
package com.lanrilor.pelmetra.ui.components

import android.content.Context
import android.util.AttributeSet
import com.lanrilor.pelmetra.ui.components.container.PriorityContainer
import com.lanrilor.pelmetra.ui.components.container.PushResult

/**
 * Container view that shows [Banner]s, each pushed with a priority.
 */

class BannerContainer: PriorityContainer<Banner> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, view: Int) : super(context,
        attrs,
        view)

     /**
      * Adds no logic of its own, so the result of a duplicate or low-priority push is whatever
      * push decides.
      */
     fun pushBanner(banner: Banner, priority: Int) : PushResult {
       return  push(banner,priority)
    }

    fun tryAddBanner(banner: Banner): Boolean {
        return remove(banner)
    }

}
