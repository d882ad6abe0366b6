package links

import android.util.Patterns

/**
 * Finds the web links in a text (the compose screen collects those of a message body).
 */
object LinkExtractor {

    /** The web addresses in [text], in the order they appear; empty for a null or empty text. */
    @JvmStatic
    fun extract(text: CharSequence?): List<String> {
        if (text.isNullOrEmpty()) {
            return emptyList()
        }
        val links = ArrayList<String>()
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            links.add(matcher.group())
        }
        return links
    }
}
