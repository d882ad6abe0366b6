/*
 * Shows an error panel with a required header and image, an optional subheader, an optional
 * primary progress button with extra info text, and an optional secondary button. State is kept in
 * fields with private setters; each public setter changes one field and then runs its matching
 * update method, while updateAll applies every field when the view is attached. The header and
 * image updates throw InflateException when their values are missing, so both must be supplied
 * through XML or setters before attach. The primary button's text, progress and click callback go
 * through a ProgressButtonViewModel bound to the layout; the secondary button uses a plain click
 * listener.
 */
package com.lanrilor.pelmetra.ui.patterns

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanrilor.pelmetra.core.R
import app.ui.binding3.ActionPanelBinding
import progressbutton.ProgressButtonViewModel

class ErrorState : ConstraintLayout {

    @VisibleForTesting
    lateinit var binding: ActionPanelBinding

    var stateHeader: String? = null
        private set

    var stateSubHeader: String? = null
        private set

    var primaryActionText: String? = null
        private set

    var secondaryActionText: String? = null
        private set

    var primaryActionAdditionalInfoText: String? = null
        private set

    var primaryActionInProgress: Boolean = false
        private set

    /**
     * -1 marks a missing image, and updateImage throws while it holds that value.
     */
    var stateImage = -1
        private set

    private val logTag = "ErrorState"

    // ViewModel to feed to ProgressButton
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val progressButtonViewModel = ProgressButtonViewModel(context)

    /**
     * With no attributes, the header stays null and the image stays -1, so setHeaderText and
     * setImage must be called before attach or updateAll throws.
     */
    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = DataBindingUtil.inflate<ActionPanelBinding>(
                LayoutInflater.from(context), R.layout.action_panel, this, true
        )
    }

    @VisibleForTesting
    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ErrorState).run {
                // When the header attribute is absent, the generic error header string is used
                // instead.
                stateHeader =
                        getString(R.styleable.ErrorState_state_header) ?: context.getString(R.string.generic_error_header)
                stateSubHeader = getString(R.styleable.ErrorState_state_subHeader)
                stateImage = getResourceId(R.styleable.ErrorState_state_image, -1)
                primaryActionText = getString(R.styleable.ErrorState_primary_action_text)
                secondaryActionText = getString(R.styleable.ErrorState_secondary_action_text)
                primaryActionAdditionalInfoText =
                        getString(R.styleable.ErrorState_primary_action_additional_info_text)
                primaryActionInProgress =
                        getBoolean(R.styleable.ErrorState_primary_action_in_progress, false)
                recycle()
            }
        }
    }

    /**
     * Method to set Header text.
     * Use your own string or the default Header text found in vision string resources: [R.string.generic_error_header]
     */
    fun setHeaderText(headerText: String) {
        stateHeader = headerText
        // Throws at once for a blank header; for example, passing three spaces raises
        // InflateException.
        updateHeader()
    }

    /**
     * Method to set Image.
     */
    fun setImage(@DrawableRes imageResource: Int) {
        stateImage = imageResource
        updateImage()
    }

    /**
     * Primary Action receives text and an additional info text. The additional info text is shown
     * only when it is not blank.
     */
    fun setPrimaryActionAdditionalInfoText(additionalInfo: String?) {
        primaryActionAdditionalInfoText = additionalInfo
        updateAdditionalInfo()
    }

    /**
     * Method to Set the action callback
     */
    fun setPrimaryActionClickListener(callback: (() -> Unit)?) {
        // The callback is stored on the view model, which the primary button calls on click.
        progressButtonViewModel.onButtonClick = callback
    }

    /**
     * Method allows the development to pass if the primary action is loading or not.
     */
    fun setPrimaryActionInProgress(inProgress: Boolean) {
        primaryActionInProgress = inProgress
        // Has no visible effect while the primary text is blank, since updateProgressButton then
        // does nothing.
        updateProgressButton()
    }

    /**
     * View allows for two types of actions, primary and secondary. To configure primary action pass
     * text.
     **/
    fun setPrimaryActionText(text: String?) {
        primaryActionText = text
        updatePrimaryAction()
    }

    /**
     * Method to Set the secondary action callback
     */
    fun setSecondaryActionClickListener(callback: (() -> Unit)?) {
        // A null callback still installs a listener; it simply invokes nothing.
        binding.actionButton.setOnClickListener {
            callback?.invoke()
        }
    }

    /**
     * Method to configure the secondary action of the [ErrorState] View.
     * The secondary action is shown only when [secondaryActionText] is not blank.
     */
    fun setSecondaryActionText(text: String?) {
        secondaryActionText = text
        updateSecondaryAction()
    }

    /**
     * Method to Set SubHeader text.Pass string as your input.
     */
    fun setSubHeaderText(subHeaderText: String?) {
        stateSubHeader = subHeaderText
        updateSubHeader()
    }

    @VisibleForTesting
    fun updateAll() {
        // Header and image are applied first, so a missing one throws before any other part is
        // updated.
        updateHeader()
        updateImage()
        updateSubHeader()
        updatePrimaryAction()
        updateSecondaryAction()
        updateAdditionalInfo()
        updateProgressButton()

    }

    fun updateHeader() {
        if (stateHeader.isNullOrBlank()) {
            throw InflateException("Mandatory attribute `state_header` missing")
        }
        binding.secondaryText.text = stateHeader
    }

    fun updateImage() {
        if (stateImage == -1) throw InflateException("Mandatory attribute `state_image` missing")
        binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, stateImage))
    }

    fun updateProgressButton() {
        // Progress is only applied to a shown button; with text "Retry" and inProgress true,
        // startProgress runs, but with blank text neither call runs.
        if (!primaryActionText.isNullOrBlank())
            if (primaryActionInProgress) progressButtonViewModel.startProgress() else progressButtonViewModel.stopProgress()
    }

    fun updatePrimaryAction() {
        if (!primaryActionText.isNullOrBlank()) {
            binding.progressButton.visibility = VISIBLE
            // The blank check above guarantees the text is non-null here.
            progressButtonViewModel.text = primaryActionText!!
            // The view model is bound again on each update so the button picks up the new text.
            binding.progressButton.setViewModel(progressButtonViewModel)
        } else {
            binding.progressButton.visibility = GONE
        }
    }

    fun updateSecondaryAction() {
        if (!secondaryActionText.isNullOrBlank()) {
            binding.actionButton.visibility = VISIBLE
            binding.actionButton.text = secondaryActionText
        } else {
            binding.actionButton.visibility = GONE
        }
    }

    fun updateAdditionalInfo() {
        if (!primaryActionAdditionalInfoText.isNullOrBlank()) {
            binding.primaryText.visibility = VISIBLE
            binding.primaryText.text = primaryActionAdditionalInfoText
        } else
            binding.primaryText.visibility = GONE
    }

    fun updateSubHeader() {
        if (!stateSubHeader.isNullOrBlank()) {
            binding.subtitleText.visibility = VISIBLE
            binding.subtitleText.text = stateSubHeader
        } else binding.subtitleText.visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach reapplies all fields, so values set before attach appear only now.
        updateAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clear the action callbacks once the view is detached.
        setPrimaryActionClickListener(null)
        setSecondaryActionClickListener(null)
    }
}
