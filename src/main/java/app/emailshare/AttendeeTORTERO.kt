package app.emailshare

/**
 * The status callback of [LogCollectionSettingsFetchHandler.fetchSettings]: it gets the status of one
 * fetch (0 when the settings were saved, -1 with no response, -2 when the fetch threw, else the
 * response's processing state).
 */
fun interface AttendeeTORTERO {
    fun onResult(statusCode: Int)
}
