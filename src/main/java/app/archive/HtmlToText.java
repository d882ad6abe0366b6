package app.archive;

import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

/**
 * Plain text of an HTML body or snippet, as the mail, calendar and copy paths show or send it.
 */
public final class HtmlToText {

    private HtmlToText() {
    }

    /**
     * The text of {@code html} with its tags dropped and its entities decoded; block ends and {@code <br>} become
     * newlines (a paragraph ends with two, which callers such as WebViewHtmlCopyHelper fold into one).
     */
    public static String convert(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * The other way: plain {@code text} as HTML to append to an HTML body, its characters special to HTML
     * escaped; with {@code lineBreaks} each newline becomes {@code <br>} so the text keeps its lines.
     */
    public static String convert(String text, boolean lineBreaks) {
        final String escaped = TextUtils.htmlEncode(text);
        return lineBreaks ? escaped.replace("\n", "<br>") : escaped;
    }

    /**
     * The text of {@code html} as {@link #convert(String)} gives it, where each {@code blockEnd}
     * (a closing tag such as {@code </div>}) ends a line as {@code <br>} does: one newline, not a
     * paragraph's two (a signature kept as HTML, shown or sent as plain text).
     */
    public static String convert(String html, String blockEnd) {
        return convert(html.replace(blockEnd, "<br>"));
    }

    /**
     * A message body as HTML: a rich-text body is HTML already and stays as it is; a plain one is
     * escaped with its lines kept ({@link #convert(String, boolean)}).
     */
    public static String convertToHtml(String body, boolean richText) {
        return richText ? body : convert(body, true);
    }

    /**
     * A reply body for the current text mode: with rich text its newlines become {@code <br>}
     * (the signature it ends with is HTML then); plain text stays as it is.
     */
    public static String toBodyText(String body, boolean richText) {
        return richText ? body.replace("\n", "<br>") : body;
    }

    /** {@code html} with {@code tail} appended as it stands (markup such as a closing tag, not text to escape). */
    public static String concat(String html, String tail) {
        return html + tail;
    }
}
