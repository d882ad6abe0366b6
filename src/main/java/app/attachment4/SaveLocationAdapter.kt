package app.attachment4

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

/**
 * The save locations of the save screen as single-choice rows: one radio button a row, labelled with
 * the location's display name; the row at the selected position is checked, and a tap selects it.
 * The caller's list is kept, not copied: [addItem] and [replaceItem] change it in place and
 * [getItems] returns it.
 */
class SaveLocationAdapter(private val items: MutableList<SaveLocationItem>) :
    RecyclerView.Adapter<SaveLocationAdapter.ViewHolder>() {

    private var selectedPosition = 0

    class ViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    fun getItems(): MutableList<SaveLocationItem> = items

    fun getSelectedPosition(): Int = selectedPosition

    /** Checks the row at [position]. */
    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /** Puts [item] in at [position]. */
    fun addItem(position: Int, item: SaveLocationItem) {
        items.add(position, item)
        notifyDataSetChanged()
    }

    /** Puts [item] in place of the item at [position]. */
    fun replaceItem(position: Int, item: SaveLocationItem) {
        items[position] = item
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val button = RadioButton(parent.context)
        button.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(button)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.button.text = items[position].displayName
        holder.button.isChecked = position == selectedPosition
        holder.button.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                selectPosition(current)
            }
        }
    }
}
