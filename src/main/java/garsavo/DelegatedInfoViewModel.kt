package garsavo

/**
 * What the delegated-access info screen's layouts call on their view model: the screen's primary
 * and secondary buttons (GarsaVoInfoBinding2) and the content's button (DelegatedInfoBinding).
 * GarsaVoInfoFragment binds its GarsaVoInfoViewModel as this type (binding.infoModel = viewModel),
 * so that view model implements it.
 */
interface DelegatedInfoViewModel {

    /** The screen's primary button was clicked. */
    fun onPrimaryClick()

    /** The screen's secondary button was clicked. */
    fun onSecondaryClick()

    /** The button of the screen's content was clicked. */
    fun onButtonClick()
}
