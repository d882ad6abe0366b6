package com.jalvidor.pushnotification.imap.operations

/**
 * Operation to send the first and last uid of an account to the back end server.
 */
class LastUidUpdateOperation(email: String, first: Int, last: Int,
                             vendor_id: String = ImapPushLogTags.defaultPackage): ImapPushOperation() {
    /**
     * Values go as parameters, and the body stays empty even though this is a POST.
     */
    init {
        addParam("email", email)
        addParam("vendor_id", vendor_id)
        // Uids are sent as decimal text, so 42 becomes "42".
        addParam("firstuid", first.toString())
        addParam("lastuid", last.toString())
    }

    override fun httpMethod(): String  {
        return "POST"
    }

    override fun body(): String = ""

    override fun path(): String  {
        return "accounts/lastuid"
    }

    override fun parseResponse(jsonResponse: String): Int {
        return 1
    }
}
