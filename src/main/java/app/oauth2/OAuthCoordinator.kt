/*
 * Keeps at most one token refresh running per repository id. startAuth turns away a repository
 * whose id is already in progress; otherwise it records the id and passes the entity to
 * tokenHandler, which reports back through onAuthResult. On success the tokens are packed into a
 * Bundle and sent through a Messenger wrapping an OAuth2ResultHandler for the repository's local
 * id. On failure the repository is marked logged out and saved. In both cases the id is released,
 * so a later request for that repository can start.
 */
package app.oauth2

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.auth2.OAuth2ResultHandler
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.entities.RepositoryLocalId
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import common.delivery.ContentManager
import v.k1_2

/**
 * Coordinates TokenRefresher to start an auth flow for a repo
 */
internal object OAuthCoordinator : AuthCallback,
    AuthLauncher {

    private val LOG_TAG = OAuthCoordinator::class.java.simpleName
    @k1_2
    var tokenHandler: AuthStarter = TokenRefresher(this)
    @k1_2
    var inProgressRepoIds = HashSet<Long>()

    override fun startAuth(repositoryEntity: RepositoryEntity) {
        if (!isInProgress(repositoryEntity)) {
            inProgressRepoIds.add(repositoryEntity.id)
            tokenHandler.startAuth(repositoryEntity)
        } else {
            ContentManager.getInstance().logger
                .warn(LOG_TAG, "Auth request for this repo already in progress")
        }
    }

    override fun onAuthResult(
        response: TokenResponse?,
        ex: AuthorizationException?,
        repositoryEntity: RepositoryEntity
    ) {
        // A null exception is treated as success, even when the response is also null.
        if (ex == null) {
            with(
                createMessenger(
                    repositoryEntity.localId
                )
            ) {
                val msg = Message()
                val data = toBundle(response)
                msg.data = data
                try {
                    send(msg)
                } catch (rex: RemoteException) {
                    ContentManager.getInstance().logger.error(LOG_TAG, rex.toString())
                }
            }
        } else {
            repositoryEntity.setLoggedIn(false)
            ContentManager.getInstance().repositoryStore.updateRepository(repositoryEntity)
        }
        // Runs after either branch, and also after a RemoteException from send has been logged, so
        // the repository can be started again.
        inProgressRepoIds.remove(repositoryEntity.id)
    }

    @k1_2
    internal fun createHandler(localRepoId: RepositoryLocalId?): Handler {
        return OAuth2ResultHandler(localRepoId)
    }

    @k1_2
    fun createMessenger(repositoryLocalId: RepositoryLocalId): Messenger {
        return Messenger(createHandler(repositoryLocalId))
    }

    /**
     * Expects a non-null response whose access-token expiration time is also non-null. Both values
     * are force-unwrapped, so a null throws NullPointerException.
     */
    @k1_2
    fun toBundle(resp: TokenResponse?): Bundle {
        return with(Bundle()) {
            putString("access_token", resp!!.accessToken)
            putString("refresh_token", resp.refreshToken)
            putLong("expires_in", resp.accessTokenExpirationTime!!)
            this
        }
    }

    fun isInProgress(repositoryEntity: RepositoryEntity): Boolean {
        return inProgressRepoIds.contains(repositoryEntity.id)
    }
}
