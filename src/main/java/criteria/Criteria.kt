package criteria

/**
 * A condition that a payload (the JSON the console sends with a feature or a rule) either meets
 * or not. Each kind of criteria has its own [id], under which the [CriteriaStore] keeps it.
 */
interface Criteria {

    /** The id of this kind of criteria (for example "rm.time"). */
    val id: String

    /** Whether [payload] meets this criteria; a payload that does not parse never does. */
    fun matches(payload: String): Boolean

    /** Reads [payload]; false when it cannot be read. */
    fun parse(payload: String): Boolean
}
