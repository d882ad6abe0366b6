package app.view

import android.view.View
import android.view.ViewParent
import com.jalvidor.email.R

/**
 * Returns the parent of this view, or, when it has none, the logical parent previously set
 * with [setViewParent].
 */
fun View.findViewParent(): ViewParent? {
    // The real parent always wins; the tag is read only when parent is null.
    val parentView = parent ?: getTag(R.id.view_parent) as? ViewParent
    return parentView
}

/** Sets the logical parent of the view. */
fun View.setViewParent(parentView: ViewParent?) {
    setTag(R.id.view_parent, parentView)
}
