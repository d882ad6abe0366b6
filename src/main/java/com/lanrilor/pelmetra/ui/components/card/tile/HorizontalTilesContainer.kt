/*
 * Lays out tiles in a horizontally scrolling grid with one or two rows, plus an optional header
 * title and expand button. XML attributes read in the constructor set single-row mode, the
 * visibility of the title and expand button, and the header text. onAttachedToWindow then builds
 * the adapter, layout manager, spacing and header from that state. setTilesData recomputes the row
 * count from the tile count and the device type, and it swaps the layout manager only when that
 * count changes, using previousRowCount to remember the last applied value.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.pelmetra.core.ResourceIds
import app.ui.binding3.ScreenListBinding
import app.tiles.TileViewModel
import util.AllOpen
import app.ui.util.SpacingItemDecoration
import util.isTablet

@AllOpen
open class HorizontalTilesContainer : BaseTilesContainer {
    private lateinit var binding: ScreenListBinding

    @VisibleForTesting
    var isSingleRow = false

    @VisibleForTesting
    var shouldShowTitleRow = true

    @VisibleForTesting
    var shouldShowExpandButton = true
    /**
     * Row count used for the next layout manager. It starts at 2 and is reset by readAttributes
     * and updateCurrentRowCount.
     */
    var currentRowCount = 2

    /**
     * Last row count given to a layout manager, compared in setTilesData to avoid replacing the
     * manager needlessly.
     */
    @VisibleForTesting
    var previousRowCount = 1

    /**
     * No attribute set is read here, so the field defaults apply.
     */
    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
        initBinding()
    }

    /**
     * Left empty, because this container sets up its views in initBinding and onAttachedToWindow.
     */
    override fun initViews() {
    }

    /**
     * Left empty, because the expand button gets its listener through setExpandClickListener.
     */
    override fun setClickListeners(
        cancelListener: OnClickListener,
        saveListener: OnClickListener
    ) {
    }

    /**
     * Single-row mode gives 1. Otherwise two rows need more than 6 tiles on a tablet or more than
     * 3 on other devices; for example, 5 tiles give 2 rows on a phone but 1 on a tablet.
     */
    @VisibleForTesting
    fun updateCurrentRowCount(): Int {
        if (isSingleRow) {
            currentRowCount = 1
        } else {
            val isTablet = context.isTablet()
            val shouldShowTwoRows = if (isTablet) data.size > 6 else data.size > 3
            currentRowCount = if (shouldShowTwoRows) 2 else 1
        }
        return currentRowCount
    }

    private fun initBinding() {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            inflater,
            ResourceIds.Layout2.horizontal_tiles_container,
            this,
            true
        )
        setExpand(binding.expand)
    }

    fun getTilesAdapter(): TilesAdapter? {
        // Returns null when there is no adapter. A non-null adapter of another type makes the cast
        // throw ClassCastException.
        return adapter?.let { it as TilesAdapter }
    }

    @VisibleForTesting
    fun readAttributes(attrs: AttributeSet?) {
        // Without an attribute set, all fields keep their defaults.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                ResourceIds.Styleable.HorizontalTilesContainer,
            )
            isSingleRow = a.getBoolean(ResourceIds.Styleable.HorizontalTilesContainer_singleRow, false)
            // currentRowCount is set to match the flag at once, so the first layout manager uses
            // the right number of rows.
            currentRowCount = if (isSingleRow) 1 else 2
            shouldShowTitleRow = a.getBoolean(ResourceIds.Styleable.HorizontalTilesContainer_shouldShowTitleRow, true)
            shouldShowExpandButton = a.getBoolean(ResourceIds.Styleable.HorizontalTilesContainer_shouldShowExpandButton, true)
            // Each TypedArray is recycled after reading, as the platform requires.
            a.recycle()

            val b = context.obtainStyledAttributes(
                attrs,
                ResourceIds.Styleable.BaseTilesContainer,
            )
            val headerTitle = b.getString(ResourceIds.Styleable.BaseTilesContainer_tilesHeader)
            // A missing header becomes an empty string, which hides the title view on attach.
            tilesHeader = headerTitle.orEmpty()
            b.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new adapter is built on every attach from the current data.
        adapter = TilesAdapter(data = data, context = context)
        // In a horizontal GridLayoutManager the span count is the number of rows.
        binding.recyclerView.layoutManager = object :
            GridLayoutManager(context, currentRowCount, RecyclerView.HORIZONTAL, false) {

            // Sets each child's width to the computed tile width and accepts any layout params, so
            // every tile gets the same width whatever its item layout declares.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.width = BaseTilesAdapter.computeTileWidth(context)
                return true
            }
        }

        previousRowCount = currentRowCount
        // Attach can happen more than once, and this check stops the spacing decoration from being
        // added again each time.
        if (binding.recyclerView.itemDecorationCount < 1) {
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    context = context,
                    ResourceIds.Dimen.tile_spacing
                )
            )
        }
        binding.recyclerView.adapter = adapter
        if (tilesHeader.isNotEmpty()) {
            binding.textView.text = tilesHeader
        } else {
            binding.textView.visibility = View.GONE
        }

        if (!shouldShowExpandButton) {
            binding.expand.visibility = View.GONE
        }

        // Hiding the title row also hides the expand button and gives the list even padding on all
        // four sides.
        if (!shouldShowTitleRow) {
            binding.textView.visibility = View.GONE
            binding.expand.visibility = View.GONE
            val padding = resources.getDimension(
                ResourceIds.Dimen.tiles_padding
            ).toInt()
            binding.recyclerView.setPadding(padding, padding, padding, padding)
        }
    }

    fun setExpandClickListener(listener: OnClickListener) {
        binding.expand.setOnClickListener(listener)
    }

    override fun setTilesData(data: List<TileViewModel>) {
        super.setTilesData(data)
        updateCurrentRowCount()
        // Replacing the layout manager only when the count changes avoids a rebuild when new data
        // keeps the same number of rows.
        if (previousRowCount != currentRowCount) {
            binding.recyclerView.layoutManager = GridLayoutManager(
                context,
                currentRowCount,
                RecyclerView.HORIZONTAL,
                false
            )
            previousRowCount = currentRowCount
        }
    }
}
