/*
 * Bridges a hub fragment's lifecycle to the hub's session manager and restriction events. Both are
 * taken from HubFrameworkHolder when the object is built. attach must run before any lifecycle or
 * listener callback, because those read lateinit fields that only attach sets. On ON_CREATE it
 * refreshes the token if it is not valid. Progress, completion and hidden events are passed to the
 * fragment callback only while the owner is at least CREATED.
 */
package delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.contract.PrivacyCallbacks
import contract.TokenManager
import hub2.HubFrameworkHolder
import hub.AppRestrictions
import hub.AppRestrictionsListener
import app.logging9.HubLog
import testing.OpenForTesting

@OpenForTesting
class HubFragmentDelegate: LifecycleObserver, PrivacyCallbacks, AppRestrictionsListener {
    private val tag: String = "HubFragmentDelegate"

    private val eventBus: AppRestrictions
    private val tokenManager: TokenManager

    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var hubFragmentCallback: HubFragmentCallback

    /**
     * Reads HubFrameworkHolder at construction, so the hub framework must already be set up before
     * this delegate is created.
     */
    init {
        val hubFramework = HubFrameworkHolder.hubFramework
        eventBus = hubFramework.hubCallbacks
        tokenManager = hubFramework.sessionManager
    }

    fun getEventBus(): AppRestrictions {
        return eventBus
    }

    fun getHubFragmentCallback(): HubFragmentCallback {
        return hubFragmentCallback
    }

    fun getLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    fun getTokenManager(): TokenManager {
        return tokenManager
    }

    /**
     * Both fields are set before anything is registered. Adding the observer can replay lifecycle
     * events straight away when the owner is already past CREATED, and token or event callbacks
     * may also arrive at once.
     */
    fun attach(lifecycleOwner: LifecycleOwner, callback: HubFragmentCallback) {
        this.setLifecycleOwner(lifecycleOwner)
        this.setHubFragmentCallback(callback)

        lifecycleOwner.lifecycle.addObserver(this)

        tokenManager.registerCallbacks(this)

        eventBus.registerListener(this)
    }

    fun refreshToken() {
        tokenManager.refreshToken()
    }

    /**
     * Refreshes only when the session manager reports the current token is not valid. A valid
     * token leaves the session untouched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(source: LifecycleOwner) {
        HubLog.info(tag, "onCreate")

        if (tokenManager.isTokenValid()) {
            HubLog.info(tag, "Token valid, no refresh")
        } else {
            HubLog.info(tag, "Token invalid, refresh")
            refreshToken()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(source: LifecycleOwner) {
    }

    /**
     * Drops progress once the owner is DESTROYED, so the fragment is not called after it is gone.
     * The same guard is used in onCompleted and onHidden.
     */
    override fun onProgress(progress: Int) {
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            hubFragmentCallback.onProgress(progress)
        }
    }

    override fun onShown() {
        super.onShown()
    }

    override fun onCompleted() {
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            hubFragmentCallback.onCompleted()
        }
    }

    override fun onHidden() {
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            hubFragmentCallback.onHidden()
        }
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onError(message: String) {
        super.onError(message)
    }

    fun setHubFragmentCallback(hubFragmentCallback: HubFragmentCallback) {
        this.hubFragmentCallback = hubFragmentCallback
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }
}
