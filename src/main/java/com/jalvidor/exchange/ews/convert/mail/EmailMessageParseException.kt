/*
 * Checked exception wrapping the underlying cause of an email message parse failure.
 */
package com.jalvidor.exchange.ews.convert.mail

class EmailMessageParseException(cause: Exception, message: String? = null): Exception(message, cause)
