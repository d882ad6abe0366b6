package app.conversation

/**
 * Converts a list of longs to a representation that is used for some SQL constructs like
 * `IN`. For example, [1, 2, 3] is converted to &quot;1,2,3&quot;
 */
fun List<Long>.joinIds(): String {
    // No spaces are added, and an empty list yields an empty string.
    return joinToString(",")
}
