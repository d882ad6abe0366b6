package com.lanrilor.keymanagement.unifiedpin.interfaces;

/**
 * The Unified Pin Custom Input Manager is used to notify when the user needs to unlock the
 * SDK.
 */
public interface UnifiedPinInputManager {

    /**
     * Notify the user input manager that we need a user input.
     *
     * @return An integer for the notification id
     */
    int notifyInput();


    /**
     * Cancel any pending notifications.
     */
    void cancelNotifyInput();


    /**
     * Notification ID created after calling notify
     *
     * @return Notification Id or null if no notification exists
     */
    Integer getNotificationId();
}
