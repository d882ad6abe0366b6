package com.jalvidor.pushnotification.imap.operations

/**
 * Operation to tell the push notification server of an account that is to be deleted.
 */
class AccountDeleteOperation(email: String): ImapPushOperation() {
    init {
        // The email goes as a parameter, since the GET body is empty.
        addParam("email", email)
    }

    override fun httpMethod(): String = "GET"

    override fun body(): String = ""

    override fun path(): String = "accounts/delete"

    /**
     * Any 2xx reply without an error counts as success.
     */
    override fun parseResponse(jsonResponse: String): Int {
        return 1
    }
}
