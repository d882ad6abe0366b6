package app.preferences.secure

import com.lanrilor.sdk.context.SDKContext

/**
 * Holds the process's one SDK context. It is made by the factory ([SdkContextFactory] unless
 * [setFactory] put another in place) on first use, unless the application set one; [reset] drops
 * it, so that the next use makes a fresh one. com.lanrilor.sdk.context.SDKContextManager hands
 * out the same context.
 */
object SDKContextHolder {

    @Volatile
    private var context: SDKContext? = null

    @Volatile
    private var factory: ISDKContextFactory = SdkContextFactory()

    /** The SDK context, made on first use. */
    @JvmStatic
    fun getSDKContext(): SDKContext {
        context?.let { return it }
        synchronized(this) {
            return context ?: factory.createContext().also { context = it }
        }
    }

    /** The same context as [getSDKContext]. */
    @JvmStatic
    fun getSdkContext(): SDKContext = getSDKContext()

    /** The same context as [getSDKContext]. */
    @JvmStatic
    fun get(): SDKContext = getSDKContext()

    /** The same context as [getSDKContext]. */
    @JvmStatic
    fun getInstance(): SDKContext = getSDKContext()

    /** The same context as [getSDKContext], as a property for Kotlin callers. */
    val sdkContext: SDKContext
        @JvmName("currentSdkContext") get() = getSDKContext()

    /** Puts [sdkContext] in place of the held context. */
    @JvmStatic
    @Synchronized
    fun setSDKContext(sdkContext: SDKContext) {
        context = sdkContext
    }

    /** Drops the held context; the next use makes a fresh one. */
    @JvmStatic
    @Synchronized
    fun reset() {
        context = null
    }

    /** Makes [newFactory] the maker of the context; drops the held one, so the next use makes it with the new factory. */
    @JvmStatic
    @Synchronized
    fun setFactory(newFactory: ISDKContextFactory) {
        context = null
        factory = newFactory
    }
}
