package app.graph.di

import app.email.inject.AppGraph
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.internal.DelegateFactory
import msgraph.EventBus

@Module
class GraphUserModule {

    @Provides
    fun provideUserOperations(delegateFactory: DelegateFactory<AppGraph>): EventBus = delegateFactory.get().msGraphUserOperations()

    /**
     * The holder takes a Lazy, so the operations are resolved only when first read.
     */
    @Provides
    fun provideGraphUserHolder(msGraphUserOperations: Lazy<EventBus>) = GraphUserOperationsHolder(msGraphUserOperations)
}
