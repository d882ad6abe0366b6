/*
 * Defers resolving MSGraphUserOperations until userOperations is read; every read goes through
 * Lazy.get.
 */
package app.graph.di

import dagger.Lazy
import msgraphuser.MSGraphUserOperations

class GraphUserOperationsHolder(private val msGraphUserOperations: Lazy<MSGraphUserOperations>) {

    val userOperations: MSGraphUserOperations
        get() = msGraphUserOperations.get()
}
