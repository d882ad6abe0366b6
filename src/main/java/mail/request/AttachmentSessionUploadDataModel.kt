package mail.request

import java.io.InputStream

/**
 * Payload of an attachment upload session.
 *
 * @property uploadUrl upload url for this session.
 * @property stream input stream of the attachment data.
 * @property totalSize total attachment size in bytes.
 * @property chunkBytes chunk size in bytes.
 */
data class AttachmentSessionUploadDataModel(
    val uploadUrl: String,
    val stream: InputStream,
    val totalSize: Long,
    val chunkBytes: Int
)
