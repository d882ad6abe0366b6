/*
 * Runs device-compromise checks and delivers their outcome to queued listeners. checkDevice adds a
 * listener to a shared list and starts LanriLorDevice.isDeviceCompromised with engineCallbacks,
 * which holds the current Config and a callback object. That callback hands each result or error
 * to a Handler built on a Looper that is obtained by reflection. The posted runnable notifies the
 * listeners and then empties the list. applyDebugConfig replaces the Config only when a debug
 * config is supplied and canOverrideConfig agrees, and it then pushes the chosen Config into
 * engineCallbacks.
 */
package com.lanrilor.core.security.cdd

import android.content.Context
import android.os.Handler
import android.os.Looper
import annotation2.Annotated
import annotation2.Keep2
import cipher.CodeReader
import cipher.DualKeyDecoder
import cipher.Glyph
import cipher.KeySource
import cipher.MaskSource
import cipher.OffsetSource
import cipher.PadSource
import cipher.PairDecoder
import cipher.SaltSource
import cipher.ShiftSource
import cipher.SingleKeyDecoder
import cipher.SplitKeyDecoder
import cipher.TableDecoder
import cipher.XorDecoder
import com.lanrilor.core.LanriLorDevice
import dcd.AttendeeCPAPI
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.HostSelector
import util.Logger
import java.lang.reflect.InvocationTargetException

object Manager : KoinComponent {
    const val emptyString: String = ""
    /**
     * Decoded once when the object is initialised, with a short key taken from MaskSource.value()
     * xor a constant. It is the fallback for both SDK rules locations in Config.
     */
    private val defaultLocation = TableDecoder.decode("", (MaskSource.value() xor 0xfffffc21.toInt()).toShort())

    /**
     * When not yet any device check action, it should be false.
     */
    private var checking = false
    /**
     * Each location comes from HostSelector.select with a pair of hosts and a fallback. The
     * FedRamp locations fall back to emptyString and the SDK locations fall back to
     * defaultLocation, so defaultLocation must be initialised before the first Config is built.
     */
    data class Config(
        val ws1FedRampRulesLocation: String = HostSelector.select("rules-fed-test.example", "rules-fed.example", emptyString),
        val nonWs1FedRampRulesLocation: String = HostSelector.select("rules-other-fed-test.example", "rules-other-fed.example", emptyString),
        val ws1SdkRulesLocation: String = HostSelector.select("rules-main-test.example", "rules-main.example", defaultLocation),
        val nonWs1SdkRulesLocation:String = HostSelector.select("rules-other-test.example", "rules-other.example", defaultLocation),
        val cacheDisabled: Boolean = false,

        val trustCachedDisabled: Boolean = false,
    )
    /**
     * Listeners wait here until the next result or error runnable runs, which clears the list.
     * Adding and posting both synchronise on the list itself.
     */
    private val listeners = mutableListOf<AttendeeCPAPI>()


    // The looper is obtained from a method that is resolved by reflection under encoded names.
    private val handler: Handler = run {
        /**
         * The class name is decoded with two short keys, both derived from KeySource.value().
         */
        val looperClass = Class.forName(
            DualKeyDecoder.decode(
                "",
                (KeySource.value() xor 0xffffe577.toInt()).toShort(),
                (KeySource.value() xor 0xffffc668.toInt()).toShort()
            )
        )
        val base = (SaltSource.value() xor 0xffffda68.toInt()).toShort()
        val step = (SaltSource.value() xor 0xffff8b57.toInt()).toShort()
        /**
         * The buffer is sized for a method name of up to 13 characters, and String(codes, 0,
         * index) uses only the filled part.
         */
        val codes = IntArray(13)
        val reader = CodeReader("")
        var index = 0
        while (reader.hasNext()) {
            val raw = reader.next()
            val glyph = Glyph.of(raw)
            val value = glyph.read(raw)
            val table = TableDecoder.TABLE
            // Each character combines three things: a TABLE entry chosen cyclically, xored with
            // 2*base + index*step, plus the glyph's read value. For example, at index 3 the mask
            // is 2*base + 3*step, xored with TABLE[3 % TABLE.size].
            codes[index] = glyph.write((table[index % table.size].toInt() xor (base + base + index * step)) + value)
            index++
        }
        /**
         * The method is invoked with a null receiver, so it must be static. An
         * InvocationTargetException is unwrapped so that callers see the original cause, and the
         * result must be a Looper or the cast throws.
         */
        Handler(
            looperClass.getDeclaredMethod(String(codes, 0, index))
                .apply { isAccessible = true }
                .run {
                    try {
                        invoke(null)
                    } catch (exception: InvocationTargetException) {
                        throw exception.cause!!
                    }
                } as Looper
        )
    }
    /**
     * Only applyDebugConfig can change this, because the setter is private.
     */
    var config: Config = Config()
        private set

