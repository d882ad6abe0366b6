package app.ews.mapping

import app.availability.ItemCategory
import app.category.ServerCategory

/**
 * Maps a ServerCategory object to an [ItemCategory] object.
 */
fun ServerCategory.toEntry(): ItemCategory {
    // Argument order is uuid, name, color; all three pass through unchanged.
    return ItemCategory(this.uuidValue, this.nameValue, this.colorValue)
}
