/*
 * Pairs a section title with its ordered key-value pairs.
 */
package cards.ui

data class SectionedKeyValues(
        var title: String = "",
        var keyValues: List<Pair<String, String>>)
