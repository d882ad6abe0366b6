/*
 * Pads every tile in a RecyclerView on all four sides with a dimension resource converted to
 * pixels once at construction. When the adapter is a VerticalTilesAdapter that reports a header,
 * top and bottom edges are trimmed by layout position, counting 6 columns on a tablet and 3
 * otherwise.
 */
package app.tiles

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import annotation2.DimenRes
import annotation2.Keep2
import annotation2.NonNull2
import com.lanrilor.pelmetra.ui.components.card.tile.VerticalTilesAdapter
import util.isTablet

@Keep2(otherwise = 3)
class TileSpacingDecoration(
  @NonNull2 context: Context,
  @DimenRes spacingRes: Int
) : RecyclerView.ItemDecoration() {

  @Keep2
  var spacingPx: Int = context.resources.getDimensionPixelSize(spacingRes)

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val columns = if (parent.context.isTablet()) 6 else 3
    // With a header, the item at 0 and the first row get no top spacing, the last row no bottom spacing
    if ((parent.adapter as? VerticalTilesAdapter)?.hasHeader() == true) {
      when {
        parent.getChildLayoutPosition(view) == 0 -> {
          outRect.set(spacingPx, 0, spacingPx, 0)
        }
        parent.getChildLayoutPosition(view) <= columns -> {
          outRect.set(spacingPx, 0, spacingPx, spacingPx)
        }
        // The first matching branch wins. A phone with 10 items trims bottoms at positions 7 to 9,
        // while with 5 items position 2 passes both tests and keeps the first-row shape.
        parent.getChildLayoutPosition(view) >= (parent.adapter as VerticalTilesAdapter).itemCount - (columns) -> {
          outRect.set(spacingPx, spacingPx, spacingPx, 0)
        }
        else -> {
          outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
        }
      }
    } else {
      outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
    }
  }
}
