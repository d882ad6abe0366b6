/*
 * Adapts a list iterator held in a ThreadState to MutableListIterator, sending each of its nine
 * operations, including the changing ones add, set and remove, through the inherited read call on
 * the held iterator.
 */
package app.state.collections

import statethread.State2
import statethread.ThreadState

class StateListIterator<T>(stateHolder: ThreadState<out MutableListIterator<T>>):State2<MutableListIterator<T>>(stateHolder),MutableListIterator<T> {

    override fun add(element: T) = read { it.add(element) }
    override fun hasNext(): Boolean = read{ it.hasNext()}
    override fun hasPrevious(): Boolean = read{ it.hasPrevious()}
    override fun next(): T = read{ it.next()}
    override fun nextIndex(): Int = read{ it.nextIndex()}
    override fun previous(): T =  read{ it.previous()}
    override fun previousIndex(): Int  = read{ it.previousIndex()}
    override fun remove() = read{ it.remove() }
    override fun set(element: T) = read { it.set(element) }
}
