/*
 * Extends the EWS library's ExchangeService and configures it at construction: it resolves the
 * account, preferring a parent account when one exists, picks the server URL, then builds an
 * Apache HTTP client with NTLM and basic credentials, an optional client-certificate HTTPS scheme
 * and a single pooled connection. Each call to getHttpHeaders adds a device id, a bearer token
 * when the account has OAuth credentials, and an anchor-mailbox header for read-only accounts. The
 * init block's order matters: account and hostAuth must be set before the URL is configured, and
 * the URL before the HTTP client, because credential scopes use url.host. close shuts down the
 * connection manager and records it.
 */
package email.exchange.sync

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import app.auth3.AuthTokenFacade
import com.jalvidor.common.device.Device
import app.di4.AppComponent
import app.logging11.LogRedactor
import logging.Logger
import app.logging4.LoggerProvider
import app.ralbenix.EwsHttpLogger
import app.prefs.TextFilters
import source.RequestSource
import com.jalvidor.app.BoxerApplication
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.emailcommon.utility.ClientCertificateProvider
import com.jalvidor.emailcommon.utility.SSLUtils
import com.jalvidor.unified.network.models.EmailProtocol
import java.io.IOException
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.EnumSet
import javax.net.ssl.KeyManager
import microsoft.exchange.webservices.data.core.ExchangeService
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion
import microsoft.exchange.webservices.data.core.enumeration.misc.TraceFlags
import org.apache.http.auth.AuthScope
import org.apache.http.auth.NTCredentials
import org.apache.http.auth.UsernamePasswordCredentials
import org.apache.http.client.config.RequestConfig
import org.apache.http.client.params.AuthPolicy
import org.apache.http.client.protocol.HttpClientContext
import org.apache.http.conn.scheme.Scheme
import org.apache.http.impl.auth.NTLMSchemeFactory
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.BasicHttpParams
import org.apache.http.params.HttpConnectionParams

/**
 * Subclass of the Exchange web services ExchangeService that sets up NTLM and basic credentials,
 * OAuth and anchor mailbox headers, and single connection pooling.
 */
