/*
 * Builds JSON text as a list of string parts with a running length, and joins them only in
 * toString. Values are escaped through a lookup table indexed by character code. addField writes
 * "name":value, and a trailing comma that the caller later trims with dropLastChar.
 */
package telemetry.json

/**
 * The JSON escape of each character code that needs one (RFC 8259): the quote, the backslash and
 * the control characters below 0x20; every other code maps to null or lies past the end.
 */
private val escapes: Array<String?> = arrayOfNulls<String>('\\'.code + 1).also { table ->
    for (code in 0 until 0x20) {
        table[code] = String.format("\\u%04x", code)
    }
    table['\b'.code] = "\\b"
    table['\t'.code] = "\\t"
    table['\n'.code] = "\\n"
    table['\u000C'.code] = "\\f"
    table['\r'.code] = "\\r"
    table['"'.code] = "\\\""
    table['\\'.code] = "\\\\"
}

class JsonBuilder {

    /**
     * This is the sum of all part lengths, and toString sizes its output array from it, so every
     * method that changes parts must update it too.
     */
    var length: Int = 0
        private set

    private val parts: MutableList<String> = mutableListOf()

    fun append(value: String): JsonBuilder {
        parts.add(value)
        length += value.length
        return this
    }

    fun appendRange(value: String, startIndex: Int, endIndex: Int): JsonBuilder {
        parts.add(value.substring(startIndex, endIndex))
        length += (endIndex - startIndex)
        return this
    }

    /**
     * Copies the runs between special characters as slices and adds the escape in place of each
     * special one. For a"b the parts are a, then \", then b.
     */
    fun appendEscaped(value: String, noQuote: Boolean = false): JsonBuilder {
        if (!noQuote) append("\"")

        var lastMatch = 0

        with(value) {
            for (i in 0 until this.length) {
                val nextSpecial = this[i].code
                // Codes above the backslash (92) lie past the table and never need escaping.
                if (nextSpecial >= escapes.size) continue
                val escaped = escapes[nextSpecial] ?: continue
                appendRange(value, startIndex = lastMatch, endIndex = i)
                append(escaped)
                lastMatch = i + 1
            }
            // This writes the tail after the last escape, or the whole value if nothing was
            // escaped; an empty value adds an empty part.
            appendRange(value, startIndex = lastMatch, endIndex = value.length)
        }

        if (!noQuote) append("\"")
        return this
    }

    fun addField(name: String, value: Any): JsonBuilder {
        // The trailing comma stays in place, so the caller must drop it after the last field.
        return appendEscaped(name).append(":").appendValue(value).append(",")
    }

    /**
     * Appends [Any] to the json object as an escaped json string using
     * provided toString.
     *
     * Collections are written as a quoted, comma separated list.
     */
    fun appendValue(o: Any?): JsonBuilder {
        return when (o) {
            is Collection<*> -> {
                append("\"[")
                // Each element goes through its toString and is escaped without quotes, so [1, 2]
                // becomes "[1,2]" as a single JSON string.
                for (i in o) {
                    appendEscaped("$i", noQuote = true)
                    append(",")
                }

                // This removes the comma after the last element; an empty collection has no comma,
                // so dropping a character there would eat the [.
                if (o.isNotEmpty()) dropLastChar()

                append("]\"");
            }
            else -> appendEscaped(o.toString())
        }
    }

    fun dropLastChar(): JsonBuilder = dropLast(1)

    fun dropLast(n: Int) = apply {
        // Only the last part is trimmed, so n may not exceed that part's length even when the
        // total length is larger.
        check(parts.size > 0)
        val pos = parts.size - 1
        val part = parts[pos]
        require(part.length >= n)
        parts[pos] = part.substring(0, part.length - n)
        length -= n
    }

    override fun toString(): String {
        // The array is exactly length long, so a stale length would overflow the array or leave
        // trailing null characters.
        val builder = CharArray(length)
        var j = 0
        for (i in parts) {
            for (k in 0 until i.length) {
                builder[j++] = i[k]
            }
        }
        return builder.concatToString()
    }
}
