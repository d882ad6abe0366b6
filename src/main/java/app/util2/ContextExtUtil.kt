package app.util2

import android.content.Context
import java.util.concurrent.RejectedExecutionException
import s8.d_2

const val TAG = "ContextExtUtil"

fun Context.runOnMainExecutor(action: Runnable) {
    try {
        val executor = d_2.getMainExecutor(this)
        executor.execute(action)
    } catch (e: RejectedExecutionException) {
        Logger.warn(TAG, "Main executor rejected task: ${e.message}")
    }
}
