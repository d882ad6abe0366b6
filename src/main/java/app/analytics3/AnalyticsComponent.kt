/*
 * Declares the database interface for cached analytics events, with a companion that exposes its
 * schema and builds an instance over a given SQL driver.
 */
package app.analytics3

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import database.newInstance
import database.schema

import app.events.CachedEventQueries

interface AnalyticsComponent : Transacter {
    companion object {
        val factory: SqlSchema<QueryResult.Value<Unit>> get() = AnalyticsComponent::class.schema
        fun create(driver: SqlDriver): AnalyticsComponent {
            return AnalyticsComponent::class.newInstance(driver)
        }
    }
    val store: CachedEventQueries
}
