/*
 * Carries an account, a nullable mailbox owner and item IDs to fetch.
 */
package app.tortero.request

import app.availability.CommonProtAPIAccount

data class GetMessagesRequestTORTERO(
  val account: CommonProtAPIAccount,
  val mailboxOwnerEmail: String?,
  val itemIds: List<String>
)
