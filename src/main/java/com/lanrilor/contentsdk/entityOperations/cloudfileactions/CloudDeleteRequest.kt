/*
 * A POST message for cloud delete calls that adds no behaviour, forwarding the HMAC handler,
 * logger and user agent to DSHttpPostMessage.
 */
package com.lanrilor.contentsdk.entityOperations.cloudfileactions

import app.logging.Logger2
import com.lanrilor.contentsdk.comm.http.DSHttpPostMessage
import hmac.InvalidHmacHandler

open class CloudDeleteRequest(open val invalidHmacHandler: InvalidHmacHandler, open val logger: Logger2, open val userAgent: String) : DSHttpPostMessage(invalidHmacHandler, logger, userAgent)
