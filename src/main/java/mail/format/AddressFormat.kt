package mail.format

import address.DocumentHandler

fun DocumentHandler.formatAddress(): String {
  // With a blank email only the name is shown, or empty when the name is null.
  return if (!emailAddress().isNullOrBlank()) name() + " <" + emailAddress() + ">" else name() ?: ""
}
