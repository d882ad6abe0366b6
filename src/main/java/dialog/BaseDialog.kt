/*
 * Base dialog fragment that reads document type, extension type and viewer mode from its
 * arguments, maps the document type to a style, and uses that style to pick status bar colors. It
 * records locale, night mode and orientation at creation and compares them in
 * onConfigurationChanged, so each subclass hook runs only for a value that changed. The title and
 * button helpers cast the dialog to AlertDialog and assume it already exists.
 */
package dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.privenex.common.control.GUIStyleInfo
import com.privenex.common.control.GUIStyleInfo.StyleType
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import unnamed.SoftKeyboardHelper

open class BaseDialog : DialogFragment() {
    /**
     * Baselines for onConfigurationChanged, set in onCreate.
     */
    private var localeType: Int = 0
    private var uiMode: Int = 0
    private var orientation: Int = 0
    private var statusBarColor: Int = 0
    var docExtType: Int = 0 // 확장 doc-type
    var docType: Int = 0
    var styleType: StyleType = StyleType.eCOMMON
    var viewMode: Boolean = false
    var contentView: View? = null

    override fun dismiss() {
        super.dismiss()
        SoftKeyboardHelper.hideSoftInput(activity)
    }

    fun setPositiveButtonEnabled(enabled: Boolean) {
        // The non-null assertion throws if no dialog exists yet; a missing positive button is
        // ignored.
        val alertDialog = dialog as AlertDialog?
        val positiveButton = alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        if (positiveButton != null) {
            positiveButton.isEnabled = enabled
        }
    }

    open fun getLayoutResId(): Int {
        return 0
    }

    open fun initView() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentLocaleType = Utils.getLocaleType(newConfig)
        // A locale change reloads the title and buttons, with null button ids falling back to the
        // default OK and Cancel strings.
        if (localeType != currentLocaleType) {
            this.localeType = currentLocaleType
            this.updateTitleAndButtons(this.getLayoutResId(), null, null)
        }
        // Only the night-mode bits are compared, and the baseline advances only while dark mode is
        // enabled.
        val currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (uiMode != currentUiMode && B2BConfig.USE_DarkMode()) {
            this.uiMode = currentUiMode
            onUiModeChanged()
        }

        val currentOrientation = newConfig.orientation
        if (orientation != currentOrientation) {
            orientation = currentOrientation
            onOrientationChanged(currentOrientation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarColor = requireActivity().window.statusBarColor
        // A missing "doc-type" key defaults to eCOMMON's int, but with no arguments bundle docType
        // is 0 and viewMode false.
        docType = arguments?.getInt("doc-type", StyleType.eCOMMON.getInt()) ?: 0
        docExtType = arguments?.getInt("doc-ext-type") ?: 0
        viewMode = arguments?.getBoolean("view_mode") ?: false
        styleType = GUIStyleInfo.convertDocTypeToStyleType(docType)
        val currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        uiMode = currentUiMode
        orientation = resources.configuration.orientation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    open fun updateTitleAndButtons(titleResId: Int, positiveButtonResId: Int?, negativeButtonResId: Int?) {
        dialog?.setTitle(titleResId)
        (dialog as AlertDialog?)!!.getButton(DialogInterface.BUTTON_POSITIVE).setText(positiveButtonResId ?: R.string.cm_btn_ok)
        (dialog as AlertDialog?)!!.getButton(DialogInterface.BUTTON_NEGATIVE).setText(negativeButtonResId ?: R.string.cm_btn_cancel)
    }

    override fun onStart() {
        super.onStart()
        // Width is reapplied on each start and orientation change; outside taps do not cancel the
        // dialog.
        Utils.applyDialogWidth(dialog)
        dialog?.setCanceledOnTouchOutside(false)
    }

    open fun onOrientationChanged(currentOrientation: Int) {
        Utils.applyDialogWidth(dialog)
    }

    open fun onUiModeChanged() {
        // Without a context the recoloring is skipped, but the status bar color is still resolved.
        context?.let { context ->
            dialog?.window?.decorView?.setBackgroundColor(context.getColor(
                R.color.alert_dialog_theme_bg))
            dialog?.findViewById<TextView>(R.id.message)?.setTextColor(context.getColor(
                R.color.alert_dialog_theme_text_color))
        }

        applyStatusBarColor(resolveStatusBarColor())
    }

    private fun resolveStatusBarColor(): Int {
        // eCOMMON and any other unlisted style fall to the word color.
        val colorId = when (styleType) {
            StyleType.eSheet -> R.color.sheet_statusbar_color
            StyleType.ePDF -> R.color.pdf_statusbar_color
            StyleType.eSlide -> R.color.slide_statusbar_color
            StyleType.eImage -> R.color.image_statusbar_color
            else -> R.color.word_statusbar_color
        }
        // Only before any dialog exists is the color written straight to the activity window.
        if (dialog == null) {
            requireActivity().window?.statusBarColor = resources.getColor(colorId, null)    // 상태바 색상 변경
        }

        return colorId
    }

    private fun applyStatusBarColor(colorResId: Int) {
        // Viewer mode picks the viewer primary dark color except for PDF and image; for example
        // viewMode true with eSheet uses it, while ePDF keeps the PDF color.
        val viewerModeWithDisplayBgColor = viewMode && (styleType != StyleType.ePDF && styleType != StyleType.eImage)
        statusBarColor = if (viewerModeWithDisplayBgColor) {
            // A null context returns early, leaving statusBarColor unchanged.
            context?.getColor(R.color.office_theme_viewer_color_primary_dark) ?: return
        } else {
            context?.getColor(colorResId) ?: return
        }
    }

    fun applySwitchTint(switchButton: SwitchCompat?) {
        // A null switch is a no-op; without a context both tint lists become null.
        switchButton?.run {
            thumbTintList = this@BaseDialog.context?.getColorStateList(R.color.switch_thumb_selector)
            trackTintList = this@BaseDialog.context?.getColorStateList(R.color.switch_track_selector)
        }
    }

}
