package app.graph.di

import dagger.Lazy
import msgraph.EventBus

class GraphUserOperationsHolder(private val msGraphUserOperations: Lazy<EventBus>) {

    /**
     * Resolved on first read rather than when the holder is built.
     */
    val userOperations: EventBus
        get() = msGraphUserOperations.get()
}
