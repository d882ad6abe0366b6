/*
 * Shows an empty-state panel with a header, subheader, optional image and optional action button,
 * filled from XML attributes, from setState or from the createState factory. Values live in plain
 * fields and reach the inflated binding only through updateViews, which runs on attach, on
 * configuration change and from setState and throws if either header text is missing. Each refresh
 * also announces the state to accessibility services and starts the image's active state or
 * animation. Making the view visible repeats the announcement and image update, while hiding it
 * clears the image's active and enabled states.
 */
package com.lanrilor.pelmetra.ui.patterns

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.InflateException
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.lanrilor.pelmetra.core.R
import databinding.VuxEmptyStateBinding
import app.ui.util.VisionMode
import util.isTablet
import app.ui.util.startVectorAnimation
import app.log2.VisionLogger

class EmptyState : LinearLayout {
    @VisibleForTesting
    lateinit var binding: VuxEmptyStateBinding

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var stateHeader: String? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var stateSubHeader: String? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var stateImage: Drawable? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var actionText: String? = null

    private val logTag = "EmptyState"

    @ColorRes
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var actionColor: Int = 0

    /**
     * Fetched from the context on every access rather than cached.
     */
    val accessibilityManager
        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE) get() = context.getSystemService(AccessibilityManager::class.java)

    /**
     * Only this constructor sets the default action colour; the attribute constructors get it from
     * readAttributes, which leaves it at 0 when attrs is null.
     */
    constructor(context: Context) : super(context) {
        actionColor = R.color.vux_primary
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        inflateBinding()
    }

    fun updateImageState() {
        // With VisionMode on, the image's vector animation is started instead of switching its
        // drawable state.
        if (VisionMode.isEnabled) {
            binding.image.startVectorAnimation()
            return
        }
        binding.image.setImageState(intArrayOf(R.attr.state_active), false)
    }

    fun announceState() {
        accessibilityManager.apply {
            // Inside apply, isEnabled is the accessibility manager's flag while visibility is this
            // view's, so nothing is announced when services are off or the panel is hidden.
            if (isEnabled && visibility == VISIBLE) {
                val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                // Fills the event with this view's source details before the title text is added.
                onInitializeAccessibilityEvent(event)
                event.run {
                    text.add(context.getString(R.string.error_screen_title))
                    // Sent through the accessibility manager, since that is the receiver offering
                    // a send that takes an event.
                    sendAccessibilityEvent(event)
                }
                binding.titleText.announceForAccessibility(stateHeader)
                binding.subtitleText.announceForAccessibility(stateSubHeader)
            }
        }
    }

    /**
     * Throws InflateException unless both header and subheader are non-empty, so they must be set
     * before the view is attached, rotated or given a new state.
     */
    @VisibleForTesting
    fun updateViews() {

        if (stateHeader.isNullOrEmpty()) {
            throw InflateException("Mandatory attribute `state_header` missing")
        }
        if (stateSubHeader.isNullOrEmpty()) {
            throw InflateException("Mandatory attribute `state_subHeader` missing")
        }

        binding.apply {
            titleText.text = stateHeader
            // The title's layout params are LinearLayout params, and its top margin is reset to
            // the 48x dimension on every refresh.
            val titleTextParams = titleText.layoutParams as LayoutParams
            titleTextParams.setMargins(
                    0, resources.getDimension(R.dimen.vux_margin_48x).toInt(), 0, 0
            )
            subtitleText.text = stateSubHeader
            image.setImageDrawable(stateImage)
            // A phone in landscape hides the image even when one is set, because
            // isTabletOrPortrait is then false.
            if (stateImage != null && isTabletOrPortrait()) {
                image.visibility = VISIBLE
            } else {
                image.visibility = GONE
            }
            if (actionText.isNullOrEmpty()) {
                actionButton.visibility = GONE
            } else {
                // The button background is tinted from actionColor while its text always uses the
                // primary background colour.
                ViewCompat.setBackgroundTintList(actionButton, ContextCompat.getColorStateList(context, actionColor))
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.vux_background_primary))
                actionButton.text = actionText
            }
        }

        announceState()
        updateImageState()
    }

    fun inflateBinding() {
        binding = DataBindingUtil.inflate<VuxEmptyStateBinding>(
                LayoutInflater.from(context), R.layout.vux_empty_state, this, true
        )
    }

    @VisibleForTesting
    fun readAttributes(attrs: AttributeSet?) {
        // A null attribute set leaves every field at its current value.
        attrs?.apply {
            context.obtainStyledAttributes(this, R.styleable.EmptyState).run {

                stateHeader = getString(R.styleable.EmptyState_state_header)
                stateSubHeader = getString(R.styleable.EmptyState_state_subHeader)

                // A resource id of -1 means the attribute was absent, which leaves the image null.
                val resourceId = getResourceId(R.styleable.EmptyState_state_image, -1)
                stateImage = if (resourceId != -1) ContextCompat.getDrawable(context, resourceId) else null
                actionColor = getResourceId(
                        R.styleable.EmptyState_action_color, R.color.vux_primary
                )
                actionText = getString(R.styleable.EmptyState_action_text)
                // The TypedArray is recycled once all values are read, and must not be read after
                // this call.
                recycle()
            }
        }
    }

    @VisibleForTesting
    fun isTabletOrPortrait(): Boolean {
        if (isTablet(context)) return true
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Replaces every displayed value and refreshes at once, so empty header strings throw here.
     */
    fun setState(
            header: String, subHeader: String, @DrawableRes image: Int,
            @ColorRes actionColor: Int, buttonText: String
    ) {
        stateHeader = header
        stateSubHeader = subHeader
        stateImage = ContextCompat.getDrawable(context, image)
        this.actionColor = actionColor
        this.actionText = buttonText
        updateViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        VisionLogger.info(logTag, "Orientation changed to " + if (newConfig?.orientation
                == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait")
        super.onConfigurationChanged(newConfig)
        // Refreshing after the change lets image visibility follow the new orientation.
        updateViews()
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Click listeners go to the action button only, not to the whole panel.
        binding.actionButton.setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            announceState()
            updateImageState()
        } else {
            // Negative state values tell the drawable those states are off, undoing the active
            // state set in updateImageState.
            binding.image.setImageState(
                    intArrayOf(-R.attr.state_active, -R.attr.state_enabled), false
            )
        }
    }

    companion object {
        /**
         * Creates an [EmptyState] themed with the EmptyState widget style.
         */
        @JvmStatic
        fun createState(
                context: Context, header: String, subHeader: String,
                stateImage: Drawable, @ColorRes actionColor: Int,
                actionText: String
        ): EmptyState {
            // Attributes are null, so readAttributes reads nothing and the fields are set directly
            // below; no refresh runs until the view is attached.
            return EmptyState(
                            ContextThemeWrapper(context, R.style.Vux_Widget_EmptyState),
                            null, R.style.Vux_Widget_EmptyState
                    ).apply {
                        stateHeader = header
                        stateSubHeader = subHeader
                        this.actionColor = actionColor
                        this.stateImage = stateImage
                        this.actionText = actionText
                    }
        }
    }
}
