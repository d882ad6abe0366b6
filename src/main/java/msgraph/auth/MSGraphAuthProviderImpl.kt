/*
 * Supplies access tokens for an email account by reading a stored Credential. When that credential
 * is missing, expired or its recorded Graph consent needs rechecking, it is refreshed through
 * GraphTokenExchanger. getAccessToken drives the path: fetchAccessToken calls
 * ensureFreshCredential, which tries a refresh-token exchange and, for non-EWS requests, falls
 * back to a silent re-auth request or an interactive consent screen. Those fallbacks set
 * pendingRequest and block on authLatch until an event bus result (ConsentResult or OauthResult)
 * arrives; the handlers rerun refreshExpiredToken, with the authorization code when one came back,
 * then release the latch. Successful exchanges update the Credential row and, for MS_VALRITOR
 * accounts, a stored ConsentEvaluation that isConsentValid reads on later calls.
 */
package msgraph.auth

import account.policy.AccountManager2
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.VisibleForTesting
import app.auth3.AuthSetup
import app.auth3.AuthTokenRouter
import app.auth3.OAuthHelper2
import app.lifecycle.EventBus
import app.lifecycle.stringOrDefault
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.routing.GraphRouter
import auth.AuthUtil
import auth.ConsentResult
import com.jalvidor.auth.AuthNoTokenForAccountException
import com.jalvidor.auth.AuthRetrieveTokenException
import com.jalvidor.auth.AuthTokenHandleException
import com.jalvidor.auth.AuthType
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.OauthResult
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity
import com.jalvidor.email.prefs.InsecureGraphConsentPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Credential
import com.jalvidor.emailcommon.provider.OAuthProvider
import com.jalvidor.msgraph.auth.OAuthError
import com.jalvidor.msprotocols.consent.GraphConsentState
import consent.ConsentEvaluation
import consent.ConsentEvaluator
import consent.CoreScopes
import dagger.Lazy
import oauth.OAuthToken
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CountDownLatch

/**
 * Registers with the event bus on construction and unregisters after the first getAccessToken
 * call, so result events reach this instance only within that window.
 */
