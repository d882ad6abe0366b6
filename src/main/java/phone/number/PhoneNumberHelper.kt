/*
 * Wraps the shared libphonenumber PhoneNumberUtil instance to find phone numbers in free text,
 * format them in international form and compare or place them. Each result wraps the parsed number
 * in a PhoneNumberHolder, and the other methods read that holder's number back.
 */
package phone.number

import com.google.i18n.phonenumbers.PhoneNumberUtil
import conference.dialer.PhoneNumberHolder
import conference.dialer.PhoneNumberMatch

class PhoneNumberHelper {
    private val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    fun findNumbers(text: String, defaultRegion: String): List<PhoneNumberMatch> {
        val result = mutableListOf<PhoneNumberMatch>()
        // Numbers without a country code are parsed against defaultRegion; start and end are
        // character offsets into text.
        phoneUtil.findNumbers(text, defaultRegion).forEach {
            result += PhoneNumberMatch(
                PhoneNumberHolder(number = it.number()),
                rawString = it.rawString(),
                start = it.start(),
                end = it.end()
            )
        }
        return result
    }

    fun formatInternational(number: PhoneNumberHolder): String =
        phoneUtil.format(number.number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)

    fun isSameNumber(number1: PhoneNumberHolder, number2: PhoneNumberHolder): Boolean {
        val matchType = phoneUtil.isNumberMatch(number1.number, number2.number)
        // Only NSN or exact matches count as the same number; SHORT_NSN_MATCH and NO_MATCH return
        // false.
        return matchType == PhoneNumberUtil.MatchType.NSN_MATCH
                || matchType == PhoneNumberUtil.MatchType.EXACT_MATCH
    }

    fun isInRegion(number: PhoneNumberHolder, region: String): Boolean {
        // Only the calling code is compared, so regions sharing a code, such as US and CA on 1,
        // both return true.
        return number.number.countryCode == phoneUtil.getCountryCodeForRegion(region)
    }
}
