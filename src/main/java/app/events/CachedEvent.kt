/*
 * Holds one CachedEvent row: its numeric id, collector id and payload text.
 */
package app.events

data class CachedEvent(
  val id: Long,
  val collectorId: String,
  val payload: String,
) {
  override fun toString(): String {
    return "CachedEvent(id=$id, collectorId=$collectorId, payload=$payload)"
  }
}
