/*
 * Gives a dialog or embedded fragment a toolbar with a done item, and keeps the toolbar text, the
 * view colors and the status bar matched to the document style and the current configuration.
 * onCreate reads the document type and view mode from the arguments and saves the activity's
 * status bar color. onCreateView inflates the subclass layout and finds the toolbar. onViewCreated
 * records the locale, orientation and night mode, sets the title and window size, then runs
 * setupToolbar and onContentReady in that order. onConfigurationChanged compares new values
 * against those records to fire the hooks, and onDestroy may write the saved status bar color
 * back.
 */
package dialog2

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.privenex.common.control.GUIStyleInfo
import com.privenex.common.control.GUIStyleInfo.StyleType
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import com.branovex.enterprise.extensions.getColorFromAttr

/**
 * Implements Toolbar.OnMenuItemClickListener so setupToolbar can register the fragment itself; the
 * base onMenuItemClick handles nothing and returns false.
 */
open class BaseDialogFragment : DialogFragment(), Toolbar.OnMenuItemClickListener {
    var docType = 0
    var docExtType = 0
    var styleType = StyleType.eCOMMON
    var viewMode = false
    /**
     * Kept so onLocaleChanged can reload the done title from its resource; it changes only through
     * setDoneTitle.
     */
    private var doneTitleRes = R.string.cm_btn_done
    /**
     * Last nonzero id passed to setToolbarTitle; while it is 0, onLocaleChanged leaves the toolbar
     * title as it is.
     */
    private var toolbarTitleRes = 0
    private var toolbar: Toolbar? = null
    var doneMenuItem: MenuItem? = null
    /**
     * Captured in onCreate, possibly replaced by applyStatusBarColor, and written to the activity
     * window in onDestroy.
     */
    private var statusBarColor = 0
    /**
     * These last-seen values are seeded in onViewCreated and compared in onConfigurationChanged,
     * so each hook fires only on a real change; uiMode holds only the night bits.
     */
    private var orientation = 0
    private var localeType = 0
    private var uiMode = 0

    var rootView: View? = null

    /**
     * When false, onDestroy leaves the activity status bar color untouched.
     */
    var restoreStatusBar = true

    /**
     * Subclasses must override this: onCreateView inflates the returned id, and 0 names no layout.
     */
    open fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Applied in onViewCreated; 0 keeps whatever title the layout itself gives the toolbar.
     */
    open val defaultToolbarTitleRes: Int get() = 0

    /**
     * Runs from onViewCreated once the toolbar exists. If the menu has no menu_done item,
     * doneMenuItem stays null and every done helper does nothing.
     */
    open fun setupToolbar() {
        toolbar?.setNavigationOnClickListener { view: View? -> this.dismiss() }
        toolbar?.setOnMenuItemClickListener(this)
        this.doneMenuItem = toolbar?.menu?.findItem(R.id.menu_done)
    }

    /**
     * Reloads both titles from their stored ids so they pick up strings for the new locale.
     */
    open fun onLocaleChanged(localeType: Int) {
        this.setToolbarTitle(toolbarTitleRes)
        this.doneMenuItem?.setTitle(this.doneTitleRes)
    }

    /**
     * Empty hook, called only when the orientation differs from the last one recorded.
     */
    open fun onOrientationChanged(orientation: Int) {
    }

    /**
     * Views keep the colors set earlier, so each one is read again for the new night mode.
     * Afterwards the done title is recolored and the style's color is stored through
     * applyStatusBarColor.
     */
    open fun onUiModeChanged() {
        context?.getColor(R.color.actionbar_title_edit_color)
            ?.let { toolbar?.setTitleTextColor(it) }
        context?.getColor(R.color.sdk_activity_bg)?.let { rootView?.setBackgroundColor(it) }
        context?.getColorFromAttr(R.attr.colorPrimary)?.let {
            rootView?.findViewById<AppBarLayout>(R.id.dialog_fragment_appbar_layout)?.setBackgroundColor(
                it
            )
        }
        context?.getColor(R.color.actionbar_divider)?.let {
            rootView?.findViewById<View>(R.id.dialog_fragment_toolbar_divider)
                ?.setBackgroundColor(it)
        }

        updateDoneButtonTitle()
        applyStatusBarColor(resolveStatusBarColor())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation
            onOrientationChanged(this.orientation)
        }

