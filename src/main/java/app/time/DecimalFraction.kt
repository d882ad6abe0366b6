/*
 * Stores a fixed-point decimal as an integer of units at a given number of fractional digits, so
 * value 1234 with 2 digits means 12.34. Comparison and equality rescale both sides to the larger
 * digit count through a powers-of-ten table.
 */
package app.time

import kotlin.math.max

// Fixed-point decimal value with the given number of fractional digits
public class DecimalFraction(public val value: Int, public val digits: Int) : Comparable<DecimalFraction> {
    init {
        require(digits >= 0) {
            "Digits must be non-negative, but was $digits"
        }
    }

    override fun compareTo(other: DecimalFraction): Int {
        // For example, 15 with 1 digit and 150 with 2 digits both become 150 and compare equal.
        val d: Int = max(digits, other.digits)
        val d1 = valueWithDigits(d)
        val d2 = other.valueWithDigits(d)
        return d1.compareTo(d2)
    }

    public fun valueWithDigits(digits: Int): Int = when {
        digits == this.digits -> value
        // Scaling down divides, which drops extra digits, so 1234 at 2 digits read at 1 digit
        // gives 123.
        digits > this.digits -> value * AppRestrictions.powersOfTen()[digits - this.digits]
        else -> value / AppRestrictions.powersOfTen()[this.digits - digits]
    }

    override fun equals(other: Any?): Boolean {
        return other is DecimalFraction && this.compareTo(other) == 0
    }

    override fun hashCode(): Int {
        throw UnsupportedOperationException("DecimalFraction is not supposed to be used as a hash key")
    }

    override fun toString(): String {
        val fact = AppRestrictions.powersOfTen()[digits]
        val i = value / fact
        // Adding fact keeps leading zeros in the fraction: for 1205 with 2 digits, f is 105, and
        // dropping the "1" gives "12.05".
        val f = fact + value % fact
        return "$i.${f.toString().removePrefix("1")}"
    }
}
