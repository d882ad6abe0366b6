/*
 * Abstract base for API results, holding shared fields that subclasses can override as open
 * properties.
 */
package app.userattribute

internal abstract class ApiResultBase(
    open val code: String?,
    open val label: String? = null,
    open val hint: String?,
    open val ids: List<Int>? = null,
    override val correlationId: String
) : ApiResult {
    companion object {
        val INVALID_STATE_KEY = "invalid_state"
    }
}
