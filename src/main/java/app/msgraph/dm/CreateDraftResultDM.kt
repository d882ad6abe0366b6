/*
 * Wraps a single server id string in a value with structural equality.
 */
package app.msgraph.dm

data class CreateDraftResultDM(val serverId: String)
