/*
 * Presents a collection kept inside a ThreadState holder as an ordinary MutableCollection: every
 * member, whether it reads or changes the collection, passes a lambda to the inherited read call
 * and returns what that lambda returns. The secondary constructor builds the holder with newState,
 * and iterator hands back a StateIterator built around fork() of the held collection's iterator,
 * so iteration also goes through a holder.
 */
package app.state.collections

import statethread.DocumentHandler
import statethread.State2
import statethread.ThreadState
import statethread.newState

open class StateCollection<T>(stateHolder: ThreadState<out MutableCollection<T>>): State2<MutableCollection<T>>(stateHolder),MutableCollection<T>{

    /**
     * The handler defaults to null; the producer supplies the collection that newState places in
     * the new holder.
     */
    constructor(handler: DocumentHandler? = null,producer:()->MutableCollection<T>) : this(newState(handler,producer))

    override val size: Int
        get() = read {it.size}
    override fun add(element: T): Boolean = read{ it.add(element) }

    override fun addAll(elements: Collection<T>): Boolean = read{ it.addAll(elements)}

    override fun clear(){
        read { it.clear() }
    }

    override fun contains(element: T): Boolean  = read{ it.contains(element)}

    override fun containsAll(elements: Collection<T>): Boolean  = read{ it.containsAll(elements)}

    override fun equals(other: Any?): Boolean  = read{ it == other }

    override fun hashCode(): Int = read {it.hashCode()}

    override fun isEmpty(): Boolean = read { it.isEmpty() }

    // The underlying iterator is wrapped so its operations also go through the state holder.
    override fun iterator(): MutableIterator<T> = read { StateIterator(it.iterator().fork()) }

    override fun remove(element: T): Boolean = read {it.remove(element) }

    override fun removeAll(elements: Collection<T>): Boolean = read {it.removeAll(elements) }

    override fun retainAll(elements: Collection<T>): Boolean  = read{it.retainAll(elements) }


}
