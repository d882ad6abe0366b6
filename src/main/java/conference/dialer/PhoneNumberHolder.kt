/*
 * Wraps a libphonenumber PhoneNumber so matches carry a parsed number.
 */
package conference.dialer

import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberHolder(val number : Phonenumber.PhoneNumber) {
}
