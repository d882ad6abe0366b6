package app.mvvm

/**
 * A value handed out through LiveData that is to be acted on once only (a navigation, a toast):
 * the first [getContentIfNotHandled] gives the content, every later call gives null, so a
 * re-delivery after a configuration change does not repeat the action. See [EventObserver].
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /** The content on the first call; null once it has been handed out. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
