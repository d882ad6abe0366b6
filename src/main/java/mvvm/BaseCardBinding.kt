package mvvm

/**
 * A one-time effect that the delegated-account info screen's view model hands to its screen to act
 * on (a signature to show, a message, a permission dialog): the screen routes every such effect to
 * its effect handler.
 */
abstract class BaseCardBinding
