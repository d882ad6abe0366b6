/*
 * Pulls dial-in phone numbers, meeting codes and passcodes out of free text such as an invitation
 * email, using PhoneNumberHelper to find and format numbers. parse first collects codes that
 * follow labels like "meeting id" or "PIN". It then finds candidate numbers that are neither
 * IPv4-looking nor one of those codes, reads any dial string and passcode typed after each number,
 * drops repeated numbers and moves numbers in the default region to the front. Results come back
 * in a Result and also stay in the public fields until the next parse overwrites them;
 * setPhoneNumber edits that stored list.
 */
package conference.dialer

import phone.number.PhoneNumberHelper
import java.util.ArrayList
import java.util.Comparator
import java.util.HashSet
import java.util.LinkedHashSet

class ConferenceDialerParser {

    // Orders codes from the longest to the shortest.
    class LengthComparator :  Comparator<String> {
        /**
         * Reversed arguments give the descending order: o1 = "12", o2 = "1234" yields 2, so the
         * longer code sorts first; equal lengths yield 0 and a stable sort keeps their input
         * order.
         */
        override fun compare(o1: String, o2: String): Int = compareValues(o2.length, o1.length)
    }

    /**
     * Snapshot returned by parse; phoneNumbers is the same list object as the phoneNumbers field,
     * so setPhoneNumber edits show through it.
     */
    data class Result(
        val phoneNumbers: List<String>,
        val meetingCodes: List<String>,
        val meetingPasscodes: List<String>) {
    }

    /**
     * Set by parse and kept until the next call; before any parse all four lists are empty.
     */
    var matches: List<PhoneNumberMatch> = emptyList()
        private set

   var phoneNumbers = emptyList<String>()
        private set


    var meetingCodes = emptyList<String>()
        private set


   var meetingPasscodes = emptyList<String>()
        private set

    private val phoneUtil = PhoneNumberHelper()
    /**
     * Characters that open a dial string after a number, used by extractExtensions and
     * isExtensionStart.
     */
    private val separators: Set<Char> = setOf('x', 'X', ',', ';')
    /**
     * Grouping characters (space, dot, hyphen) removed when comparing a candidate number with a
     * meeting code; distinct from separators.
     */
    private val separatorRegex = Regex("[ .-]")

    fun parseWithSender(text: String, defaultRegion: String, senderEmail: String): Result {
        // Header stripping runs first, so numbers in the sender's "From:" line and above it are
        // never parsed.
        return parse(this.stripSenderHeaders(text, senderEmail), defaultRegion)
    }

    fun parse(text: String, defaultRegion: String): Result {

        // Must run before findCandidateMatches, which reads this field to exclude numbers that are
        // really meeting codes.
        meetingCodes = this.removeDuplicateCodes(this.extractKeywordNumbers(text))
        val matchList = ArrayList<PhoneNumberMatch>()
        val phoneNumberList = ArrayList<String>()


        // Dial strings are attached before dedupeMatches, which keeps duplicates by their
        // meetingCode, and sorting comes last so region order applies only to the survivors.
        dedupeMatches(
            extractExtensions(
                findCandidateMatches(text, defaultRegion),
                text
            )
        )
        .let {sortByRegion(it, defaultRegion) }
            .forEach {
                matchList.add(it)

                val meetingCode = it.meetingCode
                val number: PhoneNumberHolder
                var formatted : String = ""

                if (meetingCode.isNullOrEmpty()) {
                    number = it.number
                    // Without a dial string, use the formatted number.
                    formatted = phoneUtil.formatInternational(number)
                } else {
                    // A dial string is reported verbatim from the text, e.g. "+1 555
                    // 0100,,12345#", rather than reformatted.
                    formatted = meetingCode
                }

                phoneNumberList.add(formatted)
        }

        matches = matchList
        phoneNumbers = phoneNumberList

        val meetingPasscodeList = ArrayList<String>()

        // Passcodes come from the sorted, deduplicated matches; an empty string is added when a
        // third '#' closed the dial string with no digits collected.
        matches.forEach {

            val passCode = it.passcode

            if (passCode != null) {
                meetingPasscodeList.add(passCode)
            }
        }

        meetingPasscodes = meetingPasscodeList

        return Result(phoneNumberList, meetingCodes, meetingPasscodeList)
    }

