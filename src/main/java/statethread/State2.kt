/*
 * Wraps a ThreadState so its value is read and marked done on the state's runner. Calls go
 * straight through when the caller is already the owner thread, otherwise through runner.run,
 * which waits for the result. fork needs the owner thread.
 */
package statethread

import java.lang.IllegalStateException

open class State2 <T : Any>(stateHolder: ThreadState<out T>) {
    private val stateHolder: ThreadState<T> = stateHolder as ThreadState<T>

    /**
     * Builds the value inside the runner, or inside the default runner when runner is null.
     */
    constructor(runner: DocumentHandler? = null, producer: () -> T) : this(
        newState(runner, producer)
    )

    fun <R> read(block: (T) -> R): R {
        return if (stateHolder.isOnThread) {
            block(stateHolder.value)
        } else {
            stateHolder.runner.run {
                block(stateHolder.value)
            }
        }
    }

    fun finish() {
        if (stateHolder.isOnThread) {
            stateHolder.markDone()
        } else {
            stateHolder.runner.run {
                stateHolder.markDone()
            }
        }
    }

    /**
     * The new holder shares this runner, and its value comes from the owner thread.
     */
    fun <R: Any> fork(r: R): ThreadState<R> {
        return if (stateHolder.isOnThread) {
            ThreadState(r, stateHolder.runner)
        } else {
            throw IllegalStateException("Must fork state from the state thread")
        }
    }

    fun isDone(): Boolean = stateHolder.isDone
}
