/*
 * Base class for tile views. Subclasses build their own views and attach the expand/collapse and
 * "more" listeners. This class holds the tile list, passes it to an optional adapter and refreshes
 * the expand button. Each setter first stores the list, then updates the adapter, then recomputes
 * the button from the stored list, so the button always reflects the newest data.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.tiles.TileViewModel
import util.isTablet
import com.lanrilor.pelmetra.core.ResourceIds
import v.k1_2

abstract class BaseTilesContainer : LinearLayout {

    /**
     * Must be assigned, normally in initViews, before any data is set, because updateExpandButton
     * reads it.
     */
    lateinit var expand: Button
    var adapter: BaseTilesAdapter? = null
    var tilesHeader: String = ""
    /**
     * Holds the current tile list; updateExpandButton counts its entries.
     */
    @k1_2
    var data: List<TileViewModel> = ArrayList()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    /**
     * Tiles per row: 3 on a phone and 6 on a tablet, as chosen by isTablet.
     */
    companion object {
        const val COLUMNS_PHONE = 3
        const val COLUMNS_TABLET = 6
    }

    abstract fun initViews()
    abstract fun setClickListeners(
        expandCollapse: View.OnClickListener, onMore: View.OnClickListener
    )

    // Updates the expand button label and hides it when all tiles fit in the visible rows.
     fun updateExpandButton() {
        // Only HorizontalTilesContainer instances change the button here; for any other subclass
        // this method does nothing.
        if (this is HorizontalTilesContainer) {
            this.expand.text = this.context.getString(ResourceIds.string.tiles_view_all, this.data.size);
            this.let {
                var column =
                    if (it.context.isTablet()) COLUMNS_TABLET
                    else COLUMNS_PHONE
                // The button is hidden when every tile fits in the visible rows. For example, a
                // phone with currentRowCount 2 shows 3 × 2 = 6 tiles, so 6 tiles hide the button
                // and 7 keep it.
                if (this.data.size <= column * this.currentRowCount) {
                    this.expand.visibility = View.GONE
                }
            }
        }
    }

    open fun setTilesData(data: List<TileViewModel>) {
        this.data = data
        adapter?.updateTiles(data)
        updateExpandButton()
    }

    /**
     * Works like setTilesData, except that it passes true as the second argument to updateTiles.
     */
    open fun setTilesDataOverrideDiffUtil(data: List<TileViewModel>) {
        this.data = data
        adapter?.updateTiles(data, true)
        updateExpandButton()
    }
}
