/*
 * Supplies the rules engine with what it asks for and passes its outcome on to the listener. It
 * fetches rule payloads over the network, keeps payloads and verification data in shared
 * preferences, builds a platform description and relays results or errors. Nearly every method
 * first checks the shared SDK context state, so in IDLE it returns empty values or error codes
 * instead of doing work. Storage methods are also gated by flags read from the current config,
 * which overwriteConfig can replace between calls.
 */
package com.lanrilor.core.security.cdd

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import dcd.AttendeeCPAPI
import com.lanrilor.core.security.cdd.model.PlatformDetails
import com.lanrilor.core.security.cdd.model.RulesFromServer
import com.lanrilor.core.security.cdd.model.RulesFromStorage
import com.lanrilor.core.security.cdd.model.ServerResponseModel
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import loader.CharDecoder
import loader.ClassNameDecoder
import loader.DeclaredNameDecoder
import loader.KeySeed
import loader.KeyTable
import loader.LabelDecoder
import loader.LabelKeySeed
import loader.LookupKeySeed
import loader.MemberKeySeed
import loader.MethodKeySeed
import loader.MethodNameDecoder
import loader.OffsetKeySeed
import loader.ReflectionNameDecoder
import loader.StringCursor
import loader.TypeKeySeed
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import app.preferences.secure.SDKContextHolder
import util.ErrorReporter
import util.Logger
import util.decodeLegacy
import app.util2.toLegacyString
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException

/**
 * The config is a var so that overwriteConfig can swap it; every gate reads it afresh on each
 * call, so a swap takes effect on the next call without rebuilding the object.
 */
class EngineCallbacks(private var config: Manager.Config, val listener: AttendeeCPAPI): KoinComponent {

    /**
     * These getters resolve the context holder on every access instead of caching it, so
     * preferences and the Android context always come from the current SDK context.
     */
    private val sharedPreferences: SharedPreferences get() =
        sdkContext.defaultSharedPreferences
    private val sdkContext: SDKContext get() = SDKContextHolder.getSDKContext()
    private val context: Context get() = sdkContext.context
    /**
     * A single Gson instance, used only to parse server responses in fetch.
     */
    private val gson = GsonBuilder().create()


    /**
     * Returns a RulesFromServer in every case: a fetched rule on success, or a placeholder with a
     * null payload, zero version and timestamps, and ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER
     * otherwise.
     */
    @Throws(MalformedURLException::class)
    fun fetchRulesFromServer(): RulesFromServer {

        Logger.warn(tag = "", message = "Trying to fetch rules from default source")

        // The state is read from the Koin-provided SDKContext here, while the other methods read
        // it from SDKContextHolder.
        if (get<SDKContext>().state === SDKContext.State.IDLE) {
            Logger.warn(tag = "", message = "Fetch rules is deferred as state is IDLE")
            return RulesFromServer(
                null,
                0,
                0,
                0,
                ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER.code
            )
        }

        // The four configured locations are tried in a fixed order, and the first non-null result
        // wins. For example, if the first returns null and the second succeeds, the last two are
        // never contacted.
        var rule: RulesFromServer? =
            fetch(config.ws1FedRampRulesLocation, "WS1 FedRAMP domain")
        if (rule == null) {
            rule = fetch(config.nonWs1FedRampRulesLocation,"")
            if (rule == null) {
                rule = fetch(config.ws1SdkRulesLocation, "WS1 domain")
                if (rule == null) {
                    rule = fetch(config.nonWs1SdkRulesLocation,"")
                    if (rule == null) {
                        // Reached only when all four fetches returned null. Each of those failures
                        // has already been logged and reported by fetch.
                        return RulesFromServer(null,0,0,0, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER.code)
                    }
                }
            }
        }
        return rule
    }

