package util

/**
 * Picks the host a caller talks to from its test and production hosts.
 */
object HostSelector {
    /**
     * Returns [production]: the build has no test flavour and nothing selects one.
     * [third] is not read: what it is for is stated nowhere in the tree.
     */
    @JvmStatic
    fun select(test: String, production: String, third: String): String = production
}
