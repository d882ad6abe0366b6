/*
 * Compound tile view that inflates its item binding into itself during construction. It exposes
 * the binding's inner containers and its more button so callers can attach listeners or adjust
 * layout. setViewModel pushes a TileViewModel into the binding.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding3.TileItemBinding
import app.tiles.TileViewModel
import com.lanrilor.pelmetra.core.ResourceIds

class TileView : LinearLayout {

    /**
     * Every constructor calls initView, so binding is set before any getter or setViewModel can
     * run.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    lateinit var binding: TileItemBinding

    fun initView() {
        // The binding is inflated without a parent, then added as the only child, so the tile
        // layout is nested inside this LinearLayout.
        binding = TileItemBinding.inflate(
            LayoutInflater.from(context)
        )
        binding.root.setBackgroundResource(ResourceIds.drawable.tile_background)
        addView(binding.root)
    }

    fun getCardTileContainer(): ConstraintLayout {
        return binding.cardTileContainer
    }

    fun getMoreButton(): AppCompatImageView {
        return binding.tileMore
    }

    fun getTileContainer(): ConstraintLayout {
        return binding.tileContainer
    }

    /**
     * executePendingBindings applies the model right away instead of at the next frame, so the
     * view shows the new values as soon as this returns.
     */
    fun setViewModel(model: TileViewModel) {
        binding.setModel(model)
        binding.executePendingBindings()
    }
}
