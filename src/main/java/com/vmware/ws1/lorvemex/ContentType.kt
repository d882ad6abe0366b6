/*
 * Enumerates request content types, each holding the MIME string that getValue returns.
 */
package com.vmware.ws1.lorvemex

enum class ContentType(private val value: String) {
    JSON("application/json");

    fun getValue(): String {
        return value
    }
}
