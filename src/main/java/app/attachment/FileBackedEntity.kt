package app.attachment

import java.io.InputStream

/**
 * An [HttpEntity] backed by a file on disk.
 *
 * Clients must call [TempFileStore.close] when done with the file to delete it.
 *
 * @property mFileController the controller which manages the temp file
 *
 */
public class FileBackedEntity public constructor(
    private val mFileController: TempFileStore,
    contentType: Int,
    messageId: String? ,
    options: EntityOptions? = null,
    contentEncoding: String? = null
) : AbstractEntity(
    mFileController.getSize().toInt(),
    contentType,
    messageId,
    options,
    contentEncoding
) {

    /**
     * The file is reopened for every read of [content], so the entity can be repeated.
     */
    override fun isRepeatable(): Boolean = true

    /**
     * A new stream is opened on each read, and it is null when the temp file is missing. The
     * length given to the superclass is read only once, at construction.
     */
    override fun getContent(): InputStream? = mFileController.openInputStream()
}
