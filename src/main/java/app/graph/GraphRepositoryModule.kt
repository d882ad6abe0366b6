package app.graph

import app.mail.repository.MailRepository
import app.routing.AttachmentContentReader
import dagger.Module
import dagger.Provides
import groups.GroupsRepository
import msgraph.mail.repo.MSGraphMailRepoImpl
import msgraphuser.MSGraphUserOperations

/**
 * The domain repositories of the Graph component over the network data sources that
 * [RepositoryModule] (with its GraphClientModule) provides: the mail repository reads and writes
 * through the mail data source and opens local attachment content through the app's reader.
 */
@Module(includes = [RepositoryModule::class])
class GraphRepositoryModule {

    /**
     * Unscoped: a new repository per request over the component's one (ComponentScope) mail data
     * source.
     */
    @Provides
    fun provideMailRepository(mailNWDataSource: GroupsRepository,
                              contentReader: AttachmentContentReader): MailRepository =
        MSGraphMailRepoImpl(mailNWDataSource, contentReader)

    /**
     * The Graph user operations that AppGraph hands out (GraphUserModule, GraphUserOperationsHolder).
     * The interface names no member, so the component's one is a plain object of it.
     */
    @Provides
    fun provideUserOperations(): MSGraphUserOperations = object : MSGraphUserOperations {}
}
