/*
 * Pairs a display title with its value for one settings line.
 */
package app.logging6

data class SDKSettingEntry(
    val title: String,
    val value: String
)
