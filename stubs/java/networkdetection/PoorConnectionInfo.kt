// Stand-in for the network-detection library (not in the tree nor on a registry).
package networkdetection

/** The accounts whose server could not be reached often enough to count as a poor connection. */
class PoorConnectionInfo(private val accounts: Set<String>) {
    fun accountNames(): Set<String> = accounts
}
