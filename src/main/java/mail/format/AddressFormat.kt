@file:JvmName("AddressFormat")

package mail.format

import address.DocumentHandler

fun DocumentHandler.formatAddress(): String {
  // With a blank email only the name is shown, or empty when the name is null.
  return if (!emailAddress().isNullOrBlank()) name() + " <" + emailAddress() + ">" else name() ?: ""
}

fun formatReplyTo(msg: msgfile.DocumentHandler): String {
  // The Reply-To address as one header value; empty when the message has none.
  return msg.getReplyTo()?.formatAddress() ?: ""
}
