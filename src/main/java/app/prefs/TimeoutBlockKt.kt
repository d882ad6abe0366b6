@file:JvmName("TimeoutBlockKt")

package app.prefs

import androidx.annotation.WorkerThread
import concurrency.observeHighPriority
import n3c.z_2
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
    return observeHighPriority { block() }
        .N6(time, timeUnit, z_2.t3(default))
        .m4(z_2.t3(default))
        .p()
}
