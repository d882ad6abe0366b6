package advancedsearch

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import com.jalvidor.email.R
import com.google.android.material.chip.ChipDrawable
import app.recurrence.DrawableSpan

object AdvancedSearchQueryHelper {
  /**
   * Control characters that wrap a chip's text so the chip can be found and removed later; they
   * are not expected in typed search text.
   */
  const val FILTER_START = 2.toChar()   // \u0002
  const val FILTER_SEPARATOR = 3.toChar() // \u0003
  const val FILTER_END = 4.toChar()    // \u0004

  /**
   * Builds a SpannableStringBuilder for the query, adding the filter chip if not present.
   */
  fun buildChipText(context: Context, filterName: String, query: String): SpannableStringBuilder {
    val filterStr = listOf(
      context.getString(R.string.mail_advanced_search_filter_chip_label_from),
      context.getString(R.string.mail_advanced_search_filter_chip_label_to),
      context.getString(R.string.mail_advanced_search_filter_chip_label_subject)
    )
    val offsets = findFilterOffsets(query, filterStr)
    // filterName must be one of the three labels; otherwise indexOf gives -1 and the array lookup
    // throws.
    val needsAppend = offsets[filterStr.indexOf(filterName)] == -1
    // Filters with no value are dropped before the new label is appended, so repeated taps do not
    // stack empty labels.
    val chipQuery = if (needsAppend) "${stripFilterChips(context, query)}$filterName" else query
    return toChipSpannable(context, chipQuery)
  }

  /**
   * Removes a chip whose end marker is missing: the text from its start marker through the last
   * separator marker seen. Returns the query unchanged when every chip is closed.
   */
  fun removeChipMarkers(query: String): String {
    var markerStart = -1
    var markerSeparator = -1
    var openMarkers = 0
    var i = 0
    while (i < query.length) {
      val c = query[i]
      when (c) {
        FILTER_START -> {
          // openMarkers only counts the chip currently open. A second start while one is open
          // means the earlier chip has no end marker.
          openMarkers++
          if (openMarkers > 1) {
            return removeRange(query, markerStart, markerSeparator)
          } else {
            markerStart = i
          }
        }
        FILTER_SEPARATOR -> markerSeparator = i
        // An end marker with no open chip is ignored, so a stray end never makes the count
        // negative.
        FILTER_END -> if (openMarkers == 1) openMarkers--
      }
      i++
    }
    // A chip still open at the end of the text is removed the same way as one found mid-text.
    return if (openMarkers > 0) {
      removeRange(query, markerStart, markerSeparator)
    } else {
      query
    }
  }

  /**
   * Returns the query without the filters that have no value after their label.
   */
  fun stripFilterChips(context: Context, query: String): String {
    val filters = findFilterEntries(context, query)
    if (filters.isEmpty()) return query

    // Text before the first filter is kept verbatim.
    val sb = StringBuilder(query.subSequence(0, filters[0].value))
    for (i in filters.indices) {
      val from = filters[i].value
      val to = if ((i + 1) < filters.size) filters[i + 1].value else query.length
      // A filter is kept if at least one character follows its label, even a space. A label
      // directly followed by the next label, or by the end of the text, is dropped.
      if (to > from + filters[i].key.length) {
        sb.append(query.subSequence(from, to))
      }
    }
    return sb.toString()
  }
  /**
   * Removes all chip marker characters from the query string.
   *
   * This function filters out the predefined marker characters:
   * - FILTER_START (ASCII 2)
   * - FILTER_SEPARATOR (ASCII 3)
   * - FILTER_END (ASCII 4)
   *
   * These markers are used internally to denote filter chips within the search query.
   * This function returns a new String containing only the regular query text.
   *
   * @param query The full query string potentially containing chip markers.
   * @return A new String with all chip marker characters removed.
   */
  fun removeMarkerChars(query: String): String {
    val markerStrings = "\u0002\u0003\u0004" // FILTER_START, FILTER_SEPARATOR, FILTER_END
    val result = StringBuilder()
    for (char in query) {
      if (char.toString() !in markerStrings) {
        result.append(char)
      }
    }
    return result.toString()
  }

