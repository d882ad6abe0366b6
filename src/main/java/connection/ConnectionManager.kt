package connection

import app.di4.AppComponent
import email.exchange.sync.EwsServicePoolProvider

/**
 * The app's pooled mail-server connections: the EWS services that each account's pool keeps
 * (EwsServicePoolProvider). When the console changes an account's connection values
 * (LanrilorConfigDelegate.resetConnectionIfChanged), [reset] drops the pools, so that the next
 * command builds its service on the account's new host auth.
 */
class ConnectionManager(private val poolProvider: EwsServicePoolProvider) {

    fun reset() {
        poolProvider.clearPools()
    }

    companion object {
        /** The manager of the graph's pools. */
        @JvmStatic
        fun getInstance(): ConnectionManager? = ConnectionManager(AppComponent.get().ewsServicePoolProvider)
    }
}
