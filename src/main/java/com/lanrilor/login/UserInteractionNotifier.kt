/*
 * Keeps Completable listeners in an insertion-ordered set, locking it on every access.
 * notifyListeners completes a snapshot taken outside the lock, so listeners may add or remove
 * themselves while being completed.
 */
package com.lanrilor.login

import app.ComponentMarker
import org.koin.core.component.KoinComponent

@ComponentMarker
open class UserInteractionNotifier : KoinComponent {

    open val listeners: MutableSet<Completable> = linkedSetOf()

    open fun notifyListeners() {
        synchronized(listeners) { listeners.toSet() }.forEach { it.complete() }
    }

    open fun addListener(completable: Completable) {
        synchronized(listeners) { listeners.add(completable) }
    }

    open fun removeListener(completable: Completable) {
        synchronized(listeners) { listeners.remove(completable) }
    }
}
