/*
 * Renders one banner's data into an inflated progress-buttons layout. bind hands the same data to
 * the icon, title, message and action binders in turn, and each binder sets the content of its own
 * views and shows or hides them. Visibility depends only on the data, so calling bind again with
 * other data resets every view these binders touch. Each shown action button gets a
 * ProgressButtonViewModel that carries its label, color and click lambda.
 */
package com.lanrilor.pelmetra.ui.components.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import databinding.ProgressButtonsBinding
import app.log2.VisionLogger
import progressbutton.ProgressButtonViewModel

class BannerCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent set to true, so the layout is added as this view's child during
     * construction.
     */
    @VisibleForTesting
    val binding: ProgressButtonsBinding = ProgressButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    private val tag = "BannerCardView"

    init {
        VisionLogger.info(tag, "BannerCardView initialized")
    }

    /**
     * The callbacks are optional. A button whose text is present is still shown when its callback
     * is null; the null is simply passed on as the click action.
     */
    fun bind(data: BannerData, primaryAction: (() -> Unit)? = null, secondaryAction: (() -> Unit)? = null) {
        VisionLogger.debug(tag, "Binding BannerCardView $this with id=${data.id}")

        bindIcon(data)
        bindTitle(data)
        bindMessage(data)
        bindActions(data, primaryAction, secondaryAction)
    }

    private fun bindActions(
        data: BannerData, primaryAction: (() -> Unit)?, secondaryAction: (() -> Unit)?
    ) {
        val hasPrimary = data.primaryActionText.isNullOrBlank().not()
        val hasSecondary = data.secondaryActionText.isNullOrBlank().not()
        // The row is shown if at least one action has non-blank text. For example, primary "Retry"
        // with a null secondary shows the row and the primary button and hides the secondary
        // button.
        binding.actionsContainer.visibility = if (hasPrimary || hasSecondary) View.VISIBLE else View.GONE

        if (hasPrimary) {
            bindPrimaryAction(data, primaryAction)
        } else {
            binding.primaryButton.visibility = View.GONE
        }

        if (hasSecondary) {
            bindSecondaryAction(data, secondaryAction)
        } else {
            binding.secondaryButton.visibility = View.GONE
        }
    }

    private fun bindIcon(data: BannerData) {
        // An iconRes of 0 means no icon. A nonzero resource whose drawable comes back null also
        // ends with the icon hidden.
        var iconBound = false
        if (data.iconRes != 0) {
            ContextCompat.getDrawable(context, data.iconRes)?.let {
                binding.icon.setImageDrawable(it)
                binding.icon.visibility = View.VISIBLE
                iconBound = true
            }
        }
        if (iconBound.not()) {
            // The warning is logged only for a nonzero resource that failed to load, not for the
            // deliberate "no icon" case.
            if (data.iconRes != 0) VisionLogger.warn(tag, "Failed to load icon for BannerCardView with id=${data.id}, res=${data.iconRes}")
            binding.icon.visibility = View.GONE
        }
    }

    private fun bindMessage(data: BannerData) {
        binding.title.text = data.message
        // The text is set even when it is blank, but a whitespace-only message hides the view.
        binding.title.visibility = if (data.message.isNotBlank()) View.VISIBLE else View.GONE
    }

    private fun bindTitle(data: BannerData) {
        if (data.title.isNotBlank()) {
            binding.subtitle.text = data.title
            binding.subtitle.visibility = View.VISIBLE
        } else {
            binding.subtitle.visibility = View.GONE
        }
    }

    private fun bindPrimaryAction(
        data: BannerData,
        primaryAction: (() -> Unit)?
    ) {
        binding.primaryButton.setViewModel(
            ProgressButtonViewModel(
                context = context,
                state = 2,
                mainText = data.primaryActionText ?: "",
                textColor = ContextCompat.getColor(context, data.primaryActionColor),
                isOnDarkMode = true,
                onClickAction = primaryAction
            )
        )
        binding.primaryButton.visibility = View.VISIBLE
    }

    private fun bindSecondaryAction(
        data: BannerData,
        secondaryAction: (() -> Unit)?
    ) {
        binding.secondaryButton.setViewModel(
            ProgressButtonViewModel(
                context = context,
                state = 2,
                mainText = data.secondaryActionText ?: "",
                textColor = ContextCompat.getColor(context, data.secondaryActionColor),
                isOnDarkMode = true,
                onClickAction = secondaryAction
            )
        )
        binding.secondaryButton.visibility = View.VISIBLE
    }
}
