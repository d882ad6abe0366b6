package h8c

import i8c.d0_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecodingException

/**
 * Serializer for [z_2] elements.
 * If the decoded element is not a [z_2] instance, it throws [JsonDecodingException].
 */
object a0_2 : KSerializer<z_2> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): z_2 {
        val input = u_2.d(decoder)
        val literal = input.D()
        if (literal !is z_2) {
            val message = "Unexpected JSON element, expected JsonLiteral, had ${literal::class}"
            // The element's text is only attached when the decoder's configuration enables it
            val shownInput = if (input.d().j().k()) d0_2.q(literal.toString()).toString() else null
            throw JsonDecodingException(
                d0_2.e(-1, message, null, null, shownInput), message, -1, null, shownInput, null
            )
        }
        return literal
    }

    override fun serialize(encoder: Encoder, value: z_2) {
        u_2.c(encoder)
        // Literals marked as strings are always written quoted, even if they look like numbers.
        if (value.b()) {
            encoder.encodeString(value.a())
            return
        }
        // a literal bound to an inline descriptor is written through that descriptor
        val inlineDescriptor = value.c()
        if (inlineDescriptor != null) {
            encoder.encodeInline(inlineDescriptor).encodeString(value.a())
            return
        }
        // The order matters. "10" becomes a long rather than a double, and "1e3" fails the long
        // parse and is written as 1000.0.
        value.a().toLongOrNull()?.let { encoder.encodeLong(it); return }
        // "18446744073709551615" exceeds Long.MAX_VALUE. Its bits are passed as the long -1
        // through the ULong descriptor, which writes the unsigned value.
        value.a().toULongOrNull()?.let { // for values that are out of bounds for a long
            encoder.encodeInline(ULong.serializer().descriptor).encodeLong(it.toLong()); return
        }
        value.a().toDoubleOrNull()?.let { encoder.encodeDouble(it); return }
        // Strict, so only "true" or "false" match. Anything else falls through to a plain string.
        value.a().toBooleanStrictOrNull()?.let { encoder.encodeBoolean(it); return }
        encoder.encodeString(value.a())
    }
}
