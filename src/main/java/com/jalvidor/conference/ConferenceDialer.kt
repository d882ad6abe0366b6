package com.jalvidor.conference

import android.text.Spannable
import app.conference.ConferenceNumberRepository
import conference.dialer.ConferenceDialerParser

/**
 * A [ConferenceNumberRepository] implementation that parses dial in numbers with a
 * [ConferenceDialerParser] and linkifies text with the [ConferenceDialerLinkifier].
 *
 */
class ConferenceDialer: ConferenceNumberRepository {

    private val numberParser: ConferenceDialerParser = ConferenceDialerParser()

    /**
     * Always throws UnsupportedOperationException through rejectNumber.
     */
    override fun dialNumber(place: String) {
        rejectNumber(place)
    }

    /**
     * Always false, so callers that check canDial() never reach rejectNumber.
     */
    override fun canDial(): Boolean = false

    override fun addNumber(text: String, countryCode: String, organizer: String) {
        numberParser.parseWithSender(text, countryCode, organizer)
    }

    override fun updateNumber(text: String, countryCode: String) {
        numberParser.parse(text, countryCode)
    }

    /**
     * Uses the parser's current matches, so it reflects the last addNumber or updateNumber call. A
     * new linkifier is created on each call.
     */
    override fun linkify(text: String?, offset: Int, listener: ConferenceDialerUrlSpan.ConferenceDialerHelper): Spannable
            = ConferenceDialerLinkifier().linkify(text, listener, numberParser.matches)

    /**
     * Returns meeting codes, not phone numbers.
     */
    override fun getTags(): List<String> {
        return numberParser.meetingCodes
    }

    override fun setNumberAt(index: Int, phoneNumber: String) {
        return numberParser.setPhoneNumber(index, phoneNumber)
    }

    override fun getNumbers(): List<String> {
        return numberParser.phoneNumbers
    }

    override fun getAccessCodes(): List<String> {
        return numberParser.meetingPasscodes
    }

    fun rejectNumber(phoneNumber: String): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * Both lifecycle hooks are intentionally empty.
     */
    override fun onDestroy() { /* This implementation shouldn't need to use this lifecycle event.*/ }

    override fun onPause() { /* This implementation shouldn't need to use this lifecycle event.*/ }
}
