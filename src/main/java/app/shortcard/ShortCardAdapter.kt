/*
 * Shows a mutable list of CardModel values as ShortCardView rows and replaces the contents through
 * a computed diff.
 */
package app.shortcard

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.pelmetra.ui.components.card.shortcard.ShortCardView

class ShortCardAdapter(
    data: MutableList<CardModel>
) :
    RecyclerView.Adapter<ShortCardAdapter.ShortCardViewHolder>() {

    /**
     * Same list object the caller passed in, so changes are shared.
     */
    val items = data

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShortCardViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortCardViewHolder {
        val view = ShortCardView(parent.context)
        return ShortCardViewHolder(view)
    }

    fun updateItems(newData: List<CardModel>) {
        val diffCallback =
            ShortCardDiffCallback(items, newData)
        // Runs before the clear, because the callback reads this same items list as its old list.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        items.clear()
        items.addAll(newData)

        // Sent after items holds the new data, so rebinds read the new models.
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ShortCardViewHolder(var cardView: ShortCardView) :
        RecyclerView.ViewHolder(cardView) {

        fun bind(model: CardModel) {
            cardView.setViewModel(model)
        }
    }
}
