/*
 * Builds server search strings from advanced-search objects and compares them with exact expected
 * text. These tests therefore fix the criterion order, the quoting and the parentheses.
 */
package exchange.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject;
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server search query built from the fields of the advanced mail search. */
@RunWith(RobolectricTestRunner.class)
public class SearchQueryBuilderTest {

    @Test
    public void theGivenCriteriaAreAndedInTheirFixedOrder() {
        AdvancedSearchObject search = new AdvancedSearchObject("Jane Doe <jane@example.com>", null, "x",
                "a bc  de", true, false, true, AdvancedSearchPeriod.PAST_14_DAYS, 0L);
        // The one-letter word "a" and the one-letter field "x" leave no trace, and the double
        // space yields no empty term. The sender splits into quoted name and address alternatives.
        // The 14-day period becomes this week or last week.
        assertEquals("((Subject:(bc AND de) OR Body:(bc AND de))"
                        + " AND (From:\"Jane Doe\" OR From:\"jane@example.com\")"
                        + " AND hasattachment:true AND isread:false"
                        + " AND (Received:this week OR Received:last week))",
                SearchQueryBuilder.INSTANCE.buildQuery(search));
    }

    @Test
    public void criteriaTooShortToSearchGiveNoQuery() {
        // The fields are blank, one letter, or one letter padded with spaces, all three flags are
        // false and the period is ALL_TIME. Nothing is left to search, so the result is null
        // rather than an empty query.
        assertNull(SearchQueryBuilder.INSTANCE.buildQuery(new AdvancedSearchObject(null, "", "a", " x ",
                false, false, false, AdvancedSearchPeriod.ALL_TIME, 0L)));
    }
}
