package app.mapping

import app.availability.CategoriesResult
import app.availability.ItemCategoryTORTERO
import app.calendar.model.CategoryDM
import app.result.DataResult
import app.result.Failure
import app.result.Success

/**
 * Maps the [DataResult] to a `CategoriesResult`.
 */
internal fun DataResult<List<CategoryDM>>.toCategories(): CategoriesResult {
    // Success maps every category in order. Any failure becomes the single CategoriesError and
    // loses its details.
    return when (this) {
        is Success -> CategoriesResult.CategoriesSuccess(categoriesValue = valueValue.map(CategoryDM::toCategory))
        is Failure -> CategoriesResult.CategoriesError
    }
}

/**
 * Maps the [CategoryDM] to an `ItemCategoryTORTERO`.
 */
internal fun CategoryDM.toCategory() = ItemCategoryTORTERO(idValue,
        displayNameValue,
        colorPresetValue)
