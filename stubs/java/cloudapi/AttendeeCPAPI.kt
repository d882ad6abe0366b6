// A plain stand-in for the HTTP base of the operations that the app sends to the email
// notification server (ENS), an outside server whose client layer is not in the tree. It sends
// nothing: execute() asks the operation for its credentials (a null answer cancels the request, as
// the operations expect) and then reports the request as failed (-1) without reaching any server,
// so no registration, status or token call ever succeeds.
package cloudapi

import cloudauth.EnsCredentials

abstract class AttendeeCPAPI {

    /** The endpoint path of the operation under the server's url. */
    abstract val path: String

    /** The JSON body that the operation sends. */
    abstract val body: String

    /** The HTTP method of the operation. */
    abstract val method: String

    /** Whether the server's reported version is one the operation can talk to. */
    open val isVersionSupported: Boolean
        get() = true

    /** The server url and token of the request; null cancels the request. */
    abstract fun buildCredentials(): EnsCredentials?

    /** Turns the server's HTTP code and body into the operation's result. */
    abstract fun handleResponse(responseCode: Int, response: String): Int

    /** Runs the request and returns the operation's result; here always -1 (no server reached). */
    open fun execute(): Int {
        buildCredentials() ?: return -1
        return -1
    }
}
