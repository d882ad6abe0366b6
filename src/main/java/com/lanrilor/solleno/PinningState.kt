/*
 * Keeps the certificate-pinning state: a per-thread flag, a refresh interval and a strict setting
 * read from app metadata, a failure flag in the default SharedPreferences, an in-memory active
 * flag and hostname, and the stored host and pin records. persistResponse takes a pinned-keys
 * response, drops stored DS hosts that the response no longer lists, and passes each host to
 * persist. persist finds or inserts the host row, deletes its old pins and inserts one record per
 * pin. computePinHash leaves pins of V1 hosts as given; for other hosts it turns the pin into the
 * hex of a public key, falling back to the raw pin on any exception. reset wipes both tables and
 * the in-memory state.
 */
package com.lanrilor.solleno

import android.content.Context
import android.content.SharedPreferences
import annotations.OpenForTesting
import solleno.CertificateRecord
import solleno.HostRecord
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.AppInfoReader2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.entity.PinSource
import com.lanrilor.storage.entity.PinVersion
import app.solleno.HexFormatter
import loader.DexDecoder
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.Random2
import loader.Random3
import app.loader.ReflectionHelper2
import app.loader.RuntimeSeeds
import app.loader.SdkProbe
import app.loader.SecureRandomSource
import app.loader.SecureRandomSource2
import app.loader.SeedMixer
import app.loader.SharedUtils
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.pinning.PinnedKeysResponse
import app.preferences.secure.SDKContextHolder
import com.lanrilor.storage.databases.UnSecureDB
import sec.ServiceLocator
import java.io.ByteArrayInputStream
import java.lang.reflect.InvocationTargetException
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit

@OpenForTesting
open class PinningState(private val pinningContext: SSLPinningContext) : KoinComponent {

    // the Room pin store of this file's solleno.HostRecord/CertificateRecord (UnSecureDB's two DAOs), as SslPinningFailureRepository reaches it
    private val hosts get() = ServiceLocator.get(UnSecureDB::class.java).getSecureStorageDao()
    private val keys get() = ServiceLocator.get(UnSecureDB::class.java).getCertificateDao()


    /**
     * Static helpers that work without an instance; getRefreshIntervalMillis reads the two
     * metadata keys together.
     */
    companion object{
        const val refreshIntervalKey = "com.lanrilor.solleno.refresh.interval"
        const val refreshIntervalUnitKey = "com.lanrilor.solleno.refresh.interval.unit"
        const val TAG = "PinningState"
        // True only when the calling thread's holder contains Boolean.TRUE; an unset holder (null)
        // or false reads as false, and no thread sees another thread's value.
        @JvmStatic
        val isPinningFlagSet: Boolean
            get() = java.lang.Boolean.TRUE == FLAG_HOLDER.get()

        // Sets the flag for the calling thread only, so it must run on the same thread that later
        // checks isPinningFlagSet.
        @JvmStatic
        fun setPinningFlag(value: Boolean) {
            FLAG_HOLDER.set(value)
        }

        // Without metadata the result is 1 DAYS, which is 86,400,000 ms; with unit HOURS and
        // interval 6 it is 21,600,000 ms. The unit string must exactly match a TimeUnit constant
        // name, or TimeUnit.valueOf throws IllegalArgumentException.
        @JvmStatic
        fun getRefreshIntervalMillis(): Long {
            val data = AppInfoReader2.getAppMetaData(
                SDKContextHolder.getSDKContext().context
            )
            val unit = data.getString(refreshIntervalUnitKey, "DAYS")
            val interval = data.getInt(refreshIntervalKey, 1)
            return TimeUnit.valueOf(unit)
                .toMillis(interval.toLong())
        }

        // Reads a boolean metadata flag through the given context and returns false when it is
        // absent.
        @JvmStatic
        fun isStrictPinning(context: Context): Boolean {
            return AppInfoReader2.getAppMetaData(context)
                .getBoolean("com.lanrilor.solleno.strict", false)
        }

        // Per-thread storage whose initial value is null, which isPinningFlagSet treats as false.
        private val FLAG_HOLDER = ThreadLocal<Boolean>()

    }

    /**
     * reset sets this to an empty string, not back to its initial null, so a null check cannot
     * detect a reset.
     */
    open var currentHostname: String? = null
    /**
     * Held only in memory, so each instance starts with it false; unlike the failure flag, it does
     * not survive a restart.
     */
    private var pinningActive = false

