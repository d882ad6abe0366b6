package database

import app.analytics3.AnalyticsComponent
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.events.CachedEventQueries
import kotlin.reflect.KClass

/**
 * The analytics database's schema, as AnalyticsComponent hands it to the SQLite driver: version 1,
 * one table for the cached events. Its columns are those CachedEventQueries reads and writes (id,
 * collectorId, payload; insertEvent leaves the id to the database).
 */
internal val KClass<AnalyticsComponent>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = AnalyticsComponentImpl.Schema

/** The analytics database over [driver]: its queries on the cached-event table. */
internal fun KClass<AnalyticsComponent>.newInstance(driver: SqlDriver): AnalyticsComponent =
    AnalyticsComponentImpl(driver)

private class AnalyticsComponentImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), AnalyticsComponent {

    override val store: CachedEventQueries = CachedEventQueries(driver)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
                |CREATE TABLE CachedEvent (
                |  id INTEGER PRIMARY KEY AUTOINCREMENT,
                |  collectorId TEXT NOT NULL,
                |  payload TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        // Version 1 is the only version, so there is nothing to migrate.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
