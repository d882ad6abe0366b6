package app.device

/**
 * Whether links can be handed to a managed browser app (LinkOpener.resolveBrowserPackage checks it
 * before the account policy's browser rules).
 */
object BrowserSupport {

    /**
     * Always: an Android device can hand a link to another browser app by its package, so the
     * account policy's browser settings alone decide where a link opens (answering no here would
     * skip the policy's managed-browser redirect).
     */
    @JvmStatic
    fun isAvailable(): Boolean = true
}
