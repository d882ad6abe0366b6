package com.jalvidor.unified.compose

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Safelist

/**
 * Cleans the editor's HTML before it is used as a message body (RichTextEditView.getHtml2): jsoup's
 * relaxed safelist (text formatting, links, lists, tables; no scripts or event handlers) plus the
 * style attribute, which carries the editor's colours and sizes. Output is not pretty-printed, so a
 * lone `<br>` stays `<br>`.
 */
object HtmlCleaner {

    private val safelist: Safelist = Safelist.relaxed().addAttributes(":all", "style")

    fun clean(html: String): String =
        Jsoup.clean(html, "", safelist, Document.OutputSettings().prettyPrint(false))
}
