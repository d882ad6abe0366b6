/*
 * Pairs an item ID with the folder ID it moves into.
 */
package app.tortero.request

data class MoveMessageItemTORTERO(
  val itemId: String,
  val destinationFolderId: String,
)
