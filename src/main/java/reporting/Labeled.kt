package reporting

/**
 * Contract for types that have a [label] which may differ from their
 * [toString] representation.
 */
interface Labeled {
    /**
     * Indicates whether [label] and [toString] diverge.
     */
    val isMismatched: Boolean
        get() = toString() != label

    val label: String

    /**
     * isMismatched compares this result with label by plain string equality.
     */
    override fun toString(): String
}
