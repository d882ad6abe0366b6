/*
 * Adds a Context extension that runs a Runnable on the main thread through ContextCompat's main
 * executor; a rejected task is logged as a warning and dropped instead of thrown.
 */
@file:JvmName("ContextExtUtil")

package app.util2

import app.util2.Logger2 as Logger
import android.content.Context
import java.util.concurrent.RejectedExecutionException
import androidx.core.content.ContextCompat

private const val TAG = "ContextExtUtil"

fun Context.runOnMainExecutor(action: Runnable) {
    try {
        val executor = ContextCompat.getMainExecutor(this)
        executor.execute(action)
    } catch (e: RejectedExecutionException) {
        Logger.warn(TAG, "Main executor rejected task: ${e.message}")
    }
}
