/*
 * Holds the status and reason that Gson reads from the feedback backend's JSON reply.
 */
package feedback

import com.google.gson.annotations.SerializedName

data class FeedbackBackendResult(
    @field:SerializedName("status") var status: String,
    @field:SerializedName("reason") var reason: String,
)
