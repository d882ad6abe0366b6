package app.availability

/**
 * Unlike CalendarTORTERO's String colors, color here is an Int.
 */
data class ItemCategoryTORTERO(
    val uuid: String,
    val name: String,
    val color: Int
)
