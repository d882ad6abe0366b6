package msgraph.requests

import query.FilterableRequest

// A null or blank filter leaves the request unchanged.
fun FilterableRequest.applyOptionalFilter(filterString: String?): FilterableRequest = applyFilterIfNotBlank(filterString)

/**
 * Whitespace-only input such as "  " returns the request unfiltered.
 */
fun FilterableRequest.applyFilterIfNotBlank(filterString: String?): FilterableRequest {
  if (filterString.isNullOrBlank()) return this
  return filter(filterString)
}
