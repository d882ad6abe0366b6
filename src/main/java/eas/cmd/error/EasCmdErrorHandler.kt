/*
 * Classifies an Exchange response's error as provision (0), authentication (1), throttling (2),
 * redirect (3) or certificate authentication (4), and either tries to recover from it or records
 * the failure. canHandle is true exactly when errorType is not -1. handleError sends each type to
 * its own handler, which may flag the account with an auth error, bump the command's sync stats or
 * move its connection to another host. applyErrorAction only records the failure and makes no
 * attempt to recover.
 */
package eas.cmd.error

import android.content.Context
import android.net.Uri
import api.HttpErrorHandler
import com.jalvidor.exchange.scheduler.EasCommand
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.PurebredHelper
import account.policy.ServerConfig
import config.ServerConfigHelper
import app.di4.AppComponent as ComponentProvider
import log.Logger
import exchange.ops.ThrottleUtil
import app.archive.ProviderQueries
import com.jalvidor.exchange.EasResponse

/**
 * [HttpErrorHandler] implementation for Exchange commands.
 * Handles account re-provisioning, authentication, redirect and throttling errors.
 */
class EasCmdErrorHandler(
        private val cmd: EasCommand
) : HttpErrorHandler {

    /**
     * Gets the type of error: 0 provision, 1 authentication, 2 throttling, 3 redirect,
     * 4 authentication with a certificate, or -1 for no error.
     */
    override fun errorType(resp: EasResponse) = when {
        // Checks run in this order, so a response that is both a redirect and an auth error is
        // type 3, and an auth error that is also a certificate error is 4, not 1.
        resp.isRedirectError() -> 3
        resp.isAuthError() -> {
            if(resp.isCertificateError()) 4
            else 1
        }
        resp.isProvisionError() -> 0
        resp.isThrottled() -> 2
        else -> -1
    }

    override fun canHandle(resp: EasResponse): Boolean {
        return resp.isRedirectError() || resp.isAuthError() || resp.isProvisionError() || resp.isThrottled()
    }

    /**
     * Auth-like types flag the account with an auth error, while redirect and every other type
     * mark its sync as failed; a redirect also sets tooManyRetries when the command has a sync
     * result.
     */
    override fun applyErrorAction(context: Context, errorType: Int, accountId: Long) {

        when(errorType) {
            0, // provision
            1, // authentication
            4 -> { // authentication with a certificate
                Account.setAuthError(context, accountId)
            }

            3 -> { // redirect
                ProviderQueries.markSyncFailed(context, accountId)

                cmd.syncResult?.tooManyRetries = true
            }

            else -> {
                ProviderQueries.markSyncFailed(context, accountId)
            }
        }
    }

    /**
     * Handles all Exchange errors if possible.
     *
     * @return Returns 'true' on successful error handling, 'false' otherwise.
     */
    override fun handleError(context: Context, resp: EasResponse, accountId: Long): Boolean {
        val response = resp as EasResponse
        val errorType = errorType(response)
        if (errorType == -1) {
            throw IllegalStateException("No error to handle?!")
        }

        if (accountId == -1L && errorType != 0) {
            // Without an account id only a provisioning error can be handled.
            return false
        }

        // Only types 2 and 3 reach this point, so throttled and redirected syncs are marked failed
        // before their handler runs, even if the redirect then succeeds.
        if (errorType != 1 &&
            errorType != 0 &&
            errorType != 4) {
            ProviderQueries.markSyncFailed(context, accountId)
        }

        when(errorType){
            1, 4 -> {
                Logger.info(ErrorLogTag.getTag(), "Handling errorType: %d for accountId: %d", errorType, accountId)
                return handleAuthError(response, context, accountId)
            }

            0 -> {
                return handleProvisionError(context, accountId)
            }

            3 -> {
                return handleRedirect(response, accountId)
            }

            2 -> {
                return handleThrottling(response, context, accountId)
            }

            else -> {
                error("unknown error type: $errorType")
            }
        }
    }

    /**
     * Certificate recovery is tried only when the account exists and hasValidCertificates passes;
     * otherwise the auth failure is recorded and false is returned.
     */
    fun handleAuthError(response: EasResponse, context: Context, accountId: Long): Boolean {
        ProviderQueries.recordAuthResponse(response)

        var serverConfig: ServerConfig?

        val account = Account.findById(context, accountId)

        // Certificates are only checked for managed accounts whose server config passes the certificate check.
        val canAddCert = account != null && hasValidCertificates(account)

        if(canAddCert) {
            val sdkMainAccount = ComponentProvider.getInstance().getAccountBridgeFactory().createBridge(account)

            // The graph's certificate fetcher for the account's source does the fetch (as CbaUemCertificateUpdater).
            val resultCode = ComponentProvider.getObjectGraph().certificateFetcherProvider.getFetcher(account).fetchCertificate(account)

            serverConfig = ComponentProvider.getObjectGraph().getServerConfigs().getServerConfig(account.emailAddress)

            val authMethod = if(serverConfig == null) 0 else serverConfig.authMethod

            val emailAddress = account.emailAddress

            // A missing server config counts as auth method 0. With CBA off for the address and
            // auth method 2 or 4, showAuthError judges the fetch result; otherwise the account
            // bridge does. Example: CBA off, authMethod 2, resultCode 2 records an auth failure
            // and returns false.
            return if ((!PurebredHelper.isCbaEnabledForAccount(emailAddress)) &&
                (authMethod == 2 ||
                        authMethod == 4)) {
                showAuthError(resultCode, context, accountId)
            } else {
                sdkMainAccount.handleResult(resultCode)
            }
        } else {
            markAuthFailure(context, accountId)

            return false
        }
    }

    /**
     * The result of rerunning the command's operation becomes the outcome of the handling.
     */
    fun handleProvisionError(context: Context, accountId: Long): Boolean {
        Logger.info(ErrorLogTag.getTag(), "Handling provision error for account id %d", accountId)

        cmd.syncResult?.stats?.let { it.numAuthExceptions++ }

        Account.setAuthError(context, accountId)

        return cmd.operation.execute(cmd.syncResult, accountId)
    }

    fun handleRedirect(response: EasResponse, accountId: Long): Boolean {
        Logger.info(ErrorLogTag.getTag(), "Handling redirection error for account id %d", accountId)

        // let's see where we're supposed to go
        response.redirectLocation?.let {
            Uri.parse(it)?.host?.let {
                if(it.isNotEmpty()) {
                    if (response.isTemporaryRedirect()) {
                        cmd.connection.redirectHost(it)
                    } else {
                        cmd.connection.redirectHostPermanently(it)
                    }

                    return true
                }
            }
        }

        return false
    }

    /**
     * Always returns false, so a caller such as RetryErrorHandler.handleError treats throttling as
     * not handled and throws.
     */
    fun handleThrottling(response: EasResponse, context: Context, accountId: Long): Boolean {
        Logger.info(ErrorLogTag.getTag(), "Handling throttling error for account id %d", accountId)

        ThrottleUtil.throttleAccount(context, accountId, response)

        return false
    }

    /**
     * False when the account's email address has no server config; otherwise the account must be
     * managed and the config must carry a certificate alias.
     */
    fun hasValidCertificates(account: Account): Boolean  =
            ComponentProvider.getObjectGraph().getServerConfigs().getServerConfig(account.emailAddress)?.let {
                config ->
                account.isManaged && ServerConfigHelper.hasCertificateAlias(config)
            } ?: false

    fun isAuthCertError(responseCode: Int): Boolean {
        return responseCode == 2
    }

    /**
     * Only result code 2 records an auth failure and returns false; any other code returns true
     * and leaves the account untouched.
     */
    fun showAuthError(responseCode: Int, context: Context, accountId: Long): Boolean {
        var showAuth = false

        if (isAuthCertError(responseCode)) {
            Logger.info(ErrorLogTag.getTag(), "Show auth error with valid certs: %d result code: %d",
                accountId, responseCode)

            showAuth = false;
            markAuthFailure(context, accountId);
        } else {
            showAuth = true
        }

        return showAuth
    }


    fun markAuthFailure(context: Context, accountId: Long) {
        Account.setAuthError(context, accountId)

        cmd.syncResult?.stats?.let { it.numAuthExceptions++ }
    }
}