    /**
     * Reads the persisted failure flag and returns false if it was never written.
     */
    open fun isSolleNoFailed(): Boolean {
        val pinningFailed = preferences.getBoolean(
            "solleNoFailed", false
        )

        Logger.info(
            "SolleNo", "returning cert pinning state equals $pinningFailed"
        )
        return pinningFailed
    }

    /**
     * Resolved through Koin on every access, so an SDKContext must be registered before any
     * failure-flag call.
     */
    val preferences: SharedPreferences
        get() = get<SDKContext>().getDefaultSharedPreferences()

    /**
     * apply() writes asynchronously: later reads see the value at once, but it may not reach disk
     * if the process dies right away.
     */
    open fun setSolleNoFailed(failed: Boolean) {
        Logger.info(
            "SolleNo", "setting cert pinning state to $failed"
        )
        preferences.edit()
            .putBoolean("solleNoFailed", failed)
            .apply()
    }

    /**
     * Read from the pinning context on each access, not cached.
     */
    open val deviceServiceUri: ServerAddress2?
        get() = pinningContext.deviceServiceUri

    open fun isPinningActive(): Boolean {
        return pinningActive
    }

    open fun setPinningActive(active: Boolean) {
        pinningActive = active
    }

    /**
     * Returns true only when the host row id is non-negative and every pin insert returns a
     * non-negative id. When pins exist, the row is looked up by host.hostName, not by the hostName
     * argument.
     */
    open fun persist(
        hostName: String,
        host: PinnedKeysResponse.PinnedHost?,
        source: PinSource
    ): Boolean {
        Logger.debug(
            TAG,
            "persist() called with: hostname = [$hostName], response = [$host], source = [$source]"
        )
        // Clears by the hostName argument because host may be null here; a host with no pins has
        // its row removed, and this counts as success.
        if (host == null || host.pins.isEmpty()) {
            Logger.debug(TAG, "Cleaning pinning info for $hostName")
            clearHostData(hostName)
            return true
        }
        val hostname = host.hostName
        val dbHost = findOrInsertHost(
            HostRecord(hostname, source)
        )
        // A negative row id marks a failed host insert. The old pins are deleted first so the new
        // list replaces them instead of adding to them.
        var success = dbHost.rowId >= 0
        if (success) {
            keys.deleteByHostId(dbHost.rowId)
        }
        for (pin in host.pins) {
            Logger.debug(
                TAG, "persisting ssl pin $pin"
            )
            // The hash depends on the pinVersion of the row found or inserted, not on anything in
            // the response.
            val compositeHash = computePinHash(dbHost, pin)
            val certificate = keys.insert(
                CertificateRecord(
                    dbHost.rowId,
                    compositeHash,
                    null
                )
            )
            // The non-short-circuit and keeps the loop inserting every pin after a failure, while
            // one negative id makes the whole result false.
            success = success and (certificate >= 0)
        }
        return success
    }

    /**
     * A name with no stored row is a no-op.
     */
    fun clearHostData(hostname: String) {
        Logger.debug(TAG, "clearHostData() called with: hostname = [$hostname]")
        val hostRecord = hosts.getByHost(hostname)
        if (hostRecord == null) return
        hosts.delete(hostRecord)
    }

    /**
     * An existing row wins, and the passed record's source is ignored, so a host first stored
     * under another source keeps that source. On insert, the passed object gets the new row id and
     * is returned.
     */
    fun findOrInsertHost(dbHost: HostRecord): HostRecord {
        val hostRecord = hosts.getByHost(dbHost.host)
        if (hostRecord != null) return hostRecord
        val rowId = hosts.insert(dbHost)
        dbHost.rowId = rowId
        return dbHost
    }

    /**
     * A null or empty response clears every DS host and reports success. Otherwise stale DS hosts
     * are cleared first, then each host is persisted. All results are collected before checking,
     * so every host is written even if an earlier one fails.
     */
    open fun persistResponse(response: PinnedKeysResponse?): Boolean {
        if (response == null || response.pinnedHosts == null || response.pinnedHosts.isEmpty()) {
            clearDeviceSourceHosts()
            return true
        }
        // Only DS-sourced hosts are pruned, so a response never removes hosts stored from other
        // sources. Example: with stored DS hosts {a, b} and a response naming {b, c}, a is
        // cleared, then b and c are persisted.
        val existingDsHosts = hosts.getAll()
            .filter { it.pinSource == PinSource.DS }
            .map { it.host }
        val responseHostnames: Collection<String> = response.pinnedHosts.map { it.hostName }
        for (staleHost in existingDsHosts.minus(responseHostnames)) { // shrunk r0_2.u4: the stored DS hosts the response no longer names
            clearHostData(staleHost)
        }
        val results = response.pinnedHosts.map { host ->
            persist(host.hostName, host, PinSource.DS)
        }

        // Stops at the first false; same outcome as results.all { it }.
        var success = true
        for (result in results) {
            if (!result) {
                success = result
                break
            }
        }
        return success
    }

