package app.events

import mg.j_2
import mg.k_2
import mg.v_2
import app.data2.c_2
import app.data2.d_2
import app.data2.e_2

class CachedEventQueries(
  driver: e_2
): v_2(driver) {
  /**
   * The identifier passed here is repeated in the j call below, so the two must change together.
   */
  fun insertEvent(collectorId: String, payload: String): c_2<Long> = i().s6(
    -319145818,
    """
    |INSERT INTO CachedEvent (collectorId, payload)
    |VALUES (?, ?)
    """.trimMargin(),
    2
  ) {
    // Bind indexes count from zero and follow the placeholder order: collectorId, then payload.
    bindString(0, collectorId)
    bindString(1, payload)
  }.also {
    j(-319145818) { emit ->
      emit("CachedEvent")
    }
  }

  fun selectAll(): j_2<CachedEvent> = selectAllAs { id, collectorId, payload ->
    CachedEvent(
      id,
      collectorId,
      payload,
    )
  }

  /**
   * Columns are read by position, so the mapper's argument order must match the SELECT column
   * order. The !! means any NULL column throws a NullPointerException.
   */
  fun <T : Any> selectAllAs(mapper: (Long, String, String) -> T): j_2<T> = k_2.c(
    53084664,
    arrayOf("CachedEvent"),
    i(),
    "CachedEvent.sq",
    "selectAll",
    "SELECT CachedEvent.id, CachedEvent.collectorId, CachedEvent.payload FROM CachedEvent"
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  fun selectByCollectorId(collectorId: String): j_2<CachedEvent> = selectByCollectorIdAs(collectorId) { id, collectorId_, payload ->
    CachedEvent(
      id,
      collectorId_,
      payload,
    )
  }

  fun <T : Any> selectByCollectorIdAs(collectorId: String, mapper: (Long, String, String) -> T):
      j_2<T> =
      SelectByCollectorIdQuery(collectorId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Same pattern as insertEvent: the statement identifier is repeated in the j call, which names
   * the table.
   */
  fun deleteById(id: Long): c_2<Long> {
    val result = i().s6(-470811752, """
    |DELETE FROM CachedEvent
    |WHERE id = ?
    """.trimMargin(), 1) {
      g(0, id)
    }
    j(-470811752) { emitter -> emitter("CachedEvent") }
    return result
  }

  /**
   * The single placeholder is bound from collectorId. toString names the .sq file and the query
   * label.
   */
  inner class SelectByCollectorIdQuery<out T : Any>(
    val collectorId: String,
    mapper: (d_2) -> T,
  ) : j_2<T>(mapper) {
    override fun <R: Any> c(mapper: (d_2) -> c_2<R>) =
        this@CachedEventQueries.i().k2(216235336,
        """
    |SELECT CachedEvent.id, CachedEvent.collectorId, CachedEvent.payload FROM CachedEvent
    |WHERE collectorId = ?
    """.trimMargin(), mapper, 1) {
    bindString(0, collectorId)
    }

    /**
     * Both listener hooks use the CachedEvent table, the only table this query reads.
     */
    override fun j(listener: j_2.a_2) {
      this@CachedEventQueries.i().Q2(arrayOf("CachedEvent"), listener)
    }

    override fun k(listener: j_2.a_2) {
      this@CachedEventQueries.i().S3(arrayOf("CachedEvent"), listener)
    }

    override fun toString(): String = "CachedEvent.sq:selectByCollectorId"
  }
}
