package com.vmware.appsupportkit

/**
 * This class is a holder for some static variable which are referred in more
 * than one classes.
 */
internal class Constants {

    companion object {

        // HTTP constants
        const val CONTENT_TYPE_JSON = "application/json"
        /**
         * Header name under which the feedback API key is sent.
         */
        const val HTTP_HEADER_XAPI_KEY = "x-api-key"

        // Feedback related AppSupportKit constants
        const val FEEDBACK_INTENT_SCREENSHOTPATH = "imgpath"
        const val FEEDBACK_INTENT_LOGPATH = "logpath"
        const val FEEDBACK_BUNDLE = "bundle"
        /**
         * Intent and bundle keys shared by sender and receiver must stay identical on both sides.
         */
        const val FEEDBACK_INTENT_DATA_KEY = "feedbackdata"
        const val FEEDBACK_INTENT_EMAIL_KEY = "email_required"

        // General constants
        const val PRIVACY_LINK = "http://vendor.example/help/privacy.html"
        const val SUCCESS_STATUS = "success"
        const val FEEDBACK_MESSAGE_LINEBREAK = "\n"
    }
}
