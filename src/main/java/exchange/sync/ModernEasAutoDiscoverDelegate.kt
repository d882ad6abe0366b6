/*
 * Finds an ActiveSync server for a login through a JSON autodiscover lookup and packs the outcome
 * into a Bundle. discover builds the query URL and runs a blocking GET on a new OkHttpClient. It
 * then reads the Url field of the JSON reply and, when that is not blank, fills the shared
 * hostAuth with that URL's host. Every failure along the way becomes an empty string, which
 * discover turns into a null return.
 */
package exchange.sync

import account.policy.ServerConfig
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import annotation2.Annotated
import annotation2.Keep2
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.HostAuth
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Retrieves the server settings from the modern autodiscover response.
 * Uses https://autodiscover-s.outlook.com/autodiscover/autodiscover.json unless the config supplies another url.
 */
class ModernEasAutoDiscoverDelegate(userName: String) {

    val logTag: String = LogTags.prefixTag("AutoDiscovrNew")
    val autoDiscoverUrl = "https://autodiscover-s.outlook.com/autodiscover/autodiscover.json"
    /**
     * The same instance is reused across calls, with port, protocol and flags fixed. login comes
     * from the constructor and is sent as the Email parameter. address is set only in
     * buildResultBundle, which overwrites it on each successful discover.
     */
    private val hostAuth: HostAuth = HostAuth().apply {
        login = userName
        port = 443
        protocol = "eas"
        flags = 1
    }

    @Annotated
    fun discover(config: ServerConfig?): Bundle? {
        val autoDiscoverUrl = buildAutoDiscoverUrl(config)
        // execute() inside resolveActiveSyncServer blocks the calling thread until a reply or an
        // error arrives.
        val resolvedUrl = resolveActiveSyncServer(OkHttpClient(), autoDiscoverUrl)
        return if (!resolvedUrl.isBlank()) {
            buildResultBundle(resolvedUrl)
        } else {
            null
        }
    }

    @Keep2
    fun buildResultBundle(activeSyncEndpoint: String): Bundle {
        // When using modern auto-discover flow, we assume the host and active sync endpoint is same.
        hostAuth.address = Uri.parse(activeSyncEndpoint).host
        return Bundle().apply {
            putParcelable("autodiscover_host_auth", hostAuth)
            // The sender HostAuth is a new empty instance, and the error code is always -1 in this
            // result.
            putParcelable("autodiscover_sender_host_auth", HostAuth())
            putString("autodiscover_active_sync_endpoint", activeSyncEndpoint)
            putInt("autodiscover_error_code", -1)
        }
    }

    @Keep2
    fun buildAutoDiscoverUrl(config: ServerConfig?): String {
        // A null config, a null protocol or an empty protocol falls back to the default URL. A
        // non-empty protocol value is used as the whole base URL.
        val urlString = config?.protocol.takeIf { !it.isNullOrEmpty() } ?: autoDiscoverUrl
        // For example, login user gives base?Email=user&Protocol=ActiveSync.
        return "$urlString?Email=${hostAuth.login}&Protocol=ActiveSync"
    }

    @Keep2
    fun resolveActiveSyncServer(client: OkHttpClient, endpoint: String): String {
        // Only IOException and JSONException are caught. Both become an empty string, which
        // discover reads as no server found.
        return try {
            Logger2.info(logTag, "autoDiscoverUrl being used: ${LogRedactor.redactUrl(endpoint)}")
            val request = Request.Builder().url(endpoint).build()
            parseActiveSyncUrl(client.newCall(request).execute())
        } catch (e: IOException) {
            Logger2.errorWithThrowable(logTag, e, "Encountered an exception in resolving the active sync endpoint.")
            ""
        } catch (e: JSONException) {
            Logger2.errorWithThrowable(logTag, e, "JSON syntax error in the response body content or a duplicated key")
            ""
        }
    }

    fun parseActiveSyncUrl(response: Response): String {
        val responseBody = response.body!!.string()
        if (responseBody.isBlank()) {
            Logger2.error(logTag, "resolveActiveSyncServer Received empty response body.")
            return ""
        }
        val jsonObject = JSONObject(responseBody)
        // optString yields an empty string when Url is missing, so a reply without it also ends in
        // an empty result.
        val url = jsonObject.optString("Url")
        if (!TextUtils.isEmpty(url)) {
            Logger2.info(logTag, "Resolved active sync url successfully using new endpoint")
            return url
        }
        return ""
    }
}
