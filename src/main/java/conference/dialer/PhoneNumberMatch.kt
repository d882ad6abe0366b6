package conference.dialer

data class PhoneNumberMatch(
    val number: PhoneNumberHolder,
    val rawString: String,
    val start: Int,
    val end: Int) {
    // Dial string including the extension, when one follows the number.
    var meetingCode: String? = null
    /**
     * Declared in the body, so equals, hashCode and copy ignore both fields.
     */
    var passcode: String? = null

}
