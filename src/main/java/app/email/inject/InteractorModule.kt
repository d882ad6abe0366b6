/*
 * Builds the Graph protocol implementation and two holder wrappers. provideEventViewModel
 * constructs MSGraphProtocolAPIImpl from calendar, mail, attachment, logging and read-receipt
 * collaborators. provideCommonProtocolAPI then hands that same object out as TransportApi. No
 * provider here is scoped, so each TransportApi or MSGraphProtocolAPIImpl injection constructs a
 * fresh instance along with a fresh call chain.
 */
package app.email.inject

import holders.CatalogHolder
import holders.ConfigHolder
import app.routing.AttachmentSaveDelegate
import app.routing.ReadReceiptSuppressor
import app.attachment.auth.AuthConfig
import app.attachment.auth.AuthSource
import app.routing.TransportApi
import calendar.interactor.msgraph.MSGraphCalendarInteractor
import dagger.Module
import dagger.Provides
import mail.interactor.msgraph.MSGraphMailInteractor
import msgraph.protocol.MSGraphProtocolAPIImpl
import catalog.CatalogSource
import logging.Logger2
import configsource.ConfigSource

@Module
object InteractorModule {

    /**
     * Returns the concrete type so that provideCommonProtocolAPI can depend on it. The seven
     * arguments go to the constructor in the order listed, with AuthSource and AuthConfig second
     * and third.
     */
    @JvmStatic
    @Provides
    fun provideEventViewModel(interactor: MSGraphCalendarInteractor,
                                      eventAttachmentInteractor: AuthSource,
                                      eventAttachmentUpsyncInteractor: AuthConfig,
                                      saveDelegate: AttachmentSaveDelegate,
                                      log: Logger2,
                              mailInteractor: MSGraphMailInteractor,
                              suppressDelegate: ReadReceiptSuppressor): MSGraphProtocolAPIImpl =
            MSGraphProtocolAPIImpl(interactor,
                    eventAttachmentInteractor,
                    eventAttachmentUpsyncInteractor,
                    saveDelegate,
                    log,
                    mailInteractor,
                    suppressDelegate)

    /**
     * The Graph TransportApi that AppGraph hands out (commonProtocolAPI) is this implementation.
     */
    @JvmStatic
    @Provides
    fun provideCommonProtocolAPI(impl: MSGraphProtocolAPIImpl): TransportApi = impl

    /**
     * ConfigHolder and CatalogHolder each just wrap the injected source, and a new holder is made
     * for every injection.
     */
    @Provides
    @JvmStatic
    fun provideUserInteractorProvider(userInteractor: ConfigSource): ConfigHolder = ConfigHolder(userInteractor)

    @Provides
    @JvmStatic
    fun provideMeetingInteractorProvider(meetingInteractor: CatalogSource): CatalogHolder =
            CatalogHolder(meetingInteractor)

}
