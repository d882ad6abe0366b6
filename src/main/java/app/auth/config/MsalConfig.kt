/*
 * Builds the settings and token-request parameters for an MSAL single-account, broker-enabled
 * Azure AD setup. toJsonConfig combines the tenant id, client id and a broker redirect URI into a
 * ConfigData and serializes it with Gson. The redirect URI is derived from the app's
 * signing-certificate hash. writeConfigToTempFile writes that JSON to a new temp file. The
 * interactive and silent builders both attach the same essential deviceid ID-token claim request,
 * and extractDeviceClaims reads the deviceid and oid claims back from a result.
 */
package app.auth.config

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import app.labels.IxraRiaConfiguration
import app.labels.DeviceInfo
import auth.config.Audience
import auth.config.Authority
import auth.config.ConfigData
import com.google.gson.Gson
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ICurrentAccountResult
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.claims.ClaimsRequest
import com.microsoft.identity.client.claims.RequestedClaimAdditionalInformation
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.security.MessageDigest
import v.k1_2
import v.l1_2

object MsalConfig {

    const val BROKER_ENABLED = true
    const val ACCOUNT_TYPE = "AzureADandPersonalMicrosoftAccount"
    const val SINGLE_ACCOUNT_MODE = "SINGLE"
    const val AAD_PROVIDER = "AAD"
    /**
     * MessageDigest resolves the "SHA" alias to SHA-1, the digest MSAL expects in a broker
     * redirect URI's signature segment.
     */
    const val DIGEST_ALGORITHM = "SHA"
    const val SCHEME = "msauth"
    const val OBJECT_ID_CLAIM = "oid"
    const val DEVICE_ID_CLAIM = "deviceid"

    /** ---------- Interactive ---------- */
    fun buildInteractiveParameters(
        scopes: List<String>?,
        currentAccount: ICurrentAccountResult,
        activity: Activity,
        acquireTokenCallback: AuthenticationCallback
    ): AcquireTokenParameters =
        AcquireTokenParameters.Builder().apply {
            startAuthorizationFromActivity(activity)
            withScopes(scopes)
            forAccount(currentAccount.currentAccount)
            // The value requested for the claim is DEVICE_ID_CLAIM itself, so the claim "deviceid"
            // is requested with the value "deviceid".
            withClaims(buildDeviceIdClaimsRequest(deviceId = DEVICE_ID_CLAIM))
            withCallback(acquireTokenCallback)
        }.build()

    /** ---------- Silent ---------- */
    fun buildSilentParameters(
        scopes: List<String>,
        currentAccount: ICurrentAccountResult,
        ixraRiaConfig: IxraRiaConfiguration,
        acquireTokenCallback: SilentAuthenticationCallback
    ): AcquireTokenSilentParameters =
        AcquireTokenSilentParameters.Builder().apply {
            withScopes(scopes)
            forAccount(currentAccount.currentAccount)
            // Only the silent request names an authority, taken from the configuration; the
            // interactive builder leaves the authority unset.
            fromAuthority(ixraRiaConfig.readAuthority())
            withClaims(buildDeviceIdClaimsRequest(deviceId = DEVICE_ID_CLAIM))
            withCallback(acquireTokenCallback)
        }.build()

    // --- Claims builder for deviceid (used for interactive/silent) ---
    private fun buildDeviceIdClaimsRequest(deviceId: String): ClaimsRequest =
        ClaimsRequest().apply {
            val info = RequestedClaimAdditionalInformation().apply {
                // Marking the claim essential asks the identity provider to treat it as required
                // instead of optional.
                setEssential(true)
                setValue(deviceId)
            }
            requestClaimInIdToken(DEVICE_ID_CLAIM, info)
        }

    /**
     * Builds the MSAL configuration JSON.
     */
    @k1_2
    fun toJsonConfig(context: Context, ixraRiaConfig: IxraRiaConfiguration): String {
        // A missing tenant id becomes the four-character string "null" in the JSON, not a JSON
        // null; the client id below is handled the same way.
        val tenantId = ixraRiaConfig.readTenantId() ?: "null"
        val audience = Audience(tenantId, ACCOUNT_TYPE)

        val auth = Authority(audience, AAD_PROVIDER)
        val authorities = listOf(auth)

        val clientId = ixraRiaConfig.readClientId() ?: "null"
        val url = buildRedirectUri(context)
        val configData = ConfigData(
            singleAccountMode = SINGLE_ACCOUNT_MODE,
            authorities = authorities,
            brokerEnabled = BROKER_ENABLED,
            clientId = clientId,
            brokerRedirectUri = url
        )

        return Gson().toJson(configData)
    }

    /** Write JSON config to a temp file with the prefix msal_config */
    @l1_2
    fun writeConfigToTempFile(
        context: Context,
        ixraRiaConfig: IxraRiaConfiguration
    ): File {
        // An empty suffix gives the file no extension, and createTempFile adds a random part after
        // the prefix. The file is not deleted here, so the caller owns its cleanup.
        val tempFile = File.createTempFile("msal_config", "")
        val json = toJsonConfig(context, ixraRiaConfig)
        // use closes the writer and the underlying FileOutputStream even if write throws.
        OutputStreamWriter(FileOutputStream(tempFile), Charsets.UTF_8).use { w -> w.write(json)
        w.flush() }
        return tempFile
    }

    // --- Extract deviceId/userId from result ---
    fun extractDeviceClaims(authResult: IAuthenticationResult): DeviceInfo? {
        // Every lookup must yield a String, so a missing or non-string deviceid or oid returns
        // null instead of a partial DeviceInfo.
        val claims = authResult.account.claims ?: return null

        val deviceId = claims[DEVICE_ID_CLAIM] as? String ?: return null
        val userId = claims[OBJECT_ID_CLAIM] as? String ?: return null

        return DeviceInfo(deviceId, userId)
    }

    // --- Helpers ---
    private fun buildRedirectUri(context: Context): String {
        val packageName = context.packageName
        val encodedHash = getSignatureHash(context)
        return Uri.Builder()
            .scheme(SCHEME)
            .authority(packageName)
            .appendPath(encodedHash)
            .build()
            .toString()
    }

    @k1_2
    fun getSignatureHash(context: Context): String? {
        val pm = context.packageManager
        val packageName = context.packageName
        val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val signatures = packageInfo.signatures
        return if (signatures != null && signatures.isNotEmpty()) {
            // Only the first signer's certificate is hashed, and NO_WRAP keeps a line break out of
            // the encoded value so it fits inside a URI.
            val signature = signatures[0]
            val md = MessageDigest.getInstance(DIGEST_ALGORITHM)
            md.update(signature.toByteArray())
            val digest = md.digest()
            Base64.encodeToString(digest, Base64.NO_WRAP)
        } else null
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which this check treats as
        // offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
