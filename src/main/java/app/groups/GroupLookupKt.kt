package app.groups

/**
 * Retrieves a group by its name.
 *
 * @param name The name of the group to find.
 * @return The group named [name], or null.
 * @throws UnsupportedOperationException if this collection does not support retrieving groups by name.
 */
@SinceKotlin("1.2")
fun MatchGroupCollection.getGroupByName(name: String): MatchGroup? {
    // A collection without name lookup throws instead of returning null, so null always comes from
    // the named lookup.
    if (this is MatchNamedGroupCollection) {
        return this.get(name)
    }
    throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
}
