/*
 * Describes one entry of an archive by its name and size.
 */
package app.archive

data class FileEntry(val name: String, val size: Long)
