// Stand-in for the network-detection library (not in the tree nor on a registry): the failure
// count of one account, stored as JSON (Gson) by the IoFailureStore.
package iofailure

import com.google.gson.annotations.SerializedName
import network.detection.ExecutionTimer

/**
 * How many connections to the account's server failed in a row, and for how long the account
 * has been counted as having a poor connection.
 */
class IoFailureInfo {
    @field:SerializedName("FailureCount")
    var failureCount: Int = 0

    @field:SerializedName("PoorConnectionTimer")
    val poorConnectionTimer: ExecutionTimer = ExecutionTimer("PoorConnection")
}
