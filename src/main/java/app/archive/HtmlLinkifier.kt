package app.archive

import android.text.Spannable
import android.text.style.URLSpan
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.rfc822.HtmlUtils
import com.jalvidor.common.logging.LogTags
import java.util.regex.Pattern

internal object HtmlLinkifier {
    private val TAG = LogTags.prefixTag("HtmlLinkifier")
    /**
     * Escapes every regex metacharacter with a backslash so span text can be embedded as a literal
     * inside LINK_TEMPLATE, e.g. "a.b?" becomes "a\.b\?".
     */
    private val REGEX_SPECIAL_CHARS = Pattern.compile("[{}()\\[\\].+*?^\$\\\\|]")
    /**
     * Matches an existing anchor whose inner text contains the search text. It is used to avoid
     * wrapping text that is already a link.
     */
    private val LINK_TEMPLATE = "<\\s*a[^>]*>(.*?)%s(.*?)<\\s*/\\s*a>"

    /**
     * Matches a named link written as "<Namedlink> <URL>": group 1 is the name, group 2 the http(s) URL.
     * Each match is replaced by a numbered placeholder, e.g. "Abc <http://abc-abc>" becomes "%1$s".
     */
    private const val URL_IN_BRACKETS_PATTERN = "(\\S+)\\s*<(https?://[^>]+)>"

    data class URLFormatters(val descriptionWithPlaceholders: String?, val urlsInAnchorTags: List<String>?)

    fun linkify(content: String?, spannableText: Spannable): String {
        val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
        /**
         * One-slot holder, because the result is produced inside the lambda passed to measure.
         */
        val results = arrayOfNulls<String>(1)
        ProfilingTimer(TAG).measure {
            runLinkify(results, spans, spannableText, content)
        }
        return results[0].toString()
    }

    private fun runLinkify(
            results: Array<String?>, spans: Array<URLSpan>,
            spannableText: Spannable, content: String?) {
        results[0] = linkifySpans(spans, spannableText, content?.replace("<br><br>", "<br>\n"))
    }

    private fun linkifySpans(spans: Array<URLSpan>, spannableText: Spannable, content: String?): String {
        Logger2.info(TAG, "Linkify html with total spans " + spans.size)
        // Null or blank HTML content falls back to the spannable's plain text.
        val builder = if (content != null && !content.isBlank())
            StringBuilder(content)
        else
            StringBuilder(spannableText.toString())

        var totalLinks = 0
        for (urlSpan in spans) {
            val start = spannableText.getSpanStart(urlSpan)
            val end = spannableText.getSpanEnd(urlSpan)
            val escaped = spannableText.subSequence(start, end).toString()
            Logger2.verbose(TAG, "Span: " + LogRedactor.redactUrl(urlSpan.url) + " => " + escaped)
            // Content is HTML, so the escaped form (e.g. "&amp;" for "&") is tried first and the
            // raw text second.
            val searchString = HtmlUtils.escapeHtml(escaped)
            var replacementCount = 0

            if(builder.contains(searchString)) {
                // Each span adds at most one to the count, although one replacement wraps every
                // occurrence.
                if(replaceWithLink(builder, escaped, searchString, urlSpan.url)) replacementCount += 1
            }

            else if(builder.contains(escaped)) {
                if(replaceWithLink(builder, escaped, escaped, urlSpan.url)) replacementCount += 1
            }

            totalLinks += replacementCount
        }

        Logger2.info(TAG, "Created total anchor links $totalLinks")
        return builder.toString()
    }

    private fun replaceWithLink(
            builder: StringBuilder,
            escaped: String,
            splitText: String,
            link: String): Boolean{
        val linkRegex = String.format(
                LINK_TEMPLATE,
                REGEX_SPECIAL_CHARS.matcher(splitText).replaceAll("\\\\$0"))
        var linkExists = false
        // If any anchor already contains this text, the builder is left untouched and false is
        // returned.
        if (Regex(linkRegex, setOf(RegexOption.MULTILINE)).containsMatchIn(builder)) {
            linkExists = true
        }

        // An empty URL never produces an anchor.
        if (!linkExists && link.isNotEmpty()) {
            val anchor = "<a href=\"${HtmlUtils.escapeHtml(link)}\">${HtmlUtils.escapeHtml(escaped)}</a>"
            // Rebuild the builder with the new "anchor" string
            builder.replace(0, builder.length, Regex(splitText, setOf(RegexOption.LITERAL)).replace(
                    builder,
                    Regex.escapeReplacement(anchor)))
            Logger2.verbose(TAG, "Create link <a href=\"" + LogRedactor.redactUrl(link)
                    + "\">" + LogRedactor.maskIfSensitive(escaped) + "</a>")
            return true
        }
        return false
    }

    fun formatWithLinks(text: String): String {
        var linkNamedText = text

        val response = extractLinks(text)
        // fill the placeholders with the anchor tags
        if (response.descriptionWithPlaceholders != null
                && response.urlsInAnchorTags != null
                && response.urlsInAnchorTags!!.isNotEmpty()) {
            // Placeholders are positional and 1-based, matching the order of urlsInAnchorTags.
            linkNamedText = String.format(response.descriptionWithPlaceholders!!,
                    *response.urlsInAnchorTags!!.toTypedArray())
        }
        return linkNamedText
    }

    /**
     * Extracts the named links in the message body and returns a format string where each named link
     * is replaced by %<index>$s. The placeholder with index is used for formatting links.
     *
     * @param messageBody : text with named links.
     * @return URLFormatters : descriptionWithPlaceholders, urlsInAnchorTags
     */
    fun extractLinks(messageBody: String?): URLFormatters {
        if (messageBody == null) {
            return URLFormatters(null, null)
        }

        val urlPattern = URL_IN_BRACKETS_PATTERN.toRegex()
        val namedLinks = urlPattern.findAll(messageBody)
        // convert body into string format to allow use indexed.format()
        var formatted = messageBody

        if (namedLinks.any()) {
            val urls = namedLinks.map { it.value }.toList()
            for (index in urls.indices) {
                // replace swaps all occurrences, so a named link repeated in the body becomes the
                // same placeholder each time.
                formatted = formatted?.replace(urls[index], "%${index + 1}${'$'}s")
            }
            val anchors = namedLinks.map {
                "<a href=\"${HtmlUtils.escapeHtml(it.groupValues[2])}\">${HtmlUtils.escapeHtml(it.groupValues[1])}</a>"
            }.toList()
            // Anchors follow match order, so "%n$s" is filled by the nth anchor.
            return URLFormatters(formatted, anchors)
        }
        // With no named links the body is returned unchanged and the list is null, so
        // formatWithLinks returns its input.
        return URLFormatters(messageBody, null)
    }
}
