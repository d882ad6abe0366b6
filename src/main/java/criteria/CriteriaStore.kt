package criteria

/**
 * The criteria known to the app, by id, and the check of a set of conditions against them.
 */
interface CriteriaStore {

    /** Forgets the criteria stored under [criteriaId]. */
    fun remove(criteriaId: String)

    /** The criteria stored under [criteriaId], or null. */
    fun find(criteriaId: String): Criteria?

    /**
     * Whether every entry of [criteria] (criteria id to payload) is met by the criteria stored
     * under its id.
     */
    fun matches(criteria: Map<String, String>?): Boolean

    /** Stores [criteria] under [criteriaId], in place of any stored there before. */
    fun register(criteriaId: String, criteria: Criteria)

    /** Stores [criteria] under [criteriaId] unless some criteria is stored there already. */
    fun registerIfAbsent(criteriaId: String, criteria: Criteria)
}