    /**
     * Returns the parsed rule, or null when sending fails, the body cannot be parsed or Gson
     * yields null. Only MalformedURLException is declared; the parse exceptions handled here are
     * logged and turned into null.
     */
    @Throws(MalformedURLException::class)
    private fun fetch(url:String,source:String):RulesFromServer?{

        Logger.debug(tag = "", message = "fetch from url $url")
        // A new CddNetworkMessage is taken from Koin with the URL as its parameter, so each call
        // works on its own message object.
        val ruleFetchAction:CddNetworkMessage = get(parameters = { parametersOf(url) })

        var rule:RulesFromServer?=null

        // send() must run before isCompromised and script are read, since both are checked after
        // the call.
        ruleFetchAction.send()

        // The body is parsed only when isCompromised is true; any other result counts as a failed
        // attempt.
        if(ruleFetchAction.isCompromised){

            try {
                // Gson returns null for a null or empty script instead of throwing, which is why
                // the result is null-checked below.
                val payloadWithSignature = gson.fromJson(
                    ruleFetchAction.script,
                    ServerResponseModel::class.java
                )
                if(payloadWithSignature!=null) {
                    // payloadVersion goes through toInt(), and a non-numeric value lands in the
                    // NumberFormatException handler. Both timestamps are divided by 1000, so a
                    // createdAt of 1700000000500 is stored as 1700000000 if the field is an
                    // integer type.
                    rule = RulesFromServer(
                        payloadWithSignature.data.rules.payload,
                        payloadWithSignature.data.rules.payloadVersion.toInt(),
                        payloadWithSignature.data.createdAt / 1000,
                        payloadWithSignature.data.modifiedAt / 1000,
                        ErrorCode.SUCCESS.code
                    )
                }
            } catch (e: JsonSyntaxException) {
                Logger.error(
                    tag = "",
                    message = "Unable to parse received rules from " + source + " " + e.message
                )
            } catch (e: NumberFormatException) {
                Logger.error(
                    tag = "",
                    message = "Unable to parse number format from " + source + " " + e.message
                )
            }
        } else {
            Logger.debug(tag = "",  message = "Attempt to fetch DJB rules failed")
        }


        if (rule != null) {
            Logger.warn(
                tag = "", message ="Successfully fetched payload rules from " + source
            )
        }

        // Every failed location is reported on its own, so a call to fetchRulesFromServer that
        // falls through all four sources files four RULE_FETCH_DOMAIN_EVENT reports.
        if (rule == null) {
            Logger.warn(
                tag = "",  message ="DJB: Unable to fetch rules from " + source
            )
            ErrorReporter.report(
                get<Context>(),
                PreferenceErrorListener.PreferenceErrorCode.RULE_FETCH_DOMAIN_EVENT,
                "DJB: Rule fetch failed from " + source
            )
        }

        return rule
    }




    /**
     * Reads the payload and signature saved by storeRulesPayload. A missing key gives a null field
     * but still an error code of 0, so callers must check the payload itself.
     */
    fun retrieveRulesFromStorage(): RulesFromStorage{
        Logger.debug(tag = "", message = "retrieveRulesFromStorage")
        // Storage is skipped when caching is disabled in config or the SDK context is IDLE, and
        // the call then returns ENGINE_PAYLOAD_UNAVAILABLE_IN_STORAGE.
        return if (!config.cacheDisabled && SDKContextHolder.getSDKContext().state != SDKContext.State.IDLE) {
            // These keys must match the ones written in storeRulesPayload. The payload is stored
            // as text and turned back into bytes by decodeLegacy.
            val payload = sharedPreferences.getString("DynamicCDDPayload",null)
            val signature = sharedPreferences.getString("DynamicCDDPayloadSignature",null)
            RulesFromStorage(
                payload?.decodeLegacy(),
                signature,
                0
            )
        } else {
            RulesFromStorage(null,null, ErrorCode.ENGINE_PAYLOAD_UNAVAILABLE_IN_STORAGE.code)
        }
    }

    /**
     * Returns true when the write was queued and false when the cache gate blocks it. It shares
     * its gate and keys with retrieveRulesFromStorage.
     */
    fun storeRulesPayload(payload:ByteArray,signature:String):Boolean{

        return if (!config.cacheDisabled && SDKContextHolder.getSDKContext().state != SDKContext.State.IDLE) {
            Logger.debug(tag = "", message = "store new payload with payloadSignature.")
            // apply() commits in the background, so true means the edit was queued, not that it
            // has reached disk.
            sharedPreferences.edit().putString("DynamicCDDPayload",payload.toLegacyString())
                .putString("DynamicCDDPayloadSignature",signature)
                .apply()
            true
        }else{
            false
        }
    }

    /**
     * Verification payloads are gated by trustCachedDisabled rather than cacheDisabled, so rule
     * caching and verification caching can be switched off separately.
     */
    fun loadStoredRulesVerificationPayload(requestId:String):ByteArray?{
        return if (SDKContextHolder.getSDKContext().state != SDKContext.State.IDLE&&!config.trustCachedDisabled) {
            // Each request ID gets its own key, "DynCDDVerification-" plus the ID, so payloads for
            // different IDs never overwrite one another.
            val payload = sharedPreferences.getString("DynCDDVerification-"+requestId,null)
            payload?.decodeLegacy()
        }else{
            null
        }
    }
    /**
     * Returns an integer code instead of a Boolean: SUCCESS when the write is queued,
     * ERROR_VERIFICATION_PAYLOAD_STORE when the IDLE state or trustCachedDisabled blocks it.
     */
    fun storeRulesVerificationPayload(requestId:String, payload: ByteArray):Int{
        return if (SDKContextHolder.getSDKContext().state != SDKContext.State.IDLE&&!config.trustCachedDisabled) {
            sharedPreferences.edit().putString("DynCDDVerification-"+requestId,payload.toLegacyString()).apply()
            ErrorCode.SUCCESS.code
        }else{
            ErrorCode.ERROR_VERIFICATION_PAYLOAD_STORE.code
        }
    }




