/*
 * Flattens rich paragraphs into plain text. Each paragraph becomes its style prefix plus its span
 * text, read depth-first with a parent's text before its children's, and paragraphs are joined
 * with newlines.
 */
package hub

import paragraphprefix.ParagraphPrefixes
import richparagraph.RichParagraph
import richspan.RichSpan

internal fun StringBuilder.appendSpanText(richSpanList: List<RichSpan>) {
  richSpanList.forEach { span ->
    append(span.text)
    if (span.children.isNotEmpty()) {
      appendSpanText(span.children)
    }
  }
}

fun toPlainText(richParagraphList: List<RichParagraph>): String {
  val builder = StringBuilder()
  richParagraphList.forEachIndexed { index, paragraph ->
    builder.append(ParagraphPrefixes.prefixOf(paragraph.style))
    builder.appendSpanText(paragraph.spans)
    // The last paragraph gets no newline, so paragraphs "a" and "b" give "a\nb", and an empty list
    // gives "".
    if (index != richParagraphList.lastIndex) {
      builder.append('\n')
    }
  }
  return builder.toString()
}
