/*
 * Wraps a channel so that the producer's suspend block is prepared but not run until the channel
 * is first used. The block is turned into a stored continuation at construction, with this object
 * as both its receiver and its completion. The send, offer, sendSuspending and close overrides
 * call start() around the superclass call. Registering a send select clause resumes the block
 * directly through onRegister.
 */
package channel.producer

import coroutines.intrinsics.resumeCancellableUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.selects.SelectClause2Impl
import kotlinx.coroutines.selects.SelectInstance

/**
 * Producer coroutine that is created inactive and is started by its first
 * send, offer, close or send select registration.
 */
internal class ChannelProducer<E>(
        context: CoroutineContext,
        channel: Channel<E>,
        block: suspend ProducerScope<E>.() -> Unit
) : AbstractChannel<E>(context, channel = channel, active = false) {

    /**
     * Created unintercepted and not resumed, so the producer body does no work until onRegister
     * resumes it.
     */
    private var block: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onRegister() {
        // Resumes the stored block, running the producer body up to its first suspension. The send
        // select registration calls this directly.
        block.resumeCancellableUnit(this)
    }

    override fun send(element: E): Any {
        start()
        return super.send(element)
    }

    override fun close(cause: Throwable?): Boolean {
        // The channel is closed before start() runs, so a body first started by close already sees
        // a closed channel.
        val closed = super.close(cause)
        start()
        return closed
    }

    private fun onSendRegFunction(select: SelectInstance<*>, element: Any?) {
        // Resumes the body before the superclass registers the clause, so the producer is running
        // before the select waits on it.
        onRegister()
        super.onSend.regFunc(this, select, element)
    }

    @Suppress("DEPRECATION_ERROR")
    @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Deprecated in the favour of 'trySend' method",
            replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean {
        start()
        return super.offer(element)
    }

    override suspend fun sendSuspending(element: E) {
        start()
        super.sendSuspending(element)
    }

    /**
     * Builds a new clause on each access. Registration goes through onSendRegFunction, while
     * result processing reuses the superclass clause's function.
     */
    @Suppress("UNCHECKED_CAST")
    override val onSend: SelectClause2<E, SendChannel<E>>
        get() = SelectClause2Impl(
                this,
                ChannelProducer<*>::onSendRegFunction as (clauseObject: Any, select: SelectInstance<*>, param: Any?) -> Unit,
                super.onSend.processResFunc
        )
}
