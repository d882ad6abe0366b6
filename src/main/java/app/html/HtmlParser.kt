package app.html

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Parses an HTML fragment (for example a body cut at a character position) into a tree, so that
 * tags left open by the cut are closed again when the tree is written back with [HtmlTree.toHtml].
 */
object HtmlParser {
    @JvmStatic
    fun parse(html: String): HtmlTree = HtmlTree(Jsoup.parseBodyFragment(html))
}

/**
 * A parsed HTML fragment.
 */
class HtmlTree(private val document: Document) {
    /** The fragment written back as HTML: the body's contents, every element closed. */
    fun toHtml(): String = document.body().html()
}