    /**
     * Logs one "key : value" line per result, then forwards the raw results and codes to the
     * listener. errorCode must be a code ErrorCode.fromCode recognises; otherwise the !! throws
     * before the listener is called.
     */
    fun compromisedDeviceDetectionCompleted(rulesId: String, results: Map<String, Boolean>, errorCode: Int, resultCodes: List<Int>) {
        // The list is sized to the result count up front; an empty map yields an empty summary
        // string.
        val lines = ArrayList<String>(results.size)

        for (entry in results.entries) {
            val key = entry.key
            val value = entry.value
            lines.add("$key : $value")
        }

        val summary = lines.joinToString(separator = "\n")
        Logger.warn(tag = "", message ="Dynamic compromise detection is a success for rulesId: $rulesId!")
        Logger.debug(tag = "", message = "Results: \n$summary")
        listener.onResult(rulesId, results, ErrorCode.fromCode(errorCode)!!, resultCodes)


    }




    /**
     * Uses the safe call in the log so an unknown code logs as null, but the !! on the listener
     * call still throws for that code.
     */
    fun failedToCompleteCompromisedDeviceDetection(errorCode: Int) {
        val code = ErrorCode.fromCode(errorCode)
        Logger.error(message = "Failed to complete compromised detection. Error code: ${code?.name}", tag = "")
        listener.onError(ErrorCode.fromCode(errorCode)!!)
    }

    /**
     * Replaces the config used by all later gating and fetch-location lookups.
     */
    internal fun overwriteConfig(config: Manager.Config) {
        Logger.debug(message = "overwriteConfig() calledwith [$config]", tag = "")
        this.config = config
    }

