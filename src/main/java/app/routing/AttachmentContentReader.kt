package app.routing

import java.io.InputStream

/**
 * Opens the content of a local attachment, named by its content URI (as a string), for upload.
 */
interface AttachmentContentReader {

    /** The attachment's content, or null if the URI cannot be opened. */
    fun openInputStream(uri: String): InputStream?

    /** Same as [openInputStream]. */
    fun openStream(uri: String): InputStream? = openInputStream(uri)
}
