/*
 * Pairs body text with its content type; either may be null.
 */
package model

import com.jalvidor.msgraph.repo.calendar.model.response.BodyTypeRM

data class BodyRM(
        val content: String?,
        val contentType: BodyTypeRM?
)
