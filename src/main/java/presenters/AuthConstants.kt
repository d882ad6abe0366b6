package presenters

/** Constants of the SDK login presenters. */
object AuthConstants {

    /**
     * Milliseconds between recording a max-attempts violation and wiping the app
     * (SDKAuthBasePresenter.clearAppData), so that the clearing progress that the login screen shows
     * first is seen. The tree states no value: taken as one second.
     */
    const val timeout: Long = 1000L
}
