package app.lifecycle

import android.content.res.Resources
import app.archive.RecipientFormatter
import app.di4.AppComponent
import app.restrictions2.DepTypeE
import com.jalvidor.email.R
import com.jalvidor.unified.utils.RichTextModes
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode as o_2

fun prefixSubject(res: Resources, subject: String?, prefix: String, alternatePrefix: String): String = when {
  // A null subject becomes the prefix applied to the no-subject string.
  subject == null ->
      res.getString(R.string.formatted_subject, prefix, res.getString(R.string.no_subject))

  // Case-insensitive, so "re: hi" with prefix "Re:" already counts as prefixed and is returned
  // unchanged.
  !subject.lowercase().startsWith(prefix.lowercase()) ->
    if (subject.lowercase().startsWith(alternatePrefix.lowercase()))
      // swap the alternate prefix for the actual prefix
      subject.replace(alternatePrefix, prefix)
    else
      res.getString(R.string.formatted_subject, prefix, subject)

  else -> subject
}

/**
 * Legacy and new rich-text compose are mutually exclusive i.e. only one should be enabled at the same time.
 */
fun richTextMode(): RichTextModes =
  if (isRichTextComposeEnabled())
    /**
     * Checked first, so new compose wins when both rich-text flags are on.
     */
    RichTextModes.RICH_TEXT_MODE
  else if (isRichTextOldEnabled() && !DepTypeE.isWorkFolders())
    /**
     * Legacy mode also needs isWorkFolders() to be false; otherwise there is no rich text.
     */
    RichTextModes.RICH_TEXT_OLD_MODE
  else
    RichTextModes.NO_RICH_TEXT_MODE

/**
 * Uses RICH_TEXT_MODE_EVENTS when the rich_text_compose_events flag is on, otherwise the regular rich text mode.
 */
fun richTextModeWithEvents():RichTextModes =
  if (isRichTextEventsEnabled())
   /**
    * The events flag overrides both other rich-text flags.
    */
   RichTextModes.RICH_TEXT_MODE_EVENTS
  else
    richTextMode()

/**
 * Replace Outlook's forwarding prefixes with our own forward prefix.
 */
fun replaceOutlookForwardPrefix(
    res: Resources,
    subject: String?,
    forwardPrefix: String
): String? = when {
  subject == null -> null
  // Desktop label is checked first; every occurrence of the matched label is replaced, not just
  // the leading one.
  subject.startsWith(res.getString(R.string.forward_subject_label_outlook_desktop)) ->
    subject.replace(res.getString(R.string.forward_subject_label_outlook_desktop), forwardPrefix)

  subject.startsWith(res.getString(R.string.forward_subject_label_outlook_web)) ->
    subject.replace(res.getString(R.string.forward_subject_label_outlook_web), forwardPrefix)

  else -> subject
}

/**
 * Returns the mode's own prefix first and the other second; unknown modes yield two empty strings.
 */
fun prefixesForMode(
  mode: Int,
  forwardPrefix: String,
  replyPrefix: String
): List<String> =
  // modes 0 and 1 answer the message, mode 2 forwards it
  when (mode) {
  0,
  1 -> listOf(replyPrefix, forwardPrefix)

  2 -> listOf(forwardPrefix, replyPrefix)
  else -> listOf("", "")
  }

/**
 * Flags are looked up again on every call, so a changed flag takes effect on the next call.
 */
fun isRichTextComposeEnabled()  = AppComponent.get().featureRegistry.isEnabled("rich_text_compose")

fun isRichTextEventsEnabled() = AppComponent.get().featureRegistry.isEnabled("rich_text_compose_events")

fun isRichTextOldEnabled() = AppComponent.get().featureRegistry.isEnabled("rich_text_old_implementation")

/**
 * The rich-text editor's HTML as the message body takes it: its mixed-direction text grouped as the
 * editor groups it when it loads a body ([normalizeHtmlDirection]).
 */
fun toRichText(html: String): String = normalizeHtmlDirection(html)

/**
 * Identify HTML body nodes that have mixed language direction, and group them under an RTL-direction container.
 */
fun normalizeHtmlDirection(html: String): String {
  // Return immediately if input is blank
  if (html.isBlank())
    return html

  // Only direct children of the parsed body are examined below; nested nodes are never wrapped.
  val doc = Jsoup.parseBodyFragment(html)
  val body = doc.body()
  val nodesRTL = mutableListOf<o_2>()

  // Collect nodes that need to be wrapped
  val nodes = body.childNodes().filterIsInstance<o_2>()
  // Nodes with f1() true, or whose d1() is judged left-to-right, stay unwrapped.
  nodes.filterNot { it.isBlank || RecipientFormatter.isLeftToRight(it.text()) }
    .forEach { element -> nodesRTL.add(element) }

  if (nodesRTL.isNotEmpty()) {
    for (element in nodesRTL) {
      // Each node gets its own wrapper; neighbouring RTL nodes are not merged into one.
      val wrapper = Element("div").apply { attr("dir", "rtl") }
      val clone = element.clone() // the raw html of element & wrapper's content is the same
      element.replaceWith(wrapper) // replace element with wrapper  e.g. <element />  ->  <wrapper> <element/> </wrapper>
      wrapper.appendChild(clone) // final html is <wrapper> <element content/> </wrapper>
    }

    val newHtml = body.html() // get the html after edits, then remove line breaks with surrounding whitespace
    // Every newline and the whitespace around it is removed, e.g. "</p>\n  <p>" becomes "</p><p>".
    return newHtml.replace("\\s*\\n\\s*".toRegex(), "")
  }

  // The input is returned untouched when nothing needed wrapping, keeping its exact formatting.
  return html
}
