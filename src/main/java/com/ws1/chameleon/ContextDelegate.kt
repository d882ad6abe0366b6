/*
 * Bridges a context interface to a native JNI library by running every native call on one shared
 * single-thread executor, so the calls execute one at a time in submission order. The companion
 * queues the library load as the executor's first task, so every later native call runs after it.
 * chameleonContextCreate must run before startChameleonContext, because the start task reads
 * appContext. Many methods return a Future that completes when the queued call finishes, while
 * registration and loadModule return without waiting. A companion-level flag makes repeated starts
 * return false until stop clears it.
 */
package com.ws1.chameleon

import android.content.Context
import android.content.res.AssetManager
import com.ws1.chameleon.function.Function
import com.ws1.chameleon.function.FunctionFactory
import com.ws1.chameleon.function.FunctionOutput
import com.ws1.chameleon.http.HttpFunction
import com.ws1.xsw.crypto.Crypto
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.logging.Logger

open class ContextDelegate : ChameleonContext {

    private lateinit var appContext: Context

    private companion object {
        /**
         * Kept in the companion, so it is shared by every instance. It is read and written only
         * inside executor tasks, which keeps those accesses ordered.
         */
        private var driverStarted = false

        val LOG: Logger = Logger.getLogger("ChameleonContext")

        // All native calls are serialized on this single thread
        val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "ChameleonContextExecutor") }

        /**
         * Runs on first use of the companion. Submitting the load instead of calling it directly
         * puts it ahead of any native call queued later.
         */
        init {
            LOG.info("Loading chameleon native lib")
            executor.submit(Runnable {
                System.loadLibrary("chameleon_jni")
                LOG.info("Loaded chameleon native lib")
            })
        }
    }

    /**
     * If this is skipped, the start task fails on the uninitialized appContext, and the failure
     * surfaces as an ExecutionException from that Future's get.
     */
    override fun chameleonContextCreate(app: Context) {
        appContext = app
        FunctionRegistry.getInstance().setContext(app)
    }

    private external fun nativeStartChameleonContext(config: ConfigurationExt, assetManager: AssetManager)

    private external fun nativeHasDeviceDriverEvent(method: String): Boolean

    private external fun nativeStop()

    private external fun nativeEvaluateJavascript(script: String): Boolean

    private external fun nativeLoadModule(libName: String): Boolean

    private external fun nativeSetResourcePathMapping(resVariable: String, path: String)

    private external fun nativeSetStoragePathMapping(storageVariable: String, path: String)

    private external fun  nativeEmitEvent(eventId: String, output: FunctionOutput)

    /**
     * The output is built on the executor thread. The Future yields true once nativeEmitEvent
     * returns, and any exception from either step comes back through get.
     */
    override fun emitEvent(eventId: String, eventData: String, isJson: Boolean): Future<Boolean> {
        return executor.submit(Callable {
            val output = if (isJson) FunctionOutput.asJSON(eventData) else FunctionOutput.asString(eventData)
            nativeEmitEvent(eventId, output)
            true
        })
    }

    override fun emitEvent(eventId: String, eventData: Number): Future<Boolean> {
        return executor.submit(Callable {
            val output = FunctionOutput.asNumber(eventData.toDouble())
            nativeEmitEvent(eventId, output)
            true
        })
    }

    override fun emitEvent(eventId: String, value: Boolean): Future<Boolean> {
        return executor.submit(Callable {
            val output = FunctionOutput.asBoolean(value)
            nativeEmitEvent(eventId, output)
            true
        })
    }

    override fun emitEvent(eventId: String, eventData: ByteArray): Future<Boolean> {
        return executor.submit(Callable {
            val output = FunctionOutput.asRaw(eventData)
            nativeEmitEvent(eventId, output)
            true
        })
    }

    override fun evaluateScript(script: String): Future<Boolean> {
        LOG.entering(ContextDelegate::class.java.simpleName, "evaluateScript")
        return executor.submit(Callable { nativeEvaluateJavascript(script) })
    }

    override fun hasEvent(eventId: String): Future<Boolean> {
        return executor.submit(Callable { nativeHasDeviceDriverEvent(eventId) })
    }

    /**
     * The native call is queued and its Boolean result is not passed back, so true here only means
     * the load was submitted.
     */
    override fun loadModule(libName: String): Boolean {
        executor.submit(Runnable {
            nativeLoadModule(libName)
        })
        return true
    }

    /**
     * Registration goes through the executor so it stays ordered with native calls. For example, a
     * registration made before startChameleonContext is applied before the start task runs.
     */
    override fun registerAsyncFunction(name: String, factory: FunctionFactory) {
        executor.submit(Runnable { FunctionRegistry.getInstance().registerAsync(name, factory) })
    }

    override fun registerFunction(name: String, factory: FunctionFactory) {
        executor.submit(Runnable { FunctionRegistry.getInstance().register(name, factory) })
    }

    override fun setResourcePathMapping(prefix: String, path: String): Future<Boolean> {
        return executor.submit(Callable {
            nativeSetResourcePathMapping(prefix, path)
            true
        })
    }

    override fun setStoragePathMapping(prefix: String, path: String): Future<Boolean> {
        return executor.submit(Callable {
            nativeSetStoragePathMapping(prefix, path)
            true
        })
    }

    override fun startChameleonContext(config: Configuration): Future<Boolean> {
        // This only enqueues the http registration, which therefore lands ahead of the start task
        // below. It runs on every call, including calls that later return false.
        registerDefaultFunctions()
        return executor.submit(Callable {
            // A second start with no stop in between returns false without touching native code.
            if (driverStarted) {
                return@Callable false
            }
            val nativeLibDir = appContext.applicationInfo.nativeLibraryDir
            Crypto.INSTANCE.initCrypto(nativeLibDir)
            // Built on the executor thread, with the app's files directory passed as the storage
            // location and the remaining settings copied from config.
            val configExt = ConfigurationExt(config.pin, "", appContext.filesDir.absolutePath)
            configExt.keyStoreLoc = config.keyStoreLoc
            configExt.keyStorePass = config.keyStorePass
            configExt.trustStoreLoc = config.trustStoreLoc
            configExt.trustStorePass = config.trustStorePass
            configExt.moduleLibNames = config.moduleLibNames.toTypedArray()
            configExt.bypassCryptoInitialization = config.bypassCryptoInitialization
            val assetManager = appContext.assets
            nativeStartChameleonContext(configExt, assetManager)
            // This is set only after the native start returns. If it throws, the flag stays false
            // and a later start tries again.
            driverStarted = true
            true
        })
    }

    private fun registerDefaultFunctions() {
        registerFunction("http", object : FunctionFactory {
            override fun create(context: Any): Function {
                // The context argument must be an Android Context; any other type throws
                // ClassCastException here.
                return HttpFunction(context as Context)
            }
        })
    }


    /**
     * Blocks the caller until every earlier queued task and the native stop have finished. It then
     * clears the flag so startChameleonContext can run again.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun stopChameleonContext() {
        executor.submit(Runnable {
            nativeStop()
            driverStarted = false
        }).get()
    }

}
