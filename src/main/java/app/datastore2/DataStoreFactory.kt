/*
 * Builds property delegates that lazily supply a file-backed DataStore per Context, passing every
 * setting to FileDataStore. The caller's stream-based Serializer is wrapped in SerializerAdapter
 * so FileDataStore can use it through Okio. Without overrides, there is no corruption handler and
 * no migrations. The default scope runs on the IO dispatcher under a SupervisorJob, so one failed
 * child coroutine does not cancel the scope. The two factories differ only in the
 * isMultiProcessDataStore flag.
 */
package app.datastore2

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Single-process variant, passing isMultiProcessDataStore = false; produceMigrations receives the
 * Context, so migrations can depend on it.
 */
fun <T> createDataStore(
    fileName: String,
    serializer: Serializer<T>,
    corruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
    produceMigrations: (Context) -> List<DataMigration<T>> = { listOf() },
    scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO.plus(SupervisorJob())),
): ReadOnlyProperty<Context, DataStore<T>> =
    FileDataStore<T>(
        fileName = fileName,
        serializer = SerializerAdapter(serializer),
        corruptionHandler = corruptionHandler,
        produceMigrations = produceMigrations,
        scope = scope,
        isMultiProcessDataStore = false,
    )

/**
 * Multi-process variant, passing isMultiProcessDataStore = true, and callable only on API level N
 * or higher.
 */
@RequiresApi(Build.VERSION_CODES.N)
fun <T> createMultiProcessDataStore(
    fileName: String,
    serializer: Serializer<T>,
    corruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
    produceMigrations: (Context) -> List<DataMigration<T>> = { listOf() },
    scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO.plus(SupervisorJob())),
): ReadOnlyProperty<Context, DataStore<T>> =
    FileDataStore(
        fileName = fileName,
        serializer = SerializerAdapter(serializer),
        corruptionHandler = corruptionHandler,
        produceMigrations = produceMigrations,
        scope = scope,
        isMultiProcessDataStore = true,
    )
