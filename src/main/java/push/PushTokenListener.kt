package push

/**
 * Told of a new push token and of a changed account, so that the push registration
 * (EnsStateManager) can register again.
 */
interface PushTokenListener {
    fun onNewPushToken(newPushToken: String)

    fun onAccountChanged(accountId: Long)
}
