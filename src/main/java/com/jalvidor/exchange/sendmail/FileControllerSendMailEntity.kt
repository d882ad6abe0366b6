package com.jalvidor.exchange.sendmail

import java.io.InputStream

/**
 * A [SendMailEntity] based on a [SendMailFileController].
 *
 * @property controller A reference to the [SendMailFileController] backing this entity.
 * @property isRepeatable Always true since a new inputstream is opened on the file for each request.
 * @property content An InputStream to be used by the content body to stream data for an attachment.
 */
class FileControllerSendMailEntity internal constructor(
        private val controller: SendMailFileController,
        sendTag: Int,
        messageId: String?,
        smartSendInfo: SmartSendInfo? = null,
        irmTemplateId: String? = null
) : SendMailEntity(controller.size.toInt(), sendTag, messageId, smartSendInfo, irmTemplateId) {

    /**
     * Every access opens a new stream from the start of the file; the caller must close it, and it
     * is null if the file cannot be opened.
     */
    override val content: InputStream?
        get() = controller.openInputStream()

    /**
     * A retried request can read the whole body again from the file.
     */
    override val isRepeatable = true
}