class MSGraphAuthProviderImpl(
    private val context: Context,
    private val eventBus: EventBus,
    private val mdmConfigLazy: Lazy<AccountManager2>,
    private val authTokenManagerLazy: Lazy<AuthTokenRouter>,
    private val oauthHelperLazy: Lazy<OAuthHelper2>,
    private val tokenExchanger: GraphTokenExchanger,
    private val insecureGraphConsentPreferences: InsecureGraphConsentPreferences,
    private val transportGateLazy: Lazy<GraphRouter>
) : AuthProvider {

    companion object {

        private val LOG_TAG = LogTags.prefixTag("MRRTAuthProvider")
        private const val LOGIN_BASE_URL = "https://login.microsoftonline.com"
        private const val API_VERSION = "v2.0"
        /**
         * Returned by extractAccessToken when no usable token exists; fetchAccessToken reports
         * validity with isNotEmpty.
         */
        private val EMPTY_TOKEN = String()
        /**
         * 60 × 60 × 1000 = 3,600,000 ms, the minimum age of a non-granted consent record before
         * isConsentValid forces a new exchange.
         */
        private const val CONSENT_COOLDOWN_MS = 60 * 60 * 1000L
        /**
         * Scope string that findOAuthProvider sets on the provider for accounts whose auth type is
         * not MS_VALRITOR.
         */
        private const val GRAPH_SCOPES = "Calendars.Read OnlineMeetings.ReadWrite"
        /**
         * Used as the query parameter name read from the consent response URL to get the
         * authorization code.
         */
        private const val AUTH_RESPONSE_TYPE = "code"
    }

    /**
     * Records which account a silent or interactive re-auth is waiting for, so the result handlers
     * can ignore events for other accounts.
     */
    @VisibleForTesting
    data class PendingMSGraphAuthRequest(val accountEmail: String)

    /**
     * Set before each re-auth starts; Volatile because the event handlers read it on a background
     * thread rather than the one that set it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @Volatile
    var pendingRequest: PendingMSGraphAuthRequest? = null

    // Released once the interactive authorization flow reports back.
    @VisibleForTesting
    val authLatch = CountDownLatch(1)

    init {
        // Must happen before any re-auth so the Subscribe handlers below receive result events;
        // getAccessToken undoes it.
        eventBus.register(this)
    }

    /**
     * Handles the result of the consent screen launched by redirectForAuthorization.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventMessage(consentResult: ConsentResult) {
        val extras = consentResult.bundle
        val withResult = extras.getBoolean("extra_status")
        val resultEmail = extras.getString("extra_email")
        val expectedEmail = pendingRequest?.accountEmail

        // A missing pending request or a different email still releases the latch, so a waiting
        // caller resumes without a refreshed credential.
        if (expectedEmail == null || resultEmail != expectedEmail) {
            Logger2.warn(LOG_TAG, "Interactive auth callback account mismatch, ignoring. expected=${expectedEmail?.let(LogRedactor::redactEmail)} actual=${resultEmail?.let(LogRedactor::redactEmail)}")
            authLatch.countDown()
            return
        }

        // The code is read only for a success status with a non-empty email; a response URL ending
        // in ?code=abc yields abc, while a URL without that parameter yields null.
        val authCode = if (withResult && resultEmail != null && resultEmail.isNotEmpty()) {
            val responseUrl = extras.getString("extra_response_URL") ?: ""
            val uri = Uri.parse(responseUrl)
            uri.getQueryParameter(AUTH_RESPONSE_TYPE)
        } else {
            Logger2.warn(LOG_TAG, "Interactive auth failed")
            null
        }

        if (authCode != null) {
            Logger2.info(LOG_TAG, "Interactive auth successful.")
            // Passing the code makes exchangeRefreshToken use the authorization-code exchange; the
            // result is not checked here, because fetchAccessToken simply rereads the credential
            // afterwards.
            val provider = findOAuthProvider(expectedEmail)
            refreshExpiredToken(expectedEmail, provider, authCode)
        } else {
            Logger2.warn(LOG_TAG, "Interactive auth failed, authorization code is null")
        }
        authLatch.countDown()
    }

    /**
     * Handles the result of the silent re-auth from startSilentReauth; the extra is read through a
     * nullable intent, so only an explicit true passes the check.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventMessage(oauthResult: OauthResult) {
        val withResult = oauthResult.intent?.getBooleanExtra("sendResult", false)
        Logger2.info(LOG_TAG, "onEventMessage withResult: $withResult")
        val accountEmail = pendingRequest?.accountEmail
        // Requires sendResult true, a resultCode of 0 and a pending account; otherwise no refresh
        // runs, but the latch is still released.
        if (withResult == true && oauthResult.resultCode == 0 && accountEmail != null) {
            val provider = findOAuthProvider(accountEmail)
            // No code is passed, so this retries the refresh-token exchange with the token that
            // resolveAuthToken fetches again.
            refreshExpiredToken(accountEmail, provider)
        }
        authLatch.countDown()
    }

    /**
     * Returns an empty string when no fresh, unexpired token could be obtained.
     */
    override fun getAccessToken(userEmail: String, isEWSAuthentication: Boolean): String {
        val provider = findOAuthProvider(userEmail)
        val accessToken = fetchAccessToken(userEmail, isEWSAuthentication, provider)
        // Runs after the fetch so that result events for any re-auth started inside it are still
        // delivered.
        eventBus.unregister(this)
        return accessToken
    }

    private fun fetchAccessToken(
        userEmail: String,
        isEWSAuthentication: Boolean,
        oAuthProvider: OAuthProvider?
    ): String {
        // Credential rows are looked up by getAuthType, so each read uses the auth type the router
        // reports at that moment.
        var credential = AuthUtil.getCredential(context, getAuthType(userEmail), userEmail)
        // Any of three conditions triggers a refresh: no stored credential, an expired one, or
        // isConsentValid returning false; ensureFreshCredential may block on authLatch.
        if (credential == null || AuthUtil.isCredentialExpired(credential) || !isConsentValid(userEmail)) {
            ensureFreshCredential(
                accountEmail = userEmail,
                isEWSAuthentication = isEWSAuthentication,
                oAuthProvider = oAuthProvider
            )
            // Reread because ensureFreshCredential returns nothing; the refreshed row is written
            // by saveCredential during the exchange or from the event handlers.
            credential = AuthUtil.getCredential(context, getAuthType(userEmail), userEmail)
        }
        val accessToken = extractAccessToken(credential)
        Logger2.info(LOG_TAG, "Fetch saved access token. Is valid? " + (accessToken.isNotEmpty()))
        return accessToken
    }

    /**
     * EWS requests get only the refresh attempt. For other requests,
     * COULD_NOT_RETRIEVE_TOKEN_ERROR leads to a silent re-auth and NEEDS_REAUTHENTICATION_ERROR to
     * the interactive consent screen, and no other error has a handler here.
     */
    fun ensureFreshCredential(
        accountEmail: String,
        isEWSAuthentication: Boolean,
        oAuthProvider: OAuthProvider?
    ) {
        refreshExpiredToken(accountEmail, oAuthProvider)
            .onError(OAuthError.COULD_NOT_RETRIEVE_TOKEN_ERROR) {
                if (!isEWSAuthentication) {
                    startSilentReauth(accountEmail)
                }
            }
            .onError(OAuthError.NEEDS_REAUTHENTICATION_ERROR) {
                if (!isEWSAuthentication) {
                    redirectForAuthorization(accountEmail, oAuthProvider)
                }
            }
    }

    @VisibleForTesting
    fun redirectForAuthorization(accountEmail: String, oAuthProvider: OAuthProvider?) {
        Logger2.info(LOG_TAG, "Redirecting user for authorization..")
        launchConsentActivity(accountEmail, oAuthProvider)
        try {
            // Blocks the caller until an event handler counts the latch down; the latch starts at
            // 1 and is not recreated, so after the first release this await returns at once.
            authLatch.await()
        } catch (e: InterruptedException) {
            // Interruption is logged and not rethrown, so the caller continues and rereads
            // whatever credential is stored.
            Logger2.errorWithThrowable(LOG_TAG, e, "Wait interrupted " + e.message)
        }
    }

    private fun launchConsentActivity(accountEmail: String, oAuthProvider: OAuthProvider?) {
        // Set before the activity starts so the ConsentResult handler can match the returned
        // email.
        pendingRequest = PendingMSGraphAuthRequest(accountEmail)

        val intent = buildConsentIntent(
            context,
            accountEmail,
            oAuthProvider
        )
        // Needed because starting an activity from a non-Activity context requires a new task; the
        // assignment replaces any flags createIntent had set.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @VisibleForTesting
    fun startSilentReauth(accountEmail: String) {
        // Set first so the OauthResult handler accepts the result for this account.
        pendingRequest = PendingMSGraphAuthRequest(accountEmail)
        val authSetup = AuthSetup.TokenAuth(token = accountEmail)
        // The wait happens inside the callback and only when the callback reports a redirect;
        // whether the caller blocks depends on where startAuthRequest runs the callback.
        oauthHelperLazy.get().startAuthRequest(oauthData = authSetup) { redirected ->
            if (redirected) {
                try {
                    authLatch.await()
                } catch (e: InterruptedException) {
                    Logger2.errorWithThrowable(LOG_TAG, e, "Wait interrupted " + e.message)
                }
            }
        }
    }

    @VisibleForTesting
    fun refreshExpiredToken(accountEmail: String, oAuthProvider: OAuthProvider?, authCode: String? = null): OAuthResult<Unit> {
        Logger2.info(LOG_TAG, "Handle expired token with refresh token")
        val oauthTokenResult = resolveAuthToken(accountEmail).onFailure { error ->
            Logger2.warn(LOG_TAG, "Could not retrieve EAS token: $error")
        }
        return if (oauthTokenResult is OAuthResult.Success) {
            exchangeRefreshToken(oauthTokenResult.data, accountEmail, oAuthProvider, authCode)
        } else {
            // The failure is passed through by casting it to the Unit result type.
            oauthTokenResult as OAuthResult<Unit>
        }
    }

    private fun exchangeRefreshToken(oauthToken: OAuthToken, accountEmail: String, oAuthProvider: OAuthProvider?, authCode: String? = null): OAuthResult<Unit> {
        val refreshToken = oauthToken.refreshToken
        // Checked before the branch, so even an authorization-code exchange fails with
        // REFRESH_TOKEN_IS_NULL_ERROR when the stored token has no refresh token.
        if (refreshToken == null) {
            Logger2.error(LOG_TAG, "Invalid EAS refresh token")
            return OAuthResult.Failure(OAuthError.REFRESH_TOKEN_IS_NULL_ERROR)
        }
        // With a null provider, scope, clientId and the redirect URI are sent as empty strings.
        val scope = oAuthProvider?.scope ?: ""
        // A non-empty code selects the code exchange with the provider's clientId and redirect
        // URI, and a null or empty code falls back to the refresh-token exchange; both pass the
        // stored access token as idToken.
        val tokenResult = if (!authCode.isNullOrEmpty()) {
            val idToken = oauthToken.accessToken
            val clientId = oAuthProvider?.clientId ?: ""
            tokenExchanger.exchangeAuthCode(
                code = authCode,
                idToken = idToken,
                email = accountEmail,
                scope = scope,
                clientId = clientId,
                redirectUri = oAuthProvider?.redirectUri ?: ""
            )
        } else {
            val idToken = oauthToken.accessToken
            tokenExchanger.exchangeRefreshToken(
                refreshToken = refreshToken,
                idToken = idToken,
                email = accountEmail,
                scope = scope
            )
        }
        // A null result from either exchange maps to FETCH_TOKEN_ERROR, which has no handler in
        // ensureFreshCredential.
        if (tokenResult == null) {
            Logger2.warn(LOG_TAG, "Token exchange failed")
            return OAuthResult.Failure(OAuthError.FETCH_TOKEN_ERROR)
        }
        // The credential is left unchanged, and this error makes non-EWS callers of
        // ensureFreshCredential open the consent screen.
        if (tokenResult.needsReAuthentication) {
            persistUserConsentPossible(tokenResult, oauthToken, accountEmail)
            return OAuthResult.Failure(OAuthError.NEEDS_REAUTHENTICATION_ERROR)
        }
        // Only a successful exchange writes the credential and the consent evaluation.
        saveCredential(tokenResult, accountEmail)
        persistConsentEvaluation(tokenResult, oauthToken, accountEmail)
        return OAuthResult.Success(Unit)
    }

    @VisibleForTesting
    fun fetchAuthToken(account: Account, context: Context): OAuthResult<OAuthToken> {
        return try {
            val authToken = authTokenManagerLazy.get().getAuthToken(context, account)
            // A token that is null or not an OAuthToken yields ACCOUNT_ISNT_OAUTH_ERROR.
            val oauthToken = authToken as? OAuthToken
            if (oauthToken != null) {
                OAuthResult.Success(oauthToken)
            } else {
                OAuthResult.Failure(OAuthError.ACCOUNT_ISNT_OAUTH_ERROR)
            }
        } catch (e: AuthTokenHandleException) {
            Logger2.error(LOG_TAG, "Invalid EAS token error : " + e.message)
            // AuthRetrieveTokenException maps to COULD_NOT_RETRIEVE_TOKEN_ERROR, which is the
            // error that triggers the silent re-auth in ensureFreshCredential.
            when (e) {
                is AuthNoTokenForAccountException -> OAuthResult.Failure(OAuthError.NO_AUTH_TOKEN_ERROR)
                is AuthRetrieveTokenException -> OAuthResult.Failure(OAuthError.COULD_NOT_RETRIEVE_TOKEN_ERROR)
                else -> OAuthResult.Failure(OAuthError.UNKNOWN_ERROR)
            }
        }
    }

    @VisibleForTesting
    fun resolveAuthToken(accountEmail: String): OAuthResult<OAuthToken> {
        // With no matching account, NO_ACCOUNT_ERROR is returned before the token router is asked.
        val account = Account.findByEmailAddress(context, accountEmail)
        if (account == null) {
            Logger2.error(LOG_TAG, "No account found for " + LogRedactor.redactEmail(accountEmail))
            return OAuthResult.Failure(OAuthError.NO_ACCOUNT_ERROR)
        }
        return fetchAuthToken(account, context)
    }

    fun buildConsentIntent(context: Context, accountEmail: String, oAuthProvider: OAuthProvider?): Intent {
        // A failed token lookup does not stop the intent from being built; resolveTenantId then
        // receives a null access token.
        val oauthTokenResult = resolveAuthToken(accountEmail)
        val oauthToken = if (oauthTokenResult is OAuthResult.Success) oauthTokenResult.data else null
        val tenantId = tokenExchanger.resolveTenantId(oauthToken?.accessToken, accountEmail)
        // appendPath encodes each segment, giving LOGIN_BASE_URL/<tenantId>/oauth2/v2.0/authorize;
        // for example, tenant t1 gives LOGIN_BASE_URL/t1/oauth2/v2.0/authorize.
        val authParams = Uri.parse(LOGIN_BASE_URL).buildUpon()
            .appendPath(tenantId)
            .appendPath("oauth2")
            .appendPath(API_VERSION)
            .appendPath("authorize")
            .build()
        val serverConfig = mdmConfigLazy.get().getServerConfig(accountEmail)
        // isSecureSocket is false when there is no server config.
        val isSecureSocket = serverConfig?.isSecureSocket ?: false

        return Auth2UserConsentActivity.createIntent(
            context,
            authParams.toString(),
            accountEmail,
            isSecureSocket,
            scope = oAuthProvider?.scope ?: ""
        )
    }

    @VisibleForTesting
    fun getAuthType(accountEmail: String?) = if (transportGateLazy.get().isGraphRequested(accountEmail, null)) {
        AuthType.MS_VALRITOR
    } else {
        AuthType.TEAMS
    }

    fun findOAuthProvider(accountEmail: String): OAuthProvider? {
        // Returns null when no provider config matches the email, and callers then send an empty
        // scope, clientId and redirect URI.
        val oAuthProvider = ProviderConfig.getOAuthProviderForEmail(context, context.getString(R.string.oauth_provider_id_office365), accountEmail)
        if (oAuthProvider != null) {
            val scope = if (getAuthType(accountEmail) == AuthType.MS_VALRITOR) {
                CoreScopes.graphScope()
            } else {
                GRAPH_SCOPES
            }
            // Overwrites the scope on the returned object, so later reads of oAuthProvider.scope
            // in this class see the auth-type-specific value.
            oAuthProvider.scope = scope
        }
        return oAuthProvider
    }

    private fun findAccountId(accountEmail: String): Long? {
        // Null when no account matches; consent persistence and isConsentValid then skip their
        // work.
        val accountId = Account.findByEmailAddress(context, accountEmail)?.id
        if (accountId == null) {
            Logger2.warn(LOG_TAG, "Skipping consent persistence, no account found for " + LogRedactor.redactEmail(accountEmail))
        }
        return accountId
    }

    private fun persistUserConsentPossible(
        tokenResult: GraphTokenExchanger.TokenResult,
        oauthToken: OAuthToken,
        accountEmail: String
    ) {
        // Only MS_VALRITOR accounts whose failure is a consent failure get a USER_CONSENT_POSSIBLE
        // record, saved with no granted scopes. Because that state is not a granted one,
        // isConsentValid trusts it for CONSENT_COOLDOWN_MS after evaluatedAt and then forces a new
        // exchange.
        if (getAuthType(accountEmail) != AuthType.MS_VALRITOR) return
        if (!tokenResult.isConsentFailure) return
        val accountId = findAccountId(accountEmail) ?: return

        val consentState = GraphConsentState.USER_CONSENT_POSSIBLE
        insecureGraphConsentPreferences.saveConsent(
            accountId,
            ConsentEvaluation(
                state = consentState,
                grantedScopes = emptySet(),
                tenantId = tokenExchanger.resolveTenantId(oauthToken.accessToken, accountEmail),
                evaluatedAt = System.currentTimeMillis(),
                scopeSetVersion = 1
            )
        )
        Logger2.info(LOG_TAG, "MSGraph token exchange: account=$accountId state=$consentState")
        Logger2.debug(LOG_TAG, "Persisted USER_CONSENT_POSSIBLE for account $accountId")
    }

    private fun persistConsentEvaluation(
        tokenResult: GraphTokenExchanger.TokenResult,
        oauthToken: OAuthToken,
        accountEmail: String
    ) {
        if (getAuthType(accountEmail) != AuthType.MS_VALRITOR) return
        val accountId = findAccountId(accountEmail) ?: return

        // Core and required scopes are compared with the scopes the exchange reported as granted.
        val evaluation = ConsentEvaluator.evaluate(
            coreScopes = CoreScopes.coreScopes(),
            coreTweakScopes = CoreScopes.requiredScopes(),
            claimScopes = tokenResult.grantedScopes
        )
        // A null evaluation saves nothing, leaving any earlier stored consent in place. Missing
        // scopes are found by case-insensitive comparison: if the core scopes were A and B and
        // grantedScopes held a, missingScopes would be [B].
        if (evaluation == null) {
            val grantedScopesLower = tokenResult.grantedScopes.map { it.lowercase() }.toSet()
            val missingScopes = CoreScopes.coreScopes().filterNot { scope ->
                scope.lowercase() in grantedScopesLower
            }
            Logger2.warn(
                LOG_TAG,
                "MSGraph token exchange: account=$accountId core scopes missing=$missingScopes grantedScopes=${tokenResult.grantedScopes}"
            )
            return
        }

        // Unlike persistUserConsentPossible, this saves the evaluator's state together with the
        // granted scopes.
        insecureGraphConsentPreferences.saveConsent(
            accountId,
            ConsentEvaluation(
                state = evaluation.state,
                grantedScopes = tokenResult.grantedScopes,
                tenantId = tokenExchanger.resolveTenantId(oauthToken.accessToken, accountEmail),
                evaluatedAt = System.currentTimeMillis(),
                scopeSetVersion = 1
            )
        )
        Logger2.info(
            LOG_TAG,
            "MSGraph token exchange: account=$accountId state=${evaluation.state} missingScopes=${evaluation.missingScopes} grantedScopes=${tokenResult.grantedScopes}"
        )
        Logger2.debug(LOG_TAG, "Persisted consent evaluation ${evaluation.state} for account $accountId")
    }

    private fun saveCredential(
        tokenResult: GraphTokenExchanger.TokenResult,
        accountEmail: String
    ) {
        val authType = getAuthType(accountEmail)
        val oldCredential = AuthUtil.getCredential(context, authType, accountEmail)
        // An existing row is updated in place, while a new one gets an account key built from the
        // auth type and email.
        val savedCredential = oldCredential ?: Credential()
        if (oldCredential == null) {
            val accountKey = AuthUtil.buildAccountKey(authType, accountEmail)
            savedCredential.accountKey = accountKey
        }
        // The stored refresh token is the fallback given to stringOrDefault.
        savedCredential.refreshToken = stringOrDefault(tokenResult.refreshToken, savedCredential.refreshToken)
        savedCredential.accessToken = tokenResult.accessToken
        // For example, expiresIn 3600 gives expiration = now + 3,600,000 ms.
        savedCredential.expiration = System.currentTimeMillis() + tokenResult.expiresInSeconds * 1000L
        savedCredential.save(context)
        Logger2.debug(LOG_TAG, "Credential updated in DB for $authType")
    }

    /**
     * Empty for a missing credential, a missing access token, or a token still expired after the
     * refresh attempt.
     */
    private fun extractAccessToken(credential: Credential?): String {
        val token = credential?.accessToken
        if (token == null) {
            return EMPTY_TOKEN
        }
        if (AuthUtil.isCredentialExpired(credential)) {
            Logger2.warn(LOG_TAG, "Access token is still expired after refresh attempt")
            return EMPTY_TOKEN
        }
        return token
    }

    private fun isConsentValid(accountEmail: String): Boolean {
        // Returns true (no refresh needed) unless consent checks apply and the stored record is
        // out of date; non-MS_VALRITOR accounts and unresolved accounts return true.
        if (getAuthType(accountEmail) != AuthType.MS_VALRITOR) {
            Logger2.debug(LOG_TAG, "Consent check not applicable, authType=${getAuthType(accountEmail)}, fail-open")
            return true
        }
        val accountId = findAccountId(accountEmail) ?: run {
            Logger2.debug(LOG_TAG, "Consent check fail-open, no account resolved for ${LogRedactor.redactEmail(accountEmail)}")
            return true
        }

        val consent = insecureGraphConsentPreferences.getConsent(accountId)
        // Example: evaluatedAt ten minutes ago gives elapsed 600,000 ms, under 3,600,000, so a
        // non-granted state is trusted with 3,000,000 ms remaining.
        val elapsed = System.currentTimeMillis() - consent.evaluatedAt
        val cooldownElapsed = elapsed >= CONSENT_COOLDOWN_MS

        // Granted states ignore the cooldown and are valid only with scopeSetVersion 1, the value
        // both persist methods write.
        if (consent.state == GraphConsentState.GRANTED_FULL || consent.state == GraphConsentState.GRANTED_PARTIAL) {
            if (consent.scopeSetVersion == 1) {
                Logger2.debug(LOG_TAG, "Consent confirmed current (${consent.state}) for account $accountId, cache trusted")
                return true
            }
            Logger2.debug(LOG_TAG, "Consent granted (${consent.state}) for account $accountId but scopeSetVersion stale (${consent.scopeSetVersion} != 1), forcing fresh silent exchange")
            return false
        }

        // Any other state, including USER_CONSENT_POSSIBLE, is trusted until the cooldown passes.
        // After that this returns false, so fetchAccessToken runs ensureFreshCredential.
        if (!cooldownElapsed) {
            Logger2.debug(LOG_TAG, "Consent stale (${consent.state}) but within cooldown for account $accountId, cache trusted, no forced refresh, ${CONSENT_COOLDOWN_MS - elapsed}ms remaining")
            return true
        }

        Logger2.debug(LOG_TAG, "Consent cooldown elapsed for account $accountId, forcing fresh silent exchange, state=${consent.state}")
        return false
    }
}
