package app.notification2

/**
 * Implemented by the application class that receives push notification messages: the command
 * handler hands it the text of each parsed push message (MessageHandler.sendMessage).
 */
interface PushNotificationContext {

    /** Receives the text of one push message. */
    fun handleMessage(message: String?)
}
