/*
 * Maps a category lookup result into CategoriesResult, passing each CategoryDM's id, displayName
 * and colorPreset positionally to ItemCategoryTORTERO. Any failure collapses to the single
 * CategoriesError value, keeping no detail.
 */
package app.mapping

import app.availability.CategoriesResult
import app.availability.ItemCategoryTORTERO
import app.calendar.model.CategoryDM
import results.Failure
import results.Result2
import results.Success

/**
 * Maps the [Result2] to a `CategoriesResult`.
 */
internal fun Result2<List<CategoryDM>>.toCategories(): CategoriesResult {
    return when (this) {
        is Success -> CategoriesResult.CategoriesSuccess(value.map(CategoryDM::toCategory))
        is Failure -> CategoriesResult.CategoriesError
    }
}

/**
 * Maps the [CategoryDM] to an `ItemCategoryTORTERO`.
 */
internal fun CategoryDM.toCategory() = ItemCategoryTORTERO(id,
        displayName,
        colorPreset)
