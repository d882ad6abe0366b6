package app.attachment

import java.io.InputStream

/**
 * An [HttpEntity] backed by an [InputStream]
 *
 * Clients must close the [InputStream] which is passed in an
 * instance of this class.
 *
 * @property mStream the input stream which contains the data we want to put in the [HttpEntity]
 *
 * @constructor Constructs an entity from the given input stream
 */
public class StreamBackedEntity(
    private val mStream: InputStream,
    length: Int,
    contentType: Int,
    messageId: String,
    options: EntityOptions? = null,
    contentEncoding: String? = null
) : AbstractEntity(length, contentType, messageId, options, contentEncoding) {

    /**
     * The same stream instance is returned on every read, so its content cannot be replayed after
     * the first read.
     */
    public override fun isRepeatable(): Boolean = false

    public override fun getContent(): InputStream = mStream
}
