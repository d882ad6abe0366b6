package app.availability

sealed  interface CategoriesResult {
    /**
     * A single object with no detail, unlike CategoriesSuccess's list.
     */
    data object CategoriesError : CategoriesResult
    data class CategoriesSuccess(val categories: List<ItemCategoryTORTERO>) : CategoriesResult
}
