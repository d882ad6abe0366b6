package app.analytics3

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pending.SettableValue

/**
 * Creates a SuperCollider analytics backend whose database is opened in a coroutine.
 *
 * @deprecated SuperCollider backend should not be used, all analytics data should be moved to Artemis
 */
@Deprecated("SuperCollider backend should not be used, all analytics data should be moved to Artemis")
fun initSuperCollider(
    context: Context,
    collectorId: String,
    tablePrefix: String,
    environment: SuperColliderEnvironment = SuperColliderBackend.DEFAULT_ENVIRONMENT,
    batchingDelay: Long = 30_000L,
): AnalyticsBackend {
    // Stays unset until the coroutine below finishes, so whatever reads it must cope with no value
    // yet.
    val databaseHolder = SettableValue<Pair<SqlDriver, AppRestrictions>>()
    // The driver and database are handed to the provider through the holder once opened
    CoroutineScope(Dispatchers.Default).launch {
        val appRestrictions = AppRestrictions
        val driverFactory = AndroidSqliteDriver(
            appRestrictions.getApplication(),
            context,
            "supercollider.db"
        )

        val db = appRestrictions.getDatabase(driverFactory)

        // Driver and database are set together, only after the database is open, so a reader never
        // sees the driver without it.
        databaseHolder.set(driverFactory to db)
    }

    val config = Config2(
        "collectorId" to collectorId,
        "tablePrefix" to tablePrefix,
        "environment" to environment,
        "databaseProvider" to CachingBackend.DatabaseProvider(databaseHolder),
        "batchingDelay" to batchingDelay
    )

    // Returns at once, usually before the database has been opened.
    return SuperColliderBackend(config)
}
