package app.lifecycle

/**
 * Replace null or empty strings with a default
 */
inline fun stringOrDefault(input: String?, default: String?) = if (input.isNullOrEmpty()) default else input
