package statethread

/**
 * Runs the blocks of a thread-confined state, one at a time, and gives back each block's result;
 * [stop] ends the runner. BackgroundRunner runs them on its single worker thread.
 */
interface DocumentHandler {
    fun <R> run(block: () -> R): R

    fun stop()
}
