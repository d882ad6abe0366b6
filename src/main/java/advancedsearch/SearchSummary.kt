/*
 * Builds a one-line rich-text summary of an AdvancedSearchObject's filters in a fixed order:
 * keyword, from, to, subject, attachment, flagged, unread, then period. appendDelimiter puts the
 * delimiter only between parts. formatLabeledValue bolds each part's label. formatAddresses turns
 * tokenized address lists into a name-or-address string. The same delimiter separates both whole
 * parts and the addresses within a from or to part.
 */
package advancedsearch

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod

fun AdvancedSearchObject.buildQuerySummary(context: Context): Spannable {
    val delimiter = context.getString(R.string.mail_advanced_search_query_delimiter)
    val summaryBuilder = SpannableStringBuilder()

    // General query (No label)
    if (!keyword.isNullOrEmpty()) {
        // The keyword is the only part added without a bold label.
        summaryBuilder.append(keyword)
    }

    // A null from becomes an empty string, which tokenizes to no tokens, so that part is skipped.
    var emails = Rfc822Tokenizer.tokenize(from ?: "")
    if (!emails.isNullOrEmpty()) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatAddresses(context.getString(R.string.mail_advanced_search_query_from), emails, delimiter))
    }

    emails = Rfc822Tokenizer.tokenize(to ?: "")
    if (!emails.isNullOrEmpty()) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatAddresses(context.getString(R.string.mail_advanced_search_query_to), emails, delimiter))
    }

    if (!subject.isNullOrEmpty()) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatLabeledValue(context.getString(R.string.mail_advanced_search_query_subject), subject))
    }

    if (hasAttachment) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatLabeledValue(context.getString(R.string.mail_advanced_search_query_has_attachment)))
    }

    if (flagged) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatLabeledValue(context.getString(R.string.mail_advanced_search_query_flagged)))
    }


    if (unread) {
        appendDelimiter(delimiter, summaryBuilder)
        summaryBuilder.append(formatLabeledValue(context.getString(R.string.mail_advanced_search_query_unread)))
    }

    val period = this.period
    // A null period and ALL_TIME both add nothing. The ALL_TIME branch below is reached only so
    // that the when is exhaustive.
    if (period != null && period != AdvancedSearchPeriod.ALL_TIME) {
        appendDelimiter(delimiter, summaryBuilder)
        val dateText = when (period) {

            AdvancedSearchPeriod.PAST_7_DAYS -> context.getString(R.string.mail_advanced_search_query_past_7_days)
            AdvancedSearchPeriod.PAST_14_DAYS -> context.getString(R.string.mail_advanced_search_query_past_14_days)
            AdvancedSearchPeriod.PAST_30_DAYS -> context.getString(R.string.mail_advanced_search_query_past_30_days)
            AdvancedSearchPeriod.ALL_TIME -> ""
        }
        summaryBuilder.append(formatLabeledValue(dateText))
    }

    // The builder itself is returned, since SpannableStringBuilder implements Spannable.
    return summaryBuilder
}

@VisibleForTesting
fun appendDelimiter(delimiter: String, builder: SpannableStringBuilder) {
    // Nothing is added while the builder is empty. For example, with no keyword, the from part
    // starts the summary without a leading delimiter.
    if (builder.length > 0) builder.append(delimiter)
}

@VisibleForTesting
fun formatLabeledValue(label: CharSequence, value: CharSequence? = null) : CharSequence {
    val formattedValue = SpannableString(if (value.isNullOrEmpty()) {
        label
    } else {
        "${label} ${value}"
    })
    // Only the label's characters are bolded. For label "From" and value "Ann", the text is "From
    // Ann" with bold over 0..4. INCLUSIVE_EXCLUSIVE means text inserted at the start would turn
    // bold, while text added at the end stays plain.
    formattedValue.setSpan(StyleSpan(Typeface.BOLD), 0, label.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return formattedValue
}

@VisibleForTesting
fun formatAddresses(prefix: String, tokens: Array<Rfc822Token>, delimiter: String) : CharSequence {
    var addresses = ""
    for (i in 0..tokens.lastIndex) {
        // A token's display name is preferred, and its bare address is used only when the name is
        // null or empty.
        addresses += if (tokens[i].name.isNullOrEmpty()) tokens[i].address else tokens[i].name
        // The delimiter goes only between tokens. Two tokens named Ann and Bo give "Ann", the
        // delimiter, then "Bo", with nothing after the last one.
        if (i < tokens.lastIndex) addresses += delimiter
    }
    return formatLabeledValue(prefix, addresses)
}
