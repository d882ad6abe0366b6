/*
 * Shows a message with an optional icon and up to two progress-button actions, in an information,
 * single-line or double-line form. Content comes from XML attributes through readAttributes or
 * from the nested Builder, and every constructor then inflates one data-binding layout that holds
 * all three forms. onAttachedToWindow creates the two button view models and binds the chosen
 * form; for the auto type it binds both line forms, and resolveAutoType, run from onMeasure, keeps
 * one of them depending on whether the single-line message is ellipsized, then applies stored
 * click callbacks and pending icon branding. onLayout announces the message to accessibility
 * services, and click callbacks and progress calls only reach the line forms.
 */
package com.lanrilor.pelmetra.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Layout
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import branding2.CallbackProvider
import com.lanrilor.pelmetra.core.R
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton
import databinding.ComponentBannerBinding
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import logging.LogCategory
import app.log2.VisionLogger
import progressbutton.ProgressButtonViewModel
import util.OpenForTesting
import util.getAccessibilityManager

/**
 * A banner to display messages and/or actions to the user
 * <br></br>
 * The banner consists of three types: single line, double line and information
 *
 * @see Banner.Builder
 */
@OpenForTesting
class Banner : LinearLayout {

    private val TAG: String = "Banner"

    /**
     * Stored so the callback outlives the view model it drives: in the auto type the setter only
     * keeps it here, and resolveAutoType and reapplyCallbacks pass it on once a line layout is
     * chosen and bound. onDetachedFromWindow sets it back to null.
     */
    @VisibleForTesting
    internal var primaryActionClickCallback: (() -> Unit)? = null
    @VisibleForTesting
    internal var secondaryActionClickCallback: (() -> Unit)? = null
    /**
     * Created anew on each onAttachedToWindow and handed to the primary button by bindContent, so
     * reading it before the first attach throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var primaryProgressButtonViewModel: ProgressButtonViewModel
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var secondaryProgressButtonViewModel: ProgressButtonViewModel

    /**
     * Set by inflateLayout at the end of every constructor; it holds the information, single-line
     * and double-line layouts side by side, plus the spacer.
     */
    @VisibleForTesting
    lateinit var binding: ComponentBannerBinding
    /**
     * Holds one of the companion TYPE_ constants. It starts as TYPE_AUTO and can change at
     * runtime, to TYPE_INFORMATION in onAttachedToWindow or to a line type in resolveAutoType,
     * after which every type switch in the class uses the resolved value.
     */
    @Source
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var type: Int = TYPE_AUTO
    /**
     * Cleared only by readAttributes, when the XML gives a type other than auto.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var isAuto: Boolean = true
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var message: String = ""
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var icon: Drawable? = null
    /**
     * A color resource id, not a color value; onAttachedToWindow resolves it with
     * ContextCompat.getColor when it builds the view model.
     */
    @ColorRes
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var primaryActionColor: Int = 0
    @ColorRes
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var secondaryActionColor: Int = 0
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var primaryActionText: String? = null
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var secondaryActionText: String? = null
    /**
     * Set when applyIconBranding runs while the type is still auto, so resolveAutoType can tint
     * the icon once a line layout is picked; tintIcon and the information branch reset it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var needsIconBranding = false

    /**
     * Read once at construction from the accessibilityManager getter; as a var it can be replaced,
     * and announceMessage checks its isEnabled before announcing anything.
     */
    var manager: AccessibilityManager = accessibilityManager

