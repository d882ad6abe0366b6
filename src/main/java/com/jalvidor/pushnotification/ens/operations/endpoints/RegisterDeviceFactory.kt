/*
 * Chooses which EnsRegisterDevice subclass registers an account with ENS. createAuth reads the
 * server config for the account's email address from the app's object graph. With no config, it
 * returns the result of LoggerFacade.wtfFormatted. Unmanaged accounts are refused with a tracker
 * report. The graph router then decides whether the Graph OBO registration applies, and otherwise
 * the config's syncWindow value selects among the remaining registrations.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.logging.LoggerFacade
import com.jalvidor.emailcommon.provider.Account
import app.di4.AppComponent
import app.logging11.Logger2

/**
 * Factory class to create [EnsRegisterDevice] classes based on the authentication type listed
 * inside of the server setting document.
 */
object RegisterDeviceFactory {

    private val LOG_TAG = LogTags.prefixTag("ENSRegFactory")

    /**
     * Creates a [EnsRegisterDevice] derivative using the correct authentication type
     * defined inside of the server settings.
     *
     * @param account The account for which the ENS registration will be used with.
     */
    @JvmStatic
    fun createAuth(account : Account) : EnsRegisterDevice? {
        // The same object graph supplies the server configs, the graph router and the ENS tracker
        // used below.
        val small = AppComponent.getObjectGraph()
        val config = small.getServerConfigs().getServerConfig(account.emailAddress)
        val graphRouter = small.getGraphRouter()

        if (config != null) {

            val authType = config.syncWindow
            // The managed check runs before routing, so an unmanaged account is refused even when
            // Graph routing would apply.
            if (!account.isManaged) {
                val ensTracker = small.getEnsTracker()
                ensTracker.reportRegistrationFailure("ens registration attempted for unmanaged account")
                return LoggerFacade.logFormatted(LOG_TAG, "Register device not currently supported" +
                        " for non-managed accounts!")
            }

            val routingDecision = graphRouter.decideRouting(
                "ens_register_device",
                false,
                account
            )
            if (routingDecision.shouldUseMsGraph) {
                Logger2.info(LOG_TAG, "Creating ENS auth for Graph OBO")
                // Blank entries in config.whitelist are dropped. If the list is null or nothing
                // remains, a single default scope is used.
                var scopes = config.whitelist?.filter { !it.isBlank() }
                if (scopes.isNullOrEmpty()) {
                    scopes = listOf("api://00000000-0000-0000-0000-000000000000/access_as_user")
                }
                return GraphOboEnsRegistration(account.id, scopes)
            }

            val message = "Creating ENS auth for type: $authType"
            Logger2.info(LOG_TAG, message)
            // syncWindow is read as the auth type: 0 selects basic auth, 1 Cba, 2 HostAuth, and
            // both 3 and 4 select OAuth. Any other value, such as 5, is reported to the tracker
            // and rejected.
            return when (authType) {
                0 -> BasicAuthRegisterOperation(account.id)
                1 -> CbaEnsRegistration(account.id)
                2 -> HostAuthEnsRegistration(account.id)
                3, 4 -> OAuthEnsRegistration(account.id)
                else -> {
                    val ensTracker = small.getEnsTracker()
                    ensTracker.reportRegistrationFailure("ens registration attempted for invalid authentication type")
                    return LoggerFacade.logFormatted(LOG_TAG, "Register device auth type not supported!")
                }
            }
        } else {
            return LoggerFacade.wtfFormatted(LOG_TAG, "Account settings not found while registering the device")
        }
    }
}
