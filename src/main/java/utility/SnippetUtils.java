package utility;

import com.jalvidor.unified.providers.Attachment;

import java.util.Locale;

/**
 * Builds the snippet of a search result around the searched terms, so that the list shows where
 * the query was found.
 */
public final class SnippetUtils {

    /** How many characters of text are kept before the first matching term. */
    private static final int LEAD_CHARS = 20;

    private static final String ELLIPSIS = "\u2026";

    private SnippetUtils() {
    }

    /**
     * The snippet starting shortly before the first of the query's terms it contains (ignoring
     * case), at a word boundary, with an ellipsis where text was cut. A snippet with no term of the
     * query, or whose first match lies near its start, is returned as it is.
     */
    public static String fromQuery(String snippet, String query) {
        if (snippet == null || query == null) {
            return snippet;
        }
        final String text = snippet.toLowerCase(Locale.ROOT);
        int first = -1;
        for (String term : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (term.isEmpty()) {
                continue;
            }
            final int index = text.indexOf(term);
            if (index >= 0 && (first < 0 || index < first)) {
                first = index;
            }
        }
        if (first <= LEAD_CHARS) {
            return snippet;
        }
        int start = first - LEAD_CHARS;
        // Move forward to the start of a word, but never past the match.
        while (start < first && !Character.isWhitespace(snippet.charAt(start - 1))) {
            start++;
        }
        return ELLIPSIS + snippet.substring(start).trim();
    }

    /** The snippet of a message with no text of its own: the name of its (first) attachment. */
    public static String fromAttachment(Attachment attachment) {
        return attachment != null ? attachment.getName() : null;
    }
}
