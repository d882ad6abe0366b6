/*
 * Checked exception whose message and cause both default to null.
 */
package com.jalvidor.exchange.ews.calendar

class EwsCalculateOccurrenceIndexException(message: String? = null, cause: Exception? = null) : Exception(message, cause)