    /**
     * Without attributes nothing is read, so the fields keep their declared defaults when the
     * layout is inflated.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    /**
     * Attributes are read before inflation so the fields are already filled when
     * onAttachedToWindow binds content.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        inflateLayout()
    }

    /**
     * Used only by Builder.build. It copies the builder fields first; readAttributes then changes
     * nothing because build passes null attrs.
     */
    private constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        builder: Builder
    ) : super(context, attrs, defStyleAttr) {
        this.type = builder.type
        this.icon = builder.icon
        this.message = builder.message
        this.primaryActionText = builder.primaryActionText
        this.secondaryActionText = builder.secondaryActionText
        this.primaryActionColor = builder.primaryActionColor
        this.secondaryActionColor = builder.secondaryActionColor
        readAttributes(attrs)
        inflateLayout()
    }

    /**
     * Resolves the auto type into single line or double line depending on whether the message is ellipsized
     *
     * Side effects!
     * Modifies the visibility of the single line and double line layouts and re-applies the click callbacks
     * Triggered by onMeasure
     *
     * Conditions:
     * Two line: if view is ellipsized set to two_line
     * Single line: if view is not ellipsized set to one_line
     *
     * @see Builder
     */
    @VisibleForTesting
    fun resolveAutoType() {
        // Only an unresolved banner is handled here; once type holds a line type, later onMeasure
        // passes skip this whole block.
        if (type == TYPE_AUTO) {
            when {
                // Ellipsis is checked on the single-line message: if the text does not fit on its
                // line, the double-line layout is kept, otherwise the single-line one. Setting the
                // other layout to GONE takes it out of layout.
                isMessageEllipsized() -> {
                    type = TYPE_DOUBLE_LINE
                    binding.doubleLine.root.visibility = View.VISIBLE
                    binding.singleLine.root.visibility = View.GONE
                }

                else -> {
                    type = TYPE_SINGLE_LINE
                    binding.singleLine.root.visibility = View.VISIBLE
                    binding.doubleLine.root.visibility = View.GONE
                }
            }
            // While the type was auto the setters only stored the callbacks; calling them again
            // now that the type is concrete writes them into the chosen layout's button view
            // models.
            primaryActionClickCallback?.let { setPrimaryActionClickCallback(it) }
            secondaryActionClickCallback?.let { setSecondaryActionClickCallback(it) }
            // Branding requested before resolution is applied now, because applyIconBranding can
            // only tint once it knows which layout's icon to use.
            if (needsIconBranding) {
                applyIconBranding()
            }
        }
    }

    /**
     * Accessibility
     * Announce the message of the banner when accessibility is enabled
     */
    fun announceMessage() {
        // Any type other than the two line types, including an unresolved auto, reads the
        // information layout.
        val view: View = when (type) {
            TYPE_SINGLE_LINE -> binding.singleLine.root
            TYPE_DOUBLE_LINE -> binding.doubleLine.root
            else -> binding.information.root
        }
        // This also fills the lateinit messageView, so that field can only be read after the first
        // call.
        messageView = view.findViewById(R.id.message)
        // Nothing is announced while accessibility is off. When it is on, the message is announced
        // both from the chosen root and from its message view, which is also sent a focus event.
        if (manager.isEnabled) {
            onInitializeAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT))
            view.announceForAccessibility(message)
            messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            messageView.announceForAccessibility(message)
        }
    }

    /**
     * Tints the icon with the branding color when branding is available
     */
    fun applyIconBranding() {
        // Without branding data or an icon color the method returns at once, leaving
        // needsIconBranding unchanged.
        val brandingData = CallbackProvider.getBrandingData()
        val bodyBranding = brandingData?.bodyBrandingdata
        val color = bodyBranding?.iconColor ?: return
        // For auto the tint is postponed by setting the flag. The line types tint their own icon
        // and return, and the information type clears the flag and falls through to the error log.
        when (type) {
            TYPE_AUTO -> {
                needsIconBranding = true
                VisionLogger.info(LogCategory.DEFAULT, TAG, "Differing icon branding for auto type")
                return
            }
            TYPE_SINGLE_LINE -> {
                with(binding.singleLine.root) {
                    tintIcon(this, color)
                }
                return
            }
            TYPE_DOUBLE_LINE -> {
                with(binding.doubleLine.root) {
                    tintIcon(this, color)
                }
                return
            }
            else -> needsIconBranding = false
        }
        VisionLogger.error(LogCategory.DEFAULT, TAG, "Cannot apply branding for info type")
    }

    /**
     * Replaces the icon tint with a single-color ColorStateList, so the color applies in every
     * state, then marks branding as done.
     */
    private fun tintIcon(view: View, color: Int) {
        view.findViewById<AppCompatImageView>(R.id.icon).imageTintList = ColorStateList.valueOf(color)
        needsIconBranding = false
    }

    /**
     * Hides the banner first, then removes it from its parent when the parent is a ViewGroup,
     * which triggers onDetachedFromWindow.
     */
    fun dismiss() {
        this.visibility = View.GONE
        if (this.parent is ViewGroup) {
            (this.parent as ViewGroup).removeView(this)
        }
    }

    /**
     * Inflates component_banner into this layout (attachToParent is true) and keeps the binding.
     * Every constructor calls this last, and every method that touches binding needs it to have
     * run.
     */
    private fun inflateLayout() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.component_banner,
            this,
            true
        )
    }

    /**
     * Returns the accessibility manager of the context
     */
    @get:VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val accessibilityManager: AccessibilityManager
        get() = getAccessibilityManager(context)

    /**
     * Fills one layout root from the fields. It must run after onAttachedToWindow has created both
     * view models, since they are handed to the buttons below.
     */
    private fun bindContent(root: View) {
        root.findViewById<TextView>(R.id.message).text = message
        // Information layouts show only the message, so the icon and buttons are left untouched.
        if (type == TYPE_INFORMATION) return
        if (icon != null) {
            root.findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(icon)
        } else {
            root.findViewById<AppCompatImageView>(R.id.icon).visibility = View.GONE
        }
        val b1: ProgressButton = root.findViewById(R.id.primary_action)
        val b2: ProgressButton = root.findViewById(R.id.secondary_action)
        // A lone secondary action is rejected: a null primaryActionText with secondaryActionText
        // "Retry" throws, while both empty simply hides both buttons.
        if (primaryActionText.isNullOrEmpty()) {
            if (!secondaryActionText.isNullOrEmpty()) {
                throw IllegalArgumentException(
                    "Use primaryAction if only one button is needed. Using only " +
                            "secondaryAction instead of primaryAction will cause this " +
                            "exception."
                )
            }
        }
        b2.setViewModel(secondaryProgressButtonViewModel)
        b1.setViewModel(primaryProgressButtonViewModel)
        // Each button is hidden when its text is null or empty, so a banner with only primary text
        // shows a single button.
        if (secondaryActionText.isNullOrEmpty()) {
            b2.visibility = View.GONE
        }
        if (primaryActionText.isNullOrEmpty()) {
            b1.visibility = View.GONE
        }
    }

    /**
     * Re-applies the stored click callbacks to the view models created in onAttachedToWindow
     */
    private fun reapplyCallbacks() {
        // Called after bindContent so the callbacks reach the view models that bindContent just
        // attached to the buttons.
        primaryActionClickCallback?.let { setPrimaryActionClickCallback(it) }
        secondaryActionClickCallback?.let { setSecondaryActionClickCallback(it) }
    }

    /**
     * With null attrs nothing changes and the current field values stay.
     */
    @VisibleForTesting
    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val attributeArray = context.obtainStyledAttributes(
                it, R.styleable.Banner
            )
            // A missing type attribute means TYPE_AUTO.
            type = attributeArray.getInt(R.styleable.Banner_type, TYPE_AUTO)
            if (type != TYPE_AUTO) {
                isAuto = false
            }
            message = attributeArray.getString(R.styleable.Banner_message) ?: ""
            // If there is no resource id, set null
            attributeArray.getResourceId(R.styleable.Banner_icon, -1).let { resId ->
                icon = when (resId) {
                    -1 -> null
                    else -> ContextCompat.getDrawable(context, resId)
                }
            }
            // Color attributes hold resource ids; absent ones default to banner_action_default.
            primaryActionColor =
                attributeArray.getResourceId(R.styleable.Banner_primary_action_color, R.color.banner_action_default)
            secondaryActionColor =
                attributeArray.getResourceId(
                    R.styleable.Banner_secondary_action_color,
                    R.color.banner_action_default
                )

            primaryActionText = attributeArray.getString(R.styleable.Banner_primary_action)
            secondaryActionText = attributeArray.getString(R.styleable.Banner_secondary_action)
            // The TypedArray from obtainStyledAttributes must be recycled after the last read.
            attributeArray.recycle()
        }
    }

    /**
     * Does this have no content?
     *
     * @return True if there is no content. Otherwise false
     */
    @VisibleForTesting
    fun hasNoContent(): Boolean {
        // The message does not count here. For example, an icon of null, a primary text of "" and
        // a secondary text of null give true, and onAttachedToWindow then turns an auto banner
        // into an information one.
        if (icon == null
            && primaryActionText.isNullOrEmpty()
            && secondaryActionText.isNullOrEmpty()
        ) {
            return true
        }
        return false
    }

    lateinit var messageView: TextView

    /**
     * Checks if the text view has been ellipsized
     *
     * @return True when ellipses applied to TextView. False when no ellipses or no layout
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun isMessageEllipsized(): Boolean {
        // A null layout means the text has not been laid out yet, so false is returned and the
        // single-line form is chosen.
        val layout: Layout = binding.singleLine.message.layout ?: return false
        val lines: Int = layout.lineCount
        // Walks the line indices downward to zero, returning true at the first one whose ellipsis
        // count is positive.
        var i = lines
        while (true) {
            if (layout.getEllipsisCount(i) > 0) {
                return true
            }
            if (i == 0) {
                break
            }
            i--
        }
        return false
    }

    /**
     * Start the Primary button progress bar animation and disable the Secondary button
     *
     * @param root Root layout to find views
     */
    private fun startProgressWithRoot(root: View) {
        // Only one action runs at a time: the other button stays disabled until the matching reset
        // enables it again.
        root.findViewById<ProgressButton>(R.id.primary_action).startProgress()
        root.findViewById<ProgressButton>(R.id.secondary_action).disable()
    }

    private fun resetProgressWithRoot(root: View) {
        root.findViewById<ProgressButton>(R.id.primary_action).stopProgress()
        root.findViewById<ProgressButton>(R.id.secondary_action).enable()
    }

    private fun startSecondaryProgressWithRoot(root: View) {
        root.findViewById<ProgressButton>(R.id.secondary_action).startProgress()
        root.findViewById<ProgressButton>(R.id.primary_action).disable()
    }

    private fun resetSecondaryProgress(root: View) {
        root.findViewById<ProgressButton>(R.id.secondary_action).stopProgress()
        root.findViewById<ProgressButton>(R.id.primary_action).enable()
    }

    /**
     * Start the progress bar animation in the primary button. Sets the Secondary button to disabled.
     * Supported for Single line and double line only.
     */
    fun startProgress() {
        // Each public progress method picks the root of the resolved line type; an information or
        // unresolved auto banner only logs.
        when (type) {
            TYPE_SINGLE_LINE -> { startProgressWithRoot(binding.singleLine.root) }
            TYPE_DOUBLE_LINE -> { startProgressWithRoot(binding.doubleLine.root) }
            else -> VisionLogger.error(LogCategory.DEFAULT, TAG, "Cannot start progress with Type: $type")
        }
    }

    /**
     * Set the Primary button progress bar animation to stopped state. Sets the Secondary button to enabled
     * Supported for Single line and double line only.
     */
    fun resetProgress() {
        when (type) {
            TYPE_SINGLE_LINE -> { resetProgressWithRoot(binding.singleLine.root) }
            TYPE_DOUBLE_LINE -> { resetProgressWithRoot(binding.doubleLine.root) }
            else -> VisionLogger.error(LogCategory.DEFAULT, TAG, "Cannot start progress with Type: $type")
        }
    }

    /**
     * Start the progress bar animation in the Secondary button. Sets the Primary button to disabled.
     * Supported for Single line and double line only.
     */
    fun startSecondaryProgress() {
        when (type) {
            TYPE_SINGLE_LINE -> { startSecondaryProgressWithRoot(binding.singleLine.root) }
            TYPE_DOUBLE_LINE -> { startSecondaryProgressWithRoot(binding.doubleLine.root) }
            else -> VisionLogger.error(LogCategory.DEFAULT, TAG, "Cannot start progress with Type: $type")
        }
    }

    /**
     * Set the Secondary button progress bar animation to stopped state. Sets the Primary button to enabled
     * Supported for Single line and double line only.
     */
    fun resetSecondaryProgress() {
        when (type) {
            TYPE_SINGLE_LINE -> { resetSecondaryProgress(binding.singleLine.root) }
            TYPE_DOUBLE_LINE -> { resetSecondaryProgress(binding.doubleLine.root) }
            else -> VisionLogger.error(LogCategory.DEFAULT, TAG, "Cannot start progress with Type: $type")
        }
    }


    /**
     * Click listener for when a user taps the primary action button
     *
     * @param callback Invoked when the button is tapped
     */
    fun setPrimaryActionClickCallback(callback: (() -> Unit)) {
        // In auto the callback is only stored. For the line types it is stored and also set on
        // that layout's button view model if the binding already holds one; otherwise
        // reapplyCallbacks sets it after binding.
        when (type) {
            TYPE_AUTO -> { primaryActionClickCallback = callback }
            TYPE_SINGLE_LINE -> {
                primaryActionClickCallback = callback
                binding.singleLine.primaryActionBinding.progressButtonBinding.viewModel?.apply {
                    onButtonClick = callback
                }
            }
            TYPE_DOUBLE_LINE -> {
                primaryActionClickCallback = callback
                binding.doubleLine.primaryActionBinding.progressButtonBinding.viewModel?.apply {
                    onButtonClick = callback
                }
            }
            else -> VisionLogger.error(
                LogCategory.DEFAULT,
                TAG,
                "Information banners do not have actions to accept click listeners"
            )
        }
    }

    /**
     * Click listener for when a user taps the secondary action button
     * This button is optional
     *
     * @param callback Invoked when the button is tapped
     */
    fun setSecondaryActionClickCallback(callback: (() -> Unit)) {

        // Same routing as setPrimaryActionClickCallback, applied to the secondary button of the
        // chosen layout.
        when (type) {
            TYPE_AUTO -> { secondaryActionClickCallback = callback }
            TYPE_SINGLE_LINE -> {
                secondaryActionClickCallback = callback
                binding.singleLine.secondaryActionBinding.progressButtonBinding.viewModel?.apply {
                    onButtonClick = callback
                }
            }
            TYPE_DOUBLE_LINE -> {
                secondaryActionClickCallback = callback
                binding.doubleLine.secondaryActionBinding.progressButtonBinding.viewModel?.apply {
                    onButtonClick = callback
                }
            }
            else -> VisionLogger.error(
                LogCategory.DEFAULT,
                TAG,
                "Information banners do not have actions to accept click listeners"
            )
        }
    }

    /**
     * New view models are built on every attach, so for the line types the stored callbacks are
     * reapplied to reach them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A null action text becomes an empty label, and the color resource id is resolved to a
        // color value here.
        primaryProgressButtonViewModel = ProgressButtonViewModel(
            context,
            2,
            primaryActionText ?: "",
            ContextCompat.getColor(context, primaryActionColor),
            textAllCaps = true
        )

        secondaryProgressButtonViewModel = ProgressButtonViewModel(
            context,
            2,
            secondaryActionText ?: "",
            ContextCompat.getColor(context, secondaryActionColor),
            textAllCaps = true
        )

        // Makes only the chosen layout visible; the spacer is shown only with the line types.
        when (type) {
            TYPE_INFORMATION -> {
                binding.information.root.visibility = View.VISIBLE
                bindContent(binding.information.root)
            }
            TYPE_SINGLE_LINE -> {
                binding.singleLine.root.visibility = View.VISIBLE
                binding.spacer.visibility = View.VISIBLE
                bindContent(binding.singleLine.root)
                reapplyCallbacks()
            }
            TYPE_DOUBLE_LINE -> {
                binding.doubleLine.root.visibility = View.VISIBLE
                binding.spacer.visibility = View.VISIBLE
                bindContent(binding.doubleLine.root)
                reapplyCallbacks()
            }
            else -> when {
                // TYPE_AUTO do not also apply callbacks here. Done in resolveAutoType
                hasNoContent() -> {
                    // An auto banner with no icon and no action text settles as information here,
                    // before any measuring.
                    type = TYPE_INFORMATION
                    binding.information.root.visibility = View.VISIBLE
                    bindContent(binding.information.root)
                }
                else -> {
                    // Content views need to be inflated to measure what content type this is
                    binding.singleLine.root.visibility = View.VISIBLE
                    // Both line layouts are made visible and bound so onMeasure can test whether
                    // the single-line message is ellipsized; resolveAutoType then hides the one
                    // not chosen.
                    binding.doubleLine.root.visibility = View.VISIBLE
                    bindContent(binding.singleLine.root)
                    bindContent(binding.doubleLine.root)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, a re-attach finds both callbacks null, so reapplyCallbacks sets nothing
        // until the setters are called again.
        VisionLogger.debug(LogCategory.DEFAULT, TAG, "onDetachedFromWindow: clearing callback references to prevent leaks")
        // Clear callbacks that reference context to prevent memory leaks
        primaryActionClickCallback = null
        secondaryActionClickCallback = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Every layout pass of a visible banner calls announceMessage; by then onMeasure has run,
        // so an auto type is normally already resolved.
        if (visibility == View.VISIBLE) {
            announceMessage()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Resolution runs after the parent measure, so the message TextView has been measured and
        // has a layout to check.
        resolveAutoType()
    }

    // Builds a banner in code
    class Builder(val context: Context) {

        /**
         * The defaults match the view: auto type, no icon, an empty message and empty action
         * texts.
         */
        @Source
        var type: Int = TYPE_AUTO
        var icon: Drawable? = null
        var message: String = ""
        var primaryActionText: String = ""
        @ColorRes
        var primaryActionColor: Int = R.color.banner_action_default
        var secondaryActionText: String = ""
        /**
         * Set from primaryActionColor when the builder is created, so a later
         * withPrimaryActionColor call leaves this at banner_action_default unless
         * withSecondaryActionColor is also called.
         */
        @ColorRes
        var secondaryActionColor: Int = primaryActionColor

        /**
         * Each with method sets one field and returns the same builder, so calls can be chained.
         */
        fun withType(type: Int): Builder {
            this.type = type
            return this
        }

        fun withIcon(icon: Drawable): Builder {
            this.icon = icon
            return this
        }

        fun withMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun withPrimaryActionText(primaryActionText: String): Builder {
            this.primaryActionText = primaryActionText
            return this
        }

        fun withPrimaryActionColor(@ColorRes primaryActionColor: Int): Builder {
            this.primaryActionColor = primaryActionColor
            return this
        }

        fun withSecondaryActionText(secondaryActionText: String): Builder {
            this.secondaryActionText = secondaryActionText
            return this
        }

        fun withSecondaryActionColor(@ColorRes secondaryActionColor: Int): Builder {
            this.secondaryActionColor = secondaryActionColor
            return this
        }

        /**
         * Wraps the context in the Theme_Vision theme and passes the builder to the private
         * constructor, which copies its fields before inflating.
         */
        fun build(): Banner {
            return Banner(ContextThemeWrapper(this.context, R.style.Theme_Vision), null,
                R.style.Theme_Vision, this)
        }
    }

    companion object {

        /**
         * Values of the XML type attribute and of Builder.withType.
         */
        const val TYPE_AUTO = 0
        const val TYPE_INFORMATION = 1
        const val TYPE_SINGLE_LINE = 2
        const val TYPE_DOUBLE_LINE = 3

        /**
         * An IntDef with source retention lets lint check that type values are one of these four
         * constants.
         */
        @IntDef(
            TYPE_AUTO,
            TYPE_INFORMATION,
            TYPE_SINGLE_LINE,
            TYPE_DOUBLE_LINE
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class Source
    }
}
