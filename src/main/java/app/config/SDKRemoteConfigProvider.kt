/*
 * Fetches feature rules from a remote host and returns their payload text on a background
 * coroutine. fetchConfigFromRemoteAsync runs fetchConfigFromRemote on Dispatchers.IO.
 * fetchConfigFromRemote tries the configured url first and getFallbackUrl() second, and each try
 * goes through fetchConfigFromDomain. That method sends a CddNetworkMessage, parses the returned
 * JSON with Gson into a FeatureConfigFromServer, and reports each failed domain through
 * ErrorReporter2.
 */
package app.config

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.ComponentMarker
import app.SdkModule
import strings.StringUtils2
import app.util2.ErrorReporter2
import util.HostSelector as RegionSelector
import app.util2.debug
import app.util2.error
import app.util2.warn
import com.lanrilor.core.security.cdd.CddNetworkMessage
import com.lanrilor.feature.models.FeatureConfigFromServer
import com.lanrilor.feature.models.FeaturesConfigModel
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

@ComponentMarker
open class SDKRemoteConfigProvider : ConfigProvider {
    companion object {
        const val TAG = "SDKRemoteConfigPdr"
        /**
         * Passed as the third argument to every RegionSelector.select call in this object.
         */
        private val rulesPayloadKey = "an5r0i5f4atur4payl0adg3n3rat0R"

        fun getFallbackUrl(): String {
            // Builds the fallback host from one staging and one production name, which
            // fetchConfigFromRemote tries only after the primary url yields nothing.
            return RegionSelector.select("fallback-staging.example", "fallback-production.example", rulesPayloadKey)
        }

        fun getDefaultUrl(): String {
            return RegionSelector.select("rules-staging.example", "rules-production.example", rulesPayloadKey)
        }
    }

    private val enabled: Boolean = true
    private val gson = GsonBuilder().create()

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun fetchConfigFromRemoteAsync(): Deferred<String?> {
        // A new scope is created on each call, so nothing cancels it with this provider; the
        // result is null when both domains fail.
        return CoroutineScope(Dispatchers.IO).async {
            fetchConfigFromRemote().rulesPayload
        }
    }

    /**
     * Setting an empty string restores the default, because the getter swaps an empty backing
     * field for getDefaultUrl().
     */
    open var url : String = ""
        get() {
            if (field.isNotEmpty())
                return field
            return getDefaultUrl()
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun fetchConfigFromRemote(): FeatureConfigFromServer {
        // The getter already replaces an empty field, so this branch is taken only when the
        // resolved url, including the default, is empty.
        if (StringUtils2.isEmpty(url))
        {
            debug(TAG, "Unabl fetch config, as url is empty")
            return FeatureConfigFromServer(null, 0, 0L, 0L)
        }

        // The domain label is used only in log and error-report text.
        var fmConfig = fetchConfigFromDomain(url, "WS1 domain")
        if(fmConfig == null)
        {
            fmConfig = fetchConfigFromDomain(getFallbackUrl(), "Non WS1 domain")
            if(fmConfig == null)
                // On a double failure the caller gets a placeholder with a null payload and zero
                // version and timestamps, not null.
                return FeatureConfigFromServer(null, 0, 0L, 0L)
        }
        return fmConfig
    }

    private fun fetchConfigFromDomain(domainUrl :String, domainName: String) : FeatureConfigFromServer? {
        var fmConfig: FeatureConfigFromServer? = null
        val cddNetworkMessage = CddNetworkMessage(domainUrl)
        cddNetworkMessage.send()

        // The script is parsed only when isCompromised() returns true; otherwise the result stays
        // null and the failure is reported below.
        if (cddNetworkMessage.isCompromised()) {
            try {
                val featureConfig = gson.fromJson(cddNetworkMessage.getScript(), FeaturesConfigModel::class.java)
                if (featureConfig != null) {
                    fmConfig = FeatureConfigFromServer(
                        featureConfig.data.rules.payload,
                        Integer.parseInt(featureConfig.data.rules.payloadVersion),
                        featureConfig.data.createdAt / 1000,
                        featureConfig.data.modifiedAt / 1000
                    )
                }
            } catch (e: com.google.gson.JsonSyntaxException) {
                error(TAG, "Unable to parse received rules from server ${e.message}")
            } catch (e: NumberFormatException) {
                error(TAG, "Format exception while parsing rules ${e.message}")
            }
            if (fmConfig != null) {
                debug(TAG, "Successfully fetched FM payload rules from $domainName")
            }
        } else {
            warn(TAG, "Attempt to fetch FM rules failed")
        }

        if (fmConfig == null) {
            debug(TAG, "FM: Unable to fetch rules from $domainName")
            // Runs once per failed domain, so a run where both the primary and the fallback fail
            // reports twice.
            ErrorReporter2.report(SdkModule.resolve(Context::class.java), PreferenceErrorListener.PreferenceErrorCode.RULE_FETCH_DOMAIN_EVENT, "FM: Rule fetch failed from $domainName")
        }
        return fmConfig
    }
}
