/*
 * Abstract base pairing optional detail text with a required correlation id.
 */
package correlation

abstract class CorrelationHolder(open val detail: String?, open val correlationId: String)