    /**
     * map is used only for its side effect; each DS host is cleared by name, and the resulting
     * list is discarded.
     */
    fun clearDeviceSourceHosts() {
        hosts.getAll()
            .filter { it.pinSource == PinSource.DS }
            .map { host -> clearHostData(host.host) }
    }

    /**
     * V1 hosts keep the pin as received; any other version passes it to deriveKeyHash. Any
     * exception there is logged as a warning and the raw pin is returned, so a pin that cannot be
     * converted is still stored unchanged.
     */
    fun computePinHash(
        host: HostRecord,
        pin: String
    ): String {
        return if (host.pinVersion == PinVersion.V1) {
            pin
        } else {
            try {
                deriveKeyHash(pin)
            } catch (e: Exception) {
                // Builds the warning text one code point at a time: each is decoded, lowered by
                // three times the key plus its index, and re-encoded.
                val messageKey = (LazyState.seed() xor 0x2718).toShort()
                val messageChars = IntArray(54)
                val messageCursor = StringCursor2("")
                var messageLength = 0
                while (messageCursor.hasNext()) {
                    val ch = messageCursor.next()
                    val codec = IntCodec2.of(ch)
                    messageChars[messageLength] =
                        codec.encode(codec.decode(ch) - (messageKey + messageKey + messageKey + messageLength))
                    messageLength++
                }
                val message = String(messageChars, 0, messageLength)
                Logger.warn(
                    SharedUtils.decodeTable(
                        "",
                        (SeedMixer.nextInt() xor 0xffffa441.toInt()).toShort(),
                        (SeedMixer.nextInt() xor 0xffffcb66.toInt()).toShort()
                    ),
                    message,
                    e
                )
                pin
            }
        }
    }

