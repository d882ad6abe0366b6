package mvvm

/**
 * The one-time effect by which the delegated-account info screen's view model asks its screen to
 * close.
 */
object CloseEffect
