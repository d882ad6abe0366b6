package app.mail.rfc822;

import com.jalvidor.emailcommon.internet.EmailHtmlUtil;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Miscellaneous helper methods and utilities for HTML handling.
 */
public class HtmlUtils {


    @Keep2
    public static final String BX_HTML_DIV = "<div class=\"bx-html\">";



    @Keep2
    public static final String ASSET_URL_PREFIX = "file:///android_asset/";

    // Simplified regular expression to strip unsafe punctuation
    public static final Pattern ESCAPE_PATTERN = Pattern.compile("[<>&]| {2,}|\r?\n");

    /**
     * Only the part after "<" is case-insensitive, and at least one whitespace must follow "img",
     * so "<img>" or "<img/>" do not match.
     */
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<\\s*/?\\s*[a-z][a-z0-9]*[^<>]*>",
            Pattern.CASE_INSENSITIVE);

    public static final Pattern IMG_TAG_PATTERN = Pattern.compile("<(?i)img\\s+");

    // Matches a <body> open-tag, including newlines.
    public static final Pattern BODY_OPEN_PATTERN = Pattern.compile(
            "(<\\s*body)([^>]*)(>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final Pattern BODY_CLOSE_PATTERN = Pattern.compile(
            "<\\s*/\\s*body\\s*>", Pattern.CASE_INSENSITIVE);

    /**
     * Group 1 is the class value; ".*" is greedy, so it runs to the last quote in the attribute
     * text.
     */
    public static final Pattern CLASS_ATTR_PATTERN = Pattern.compile(
            "(?:class\\s*=\\s*\")(.*)(?:\")", Pattern.CASE_INSENSITIVE);

    public static final String BX_BODY_CLASS = "class=\"bx-body\"";

    @Keep2
    public static final String BX_BODY_DIV = String.format(Locale.US, "<div %s>", BX_BODY_CLASS);

    public static final String HTML_OPEN_TAG_REGEX = "(?i)<\\s*html[^>]*>";

    public static final String HTML_CLOSE_TAG_REGEX = "(?i)<\\s*/\\s*html\\s*>";

    /**
     * Matches values such as "line-height: 1.5em;" or "line-height:120%"; a unit of two to four
     * letters or "%" is required, so a unitless value does not match.
     */
    public static final Pattern LINE_HEIGHT_PATTERN = Pattern.compile(
            "line-height\\s*:\\s*[0-9]+(\\.[0-9])*\\s*([a-z]{2,4}|%)\\s*;*",
            Pattern.CASE_INSENSITIVE);
    /**
    * Regexp used to extract mailto: links that contain candidate email addresses,
    * so this set intentionally does not include whitespace.
    */
    public static final Pattern MAILTO_PATTERN = Pattern.compile(
            "(?i)href\\s*=\\s*['\"]mailto:([^'\"\\s>?]+)");

    /**
     * Returns a text string with HTML punctuation marks escaped into acceptable HTML.
     */
    @NonNull2
    public static String escapeHtml(@NonNull2 String text) {
        Matcher m = ESCAPE_PATTERN.matcher(text);

        StringBuilder sb = null;
        int i = 0;
        // When nothing matches, no builder is made and the same string instance is returned.
        if (m.find()) {
            // Create html string
            sb = new StringBuilder();
            do {
                final int pos = m.start();
                sb.append(text.substring(i, pos));
                i = m.end();
                // The first character of each match decides the case; "\r\n" is a single match
                // starting with '\r', so it gives one <br>.
                final int cp = text.codePointAt(pos);
                switch (cp) {
                    // Escape unsafe characters
                    case '<':
                        sb.append("&lt;");
                        break;
                    case '>':
                        sb.append("&gt;");
                        break;
                    case '&':
                        sb.append("&amp;");
                        break;
                    // Multiple spaces: all but the last one become &nbsp;, leaving the last one
                    // to separate words.
                    case ' ':
                        // runtotal is the length of the space run; e.g. three spaces give
                        // "&nbsp;&nbsp; ". A single space never matches and is kept as it is.
                        final int runtotal = i - pos;
                        for (int j = 1; j < runtotal; j++) {
                            sb.append("&nbsp;");
                        }
                        sb.append(' ');
                        break;
                    // Line breaks (CRLF or LF) each become a single <br>
                    case '\r':
                    case '\n':
                        sb.append("<br>");
                        break;
                }
            } while (m.find());

            // Picking up final tail part of text (if any)
            sb.append(text.substring(i));
        }
        return (sb == null) ? text : sb.toString();
    }

    /** Plain text as HTML: the tree's EmailHtmlUtil.textToHtml (ComposeActivity's shared text). */
    @NonNull2
    public static String textToHtml(@NonNull2 String text) {
        return EmailHtmlUtil.textToHtml(text);
    }

    /** Whether the text holds at least one HTML tag (an open, close or self-closing element). */
    public static boolean isHtml(@Nullable final String text) {
        return !TextUtils.isEmpty(text) && HTML_TAG_PATTERN.matcher(text).find();
    }

    /**
     * Returns true if 'formattedText' contains an HTML reference to an embedded image, in
     * the form: <Img ..>
     * @param formattedText The formatted text to test
     */
    public static boolean containsImage(@NonNull2 final String formattedText) {
        return IMG_TAG_PATTERN.matcher(formattedText).find();
    }

    /**
     * Replaces the html root tags with divs, then wraps the body tags in divs.
     *
     * @return Formatted HTML
     */
    @NonNull2
    public static String formatQuotedHtml(@NonNull2 final String quotedText) {
        // The html root is replaced before body tags are wrapped.
        final String html = replaceHtmlRoot(quotedText);
        String formattedHtml = wrapBodyTag(html);
        return formattedHtml;
    }

    /**
     * Wraps all <code>&lt;body %attrs></code> with a <code>&lt;div></code> carrying the
     * bx-body class.
     *
     * @return The {@literal html} results with bodies wrapped in divs
     */
    @NonNull2
    @Keep2
    public static String wrapBodyTag(@NonNull2 final String htmlContent) {
        Matcher m = BODY_OPEN_PATTERN.matcher(htmlContent);
        String html = htmlContent;
        if (m.find()) {

            // Group 2 is everything between "<body" and ">", newlines included.
            final String attrs = m.group(2).trim();
            String bodyTagContent;
            if (!TextUtils.isEmpty(attrs)) {
                Matcher classM = CLASS_ATTR_PATTERN.matcher(attrs);
                if (classM.find()) {
                    // e.g. class="main" becomes class="bx-body main"; the other attributes keep
                    // their places.
                    String bxClassAttr = "class=\"bx-body " + classM.group(1) + "\"";
                    String newAttrs = attrs.substring(0, classM.start()) + bxClassAttr
                            + attrs.substring(classM.end(), attrs.length());
                    bodyTagContent = "<div " + newAttrs + ">";
                } else {
                    // With no class attribute, the bx-body class is appended after the existing
                    // attributes.
                    bodyTagContent = "<div " + attrs + " " + BX_BODY_CLASS + ">";
                }
            } else {
                bodyTagContent = BX_BODY_DIV;
            }

            // Replace open tag
            html = htmlContent.substring(0, m.start(1)) +
                    bodyTagContent + htmlContent.substring(m.end(3), htmlContent.length());
            // Replace closing tag -- doesn't care...just find one
            html = BODY_CLOSE_PATTERN.matcher(wrapBodyTag(html)).replaceAll("</div>");
        }
        return html;
    }

    /**
     * Replaces all <code>&lt;html></code> open and close tags (non-case-sensitive)
     * in <code>htmlContent</code> with <code>&lt;div></code> equivalents.
     *
     * @return The {@literal html} results with html tags replaced by divs
     */
    @NonNull2
    @Keep2
    public static String replaceHtmlRoot(@NonNull2 final String htmlContent) {
        // Attributes on <html> are dropped; each open tag becomes the bare bx-html div.
        return htmlContent.replaceAll(HTML_OPEN_TAG_REGEX, BX_HTML_DIV)
                .replaceAll(HTML_CLOSE_TAG_REGEX, "</div>");
    }


    /**
     * Build the HTML necessary to include a css resource in the html header.
     * @param cssFileName Assumed to be relative to the root of the assets folder.
     */
    public static String buildCssLink(@NonNull2 final String cssFileName) {
        // The leading space and trailing newline let several links be joined directly in a header.
        return " <link rel=\"stylesheet\" type=\"text/css\" href=\"" + ASSET_URL_PREFIX
                + cssFileName + "\" /> \n";
    }

    /**
     * Removes CSS line-height declarations from the given HTML.
     *
     * @param body    html to clean up.
     * @return  The html without line-height declarations.
     */
    public static String stripLineHeights(@NonNull2 final String body) {
        Matcher matcher = LINE_HEIGHT_PATTERN.matcher(body);
        String sanitizedHtml = matcher.replaceAll("");

        return sanitizedHtml;
    }

    /**
     * Extracts any mailto: hyperlinks from the provided HTML.
     * @param messageBodyHtml The HTML to search, may be null.
     * @return List of email addresses found in mailto hyperlinks.
     */
    @NonNull2
    public static List<String> extractMailtoAddresses(@Nullable final CharSequence messageBodyHtml) {
        // Null or empty input returns an immutable empty list.
        if (TextUtils.isEmpty(messageBodyHtml)) {
            return Collections.emptyList();
        }

        final Matcher matcher = MAILTO_PATTERN.matcher(messageBodyHtml);

        // LinkedHashSet drops exact, case-sensitive duplicates and keeps first-seen order.
        Set<String> addresses = new LinkedHashSet<> ();
        while (matcher.find()) {
            // The group stops at a quote, whitespace, '>' or '?', so any "?subject=..." query is
            // left out.
            final String address = matcher.group(1);
            if (!TextUtils.isEmpty(address)) {
                addresses.add(address);
            }
        }

        return new ArrayList<>(addresses);
    }
}
