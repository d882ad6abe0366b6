package ssl.pinning

/**
 * Where the user's answer to the SSL pinning warning is kept, as [SslWarningManager] reads it
 * (resolved through Koin): the selected button (0 none yet, 1 drop the connection, 2 continue)
 * and whether the warning is to be shown.
 */
interface PinningWarningState {

    /** The button the user selected in the pinning warning. */
    fun getSelectedButton(): Int

    /** Keeps [button] as the selected one (0 resets it). */
    fun setSelectedButton(button: Int)

    /** Whether the pinning warning is to be shown. */
    fun showWarning(): Boolean
}