    // Drops everything up to and including each "From:" line naming the sender.
    private fun stripSenderHeaders(emailText: String, sender: String): String {
        var text = emailText
        if (sender.isNotEmpty()) {
            // The sender is regex-escaped so characters like '.' or '+' in an address match
            // literally; matching ignores case.
            val regex = Regex(
                FROM_LINE_REGEX.replace("%s", Regex.escape(sender)),
                setOf(RegexOption.IGNORE_CASE)
            )
            // Each pass cuts the text just past the match; the greedy ".*" cannot cross a line
            // break, so the cut lands after the sender's last mention on that line. For "From:
            // Team <a@x>\nDial ..." with sender "a@x", the text becomes ">\nDial ...". An empty
            // sender leaves the text unchanged.
            var match = regex.find(text, 0)
            while (match != null) {
                text = text.substring(match.range.last + 1)
                match = regex.find(text, 0)
            }
        }
        return text
    }

    private fun findCandidateMatches(text: String, defaultRegion: String): List<PhoneNumberMatch> {
        val ipv4Regex = Regex("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")
        // Codes are compared with spaces, dots and hyphens removed, so "123 456 789" also excludes
        // a candidate written "123-456-789".
        val meetingCodeFormatted = ArrayList<String>(this.meetingCodes.size)


        this.meetingCodes.forEach {
            meetingCodeFormatted.add(this.stripSeparators(it))
        }



        val potentialPhoneNumbers = this.phoneUtil.findNumbers(text, defaultRegion)
        val result = ArrayList<PhoneNumberMatch>()

        // Skip IP addresses and numbers that are already known meeting codes.
        potentialPhoneNumbers.forEach {
            if (!ipv4Regex.containsMatchIn(it.rawString) && !meetingCodeFormatted.contains(this.stripSeparators(it.rawString))) {
                result.add(it)
            }
        }

          return result
    }

    /**
     * Mutates each match in place and returns the same list.
     */
    private fun extractExtensions(listMatch: List<PhoneNumberMatch>, text: String): List<PhoneNumberMatch> {
        listMatch.forEach { match ->
            // Scan the text after the number for a dial string and a passcode.
            if (match.end.let { it < text.length }) {

                var hashCount = 0
                var hasExtension = false
                var hasHash = false
                var containsCode = false
                var code = ""

                var i = match.end
                // The first character must be a separator or the scan stops at once; after that,
                // digits and separators are skipped, digits after the first '#' (or after the
                // second) are collected as the passcode, '*' after one '#' is ignored, and any
                // other character ends the scan.
                while (i < text.length) {
                    val currChar = text[i]
                    if (containsCode) {
                        if (currChar == '#') {
                            hashCount++
                            val continuesAfterHash = this.isExtensionStart(i, text)
                            // A '#' with no passcode digits yet marks a dial string and continues
                            // only if a digit or separator follows; a third '#' or any '#' after
                            // collected digits closes it as an extension. Trace ",,12345#678#":
                            // the first '#' continues, "678" is collected, and the second '#' ends
                            // with passcode "678".
                            if (!(hashCount == 3) && !(code.length > 0)) {
                                hasHash = true
                                if (!continuesAfterHash) {
                                    break
                                }
                            } else {
                                hasExtension = true
                                hasHash = true
                                break
                            }
                        } else if (hashCount == 2 && currChar in '0'..'9') {
                            code += currChar
                        } else if (hashCount == 1 && (currChar in '0'..'9' || currChar == '*')) {
                            if (currChar != '*') {
                                code += currChar
                            }
                        } else if (currChar !in '0'..'9' && !this.separators.contains(currChar)) {
                            break
                        }
                    } else if (this.separators.contains(currChar)) {
                        containsCode = true
                    } else {
                        break
                    }
                    i++
                }

                if (hasHash) {
                    // i can equal text.length when the scan ran off the end, so it is clamped to
                    // the last index; the substring includes the character at i, usually the
                    // closing '#'.
                    match.meetingCode = text.substring(
                        IntRange(match.start, minOf(i, text.length - 1))
                    )
                }

                // A lone closing '#', as in ",,12345#", sets only a meetingCode and no passcode.
                if (hasExtension || code.length > 0) {
                    match.passcode = code
                }
            }
        }

        return listMatch
    }

