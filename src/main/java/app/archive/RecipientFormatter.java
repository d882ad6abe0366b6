package app.archive;

import android.text.BidiFormatter;
import android.text.Html;
import android.text.TextUtils;

import com.jalvidor.unified.providers.Address;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats text for the messages the app shows and logs: the recipients of a message, a subject,
 * value lists and the search highlight in a message body, and tells the direction of a text.
 */
public final class RecipientFormatter {

    /** What goes between the entries of a list. */
    private static final String SEPARATOR = ", ";

    /** The markup that wraps each match of a search in a message body. */
    private static final String HIGHLIGHT_START = "<span style=\"background-color: #FFFF00\">";
    private static final String HIGHLIGHT_END = "</span>";

    /** A tag of an HTML text (its text lies between the tags). */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    /** Runs of white space, line breaks of a folded subject included. */
    private static final Pattern WHITE_SPACE = Pattern.compile("\\s+");

    private RecipientFormatter() {
    }

    /**
     * The recipients of an address list (the packed or header form a message stores) for
     * display: each one's name when it has one, else its address, separated by commas; empty for
     * none.
     */
    public static String format(String addressList) {
        final Address[] addresses = Address.unpack(addressList);
        final List<String> names = new ArrayList<>(addresses.length);
        for (Address address : addresses) {
            names.add(address.getDisplayString());
        }
        return TextUtils.join(SEPARATOR, names);
    }

    /** The values separated by commas; "null" for no collection at all. */
    public static String format(Collection<?> values) {
        return join(values);
    }

    /** The values separated by commas; "null" for no collection at all. */
    public static String join(Collection<?> values) {
        return values == null ? String.valueOf((Object) null) : TextUtils.join(SEPARATOR, values);
    }

    /** The values separated by commas; "null" for no collection at all. */
    public static String joinValues(Collection<?> values) {
        return join(values);
    }

    /** A subject on one line, trimmed; empty for none. */
    public static String formatSubject(String subject) {
        if (subject == null) {
            return "";
        }
        return WHITE_SPACE.matcher(subject).replaceAll(" ").trim();
    }

    /**
     * The text of an HTML body for a message preview: the text between its tags, its entities
     * read, on one line; empty for none.
     */
    public static String snippetFromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return snippetFromPlainText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString());
    }

    /** A plain text body for a message preview: on one line, trimmed; empty for none. */
    public static String snippetFromPlainText(String text) {
        return formatSubject(text);
    }

    /** Whether both are null or equal. */
    public static boolean equalsNullSafe(Object left, Object right) {
        return Objects.equals(left, right);
    }

    /** Whether the text reads left to right (an empty text does). */
    public static boolean isLeftToRight(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        return !BidiFormatter.getInstance().isRtl(text.toString());
    }

    /**
     * Marks each match of the query in the text of an HTML body (the tags stay as they are), the
     * case ignored. A blank query leaves the body as it is.
     */
    public static String highlight(String html, String query) {
        if (TextUtils.isEmpty(html) || query == null || query.trim().isEmpty()) {
            return html;
        }
        final Pattern match = Pattern.compile(Pattern.quote(query.trim()),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        final StringBuilder out = new StringBuilder(html.length());
        final Matcher tags = HTML_TAG.matcher(html);
        int textStart = 0;
        while (tags.find()) {
            highlightText(html.substring(textStart, tags.start()), match, out);
            out.append(tags.group());
            textStart = tags.end();
        }
        highlightText(html.substring(textStart), match, out);
        return out.toString();
    }

    private static void highlightText(String text, Pattern match, StringBuilder out) {
        final Matcher matcher = match.matcher(text);
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start())
                    .append(HIGHLIGHT_START)
                    .append(matcher.group())
                    .append(HIGHLIGHT_END);
            last = matcher.end();
        }
        out.append(text, last, text.length());
    }
}
