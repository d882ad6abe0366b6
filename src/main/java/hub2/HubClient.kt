/*
 * Describes a hub client that can only be created through Builder. It has a required name and
 * message callback, plus an optional page host and contract provider, and it passes every incoming
 * message on to that callback.
 */
package hub2

import annotations.Entity2
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback
import criteria.model.PageHost

@Entity2
open class HubClient private constructor(builder: Builder) : MessageCallback {
    open val tabProvider: PageHost? = builder.tabProvider
    open val contractProvider: HubContractProvider? = builder.contractProvider
    private val clientMessenger: MessageCallback = builder.clientMessenger
    open val name: String = builder.name
    /**
     * Values are copied into the client when build() runs, so changing the builder afterwards
     * leaves clients already built unchanged.
     */
    class Builder(val name: String, val clientMessenger: MessageCallback) {
        var tabProvider: PageHost? = null
        var contractProvider: HubContractProvider? = null

        fun build(): HubClient {
            return HubClient(this)
        }

        fun withContractProvider(hubContractProvider: HubContractProvider): Builder {
            this.contractProvider = hubContractProvider
            return this
        }

        fun withTabProvider(hubTabProvider: PageHost): Builder {
            this.tabProvider = hubTabProvider
            return this
        }


    }

    /**
     * Forwards all three arguments as received, including a null message or listener.
     */
    override fun onMessage(code: String, message: HubFrameworkMessage?, listener: MessageCallback.Listener?) {
        return clientMessenger.onMessage(code,message,listener)
    }
}
