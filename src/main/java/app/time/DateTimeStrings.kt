package app.time

/**
 * Only ASCII digits count here, unlike Char.isDigit, which accepts other Unicode digits.
 */
internal fun Char.isAsciiDigit(): Boolean {
    return this in '0'..'9'
}

internal fun Char.isAsciiLetter(): Boolean {
    return this in 'A'..'Z' || this in 'a'..'z'
}

// If the string starts with a sign and the part before the next '-' is long but mostly leading zeros,
// keeps the sign and the last ten characters before that '-'; otherwise returns the string unchanged
private fun String.trimNumericPrefix(n: Int): String {
    val normalized = run {
        // A sign is required, and the string must be at least n + 12 characters long.
        if (length >= n + 12 && first() in "+-") {
            val idx = indexOf('-', 1)
            if (idx >= 12) {
                var i = 0
                // Counting starts after the sign and stops at the '-' at idx at the latest.
                while (this[i + 1] == '0') i++
                if (idx - i < 12) return@run removeRange(1, idx - 10)
            }
        }
        // For example, "+0000000002024-01-01" becomes "+0000002024-01-01".
        return@run this
    }
    return normalized
}

internal fun normalize6(input: String): String {
    return input.trimNumericPrefix(6)
}

internal fun normalize12(input: String): String {
    return input.trimNumericPrefix(12)
}

internal fun normalize3(input: String): String {
    return input.trimNumericPrefix(3)
}

/**
 * Returns value obtained from subtracting '0' (Unicode code point 48)
 * from this character interpreted as its digit code.
 *
 * @sample `'7' - '0' == 7` <br/>
 * `'3'.digitValue() == 3` <br/>
 * `'a'.digitValue() == 49` <br/>
 * `'A'.digitValue() == 17` <br/>
 * `'9' - '0' == 9` <br/>
 */
public fun Char.digitValue(): Int = this - '0'
