package app.availability

import com.jalvidor.msprotocols.models.BodyFormatTORTERO

/**
 * Body content with format.
 */
data class BodyTORTERO(
    val content: String?,
    val contentType: BodyFormatTORTERO?
)
