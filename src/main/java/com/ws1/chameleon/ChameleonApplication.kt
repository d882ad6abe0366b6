/*
 * Makes the Android Application object itself a ChameleonContext by forwarding every interface
 * call to one private ContextDelegate. onCreate creates the Chameleon context as the application
 * is created. Starting it is a separate step, done through startChameleon or
 * startChameleonContext. startChameleon blocks on the returned Future, while the other
 * asynchronous calls hand their Future back to the caller to wait on.
 */
package com.ws1.chameleon

import android.app.Application
import android.content.Context

import com.ws1.chameleon.function.FunctionFactory

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

open class ChameleonApplication : Application(), ChameleonContext {

    /**
     * This single delegate is shared by all calls, so all Chameleon state for the application
     * lives in it.
     */
    private val contextDelegate = ContextDelegate()

    /**
     * Start a Chameleon context with [config] and wait for the result.
     *
     * By default [defaultConfig] is used, which has a dummy PIN and loads the driver from
     * ```default.js```
     *
     * This method blocks until the context has been started.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun startChameleon(config: Configuration = defaultConfig): Boolean = startChameleonContext(config).get()

    override fun chameleonContextCreate(app: Context) = contextDelegate.chameleonContextCreate(app)

    override fun evaluateScript(script: String): Future<Boolean> = contextDelegate.evaluateScript(script)

    override fun hasEvent(eventId: String): Future<Boolean> = contextDelegate.hasEvent(eventId)

    override fun loadModule(libName: String): Boolean = contextDelegate.loadModule(libName)

    override fun onCreate() {
        super.onCreate()
        // Passes the Application itself as the context. This runs after super.onCreate() so the
        // platform setup is complete first.
        chameleonContextCreate(this)
    }

    override fun registerAsyncFunction(name: String, factory: FunctionFactory) =
            contextDelegate.registerAsyncFunction(name, factory)

    override fun registerFunction(name: String, factory: FunctionFactory) =
            contextDelegate.registerFunction(name, factory)

    override fun setResourcePathMapping(prefix: String, path: String): Future<Boolean> =
            contextDelegate.setResourcePathMapping(prefix, path)

    override fun setStoragePathMapping(prefix: String, path: String): Future<Boolean> =
            contextDelegate.setStoragePathMapping(prefix, path)

    override fun startChameleonContext(config: Configuration): Future<Boolean> =
            contextDelegate.startChameleonContext(config)

    /**
     * The declared exceptions exist for Java callers, since Kotlin has no checked exceptions.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun stopChameleonContext() = contextDelegate.stopChameleonContext()

    override fun emitEvent(eventId: String, eventData: Number): Future<Boolean> =
        contextDelegate.emitEvent(eventId,eventData)

    /**
     * The flag is forwarded as the third argument, which the interface names useJsonString and
     * defaults to false.
     */
    override fun emitEvent(eventId: String, eventData: String, flag: Boolean): Future<Boolean> =
        contextDelegate.emitEvent(eventId,eventData,flag)

    override fun emitEvent(eventId: String, eventData: ByteArray): Future<Boolean> =
        contextDelegate.emitEvent(eventId,eventData)

    override fun emitEvent(eventId: String, flag: Boolean): Future<Boolean> =
        contextDelegate.emitEvent(eventId,flag)

    /**
     * Every call to startChameleon() made without arguments shares this one mutable Configuration.
     * Modules added to it with addModule therefore carry over to later starts.
     */
    val defaultConfig = Configuration(
        pin = "12345".toCharArray(),
        driverLoc = "default.js"
    )
}
