/*
 * Holds a category's id, display name and integer color preset.
 */
package app.calendar.model

data class CategoryDM(
    val id: String,
    val displayName: String,
    val colorPreset: Int
)
