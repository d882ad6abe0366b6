/*
 * Holds an archive's id, file name, sender, boolean flags, location and the list of file entries.
 */
package app.archive

import android.net.Uri

/**
 * Every field has a default, and only fileUri and entries can be reassigned after construction.
 */
data class ArchiveInfo(
    val id: Long? = null,
    val fileName: String = "",
    val senderName: String = "",
    val isContentSDK: Boolean = false,
    val isManaged: Boolean = false,
    val canEmail: Boolean = false,
    val canOpenIn: Boolean = false,
    var fileUri: Uri = Uri.EMPTY,
    var entries: List<FileEntry> = emptyList(),
)