    // Class names, member names and labels are decoded at runtime and the members are resolved reflectively.
    @Throws(Throwable::class)
    fun retrievePlatformDetails(context: Context): PlatformDetails {
        // The IDLE branch avoids SDKDataModel and fills group ID and server URL with empty
        // strings. The other branch takes both from the Koin-provided SDKDataModel.
        if (SDKContextHolder.getSDKContext().state === SDKContext.State.IDLE) {
            val platform = Build.VERSION.SDK_INT.toString() + ""
            val classKey = (KeySeed.value() xor 0xffffa7a6.toInt()).toShort()
            // The char array fixes the maximum decoded length; a source longer than 23 code points
            // would overflow it.
            val classChars = IntArray(23)
            val classCursor = StringCursor("")
            var classLength = 0
            while (classCursor.hasNext()) {
                val code = classCursor.nextCode()
                val decoder = CharDecoder.of(code)
                // Each code point is shifted by the key plus its index, so equal input characters
                // at different positions decode to different outputs.
                classChars[classLength] = decoder.encode(decoder.decode(code) - (classKey + classLength))
                classLength++
            }
            val versionMethod = Class.forName(String(classChars, 0, classLength)).getMethod(
                MethodNameDecoder.decode(
                    "",
                    (MethodKeySeed.value() xor 0xffffb0b8.toInt()).toShort(),
                    (MethodKeySeed.value() xor 0xffffe758.toInt()).toShort()
                )
            )
            // Invoking through reflection wraps any exception from the target in
            // InvocationTargetException, and rethrowing the cause gives callers the original
            // exception, hence the Throwable in @Throws.
            val versionResult = try {
                versionMethod.isAccessible = true
                versionMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The cast assumes the resolved method returns a String, and the next lookup expects a
            // static method, invoked with null, that returns an Int.
            val appVersion = versionResult as String
            val buildMethod = Class.forName(
                ReflectionNameDecoder.decodeClassName(
                    "",
                    (TypeKeySeed.value() xor 0xffffadf5.toInt()).toShort(),
                    (TypeKeySeed.value() xor 0xffffff5c.toInt()).toShort()
                )
            ).getDeclaredMethod(DeclaredNameDecoder.decode("", (MemberKeySeed.value() xor 0x142e).toShort()))
            val buildResult = try {
                buildMethod.isAccessible = true
                buildMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val sgBuild = (buildResult as Int).toString()
            val manufacturer: String = Build.MANUFACTURER
            val model: String = Build.MODEL
            val platformName = LabelDecoder.decode(
                "",
                (TypeKeySeed.value() xor 0xffffb5c8.toInt()).toShort(),
                (TypeKeySeed.value() xor 0xfffffd9a.toInt()).toShort()
            )
            val suffixKey = (OffsetKeySeed.value() xor 0x18a4).toShort()
            val suffixChars = IntArray(5)
            val suffixCursor = StringCursor("")
            var suffixLength = 0
            while (suffixCursor.hasNext()) {
                val code = suffixCursor.nextCode()
                val decoder = CharDecoder.of(code)
                // The suffix key is added three times, plus the index, to each decoded value.
                suffixChars[suffixLength] =
                    decoder.encode(suffixKey + suffixKey + suffixKey + suffixLength + decoder.decode(code))
                suffixLength++
            }
            val awBuild = String(suffixChars, 0, suffixLength)
            // The argument order must match the PlatformDetails constructor, and the last two
            // fields stay empty in this branch.
            return PlatformDetails(
                platformName,
                platform,
                appVersion,
                awBuild,
                sgBuild,
                manufacturer,
                model,
                "",
                ""
            )
        } else {
            // SDKDataModel comes from Koin's Java entry point here rather than this class's
            // KoinComponent get.
            val cddModel = KoinJavaComponent.get<SDKDataModel>(SDKDataModel::class.java)
            val androidVersion = Build.VERSION.SDK_INT.toString() + ""
            val contextClass = Class.forName(
                ClassNameDecoder.decode("", (LookupKeySeed.value() xor 0xffff87f4.toInt()).toShort())
            )
            val nameOffset = (LookupKeySeed.value() xor 0xffffc51f.toInt()).toShort()
            val nameShift = (LookupKeySeed.value() xor 0xffffccf2.toInt()).toShort()
            val methodChars = IntArray(14)
            val methodCursor = StringCursor("")
            var methodLength = 0
            while (methodCursor.hasNext()) {
                val code = methodCursor.nextCode()
                val decoder = CharDecoder.of(code)
                // In this loop the index is added and nameShift subtracted from each code point,
                // using the 14-slot array as its length limit.
                methodChars[methodLength] = decoder.encode(nameOffset + methodLength + decoder.decode(code) - nameShift)
                methodLength++
            }
            // getMethod finds only public methods, including inherited ones, while the build
            // lookup below uses getDeclaredMethod on a static member.
            val versionMethod = contextClass.getMethod(String(methodChars, 0, methodLength))
            val versionResult = try {
                versionMethod.isAccessible = true
                versionMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val appVersion = versionResult as String
            val classKey = (OffsetKeySeed.value() xor 0x51ed).toShort()
            val classChars = IntArray(18)
            val classCursor = StringCursor("")
            var classLength = 0
            while (classCursor.hasNext()) {
                val code = classCursor.nextCode()
                val decoder = CharDecoder.of(code)
                val value = decoder.decode(code)
                val keys = KeyTable.keys
                // Key bytes are reused cyclically through classLength % keys.size, so decoding
                // works for names longer than the key table; an empty table would fail on the
                // modulo.
                classChars[classLength] =
                    decoder.encode(value - (keys[classLength % keys.size].toInt() xor (classKey + classLength)))
                classLength++
            }
            val buildMethod = Class.forName(String(classChars, 0, classLength)).getDeclaredMethod(
                ReflectionNameDecoder.decodeMethodName(
                    "",
                    (MethodKeySeed.value() xor 0xffffef40.toInt()).toShort(),
                    (MethodKeySeed.value() xor 0xffff95b8.toInt()).toShort()
                )
            )
            val buildResult = try {
                buildMethod.isAccessible = true
                buildMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val sgBuild = (buildResult as Int).toString()
            val manufacturer: String = Build.MANUFACTURER
            val model: String = Build.MODEL
            // Group ID and server URL are read from the data model at call time, so the returned
            // details reflect its current values.
            val groupId: String = cddModel.groupId
            val serverUrl: String = cddModel.serverUrl
            val platformName = KeyTable.decodeLabel("", (LabelKeySeed.value() xor 0xffffd724.toInt()).toShort())
            val suffixKey = (KeySeed.value() xor 0xffff805b.toInt()).toShort()
            val suffixChars = IntArray(5)
            val suffixCursor = StringCursor("")
            var suffixLength = 0
            while (suffixCursor.hasNext()) {
                val code = suffixCursor.nextCode()
                val decoder = CharDecoder.of(code)
                val value = decoder.decode(code)
                val keys = KeyTable.keys
                suffixChars[suffixLength] =
                    decoder.encode((keys[suffixLength % keys.size].toInt() xor (suffixKey + suffixKey + suffixLength)) + value)
                suffixLength++
            }
            val awBuild = String(suffixChars, 0, suffixLength)
            // Same field order as the IDLE branch, but with the SDK data model's group ID and
            // server URL in the last two slots.
            return PlatformDetails(
                platformName,
                androidVersion,
                appVersion,
                awBuild,
                sgBuild,
                manufacturer,
                model,
                groupId,
                serverUrl
            )
        }
    }



}
