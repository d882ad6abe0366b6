package app.byod

import android.content.Context
import conversation.ConversationRefresher

/**
 * The device-accounts side of the app's lifecycle (AccountUpdateListener, while unlocked).
 */
object BYODLifecycleService {

    /**
     * The conversation lists read their data again: an account may have been removed behind the
     * provider's back. It rests on ConversationRefresher, the tree's refresh for that case.
     */
    @JvmStatic
    fun onAccountsChanged(context: Context) {
        ConversationRefresher.refresh(context)
    }
}
