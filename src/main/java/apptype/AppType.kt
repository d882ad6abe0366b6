package apptype

/**
 * The app's settings of the local-proxy reset (ProxyChangeReceiver re-applies the gateway's local
 * proxy after a proxy-change broadcast only when one of them is on). Nothing in the tree sets or
 * configures them, so neither is on: the system proxy settings are left as the broadcast leaves
 * them.
 */
object AppType {
    fun isProxyResetEnabled(): Boolean = false

    fun isProxyResetAllowed(): Boolean = false
}
