package com.jalvidor.emailcommon.internet;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility for converting plain text to simple HTML, replacing top level <html></html> and
 * <body></body> tags with div equivalents.
 */
public class EmailHtmlUtil {

    @VisibleForTesting
    static final String htmlWrapperDiv = "<div class=\"bx-html\">";
    // Note: the "(?i)" makes the match case-insensitive. The "\s" matches a whitespace character.
    // The "*" means 0 or more matches of the prior character. The "+" means 1 or more matches of
    // the prior character.
    private static final String htmlOpenRegex = "(?i)<\\s*html[^>]*>";
    private static final String htmlCloseRegex = "(?i)<\\s*/\\s*html\\s*>";

    private static final String bxBodyClass = "class=\"bx-body\"";

    // 2+ spaces are matched separately in order to inject
    // non-breaking spaces as needed for preserving additional whitespace.
    private static final Pattern specialCharsPattern = Pattern.compile("[<>&]| {2,}|\r?\n");

    // Looks for body tag opener and any data within the tag it has. Since it is case insensitive,
    // match <body , <Body , <BODY, etc...
    private static final Pattern bodyOpenPattern =
            Pattern.compile("(<\\s*body)([^>]*)(>)",
                    Pattern.CASE_INSENSITIVE + Pattern.DOTALL);

    // The end of the body tag.
    private static final Pattern bodyClosePattern =
            Pattern.compile("<\\s*/\\s*body\\s*>", Pattern.CASE_INSENSITIVE);

    // Matches the value found within any class attribute tag. Group of size 1 for group of chars
    // inside the opening class="
    private static final Pattern classAttrPattern =
            Pattern.compile("(?:class\\s*=\\s*\")(.*)(?:\")", Pattern.CASE_INSENSITIVE);

    // This div replaces the <body></body> tags if the body tag has no attributes.
    @VisibleForTesting
    static final String bodyWrapperDiv =
            String.format(Locale.US, "<div %s>", bxBodyClass);

    // matches line-height followed by a float or non-float :number followed by unit string, such
    // as px, pt, em, % followed by optional semicolon ;
    // Note: the white spaces "\s" are enabled to allow that :number to have spaces around it.
    private static final Pattern lineHeightPattern =
            Pattern.compile("line-height\\s*:\\s*[0-9]+(\\.[0-9])*\\s*([a-z]{2,4}|%)\\s*;*",
                    Pattern.CASE_INSENSITIVE);

    /**
     * Convert text to HTML by encoding the proper characters and inserting <BR> tags.
     * @param text Raw text (despite any markup that may be present)
     * @return HTML-ified text
     */
    @NonNull
    public static String textToHtml(@NonNull String text) {
        StringBuilder buff;
        // "\r?\n" is a single alternative, so a CRLF pair yields one <br>, not two. A lone space
        // never matches; only runs of two or more do.
        Matcher match = specialCharsPattern.matcher(text);
        // With no match the input is returned as is, and no builder is allocated.
        if (match.find()) {
            buff = new StringBuilder();
            int loc = 0;
            do {
                int start = match.start();
                int end = match.end();
                // Append any intervening text that does not need to be escaped.
                buff.append(text.substring(loc, start));
                loc = end;
                // The first character of the match decides the replacement, since a space run
                // always starts with a space and a line break with \r or \n.
                int codePoint = text.codePointAt(start);
                if (codePoint == ' ') {
                    // Emit non-breaking spaces followed by the last space that is breakable.
                    int count = end - start;
                    for (int i = 1; i < count; i++) {
                        buff.append("&nbsp;");
                    }
                    buff.append(' ');
                } else if (codePoint == '\r' || codePoint == '\n') {
                    buff.append("<br>");
                } else if (codePoint == '<') {
                    buff.append("&lt;");
                } else if (codePoint == '>') {
                    buff.append("&gt;");
                } else if (codePoint == '&') {
                    buff.append("&amp;");
                }
            } while (match.find());
            // Copies the text after the last match.
            buff.append(text.substring(loc));

            text = buff.toString();
        }

        return text;
    }

