/*
 * Shows a list of CardModel items in a grid RecyclerView whose column count comes from an integer
 * resource. The layout is inflated into this view at construction, while the adapter and layout
 * manager are built only in onAttachedToWindow, from whatever data was stored by then.
 */
package com.lanrilor.pelmetra.ui.components.card.shortcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.lanrilor.pelmetra.core.ResourceIds
import databinding.ShortCardsContainerBinding
import app.shortcard.CardModel
import app.shortcard.ShortCardAdapter
import util.AllOpen

@AllOpen
open class ShortCardsContainer : LinearLayout {
    private lateinit var binding: ShortCardsContainerBinding
    var adapter: ShortCardAdapter? = null

    @VisibleForTesting
    var data: List<CardModel> = mutableListOf()

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initBinding()
    }

    private fun initBinding() {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            inflater,
            ResourceIds.Layout2.short_card_container,
            this,
            true
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new adapter is made on each attach and holds the current data list.
        adapter = ShortCardAdapter(data)
        binding.recyclerView.layoutManager = GridLayoutManager(
            context, context.resources.getInteger(
                ResourceIds.Integer.short_card_columns,
            )
        )
        binding.recyclerView.adapter = adapter
    }

    fun setShortCardsData(models: List<CardModel>) {
        // Before the first attach the adapter is null, so the models are only stored and are
        // picked up when the adapter is created.
        this.data = models
        adapter?.updateItems(this.data)
    }
}
