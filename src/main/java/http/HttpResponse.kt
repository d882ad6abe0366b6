/*
 * Holds the status code and body text of one HTTP response.
 */
package http

data class HttpResponse(
    val status: Int,
    val body: String?
)
