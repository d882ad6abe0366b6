/*
 * Dagger module that takes MSGraphUserOperations from the AppGraph behind a DelegateFactory and
 * provides a GraphUserOperationsHolder wrapping a lazy handle to it.
 */
package app.graph.di

import app.email.inject.AppGraph
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.internal.DelegateFactory
import msgraphuser.MSGraphUserOperations

@Module
class GraphUserModule {

    @Provides
    fun provideUserOperations(delegateFactory: DelegateFactory<AppGraph>): MSGraphUserOperations = delegateFactory.get().msGraphUserOperations

    @Provides
    fun provideGraphUserHolder(msGraphUserOperations: Lazy<MSGraphUserOperations>) = GraphUserOperationsHolder(msGraphUserOperations)
}
