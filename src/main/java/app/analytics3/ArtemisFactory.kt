/*
 * Creates the Artemis backend and opens its SQLite database in the background. The function
 * returns right away, while an IO coroutine later puts the driver and component into the holder
 * that the backend reaches through DatabaseProvider, so the database may not be ready when the
 * backend is first used.
 */
package app.analytics3

import android.content.Context

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import util.Holder

fun initArtemis(
    context: Context,
    collectorId: String,
    tablePrefix: String,
    environment: ArtemisEnvironment = ArtemisBackend.defaultEnvironment(),
    batchingDelay: Long = 30000,
    doNotCache: Boolean = false
): AnalyticsBackend {
    val databaseHolder = Holder<Pair<SqlDriver, AnalyticsComponent>>()
    CoroutineScope(Dispatchers.IO).launch {
        val driver = AndroidSqliteDriver(AnalyticsComponent.factory, context, ArtemisBackend.DATABASE_NAME)
        val component = AnalyticsComponent.create(driver)
        databaseHolder.set(driver to component)
    }
    // Keys are looked up by name, so a misspelled "environment" key silently falls back to dev.
    return ArtemisBackend(Config2(
        "collectorId" to collectorId,
        "tablePrefix" to tablePrefix,
        "environment" to environment,
        "databaseProvider" to CachingBackend.DatabaseProvider(databaseHolder),
        "batchingDelay" to batchingDelay,
        "doNotCache" to doNotCache
    ))
}