    private fun extractKeywordNumbers(emailText: String): List<String> {
        // Case-insensitive label alternatives (pc, cpc, participant code, meeting id, access code,
        // meeting number, conference id, passcode, code, PIN, or two to four commas), each
        // followed by an optional colon, any whitespace including newlines, and a number of
        // digits, spaces, dots and hyphens ending at a non-digit non-hyphen or at the end of text.
        val findPhoneNumberPattern = Regex(
            "p?pc[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|cpc[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|participant(\\s*passcode|\\s*code)[ \\t]*:?[\\s]*(\\d[\\d \\-\\" +
                    ".]+)(?:[^\\d-]|\$)|meeting\\s*id[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|\\(?access\\s*code\\)?[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|" +
                    "meetin" +
                    "g\\s*number[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|conference\\s*id[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|passcode[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|code[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|\\bPIN[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)|," +
                    "{2,4}[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)"
            , options = hashSetOf(RegexOption.IGNORE_CASE))


        val meetingCodesList = ArrayList<String>()

        findPhoneNumberPattern.findAll(emailText).forEach {

            // groups[0] is the whole match, but every alternative ends with its number group, so
            // the last non-null group is the number; trim drops trailing spaces it swallowed, e.g.
            // "Meeting ID: 123 456 789 \n" yields "123 456 789".
            val group = it.groups.filterNotNull().lastOrNull()
            val cleanGroup = group?.value?.trim()
            cleanGroup?.let {
                if (it.length > 0) {
                    meetingCodesList.add(it)
                }
            }

        }

        return meetingCodesList
    }

    private fun removeDuplicateCodes(meetingCodes: Iterable<String>): List<String> {

        // Longest first, so when "123 456" and "123456" both occur the spaced form wins; output is
        // ordered by length.
        val reversed = meetingCodes.sortedWith(LengthComparator())
        val codesSet = HashSet<String>()
        val result = ArrayList<String>()

        reversed.forEach {
            // Only spaces are removed for the key, so "123-456" and "123456" stay distinct.
            if (codesSet.add(it.replace(" ", ""))) {
                result.add(it)
            }
        }

        return result
    }

    // Keeps a repeated number only while it brings a dial string not seen before.
    private fun dedupeMatches(matches: Iterable<PhoneNumberMatch>): List<PhoneNumberMatch> {
        val matchesList: MutableList<PhoneNumberMatch> = matches.toMutableList()
        val seenCodes = LinkedHashSet<String>()


        // Walking downward lets removeAt(i) shrink the list without shifting any index still to be
        // visited.
        for (i in matchesList.size - 1 downTo 0) {
            val outer_match = matchesList[i]

            // Only the first other match with the same number decides, a number with no duplicate
            // is never removed, and seenCodes is shared across all numbers. Trace [A, A with c1, A
            // with c1]: i=2 keeps it and records c1, i=1 is removed as c1 is seen, i=0 has no code
            // and is removed, leaving one A with c1.
            for (j in matchesList.indices) {
                if (i == j) {
                    continue
                }
                val inner_match = matchesList[j]

                if (this.phoneUtil.isSameNumber(
                        outer_match.number,
                        inner_match.number
                    )
                ) {
                    val outer_match_meetingCode = outer_match.meetingCode


                    val hasNewCode: Boolean = (outer_match_meetingCode != null)
                            && !seenCodes.contains(outer_match_meetingCode)

                    if (hasNewCode) {
                            outer_match_meetingCode?.let {
                                seenCodes.add(it)
                         }
                    } else {
                        matchesList.removeAt(i)
                    }
                    break
                }
            }
        }

        return matchesList
    }

