package com.lanrilor.gateway.clients.utils

import android.content.Context

/**
 * Updates the credentials used for integrated authentication (IA): verifies new credentials of
 * the enrolled user with the console and stores them for this app and the other managed apps.
 */
interface IACredentialsManager {

    /**
     * Asks the user for new credentials for [host] and updates them; blocks the calling thread up
     * to [timeOutInSeconds]. Null when the user cancelled or no result came in time.
     */
    fun promptAndUpdateCredentials(context: Context, host: String, timeOutInSeconds: Int): UpdateCredentialsResult?

    /** As above, with the default timeout. */
    fun promptAndUpdateCredentials(context: Context, host: String): UpdateCredentialsResult?

    /** Verifies and stores the given credentials (blocking; call off the main thread). */
    fun updateCredentials(user: String, pass: CharArray): UpdateCredentialsResult
}
