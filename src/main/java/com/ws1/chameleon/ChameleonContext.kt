package com.ws1.chameleon

import android.content.Context

import com.ws1.chameleon.function.FunctionFactory

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Most calls return a Future, but loadModule returns its Boolean directly.
 */
interface ChameleonContext {

    /**
     * Create a new Chameleon context.
     *
     * @param application The top level application context.
     */
    fun chameleonContextCreate(application: Context)

    /**
     * Evaluate a script.
     *
     * @param script Script to evaluate.
     * @return true on success, false otherwise
     */
    fun evaluateScript(script: String): Future<Boolean>

    /**
     * Checks if there's an event handler registered for [eventId]
     */
    fun hasEvent(eventId: String): Future<Boolean>

    /**
     * Load the module for the given [libName].
     */
    fun loadModule(libName: String): Boolean

    /**
     * Register a function to be called asynchronously by Chameleon.
     *
     * See [registerFunction] for more details.
     */
    fun registerAsyncFunction(name: String, factory: FunctionFactory)

    /**
     * Register a function to be called synchronously by Chameleon.
     *
     * [registerFunction] accepts a function name and a function factory that creates
     * instances of the function specified by [name].
     */
    fun registerFunction(name: String, factory: FunctionFactory)

    /**
     * Map a resource path prefix to a local path.
     */
    fun setResourcePathMapping(prefix: String, path: String): Future<Boolean>

    /**
     * Map a storage path prefix to a local path.
     */
    fun setStoragePathMapping(prefix: String, path: String): Future<Boolean>

    /**
     * Start a Chameleon context.
     *
     * The [config] object can be used to specify encryption options, a custom driver, and additional modules to load
     * on startup.
     *
     * @param config Chameleon configuration.
     * @return a [Future]<[Boolean]> that will be true on success and false otherwise
     */
    fun startChameleonContext(config: Configuration): Future<Boolean>

    /**
     * Stop the current Chameleon context.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun stopChameleonContext()

    /**
     * These overloads differ only by payload type, and Kotlin picks one at compile time from the
     * static argument type. A Boolean argument selects the Boolean overload, never useJsonString.
     */
    fun emitEvent(eventId: String, eventData: Number): Future<Boolean>

    /**
     * useJsonString defaults to false, and overriding implementations inherit that default.
     */
    fun emitEvent(eventId: String, eventData: String, useJsonString: Boolean = false): Future<Boolean>

    fun emitEvent(eventId: String, eventData: ByteArray): Future<Boolean>

    fun emitEvent(eventId: String, eventData: Boolean): Future<Boolean>

}
