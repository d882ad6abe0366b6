/*
 * Loads the SDK tunnel configuration, either from a Gson-serialized copy in secure preferences or
 * from the configured endpoint, then attaches a one-time SCEP token and reports the outcome
 * through finishTask on the inherited result. execute picks the path: it uses the cached copy
 * unless that copy is empty or forceRefresh is set. The network path parses the JSON response into
 * a TunnelConfiguration with per-app traffic rules, a bypass rule and a catch-all default rule. It
 * falls back to the cache when the response matches the raw string last stored. The two message
 * objects are created lazily and reused within a task, and each exit sets a status: 1 without
 * network, 78 with a new token, 80 for an unchanged or tokened cache, 81 with no config, 82
 * without a token, 83 for a corrupt cache.
 */
package app.tunnel

import android.content.Context
import annotation2.Keep2
import app.ComponentMarker
import app.preferences.secure.SDKContextHolder
import app.util2.Logger2
import app.util2.NetworkUtils
import app.util2.UrlUtils
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.core.task.TaskResult
import com.lanrilor.gateway.config.ProtocolConfig
import com.lanrilor.gateway.config.ProtocolConfigGsonAdapter
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.gateway.datamodel.GatewayDataModel
import com.lanrilor.proxy.littleproxy.DirectAccessUrlChecker
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.tunnel.TunnelSdkConfigurationMessage
import com.lanrilor.tunnel.TunnelSdkSCEPTokenMessage
import com.lanrilor.tunnelsdk.model.TrafficRuleInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import login.task.AbstractLoginTask
import org.json.JSONException
import org.json.JSONObject
import java.net.MalformedURLException

@ComponentMarker
open class TunnelSdkConfigFetchTask : AbstractLoginTask {
    private val dataModel: SDKDataModel
    private val forceRefresh: Boolean
    /**
     * Null unless supplied by the four-argument constructor; fetchConfiguration and
     * requestScepToken build them on first use, so later calls on the same task reuse the same
     * message, URL included.
     */
    private var configMessage: TunnelSdkConfigurationMessage? = null
    private var scepTokenMessage: TunnelSdkSCEPTokenMessage? = null

    /**
     * Delegates with forceRefresh false, so whether these injected messages are used still depends
     * on the cache state checked in execute.
     */
    @Keep2
    constructor(context: Context, dataModel: SDKDataModel, configMessage: TunnelSdkConfigurationMessage, scepTokenMessage: TunnelSdkSCEPTokenMessage) : this(context, dataModel, false) {
        this.configMessage = configMessage
        this.scepTokenMessage = scepTokenMessage
    }

    constructor(context: Context, dataModel: SDKDataModel, forceRefresh: Boolean = false) : super(context) {
        this.dataModel = dataModel
        this.forceRefresh = forceRefresh
    }

    override fun getAction(): String {
        return "com.lanrilor.core.login.ACTION_FETCH_TUNNEL_CONFIG"
    }

    /**
     * Read from the SDK context holder while the task is being constructed, so a context must
     * already exist at that point.
     */
    private val prefs = SDKContextHolder.getSDKContext().sdkSecurePreferences

    override fun execute(): TaskResult {
        // An IDLE SDK context ends the task at once with status 81 and no payload, before the
        // cache or network is consulted.
        if (SDKContextHolder.getSDKContext().state == SDKContext.State.IDLE) {
            Logger2.warn(TAG, "SDK context state is idle. Cannot continue with tunnel config fetch.")
            finishTask(false, 81, null)
            return result
        }

        var localConfig = prefs.getString(TUNNEL_SDK_CONFIG, "") ?: ""
        // The network path is also taken with forceRefresh, and it can still end in
        // loadCachedConfig when the server reports no change.
        return if (localConfig.isNullOrEmpty() || forceRefresh) {
            fetchOrLoadConfig()
        } else {
            loadCachedConfig(localConfig)
        }
    }

