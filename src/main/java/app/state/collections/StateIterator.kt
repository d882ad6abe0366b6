/*
 * Adapts an iterator held in a ThreadState to MutableIterator, running hasNext, next and remove
 * each through the inherited read call.
 */
package app.state.collections

import statethread.State2
import statethread.ThreadState

class StateIterator<T>(stateHolder: ThreadState<out MutableIterator<out T>>): State2<MutableIterator<out T>>(stateHolder),MutableIterator<T> {

    override fun hasNext(): Boolean = read { it.hasNext() }
    override fun next(): T = read { it.next() }
    override fun remove() = read {  it.remove() }

}
