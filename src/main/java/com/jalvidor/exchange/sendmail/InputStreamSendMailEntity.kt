package com.jalvidor.exchange.sendmail

import java.io.InputStream

/**
 * A [SendMailEntity] based on an [InputStream].
 *
 * @property isRepeatable Always false since we only have one inputstream.
 * @property content A reference to the InputStream supplied.
 */
class InputStreamSendMailEntity internal constructor(
        private val stream: InputStream,
        length: Int,
        sendTag: Int,
        messageId: String,
        smartSendInfo: SmartSendInfo? = null,
        irmTemplateId: String? = null
) : SendMailEntity(length, sendTag, messageId, smartSendInfo, irmTemplateId) {

    /**
     * Every access returns the same stream, so bytes read by one request are gone for the next.
     */
    override val content: InputStream
        get() = stream

    /**
     * The stream cannot be rewound, so the body cannot be sent twice.
     */
    override val isRepeatable = false
}
