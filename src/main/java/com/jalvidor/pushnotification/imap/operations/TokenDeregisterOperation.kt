package com.jalvidor.pushnotification.imap.operations

/**
 * Operation to deregister the FCM token associated with a particular device.
 */
class TokenDeregisterOperation(deviceUuid: String): ImapPushOperation() {
    init {
        // The uuid goes as a query parameter, since the GET body is empty.
        addParam("uuid", deviceUuid)
    }

    override fun httpMethod(): String {
        return "GET"
    }

    override fun body(): String = ""

    override fun path(): String {
        return "token/deregister"
    }

    /**
     * Any 2xx reply without an error counts as success.
     */
    override fun parseResponse(jsonResponse: String): Int {
        return 1
    }
}
