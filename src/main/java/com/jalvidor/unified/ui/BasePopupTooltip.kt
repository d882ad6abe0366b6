/*
 * Shows a hint as a popup anchored at the bottom end of a view, with positive and negative
 * buttons, and leaves to subclasses whether it is enabled and what follows its closing. Each
 * showTooltip inflates a fresh binding and PopupWindow. Both buttons dismiss the window, and the
 * positive one also runs the callback set through setOnActionListener. Any dismissal of the window
 * reaches onTipDismissed through its dismiss listener. As a back-press listener, it closes the
 * tooltip but never consumes the press.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import app.ui.binding.HintTooltipLayoutBinding
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.feature.FeatureRegistry
import javax.inject.Inject
import logging.Logger
import app.ui.util.getScreenWidth

abstract class BasePopupTooltip : BackPressRegistrar.BackPressListener, InjectableTarget {

    private val logTag = LogTags.prefixTag("BasePopupTooltip")

    private var actionCallback: (() -> Unit)? = null

    @VisibleForTesting
    lateinit var tipWindow: PopupWindow

    @VisibleForTesting
    lateinit var binding: HintTooltipLayoutBinding

    @Inject
    lateinit var preferences: EmailPreferences

    init {
        // Hands this instance to AppComponent for injection of preferences; inject() below
        // forwards the graph it receives.
        AppComponent.inject(this)
    }

    abstract fun isTipEnabled(): Boolean

    abstract fun onTipDismissed()

    abstract val contentLayoutId: Int

    protected val featureRegistry: FeatureRegistry
        get() = AppComponent.getInstance().featureRegistry

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this)
    }

    override fun hasPendingBackAction(): Boolean {
        // Answering this query dismisses a showing tooltip as a side effect and always reports no
        // pending action.
        return onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        dismissIfShowing()
        return false
    }

    fun setOnActionListener(listener: () -> Unit) {
        actionCallback = listener
    }

    fun isTipShowing(): Boolean {
        // tipWindow stays uninitialized until the first showTooltip, so the initialization check
        // keeps this from throwing before then.
        return ::tipWindow.isInitialized && tipWindow.isShowing
    }

    private fun computeTooltipWidth(context: Context): Int {
        val maxDefaultTooltipWidth = context.resources.getDimensionPixelSize(R.dimen.tooltip_popup_width)
        // For example, a 1080 px wide screen gives 918 px, and the smaller of that and the
        // dimension resource is used.
        val screenWidthBasedWidth = (context.getScreenWidth() * SCREEN_WIDTH_PERCENTAGE).toInt()
        return Math.min(maxDefaultTooltipWidth, screenWidthBasedWidth)
    }

    fun showTooltip(anchor: View) {
        if (isTipShowing()) {
            Logger.info(logTag, "Tooltip already shown. Skipping it")
            return
        }

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(anchor.context),
            R.layout.hint_tooltip_layout,
            null,
            false)

        // contentLayoutId is handed to the shared tooltip layout as its hintPosition variable.
        binding.hintPosition = contentLayoutId
        tipWindow = PopupWindow(binding.root)
        tipWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tipWindow.width = computeTooltipWidth(anchor.context)
        tipWindow.isOutsideTouchable = true
        tipWindow.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM or Gravity.END)

        binding.negativeButton.setOnClickListener {
            dismissIfShowing()
        }

        binding.positiveButton.setOnClickListener {
            dismissIfShowing()
            actionCallback?.invoke()
        }

        // Set after showing, so it covers dismissals from both buttons, from dismissIfShowing and
        // from back presses.
        tipWindow.setOnDismissListener {
            onTipDismissed()
        }
    }

    fun dismissIfShowing() {
        if (isTipShowing()) {
            tipWindow.dismiss()
        }
    }

    companion object {

        private const val SCREEN_WIDTH_PERCENTAGE = .85
    }
}
