package reporting

/**
 * Joins the [label]s of a list of [Labeled] items with commas.
 */
fun List<Labeled>.joinLabels() = joinToString(", ") { it.label }
