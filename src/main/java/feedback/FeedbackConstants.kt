/*
 * Holds shared string keys and values for the feedback flow; FeedbackClient uses the success
 * status, the JSON media type and the API key header name.
 */
package feedback

class FeedbackConstants {
    companion object {
        const val FEEDBACK_DATA_KEY = "feedbackdata"
        const val LOG_PATH_KEY = "logpath"
        const val IMAGE_PATH_KEY = "imgpath"
        const val NEWLINE = "\n"
        const val SUCCESS_STATUS = "success"
        const val PRIVACY_URL = "https://www.company.example/trust-center/#privacy-notes"
        const val JSON_MEDIA_TYPE = "application/json"
        const val API_KEY_HEADER = "x-api-key"
        const val EMAIL_REQUIRED_KEY = "email_required"
        const val BUNDLE_KEY = "bundle"
    }
}
