package app.concurrent

internal abstract class Job(val name: String, val daemon: Boolean = true) {

    /** The queue this job is in. */
    var queue: JobQueue? = null

    var nextExecuteNanos = -1L

    /** Attaches this job to [queue]; a job may belong to one queue only. */
    fun initQueue(queue: JobQueue) {
        when {
            // Re-attaching to the same queue does nothing; a different queue throws.
            this.queue === queue -> return

            this.queue != null -> throw IllegalStateException("task is in multiple queues")

            else -> this.queue = queue
        }
    }


    override fun toString() = name

    abstract fun runOnce(): Long
}