  /**
   * Builds the chip SpannableString for a contact (not just a filter chip).
   */
  fun createContactChip(
    context: Context,
    filterName: String,
    contact: Rfc822Token
  ): SpannableString {
    // The marker keeps the full RFC 822 form plus a trailing comma, while the chip shows only the
    // display name.
    val marker = "$filterName$contact,"
    val replacement = contact.getDisplayNameForRfc822Token()
    return createChipSpan(context, marker, "$filterName $replacement")
  }

  /**
   * Creates a SpannableString containing a filter chip within a query (such as from:user@example.com).
   */
  fun createChipSpan(context: Context, marker: String, replacement: String): SpannableString {
    // The separator sits directly before the end marker, with the visible text before both.
    val markerWithDelimeters = FILTER_START + marker + FILTER_SEPARATOR + FILTER_END
    val span = SpannableString(markerWithDelimeters)
    val chip = ChipDrawable.createFromResource(context, R.xml.advanced_search_chip).apply {
      text = replacement
      // Without bounds the drawable has zero size and the span draws nothing.
      setBounds(0, 0, intrinsicWidth, intrinsicHeight)
      setTextAppearanceResource(R.style.AdvancedSearchViewFilterChipTextStyle)
    }
    val dSpan = DrawableSpan(chip)
    // The span covers the markers too, so the chip hides them. EXCLUSIVE_EXCLUSIVE keeps text
    // typed at either edge outside the chip.
    span.setSpan(dSpan, 0, markerWithDelimeters.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
  }

  /**
   * Creates a SpannableString for any chip filter (e.g. subject).
   */
  fun createFilterChip(context: Context, filterName: String, content: String): SpannableString {
    val marker = "$filterName$content"
    // With empty content the chip shows the bare label and no trailing space.
    val replacement = if (content.isNotEmpty()) "$filterName $content" else filterName
    return createChipSpan(context, marker, replacement)
  }

  /**
   * Finds the list of filter entries (from, to, subject) as a sorted list.
   */
  fun findFilterEntries(context: Context, query: String): List<Map.Entry<String, Int>> {
    val filterFrom = context.getString(R.string.mail_advanced_search_filter_chip_label_from)
    val filterTo = context.getString(R.string.mail_advanced_search_filter_chip_label_to)
    val filterSubject = context.getString(R.string.mail_advanced_search_filter_chip_label_subject)
    val offsets = findFilterOffsets(query, listOf(filterFrom, filterTo, filterSubject))
    val filterPositions = HashMap<String, Int>()
    if (offsets[0] != -1) filterPositions[filterFrom] = offsets[0]
    if (offsets[1] != -1) filterPositions[filterTo] = offsets[1]
    if (offsets[2] != -1) filterPositions[filterSubject] = offsets[2]
    // Only labels found in the query appear, ordered by offset. Each label's value runs up to the
    // next entry's offset.
    return filterPositions.entries.sortedWith(compareBy { it.value })
  }

  /**
   * Removes a substring between indices, inclusive (used for filter chip payloads).
   */
  fun removeRange(query: String, start: Int, end: Int): String =
    query.substring(0, start) + query.substring(end + 1)

  /**
   * Removes the chip filter provided (by name) from the query et al.
   */
  fun removeFilter(context: Context, filterName: String, query: String): SpannableStringBuilder {
    val filters = findFilterEntries(context, query)
    if (!filters.any()) return SpannableStringBuilder(query)
    val filterIndex = filters.indexOfFirst { it.key == filterName }
    if (filterIndex == -1) return toChipSpannable(context, query)

    val filterStartIndex = filters[filterIndex].value
    val filterEndIndex = if (filterIndex < filters.size - 1) {
      filters[filterIndex + 1].value
    } else query.length
    val isSubjectFilter = filterName.equals(context.getString(R.string.mail_advanced_search_filter_chip_label_subject), true)

    val start = filterStartIndex
    // A subject filter removes everything up to the next filter. A contact filter removes the
    // label, the first token's text and one following character. When there is no token (-1), only
    // the label is removed.
    val end = if (isSubjectFilter) {
      filterEndIndex
    } else {
      if (filterEndIndex > start + filterName.length) {
        val value = query.substring(start + filterName.length, filterEndIndex)
        val tokenizedValue = Rfc822Tokenizer.tokenize(value).firstOrNull()?.toString()?.length ?: -1
        filterStartIndex + filterName.length + tokenizedValue + 1
      } else {
        start + filterName.length
      }
    }

    val updatedQuery = ArrayList<CharSequence>()
    // If the computed range fails these checks, nothing is added and the result is an empty query.
    if (start in 0 until query.length && end > start && end <= query.length) {
      val queryLeft = query.subSequence(0, start)
      if (queryLeft.isNotEmpty()) updatedQuery.add(queryLeft)
      val queryRight = query.subSequence(end, query.length)
      if (queryRight.isNotEmpty()) updatedQuery.add(queryRight)
    }

    // The text left and right of the removed filter is joined with one space.
    return toChipSpannable(context, updatedQuery.joinToString(" ") { it.toString() })
  }

  /**
   * Converts a query string to a spannable with chips for any found filters.
   */
  fun toChipSpannable(context: Context, query: String): SpannableStringBuilder {
    val filters = findFilterEntries(context, query)
    if (!filters.any()) return SpannableStringBuilder(query)
    val resultFilters = SpannableStringBuilder()
    resultFilters.append(query.substring(0, filters[0].value))
    for ((i, entry) in filters.withIndex()) {
      val from = entry.value + entry.key.length
      val to = if (i < filters.size - 1) filters[i + 1].value else query.length
      val value = query.substring(from, to)
      var handled = false
      if (entry.key.equals(
          context.getString(R.string.mail_advanced_search_filter_chip_label_subject), true)
      ) {
        resultFilters.append(createFilterChip(context, entry.key, value))
        handled = true
      }
      if (!handled) {
        // Only the first address becomes a chip. Further addresses are appended as bare addresses
        // with no separator between them.
        val tokens = Rfc822Tokenizer.tokenize(value)
        if (tokens.any()) {
          resultFilters.append(createContactChip(context, entry.key, tokens[0]))
          tokens.drop(1).forEach { token ->
            resultFilters.append(token.address)
          }
        } else {
          // A contact filter with no parseable address still gets an empty chip.
          resultFilters.append(createFilterChip(context, entry.key, ""))
        }
      }
    }
    return resultFilters
  }

  // Returns the offset of each filter in the query, or -1 where it is absent.
  // Longer filters are searched first and removed, so a shorter filter is not found inside them.
  fun findFilterOffsets(query: String, filters: List<String>): Array<Int> {
    val filterOffsets = filters.map {
      Pair(it, it.length)
    }.sortedBy { it.second }.reversed()
    val chipPayloadOffsetPairs = ArrayList<Pair<Int, Int>>()
    var query = query
    val result = Array(filters.size) { -1 }

    for (pair in filterOffsets) {
      // Only the first case-insensitive match of each label counts.
      val index = query.indexOf(pair.first, ignoreCase = true)
      if (index != -1) {
        val adjustedOffset = adjustIndexForRemovals(index, chipPayloadOffsetPairs)
        query = query.replaceRange(index, index + pair.second, "").toString()
        chipPayloadOffsetPairs.add(Pair(index, pair.second))
        result[filters.indexOf(pair.first)] = adjustedOffset
      }
    }
    return result
  }

  // Maps an index in the shortened query back to the original query by adding the lengths removed at or before it.
  fun adjustIndexForRemovals(indexQueryOffset: Int, removed: List<Pair<Int, Int>>): Int =
    indexQueryOffset + removed.filter { it.first <= indexQueryOffset }.sumOf { it.second }
}