    /**
     * Chains reflective calls. A static factory method yields a CertificateFactory. A static
     * two-argument method turns the pin and the int 2 into bytes. A method called on the factory
     * builds a Certificate from a stream over those bytes. A no-argument method returns that
     * certificate's PublicKey.
     */
    private fun deriveKeyHash(
        pin: String
    ): String {
        // Class and method names are decoded at run time and resolved by reflection
        val factoryArgument = StringDecoder2.decodeWithOffset("", (LazyState.seed() xor 0xe24).toShort())
        val factoryClassName = ReflectionHelper2.decodeText(
            "",
            (SeedMixer.nextInt() xor 0xffffa53a.toInt()).toShort(),
            (SeedMixer.nextInt() xor 0xffff86db.toInt()).toShort()
        )
        val factoryClass = Class.forName(factoryClassName)
        val parameterKey = (MersenneRandom.nextInt() xor 0xffffd472.toInt()).toShort()
        val parameterStep = (MersenneRandom.nextInt() xor 0xffffebf4.toInt()).toShort()
        // The array size caps the length of the name this loop can build; a longer one throws
        // ArrayIndexOutOfBoundsException.
        val parameterChars = IntArray(16)
        val parameterCursor = StringCursor2("")
        var parameterLength = 0
        while (parameterCursor.hasNext()) {
            val ch = parameterCursor.next()
            val codec = IntCodec2.of(ch)
            val value = codec.decode(ch)
            val table = StringDecoder2.keyTable
            // Each code point is raised by a key-table entry, chosen by cycling the index, xored
            // with twice the key plus index times step.
            parameterChars[parameterLength] = codec.encode(
                (table[parameterLength % table.size].toInt() xor
                        (parameterKey + parameterKey + parameterLength * parameterStep)) + value
            )
            parameterLength++
        }
        val parameterClass = Class.forName(String(parameterChars, 0, parameterLength))
        val certificateFactory = factoryClass.getDeclaredMethod(
            SdkProbe.decode("", (LazyState.seed() xor 0x60da).toShort()),
            parameterClass
        ).run {
            isAccessible = true
            try {
                invoke(null, factoryArgument)
            } catch (e: InvocationTargetException) {
                // Rethrows the target's own exception rather than the reflection wrapper, so
                // computePinHash's catch receives the real cause.
                throw e.cause!!
            }
        } as CertificateFactory


        val decoderClass = Class.forName(
            SecureRandomSource.decodeName(
                "",
                (MersenneRandom.nextInt() xor 0xffff87eb.toInt()).toShort(),
                (MersenneRandom.nextInt() xor 0xffffa803.toInt()).toShort()
            )
        )
        val argumentKey = (Random2.value() xor 0xffffc00a.toInt()).toShort()
        val argumentChars = IntArray(16)
        val argumentCursor = StringCursor2("")
        var argumentLength = 0
        while (argumentCursor.hasNext()) {
            val ch = argumentCursor.next()
            val codec = IntCodec2.of(ch)
            argumentChars[argumentLength] =
                codec.encode(argumentKey + argumentKey + argumentKey + argumentLength + codec.decode(ch))
            argumentLength++
        }
        val argumentClass = Class.forName(String(argumentChars, 0, argumentLength))
        val decodeKey = (RuntimeSeeds.hash() xor 0x6fe5).toShort()
        val decodeChars = IntArray(6)
        val decodeCursor = StringCursor2("")
        var decodeLength = 0
        while (decodeCursor.hasNext()) {
            val ch = decodeCursor.next()
            val codec = IntCodec2.of(ch)
            decodeChars[decodeLength] = codec.encode(decodeKey + decodeLength + codec.decode(ch))
            decodeLength++
        }
        val inputStream = decoderClass.getDeclaredMethod(
            String(decodeChars, 0, decodeLength),
            argumentClass,
            Integer.TYPE
        ).run {
            isAccessible = true
            try {
                invoke(null, pin, 2)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } as ByteArray
        // Wraps the returned bytes as the stream passed to the certificate-building call below.
        val inputStream2 = ByteArrayInputStream(inputStream)

        val generatorClass = Class.forName(
            DexDecoder.decodeClass(
                "",
                (SecureRandomSource2.nextInt4() xor 0xffffdb1c.toInt()).toShort(),
                (SecureRandomSource2.nextInt4() xor 0xffff80b2.toInt()).toShort()
            )
        )
        val streamKey = (SeedMixer.nextInt() xor 0xffffdc39.toInt()).toShort()
        val streamChars = IntArray(19)
        val streamCursor = StringCursor2("")
        var streamLength = 0
        while (streamCursor.hasNext()) {
            val ch = streamCursor.next()
            val codec = IntCodec2.of(ch)
            val value = codec.decode(ch)
            val table = StringDecoder2.keyTable
            streamChars[streamLength] =
                codec.encode(value - (table[streamLength % table.size].toInt() xor (streamKey + streamLength)))
            streamLength++
        }
        val streamClass = Class.forName(String(streamChars, 0, streamLength))
        val generateOffset = (RuntimeSeeds.hash() xor 0x706e).toShort()
        val generateShift = (RuntimeSeeds.hash() xor 0x7341).toShort()
        val generateChars = IntArray(19)
        val generateCursor = StringCursor2("")
        var generateLength = 0
        while (generateCursor.hasNext()) {
            val ch = generateCursor.next()
            val codec = IntCodec2.of(ch)
            generateChars[generateLength] =
                codec.encode(codec.decode(ch) - (generateOffset + generateLength) - generateShift)
            generateLength++
        }
        // Unlike the getDeclaredMethod lookups above, getMethod finds public methods, inherited
        // ones included; this method is invoked on the factory instance.
        val certificate = generatorClass.getMethod(
            String(generateChars, 0, generateLength),
            streamClass
        ).run {
            isAccessible = true
            try {
                invoke(certificateFactory, inputStream2)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } as Certificate

        val publicKey = Class.forName(
            StringDecoder2.decodeWithKey("", (SecureRandomSource2.nextInt4() xor 0xffffff8a.toInt()).toShort())
        ).run {
            getMethod(
                StringDecoder3.decodeName("", (Random3.nextInt3() xor 0xfffff7aa.toInt()).toShort())
            )
        }.run {
            isAccessible = true
            try {
                invoke(certificate)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } as PublicKey
        // The result is the hex form of the full encoded key bytes, as produced by HexFormatter.
        val byteArray = publicKey.encoded
        return HexFormatter.toHex(byteArray)
    }

    /**
     * Deletes pins before hosts, then clears the in-memory state. The failure flag in preferences
     * and the per-thread flag stay as they are.
     */
    open fun reset() {
        keys.deleteAll(); hosts.deleteAll()
        currentHostname = ""
        setPinningActive(false)
    }

}
