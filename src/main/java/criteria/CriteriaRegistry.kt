/*
 * Keeps one process-wide map from criteria ids to Criteria objects, filled by register calls, and
 * checks id-to-value maps against it.
 */
package criteria

object CriteriaRegistry : CriteriaStore {

    @JvmField
    val criteriaById: HashMap<String, Criteria> = HashMap()

    override fun remove(criteriaId: String) {
        criteriaById.remove(criteriaId)
    }

    override fun find(criteriaId: String): Criteria? = criteriaById[criteriaId]

    /**
     * A null map matches, as does an empty one; any id without registered criteria returns false
     * from matches at once.
     */
    override fun matches(criteria: Map<String, String>?) = when (criteria) {
        null -> true
        else -> criteria
                .all({(find(it.key)?.matches(it.value) ?: return false)})
    }

    override fun register(criteriaId: String, criteria: Criteria) {
        criteriaById[criteriaId] = criteria
    }

    override fun registerIfAbsent(criteriaId: String, criteria: Criteria) {
        if (!criteriaById.containsKey(criteriaId)) {
            criteriaById[criteriaId] = criteria
        }
    }

    /**
     * Runs on first use of the object, so "rm.time" exists unless a caller removes or replaces it.
     */
    init {
        registerIfAbsent("rm.time", TimeCriteria())
    }
}
