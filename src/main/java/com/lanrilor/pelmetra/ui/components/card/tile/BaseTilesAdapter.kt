/*
 * Supplies tiles to a RecyclerView from the mutable list passed in, and switches them between
 * normal and reorder mode. The list is changed in place, so its owner sees every edit. Reorder
 * mode is on only while both cancelListener and saveListener are set. applyReorderState copies
 * that mode onto each TileViewModel, and onBindViewHolder applies it again on every bind, so any
 * rebind shows the current mode. Positions given to moveItem count one leading header slot, so
 * adapter position n maps to data[n - 1].
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.pelmetra.core.R
import common.getScreenWidth
import common.isTablet
import common.measureTextWidth
import app.ui.binding3.TileItemBinding
import logging.Logger
import app.log2.VisionLogger
import app.tiles.TileDiffCallback
import app.tiles.TileViewModel

open class BaseTilesAdapter(
    protected val data: MutableList<TileViewModel>,
    protected val context: Context
) : RecyclerView.Adapter<BaseTilesAdapter.TileViewHolder>() {
    /**
     * A val computed once at construction, so later changes in screen width do not update it.
     */
    val tileWidth = computeTileWidth(context)
    /**
     * Holds the value measureTextWidth returned for the most recently bound tile; each bind
     * overwrites it.
     */
    var textLineCount: Int = 0

    private val tag = "BaseTilesAdapter"

    /**
     * An empty value means no header; HeaderTilesAdapter reads it to decide whether to add a
     * header row.
     */
    var tilesHeader: String = ""

    /**
     * With a header, adapter positions run ahead of data indices by headerCount.
     */
    protected val headerCount: Int = 1
    protected val headerPosition: Int = 0

    @VisibleForTesting
    var cancelListener: View.OnClickListener? = null

    @VisibleForTesting
    var saveListener: View.OnClickListener? = null

    /**
     * Takes adapter positions that include the header slot. Position 0 is never a source or a
     * target, and to may not go past data.size. The dragged tile must not be excluded, and when
     * the last tile is excluded nothing may be dropped on it. Example with four tiles where the
     * fourth is excluded: 1 to 3 passes, and 1 to 4 fails because to >= 4.
     */
    private fun canMoveItem(from: Int, to: Int): Boolean {
        return when {
            from <= 0 || to <= 0 -> false
            to >= data.size + 1 -> false
            data[from - 1].isExcludeFromReordering -> false
            data[data.size - 1].isExcludeFromReordering && to >= data.size -> false
            else -> true
        }
    }

    private fun isReorderingEnabled(): Boolean {
        return cancelListener != null && saveListener != null
    }

    companion object {
        // Width left for one tile once the side margins and the gaps between columns are taken off
        fun computeTileWidth(context: Context): Int {
            val screenWidth = getScreenWidth(context)
            val horizontalPadding = context.resources.
            getDimension(
                R.dimen.tiles_horizontal_margin) * 2
            val tileSpacing = context.resources.getDimension(
                R.dimen.tile_spacing) * 2
            // Uses the same 6 or 3 split as the span count VerticalTilesContainer gives its grid.
            val numColumns = if (isTablet(context)) 6 else
                3
            // Example: a 1080 px screen with a 16 px margin and 8 px spacing gives padding 32 and
            // gaps of 2 × 16 = 32, so (1080 − 64) / 3 = 338.67, cut to 338.
            return ((screenWidth - (horizontalPadding +
                    ((numColumns - 1) * tileSpacing).toInt())) / numColumns).toInt()
        }
    }

    /**
     * Moves the tile in data first and then notifies the same adapter positions, so the list and
     * the view stay in step during a drag. A rejected move does nothing and logs nothing.
     */
    fun moveItem(from: Int, to: Int) {
        if (canMoveItem(from, to)) {
            val tile = data.removeAt(from - 1)
            data.add(to - 1, tile)
            notifyItemMoved(from, to)
            Logger.log(VisionLogger, tag, "onItemMove fromPosition: $from toPosition: " +
                    "$to ${data.size}")
        }
    }

    /**
     * Passing null for either listener turns reorder mode off. Every tile's flags are rewritten at
     * once, and then refreshTiles asks for a rebind so the highlights and buttons change.
     */
    fun setReorderListeners(cancel: View.OnClickListener?, save: View.OnClickListener?) {
        this.cancelListener = cancel
        this.saveListener = save
        data.forEach { applyReorderState(it) }
        refreshTiles()
    }

    open fun refreshTiles() {
        if (data.isNotEmpty()) {
            notifyItemRangeChanged(0, data.size)
        }
    }

    /**
     * The flag is chosen by the caller and does not depend on the listener-based reorder mode.
     * True replaces the list without item animations; false animates the changes DiffUtil finds.
     */
    fun updateTiles(newData: List<TileViewModel>, isReorderingEnabled: Boolean = false) {
        if (isReorderingEnabled) {
            replaceTiles(newData)
        } else {
            updateTilesWithDiff(newData)
        }
    }

    private fun updateTilesWithDiff(newTiles: List<TileViewModel>) {
        // True only for a HeaderTilesAdapter whose title is not blank; it is passed to
        // TileDiffCallback with the old and new lists.
        val shouldHandleHeader = !tilesHeader.isNullOrBlank() && this is HeaderTilesAdapter
        // The diff has to run before data is cleared, because the callback is given the live data
        // list as its old side.
        val diffResult = DiffUtil.calculateDiff(
            TileDiffCallback(
                shouldHandleHeader,
                data,
                newTiles
            )
        )

        data.clear()
        data.addAll(newTiles)

        // Dispatch comes after data holds the new tiles, so the binds it triggers read the new
        // list.
        diffResult.dispatchUpdatesTo(this)
        if (isReorderingEnabled()) {
            data.forEach { applyReorderState(it) }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun replaceTiles(newTiles: List<TileViewModel>) {
        data.clear()
        data.addAll(newTiles)
        if (isReorderingEnabled()) {
            data.forEach { applyReorderState(it) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * When reorder mode is off, both flags are cleared. highlighted marks only tiles excluded from
     * reordering, and only while reorder mode is on.
     */
    private fun applyReorderState(tile: TileViewModel) {
        val enabled = isReorderingEnabled()
        tile.inProgress = enabled
        tile.highlighted = enabled && tile.isExcludeFromReordering
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        applyReorderState(data[position])
        holder.bind(data[position])
        holder.binding.tileIcon.setBackgroundResource(
            data[position].tileIconShape.backgroundResId
        )
        textLineCount = measureTextWidth(context, data[position].text)
        // Integer division. A value of at least tileWidth gives 1 or more and limits the text to
        // one line; anything smaller allows two. Example with tileWidth 338: 400 / 338 = 1 gives
        // one line, and 300 / 338 = 0 gives two.
        if ((textLineCount / tileWidth) >= 1) {
            holder.binding.tileText.setMaxLines(1)
        } else {
            holder.binding.tileText.setMaxLines(2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TileItemBinding.inflate(inflater)
        return TileViewHolder(binding)
    }

    /**
     * Serves both header rows and tile rows. The View constructor fills header and the buttons,
     * and the binding constructor fills binding. bind and setHeaderTitle do nothing on the kind of
     * holder that lacks their field.
     */
    inner class TileViewHolder : RecyclerView.ViewHolder {
        internal lateinit var binding: TileItemBinding
        var actionView: ImageView? = null
        lateinit var header: TextView

        constructor(view: View, bindClickListener: View.OnClickListener? = null) : super(view) {
            this.header = view.findViewById(R.id.cardHeader)
            bindActionButtons(view, bindClickListener)
        }

        constructor(binding: TileItemBinding) : super(binding.root) {
            this.binding = binding
            // Lets the icon's background shape clip the icon to its outline.
            this.binding.tileIcon.clipToOutline = true
        }

        fun bind(tile: TileViewModel) {
            if (::binding.isInitialized) {
                binding.setTile(tile)
                binding.executePendingBindings()
            }
        }

        fun setHeaderTitle(title: String) {
            if (::header.isInitialized) {
                header.text = title
            }
        }

        /**
         * In reorder mode the action icon is hidden and cancel and save are shown with the
         * adapter's listeners. Otherwise, when a click listener is given, the action icon is shown
         * and the buttons are hidden. With neither, visibility stays as it was. Each view may be
         * missing from the layout, hence the safe calls.
         */
        fun bindActionButtons(view: View, bindClickListener: View.OnClickListener?) {
            val cancelButton = view.findViewById<AppCompatButton>(R.id.cancelButton)
            val saveButton = view.findViewById<AppCompatButton>(R.id.saveButton)

            actionView = view.findViewById<ImageView>(R.id.headerAction)
            if (isReorderingEnabled()) {
                Logger.log(VisionLogger, tag, "Showing cancel and save buttons")
                actionView?.visibility = View.GONE
                cancelButton?.visibility = View.VISIBLE
                saveButton?.visibility = View.VISIBLE
                cancelButton?.setOnClickListener(cancelListener)
                saveButton?.setOnClickListener(saveListener)
            } else if (bindClickListener != null) {
                Logger.log(VisionLogger, tag, "Showing action button")
                cancelButton?.visibility = View.GONE
                saveButton?.visibility = View.GONE
                actionView?.visibility = View.VISIBLE
                actionView?.setOnClickListener(bindClickListener)
            }
        }
    }
}
