/*
 * Feeds a RecyclerView with a flat list of UiLabel rows, where each row's viewType picks one of
 * five data-binding layouts. onCreateViewHolder maps types 0 to 4 onto holder classes, and
 * onBindViewHolder dispatches on the holder class. Checkable rows are ticked when their position
 * equals selectedPosition. onLabelClicked only passes the position to the view model, and
 * selectedPosition changes only through setSelectedPosition. setLabels, setSelectedPosition and
 * clearSelection all redraw every row.
 */
package com.jalvidor.email.classification.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.prefs.EmailPreferences
import app.ui.binding.AipLabelDividerItemBinding
import app.ui.binding.AipLabelHeaderItemBinding
import app.ui.binding.AipLabelItemBinding
import app.ui.binding.DefaultLabelItemBinding
import app.ui.binding.AipLabelDisabledItemBinding as LabelBinding
import v.k1_2

class LabelListAdapter(context: Context,
                       private val viewModel: AipLabelListViewModel,
                       private var labels: List<UiLabel>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as checked before any selection is set.
     */
    private var selectedPosition = 0

    @k1_2
    var preferences: EmailPreferences = EmailPreferences.getInstance(context)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Resets only the isAipLabelGuideShown preference. selectedPosition keeps its value.
     */
    fun clearSelection() {
        preferences.isAipLabelGuideShown = false
        notifyDataSetChanged()
    }

    /**
     * A viewType outside 0 to 4 makes onCreateViewHolder throw IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = labels[position].viewType

    override fun getItemCount() = labels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = labels[position]

        when (holder) {
            is LabelItemViewHolder -> holder.bind(item, position)
            is CheckableLabelViewHolder -> holder.bind(item, position)
            is LabelViewHolder -> holder.bind(item)
            is ToggleViewHolder -> holder.bind(item)
            is EmptyViewHolder -> holder.bind()
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when(viewType) {
            // Type 0 uses the default-label layout, 1 the checkable label, 2 LabelBinding, 3 the
            // header and 4 the divider.
            0 -> return LabelItemViewHolder(DefaultLabelItemBinding.inflate(inflater, parent, false))
            1 -> return CheckableLabelViewHolder(AipLabelItemBinding.inflate(inflater, parent, false))
            2 -> return LabelViewHolder(LabelBinding.inflate(inflater, parent, false))
            3 -> return ToggleViewHolder(AipLabelHeaderItemBinding.inflate(inflater, parent, false))
            4 -> return EmptyViewHolder(AipLabelDividerItemBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    @k1_2
    fun onLabelClicked(position: Int) {
        // Does not touch selectedPosition, so the ticks update only when setSelectedPosition is
        // called.
        viewModel.setSelectedIndex(position)
    }

    fun setLabels(aipLabels: List<UiLabel>) {
        // Stores the given list reference. selectedPosition is left unchanged and applies to the
        // new list by index.
        labels = aipLabels
        notifyDataSetChanged()
    }

    inner class LabelItemViewHolder(val binding: DefaultLabelItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiLabel, position: Int) {
            binding.labelKind = item
            binding.labelPosition = position
            // For example, with selectedPosition 2, only the row bound at position 2 is ticked and
            // all others are cleared.
            binding.labelCheckbox.isChecked = position == selectedPosition
            binding.labelChecked = preferences.isAipLabelGuideShown
            // Gives the layout the adapter itself, so it can reach onLabelClicked and the
            // adapter's other public members.
            binding.labelItem = this@LabelListAdapter
            binding.executePendingBindings()
        }
    }

    inner class CheckableLabelViewHolder(val binding: AipLabelItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiLabel, position: Int) {
            binding.category = item
            binding.labelColor = position
            // Follows the same single-selection rule as LabelItemViewHolder.
            binding.labelCheckbox.isChecked = position == selectedPosition
            binding.classificationLabel = this@LabelListAdapter
            binding.executePendingBindings()
        }
    }

    inner class LabelViewHolder(val binding: LabelBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiLabel) {
            binding.label = item
            binding.executePendingBindings()
        }
    }

    inner class ToggleViewHolder(val binding: AipLabelHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiLabel) {
            binding.item = item
            binding.executePendingBindings()
        }
    }

    inner class EmptyViewHolder(val binding: AipLabelDividerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.executePendingBindings()
        }
    }

    /**
     * With no arguments, a UiLabel is an unprotected checkable row (viewType 1) with empty text.
     */
    data class UiLabel(val id: String = "", val name: String = "",
                       val desc: String = "", val isProtected: Boolean = false,
                       val viewType: Int = 1)
}
