package search.filter

/**
 * A search filter option: the name to display and the filter mode it selects.
 */
data class SearchScope(val displayName: String?, val filterMode:Int?)
