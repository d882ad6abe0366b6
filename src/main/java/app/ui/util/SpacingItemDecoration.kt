/*
 * Adds the same spacing, read once from a dimension resource, to every side of each RecyclerView
 * item.
 */
package app.ui.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import v.k1_2
import v.q_2

class SpacingItemDecoration(context: Context, @q_2 dimenRes: Int) : RecyclerView.ItemDecoration() {

    @k1_2
    var spacing = context.resources.getDimensionPixelSize(dimenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Kotlin indexed assignment calls Rect.set(left, top, right, bottom), so all four sides
        // get the same spacing. Two neighbouring items therefore end up twice the spacing apart.
        outRect[spacing, spacing, spacing] = spacing
    }
}
