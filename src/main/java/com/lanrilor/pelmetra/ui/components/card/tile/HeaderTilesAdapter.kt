/*
 * Adds an optional header row at adapter position 0, ahead of the tiles from BaseTilesAdapter. The
 * header appears only when tilesHeader is non-empty. Then item count, binding and refresh
 * positions are all shifted by headerCount, so adapter position p binds data[p - 1]. The header
 * row uses its own layout and holder, which carry the title and the action or cancel and save
 * buttons.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanrilor.pelmetra.core.R
import common.AllOpen
import app.tiles.TileViewModel

@AllOpen
class HeaderTilesAdapter(
    tiles: MutableList<TileViewModel>,
    context: Context,
    private val headerClickListener: View.OnClickListener? = null
) : BaseTilesAdapter(tiles, context) {
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_TILE = 1

        // Marks values that are one of the view types above
        @Retention(AnnotationRetention.SOURCE)
        annotation class ViewType
    }

    fun hasHeader(): Boolean {
        // Any non-empty title counts here, including one made only of spaces, while
        // updateTilesWithDiff treats a blank title as no header.
        return !TextUtils.isEmpty(tilesHeader)
    }

    override fun refreshTiles() {
        // Refreshing the header as well lets setReorderListeners make it rebind and swap its
        // action icon for the cancel and save buttons.
        if (hasHeader()) notifyItemChanged(headerPosition)
        if (data.isNotEmpty()) notifyItemRangeChanged(
            if (hasHeader()) headerCount else
                0,
            data.size
        )
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.setHeaderTitle(tilesHeader)
            val itemView = holder.itemView
            holder.bindActionButtons(itemView, headerClickListener)
        } else {
            // Example: with a header, position 3 binds data[2].
            super.onBindViewHolder(
                holder,
                position -
                        if (hasHeader()
                        ) headerCount else 0
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        if (viewType == TYPE_HEADER) {
            val inflater = LayoutInflater.from(parent.context)
            val headerView = inflater.inflate(R.layout.tiles_container_header, null, false)
            return TileViewHolder(headerView, headerClickListener)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasHeader()) headerCount else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == headerPosition && hasHeader()) {
            TYPE_HEADER
        } else TYPE_TILE
    }

}
