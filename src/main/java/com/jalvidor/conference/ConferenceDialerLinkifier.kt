package com.jalvidor.conference

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import app.conference.MeetingLinkParser
import com.jalvidor.email.R
import conference.dialer.PhoneNumberMatch

/**
 * Helper class for linkifying a string with [ConferenceDialerUrlSpan] instances.
 */
class ConferenceDialerLinkifier {

    fun setDialSpan(controllerEventListener: ConferenceDialerUrlSpan.ConferenceDialerHelper, url: String, start: Int, end: Int, spannableString: Spannable) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the dial span.
        spannableString.setSpan(ConferenceDialerUrlSpan(url, controllerEventListener.activity.resources.getString(R.string.call_dialog_title), controllerEventListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Indexes the string passed in searching for phone numbers and meeting codes .
     */
    fun linkify(text: String?, controllerEventListener: ConferenceDialerUrlSpan.ConferenceDialerHelper, matches: List<PhoneNumberMatch>) : Spannable {
        // Null or empty text yields an empty spannable. Matches are not applied.
        if (text.isNullOrEmpty()){
            return SpannableString.valueOf("")
        }

        val spannableString = SpannableString.valueOf(text)

        //Let Android link web URLs, e-mail and map addresses
        Linkify.addLinks(spannableString, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES)

        //Link the meeting specific patterns found in the text
        val meetingLinkParser = MeetingLinkParser(text)

        // The `!!` throws if buildPattern() returns null.
        Linkify.addLinks(spannableString, meetingLinkParser.buildPattern()!!, null)
        val spans = spannableString.getSpans(0, text.length, URLSpan::class.java)

        // Each URLSpan from Linkify is replaced by a ConferenceDialerUrlSpan over the same range,
        // keeping its flags.
        spans.indices.reversed().forEach {
            val url = spans[it].url
            val urlSpan = ConferenceDialerUrlSpan(url, controllerEventListener.activity.resources.getString(R.string.call_dialog_title), controllerEventListener)

            val spanStart = spannableString.getSpanStart(spans[it])
            val spanEnd = spannableString.getSpanEnd(spans[it])
            val flags = spannableString.getSpanFlags(spans[it])
            spannableString.removeSpan(spans[it])

            // If the character one past the span's end is # don't bother setting a span on it.
            // We handle the # in the normalized string when dialing.
            if (spanEnd + 1 < spannableString.length) {
                if (spannableString[spanEnd + 1] != '#') {
                    spannableString.setSpan(urlSpan, spanStart, spanEnd, flags)
                }
            } else {
                spannableString.setSpan(urlSpan, spanStart, spanEnd, flags)
            }
        }

        for (match in matches) {
            // A match's meeting code is linked in preference to its raw text.
            val numberToLink = match.meetingCode ?: match.rawString
            // LITERAL makes characters such as '+' or '(' match as themselves. Every occurrence in
            // the text is linked, not just the parsed position. For example, a match found at
            // range 5..9 becomes IntRange(5, 10), and the exclusive end 10 spans five characters.
            val numberList = (Regex(numberToLink, RegexOption.LITERAL).findAll(text)
                                            .map { "tel:$numberToLink" to IntRange(it.range.first, it.range.endInclusive + 1) }
                                            .toList())

            numberList.forEach {
                setDialSpan(controllerEventListener, it.first, it.second.first, it.second.endInclusive, spannableString)
            }
        }

        return spannableString
    }
}
