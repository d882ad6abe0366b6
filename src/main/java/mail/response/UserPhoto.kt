package mail.response

import java.io.ByteArrayOutputStream

/**
 * A user's photo as the Graph photo request read it: the response's etag (empty when none came
 * back; sent again as If-None-Match) and the photo bytes, buffered for the photo file store.
 */
data class UserPhoto(
    val etag: String,
    val outputStream: ByteArrayOutputStream
)
