/*
 * Turns meeting join info into a join link: the content is URL-decoded with the platform default
 * charset and a leading data-URL HTML prefix is stripped. Any decoding failure yields null instead
 * of throwing.
 */
package meeting.join

import meeting.model.JoinInfo
import meeting.model.JoinLink
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.Charset

const val htmlPrefix = "data:text/html,"

fun decodeJoinInfo(joinInfoContent: String): String? {
    return try {
        val joinInfo = URLDecoder.decode(joinInfoContent, Charset.defaultCharset().toString())

        stripHtmlPrefix(joinInfo)
    } catch (e: UnsupportedEncodingException) {
        null
    } catch (e: IllegalArgumentException) {
        // Malformed escapes, such as a lone % without two hex digits, raise
        // IllegalArgumentException and end here.
        null
    }
}

fun JoinInfo.toJoinLink(): JoinLink? {
    // Content and label must both be non-blank and decoding must succeed; any other case gives
    // null.
    if (!this.content.isNullOrBlank()) {
        if (!this.label.isNullOrBlank()) {
            val decodedJoinInfo = decodeJoinInfo(this.content)
            return if (decodedJoinInfo != null) JoinLink(
                decodedJoinInfo,
                this.label
            ) else null
        }
    }
    return null
}

fun stripHtmlPrefix(text: String): String {
    val lines = text.lines()
    val firstLine = lines.firstOrNull()
    return if (firstLine != null) {
        if (firstLine.startsWith(htmlPrefix, ignoreCase = true)) {
            // The first-line check ignores case, but replace removes every exact-case occurrence
            // anywhere in the text, not only the leading one.
            val res = text.replace(htmlPrefix, "")
            res
        } else text
    } else text
}
