package app.ews.mapping

import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType

/**
 * Maps a protocol layer body type to an EWS layer body type.
 */
fun BodyFormatTORTERO.toBodyType() = when (this) {
    // Exhaustive when: a new BodyFormatTORTERO value will not compile until it is mapped here.
    BodyFormatTORTERO.HTML -> BodyType.HTML
    BodyFormatTORTERO.TEXT -> BodyType.Text
}