    private fun sortByRegion(matches: Iterable<PhoneNumberMatch>, region: String): List<PhoneNumberMatch> {
        // sortedWith is stable, so in-region numbers move ahead while each group keeps its text
        // order; two numbers on the same side compare as 0.
        val sortedList = matches.sortedWith(
            object : Comparator<PhoneNumberMatch> {
                override fun compare(a: PhoneNumberMatch, b: PhoneNumberMatch): Int {
                    return if (phoneUtil.isInRegion(a.number, region) && !phoneUtil.isInRegion(b.number, region)) -1 else if (!phoneUtil.isInRegion(
                            a.number,
                            region
                        ) && phoneUtil.isInRegion(b.number, region)
                    ) 1 else 0
                }
            })
        return sortedList
    }

    private fun stripSeparators(number: String): String {
        return separatorRegex.replace(number, "")
    }

    private fun isExtensionStart(index: Int, text: String): Boolean {
        // True when a following character exists and is a digit or a dial separator, meaning the
        // dial string goes on after this '#'.
        return if (index + 1 >= text.length || !this.separators.contains(text[index + 1]) && text[index + 1] !in '0'..'9') {
            false
        } else true
    }

    /**
     * Replaces one stored number. Before any parse the list is empty, so every index throws; after
     * parse the cast holds because parse stores an ArrayList, and the change also shows in the
     * last Result.
     */
    fun setPhoneNumber(index: Int, phoneNumber: String) {
        if (index < 0 || index >= this.phoneNumbers.size) {
            throw IndexOutOfBoundsException("Index $index was greater than the numbers of phone numbers ${this.phoneNumbers.size}")
        }
        (this.phoneNumbers as java.util.ArrayList<String>).set(index, phoneNumber)
    }

    companion object {
        /**
         * Optional spaces or tabs, optional colon, any whitespace, then a digit followed by
         * digits, spaces, dots or hyphens, ending at a non-digit non-hyphen or at the end of text.
         */
        const val NUMBER_AFTER_LABEL_REGEX = "[ \\t]*:?[\\s]*(\\d[\\d \\-\\.]+)(?:[^\\d-]|\$)"
        /**
         * Same alternatives as the pattern built inline in extractKeywordNumbers.
         */
        const val MEETING_KEYWORDS_REGEX = "p?pc" + NUMBER_AFTER_LABEL_REGEX + "|cpc" + NUMBER_AFTER_LABEL_REGEX + "|participant(\\s*passcode|\\s*code)" + NUMBER_AFTER_LABEL_REGEX + "|meeting\\s*id" + NUMBER_AFTER_LABEL_REGEX + "|\\(?access\\s*code\\)?" + NUMBER_AFTER_LABEL_REGEX +
            "|meeting\\s*number" + NUMBER_AFTER_LABEL_REGEX +
            "|conference\\s*id" + NUMBER_AFTER_LABEL_REGEX +
            "|passcode" + NUMBER_AFTER_LABEL_REGEX +
            "|code" + NUMBER_AFTER_LABEL_REGEX + "|\\bPIN" + NUMBER_AFTER_LABEL_REGEX + "|,{2,4}" + NUMBER_AFTER_LABEL_REGEX
        const val IPV4_REGEX = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"
        /**
         * stripSenderHeaders replaces %s with the escaped sender address.
         */
        const val FROM_LINE_REGEX = "From:.*%s"
    }
}
