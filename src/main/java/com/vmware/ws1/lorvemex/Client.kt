/*
 * Contract for an HTTP client that connect must move to CONNECTED with environment and client info
 * before requests are sent. State reports connection status, and the non-connected states carry an
 * explanatory Throwable. Listeners observe state changes. transmit takes RequestOption markers,
 * with no options by default. TokenProvider supplies the access token and can be asked to
 * invalidate it.
 */
package com.vmware.ws1.lorvemex

import com.hub.client.core.HttpRequest
import com.hub.client.core.HttpResponse
import com.hub.client.core.model.AccessToken
import com.hub.client.core.model.ClientInfo
import com.hub.client.core.model.EnvironmentInfo

interface Client {

    sealed class RequestOption {
        object Unauthorized: RequestOption()
        object Authorized: RequestOption()
    }

    interface TokenProvider {
        fun get(): AccessToken?

        fun invalidate()
    }

    enum class State(val error: Throwable?) {
        CONNECTED(null),
        DISCONNECTED(Throwable("Client is disconnected")),
        UNAUTHORIZED(Throwable("Client is not authenticated"))
    }

    val clientInfo: ClientInfo?
    val state: State

    fun addStateListener(listener: (State) -> Unit)
    fun removeStateListener(listener: (State) -> Unit)

    fun connect(environment: EnvironmentInfo, clientInfo: ClientInfo): State
    fun disconnect()
    fun setTokenProvider(provider: TokenProvider)

    fun <O: Any> transmit(request: HttpRequest<O>, vararg options: RequestOption = arrayOf()): HttpResponse<O>
}
