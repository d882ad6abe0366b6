/*
 * Holds a meeting's type, URL and optional details as a serializable value whose string form
 * passes the URL and details through LogRedactor before printing them.
 */
package com.jalvidor.conference

import app.logging11.LogRedactor
import java.io.Serializable

data class Meeting(
    val type: Int,
    val url: String,
    val meetingDetails: String? = null
): Serializable {
    override fun toString(): String {
        return "Meeting(type=$type, url='${LogRedactor.redactUrl(url)}', meetingDetails=${LogRedactor.maskIfSensitive(meetingDetails)})"

    }

}
