/*
 * Tests TextSearch's keyword lookup, which matches only at word starts and ignores case, and
 * returns the matched line with the keyword's offset in it, plus its trimming of symbols from the
 * edges of a query.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Finding a typed keyword at the start of a word in a contact's text, and the line it is on. */
public class TextSearchTest {
    private static final String CARD = "Jane Doe\nMobile: +1 555 0100\njane.doe@example.com";

    @Test
    public void aKeywordMatchesOnlyAtAWordStartAndGivesItsLine() {
        TextSearch.MatchedLine line = TextSearch.findMatchingLine(CARD, "doe");
        assertEquals("Jane Doe", line.text);
        // startIndex counts within the matched line, not the whole card: "Doe" starts at 5 in
        // "Jane Doe", and "555" starts at 11 in "Mobile: +1 555 0100".
        assertEquals(5, line.startIndex);
        line = TextSearch.findMatchingLine(CARD, "555");
        assertEquals("Mobile: +1 555 0100", line.text);
        assertEquals(11, line.startIndex);
        // "obile" sits inside "Mobile", not at a word start, so the result has a null text and
        // startIndex -1.
        line = TextSearch.findMatchingLine(CARD, "obile");
        assertNull(line.text);
        assertEquals(-1, line.startIndex);
    }

    @Test
    public void surroundingSymbolsAreTrimmedFromTheQuery() {
        assertEquals("Jane Doe", TextSearch.trimToAlphanumeric("\"(Jane Doe)\", "));
        // A query made only of symbols trims to the empty string.
        assertEquals("", TextSearch.trimToAlphanumeric("--"));
    }
}
