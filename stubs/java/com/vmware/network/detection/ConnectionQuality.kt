// Stand-in for the network-detection library (not in the tree nor on a registry): the connection
// quality it reports to its listeners.
package com.vmware.network.detection

/**
 * How good the network connection is: [UNKNOWN] until something is known, [SLOW] when the sampled
 * bandwidth is low, [POOR] when the server of an account cannot be reached in a row of attempts.
 */
enum class ConnectionQuality {
    UNKNOWN,
    SLOW,
    POOR,
}
