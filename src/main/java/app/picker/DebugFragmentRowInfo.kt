/*
 * Holds one feature row's key, display name and checked state.
 */
package app.picker

data class DebugFragmentRowInfo(val featureKey: String, val name: String, val checked: Boolean)
