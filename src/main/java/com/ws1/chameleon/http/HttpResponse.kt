/*
 * Holds the body bytes, status, content type and headers that invoke copies from a response.
 */
package com.ws1.chameleon.http

class HttpResponse {
    var content: Any? = null
    var status: Int = 0
    var contentType: String = ""
    var headers: Map<String, String> = emptyMap()
}
