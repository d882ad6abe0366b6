/*
 * Builds NTCredentials for a host, either from IA enrollment data or from per-host stored
 * credentials, and builds a Basic Proxy-Authorization header from a gateway token. Both credential
 * getters pass through getNTCredentials, which decides how to split the user name.
 */
package com.bradaria.websdk.download

import android.util.Base64
import app.webauth.TrackerInterface
import com.lanrilor.gateway.auth.GatewayAuthenticator
import com.lanrilor.login.Credentials2
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.auth.NTCredentials
import cz.msebera.android.httpclient.message.BasicHeader
import javax.inject.Inject

class HandleIAForResources  @Inject constructor() {
    @Inject
    lateinit var iaDataModel : TrackerInterface
    /**
     * Returns null unless IA is enabled, the host is an IA host and it has a user name. The
     * password is always the enrollment password.
     */
    fun getCredsForIaHost(host: String): NTCredentials? {
        if(iaDataModel.isIaEnabled && iaDataModel.isIaHost(host))  {
            val iaUserName = iaDataModel.getIaUsername(host)
            if (iaUserName != null) {
                val password = iaDataModel.enrollmentPassword
                return getNTCredentials(iaUserName, String(password))
            }
        }
        return null
    }

    /**
     * Ignores IA state and returns null when no credentials are stored or the user name is empty.
     */
    fun getCredsForNonIaHost(host: String): NTCredentials? {
        val userCredentials: Credentials2? = iaDataModel.getCredentials(host)
        if(userCredentials != null && userCredentials.username.isNotEmpty()){
            return getNTCredentials(userCredentials.username, String(userCredentials.password))
        }
        return null
    }

    /**
     * With a backslash and no dot, "CORP\alice" gives user alice and domain CORP. If the name
     * contains a dot anywhere, only "alice:password" is used. A name without a backslash is passed
     * as "user:password".
     */
    fun getNTCredentials(userName: String,password: String) : NTCredentials {
         return  if (userName.contains("\\")) {
            // DOMAIN\user: index 0 is the domain, index 1 the user
            val split = userName
                .split("\\\\".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (userName.contains("."))
                NTCredentials(split[1] + ":" + password)
            else
                NTCredentials(split[1], password, "", split[0])
        } else {
            NTCredentials("$userName:$password")
        }

    }

    fun getProxyAuthHeader(): Header {
        // The token is fetched on every call.
        val credentials = "sdk_internal_client:" + GatewayAuthenticator.getAuthToken()
        val base64EncodedCredentials =
            Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
        val auth = "Basic $base64EncodedCredentials"
        return BasicHeader("Proxy-Authorization", auth)
    }
}
