package app.attachment

import org.apache.http.HttpEntity
import java.io.InputStream
import kotlin.jvm.JvmStatic

/**
 * A factory to create [HttpEntity]s.
 *
 */
public object EntityFactory {

    /**
     * Create a file-backed [HttpEntity].
     *
     * @param fileController a [TempFileStore] which contains a reference to the file
     * @param contentType the content type of the request
     * @param messageId the id of the message. Can be null.
     * @param options the [EntityOptions] we should add to the request. Can be null.
     * @param contentEncoding the content encoding. Can be null.
     */
    @JvmStatic
    public fun createFileEntity(fileController: TempFileStore,
                                contentType: Int,
                                messageId: String?,
                                options: EntityOptions? = null,
                                contentEncoding: String? = null): HttpEntity = FileBackedEntity(fileController, contentType, messageId, options, contentEncoding)

    /**
     * Create a Stream-backed [HttpEntity].
     *
     * @param inputStream the [InputStream] from which the data should be read
     * @param length the length of the data.
     * @param contentType the content type of the request
     * @param messageId the id of the message.
     * @param options the [EntityOptions] we should add to the request. Can be null.
     * @param contentEncoding the content encoding. Can be null.
     */
    @JvmStatic
    public fun createStreamEntity(inputStream: InputStream,
                                  length: Int,
                                  contentType: Int,
                                  messageId: String,
                                  options: EntityOptions? = null,
                                  contentEncoding: String? = null): HttpEntity = StreamBackedEntity(inputStream, length, contentType, messageId, options, contentEncoding)
}
