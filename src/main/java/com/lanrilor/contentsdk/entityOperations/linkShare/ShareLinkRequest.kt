/*
 * A POST message that requests a share link, sending the JSON header that ShareSpecJson builds
 * from the spec's type and scope as its body, and logging how many body bytes were written.
 */
package com.lanrilor.contentsdk.entityOperations.linkShare

import app.logging.Logger2
import com.lanrilor.contentsdk.comm.http.DSHttpPostMessage
import java.io.ByteArrayInputStream
import java.io.InputStream
import hmac.InvalidHmacHandler
import sharelink.ShareSpec
import sharelink.ShareSpecJson

open class ShareLinkRequest(open val invalidHmacHandler: InvalidHmacHandler,
                                            open val logger: Logger2,
                                            open val shareSpec: ShareSpec,
                                            open val userAgent: String) : DSHttpPostMessage(invalidHmacHandler, logger, userAgent) {

    /**
     * Tag for log lines: the fully qualified class name.
     */
    private val logTag = ShareLinkRequest::class.java.name

    override fun getPostDataInput() : InputStream {
        // Only the type and scope of shareSpec reach the body; the logger is handed to the
        // builder.
        val shareLinkHeaderJsonString : String = ShareSpecJson.buildHeader(shareSpec.type, shareSpec.scope, logger).toString()
        return ByteArrayInputStream(shareLinkHeaderJsonString.toByteArray())
    }

    /**
     * Upload callback from the base message; here it only logs the byte count.
     */
    override fun onDataUpload(bytes: Long) {
        logger.log(logTag, "ShareLink Flow - JSON bytes written $bytes")
    }
}
