package attachments

import com.lanrilor.contentsdk.entities.FileEntity

/**
 * Told when the user takes a file off the list of attached files.
 */
interface FileRemovalListener {
    fun onFileRemoved(fileEntity: FileEntity)
}
