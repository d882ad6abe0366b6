/*
 * Draws a section header pinned over the top of a RecyclerView and lets the next header push it up
 * as it scrolls in. On each draw pass it takes the first visible child, asks the adapter for that
 * item's header, inflates and binds a fresh header view, and measures and lays it out at the
 * origin. Then it looks for a child at the header's bottom edge. If that child is itself a header,
 * the pinned header is drawn shifted up by the overlap; otherwise it is drawn at the top.
 */
package ui.recents

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

open class StickyHeaderDecoration(private val mListener: StickyHeaderAdapter) : RecyclerView.ItemDecoration() {

    var stickyOffset: Int = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // An empty list or a child with no adapter position (for example, during removal) draws
        // nothing.
        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        val headerPosition: Int = mListener.getHeaderPositionForItem(topChildPosition)
        // A new header view is inflated and bound on every frame; it is never attached to the
        // parent.
        val currentHeader: View = createHeaderView(headerPosition, parent)
        measureAndLayout(parent, currentHeader)

        // The header's bottom edge is the contact line: a child spanning it is the one that may
        // push the header.
        val childInContact = findHeaderAt(parent, currentHeader.bottom, headerPosition)
        if (childInContact != null && mListener.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(canvas, currentHeader, childInContact)
        } else {
            drawHeader(canvas, currentHeader)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun drawPushedHeader(canvas: Canvas, currentHeader: View, nextHeader: View) {
        canvas.save()
        // The header is moved so its bottom meets the next header's top. With a height of 40 and a
        // next top of 30, it is drawn at -10.
        canvas.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(canvas)
        canvas.restore()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun measureAndLayout(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // The width fills the parent exactly, while the unspecified height lets the header take
        // its own wrapped height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight, header.layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom, header.layoutParams.height
            )
        )
        // The header is laid out at 0,0; its drawn position comes only from the canvas
        // translation.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    // Finds the child whose bounds contain the contact point; header children are shifted by the sticky offset.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun findHeaderAt(parent: RecyclerView, contactPoint: Int, headerPosition: Int): View? {
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            // Header children other than the pinned one have their bottom pulled in by height
            // minus stickyOffset.
            val adjust = if (headerPosition != i && mListener.isHeaderPosition(parent.getChildAdapterPosition(child))) {
                stickyOffset - child.height
            } else {
                0
            }
            // Only children below the top edge are adjusted. With stickyOffset 10, a header child
            // at top 20 with height 40 has a bottom of 60 + (10 - 40) = 30.
            val bottom = if (child.top > 0) child.bottom + adjust else child.bottom
            if (bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createHeaderView(position: Int, parent: RecyclerView): View =
        LayoutInflater.from(parent.context)
            .inflate(mListener.getHeaderLayoutRes(position), parent, false).apply {
                mListener.bindHeader(this, position)
            }

    /**
     * Callbacks the decoration needs from the adapter: which positions are headers, the header for
     * an item, and how to inflate and bind a header.
     */
    interface StickyHeaderAdapter {
        fun isHeaderPosition(position: Int): Boolean
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayoutRes(headerPosition: Int): Int
        fun bindHeader(view: View, headerPosition: Int)
    }

    companion object {
        @JvmStatic
        @VisibleForTesting
        fun noOp() {
        }
    }
}
