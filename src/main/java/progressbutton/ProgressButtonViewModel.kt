/*
 * Holds the state of a button that can show a progress indicator and be disabled, and derives its
 * bindable colors from the enabled flag, the style and the optional branding data in
 * CallbackProvider. Callers drive it through handleClick, startProgress or stopProgress, and
 * enableButton or disableButton. Each of these sets a field and calls notifyPropertyChanged, so
 * bound views re-read the derived getters. While showProgress is true, clicks do not reach
 * onButtonClick, so progress must be stopped before the next click is passed on.
 */
package progressbutton

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotations.OpenClass
import binding.BindingIds
import branding2.CallbackProvider
import com.lanrilor.pelmetra.core.R
import com.lanrilor.pelmetra.ui.components.Button
import app.log2.VisionLogger

@OpenClass
data class ProgressButtonViewModel(
    val context: Context,
    @Marker
    val style: Int = STYLE_DEFAULT,
    var text: String = "",
    @ColorInt
    val backgroundColor: Int = ContextCompat.getColor(context, R.color.buttonBackground),
    @ColorInt
    val foregroundColor: Int = ContextCompat.getColor(context, R.color.buttonForeground),
    val supportBranding: Boolean = true,
    @field:Bindable var showProgress: Boolean = false,
    @field:Bindable var renderEnabled: Boolean = true,
    @DrawableRes
    val drawableRes: Int = 0,
    @Button.IconPositionQualifier val drawablePosition: Int = Button.ICON_START,
    var onButtonClick: (() -> Unit)? = null,
    var enableProgressIndicator: Boolean = true
) : BaseObservable() {
    /**
     * The three style values are checked against the style parameter by the Marker IntDef, at
     * source level only.
     */
    companion object {
        const val STYLE_DEFAULT = 0
        const val STYLE_SECONDARY = 1
        const val STYLE_TERTIARY = 2

        @IntDef(STYLE_DEFAULT, STYLE_SECONDARY, STYLE_TERTIARY)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Marker
    }

    private val TAG = "ProgressButtonViewModel"

    // Clicks are ignored while a previous progress is still shown
    fun handleClick() {
        if (!showProgress) {
            // When onButtonClick is null nothing is invoked, but the log line below is still
            // written.
            onButtonClick?.invoke()
            VisionLogger.log(
                TAG,
                "Calling onButtonClick after user clicking button"
            )
        } else {
            VisionLogger.log(
                TAG,
                "Ignoring user clicks as previous progress is incomplete"
            )

        }
    }

    fun startProgress() {
        // With enableProgressIndicator false, showProgress is never changed here, so handleClick
        // keeps forwarding every click.
        if (enableProgressIndicator) {
            showProgress = true
            notifyPropertyChanged(BindingIds.showProgress)
        }
    }

    fun stopProgress() {
        if (enableProgressIndicator) {
            showProgress = false
            notifyPropertyChanged(BindingIds.showProgress)
        }
    }

    fun disableButton() {
        renderEnabled = false
        notifyPropertyChanged(BindingIds.renderEnabled)
        // textColor and backgroundColorStateList are computed from renderEnabled, so they are
        // notified as well; without this, bound views would keep the colors of the previous state.
        notifyPropertyChanged(BindingIds.textColor)
        notifyPropertyChanged(BindingIds.backgroundColorStateList)
    }

    fun enableButton() {
        renderEnabled = true
        notifyPropertyChanged(BindingIds.renderEnabled)
        notifyPropertyChanged(BindingIds.textColor)
        notifyPropertyChanged(BindingIds.backgroundColorStateList)
    }

    @get:Bindable
    val textColorStateList: ColorStateList
        get() {
            // Wraps textColor in a single-color list, so it follows the same disabled and branding
            // rules and has one color for every view state.
            return ColorStateList.valueOf(textColor)
        }

    @get:Bindable
    val backgroundColorStateList: ColorStateList
        get() {
            // The disabled background applies only to STYLE_DEFAULT. A disabled STYLE_SECONDARY
            // button falls through to the branding interactive color, or to its own
            // backgroundColor.
            return if (!renderEnabled && style == STYLE_DEFAULT) {
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context, R.color.buttonBackgroundDisabled
                    )
                )
            } else if (supportBranding == true && CallbackProvider.brandingData != null) {
                ColorStateList.valueOf(
                    CallbackProvider.brandingData!!.bodyBrandingdata.interactiveColor
                )
            } else {
                ColorStateList.valueOf(backgroundColor)
            }

        }

    @get:Bindable
    @get:ColorInt
    val textColor: Int
        get() {
            // Precedence: disabled first, then branding (primaryColor for the default style,
            // interactiveColor otherwise), then the style choice. A non-default style without
            // branding uses backgroundColor as its text color.
            return if (!renderEnabled) {
                ContextCompat.getColor(
                    context, R.color.buttonTextDisabled
                )
            } else if (supportBranding == true && CallbackProvider.brandingData != null) {
                if (style == STYLE_DEFAULT) {
                    CallbackProvider.brandingData!!.bodyBrandingdata.primaryColor
                } else {
                    CallbackProvider.brandingData!!.bodyBrandingdata.interactiveColor
                }


            } else if (style == STYLE_DEFAULT) {
                foregroundColor
            } else {
                backgroundColor
            }
        }

    @get:Bindable
    val disabledColorStateList: ColorStateList
        get() {
            // Resolved from resources on every read, not cached.
            return ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, R.color.buttonDisabled
                )
            )
        }

    val transparentColorStateList: ColorStateList
        get() {
            return ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, android.R.color.transparent
                )
            )
        }

}
