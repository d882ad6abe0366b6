package garsavo

/**
 * A message for the user (a toast) from the delegated-access info screen's view model; not a
 * BaseCardBinding, so GarsaVoInfoFragment.handleEvent hands it to its ShowMessageEffect branch.
 */
class ShowMessageEffect(val message: String)
