package com.jalvidor.pushnotification.ens.operations.endpoints

import com.jalvidor.pushnotification.ens.operations.ENSOperation
import app.util2.TextUtils2

/**
 * Checks whether the ENS server is alive.
 *
 * @constructor Create instance of this operation
 * @param account The id of the currently active account.
 */
class AliveOperation(account: Long) : ENSOperation(account) {
    override val method = "GET"

    override val body: String
        get() = ""

    override val path = "alive"

    /**
     * Left empty, so statusCode keeps its initial value and version stays null, which counts as
     * supported.
     */
    override fun parseEnsResponse(responseJSON: String) {
        // Special parsing since ENS alive does not return a regular response
    }

    /**
     * The body is plain text. A case-insensitive "is alive" anywhere in it means success.
     */
    override fun parseResponse(response: String): Int =
            if(TextUtils2.containsIgnoreCase(response, "is alive")) 1 else -1
}
