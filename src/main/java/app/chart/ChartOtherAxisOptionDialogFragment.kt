/*
 * Backs a chart dialog with switches for axis label, axis line, log scale and major grid, plus two
 * wheels for X and Y label tilt. onCreateView finds the switches, and onContentReady sets up the
 * wheels and then calls updateSwitches, so updateSwitches must run after both. updateSwitches
 * copies the slide manager's bit flags (widths[0..1], charTypes[1]) and angle indexes
 * (positions[0..1]) into the controls. The toolbar menu item calls onDone, which writes each
 * switch back into those flags. Each changed group is pushed through seriesInfo.setChartAxes, and
 * then the dialog is dismissed.
 */
package app.chart

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.privenex.common.widget.WheelButton
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import unnamed.ChartAxisHandler
import unnamed.ChartDataProvider
import unnamed.PresentationEditorBase

class ChartOtherAxisOptionDialogFragment : BaseDialogFragment(), Toolbar.OnMenuItemClickListener{
    private var labelSwitch : SwitchCompat? = null
    private var lineSwitch : SwitchCompat? = null
    private var yLogSwitch : SwitchCompat? = null
    private var majorGridSwitch : SwitchCompat? = null
    private var xLabelWheel: WheelButton? = null
    private var yLabelWheel: WheelButton? = null

    /**
     * Angle indexes read from positions in updateWheelEnabled(true), which is the only place in
     * this class that assigns them. onDone writes them back through setScrollPosition even if the
     * label switch was never on, and then they are still 0.
     */
    private var xAxisValue = 0
    private var yAxisValue = 0

    /**
     * Index values stored in positions[0] and positions[1]. Two of them, angleZeroIndex and
     * angleZeroAltIndex, both select 0 degrees on the wheel.
     */
    private val minAngleIndex = 0
    private val angleNeg45Index = 1
    private val angleZeroIndex = 2
    private val angle45Index = 3
    private val angle90Index = 4
    private val angleZeroAltIndex = 5

    /**
     * True when docType is 2. isAxisType then reads the type from getPageManager(false) instead of
     * the selection manager.
     */
    private var isAltMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // document type 2 reads the axis type from the page manager
        if(2 == docType) {
            isAltMode = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        labelSwitch = getRootView()?.findViewById<SwitchCompat>(R.id.chart_other_axis_label_switch)
        lineSwitch = getRootView()?.findViewById<SwitchCompat>(R.id.chart_other_axis_line_switch)
        yLogSwitch = getRootView()?.findViewById<SwitchCompat>(R.id.chart_other_axis_y_log_switch)
        majorGridSwitch = getRootView()?.findViewById<SwitchCompat>(R.id.chart_other_axis_major_grid_switch)
        return getRootView()

    }

    override fun getLayoutResId(): Int {
        return R.layout.chart_other_axis_option_dialog_fragment
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.string_chart_element_axis_other_axis_option
    }

    override fun onContentReady() {

        // Both wheels share this one handler. Each wheel's messageWhat is set to its own view id,
        // so messages from the two wheels carry different what values.
        val hander = ChartAxisHandler(this, Looper.getMainLooper())

        val xAxisWheel = getRootView()?.findViewById<WheelButton>(R.id.chart_other_axis_x_label_wheel_button)
        xAxisWheel?.let {
            it.initialize(0, this.context)
            it.setButtonWidth(Utils.dipToPixel(this, 48f))
            it.setStyleType(styleType)
            // Same range for both wheels, -90 to 90. The wheel is positioned on one of the five
            // angles that updateWheelEnabled maps from the stored index.
            it.setRange(-90, 90, 5, 45, 0)
            val messageWhat = R.id.chart_other_axis_x_label_wheel_button
            it.wheelHandler = hander
            it.messageWhat = messageWhat
            // Runs after wheelHandler and messageWhat are set on the wheel.
            it.recreateGalleryHandler()
        }

        xLabelWheel = xAxisWheel

        val yAxisWheel = getRootView()?.findViewById<WheelButton>(R.id.chart_other_axis_y_label_wheel_button)
        yAxisWheel?.let {
            it.initialize(0, this.context)
            it.setButtonWidth(Utils.dipToPixel(this, 48f))
            it.setStyleType(styleType)
            it.setRange(-90, 90, 5, 45, 0)
            val messageWhat = R.id.chart_other_axis_y_label_wheel_button
            it.wheelHandler = hander
            it.messageWhat = messageWhat
            it.recreateGalleryHandler()
        }
        yLabelWheel = yAxisWheel


        // label switch
        val onClickListener = View.OnClickListener { view -> onLabelSwitchClicked(view) }
        labelSwitch?.setOnClickListener(onClickListener)

        updateSwitches()
    }

