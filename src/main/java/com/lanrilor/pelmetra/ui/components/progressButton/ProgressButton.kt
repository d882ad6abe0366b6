/*
 * Wraps an inflated button-bar binding in a frame layout and passes enable, disable,
 * start-progress and stop-progress requests to the bound view model. After each request it flushes
 * the binding with executePendingBindings so the change shows at once. Each request uses a
 * null-safe call on the view model, so these requests do nothing to the view model until
 * setViewModel has been called. Starting and stopping progress also build a localized status
 * phrase, join it to the secondary button's label in reading order, and announce it through the
 * progress bar.
 */
package com.lanrilor.pelmetra.ui.components.progressButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import progressbutton.ProgressButtonViewModel
import com.lanrilor.pelmetra.core.R
import app.ui.binding3.ButtonBarBinding
import app.log2.Logger2
import app.log2.VisionLogger

/**
 * Button that can show a progress state and announces progress changes for accessibility.
 */
open class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val tag = "ProgressButton"
    /**
     * Assigned by initBinding during construction, so it is set before any other method can run.
     */
    open lateinit var progressButtonBinding: ButtonBarBinding
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    open var supportBranding: Boolean = true

    init {
        initBinding()
    }

    open fun announceProgress(currentProgress: String){
        val accessibilityManager = ContextCompat.getSystemService(context, AccessibilityManager::class.java)
        // The announcement is skipped when the accessibility service is missing or disabled.
        if(accessibilityManager != null && accessibilityManager.isEnabled) {
            val text = progressButtonBinding.secondaryButton.text.toString()
            // The button label goes on the left, so "Upload" plus "started" reads "Upload started"
            // in a left-to-right layout.
            val announcement = combineForLayoutDirection(text, currentProgress)
            progressButtonBinding.progressBar.announceForAccessibility(
                announcement
            )
        }
    }

    open fun disable() {
        Logger2.info(VisionLogger, tag, "Disabling view")
        progressButtonBinding.viewModel?.disableButton()
        progressButtonBinding.executePendingBindings()
    }

    open fun enable() {
        Logger2.info(VisionLogger, tag, "Enabling view")
        progressButtonBinding.viewModel?.enableButton()
        progressButtonBinding.executePendingBindings()
    }

    /**
     * Joins the two strings with one space in an order that follows the current layout direction:
     * for "Save" and "loading", left-to-right gives "Save loading" and right-to-left gives
     * "loading Save".
     */
    open fun combineForLayoutDirection(
        leftString: String,
        rightString: String
    ): String {
        val currentConfig = resources.configuration
        val currentLayoutDirection = currentConfig.layoutDirection
        return if (currentLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            "$rightString $leftString"
        } else {
            "$leftString $rightString"
        }
    }

    private fun initBinding() {
        // Passing true for attachToRoot adds the inflated views as children of this layout.
        progressButtonBinding = ButtonBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    open fun startProgress() {
        Logger2.info(VisionLogger, tag, "Starting progress")
        progressButtonBinding.viewModel?.startProgress()
        // The announcement comes after the view model is told to start and before pending bindings
        // are flushed.
        val progress = context.getString(R.string.starting_progress)
        announceProgress(progress)
        progressButtonBinding.executePendingBindings()
    }

    open fun stopProgress() {
        Logger2.info(VisionLogger, tag, "Stopping progress")
        progressButtonBinding.viewModel?.stopProgress()
        val done = context.getString(R.string.stopping_progress)
        announceProgress(done)
        progressButtonBinding.executePendingBindings()
    }

    open fun setViewModel(model: ProgressButtonViewModel) {
        progressButtonBinding.viewModel = model
        progressButtonBinding.executePendingBindings()
    }
}
