/*
 * Serves ContentDataSource's sync events consumer from an EventsConsumerImpl that SessionHolder
 * injects during construction.
 */
package calendar.sync2

import app.di2.SessionHolder
import app.sync2.EventsConsumerImpl
import javax.inject.Inject

open class RepositorySyncHandler : ContentDataSource {

    @Inject
    open lateinit var repositorySyncEventsConsumer: EventsConsumerImpl

    init {
        SessionHolder.getInstance().inject(this)
    }

    override val syncEventsConsumer: EventsConsumerImpl
        get() = repositorySyncEventsConsumer

}
