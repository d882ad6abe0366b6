/*
 * Shows a status chip by inflating a TitleRowBinding into this LinearLayout at construction, and
 * setViewModel then binds a StatusChipModel to it.
 */
package com.lanrilor.pelmetra.ui.components.chips.statuschips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import annotations.OpenClass
import app.ui.binding3.TitleRowBinding
import model.StatusChipModel

/**
 * Custom view for the status tag
 */
@OpenClass
internal open class StatusChip : LinearLayout {
    
    @VisibleForTesting
    lateinit var statusChipBinding: TitleRowBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding()
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding()
    }
    
    private fun inflateBinding() {
        // Passing true for attachToRoot adds the inflated row as this layout's child.
        statusChipBinding = TitleRowBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    fun setViewModel(model: StatusChipModel) {
        statusChipBinding.item = model
        // Applies the binding now instead of on the next frame, so the views update before this
        // returns.
        statusChipBinding.executePendingBindings()
    }
}