open class EwsExchangeService(version: ExchangeVersion? = null,
                    context : Context, _account : Account, _hostAuth : HostAuth,
                    private val logInfo : String) : ExchangeService(version ?: ExchangeVersion.Exchange2010_SP2) {

    /** The version set after construction; the library reads the requested version only through its getter. */
    private var serverVersion : ExchangeVersion? = null

    /**
     * Once setRequestedServerVersion has run, this returns that value instead of the constructor's
     * version, which is Exchange2010_SP2 when none was passed.
     */
    override fun getRequestedServerVersion() : ExchangeVersion = serverVersion ?: super.getRequestedServerVersion()

    fun setRequestedServerVersion(version : ExchangeVersion) {
        serverVersion = version
    }

    @VisibleForTesting
    lateinit var account : Account
    @VisibleForTesting
    lateinit var hostAuth : HostAuth
    @VisibleForTesting
    var anchorMailbox : String? = null
    private val context : Context
    /** Get the email address for this account  */
    val emailAddress: String?
    private val log : EwsHttpLogger = LoggerProvider.getLogger(javaClass) as EwsHttpLogger
    /**
     * Lazy because it reads url.host, which only exists after configureUrl has run in init; the
     * first read here comes from authorizationHeader.
     */
    @VisibleForTesting
    val protocol: RequestSource by lazy {
        RequestSource(EmailProtocol.EWS, TextFilters.normalizeHost(url.host))
    }

    /**
     * Check whether an account has OAuth credentials.
     * @param account The account to check
     * @return Whether the account is managed by a provider or has incoming auth with a positive id.
     */
    private fun hasOAuthCredentials(account: Account): Boolean {
        // Provider-managed accounts count as OAuth no matter what incoming auth they have.
        if (account.isManagedByProvider) {
            return true
        }
        // A missing incoming auth maps to id 0 and yields false; only a positive id counts.
        return (account.getIncomingAuth(context)?.id ?: 0L) > 0L
    }

    init {
        this.context = context
        loadAccountAndAuth(_account, _hostAuth)
        // Taken from the account passed in, not the resolved parent, and it must be assigned
        // before resetAnchorMailbox reads it below.
        emailAddress = _account.emailAddress

        // Passing null sets the anchor to the email address assigned just above.
        resetAnchorMailbox(null)
        configureUrl()
        userAgent = BoxerApplication.USER_AGENT

        // Request and response tracing is enabled only when verbose logging is loggable.
        isTraceEnabled = Logger.isLoggable(Log.VERBOSE)
        // Raw XML requests and responses can be traced
        traceFlags = EnumSet.of(TraceFlags.EwsRequest, TraceFlags.EwsResponse,
            TraceFlags.DebugMessage)

        // Must follow configureUrl, because the NTLM and basic credential scopes and the NTLM
        // workstation use url.host.
        initializeHttpConnection()
    }

    /**
     * Sets the EWS server url.
     */
    private fun configureUrl() {
        // Looked up by the resolved account's address, which may be the parent's rather than the
        // one passed in.
        val config = AppComponent.get().serverConfigs().getDetails(
                        account.emailAddress)
        // Use the server url from the serialized config if available.
        val serverUrl = config?.subtitle
        // Without a stored URL, it builds one from the scheme, the host auth address and the
        // endpoint path; with SSL and address "host" the URL is https, then "://host", then the
        // endpoint path.
        url = URI.create(if (serverUrl.isNullOrEmpty())
                    "${ if (hostAuth.shouldUseSsl()) "https" else "http"
                    }://${hostAuth.address}$EWS_ENDPOINT_PATH" else serverUrl)
    }

    /**
     * Resolves host auth and account, using the parent account when there is one.
     */
    private fun loadAccountAndAuth(account : Account, auth : HostAuth) {
        val parentId = account.parentKey
        // A parentKey of -1 means no parent. If the parent cannot be found, the given account is
        // used, but hostAuth still comes from its incoming auth rather than the auth passed in,
        // and falls back to an empty HostAuth.
        if (parentId != -1L) {
            val parent = Account.findById(context, parentId)
            this.account = parent ?: account
            hostAuth = this.account.getIncomingAuth(context) ?: HostAuth()
        } else {
            this.account = account
            hostAuth = auth
        }
    }

    /**
     * Shutting down the connection manager closes the single pooled connection, and the closure is
     * logged with logInfo.
     */
    override fun close() {
        httpClient.connectionManager.shutdown()
        log.recordClientClosed(logInfo)
    }

    /**
     * Managed accounts send the device identifier; all other accounts use the context-based device
     * id.
     */
    private val deviceId: String?
        get() = if (account.isManaged) Device.getDeviceIdentifier() else Device.getDeviceId(context)

    override fun getHttpHeaders(): MutableMap<String, String> {
        // Rebuilt on every call, so the access token is fetched again each time headers are
        // requested.
        var alwaysHeaders: MutableMap<String, String>? = super.getHttpHeaders()
        // Fall back to an empty map if the base class has none.
        if (alwaysHeaders == null) {
            alwaysHeaders = LinkedHashMap()
        }
        val deviceId = this.deviceId
        if (!deviceId.isNullOrEmpty()) {
            alwaysHeaders[REQUEST_DEVICE_HEADER] = deviceId
        }
        // Reading authorizationHeader may throw MessagingException or IOException, and these
        // propagate out of this method. A null header is left out.
        if (hasOAuthCredentials(account)) {
            authorizationHeader?.let { alwaysHeaders[AUTHORIZATION_HEADER] = it }
        }
        val config = AppComponent.get().accountManager
                .getServerConfig(account.emailAddress)
        // The anchor header is sent only when the server config exists and is read-only; a null
        // anchorMailbox adds nothing.
        if (config != null && config.isReadOnly) {
            // Only for read-only accounts
            anchorMailbox?.let {
                Logger.info(LOG_TAG,
                        "Setting anchor header to: " + LogRedactor.redactEmail(it))
                alwaysHeaders[ANCHOR_MAILBOX_HEADER] = it
            }
        }
        return alwaysHeaders
    }

    private val authorizationHeader: String?
        @Throws(MessagingException::class, IOException::class)
        get() {
            val accessToken : String? = AuthTokenFacade.fetchAccessToken(context, account, protocol)
            // A null or empty token is logged and yields null, so no bare "Bearer " header is
            // sent.
            if (accessToken.isNullOrEmpty()) {
                Logger.error(LOG_TAG, "accessToken is empty.")
                return null
            }
            return "Bearer $accessToken"
        }

    val domainAndUser : Pair<String, String>
        @VisibleForTesting
        get() {
            var user = hostAuth.login
            // A configured domain leaves the login untouched, even if the login contains a
            // backslash.
            var domain : String? = hostAuth.domain
            // Without a configured domain, split a "domain\user" login.
            if (domain == null) {
                val index = user.indexOf('\\', 0)
                if (index > 0 && index < user.length - 1) {
                    domain = user.substring(0, index)
                    user = user.substring(index + 1)
                } else {
                    domain = ""
                }
            }
            return Pair(domain, user)
        }

    /**
     * The client must be built before the context, and only one pooled connection is allowed.
     */
    fun initializeHttpConnection() {
        configureHttpClient()
        configureHttpContext()
        setMaximumPoolingConnections(1)
    }

    val currentHttpClient
        @VisibleForTesting get() = httpClient

    /**
     * Open so that it can be overridden; each read builds a new ClientCertificateProvider and asks
     * it for the key manager.
     */
    open val key : KeyManager?
        @VisibleForTesting get() = ClientCertificateProvider().getClientCertificate(context, hostAuth)

    fun configureHttpClient() {
        // Uses 60 s connect and read timeouts, an 8 KiB socket buffer and UTF-8 credentials;
        // expect-continue is off, so request bodies are sent without waiting for a 100-continue
        // reply.
        val httpParameters = BasicHttpParams().apply {
            // Milliseconds
            HttpConnectionParams.setConnectionTimeout(this, CONNECTION_TIMEOUT_MS)
            HttpConnectionParams.setSoTimeout(this, SOCKET_TIMEOUT_MS)
            HttpConnectionParams.setSocketBufferSize(this, 8 * 1024)
            setParameter("http.auth.credential-charset", StandardCharsets.UTF_8.name())
            setBooleanParameter("http.protocol.expect-continue", false)
        }
        val client = DefaultHttpClient().apply { params = httpParameters }
        // Get password for NTLM authentication, if supported
        val password = hostAuth.hostAuthPassword?.decryptedPassword
        // Without a password no credentials are registered. NTLM gets the split user and domain,
        // with url.host as the workstation, while basic gets the full login, including any domain
        // prefix.
        if (!password.isNullOrEmpty()) {
            // Register NTLM with this Client
            client.authSchemes.register(AuthPolicy.NTLM, NTLMSchemeFactory())
            // Set credentials using username and password
            val (domain, username) = domainAndUser
            client.credentialsProvider.setCredentials(
                    AuthScope(url.host, AuthScope.ANY_PORT, null, "ntlm"),
                    NTCredentials(username, password, url.host, domain))
            // Register BASIC with this client
            client.credentialsProvider.setCredentials(
                    AuthScope(url.host, AuthScope.ANY_PORT, null, "basic"),
                    UsernamePasswordCredentials(hostAuth.login, password))
        }
        // Get certAlias
        val certAlias = hostAuth.clientCertAlias
        // With a client certificate alias, https on hostAuth.port uses a socket factory built from
        // the key manager and trust policy; otherwise the default scheme registry is kept.
        if (!certAlias.isNullOrEmpty()) {
            client.connectionManager.schemeRegistry.register(
                    Scheme("https", SSLUtils.buildSocketFactory(context, hostAuth, key, hostAuth.trustPolicy, false, account), hostAuth.port))
        }
        // Replaces the library's client; the creation is logged with logInfo.
        httpClient = client
        log.recordClientCreated(logInfo)
    }

    fun configureHttpContext() {
        // Replaces the library's context each time this runs. Without a password the context keeps
        // its default request config.
        httpContext = HttpClientContext.create().apply {
            // Get password for NTLM Authentication, if supported
            val password = hostAuth.hostAuthPassword?.decryptedPassword

            // Try to set up NTLM preference
            if (!password.isNullOrEmpty()) {
                // The preference order is basic first, then NTLM, then digest.
                val authPrefs = ArrayList<String>(3).apply {
                    add(AuthPolicy.BASIC)
                    add(AuthPolicy.NTLM)
                    add(AuthPolicy.DIGEST)
                }
                requestConfig = RequestConfig.custom().setTargetPreferredAuthSchemes(authPrefs).build()
            }
        }
    }

    /**
     * Sets the anchor mailbox, falling back to the account's email address when null.
     */
    fun resetAnchorMailbox(newAddress: String?) {
        // Null restores the constructor account's email address; any other value, including an
        // empty string, is used as given.
        anchorMailbox = if (newAddress == null) {
            emailAddress
        } else {
            newAddress
        }
    }
}
