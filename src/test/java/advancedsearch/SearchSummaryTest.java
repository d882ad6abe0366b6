/*
 * Checks, under Robolectric with the app's string resources, the summary that
 * SearchSummaryKt.buildQuerySummary builds from an AdvancedSearchObject. The expected text is
 * assembled from the same resources, so the test holds in whatever locale it runs with.
 */
package advancedsearch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject;
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The line that sums up an advanced mail search: the set criteria in order, each label in bold. */
@RunWith(RobolectricTestRunner.class)
public class SearchSummaryTest {

    @Test
    public void setCriteriaAppearInOrderWithNamesRatherThanAddresses() {
        Context context = RuntimeEnvironment.getApplication();
        String d = context.getString(R.string.mail_advanced_search_query_delimiter);
        String from = context.getString(R.string.mail_advanced_search_query_from);
        String subject = context.getString(R.string.mail_advanced_search_query_subject);
        // Going by the expected text below, "budget" leads the summary with no label, and the From
        // list shows the first entry's display name and the second entry's bare address. The true
        // flag and the period add the unread and past-7-days parts, while the null and false
        // arguments add nothing.
        AdvancedSearchObject search = new AdvancedSearchObject("Jane Doe <jane@example.com>, bob@example.com", null,
                "Q3", "budget", false, false, true, AdvancedSearchPeriod.PAST_7_DAYS, 0L);
        Spannable summary = SearchSummaryKt.buildQuerySummary(search, context);
        assertEquals("budget" + d + from + " Jane Doe" + d + "bob@example.com" + d + subject + " Q3" + d
                        + context.getString(R.string.mail_advanced_search_query_unread) + d
                        + context.getString(R.string.mail_advanced_search_query_past_7_days),
                summary.toString());
        // Four bold spans are expected, and only the first is pinned down, to the From label's
        // position and length.
        StyleSpan[] bold = summary.getSpans(0, summary.length(), StyleSpan.class);
        assertEquals(4, bold.length);
        assertEquals(summary.toString().indexOf(from), summary.getSpanStart(bold[0]));
        assertEquals(from.length(), summary.getSpanEnd(bold[0]) - summary.getSpanStart(bold[0]));
    }
}
