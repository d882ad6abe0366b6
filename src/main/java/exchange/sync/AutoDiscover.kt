package exchange.sync

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import annotation2.Annotated
import annotation2.Keep2
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.emailcommon.provider.HostAuthPassword

/**
 * Performs auto-discovery for the given user.
 *
 * @param context A Context instance
 * @param username The username for the connection
 * @param password The password for the connection
 */
open class AutoDiscover(private val context: Context, private val username: String,
                        private val password: HostAuthPassword?) {
    val logTag = LogTags.prefixTag("AutoDiscover")

    /**
     * Populates the result bundle with the bearer auth details.
     * If bearer auth is not applicable then the result bundle will not
     * be changed.
     */
    @Keep2
    fun applyAutoDiscoverResult(bundle: Bundle) {
        // Nothing changes unless the bundle has both an endpoint and a HostAuth and the resolver
        // returns a non-empty URL.
        val contextEndpoint =
                bundle.getString("autodiscover_active_sync_endpoint")

        if (contextEndpoint != null) {
            val hostAuth = bundle.getParcelable<HostAuth>("autodiscover_host_auth")

            if (hostAuth != null) {
                val resolver = createOAuthResolver()
                val oAuthUrl = resolver.resolve(contextEndpoint)

                if (!TextUtils.isEmpty(oAuthUrl)) {
                    // The flag is OR-ed in, so the HostAuth's other flags are kept.
                    hostAuth.flags = hostAuth.flags or 0x10

                    val scimUrl = Uri.parse(contextEndpoint)
                    // Only the scheme and host are kept. Any port, path or query in the endpoint
                    // is dropped.
                    val resourceUrl =  scimUrl.scheme + "://" + scimUrl.host
                    // The HostAuth is put back so the bundle holds the instance with the new flag.
                    bundle.putParcelable("autodiscover_host_auth", hostAuth)
                    bundle.putString("oAuthBaseUrl", oAuthUrl)
                    bundle.putString("resourceUrl", resourceUrl)
                }
            }
        }
    }

    /**
     * Attempts to discover the mail server settings, first with the new set of
     * auto-discover endpoints unless the server config forces the old ones, then
     * with the old set.
     *
     * @param applyResult Whether to apply the bearer auth details to a result of
     * the new set of endpoints.
     *
     * @return The non-empty result bundle, or null if nothing was discovered.
     */
    @Annotated
    @JvmOverloads
    fun doAutoDiscover(applyResult: Boolean = false): Bundle? {
        // A null config does not force the old endpoints. In that case the new delegate receives
        // null.
        val config = AppComponent.getInstance().accountManager.getServerConfig(username)
        // The server config may force the use of the old auto-discover endpoints.
        val forceOldAutodiscover = (config != null && config.isCalendarSyncEnabled)

        if (!forceOldAutodiscover) {

            Logger2.info(logTag, "Trying the new set of auto-discover endpoints...")

            val autoDiscoveryDelegate = createNewAutoDiscoverer(username)
            val result = autoDiscoveryDelegate.discover(config)

            // An empty bundle counts as no result, so the old endpoints are tried next.
            if (result != null && !result.isEmpty) {
                // Bearer auth details are applied only to results from the new endpoints, never to
                // the old ones.
                if (applyResult) {
                    applyAutoDiscoverResult(result)
                }
                return result
            }
        } else {
            Logger2.info(logTag, "Account settings for $username force old autodiscover")
        }

        Logger2.info(logTag, "Trying the old set of auto-discover endpoints...")

        // Try to use the old autodiscovery method.
        val oldAutoDiscoveryDelegate = createLegacyAutoDiscoverer(context, username, password)

        val oldResult : Bundle? = oldAutoDiscoveryDelegate.discover()

        // An empty bundle from the old endpoints also makes the method return null.
        if (oldResult != null && !oldResult.isEmpty) {
            return oldResult
        }

        return null
    }

    /**
     * These factory methods are open so a subclass can supply its own delegates and resolver.
     */
    open fun createNewAutoDiscoverer(username: String) : ModernEasAutoDiscoverDelegate {
        return ModernEasAutoDiscoverDelegate(username)
    }

    open fun createLegacyAutoDiscoverer(context: Context, username: String, password: HostAuthPassword?) : LegacyEasAutoDiscoverDelegate {
        return LegacyEasAutoDiscoverDelegate(context, username, password)
    }

    open fun createOAuthResolver() : OAuthResolver {
        return OAuthResolver()
    }
}