    public static boolean hasImgTag(@NonNull String text) {
        // (?i) sits after "<", so only "img" is case-insensitive. At least one whitespace must
        // follow, so a bare "<img>" does not count. The pattern is compiled on every call.
        Pattern imgTagPattern = Pattern.compile("<(?i)img\\s+");
        Matcher matcher = imgTagPattern.matcher(text);
        return matcher.find();
    }

    /**
     * Method which replaces certain tags with our own html.
     * @return the same String with the top level html and body tags replaced.
     */
    @NonNull
    public static String formatForDisplay(@NonNull String originalHtml) {
        String html = replaceHtmlTags(originalHtml);
        html = replaceBodyTags(html);
        return html;
    }


    public static String stripLineHeight(@NonNull String html) {
        // Removes the whole declaration, e.g. "line-height : 1.5em;" becomes "". The unit (two to
        // four letters, or %) is required, so a unitless value is left in place.
        Matcher matcher = lineHeightPattern.matcher(html);
        return matcher.replaceAll("");
    }

    @NonNull
    @VisibleForTesting
    static String replaceHtmlTags(@NonNull String originalHtml) {
        // Attributes of the html tag are dropped: <html lang="en"> becomes the bx-html wrapper
        // div.
        String html = originalHtml.replaceAll(htmlOpenRegex, htmlWrapperDiv);
        html = html.replaceAll(htmlCloseRegex, "</div>");
        return html;
    }

    /**
     * Replaces the outer body tag.
     *
     * @param originalHtml the html to find within an 'html' tag.
     * @return the String with the replacement div tag as well as a bx-body class value to allow
     *  fine grained CSS styling.
     */
    @NonNull
    @VisibleForTesting
    static String replaceBodyTags(@NonNull String originalHtml) {

        String formattedHtml = originalHtml;

        final Matcher bodyOpenMatcher = bodyOpenPattern.matcher(originalHtml);
        if (bodyOpenMatcher.find()) {
            // trim makes "<body >" count as having no attributes, so it gets the plain wrapper
            // div. DOTALL lets the attributes span lines.
            final String attrs = bodyOpenMatcher.group(2).trim();  // group 2 captures in body tag.

            String divOpenTag;
            if (TextUtils.isEmpty(attrs)) {
                divOpenTag = bodyWrapperDiv;
            } else {

                // there are <body> tag attributes, combine them.
                // first add the class to the body tag.
                final Matcher classMatcher = classAttrPattern.matcher(attrs);
                String attrsWithClass;
                // An existing class list is kept after bx-body: class="main" becomes
                // class="bx-body main".
                if (classMatcher.find()) {
                    String classWithAttr = "class=\"bx-body ";
                    classWithAttr += classMatcher.group(1);  // add what was in the class attr.
                    classWithAttr += "\"";

                    attrsWithClass = attrs.substring(0, classMatcher.start());
                    attrsWithClass += classWithAttr;
                    attrsWithClass += attrs.substring(classMatcher.end(), attrs.length());
                } else {
                    // no class attr, just add bxBodyClass to attrs.
                    attrsWithClass = attrs + " " + bxBodyClass;
                }
                // For example, <body bgcolor="red"> becomes <div bgcolor="red" class="bx-body">.
                divOpenTag = "<div " + attrsWithClass + ">";
            }

            // Only the span from "<body" through its ">" is swapped out; text before and after is
            // copied unchanged.
            String replacedOpenTag = originalHtml.substring(0, bodyOpenMatcher.start(1));
            replacedOpenTag += divOpenTag;
            replacedOpenTag += originalHtml.substring(bodyOpenMatcher.end(3), originalHtml.length());

            // earlier we replaced the top level html tag, now replace </body> with div.
            formattedHtml = replaceBodyTags(replacedOpenTag);

            // The recursive call has already rewritten every later <body> opener, one per level.
            // Each level then maps all remaining </body> closers to </div>. Closers are only
            // touched when an opening body tag was found.
            final Matcher bodyCLoseTagMatcher = bodyClosePattern.matcher(formattedHtml);
            formattedHtml = bodyCLoseTagMatcher.replaceAll("</div>");
        }
        return formattedHtml;
    }
}
