package com.jalvidor.exchange.sendmail

import java.io.InputStream

import org.apache.http.HttpEntity

/**
 * A factory to generate the appropriate [SendMailEntity] for the given source.  The two supported forms are:
 *
 *  1. A [File] wrapped in a [SendMailFileController]
 *  2. An [InputStream] and the length of the stream
 *
 */
object SendMailEntityFactory {

    @JvmStatic
    fun createFileEntity(
            fileController: SendMailFileController,
            sendTag: Int,
            messageId: String?,
            smartSendInfo: SmartSendInfo? = null,
            irmTemplateId: String? = null
    ): HttpEntity {
        // The entity length is read from the controller's size here, so all writing must be
        // finished before this call.
        return FileControllerSendMailEntity(fileController, sendTag, messageId, smartSendInfo, irmTemplateId)
    }

    @JvmStatic
    fun createStreamEntity(
            inputStream: InputStream,
            length: Int,
            sendTag: Int,
            messageId: String,
            smartSendInfo: SmartSendInfo? = null,
            irmTemplateId: String? = null
    ): HttpEntity {
         // The length is passed on as given and is not checked against the stream, which can be
         // read only once.
         return InputStreamSendMailEntity(inputStream, length, sendTag, messageId, smartSendInfo, irmTemplateId)
    }
}
