/*
 * Runs task and then callback; if task throws, callback is skipped.
 */
package com.lanrilor.sdk

internal class CallbackRunnable(private val task: Runnable, private val callback: () -> Void?) : Runnable {
    override fun run() {
        task.run()
        callback()
    }
}
