/*
 * Wraps a body whose text and content type may each be null, read through accessor methods.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM

data class Body(
    private val content: String?,
    private val contentType: BodyTypeDM?,
) {
    fun readContent(): String? {
        return this.content
    }

    fun readContentType(): BodyTypeDM? {
        return this.contentType
    }

    override fun toString(): String {
        return "BodyDM(content=$content, contentType=$contentType)"
    }
}