    private fun updateSwitches() {
        val page = PresentationEditorBase.getInstance().getSlideManager()

        // Label (bit 0x2 of the X and Y axis flags)
        if(labelSwitch != null) {
            // The switch is checked if bit 0x2 is set on either axis. For example, widths[0]=0x41
            // and widths[1]=0x43 gives true.
            if ((page.widths[0] and 2) != 0 ||
                (page.widths[1] and 2) != 0) {
                labelSwitch?.setChecked(true)
            } else {
                labelSwitch?.setChecked(false)
            }
        }

        val labelSwitchChecked = labelSwitch?.isChecked() ?: false
        // Needs xLabelWheel and yLabelWheel to be assigned already. That is why updateSwitches is
        // called at the end of onContentReady.
        updateWheelEnabled(labelSwitchChecked)

        // Line (bit 0x1)
        if(lineSwitch != null) {
            if ((page.widths[0] and 1) != 0 ||
                (page.widths[1] and 1) != 0) {
                lineSwitch?.setChecked(true)
            } else {
                lineSwitch?.setChecked(false)
            }
        }

        // When the axis type is 1, the log switch is forced off and disabled. onDone then sees it
        // as unchecked and clears bit 0x2 of charTypes[1].
        val isPie = isAxisType(1)
        if(isPie) {
            yLogSwitch?.setChecked(false)
            yLogSwitch?.setEnabled(false)
        } else {
            yLogSwitch?.setEnabled(true)
            if(yLogSwitch != null) {
                val code = page.charTypes[1].code
                // Log is shown as on only when both bit 0x1 and bit 0x2 of the char code are set.
                // For example, 0x03 is checked, while 0x02 or 0x01 is not.
                if (((code and 1) != 0)
                    && ((code and 2) != 0)) {
                    yLogSwitch?.setChecked(true)
                } else {
                    yLogSwitch?.setChecked(false)
                }
            }
        }
        // Major Grid (bit 0x40)
        if(majorGridSwitch != null) {
            if ((page.widths[0] and 0x40) != 0 ||
                (page.widths[1] and 0x40) != 0) {
                majorGridSwitch?.setChecked(true)
            } else {
                majorGridSwitch?.setChecked(false)
            }
        }

        // hide the X label tilt controls
        if (isAxisType(7))
        {
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_x_label_tilt_text)?.setVisibility(View.GONE)
            xLabelWheel?.setVisibility(View.GONE)
        }
    }


    @Suppress("DEPRECATION")
    private fun updateWheelEnabled(enabled: Boolean) {

        // Turning off only disables the wheels and leaves xAxisValue and yAxisValue as they are.
        // Turning on reloads both values and the wheel positions from the slide manager, so user
        // edits to the wheels are replaced on every re-enable.
        if(enabled == false) {

            xLabelWheel?.setUIEnable(false)
            yLabelWheel?.setUIEnable(false)

        } else {
            xLabelWheel?.setUIEnable(true)
            yLabelWheel?.setUIEnable(true)


            val page = PresentationEditorBase.getInstance().getSlideManager()

            xAxisValue = page.positions[0]
            yAxisValue = page.positions[1]

            // Index to angle mapping: 0 gives -90, 1 gives -45, 2 or 5 gives 0, 3 gives 45, and 4
            // gives 90. Any other index leaves the wheel where it is, while xAxisValue still takes
            // the raw value.
            if (page.positions[0] == minAngleIndex) {
                xLabelWheel?.selectIfSingleMode(-90)
            } else if (page.positions[0] == angleNeg45Index) {
                xLabelWheel?.selectIfSingleMode(-45)
            } else if (page.positions[0] == angleZeroIndex || page.positions[0] == angleZeroAltIndex) {
                xLabelWheel?.selectIfSingleMode(0)
            } else if (page.positions[0] == angle45Index) {
                xLabelWheel?.selectIfSingleMode(45)
            } else if (page.positions[0] == angle90Index) {
                xLabelWheel?.selectIfSingleMode(90)
            }


            if (page.positions[1] == minAngleIndex) {
                yLabelWheel?.selectIfSingleMode(-90)
            } else if (page.positions[1] == angleNeg45Index) {
                yLabelWheel?.selectIfSingleMode(-45)
            } else if (page.positions[1] == angleZeroIndex || page.positions[1] == angleZeroAltIndex) {
                yLabelWheel?.selectIfSingleMode(0)
            } else if (page.positions[1] == angle45Index) {
                yLabelWheel?.selectIfSingleMode(45)
            } else if (page.positions[1] == angle90Index) {
                yLabelWheel?.selectIfSingleMode(90)
            }
        }

    }

    /**
     * Compares the current chart type with axisType. It returns false when alt mode is on and the
     * page manager is null.
     */
    private fun isAxisType(axisType: Int): Boolean {
        val axisTypes: Int
        if (isAltMode) {
            val page = PresentationEditorBase.getInstance().getPageManager(!isAltMode)
            if(page != null) {
                axisTypes = page.type
            }else{
                return false
            }
        } else {
            axisTypes = PresentationEditorBase.getInstance().getSelectionManager().type
        }

        return (axisTypes == axisType)
    }

    /**
     * Each switch is read once. A null switch skips its whole block, so its flags stay unchanged.
     * Each block fetches the slide manager, edits both axes, and calls setChartAxes(page) before
     * the next block runs.
     */
    private fun onDone() {
        val isLabelChecked = labelSwitch?.isChecked
        val isLineChecked = lineSwitch?.isChecked
        val isYLogChecked = yLogSwitch?.isChecked
        val isMajorGridChecked = majorGridSwitch?.isChecked

        if (isLabelChecked != null) {
            val seriesInfo = (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo
            val page = PresentationEditorBase.getInstance().getSlideManager()
            if (isLabelChecked) {
                // The label flag is set or cleared on both axes together, even if only one axis
                // had it before. For example, 0x43 cleared becomes 0x41.
                page.widths[0] =
                    page.widths[0] or 2
                page.widths[1] =
                    page.widths[1] or 2
            } else {
                page.widths[0] =
                    page.widths[0] and 2.inv()
                page.widths[1] =
                    page.widths[1] and 2.inv()
            }
            seriesInfo.setChartAxes(page)
        }

        // The stored angle indexes for axis 0 and axis 1 are written back between the label and
        // line updates.
        PresentationEditorBase.getInstance().setScrollPosition( 0, xAxisValue);
        PresentationEditorBase.getInstance().setScrollPosition( 1, yAxisValue);

        if (isLineChecked != null) {
            val seriesInfo = (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo
            val page = PresentationEditorBase.getInstance().getSlideManager()
            if (isLineChecked) {
                page.widths[0] =
                    page.widths[0] or 1
                page.widths[1] =
                    page.widths[1] or 1
            } else {
                page.widths[0] =
                    page.widths[0] and 0x1e
                page.widths[1] =
                    page.widths[1] and 0x1e
            }
            seriesInfo.setChartAxes(page)
        }
        if (isYLogChecked != null) {
            val seriesInfo = (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo
            val page = PresentationEditorBase.getInstance().getSlideManager()
            if (isYLogChecked) {
                page.charTypes[1] =
                    (page.charTypes[1].code or 2).toChar()
            } else {
                page.charTypes[1] =
                    (page.charTypes[1].code and 0xfd).toChar()
            }
            seriesInfo.setChartAxes(page)
        }
        if (isMajorGridChecked != null) {
            val seriesInfo = (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo
            val page = PresentationEditorBase.getInstance().getSlideManager()
            if (isMajorGridChecked) {
                page.widths[0] =
                    page.widths[0] or 0x40
                page.widths[1] =
                    page.widths[1] or 0x40
            } else {
                page.widths[0] =
                    page.widths[0] and 0x40.inv()
                page.widths[1] =
                    page.widths[1] and 0x40.inv()
            }
            seriesInfo.setChartAxes(page)
        }

        // Closes only after all four groups have been written.
        dismiss()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        onDone()
        return true
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        // Label and tilt captions use the popover text color, while the line, log and grid
        // captions below use the sub-text color.
        context?.getColor(R.color.common_popover_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_label_text)?.setTextColor(color)
        }
        context?.getColor(R.color.common_popover_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_x_label_tilt_text)?.setTextColor(color)
        }
        context?.getColor(R.color.common_popover_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_y_label_tilt_text)?.setTextColor(color)
        }

        context?.getColor(R.color.cm_title_sub_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_line_text)?.setTextColor(color)
        }

        context?.getColor(R.color.cm_title_sub_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_log_text)?.setTextColor(color)
        }

        context?.getColor(R.color.cm_title_sub_text)?.let { color ->
            getRootView()?.findViewById<TextView>(R.id.chart_other_axis_major_grid_text)?.setTextColor(color)
        }

        // The wheels redraw their own drawables, and the switches are re-tinted through
        // tintSwitch.
        xLabelWheel?.updateDrawables()
        yLabelWheel?.updateDrawables()

        tintSwitch(labelSwitch)
        tintSwitch(lineSwitch)
        tintSwitch(yLogSwitch)
        tintSwitch(majorGridSwitch)
    }

    /**
     * Reapplies each caption string after a language change. The wheels and switches keep their
     * current state.
     */
    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)

        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_label_text)?.setText(R.string.string_panel_chart_axis_label)
        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_x_label_tilt_text)?.setText(R.string.dialog_fragment_chart_axis_x_label_slope)
        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_y_label_tilt_text)?.setText(R.string.dialog_fragment_chart_axis_y_label_slope)
        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_line_text)?.setText(R.string.string_panel_chart_axis_line)
        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_log_text)?.setText(R.string.dialog_fragment_chart_axis_y_log)
        getRootView()?.findViewById<TextView>(R.id.chart_other_axis_major_grid_text)?.setText(R.string.dialog_fragment_chart_major_grid)
    }

    private fun onLabelSwitchClicked(view: View) {
        updateWheelEnabled(labelSwitch?.isChecked ?: false)
    }
}
