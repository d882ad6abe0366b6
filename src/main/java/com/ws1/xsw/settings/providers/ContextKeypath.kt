/*
 * Strips the base schema and its dot from the keypath: "http" with "http.login.url" gives
 * "login.url"; an empty or equal schema keeps the keypath, a mismatch gives "".
 */
package com.ws1.xsw.settings.providers

/**
 * Get the keypath relative to the Base Schema
 *
 */
fun Context.relativeKeypath(): String {
    val baseSchema = this.getBaseSchema()
    val keypath = this.getKeypath()
    if (baseSchema == "" || baseSchema == keypath) {
        return keypath!!
    } else if (keypath!!.startsWith(baseSchema!!)) {
        val rest = keypath.substring((baseSchema + ".").length)
        return rest
    }
    return ""
}
