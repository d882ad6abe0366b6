/*
 * A custom view that lays tiles out in a grid of 6 columns on tablets and 3 otherwise, with an
 * optional full-width header row. It reads the header title from XML attributes. When attached to
 * a window, it builds a HeaderTilesAdapter over data, sets up the grid and creates an
 * ItemTouchHelper. setClickListeners turns dragging on by attaching the helper and giving the
 * adapter cancel and save listeners. initViews turns it off by detaching the helper and clearing
 * them. Both throw if no adapter has been set.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.lanrilor.pelmetra.core.R
import common.AllOpen
import common.isTablet
import app.ui.binding3.RecyclerBinding
import logging.Logger
import app.log2.VisionLogger
import app.tiles.TileSpacingDecoration
import app.tiles.TilesItemTouchCallback

@AllOpen
class VerticalTilesContainer : BaseTilesContainer {

    private lateinit var binding: RecyclerBinding
    private val tag = "VerticalTilesContainer"

    private var headerClickListener: OnClickListener? = null

    /**
     * Created in onAttachedToWindow but not attached to the list until setClickListeners runs; it
     * is null before the first attach.
     */
    private var touchHelper: ItemTouchHelper? = null

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The title is stored before inflation and reaches the adapter only in onAttachedToWindow.
        applyAttributes(attrs)
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vertical_tiles_container, this, true)
    }

    /**
     * Throws IllegalStateException when no adapter is set.
     */
    override fun initViews() {
        headerAdapter?.apply {
            touchHelper?.attachToRecyclerView(null)
            setReorderListeners(null, null)
            Logger.log(VisionLogger, tag, "Reordering disabled")
        } ?: error("Adapter is null, cannot disable reordering")
    }

    override fun setClickListeners(cancelListener: OnClickListener, saveListener: OnClickListener) {
        headerAdapter?.apply {
            touchHelper?.attachToRecyclerView(null)
            // Detaching first makes the helper bind again to the current list, even if it was
            // already attached.
            touchHelper?.attachToRecyclerView(binding.recyclerView)
            setReorderListeners(
                cancelListener, saveListener
            )
            Logger.log(
                VisionLogger,
                tag,
                "Reordering enabled " +
                        "${touchHelper} $cancelListener $saveListener"
            )
        } ?: error("Adapter is null, cannot enable reordering")

    }

    @VisibleForTesting
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.BaseTilesContainer).apply {
                setTilesHeader(getString(R.styleable.BaseTilesContainer_tilesHeader) ?: "")
                recycle()
            }
        }
    }

    /**
     * A plain cast rather than a safe cast: any adapter other than a HeaderTilesAdapter throws
     * ClassCastException here.
     */
    val headerAdapter: HeaderTilesAdapter?
        get() = adapter as HeaderTilesAdapter?

    val headerActionView: ImageView?
        get() = binding
            .recyclerView
            .findViewHolderForAdapterPosition(
                0
            ).
            let { (it as? BaseTilesAdapter.TileViewHolder)?.actionView }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        val layoutManager = GridLayoutManager(context, if (isTablet(context)) 6 else 3)
        // Each attach builds a new adapter using the listener held at that moment, so
        // setHeaderClickListener takes effect only if called before the view is attached.
        adapter = HeaderTilesAdapter(data, context, headerClickListener)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (headerAdapter?.getItemViewType(position)) {
                    // The header fills a whole row and each tile takes one column; -1 comes back
                    // only when no HeaderTilesAdapter is set.
                    HeaderTilesAdapter.TYPE_HEADER -> if (isTablet(context)) 6 else 3
                    HeaderTilesAdapter.TYPE_TILE -> 1
                    else -> -1
                }
            }
        }

        binding.apply {
            recyclerView.layoutManager = layoutManager
            headerAdapter?.tilesHeader = getTilesHeader()
            // Without a header, the list gets the container padding on all four sides.
            if (getTilesHeader().isEmpty()) {
                val padding = resources.getDimension(R.dimen.tiles_container_padding).toInt()
                recyclerView.setPadding(padding, padding, padding, padding)
            }
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(TileSpacingDecoration(context, R.dimen.tile_spacing))
        }
        // The helper is only created here; dragging starts once setClickListeners attaches it.
        TilesItemTouchCallback(adapter).apply {
            touchHelper = ItemTouchHelper(this)
        }
        Logger.log(VisionLogger, tag, "Attached to window")
    }

    fun setHeaderClickListener(listener: OnClickListener) {
        headerClickListener = listener
    }
}
