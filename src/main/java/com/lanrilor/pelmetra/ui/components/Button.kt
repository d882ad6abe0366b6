/*
 * Provides a MaterialButton that picks its colors from a style (primary, text or outlined), stored
 * branding and the enabled state, and sets its minimum height from a small, medium or large
 * setting. Each constructor that gets XML attributes runs readAttributes before setup, because
 * setup and applyBranding depend on the style, iconPosition and supportBranding values it fills
 * in. setEnabled and applyDisabledStyle share the previous* fields: colors are saved when the
 * button is disabled and put back when it is enabled. The companion factories build styled
 * buttons, then override some colors after setup has run.
 */
package com.lanrilor.pelmetra.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.provider.Settings
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.StyleRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.button.MaterialButton
import branding2.VisionBrandingData
import com.lanrilor.pelmetra.core.R
import app.ui.util.VisionMode

class Button : MaterialButton {

    /**
     * Read from the buttonHeight attribute. onMeasure treats any value other than the three
     * companion constants as medium.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var buttonHeight: Int = MEDIUM_HEIGHT
    /**
     * When non-empty, becomes the label of the accessibility click action added in
     * setupAccessibility. Null or empty adds no action.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var activationMessage: String? = null
    /**
     * Zero means no explicit style. The color code treats zero the same as Button_Primary, and
     * styles other than the three named ones get no color changes.
     */
    @StyleRes
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var style: Int = 0
    /**
     * Saved by setEnabled(false) and cleared by setEnabled(true) after being reapplied.
     */
    @VisibleForTesting
    var previousBackgroundColor: ColorStateList? = null
    /**
     * When false, setup skips branding, and applyBranding leaves colors alone (it still sets the
     * small icon size).
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var supportBranding = true
    @VisibleForTesting
    var previousTextColor: ColorStateList? = null
    @VisibleForTesting
    var previousStrokeColor: ColorStateList? = null

    @IconPositionQualifier
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var iconPosition = ICON_START

    /**
     * With no attributes, style stays 0, so setup applies the primary colors.
     */
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        setup()
    }

    /**
     * Example: the factories pass null attrs and R.style.Button_Outlined, so readAttributes does
     * nothing and style becomes that style here, before setup reads it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle) {
        readAttributes(attrs)
        if (style == 0 && defStyle > 0) {
            style = defStyle
        }
        setup()
    }

    /**
     * Turning support off does not undo colors already applied.
     */
    fun applySupportBranding(support: Boolean) {
        supportBranding = support
        if (support) {
            applyStoredBranding()
        }

    }

    override fun setEnabled(enabled: Boolean) {

        // Colors are captured before super.setEnabled and applyDisabledStyle change them, so the
        // saved values are the enabled-state colors.
        if (!enabled) {
            previousBackgroundColor = backgroundTintList
            previousStrokeColor = strokeColor
            previousTextColor = textColors
        }

        super.setEnabled(enabled)

        if (!enabled) {
            applyDisabledStyle()
        } else {
            previousBackgroundColor?.let { setBackgroundTintList(previousBackgroundColor) }
            previousBackgroundColor = null
            previousStrokeColor?.let { setStrokeColor(previousStrokeColor) }
            previousStrokeColor = null
            // The text color is restored only when its default color is not transparent.
            // previousTextColor is cleared either way.
            if (previousTextColor != null && previousTextColor!!.defaultColor != ContextCompat.getColor(context, android.R.color.transparent)) {
                setTextColor(previousTextColor)
                setIconTint(previousTextColor)
            }
            previousTextColor = null
        }

    }

    /**
     * Does nothing while the button is enabled. Primary and zero styles change the background.
     * Text and outlined styles change the stroke instead of the background.
     */
    fun applyDisabledStyle() {
        if (!isEnabled) {
            if (style == 0 || style == R.style.Button_Primary) {
                setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.button_disabled_background))
                setTextColor(ContextCompat.getColorStateList(context, R.color.button_disabled_text))

                setIconTint(ContextCompat.getColorStateList(context, R.color.button_disabled_text))
            }

            if (style == R.style.Button_Text) {
                setStrokeColor(ContextCompat.getColorStateList(context, R.color.button_disabled_background))
                setTextColor(ContextCompat.getColorStateList(context, R.color.button_text_disabled_text))
                setIconTint(ContextCompat.getColorStateList(context, R.color.button_text_disabled_text))
            }

            if (style == R.style.Button_Outlined) {
                setTextColor(ContextCompat.getColorStateList(context, R.color.button_disabled_text))
                setStrokeColor(ContextCompat.getColorStateList(context, R.color.button_outlined_disabled_stroke))
                setIconTint(ContextCompat.getColorStateList(context, R.color.button_disabled_text))
            }
        }

    }

    @VisibleForTesting
    fun setup() {
        // The accessibility delegate reads activationMessage when the node is built, so a message
        // set later is still used.
        setupAccessibility()
        setIconGravity(iconPosition)
        // Default colors are set only for unstyled buttons. Styled buttons keep their theme colors
        // unless branding replaces them below.
        if (style == 0) {
            if (isEnabled) {
                setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.button_primary_background))
                setTextColor(ContextCompat.getColorStateList(context, R.color.button_primary_text))
                setIconTint(ContextCompat.getColorStateList(context, R.color.button_primary_text))
                setRippleColor(ContextCompat.getColorStateList(context, R.color.button_primary_background))
            } else {
                setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.button_disabled_background))
                setTextColor(ContextCompat.getColorStateList(context, R.color.button_disabled_text))
                setIconTint(ContextCompat.getColorStateList(context, R.color.button_disabled_text))
            }
        }

        // Runs after the default colors so branding colors win over them.
        if (supportBranding) {
            applyStoredBranding()
        }

    }

    /**
     * If VisionMode returns no branding data, nothing changes.
     */
    fun applyStoredBranding() {
        VisionMode.getBrandingData()

            ?.let { applyBranding(it, this) }

    }

    @VisibleForTesting
    internal fun applyBranding(brandingData: VisionBrandingData, view: View) {
        // A disabled button keeps its disabled colors, so branding is applied only while enabled
        // and supported.
        if (view.isEnabled &&
            supportBranding) {
            if (style == 0 || style == R.style.Button_Primary) {

                setBackgroundTintList(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
                setTextColor(brandingData.bodyBrandingdata.onPrimaryColor)
                setIconTint(ColorStateList.valueOf(brandingData.bodyBrandingdata.onPrimaryColor))
                setRippleColor(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
            }
            if (style == R.style.Button_Text) {
                setTextColor(brandingData.bodyBrandingdata.primaryColor)
                setIconTint(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
                setRippleColor(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
            }
            if (style == R.style.Button_Outlined) {
                setTextColor(brandingData.bodyBrandingdata.primaryColor)
                setIconTint(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
                setStrokeColor(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))
                setRippleColor(ColorStateList.valueOf(brandingData.bodyBrandingdata.primaryColor))

            }

        }

        // Runs whether or not the colors above were applied, so small buttons always get the small
        // icon size.
        if (buttonHeight == SMALL_HEIGHT) {
            iconSize =
                context.resources.getDimensionPixelSize(R.dimen.button_small_icon_size)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun readAttributes(attrs: AttributeSet?) {
        // A null attrs keeps all field defaults. The typed array is recycled after the reads.
        attrs?.also {

            // Uses the style set on the XML tag. When the tag has none, the three-argument
            // constructor may fall back to defStyle.
            style = attrs.styleAttribute
            val attributes = context.obtainStyledAttributes(it, R.styleable.Button)
            buttonHeight = attributes.getInt(
                R.styleable.Button_buttonHeight,
                MEDIUM_HEIGHT
            )
            activationMessage = attributes.getString(R.styleable.Button_activationMessage)
            val icon = attributes.getDrawable(R.styleable.Button_icon)
            setIcon(icon)
            iconPosition =
                attributes.getInt(R.styleable.Button_iconPosition, ICON_START)
            supportBranding = attributes.getBoolean(R.styleable.Button_supportBranding, true)
            attributes.recycle()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun setupAccessibility() {
        // Adding an ACTION_CLICK action with a label gives accessibility services a custom
        // description for the click.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                activationMessage?.let {
                    if (it.isNotEmpty()) {
                        val clickAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, activationMessage)
                        info.addAction(clickAction)
                    }

                }
            }
        })
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun getFontScale(): Float {
        // Reads the system-wide font scale. onMeasure compares it against 1 to decide the
        // small-button layout.
        return Settings.System.getFloat(context.contentResolver, Settings.System.FONT_SCALE)

    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Converts the height setting to pixels. Example: LARGE_HEIGHT (48) uses the
        // button_height_large dimension, while an unknown value such as 40 uses the medium one.
        val minHeight: Int = when (buttonHeight) {

            SMALL_HEIGHT -> {
                context.resources.getDimension(R.dimen.button_height_small).toInt()
            }

            MEDIUM_HEIGHT -> {
                context.resources.getDimension(R.dimen.button_height_medium).toInt()
            }

            LARGE_HEIGHT -> {
                context.resources.getDimension(R.dimen.button_height_large).toInt()
            }

            else -> {
                context.resources.getDimension(R.dimen.button_height_medium).toInt()
            }


        }

        // Medium and large heights act only as a minimum, so the button can grow taller with its
        // content.
        if (buttonHeight != SMALL_HEIGHT) {

            setMinHeight(minHeight)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        } else {

            // With font scale above 1 (for example 1.3), a small button is measured like the other
            // sizes so enlarged text can grow the height past the minimum.
            if (getFontScale() > 1f) {
                setMinHeight(minHeight)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }

            // Small buttons drop vertical padding and take the small height unless text is scaled up
            setPadding(paddingStart, 0, paddingEnd, 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // The measured width from super is kept, and the height comes from
            // VisionMode.measureSpec with the small height and the parent's spec.
            setMeasuredDimension(measuredWidth,
                VisionMode.measureSpec(
                    minHeight,
                    heightMeasureSpec))
        }

    }

    /**
     * Marks the iconPosition field, which holds one of the ICON_* values.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IconPositionQualifier


    companion object {

        /**
         * These values must match the buttonHeight attribute values, since readAttributes stores
         * the attribute integer directly.
         */
        const val SMALL_HEIGHT = 24
        const val MEDIUM_HEIGHT = 36
        const val LARGE_HEIGHT = 48
        /**
         * Passed to setIconGravity in setup and read from the iconPosition attribute.
         */
        val ICON_START = 2
        val ICON_END = 1
        val ICON_TOP = 4


        /**
         * The ContextThemeWrapper lets theme attributes resolve against the button style, and
         * passing the same style as defStyle makes it the style field.
         */
        @JvmStatic
        fun createPrimary(context: Context): Button {
            val buttonStyle = R.style.Button_Primary
            val buttonView = Button(
                ContextThemeWrapper(context, buttonStyle), null, buttonStyle)
            // Set after the constructor, so it replaces any background tint that branding applied
            // during setup.
            buttonView.setBackgroundTintList(ContextCompat.getColorStateList(context,
                R.color.button_primary_default_background))
            return buttonView

        }

        @JvmStatic
        fun createOutlined(context: Context): Button {
            val buttonStyle = R.style.Button_Outlined
            val button = Button(
                ContextThemeWrapper(context, buttonStyle), null, buttonStyle)
            // The transparent background and the ripple are set after construction, replacing any
            // ripple that branding set.
            button.setBackgroundTintList(ContextCompat.getColorStateList(context,
                android.R.color.transparent))
            button.setRippleColor(ContextCompat.getColorStateList(context,
                R.color.button_ripple))
            return button

        }

        @JvmStatic
        fun createText(context: Context): Button {
            val buttonStyle = R.style.Button_Text
            val button = Button(
                ContextThemeWrapper(context, buttonStyle), null, buttonStyle)
            // Same order as createOutlined: the transparent background and ripple override what
            // setup and branding applied.
            button.setBackgroundTintList(ContextCompat.getColorStateList(context,
                android.R.color.transparent))
            button.setRippleColor(ContextCompat.getColorStateList(context,
                R.color.button_ripple))
            return button

        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class InternalMarker

    }


}
