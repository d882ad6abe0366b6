/*
 * Holds a message as an integer id plus an optional payload, and groups the integer codes and
 * string keys used with it into nested constant objects. The constants carry no behaviour; their
 * values are what sender and receiver must agree on.
 */
package hub.message

/**
 * As a data class, two messages are equal when both id and obj are equal, using obj's own equals.
 */
data class HubFrameworkMessage(

    val id: Int,
    val obj: Any?
) {
    object MessageIds {
        /**
         * TYPE_DEFAULT and TYPE_START are both 0, so a check on the value cannot tell them apart.
         */
        const val TYPE_DEFAULT = 0
        const val TYPE_START = 0
        const val TYPE_STOP = 1
        const val TYPE_RESUME = 2

        const val WHAT_DEFAULT = 0
        const val WHAT_FIRST = 1
        const val WHAT_SECOND = 2

        const val PRIORITY_DEFAULT = 0
        const val FLAG_DEFAULT = 0

        const val MASK_DEFAULT = 0

        /**
         * STATE_ACTIVE and FLAG_SET are both 1, the same value as FlagIds.FLAG_ONE.
         */
        const  val STATE_DEFAULT = 0
        const val STATE_ACTIVE = 1
        const val FLAG_SET =  1
    }
    object FlagIds {
        const val FLAG_NONE = 0
        const val FLAG_ONE =  1
        const val FLAG_TWO =  2
    }
    /**
     * These keys are case-sensitive strings, so the writer and the reader of a notification must
     * use the same constant.
     */
    object NotificationKeys {
        const val KEY_NOTIFICATION_TAG = "notification_tag"

        const val KEY_CONTENT_TITLE = "content_title"

        const val KEY_CONTENT_TEXT = "content_text"

        const val KEY_ICON_RESOURCE_ID = "icon_resource_id"

        const val KEY_PRIORITY = "priority"

        const val KEY_CATEGORY = "category"

        const val KEY_AUTO_CANCEL = "auto_cancel"
    }

    /**
     * The values mix camelCase and capitalised spellings, and some differ from their constant
     * names, so pass the constant instead of retyping the string.
     */
    object ExtraKeys {
        const val EXTRA_USERNAME = "username"
        const val EXTRA_EMAIL = "email"
        const val EXTRA_NAME = "name"
        const val EXTRA_GREEN_BOX_URL = "GreenBoxUrl"
        const val EXTRA_HOST_URL = "HostUrl"
        const val EXTRA_EVENT_NAME = "eventName"

        const val EXTRA_EVENT_STATE = "eventState"
        const val EXTRA_EVENT_PROPERTY = "eventProperty"
        const val EXTRA_PROFILE_RESULT = "profileResult"
        const val EXTRA_PROFILE_TYPE = "profileType"
        const val EXTRA_PROFILE_CONTENT = "profileContent"
        const val EXTRA_FEATURE_FLAG_RESULT = "FeatureFlagResult"
        const val EXTRA_FEATURE_FLAG_TYPE = "FeatureFlagType"
        const val EXTRA_HUB_SERVICES_ENABLED = "LorveMexEnabled"
        const val EXTRA_ENROLLMENT_STATUS = "EnrollmentStatusAtUEMResult"
    }

}
