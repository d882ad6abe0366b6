/*
 * Runs an OAuth refresh-token grant for one repository through AppAuth on a background
 * single-thread executor. startAuth stores the entity and queues runRefresh. runRefresh builds the
 * token request from the type's settings and the stored refresh token, chooses the client
 * authentication, and sends the request through a new AuthorizationService. When AppAuth
 * completes, onTokenRequestCompleted forwards the response or exception, with the stored entity,
 * to the callback and then shuts the executor down.
 */
package app.oauth2

import android.net.Uri
import com.lanrilor.contentsdk.ContentApplication
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.enums.RepoType
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import app.prefs2.ContentPreferences
import app.prefs2.PolicyConfiguration
import common.delivery.ContentManager
import v.k1_2
import v.l1_2
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class TokenRefresher(private val oAuth2TokenCallBack: AuthCallback) :
    AuthorizationService.TokenResponseCallback, AuthStarter {
    /**
     * Set by startAuth before the refresh is queued; the request builders, refreshToken and the
     * completion callback all read it, and reading it before startAuth throws
     * UninitializedPropertyAccessException.
     */
    @k1_2
    lateinit var repositoryEntity: RepositoryEntity
    private val LOG_TAG = TokenRefresher::class.java.simpleName

    @k1_2
    internal var executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun startAuth(repositoryEntity: RepositoryEntity) {
        this.repositoryEntity = repositoryEntity
        // The assignment above happens before submit, so the worker thread sees this entity.
        executor.submit(::runRefresh)
    }

    @k1_2
    fun buildRefreshRequest(): TokenRequest {
        val oAuthRepoInfo = buildOAuthRepoInfo()
        val serviceConfig = buildServiceConfiguration(oAuthRepoInfo)
        val builder = TokenRequest.Builder(serviceConfig, oAuthRepoInfo.clientId)
        // Uses the refresh_token grant with the type's scope, the repository's stored refresh
        // token and no extra parameters.
        return builder
            .setGrantType("refresh_token")
            .setScope(oAuthRepoInfo.scope)
            .setRefreshToken(refreshToken)
            .setAdditionalParameters(Collections.emptyMap())
            .build()
    }

    /**
     * Parses the settings URIs into the authorization and token endpoints; the registration
     * endpoint is passed as an empty Uri.
     */
    @k1_2
    fun buildServiceConfiguration(oAuthRepoInfo: OAuthRepoInformation) =
        AuthorizationServiceConfiguration(
            Uri.parse(oAuthRepoInfo.serviceUri),
            Uri.parse(oAuthRepoInfo.tokenUri),
            Uri.parse("")
        )


    @k1_2
    fun createAuthorizationService(): AuthorizationService {
        val context = ContentApplication.getAppContext()
        val configuration = AppAuthConfiguration.Builder()
            .setConnectionBuilder(createConnectionBuilder()!!)
            .build()
        // Each call builds a fresh AuthorizationService from the application context.
        return AuthorizationService(
            context,
            configuration
        )
    }

    @k1_2
    fun createClientAuthentication(): ClientAuthentication {
        // ClientSecretPost sends the secret in the token request body; every other type sends no
        // client authentication.
        if (repositoryEntity.type === RepoType.Box) {
            //clientSecret is used only for Box repo
            val clientSecret = createSettings().boxClientSecret
            return ClientSecretPost(clientSecret)
        }
        return NoClientAuthentication.INSTANCE
    }

    @k1_2
    fun createConnectionBuilder() = DefaultConnectionBuilder.INSTANCE

    @k1_2
    /**
     * Returns related OAuth repository info based on repository entity
     */
    fun buildOAuthRepoInfo(): OAuthRepoInformation {
        val settings = createSettings()
        // Box and the two OneDrive/SharePoint OAuth types read their own groups of settings.
        // GoogleDrive omits the secret, so it falls back to the empty default. Any other type gets
        // all-empty fields.
        return when (repositoryEntity.type) {
            RepoType.Box -> OAuthRepoInformation(
                settings.boxClientId,
                settings.boxClientSecret,
                settings.boxScope,
                settings.boxServiceUri,
                settings.boxTokenUri
            )
            RepoType.OneDriveForBusinessOAuth, RepoType.SharepointO365OAuth -> OAuthRepoInformation(
                settings.odClientId,
                settings.odClientSecret,
                settings.odScope,
                settings.odServiceUri,
                settings.odTokenUri
            )
            RepoType.GoogleDrive -> OAuthRepoInformation(
                settings.gdClientId,
                scope = settings.gdScope,
                serviceUri = settings.gdServiceUri,
                tokenUri = settings.gdTokenUri
            )
            else -> OAuthRepoInformation("", "", "", "", "")
        }
    }

    @k1_2
    fun createSettings(): PolicyConfiguration {
        return ContentPreferences()
    }

    /**
     * Read from the repository's credentials on each access; it is not cached.
     */
    val refreshToken: String
        @k1_2 @l1_2 get() = repositoryEntity.getCredentials().refreshToken

    @k1_2
    fun performRequest(request: TokenRequest, callback: AuthorizationService.TokenResponseCallback) {
        val clientAuthentication: ClientAuthentication
        try {
            clientAuthentication = createClientAuthentication()
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            ContentManager.getInstance().logger
                .error(
                    LOG_TAG,
                    "Token request cannot be made, client authentication for the token endpoint could not be constructed ($ex)"
                )
            return
        }
        createAuthorizationService().performTokenRequest(request, clientAuthentication, callback)
    }

    /**
     * Invoked by AppAuth when the token request finishes; the result is reported with the stored
     * entity before the executor is shut down.
     */
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        oAuth2TokenCallBack.onAuthResult(response, ex, repositoryEntity)
        shutdownExecutor()
    }

    @k1_2
    fun runRefresh() {
        // Runs on the executor thread; the lambda routes AppAuth's result into
        // onTokenRequestCompleted.
        performRequest(buildRefreshRequest()) { response, ex -> onTokenRequestCompleted(response, ex) }
    }

    @k1_2
    fun shutdownExecutor() {
        executor.shutdown()
    }

}
