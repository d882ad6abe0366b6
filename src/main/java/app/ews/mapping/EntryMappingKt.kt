package app.ews.mapping

import app.availability.ItemCategoryTORTERO
import app.category.ServerCategory

/**
 * Maps a ServerCategory object to an [ItemCategoryTORTERO] object.
 */
fun ServerCategory.toEntry(): ItemCategoryTORTERO {
    // Argument order is uuid, name, color; all three pass through unchanged.
    return ItemCategoryTORTERO(this.uuid, this.name, this.color)
}
