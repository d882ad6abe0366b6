package saver

import com.lanrilor.contentuiframework.save.FileLocation

/**
 * Saves an attachment, given by its content URI, to a location picked in the content storage.
 */
interface FolderAdapter {
    fun save(fileLocation: FileLocation, contentUri: String)
}