        val localeType: Int = Utils.getLocaleType(newConfig)
        if (this.localeType != localeType) {
            this.localeType = localeType
            onLocaleChanged(this.localeType)
        }

        // Only the night bits are compared. When B2BConfig.USE_DarkMode() is false, the stored
        // value is not updated either.
        val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (this.uiMode != uiMode && B2BConfig.USE_DarkMode()) {
            this.uiMode = uiMode
            onUiModeChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved before any tinting so onDestroy can put it back.
        this.statusBarColor = requireActivity().window.statusBarColor
        // With no arguments the value is 0; with arguments lacking the key it is the eCOMMON
        // integer.
        this.docType = arguments?.getInt("doc-type", StyleType.eCOMMON.getInt()) ?: 0
        this.docExtType = arguments?.getInt("doc-ext-type") ?: 0
        this.viewMode = arguments?.getBoolean("view_mode") ?: false
        this.styleType = GUIStyleInfo.convertDocTypeToStyleType(docType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching, as DialogFragment adds the view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false)
        this.toolbar = rootView?.findViewById(R.id.dialog_fragment_toolbar)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // Restores the color saved in onCreate, or the one later stored by applyStatusBarColor,
        // only while restoreStatusBar is true and getDialog() returns null.
        if (getDialog() == null && restoreStatusBar) {
            requireActivity().window?.let {
                @Suppress("DEPRECATION")
                it.statusBarColor = statusBarColor
            }
        }

        // Passes true where resolveStatusBarColor passes false, but only in view mode with the day
        // theme outside the PDF style.
        if (viewMode && uiMode == Configuration.UI_MODE_NIGHT_NO && styleType != StyleType.ePDF) {
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).i(
                true
            )
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return false
    }

    open fun onContentReady() {}

