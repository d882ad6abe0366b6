/*
 * A Dagger module that builds Microsoft Graph API clients as component-scoped bindings.
 * provideUsersApi, provideGroupsApi and provideOkHttpClientProvider all reuse one OkHttpClient.
 * getOkHttpClient creates that client lazily and keeps it in the module instance. The
 * GraphServiceClientProvider bound here is injected back into the users and groups clients.
 */
package app.graph

import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider
import calendar.api.impl.MailAPIImpl
import calendar.api.impl.UsersApiClient
import scope.ComponentScope
import dagger.Module
import dagger.Provides
import api.GroupsApi
import api.UsersApi
import okhttp3.OkHttpClient
import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import logging.Logger2

@Module
class GraphClientModule {

    /**
     * Null until the first call to getOkHttpClient, then holds the shared client for the life of
     * this module instance.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Returns the cached client, building a default OkHttpClient only on the first call; later
     * calls from any provider get that same instance.
     */
    fun getOkHttpClient(): OkHttpClient {
        return okHttpClient ?: OkHttpClient.Builder().build()
            .also { okHttpClient = it }
    }

    @Provides
    @ComponentScope
    fun provideGraphServiceClientProvider(
        authProvider: AuthProvider,
        urlProvider: UrlProvider,
        log: Logger2,
    ): GraphServiceClientProvider = GraphServiceClientProvider(
        authProvider = authProvider,
        urlProvider = urlProvider,
        log = log,
    )

    @Provides
    @ComponentScope
    fun provideUsersApi(
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ): UsersApi = UsersApiClient(
        graphClientProvider = graphServiceClientProvider,
        okHttpClient = getOkHttpClient(),
        log = log
    )

    /**
     * GroupsApi is bound to a MailAPIImpl built on the same shared client and Graph provider.
     */
    @Provides
    @ComponentScope
    fun provideGroupsApi(
        graphServiceClientProvider: GraphServiceClientProvider,
        log: Logger2
    ): GroupsApi = MailAPIImpl(
        graphClientProvider = graphServiceClientProvider,
        okHttpClient = getOkHttpClient(),
        log = log
    )

    @Provides
    @ComponentScope
    fun provideOkHttpClientProvider(
        authProvider: AuthProvider,
        urlProvider: UrlProvider,
    ): OkHttpClientProvider = OkHttpClientProvider(
        authProvider = authProvider,
        urlProvider = urlProvider,
        okHttpClient = getOkHttpClient()
    )

}
