/*
 * Hosts a RecyclerView of banners whose adapter and bound item come from a BannerListViewManager.
 * The shorter constructors delegate to the three-argument one, which inflates the layout and sets
 * a vertical LinearLayoutManager. This means binding is always ready before setManager is called.
 */
package com.lanrilor.pelmetra.ui.components.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import banner.BannerListViewManager
import com.lanrilor.pelmetra.core.R
import databinding.ComponentBannerListBinding
import app.log2.VisionLogger

class BannerListView : FrameLayout {
    @VisibleForTesting
    val binding: ComponentBannerListBinding
    private val tag = "BannerListView"
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.component_banner_list, this, true
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Lets list items draw and scroll into the RecyclerView's padding area instead of being
        // clipped at it.
        binding.recyclerView.clipToPadding = false
    }

    fun setManager(manager: BannerListViewManager) {
        VisionLogger.debug(tag, "setting manager for $manager for BannerListView $this")
        binding.item = manager
        binding.recyclerView.adapter = manager.adapter
        // Applies the new item to the layout right away instead of on the next frame.
        binding.executePendingBindings()
    }
}