    /**
     * Gets a Context from Koin, then resolves a class and a no-argument method by decoded names.
     * It invokes that method on the context and returns true only when the String result contains
     * a decoded marker.
     */
    @Keep2
    fun canOverrideConfig(): Boolean {
        val context = get<Context>()
        // Class and method are resolved by reflection under encoded names.
        val classKey = (MaskSource.value() xor 0xffff98b7.toInt()).toShort()
        val classCodes = IntArray(23)
        val classReader = CodeReader("")
        var classIndex = 0
        while (classReader.hasNext()) {
            val raw = classReader.next()
            val glyph = Glyph.of(raw)
            // Character code = 2*classKey + position + glyph read value. Any name longer than 23
            // characters would not fit classCodes.
            classCodes[classIndex] = glyph.write(classKey + classKey + classIndex + glyph.read(raw))
            classIndex++
        }
        val contextClass = Class.forName(String(classCodes, 0, classIndex))
        val nameOffset = (OffsetSource.value() xor 0x462f).toShort()
        val nameShift = (OffsetSource.value() xor 0x405a).toShort()
        val nameCodes = IntArray(14)
        val nameReader = CodeReader("")
        var nameIndex = 0
        while (nameReader.hasNext()) {
            val raw = nameReader.next()
            val glyph = Glyph.of(raw)
            // Character code = read value − (nameOffset + position) + nameShift. For example, at
            // position 2 the value becomes read − nameOffset − 2 + nameShift.
            nameCodes[nameIndex] = glyph.write(glyph.read(raw) - (nameOffset + nameIndex) + nameShift)
            nameIndex++
        }
        val method = contextClass.getMethod(String(nameCodes, 0, nameIndex))
        // getMethod finds only public methods, and any exception thrown by the invoked method is
        // rethrown unwrapped.
        val value = try {
            method.isAccessible = true
            method.invoke(context)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }
        // A non-String result fails the cast with ClassCastException instead of returning false.
        if ((value as String).contains(
                XorDecoder.decode("", (PadSource.value() xor 0xffffa64b.toInt()).toShort()))
        ) {
            return true
        }

        return false
    }

    // Queues the listener and starts a device check unless one is already running.
    @Annotated
    fun checkDevice(context: Context, listener: AttendeeCPAPI) {
        synchronized(listeners) {
            listeners.add(listener)
        }
        // While a check is running, the new listener is only queued and will be notified by that
        // check's runnable.
        if (!checking) {
            checking = true
            LanriLorDevice.isDeviceCompromised(context, engineCallbacks)
            checking = false
        }
    }

    /**
     * A null debug config, or a refused override, resets to a fresh default Config. This discards
     * any earlier debug settings. The manager is returned so calls can be chained.
     */
    fun applyDebugConfig(debugConfig: Config?): Manager {
        Logger.debug("", "Debug Config with [" + debugConfig + "]")
        config = if (debugConfig != null && canOverrideConfig()) {
            debugConfig
        } else {
            Config()
        }
        // engineCallbacks received the Config when it was constructed, so it has to be told about
        // every replacement here.
        this.engineCallbacks.overwriteConfig(config)
        Logger.debug("", "Config has been updated: " + config)
        return this
    }

