package app.attachment

import app.event.WbxmlRequestBuilder
import org.apache.http.entity.AbstractHttpEntity
import java.io.IOException
import java.io.OutputStream

/**
 * The body of an EAS ComposeMail request: the command element [contentType] (1349 SendMail,
 * 1350 SmartForward, 1351 SmartReply, as the send operations pass it) holding the client id
 * [messageId], the [options] and the MIME message of [content] ([length] bytes) as opaque data
 * (MS-ASCMD element order: ClientId, SaveInSentItems, ReplaceMime, Mime).
 */
abstract class AbstractEntity(
    private val length: Int,
    private val contentType: Int,
    private val messageId: String?,
    private val options: EntityOptions?,
    contentEncoding: String?
) : AbstractHttpEntity() {

    init {
        setContentEncoding(contentEncoding)
    }

    /** The request body, written once: the message stream may be readable only once. */
    private val body: ByteArray by lazy { writeRequest() }

    override fun getContentLength(): Long = body.size.toLong()

    override fun isStreaming(): Boolean = false

    @Throws(IOException::class)
    override fun writeTo(outstream: OutputStream) {
        outstream.write(body)
    }

    private fun writeRequest(): ByteArray {
        val stream = content ?: throw IOException("No message content")
        val builder = WbxmlRequestBuilder()
        try {
            builder.start(contentType).data(CLIENT_ID, messageId)
            writeOptions(options, builder)
            // The message holds the whole reply/forward: the server must not add the original.
            if (options?.requiresFullMessage == true) {
                builder.tag(REPLACE_MIME)
            }
            builder.start(MIME).opaque(stream, length).end()
            builder.end().done()
        } finally {
            // A repeatable entity opens a new stream for each read; a one-time stream is its owner's to close.
            if (isRepeatable) stream.close()
        }
        return builder.toByteArray()
    }

    private companion object {
        // ComposeMail code page (21) tokens, MS-ASWBXML.
        const val REPLACE_MIME = 1353
        const val MIME = 1360
        const val CLIENT_ID = 1361
    }
}
