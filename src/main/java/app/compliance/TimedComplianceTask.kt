package app.compliance

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lanrilor.core.compliance.ComplianceTaskResult

abstract class TimedComplianceTask : ComplianceTask(), Handler.Callback {

    companion object {
        /**
         * Shared by all tasks and keyed by taskName. Tasks with the same name reuse one Handler,
         * whose callback stays the instance that created it.
         */
        private val handlers = HashMap<String, Handler>()
    }

    abstract var delayMillis: Long

    /**
     * Runs the task, then schedules its next run on the main thread after [delayMillis],
     * or drops the task's handler when no delay is set.
     */
    override fun call(): ComplianceTaskResult {
        val result = super.call() /* processing */

        synchronized(handlers) {
            val h = if (handlers.containsKey(taskName)) handlers.get(taskName)!!
                    else Handler(Looper.getMainLooper(), this).also {
                        handlers[taskName] = it
                    }

            // Clears any pending run first, so repeated calls leave at most one scheduled run per
            // task name.
            h.removeMessages(messageWhat)
            // A delay of zero or less stops rescheduling, and the map entry is dropped.
            if (delayMillis > 0)
                h.sendEmptyMessageDelayed(messageWhat, delayMillis)
            else handlers.remove(taskName)
        }

        return result
    }

    /**
     * Runs on the main looper, which keeps the rescheduled runTask off the caller's thread.
     */
    override fun handleMessage(msg: Message): Boolean {
        // we should be on the main thread now...
        ComplianceManager.runTask(
            this,
            ComplianceManager.appLifecycleDelegate
        )
        return true
    }

    val messageWhat = 1000

    /**
     * Removes any pending scheduled run of this task.
     */
    fun cancel() {
        synchronized(handlers) {
            if (handlers.containsKey(taskName)) {
                handlers[taskName]!!.removeMessages(messageWhat)
                handlers.remove(taskName)
            }
        }
    }
}
