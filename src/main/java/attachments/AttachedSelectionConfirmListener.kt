package attachments

import com.lanrilor.contentsdk.entities.FileEntity

/**
 * Told when the user confirms the files picked for attaching.
 */
interface AttachedSelectionConfirmListener {
    fun onSelectionConfirmed(files: List<FileEntity>)
}