    override fun onStart() {
        super.onStart()

        // Set in onStart because the dialog window exists by then: resize lets content shrink
        // above the keyboard, and always-visible asks for the keyboard on focus.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun dismiss() {
        super.dismiss()

        // Also remove a fragment left in the activity content container and pop its back stack entry
        if (parentFragmentManager.backStackEntryCount > 0) {
            // If nothing sits in the content container, the back stack is left alone.
            val fragment: Fragment? = parentFragmentManager.findFragmentById(android.R.id.content)
            if (fragment != null) {
                // commit and popBackStack are both queued, so they take effect on the manager's
                // next pending-operations pass rather than here.
                parentFragmentManager.beginTransaction().remove(fragment).commit()
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeding here means the initial state fires no hook, and the first real change after
        // creation is detected.
        this.localeType = Utils.getLocaleType(resources.configuration)
        this.orientation = resources.configuration.orientation
        this.uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        this.setToolbarTitle(this.defaultToolbarTitleRes)
        // Tints the status bar for the current style when no dialog is present.
        resolveStatusBarColor()
        // Fixed 540 dp width converted to pixels, with the height wrapping the content; nothing
        // happens when dialog is null.
        dialog?.window?.setLayout(Utils.dipToPixel(this, 540.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
        // setupToolbar comes before onContentReady, so subclasses already see doneMenuItem.
        this.setupToolbar()
        this.onContentReady()

        // On API 35 and up, the status_bar_for_edge view is sized from the insets of the two
        // combined types and painted with colorPrimaryDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val statusBarView = rootView?.findViewById<View>(R.id.status_bar_for_edge)
            statusBarView?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { insetView, insets ->
                    val bars = insets.h(
                        WindowInsetsCompat.Type.i() or
                                WindowInsetsCompat.Type.c()
                    )
                    val height = bars.b
                    // A zero height hides the view so it takes no space.
                    insetView.visibility = if (height > 0) View.VISIBLE else View.GONE
                    val params = insetView.layoutParams
                    params.height = height
                    insetView.layoutParams = params
                    // The listener can fire once the fragment is detached, when requireContext
                    // would throw.
                    if (isAdded && context != null) {
                        @Suppress("DEPRECATION")
                        val color = requireContext().getColorFromAttr(R.attr.colorPrimaryDark)
                        insetView.setBackgroundColor(color)
                    }
                    // Returned unconsumed so the insets still reach the rest of the hierarchy.
                    insets
                }
            }

            // Ask for insets again once the status bar view has been laid out
            statusBarView?.doOnLayout { ViewCompat.z1(it) }
        }
    }

    /**
     * Zero is ignored and does not overwrite the stored id, so locale changes keep reapplying the
     * last real title.
     */
    fun setToolbarTitle(toolbarTitleRes: Int) {
        if (toolbarTitleRes == 0) {
            return
        }
        toolbar?.setTitle(toolbarTitleRes)
        this.toolbarTitleRes = toolbarTitleRes
    }

    /**
     * Stores the id for locale changes and then recolors the title; with no done item only the id
     * is kept.
     */
    fun setDoneTitle(@StringRes titleRes: Int) {
        this.doneMenuItem?.setTitle(titleRes)
        this.doneTitleRes = titleRes
        this.updateDoneButtonTitle()
    }

    /**
     * The title color follows the enabled state, so the title is recolored right after the toggle.
     */
    fun setDoneButtonEnable(enable: Boolean) {
        this.doneMenuItem?.isEnabled = enable
        this.updateDoneButtonTitle()
    }

    /**
     * Only ever hides the item: a count above zero leaves its visibility as it was.
     */
    fun updateDoneButtonVisibility(toolbarItemCount: Int) {
        if (toolbarItemCount <= 0) {
            doneMenuItem?.setVisible(false)
        }
    }

    /**
     * Maps the style to a color resource and returns it, for example eSheet gives
     * sheet_statusbar_color and any unlisted style gives word_statusbar_color.
     */
    fun resolveStatusBarColor(): Int {
        val res = when (styleType) {
            StyleType.eSheet -> R.color.sheet_statusbar_color
            StyleType.eSlide -> R.color.slide_statusbar_color
            StyleType.ePDF -> R.color.pdf_statusbar_color
            StyleType.eImage -> R.color.image_statusbar_color
            else -> R.color.word_statusbar_color
        }

        // Only tint the activity's status bar when not shown in a dialog window
        if (dialog == null) {
            // Below API 35 the window's status bar color is set directly; from API 35 the
            // status_bar_for_edge view is painted instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                requireActivity().window?.let {
                    @Suppress("DEPRECATION")
                    it.statusBarColor = resources.getColor(res, null)
                }
            } else {
                if (isAdded && context != null) {
                    rootView?.findViewById<View?>(R.id.status_bar_for_edge)
                        ?.setBackgroundColor(ContextCompat.getColor(requireContext(), res))
                }
            }
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).i(
                false
            )
        }
        return res
    }

    /**
     * Wraps the whole title in one foreground color span, using the edit color when enabled and
     * the disabled color otherwise. An empty or null title is skipped. toString drops any earlier
     * span, so repeated calls do not stack spans.
     */
    fun updateDoneButtonTitle() {
        doneMenuItem?.title?.toString()?.takeIf { it.isNotEmpty() }?.let { title ->
            val color = if (doneMenuItem?.isEnabled == true) {
                R.color.actionbar_title_edit_color
            } else {
                R.color.actionbar_item_edit_disable
            }

            val spannableTitle = SpannableString(title).apply {
                context?.getColor(color)?.let { setSpan(ForegroundColorSpan(it), 0, length, 0) }
            }

            doneMenuItem?.title = spannableTitle
        }
    }

    /**
     * Only stores a color that onDestroy later writes to the activity; nothing is tinted now. In
     * view mode outside the PDF and image styles, the viewer's dark primary color replaces res.
     */
    fun applyStatusBarColor(@ColorRes res: Int) {
        if ((viewMode && styleType != StyleType.ePDF && styleType != StyleType.eImage)) {
            context?.getColor(R.color.office_theme_viewer_color_primary_dark)?.let {
                this.statusBarColor = it
            }
        } else {
            context?.getColor(res)?.let {
                this.statusBarColor = it
            }
        }
    }

    /**
     * A null switch does nothing; a detached fragment sets both tint lists to null.
     */
    fun SwitchCompat?.tintSwitch() {
        this?.thumbTintList = this@BaseDialogFragment.context?.getColorStateList(R.color.switch_thumb_selector)
        this?.trackTintList = this@BaseDialogFragment.context?.getColorStateList(R.color.switch_track_selector)
    }
}