    /**
     * Built during object initialisation after config, so it starts with the default Config.
     */
    private val engineCallbacks = EngineCallbacks(
        config,
        object : AttendeeCPAPI {

            // Hands a runnable that notifies and then clears the listeners to a handler method resolved by reflection.
            override fun onResult(dcdResult: String, checksResult: Map<String, Boolean>, errorCode: ErrorCode, failedReasonCodes: List<Int>) {
                synchronized(this@Manager.listeners) {
                    val handler = this@Manager.handler
                    // The runnable runs on the handler's Looper thread. Clearing after
                    // notification means each listener hears one outcome only.
                    val runnable = Runnable {
                        for (listener in this@Manager.listeners) {
                            listener.onResult(dcdResult, checksResult, errorCode, failedReasonCodes)
                        }
                        this@Manager.listeners.clear()
                    }
                    val key = (OffsetSource.value() xor 0x2b46).toShort()
                    val codes = IntArray(18)
                    val reader = CodeReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val raw = reader.next()
                        val glyph = Glyph.of(raw)
                        // Character code = (key xor position) + glyph read value, with room for 18
                        // characters.
                        codes[index] = glyph.write((key.toInt() xor index) + glyph.read(raw))
                        index++
                    }
                    val handlerClass = Class.forName(String(codes, 0, index))
                    // The posting method is looked up with a single parameter whose type is itself
                    // resolved from a decoded class name, and the runnable is passed as that
                    // argument.
                    val parameterTypes = arrayOf<Class<*>>(
                        Class.forName(SingleKeyDecoder.decode("", (OffsetSource.value() xor 0x3e23).toShort()))
                    )
                    val arguments = arrayOf<Any>(runnable)
                    val method = handlerClass.getMethod(
                        SplitKeyDecoder.decode(
                            "",
                            (ShiftSource.value() xor 0x4814).toShort(),
                            (ShiftSource.value() xor 0x1339).toShort()
                        ),
                        *parameterTypes
                    )
                    try {
                        method.isAccessible = true
                        // Invoked on the reflected handler. Failures inside the call surface as
                        // their original exception.
                        method.invoke(handler, *arguments)
                    } catch (exception: InvocationTargetException) {
                        throw exception.cause!!
                    }
                }
            }

            // Mirrors onResult, but the handler class, parameter type and method name are decoded
            // by different routines and keys.
            override fun onError(errorCode: ErrorCode) {
                synchronized(this@Manager.listeners) {
                    val handler = this@Manager.handler
                    val arguments = arrayOf<Any>(Runnable {
                        for (listener in this@Manager.listeners) {
                            listener.onError(errorCode)
                        }
                        this@Manager.listeners.clear()
                    })
                    val handlerClass = Class.forName(TableDecoder.unmask("", (ShiftSource.value() xor 0x720).toShort()))
                    val parameterTypes = arrayOf<Class<*>>(
                        Class.forName(
                            PairDecoder.decode(
                                "",
                                (ShiftSource.value() xor 0x3fa7).toShort(),
                                (ShiftSource.value() xor 0x42e1).toShort()
                            )
                        )
                    )
                    val first = (MaskSource.value() xor 0xffff86aa.toInt()).toShort()
                    val second = (MaskSource.value() xor 0xffffa7e6.toInt()).toShort()
                    val codes = IntArray(4)
                    val reader = CodeReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val raw = reader.next()
                        val glyph = Glyph.of(raw)
                        // Character code = first + position + read value + second. The buffer
                        // holds at most four characters.
                        codes[index] = glyph.write(first + index + glyph.read(raw) + second)
                        index++
                    }
                    val method = handlerClass.getMethod(String(codes, 0, index), *parameterTypes)
                    try {
                        method.isAccessible = true
                        method.invoke(handler, *arguments)
                    } catch (exception: InvocationTargetException) {
                        throw exception.cause!!
                    }
                }
            }
        },
    )

    /**
     * A mutable holder for per-check outcomes and failure reason codes, both empty by default.
     */
    data class DCDResult(
        var checksResult: Map<String, Boolean> = mapOf(),
        var failedReasonCodes: List<Int> = listOf()
    ) {
        // Prints both fields in a fixed DCDResult(...) layout.
        override fun toString(): String {
            return "DCDResult(checksResult=$checksResult, failedReasonCodes=$failedReasonCodes)"
        }
    }


}
