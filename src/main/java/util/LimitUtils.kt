package util

/**
 * Merges a managed (MDM) limit with the mail server's limit (AccountRestrictions). Both are
 * lookback codes as EasProtocol parses them: a larger code reaches further back, and the no-limit
 * code is the largest of its scale (parseLookbackV1("0") = 8, parseLookbackV2("0") = 6), so the
 * stricter of the two is the smaller one.
 */
object LimitUtils {

    /** The stricter of the managed and the server attachment-size codes (parseLookbackV1 scale). */
    @JvmStatic
    fun combineSizeLimit(mdmValue: Int, serverValue: Int): Int = minOf(mdmValue, serverValue)

    /** The stricter of the managed and the server calendar-age codes (parseLookbackV2 scale). */
    @JvmStatic
    fun combineAgeLimit(mdmValue: Int, serverValue: Int): Int = minOf(mdmValue, serverValue)
}
