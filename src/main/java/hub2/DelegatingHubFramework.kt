/*
 * Routes each HubFramework call to whichever delegate is current when the call is made. It starts
 * with a NoOpHubFramework when no delegate is given, so the implementation can be swapped at
 * runtime without replacing this object.
 */
package hub2

import contract.SessionManager
import hub.HubCallbacks
import app.logging9.HubFrameworkLogger
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback
import security.SecurityProvider

/**
 * Forwards every call to a replaceable [HubFramework] delegate.
 */
class DelegatingHubFramework(
    hubFrameworkDelegate: HubFramework = NoOpHubFramework()
) : HubFramework {
    /**
     * This is read on every call, so a new value affects later calls only. Objects already
     * returned by the old delegate stay in use.
     */
    var delegate: HubFramework = hubFrameworkDelegate

    override fun getLogger(): HubFrameworkLogger {
        return delegate.getLogger()
    }

    override fun createSecurityProvider(client: HubClient): SecurityProvider {
        return delegate.createSecurityProvider(client)
    }

    override fun getHubCallbacks(): HubCallbacks {
        return delegate.getHubCallbacks()
    }

    override fun getSessionManager(): SessionManager {
        return delegate.getSessionManager()
    }

    fun setHubFramework(hubFramework: HubFramework){
        delegate = hubFramework
    }

    override fun onMessage(code: String, message: HubFrameworkMessage?, listener: MessageCallback.Listener?) {
        return delegate.onMessage(code,message,listener)
    }

}
