package app.prefs

import android.util.Patterns
import java.util.regex.Pattern

/**
 * The patterns that find links in text and check entered values: the platform's patterns for
 * web addresses, IP addresses and email addresses.
 */
object LinkPatterns {

    @JvmField
    val WEB_URL_PATTERN: Pattern = Patterns.WEB_URL

    @JvmField
    val IP_ADDRESS_PATTERN: Pattern = Patterns.IP_ADDRESS

    @JvmField
    val EMAIL_PATTERN: Pattern = Patterns.EMAIL_ADDRESS

    /** The same pattern as [EMAIL_PATTERN]. */
    @JvmField
    val EMAIL_ADDRESS: Pattern = Patterns.EMAIL_ADDRESS
}
