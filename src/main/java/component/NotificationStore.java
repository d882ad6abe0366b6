package component;

/**
 * The notification that asks the user to enter the passcode (unified PIN). Implemented by
 * app.notify.NotificationController.
 */
public interface NotificationStore {

    /**
     * Shows the passcode notification.
     *
     * @return the id of the notification shown
     */
    int showNotification();

    /** Cancels the passcode notification shown before. */
    void cancelNotification();

    /**
     * @return the id of the notification shown last, or null when none is shown
     */
    Integer getStoredNotificationId();
}
