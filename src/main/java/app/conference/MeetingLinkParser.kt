/*
 * Finds online meeting links in a text by joining the per-type regexes from the injected
 * aggregator into one alternation and scanning the input with it. The constructor injects first
 * and then loads the regex registry, so AppComponent must be able to supply the aggregator before
 * any parser is built. findMeetingLinks reads capture groups 1 to 5 as meeting types 1 to 5, keeps
 * at most maxResults distinct meetings per type and sorts them by type. parseMeetingLinks appends
 * that result to an internal list. Type 4 meetings also carry a details block cut from the input.
 */
package app.conference

import android.util.SparseArray
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import com.jalvidor.conference.Meeting
import javax.inject.Inject
import java.util.ArrayList
import java.util.Arrays
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import v.k1_2
import v.l1_2

class MeetingLinkParser @Inject constructor(
    private val input: String,
    private val maxResults: Int = 1
) : InjectableTarget {


    @Inject
    lateinit var meetingLinkRegexAggregator : MeetingLinkRegexAggregator


    /**
     * Grows on every parseMeetingLinks call and is never cleared, so a second call returns the
     * links twice.
     */
    private val meetingLinks : ArrayList<Meeting> = ArrayList()
    private var patterns: SparseArray<Regex>

    init {
        AppComponent.inject(this)

        // Read once per parser, after injection has set meetingLinkRegexAggregator.
        this.patterns = meetingLinkRegexAggregator.getRegexRegistry()
    }

    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }

    @k1_2
    fun addMeeting(meetingList: MutableList<Meeting>, url: String?, type: Int, count: Int): Int {
        if (url != null) {
            //Try to extract the details for the details type, otherwise set it to null
            val details: String? = if(type == MeetingLinkDialerFragmentFactory.TYPE_DETAILS){
                // Details come from the whole input, not from the matched link, so every type 4
                // meeting gets the same first details block.
                extractDetails(MeetingLinkDialerFragmentFactory.TYPE_DETAILS)
            }else null
            val meeting = Meeting(type, url, details)
            if (!meetingList.contains(meeting) && count < maxResults) {
                meetingList.add(meeting)
                return 1
            }
        }
        return 0
    }

    fun buildPattern(): Pattern? {
        val builder: StringBuilder = StringBuilder()
        val numPatterns = patterns.size()
        for (i in 0 until numPatterns) {
            val regex = patterns[patterns.keyAt(i)]

            //Make sure we only capture a group containing the link we need, ignore the surrounding text
            builder.append("(?:\\b|\$|^|>|<|)")
            // Each registry regex gets one capturing group. For example, entries A and B give
            // (?:…)(A)(?:…)|(?:…)(B)(?:…), so A's link is group 1 and B's is group 2. This holds
            // only while the registry regexes have no capturing groups of their own. The
            // surrounding boundary groups have an empty alternative, so they can always match
            // nothing.
            builder.append("($regex)")
            builder.append("(?:\\b|\$|^|>|<|)")

            if (i < numPatterns - 1) {
                builder.append("|")
            }

        }

        val pattern = builder.toString()
        // Returns null when the combined regex does not compile, and findMeetingLinks then returns
        // an empty list.
        return try {
            Pattern.compile(pattern)
        } catch (e: PatternSyntaxException) {
            Logger2.error(
                ConferenceLog.TAG,
                "Failed to build the pattern to detect meeting links, " + "regex: $pattern"
            )
            null
        }
    }

    fun extractDetails(type: Int): String? {
        var details: String? = null
        try {
            val regex = detailRegex(type)
            if (regex != null && regex.isNotEmpty()) {
                // DOTALL lets the pattern span the line breaks of a multi-line body.
                val matcher = Pattern.compile(regex, Pattern.MULTILINE or Pattern.DOTALL).matcher(input)
                details = if (matcher.find()) {
                    matcher.group()
                } else {
                    null
                }
            }
        } catch (e: PatternSyntaxException) {
            Logger2.warn(
                ConferenceLog.TAG,
                "Failed to build the pattern to detect meeting details, " + "type: $type"
            )
        }

        // Logs only whether details were found, not their text.
        Logger2.debug(ConferenceLog.TAG, "Meeting details found: " + !details.isNullOrEmpty())
        return details
    }

    fun detailRegex(type: Int): String? {
        return when (type) {
            // Matches a block framed by runs of 80 or more underscores, optionally with span
            // markup around it. With DOTALL, the greedy .+ runs on to the last such run in the
            // input.
            MeetingLinkDialerFragmentFactory.TYPE_DETAILS -> {
                "(<span(.)*)*[_]{80,}.+[_]{80,}((.)*/span>)*"
            }
            else -> null
        }
    }

    @l1_2
    fun parseMeetingLinks(): List<Meeting> {
        // The result is appended to meetingLinks rather than replacing it.
        findMeetingLinks().also{
            meetingLinks.addAll(it)
        }

        if (meetingLinks.isNotEmpty()) {
            Logger2.verbose(ConferenceLog.TAG,
                "Detected meeting links while parsing meeting links : %s",
                Arrays.toString(meetingLinks.toTypedArray())
            )
        }

        return meetingLinks
    }

    @k1_2
    fun findMeetingLinks(): List<Meeting> {
        var meetings: MutableList<Meeting> = ArrayList()
        var webExCount = 0
        var goToCount = 0
        var fuzeCount = 0
        var sharePointCount = 0
        var teamsCount = 0
        val pattern: Pattern? = buildPattern()

        if (pattern != null) {
            val matcher: Matcher? = pattern.matcher(input)

            if (matcher != null) {
                //Loop over all the matching groups and add each meeting entry to our list if it not being added already
                while (matcher.find()) {
                    // All five calls run on every find. Only the alternative that matched has a
                    // non-null group, so the other calls return 0.
                    webExCount += addMeeting(meetings, matcher.group(1), 1, webExCount)
                    goToCount += addMeeting(meetings, matcher.group(2), 2, goToCount)
                    fuzeCount += addMeeting(meetings, matcher.group(3), 3, fuzeCount)
                    sharePointCount += addMeeting(meetings, matcher.group(4), 4, sharePointCount)
                    teamsCount += addMeeting(meetings, matcher.group(5), 5, teamsCount)
                }

                // sortedBy is stable, so links of one type keep the order in which they appear in
                // the input.
                meetings = meetings.sortedBy { it.type }.toMutableList()

            }
        }

        return meetings
    }
}
