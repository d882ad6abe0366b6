/*
 * Fetches a remote configuration over a secure channel on a background task and reports the
 * outcome only through a callback. The caller's configuration is used when it is valid; otherwise
 * a connection is loaded through the injected ServerConnectionBuilder. That connection gets a
 * category and the query params, is wrapped with an MTDConfigFetchMessage into a SecureMessage,
 * and is sent. The status code and the message response go to the callback. A 200 status also
 * stores the fetch time in shared preferences first, and a missing network yields status -1 with a
 * NetworkException.
 */
package com.lanrilor.sdk.configuration

import android.content.Context
import com.lanrilor.net.securechannel.SecureChannelConfiguration
import app.preferences.secure.SDKContextHolder
import app.task.DefaultTaskExecutor
import app.util2.Logger2
import app.util2.NetworkUtils
import app.util2.ServerConnectionBuilder
import com.lanrilor.exception.NetworkException
import com.lanrilor.net.securechannel.SecureMessage
import com.lanrilor.sdk.api.MTDConfigFetchMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

object MTDHelper : KoinComponent {

    const val TAG = "AWSDK_MTD_Provider"

    /**
     * The caller gets no return value to rely on; status, response and error arrive through
     * asyncMTDResponse from inside the block given to DefaultTaskExecutor.runParallel.
     */
    fun fetchConfig(
        asyncMTDResponse: (Int, String?, Exception?) -> Unit,
        configuration: SecureChannelConfiguration? = null,
        queryParams: Map<String, String>? = null
    ) = run {
        // The Context is resolved from Koin on the calling thread, before the background block
        // runs.
        val context : Context = get()
        Logger2.debug(TAG, "start mtd fetching ... ")

        DefaultTaskExecutor.runParallel {

            if (NetworkUtils.isNetworkConnected(context)) {
                // A supplied configuration is used only if isValid() passes, and that same object
                // then has its category and query params overwritten.
                val conn = if (configuration != null && configuration.isValid()) {
                    configuration
                } else {
                    get<ServerConnectionBuilder>().loadServerConnection(context)
                }
                conn.setCategory("41")
                conn.setQueryParams(queryParams)

                Logger2.info(TAG, "send mtd message")
                val message = get<MTDConfigFetchMessage> {
                    // A null server URL is passed to the message as an empty string rather than
                    // failing here.
                    parametersOf(conn.getServerUrl() ?: "")
                }

                val secureMessage = get<SecureMessage> {
                    parametersOf(conn, message)
                }

                secureMessage.send()

                // The status comes from the SecureMessage, while the body is read from the fetch
                // message it wraps.
                val status = secureMessage.getResponseStatusCode()
                val response = message.getResponse()
                // Only exactly 200 counts as success, so any other status skips the timestamp but
                // still reaches the callback.
                val isSuccess = status == 200
                if (isSuccess) {
                    val preferences = SDKContextHolder.getSDKContext().defaultSharedPreferences
                    // commit() writes synchronously, so the timestamp is stored before the
                    // callback runs.
                    preferences.edit().putLong(
                        "mtd_config_last_fetch_time",
                        System.currentTimeMillis()
                    ).commit()
                }
                // The exception argument is always null on this path, even for non-200 statuses.
                asyncMTDResponse(status, response, null)
            } else {
                Logger2.info(TAG, "no network..")
                asyncMTDResponse(-1, null, NetworkException("No network connectivity to fetch settings"))
            }
        }
    }

}
