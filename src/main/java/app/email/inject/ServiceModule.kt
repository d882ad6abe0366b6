/*
 * Creates the concrete implementations behind the Graph-facing interfaces and gathers seven of
 * them into a MsgraphDelegate through provideAppDependencies. DelegatingModule and
 * ModulesLogModule read those same members back out. The context-backed delegates and the
 * attachment reader are built from the injected Android Context. The log, attachment reader, token
 * exchanger, auth provider and URL provider are singletons, while the account source, both
 * delegates and the MsgraphDelegate itself are rebuilt for each injection.
 */
package app.email.inject

import account.policy.AccountManager2
import app.auth3.AuthTokenRouter
import app.auth3.OAuthHelper2
import app.lifecycle.EventBus
import app.routing.AttachmentContentReader
import app.routing.AttachmentSaveDelegate
import app.routing.GraphRouter
import app.routing.ReadReceiptSuppressor
import android.content.Context
import appsource.AccountDbAppSourceImpl
import attachments.MsGraphAttachmentContentReaderImpl
import com.jalvidor.email.prefs.InsecureGraphConsentPreferences
import dagger.Lazy
import dagger.Module
import dagger.Provides
import accountdb.AccountDbAppSource
import app.sync.delegate.EventAttachmentSaveDelegate
import app.sync.delegate.SuppressReadReceiptDelegate
import javax.inject.Singleton
import msgraph.auth.AuthProvider
import msgraph.auth.GraphTokenExchanger
import msgraph.auth.MSGraphURLProviderImpl
import msgraph.auth.MSGraphAuthProviderImpl
import msgraph.auth.UrlProvider
import logging.Logger2
import modulelog.ModulesLogImpl

@Module
class ServiceModule {

    /**
     * Takes no dependencies, so each request simply gets a new AccountDbAppSourceImpl.
     */
    @Provides
    fun provideAccountDbAppSource(): AccountDbAppSource = AccountDbAppSourceImpl()

    @Provides
    fun provideEventAttachmentSaveDelegate(context: Context): AttachmentSaveDelegate =
            EventAttachmentSaveDelegate(context)

    @Provides
    @Singleton
    fun provideMsGraphAttachmentContentReader(context: Context):
        AttachmentContentReader = MsGraphAttachmentContentReaderImpl(context)

    /**
     * Unscoped, so every MsgraphDelegate request creates a new AppDependenciesImpl. It holds a
     * fresh account source and fresh save and read-receipt delegates alongside the shared
     * singletons.
     */
    @Provides
    fun provideAppDependencies(accountDBAppSource: AccountDbAppSource,
                               msgraphAuthProvider: AuthProvider,
                               urlProvider: UrlProvider,
                               modulesLog: Logger2,
                               eventAttachmentSaveDelegate: AttachmentSaveDelegate,
                               suppressReadReceiptDelegate: ReadReceiptSuppressor,
                               msGraphAttachmentContentReader: AttachmentContentReader): MsgraphDelegate =
            AppDependenciesImpl(accountDBAppSource,
                    msgraphAuthProvider,
                    urlProvider,
                    modulesLog,
                    eventAttachmentSaveDelegate,
                    suppressReadReceiptDelegate,
                    msGraphAttachmentContentReader)

    @Provides
    @Singleton
    fun provideModulesLog(): Logger2 = ModulesLogImpl()

    @Provides
    fun provideSuppressReadReceiptDelegate(context: Context): ReadReceiptSuppressor =
            SuppressReadReceiptDelegate(context)

    /**
     * Singleton, so the exchanger handed to the auth provider is the same instance used anywhere
     * else it is injected.
     */
    @Provides
    @Singleton
    fun provideTokenExchanger(context: Context): GraphTokenExchanger =
            GraphTokenExchanger(context)

    /**
     * Four collaborators arrive as dagger.Lazy, so each is created only when
     * MSGraphAuthProviderImpl first calls get() on it. Each Lazy then keeps returning that same
     * instance. Building the singleton AuthProvider therefore does not build AccountManager2,
     * AuthTokenRouter, OAuthHelper2 or GraphRouter.
     */
    @Provides
    @Singleton
    fun provideMsgraphAuthProvider(context: Context,
                                   eventBus: EventBus,
                                   mdmConfigLazy: Lazy<AccountManager2>,
                                   authTokenManagerLazy: Lazy<AuthTokenRouter>,
                                   oauthHelperLazy: Lazy<OAuthHelper2>,
                                   tokenExchanger: GraphTokenExchanger,
                                   insecureGraphConsentPreferences: InsecureGraphConsentPreferences,
                                   transportGateLazy: Lazy<GraphRouter>): AuthProvider {
        return MSGraphAuthProviderImpl(
            context,
            eventBus,
            mdmConfigLazy,
            authTokenManagerLazy,
            oauthHelperLazy,
            tokenExchanger,
            insecureGraphConsentPreferences,
            transportGateLazy
        )
    }

    /**
     * Also takes AccountManager2 lazily, so it is not created until the URL provider first uses
     * it.
     */
    @Provides
    @Singleton
    fun provideUrlProvider(mdmConfigLazy: Lazy<AccountManager2>): UrlProvider = MSGraphURLProviderImpl(mdmConfigLazy)
}
