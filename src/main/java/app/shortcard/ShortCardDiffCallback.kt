/*
 * Tells DiffUtil how two CardModel lists relate: identity by full CardModel equality, content by
 * title and description.
 */
package app.shortcard

import androidx.recyclerview.widget.DiffUtil

class ShortCardDiffCallback(
    private val oldList: List<CardModel>,
    private val newList: List<CardModel>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * A model that differs in any field its equals compares counts as another item, so DiffUtil
     * removes and inserts it rather than changing it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compare the whole models
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compare title and description
        return oldList[oldItemPosition].title == newList[newItemPosition].title &&
                oldList[oldItemPosition].description == newList[newItemPosition].description
    }
}
