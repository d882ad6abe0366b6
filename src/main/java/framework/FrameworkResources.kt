package framework

import com.lanrilor.core.R

/**
 * Resource ids of the SDK framework's own notifications (the anchor-event session that
 * com.lanrilor.event.WSEventWorker shows while it handles an event).
 */
object FrameworkResources {
    object NotificationIds {
        /** Channel name of the framework session. */
        val sessionSubtypeId: Int = R.string.framework_session_subtype
        /** Channel description of the framework session. */
        val sessionTypeId: Int = R.string.framework_session_type
        val notificationTitleId: Int = R.string.framework_notification_title
        val notificationTextId: Int = R.string.framework_notification_text
    }
}
