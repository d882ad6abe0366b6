/*
 * Runs SQL against the CachedEvent table through a SqlDriver and turns rows into CachedEvent
 * values or into any type a caller's mapper builds. Inserts and deletes execute directly, then
 * notify listeners registered under the "CachedEvent" table name, so live Query objects over that
 * table re-run. Selects return Query objects that run only when executed, reading columns by
 * position in id, collectorId, payload order. Filtered selects use an inner Query subclass that
 * keeps the collector id and binds it on each run.
 */
package app.events

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class CachedEventQueries(
  driver: SqlDriver
): TransacterImpl(driver) {
  /**
   * The identifier passed here is repeated in the notifyQueries call below, so the two must change together.
   */
  fun insertEvent(collectorId: String, payload: String): QueryResult<Long> = driver.execute(
    -319145818,
    """
    |INSERT INTO CachedEvent (collectorId, payload)
    |VALUES (?, ?)
    """.trimMargin(),
    2
  ) {
    // Bind indexes are zero-based and follow the order of the question marks, so collectorId fills
    // the first and payload the second.
    bindString(0, collectorId)
    bindString(1, payload)
  }.also {
    // Notification runs only after execute, through also, so a listening selectAll or
    // selectByCollectorId re-runs and sees the new row.
    notifyQueries(-319145818) { emit ->
      emit("CachedEvent")
    }
  }

  fun selectAll(): Query<CachedEvent> = selectAllAs { id, collectorId, payload ->
    CachedEvent(
      id,
      collectorId,
      payload,
    )
  }

  /**
   * The table list ties this query to CachedEvent notifications; the mapper gets the three columns
   * in SELECT order, each unwrapped with !!.
   */
  fun <T : Any> selectAllAs(mapper: (Long, String, String) -> T): Query<T> = Query(
    53084664,
    arrayOf("CachedEvent"),
    driver,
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

  /**
   * collectorId_ keeps the mapper argument from shadowing the parameter; its value matches the
   * bound id because the WHERE clause filters on it.
   */
  fun selectByCollectorId(collectorId: String): Query<CachedEvent> = selectByCollectorIdAs(collectorId) { id, collectorId_, payload ->
    CachedEvent(
      id,
      collectorId_,
      payload,
    )
  }

  fun <T : Any> selectByCollectorIdAs(collectorId: String, mapper: (Long, String, String) -> T):
      Query<T> =
      SelectByCollectorIdQuery(collectorId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Same pattern as insertEvent: the statement identifier is repeated in the notifyQueries call, which names
   * the table.
   */
  fun deleteById(id: Long): QueryResult<Long> {
    // An id that matches no row deletes nothing, yet listeners are still notified below.
    val result = driver.execute(-470811752, """
    |DELETE FROM CachedEvent
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(-470811752) { emitter -> emitter("CachedEvent") }
    return result
  }

  /**
   * Each execute binds the stored collectorId afresh, and listeners attach to the CachedEvent
   * table so insertEvent and deleteById notifications reach this query.
   */
  inner class SelectByCollectorIdQuery<out T : Any>(
    val collectorId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        this@CachedEventQueries.driver.executeQuery(216235336,
        """
    |SELECT CachedEvent.id, CachedEvent.collectorId, CachedEvent.payload FROM CachedEvent
    |WHERE collectorId = ?
    """.trimMargin(), mapper, 1) {
    bindString(0, collectorId)
    }

    override fun addListener(listener: Query.Listener) {
      this@CachedEventQueries.driver.addListener("CachedEvent", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      this@CachedEventQueries.driver.removeListener("CachedEvent", listener = listener)
    }

    override fun toString(): String = "CachedEvent.sq:selectByCollectorId"
  }
}
