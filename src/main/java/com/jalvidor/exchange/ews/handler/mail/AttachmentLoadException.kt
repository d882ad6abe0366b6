/*
 * Exception that needs a message and takes an optional cause, null by default.
 */
package com.jalvidor.exchange.ews.handler.mail

import v.k1_2

@k1_2
class AttachmentLoadException(message: String, cause: Throwable? = null) : Exception(message, cause)
