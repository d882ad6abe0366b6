/*
 * Module-internal exception whose message and cause default to null.
 */
package com.jalvidor.exchange.ews.convert

internal class EwsRecurrenceParsingException(message: String? = null, cause: Exception? = null) :
        Exception(message, cause)
