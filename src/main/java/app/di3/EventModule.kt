/*
 * Dagger module that gives the graph one ServiceClient, built as an EventManager from the injected
 * logger, content service, URL provider, HTTP client factory and event aggregator.
 */
package app.di3

import app.content4.ContentService
import app.logging.Logger2
import common.delivery.EventAggregator
import contenturl.ContentUrlProvider
import dagger.Module
import dagger.Provides
import event.EventManager
import http.HttpClientFactory
import serviceclient.ServiceClient
import javax.inject.Singleton

@Module
class EventModule {

    @Provides
    @Singleton
    fun provideEventPublisher(
        logger: Logger2, dataStorage: ContentService,
        uriGenerator: ContentUrlProvider, httpClientFactory: HttpClientFactory,
        eventAggregator: EventAggregator
    ): ServiceClient {
        // Anyone who injects ServiceClient gets this EventManager, which the component builds once
        // and then reuses.
        return EventManager(logger, dataStorage, uriGenerator, httpClientFactory, eventAggregator)
    }
}
