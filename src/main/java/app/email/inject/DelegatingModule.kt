/*
 * Re-exports the members of a MsgraphDelegate as separate bindings, so code can inject
 * AccountDbAppSource, AuthProvider and the other types directly. Every delegate-based provider
 * calls get() on a DelegateFactory, so that factory must already hold its MsgraphDelegate when any
 * of these bindings is first resolved. None of the providers is scoped, so each injection reads
 * the property again, and the meeting provider builds a new MeetingServiceImpl each time.
 */
package app.email.inject

import app.meeting.MeetingCreator
import app.routing.AttachmentContentReader
import app.routing.AttachmentSaveDelegate
import app.routing.ReadReceiptSuppressor
import app.routing.TransportApi
import dagger.Module
import dagger.Provides
import dagger.internal.DelegateFactory
import accountdb.AccountDbAppSource
import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider
import msgraphuser.MSGraphUserOperations

@Module
object DelegatingModule {
    @Provides
    fun provideAccountDbAppSource(delegateFactory: DelegateFactory<MsgraphDelegate>):
            AccountDbAppSource = delegateFactory.get().accountDBAppSource

    @Provides
    fun provideEventAttachmentSaveDelegate(delegateFactory: DelegateFactory<MsgraphDelegate>):
            AttachmentSaveDelegate = delegateFactory.get().eventAttachmentSaveDelegate

    @Provides
    fun provideMsGraphAttachmentContentReader(delegateFactory: DelegateFactory<MsgraphDelegate>):
        AttachmentContentReader = delegateFactory.get().msGraphAttachmentContentReader

    @Provides
    fun provideMsGraphAuthProvider(delegateFactory: DelegateFactory<MsgraphDelegate>):
            AuthProvider = delegateFactory.get().msgraphAuthProvider

    /**
     * This one is not taken from the delegate. It assembles three other bindings into the internal
     * MeetingServiceImpl and exposes it only as AppGraph.
     */
    @Provides
    fun provideMeetingService(commonProtocolAPI: TransportApi,
                              onlineMeetingCreator: MeetingCreator,
                              msGraphUserOperations: MSGraphUserOperations):
            AppGraph = MeetingServiceImpl(commonProtocolAPI,
            onlineMeetingCreator,
            msGraphUserOperations)

    @Provides
    fun provideUrlProvider(delegateFactory: DelegateFactory<MsgraphDelegate>):
            UrlProvider = delegateFactory.get().urlProvider

    @Provides
    fun provideSuppressReadReceiptDelegate(delegateFactory: DelegateFactory<MsgraphDelegate>):
            ReadReceiptSuppressor = delegateFactory.get().suppressReadReceiptDelegate
}
