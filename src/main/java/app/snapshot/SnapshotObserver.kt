/*
 * Keeps a shared list of observer callbacks and threads them through snapshot work.
 * observeSnapshot gathers each observer's handler pair through collectObservers, chains those
 * handlers onto the parent ones, and runs block with the result. It then reports the new snapshot
 * to every observer's onApply. notifyChanged and notifyInvalidated forward later events, while
 * registration swaps the list under a lock and readers take one unlocked copy.
 */
package app.snapshot

import androidx.compose.runtime.x1_2
import util.snapshot.a0_2
import util.snapshot.b1_2
import util.snapshot.h_2
import util.snapshot.m_2
import v2.b3_2
import z4.g_2

/**
 * This is null when no observer is registered.
 */
@x1_2
@PublishedApi
internal var observers: g_2<ObserverCallbacks>? = null

/**
 * Runs [block] with the read and write observers of every registered observer merged into the
 * parent ones, then reports the snapshot that [block] created back to those observers.
 */
@x1_2
@PublishedApi
internal inline fun <R : m_2> observeSnapshot(
    parentSnapshot: m_2?,
    parentReadObserver: ((Any) -> Unit)?,
    parentWriteObserver: ((Any) -> Unit)?,
    isCheckpoint: Boolean,
    block: (readObserver: ((Any) -> Unit)?, writeObserver: ((Any) -> Unit)?) -> R
): R {
    // The list is read once, so collecting and applying use the same observers even if the
    // registry changes while block runs.
    val observersList = observers

    var readObserver = parentReadObserver
    var writeObserver = parentWriteObserver
    var pairMap: Map<ObserverCallbacks, ObserverPair>? = null
    if (observersList != null) {
        val (pair, map) = collectObservers(
            observersList,
            parentSnapshot,
            isCheckpoint,
            parentReadObserver,
            parentWriteObserver
        )
        readObserver = pair.readObserver
        writeObserver = pair.writeObserver
        pairMap = map
    }

    // block receives the chained handlers, or the parent handlers unchanged when no observer is
    // registered.
    val result = block(readObserver, writeObserver)

    // Every observer gets onApply, even one whose observe returned null.
    if (observersList != null) {
        applyObservers(observersList, parentSnapshot, result, pairMap)
    }

    return result
}

@x1_2
@PublishedApi
internal inline fun applyObservers(
    observersList: g_2<ObserverCallbacks>,
    parentSnapshot: m_2?,
    newSnapshot: m_2,
    pairMap: Map<ObserverCallbacks, ObserverPair>?
) {
    for (i in observersList.indices) {
        val observer = observersList[i]
        // Observers whose observe returned null get null here, and so do all observers when
        // pairMap was never created.
        observer.onApply(newSnapshot, parentSnapshot, pairMap?.get(observer))
    }
}

internal fun notifyChanged(snapshot: m_2, changeSet: b3_2<b1_2>?)  {
    val currentObservers = observers
    // With nobody to notify, the change set is never converted.
    if (currentObservers == null || currentObservers.isEmpty()) return

    // A null change set is reported as an empty set.
    val rmChangeSet = changeSet?.let { t4.g_2.c(it) } ?: emptySet()

    for (i in currentObservers.indices) {
        val observer = currentObservers[i]
        observer.onChanged(snapshot, rmChangeSet)
    }
}

internal fun notifyInvalidated(snapshot: m_2) {
    // Only null is checked here; unregisterObserver never leaves an empty list behind.
    val currentObservers = observers ?: return

    for (i in currentObservers.indices) {
        val observer = currentObservers[i]
        observer.onInvalidated(snapshot)
    }
}

// Each observer's own handlers run before the ones collected so far.
@x1_2
@PublishedApi
internal fun collectObservers(
    observersList: g_2<ObserverCallbacks>,
    parentSnapshot: m_2?,
    isCheckpoint: Boolean,
    parentReadObserver: ((Any) -> Unit)?,
    parentWriteObserver: ((Any) -> Unit)?
): Pair<ObserverPair, Map<ObserverCallbacks, ObserverPair>?> {
    var pairMap: MutableMap<ObserverCallbacks, ObserverPair>? = null
    var readObserver = parentReadObserver
    var writeObserver = parentWriteObserver
    for (i in observersList.indices) {
        val observer = observersList[i]
        // A null pair means this observer adds no handlers and gets no map entry.
        val pair = observer.observe(parentSnapshot, isCheckpoint)
        if (pair != null) {
            // For example, with parent read handler p and observers A then B, the final read
            // handler runs B's, then A's, then p.
            readObserver = mergeHandlers(pair.readObserver, readObserver)
            writeObserver = mergeHandlers(pair.writeObserver, writeObserver)
            // The map is created lazily, so it stays null unless some observer returned a pair;
            // LinkedHashMap keeps entries in list order.
            val map = pairMap ?: LinkedHashMap<ObserverCallbacks, ObserverPair>().also {
                pairMap = it
            }
            map[observer] = pair
        }
    }
    return ObserverPair(readObserver, writeObserver) to pairMap
}

/**
 * Combines two optional handlers into one that calls [first] and then [second].
 */
private fun mergeHandlers(
    first: ((Any) -> Unit)?,
    second: ((Any) -> Unit)?
): ((Any) -> Unit)? = when  {
    // When both handlers are present, one lambda calls them in order.
    first != null && second != null -> { value ->
        first(value)
        second(value)
    }
    // If only one handler is non-null it is returned as is, and if both are null the result is
    // null.
    first == null -> second
    else -> first
}

@x1_2
internal fun registerObserver(key: m_2.a_2, observer: ObserverCallbacks): h_2 =
    synchronized(a0_2.O()) {
        val old = observers ?: z4.a_2.G()
        // The result of add replaces the field, under the same lock expression that
        // unregisterObserver uses.
        observers = old.add(observer)
        // The returned h_2 is built from a lambda that unregisters this observer.
        h_2 { unregisterObserver(observer) }
    }

// An empty list is stored as null.
private fun unregisterObserver(observer: ObserverCallbacks) = synchronized(a0_2.O())  {
    // Removing the last observer sets the field back to null.
    observers = observers
        ?.remove(observer)
        ?.takeIf { it.isNotEmpty() }
}
