/*
 * Lets the user pick a table size with a column wheel, a row wheel and a drawn grid, then hands
 * the row and column counts and a replace flag to the parent fragment. onCreate reads the replace
 * flag, onCreateView finds the three views, and onContentReady sets them up to start at 2 by 2 and
 * wires both wheels to one shared TableWheelHandler. The result is read from the wheels only when
 * the toolbar menu item is clicked, so their values at that moment are what the parent receives.
 */
package table

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.privenex.common.widget.WheelButton
import com.privenex.branovex.R
import com.privenex.branovex.common.InsertTableDrawView
import com.privenex.branovex.common.WheelButtonVertical
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import resources.DrawableLoader
import unnamed.ComponentDelegate
import unnamed.TableWheelHandler

class InsertTableDialogFragment : BaseDialogFragment(), Toolbar.OnMenuItemClickListener {

    private var drawView: InsertTableDrawView? = null
    private var colsWheel: WheelButton? = null
    private var rowsWheel: WheelButtonVertical? = null

    private var columns = 2
    private var rows = 2
    private val maxColumns = 20
    private val maxRows = 30
    private val minColumns = 1
    private val minRows = 2
    /**
     * Copied from the "replace" argument in onCreate and returned unchanged in the result.
     */
    private var replaceExisting = false

    private val handler = TableWheelHandler(this, Looper.getMainLooper())

    override fun getLayoutResId() = R.layout.insert_table_dialog_fragment

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let {
            val color = it.getColor(R.color.table_internal_bg)
            drawView?.setBackgroundColor(color)
        }
        // The theme-dependent parts are redrawn: the grid background, the column wheel's images,
        // and the row wheel's buttons and background reloaded for the new mode.
        colsWheel?.updateDrawables()
        rowsWheel?.let {
            it.prevButton.setImageDrawable(
                DrawableLoader.getDrawable(
                    it.context,
                    R.drawable.ribbon_spin_decrease_selector
                )
            )
            it.nextButton.setImageDrawable(
                DrawableLoader.getDrawable(
                    it.context,
                    R.drawable.ribbon_spin_increase_selector
                )
            )
            it.setBackground(DrawableLoader.getDrawable(it.context, R.drawable.bg_common_spin_control))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onContentReady() {
        drawView?.setStyleType(getStyleType())
        // The grid starts at 2 columns by 2 rows, matching the defaults of columns and rows.
        drawView?.updateSelection(2, 2, false)
        drawView?.setOnTableChangeListener(ComponentDelegate(this))
        // A touch gives the grid focus; returning false lets the grid still handle the touch
        // itself.
        drawView?.setOnTouchListener { view, _ ->
            view.requestFocus()
            return@setOnTouchListener false
        }
        colsWheel?.initialize(0, activity)
        colsWheel?.setButtonWidth(Utils.dipToPixel(this, 48f))
        colsWheel?.setStyleType(getStyleType())
        colsWheel?.setRange(1, maxColumns, 21, 1, 2)
        colsWheel?.let {
            it.handler = handler
            // Both wheels post to the same handler; the column wheel uses message code 1
            // (minColumns) and the row wheel code 2 (minRows).
            it.messageWhat = minColumns
            it.recreateGalleryHandler()
        }
        rowsWheel?.init(activity)
        rowsWheel?.setStyleType(getStyleType())
        rowsWheel?.setItems(1, maxRows, 31, 1, 2)
        rowsWheel?.let {
            it.handler = handler
            it.messageWhat = minRows
        }
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.dm_table_insert
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Missing arguments or a missing key give false.
        replaceExisting = arguments?.getBoolean("replace", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        drawView = getRootView()?.findViewById(R.id.insert_table_draw_view)
        colsWheel = getRootView()?.findViewById(R.id.insert_table_cols)
        rowsWheel = getRootView()?.findViewById(R.id.insert_table_rows)
        return getRootView()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The parent receives the bundle under "insert_table" before the dialog closes; returning
        // true marks the click as handled.
        parentFragmentManager.setFragmentResult("insert_table", buildResultBundle())
        dismiss()
        return true
    }

    fun buildResultBundle(): Bundle {
        return Bundle().apply {
            // A missing wheel reports 0 for that dimension.
            putInt("row", rowsWheel?.getIntData() ?: 0)
            putInt("column", colsWheel?.getIntData() ?: 0)
            putBoolean("replace", replaceExisting)
        }
    }
}
