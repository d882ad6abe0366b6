@file:JvmName("TimeoutBlockKt")

package app.prefs

import androidx.annotation.WorkerThread
import concurrency.Tasks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@JvmOverloads
@WorkerThread
fun <T> doWithTimeout(
    time: Long,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    default: T,
    block: () -> T
): T {
    // Falls back to the default value on timeout or error
    return Tasks.observeHighPriority { block() }
        .timeout(time, timeUnit, Observable.just(default))
        .onErrorResumeNext(Observable.just(default))
        .blockingFirst()
}

/** [doWithTimeout] in milliseconds, under the name Linkify2 calls it by. */
@WorkerThread
fun <T> runWithTimeout(timeMs: Long, default: T, block: () -> T): T =
    doWithTimeout(timeMs, TimeUnit.MILLISECONDS, default, block)
