/*
 * Copies id, displayName and colorPreset into a CategoryDM, for one category or a whole list.
 */
package app.calendar.mapping

import app.calendar.availability.CategoryRM
import app.calendar.model.CategoryDM

fun CategoryRM.mapCategory() = CategoryDM(
        id,
        displayName,
        colorPreset
)

fun List<CategoryRM>.mapCategories() = map {
    it.mapCategory()
}
