/*
 * Describes one category by id, display name and integer color preset.
 */
package app.calendar.availability

data class CategoryRM(
    val id: String,
    val displayName: String,
    val colorPreset: Int
)
