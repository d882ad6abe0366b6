/*
 * Lazily creates one shared DelegatingHubFramework with a no-op delegate, which setHubFramework
 * swaps.
 */
package hub2

object HubFrameworkHolder {

    private val hubFrameworkLazy by lazy { DelegatingHubFramework() }

    val hubFramework: DelegatingHubFramework
        get() = hubFrameworkLazy

    fun setHubFramework(hubFramework: HubFramework){
        this.hubFramework.setHubFramework(hubFramework)
    }
}
