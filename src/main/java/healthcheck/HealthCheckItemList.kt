package healthcheck

import app.model2.Item2
import java.util.ArrayList

class HealthCheckItemList {
    private val items = ArrayList<Item2>()

    /**
     * Insert new items or replaces existing items if they have the same key as another item.
     * @param data [Item2] to insert or replace into the list.
     * @return index of item replace or index where item was inserted.
     */
    fun addOrReplaceItem(data: Item2): Int {
        // indexOf matches by Item2.equals, so an item equal to one in the list replaces it rather
        // than being added twice.
        val index = items.indexOf(data)
        return if (index == -1) {
            items.add(data)
            if (items.size > 1)
                // Sorting can move the new item, so its position is looked up again afterwards.
                // The sort is stable, so equal priorities keep insertion order.
                items.sortWith(compareBy { it.priority })
            items.indexOf(data)
        } else {
            items.set(index, data)
            index
        }
    }

    fun getItem(index: Int): Item2 {
        return items[index]
    }

    fun removeItem(data: Item2): Int {
        val index = items.indexOf(data)
        if (index != -1)
            items.removeAt(index)
        // Returns -1 when the item was not present.
        return index
    }

    fun getSize(): Int {
        return items.size
    }
}
