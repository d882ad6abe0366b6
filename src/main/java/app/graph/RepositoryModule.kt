/*
 * A Dagger module that binds each repository interface to a network data source built on an API
 * client. It includes GraphClientModule, so the Graph client providers and the UsersApi and
 * GroupsApi bindings are available here. Four API clients are built by get-or-create helpers and
 * cached in nullable fields of the module instance. Those helpers lack @Provides, so Dagger does
 * not bind them, and only the provider methods below call them.
 */
package app.graph

import calendar.api.impl.AttachmentApiImpl
import calendar.api.impl.CalendarAPIImpl
import calendar.api.impl.ItemsApiClient
import calendar.api.impl.SitesApiClient
import calendar.ntw.CalendarNTWDSImpl
import calendar.ntw.EventAttachmentNTWDSImpl
import calendar.ntw.EventRemoteDataSource
import calendar.ntw.MailNTWDSImpl
import calendar.ntw.MeetingRemoteDataSource
import calendar.ntw.UserRemoteDataSource
import scope.ComponentScope
import dagger.Module
import dagger.Provides
import events.CalendarRepository
import events.TasksRepository
import files.FilesRepository
import api.DriveApi
import api.GroupsApi
import api.ItemsApi
import api.MeApi
import api.SitesApi
import api.UsersApi
import contacts.ContactsRepository
import channels.ChannelRepository
import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import logging.Logger2
import groups.GroupsRepository

@Module(includes = [GraphClientModule::class])
class RepositoryModule {

    /**
     * These caches stay null until their helper first runs; after that the stored instance is
     * returned and later arguments are ignored.
     */
    private var meApi: MeApi? = null
    private var sitesApi: SitesApi? = null
    private var itemsApi: ItemsApi? = null
    private var driveApi: DriveApi? = null

    fun getOrCreateMeApi(
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ): MeApi {
        // For example, a second call with a different log still returns the CalendarAPIImpl built
        // with the first log.
        return meApi ?: CalendarAPIImpl(
            graphClientProvider = graphServiceClientProvider,
            log = log
        ).also {
            this.meApi = it
        }
    }

    fun getOrCreateDriveApi(
        okHttpClientProvider: OkHttpClientProvider,
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ): DriveApi {
        return driveApi ?: AttachmentApiImpl(
            okHttpClientProvider = okHttpClientProvider,
            graphClientProvider = graphServiceClientProvider,
            log = log
        ).also {
            this.driveApi = it
        }
    }

    fun provideUsersApi(
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ): SitesApi {
        return sitesApi ?: SitesApiClient(
            graphClientProvider = graphServiceClientProvider,
            log = log
        ).also {
            this.sitesApi = it
        }
    }

    fun getOrCreateItemsApi(
        okHttpClientProvider: OkHttpClientProvider,
        log: Logger2
    ): ItemsApi {
        return itemsApi ?: ItemsApiClient(
            okHttpClientProvider = okHttpClientProvider,
            log = log
        ).also {
            this.itemsApi = it
        }
    }

    /**
     * The `as` cast makes the inferred return type the interface, so Dagger keys each binding by
     * the repository type, not by the implementation.
     */
    @ComponentScope
    @Provides
    fun provideContactsRepository(
        clientProvider: GraphServiceClientProvider,
        log: Logger2
    ) = CalendarNTWDSImpl(getOrCreateMeApi(clientProvider, log)) as ContactsRepository

    @ComponentScope
    @Provides
    fun provideCalendarRepository(
        okHttpClientProvider: OkHttpClientProvider,
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ) = EventAttachmentNTWDSImpl(
        eventAttachmentAPI = getOrCreateDriveApi(okHttpClientProvider, graphServiceClientProvider, log),
        log = log,
    ) as CalendarRepository

    /**
     * The UsersApi here comes from the graph, which is the UsersApiClient provided by
     * GraphClientModule.
     */
    @ComponentScope
    @Provides
    fun provideTasksRepository(api: UsersApi) = EventRemoteDataSource(
        api = api
    ) as TasksRepository

    /**
     * GroupsApi resolves to the MailAPIImpl from GraphClientModule.
     */
    @ComponentScope
    @Provides
    fun provideGroupsRepository(api: GroupsApi) = MailNTWDSImpl(api) as GroupsRepository

    /**
     * FilesRepository is backed by the SitesApi cached through provideUsersApi.
     */
    @ComponentScope
    @Provides
    fun provideFilesRepository(clientProvider: GraphServiceClientProvider, log: Logger2) =
        MeetingRemoteDataSource(provideUsersApi(clientProvider, log)) as FilesRepository

    /**
     * ChannelRepository wraps an ItemsApi built on the OkHttpClientProvider alone, without the
     * Graph service client.
     */
    @ComponentScope
    @Provides
    fun provideChannelRepository(clientProvider: OkHttpClientProvider, log: Logger2) =
        UserRemoteDataSource(getOrCreateItemsApi(clientProvider, log)) as ChannelRepository

}
