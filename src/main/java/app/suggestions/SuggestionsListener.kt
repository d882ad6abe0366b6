package app.suggestions

/**
 * What the suggested-times screen tells its host (SuggestionsDialogFragment, which binds itself as
 * the panel's view model): done, more slots, cancel, a slot picked. The panel's two buttons
 * (SuggestionsPanelBinding) call [onOkClicked] and [onCancelClicked].
 */
interface SuggestionsListener {

    fun onDone()

    fun onReset()

    fun onCancel()

    fun onTimeSlotClicked(item: SuggestedTimeSlotUIModel)

    /** The panel's OK button: the selection is done. */
    fun onOkClicked() = onDone()

    /** The panel's cancel button. */
    fun onCancelClicked() = onCancel()
}
