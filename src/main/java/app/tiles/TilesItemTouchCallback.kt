/*
 * Lets ItemTouchHelper drag tiles in four directions and forwards each move to the adapter, while
 * swipes are only logged. Long-press dragging is off, so a drag starts only through
 * ItemTouchHelper.startDrag.
 */
package app.tiles

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.pelmetra.ui.components.card.tile.BaseTilesAdapter
import app.log2.Logger2
import app.log2.VisionLogger

class TilesItemTouchCallback(private val moveListener: BaseTilesAdapter?) :
    ItemTouchHelper.Callback() {

    private val logTag = "TilesItemTouchCallback"

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromIndex = viewHolder.adapterPosition
        val toIndex = target.adapterPosition
        Logger2.debug(VisionLogger, logTag, "onMove fromIndex: $fromIndex toIndex: $toIndex")
        // Returning true, even with a null listener, tells the helper the move happened, and it
        // keeps dragging from the new position.
        moveListener?.moveItem(fromIndex, toIndex)
        return true
    }


    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Logger2.debug(VisionLogger, logTag, "onSwiped direction: $direction ${viewHolder.adapterPosition}")
    }

    //restrict the movement direction to up down left and right
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // Swipe flags are 0, so the helper never calls onSwiped.
        return makeMovementFlags(dragFlags, 0)
    }

    //to enable drag and drop on long press
    override fun isLongPressDragEnabled(): Boolean = false

}
