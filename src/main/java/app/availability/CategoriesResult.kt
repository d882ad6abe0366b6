package app.availability

sealed  interface CategoriesResult {
    /**
     * A single object with no detail, unlike Success's list.
     */
    data object Error : CategoriesResult
    data class Success(val categories: List<ItemCategoryTORTERO>) : CategoriesResult
}
