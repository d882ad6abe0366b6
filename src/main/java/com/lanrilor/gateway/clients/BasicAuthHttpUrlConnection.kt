package com.lanrilor.gateway.clients

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.lanrilor.gateway.clients.utils.IACredentialsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.IOException
import java.net.HttpURLConnection

/**
 * This class is instantiated for Http URL connections to sites that use the basic authentication
 * scheme. It allows the user to retry the basic authentication if the first attempt to authenticate
 * is a failure. Supports Basic authentication, Proxy Basic authentication and Server Side
 * authentication(non-proxy).
 *
 * IA - Integrated Authentication
 */
internal open class BasicAuthHttpUrlConnection : AWHttpURLConnection, KoinComponent {

    companion object {
        private const val TAG = "BasicAuthHttpUrlConnection"
    }

    constructor(connection: HttpURLConnection, enableProxy: Boolean = false) :
            super(connection, enableProxy)

    constructor(context: Context, connection: HttpURLConnection, enableProxy: Boolean = false) :
            super(context, connection, enableProxy) {
        // Only an Activity context is accepted. Any other type throws at construction, before the
        // connection is used.
        if (context !is Activity) {
            throw IllegalStateException("Pass Activity context to BasicHttpUrlConnection")
        }
    }

    override fun connect() {
        // The header is built only before a fresh connect. After resetConnection clears the flag,
        // it is rebuilt from the current username and password.
        if (!connected) {
            addBasicAuthHeader()
        }
        super.connect()
    }

    override fun resetConnection() {
        // The order matters: close, then mark as not connected, so the next connect() adds the
        // header again.
        closeConnection(connection)
        connected = false
        super.resetConnection()
    }

    /**
     * Adds a basic authentication header built from the username and password of this connection.
     */
    open fun addBasicAuthHeader() {
        // For example, username "a" and password "b" give "Basic YTpi". NO_WRAP keeps the header
        // value on one line.
        val authorizationHeaderValue = "Basic " +
                Base64.encodeToString(
                    "$username:${String(password)}".toByteArray(),
                    Base64.NO_WRAP
                )

        setRequestProperty("Authorization", authorizationHeaderValue)
    }

    /**
     * Connects and, as long as the server or proxy answers with a Basic challenge and the user
     * supplies new credentials, resets the connection and tries again, at most four times.
     */
    @Throws(IOException::class)
    override fun retryWithCredentials() {
        try {
            // At most four connects (0..3). The connection is left holding the last response, even
            // if it is still a 401 or 407.
            for (attempt in 0..3) {
                connect()
                val responseCode = connection.responseCode
                if (responseCode != 401 && responseCode != 407) {
                    break
                }

                val authChallenge: AWHttpURLConnection.AuthRequestResponseModel? =
                    getAuthChallenge(responseCode)

                // A null challenge counts as not Basic and ends the retries.
                val containsBasicAuth = authChallenge?.scheme == "Basic"
                if (!containsBasicAuth) {
                    break
                }

                val newCredentials =
                    get<IACredentialsManager>()
                        .promptAndUpdateCredentials(context, connection.url.host)
                // Null (cancel, or timeout with no answer) stops retrying. Any non-null result,
                // even a failure, leads to another attempt.
                if (newCredentials == null) {
                    break
                }
                resetConnection()
            }
        } finally {
            // Cleared on every exit, including when connect or the prompt throws.
            authRequestResponseModel = null
        }
    }
}
