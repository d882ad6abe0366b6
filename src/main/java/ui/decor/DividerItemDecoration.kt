/*
 * Draws a full-width divider drawable under RecyclerView children before the items are drawn,
 * skipping positions whose view type is 1.
 */
package ui.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.line_divider)!!

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = 0
        val dividerRight = parent.width
        val childCount = parent.childCount
        // The range stops at childCount - 2, so the last child gets no divider and zero or one
        // child draws nothing; four children draw under indices 0 to 2.
        for (i in 0..childCount - 2) {
            val adapter = parent.adapter
            if (adapter != null && adapter.getItemViewType(i) == 1) {
                continue
            }
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin, and its height comes from the
            // drawable.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(canvas)
        }
    }
}
