package app.preferences.secure

import com.lanrilor.sdk.context.SDKContext

/**
 * Holds the process's one SDK context. It is made by [SdkContextFactory] on first use, unless the
 * application set one; [reset] drops it, so that the next use makes a fresh one.
 */
object SDKContextHolder {

    @Volatile
    private var context: SDKContext? = null

    /** The SDK context, made on first use. */
    @JvmStatic
    fun getSDKContext(): SDKContext {
        context?.let { return it }
        synchronized(this) {
            return context ?: SdkContextFactory().createContext().also { context = it }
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
}
