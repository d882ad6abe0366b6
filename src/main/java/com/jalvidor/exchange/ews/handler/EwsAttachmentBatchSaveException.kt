/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.jalvidor.exchange.ews.handler

class EwsAttachmentBatchSaveException(message: String): RuntimeException(message)
