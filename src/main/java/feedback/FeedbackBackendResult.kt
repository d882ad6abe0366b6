package feedback

import json.ConfigKey

/**
 * Parsed from the backend reply; status equal to "success" means accepted.
 */
data class FeedbackBackendResult(
    @field:ConfigKey("status") var status: String,
    @field:ConfigKey("reason") var reason: String,
)
