package feedback

import com.vmware.appsupportkit.AppSupportKitResultType

/**
 * Represent class of Feedback Result.
 */
class FeedbackResult(appSupportKitResultType: AppSupportKitResultType) {
    /**
     * Error message.
     */
    var message: String? = null

    /**
     * Result type of feedback.
     */
    var resultType: AppSupportKitResultType = appSupportKitResultType
}