    private fun loadCachedConfig(localConfig: String): TaskResult {
        // Without forceRefresh the stored fetch time is reset to 0. On the forced path, reached
        // after an unchanged response, it is set to the current time.
        recordFetchTime(!forceRefresh)
        try {
            Logger2.debug(TAG, "Tunnel sdk config in pref, using that.")
            val gsonBuilder = GsonBuilder().apply {
                registerTypeAdapter(ProtocolConfig::class.java, ProtocolConfigGsonAdapter())
            }
            // A null result, which Gson gives for an empty string, ends below with status 81.
            val config: TunnelConfiguration? = gsonBuilder.create().fromJson(localConfig, TunnelConfiguration::class.java)
            // A cached config without a SCEP token needs a round trip for a new token, so
            // connectivity is checked first and its absence reported as status 1.
            if (config != null && config.scepToken.isEmpty()) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    Logger2.warn(TAG, "No internet connectivity")
                    finishTask(false, 1, null)
                    return result
                }

                val scepToken = requestScepToken(config.scepTokenUrl)
                if (scepToken.isNullOrEmpty()) {
                    finishTask(false, 82, config)
                    return result
                } else {
                    config.scepToken = scepToken
                    finishTask(true, 78, config)
                    return result
                }
            }

            if (config != null) {
                finishTask(true, 80, config)
            } else {
                finishTask(false, 81, null)
            }
            return result
        } catch (e: IllegalStateException) {
            Logger2.error(TAG, "Corrupt tunnel sdk config in pref. ", e)
        } catch (e: JsonSyntaxException) {
            Logger2.error(TAG, "Corrupt tunnel sdk config in pref. ", e)
        }
        finishTask(false, 83, null)
        return result
    }

    private fun fetchOrLoadConfig(): TaskResult {
        var localConfig = prefs.getString(TUNNEL_SDK_CONFIG, "") ?: ""
        Logger2.info(TAG, "Time to fetch tunnel config: $forceRefresh")

        // With no cached config the stored raw response is cleared, so saveConfigIfChanged treats
        // any non-empty response as new and parses it.
        if (localConfig.isNullOrEmpty()) {
            Logger2.info(TAG, "Tunnel sdk config not found in pref, it will be fetched now.")
            prefs.edit()?.putString(TUNNEL_SDK_CONFIG_STRING, "")?.apply()
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger2.warn(TAG, "No internet connectivity")
            finishTask(false, 1, null)
            return result
        }

        var config = fetchConfiguration()
        val preferenceData = GatewayDataModel(SDKContextHolder.getSDKContext().context)
        // The PAC v2 settings come from GatewayDataModel, not from the tunnel response, and are
        // copied onto a freshly parsed config only.
        config?.apply {
            pacV2Url = preferenceData.pacV2Url
            pacV2RoutingMode = preferenceData.pacV2RoutingMode
            pacV2Script = preferenceData.pacV2Script
        }

        return when {
            // 80 is the status fetchConfiguration passes to finishTask when the response is empty
            // or equals the stored raw string. In that case the cache read at the top of this
            // method is parsed instead. Example: an empty cache and an empty response send "" to
            // loadCachedConfig, which ends with status 81.
            config == null && result.b() == 80 -> {
                loadCachedConfig(localConfig)
            }

            config != null -> {
                val scepToken = requestScepToken(config.scepTokenUrl)
                if (scepToken.isNullOrEmpty()) {
                    finishTask(false, 82, config)
                    result
                } else {
                    config.scepToken = scepToken
                    finishTask(true, 78, config)
                    result
                }
            }

            else -> {
                finishTask(false, 81, null)
                result
            }
        }
    }

    private fun fetchConfiguration(): TunnelConfiguration? {
        try {
            val configEndPoint = dataModel.tunnelSDKConfigEndPoint
            if (configEndPoint.isNullOrEmpty()) {
                Logger2.verbose(TAG, "Tunnel Configuration is empty")
                return null
            }

            // The fetch time is recorded before the request is sent, so it is updated even when
            // the request fails.
            recordFetchTime(false)
            // Built once per task from dataModel and the device id; an absent secret becomes an
            // empty byte array.
            if (configMessage == null) {
                val udid = LanriLorDevice.getAwDeviceUid(context)
                val endpointUrl = dataModel.tunnelSDKConfigEndPoint
                val secret = dataModel.r1() ?: ByteArray(0)
                val packageName = context.packageName
                configMessage = TunnelSdkConfigurationMessage(udid, endpointUrl, secret, packageName)
            }

            configMessage?.send()

            // The !! holds because the message was either injected or built just above.
            if (!configMessage!!.t()) {
                return null
            }

            val responseConfig = configMessage?.s()
            // An empty response body is handled the same way as an unchanged one.
            if (responseConfig.isNullOrEmpty()) {
                Logger2.info(TAG, "ETag matched, no change in tunnel config.")
                finishTask(true, 80, null)
                return null
            }

            // Only a response that differs from the stored raw string is parsed; otherwise status
            // 80 tells fetchOrLoadConfig to use the cache.
            return if (saveConfigIfChanged(responseConfig)) {
                parseConfiguration(responseConfig)
            } else {
                Logger2.info(TAG, "ETag matched, no change in tunnel config.")
                finishTask(true, 80, null)
                null
            }
        } catch (e: MalformedURLException) {
            Logger2.error(TAG, "Tunnel configuration URL is malformed.", e)
            return null
        }
    }

    private fun saveConfigIfChanged(responseConfig: String): Boolean {
        val currentConfigString = prefs.getString(TUNNEL_SDK_CONFIG_STRING, "") ?: ""
        // Two separate apply calls blank the Gson copy and store the new raw string. Afterwards
        // TUNNEL_SDK_CONFIG is empty, so a later execute without forceRefresh takes the network
        // path.
        return if (responseConfig != currentConfigString) {
            prefs.edit()?.putString(TUNNEL_SDK_CONFIG, "")?.apply()
            prefs.edit()?.putString(TUNNEL_SDK_CONFIG_STRING, responseConfig)?.apply()
            true
        } else {
            false
        }
    }

    private fun parseConfiguration(response: String): TunnelConfiguration? {
        try {
            Logger2.info(TAG, "tunnel sdk config. $response")
            val rootJson = JSONObject(response)
            // All top-level fields are read with throwing getters, so any missing one raises
            // JSONException and the method returns null.
            val host = rootJson.getString(HOST)
            val port = rootJson.getInt(PORT)
            val config = TunnelConfiguration(host, port)

            val certificateArray = rootJson.getJSONArray(GATEWAY_CERTIFICATES)
            // Only the first certificate is used; an empty array throws JSONException.
            val root = certificateArray.getString(0)
            config.serverRoot = wrapCertificate(root)

            val trafficRules = rootJson.getJSONArray(TRAFFIC_RULES)
            // A rule applies when its applications list names this package, compared without case,
            // or contains "*". The break stops after the first match, so a rule listing the app
            // twice is still added once.
            for (index in 0 until trafficRules.length()) {
                val trafficRule = trafficRules.getJSONObject(index)
                val applicationList = trafficRule.getJSONArray(APPLICATIONS)
                for (i in 0 until applicationList.length()) {
                    if (context.packageName.equals(applicationList.getString(i), ignoreCase = true)
                        || STAR == applicationList.getString(i)
                    ) {
                        parseTrafficRule(trafficRule, config)
                        break
                    }
                }
            }

            return applyDefaultRules(rootJson, config)
        } catch (e: JSONException) {
            Logger2.error(TAG, "Error in parsing the Tunnel configuration message", e)
            return null
        }
    }

    @Throws(JSONException::class)
    private fun applyDefaultRules(rootJson: JSONObject, config: TunnelConfiguration): TunnelConfiguration {
        // Two rules are appended after the matched ones: a bypass rule for the direct-access URLs
        // plus the host from dataModel.Q0(), then a "*" rule carrying default_action. Each takes
        // the current size of getTrafficRules plus one, so with two matched rules in the list the
        // bypass rule is numbered 3.
        val trafficRuleInfo = TrafficRuleInfo()
        trafficRuleInfo.action = actionCodes.getValue(BYPASS)
        trafficRuleInfo.setSequenceNumber(config.getTrafficRules().size + 1)
        for (accessUrl in DirectAccessUrlChecker.directAccessUrls) {
            trafficRuleInfo.addDomain(UrlUtils.getHostAndPort(UrlUtils.formatUrlForHttp(accessUrl)))
        }
        trafficRuleInfo.addDomain(UrlUtils.getHostAndPort(dataModel.Q0()))
        config.addTrafficRule(trafficRuleInfo)

        val defaultTrafficRule = TrafficRuleInfo()
        var defaultRule = rootJson.getString(DEFAULT_ACTION)
        // An unknown default_action makes getValue throw NoSuchElementException, which is not a
        // JSONException, so the catch in parseConfiguration does not handle it.
        defaultTrafficRule.action = actionCodes.getValue(defaultRule.lowercase())
        defaultTrafficRule.setSequenceNumber(config.getTrafficRules().size + 1)
        defaultTrafficRule.addDomain(STAR)
        config.addTrafficRule(defaultTrafficRule)

        val scepCertGuid = rootJson.getString(CERTIFICATE_ISSUER_GUID)
        config.clientCertGUID = scepCertGuid
        val scepTokenUrl = rootJson.getString(ONE_TIME_TOKEN_URL)
        config.scepTokenUrl = scepTokenUrl
        return config
    }

    @Throws(JSONException::class)
    private fun parseTrafficRule(rule: JSONObject, config: TunnelConfiguration): Boolean {
        val trafficRuleInfo = TrafficRuleInfo()

        // The same getValue rule applies here: an action name missing from actionCodes throws
        // NoSuchElementException.
        val action = rule.getString(ACTION).lowercase()
        trafficRuleInfo.action = actionCodes.getValue(action)

        val domains = rule.getJSONArray(DOMAINS)
        for (i in 0 until domains.length()) {
            val domain = domains.getString(i)
            trafficRuleInfo.addDomain(domain.trim())
        }

        // tunnelproxy rules must carry auth; a value containing "basic" in any case selects BASIC,
        // and any other value selects NTLM.
        if (trafficRuleInfo.action == actionCodes.getValue(PROXY_TUNNEL)) {
            trafficRuleInfo.action = 7
            val auth = rule.optString(AUTH)
            if (auth.isNullOrEmpty()) {
                throw JSONException("No auth found for action tunnelproxy.")
            }
            if (auth.contains("basic", ignoreCase = true)) {
                trafficRuleInfo.setProxyType(TrafficRuleInfo.ProxyType.BASIC)
            } else {
                trafficRuleInfo.setProxyType(TrafficRuleInfo.ProxyType.NTLM)
            }
        }

        // parseProxyAction fills in host and port and may change the action to 5.
        if (trafficRuleInfo.action == actionCodes.getValue(PROXY)) {
            parseProxyAction(rule, trafficRuleInfo)
        }

        // Numbered at the moment of adding, so matched rules keep their order from the JSON array.
        trafficRuleInfo.setSequenceNumber(config.getTrafficRules().size + 1)

        config.addTrafficRule(trafficRuleInfo)
        return true
    }

    @Throws(JSONException::class)
    private fun parseProxyAction(rule: JSONObject, trafficRuleInfo: TrafficRuleInfo) {
        // optString returns an empty string for a missing key, so a missing proxy_host_port raises
        // the same JSONException as an empty one.
        val proxyUrl = rule.optString(PROXY_HOST_PORT)
        if (proxyUrl.isNullOrEmpty()) {
            throw JSONException("No proxy url found for action proxy.")
        }
        // An https proxy URL replaces action 3 with 5.
        if (proxyUrl.startsWith("https", ignoreCase = true)) {
            trafficRuleInfo.setAction(5)
        }
        val netLoc = if (proxyUrl.startsWith("http", ignoreCase = true)) {
            UrlUtils.getHostWithDefaultPort(proxyUrl)!!
        } else {
            UrlUtils.getHostAndPort(proxyUrl)!!
        }
        trafficRuleInfo.setProxyHost(netLoc.split(":")[0])
        trafficRuleInfo.setProxyPort(netLoc.split(":")[1].toInt())
    }

    /**
     * Adds the PEM begin and end lines only when they are missing, each on its own line. Example:
     * "abc" becomes the begin marker, a newline, abc, a newline and the end marker, while an
     * already wrapped string comes back unchanged.
     */
    private fun wrapCertificate(rootCa: String): String? {
        var rootCa = rootCa
        if (!rootCa.startsWith(CERT_BEGIN_MARKER)) {
            rootCa = "$CERT_BEGIN_MARKER\n$rootCa"
        }
        if (!rootCa.endsWith(CERT_END_MARKER)) {
            rootCa += "\n$CERT_END_MARKER"
        }
        return rootCa
    }

    /**
     * Writes all three values through result.d, result.f and result.e, so a later call replaces an
     * earlier one, such as loadCachedConfig overwriting the 80 set by fetchConfiguration.
     */
    private fun finishTask(success: Boolean, status: Int, payload: Any?) {
        result.d(success)
        result.f(status)
        result.e(payload)
    }

    /**
     * true stores 0, false stores the current time in milliseconds.
     */
    private fun recordFetchTime(localFetch: Boolean) {
        if (localFetch) {
            prefs.edit()?.putLong(TUNNEL_SDK_LAST_FETCH_TIME, 0)?.apply()
        } else {
            prefs.edit()?.putLong(TUNNEL_SDK_LAST_FETCH_TIME, System.currentTimeMillis())?.apply()
        }
    }

    /**
     * Returns null when the URL is malformed. The URL passed in matters only while no message
     * exists yet, since the message is reused afterwards.
     */
    private fun requestScepToken(scepTokenUrl: String?): String? {
        var oneTimeToken: String? = null
        try {
            if (scepTokenMessage == null) {
                val udid = LanriLorDevice.getAwDeviceUid(context)
                val secret = dataModel.r1() ?: ByteArray(0)
                val packageName = context.packageName
                scepTokenMessage = TunnelSdkSCEPTokenMessage(udid, scepTokenUrl, secret, packageName)
            }
            scepTokenMessage?.send()
            oneTimeToken = scepTokenMessage?.s()
        } catch (e: MalformedURLException) {
            Logger2.error(TAG, "Tunnel configuration URL is is malformed.", e)
        }
        return oneTimeToken
    }

    companion object {
        private const val TAG = "TunnelSdkConfFetch"
        private const val TUNNEL_SDK_CONFIG = "tunnel_sdk_config"
        private const val TUNNEL_SDK_CONFIG_STRING = "tunnel_sdk_config_string"
        private const val TUNNEL_SDK_LAST_FETCH_TIME = "tunnel_sdk_last_fetch_time"
        private const val HOST = "host"
        private const val PORT = "port"
        private const val GATEWAY_CERTIFICATES = "gateway_certificates"
        private const val TRAFFIC_RULES = "traffic_rules"
        private const val CERTIFICATE_ISSUER_GUID = "certificate_issuer_guid"
        private const val ACTION = "action"
        private const val DOMAINS = "domains"
        private const val PROXY_HOST_PORT = "proxy_host_port"
        private const val AUTH = "auth"
        private const val APPLICATIONS = "applications"
        private const val DEFAULT_ACTION = "default_action"
        private const val ONE_TIME_TOKEN_URL = "one_time_token_url"
        private const val STAR = "*"
        private const val BYPASS = "bypass"
        private const val TUNNEL = "tunnel"
        private const val BLOCK = "block"
        private const val PROXY = "proxy"
        private const val PROXY_TUNNEL = "tunnelproxy"
        public const val CERT_BEGIN_MARKER: String = "-----BEGIN CERTIFICATE-----"
        public const val CERT_END_MARKER: String = "-----END CERTIFICATE-----"

        /**
         * Lowercased action names from the JSON map to these codes; parseProxyAction can still
         * replace 3 with 5.
         */
        private val actionCodes: Map<String, Int> = mapOf(
            BYPASS to 0,
            TUNNEL to 1,
            BLOCK to 2,
            PROXY to 3,
            PROXY_TUNNEL to 7
        )

        private val gson: Gson by lazy { Gson() }
    }
}
