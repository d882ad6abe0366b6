/*
 * Shows an editable grid of chart data in a dialog and reports edited cells back through the
 * parent fragment manager. onCreate reads the requested row and column sizes and the starting
 * entries from the arguments. onContentReady then builds a lettered header row and numbered data
 * rows, and fills cells from those entries. Tapping a cell or pressing an editor action loads its
 * text into one shared edit field, and leaving a changed cell commits that text into the cell and
 * into the entries list. Each cell's id encodes its row and column, and every lookup, header
 * highlight and label depends on that.
 */
package app.chart

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.branovex.common.ScrollView2
import com.privenex.util.Utils
import androidx.appcompat.content.res.AppCompatResources
import dialog2.BaseDialogFragment
import unnamed.BundleUtils3
import unnamed.ChartDataEntry
import unnamed.KeyboardUtils2
import unnamed.TextSyncWatcher

class ChartDataDialog : BaseDialogFragment() {
    /**
     * Single input field shared by all cells; its text is copied into the selected cell only when
     * commitCell runs.
     */
    private var editText: ClearEditText? = null

    /**
     * The cell the edit field is currently editing; buildTable sets it to id 10202 first.
     */
    private var selectedCell: TextView? = null
    private var scrollView: ScrollView2? = null
    private var tableLayout: TableLayout? = null

    private val columnLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Edits made in this dialog, appended in commit order; a cell committed twice appears twice.
     * They are sent with a result only when the list is non-empty.
     */
    private val entries = ArrayList<ChartDataEntry>()
    /**
     * Entries passed in through arguments, read only to fill cells once the table exists.
     */
    private var initialEntries: ArrayList<ChartDataEntry> = ArrayList()

    // Minimum number of data rows and data columns shown
    private val minRowCount = 18

    /**
     * Extra rows and columns added beyond the larger of the requested size and minRowCount.
     */
    private val padding = 2

    // Cell ids are idBase + row * 100 + column; row 0 and column 0 are headers
    private val idBase = 10000

    /**
     * Requested data column count; -1 until onCreate runs, and 0 when the argument is absent.
     */
    private var columnSize = -1

    private var rowSize = -1

    /**
     * Columns per data row including the row-header column, set by buildTable; columnSize 5 gives
     * max(5, 18) + 2 = 20.
     */
    private var columnCount = 0

    private var rowCount = 0

    private val letters = columnLetters.toCharArray()

    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        onEditorAction(v, actionId, event)
    }

    private val cellClickListener = View.OnClickListener {
        onCellClick(it)
    }

    /**
     * These expose the edit field, the selected cell, the commit step and the done button to
     * callers outside the class.
     */
    fun editTextOf(): ClearEditText? = editText

    fun selectedCellOf(): TextView? = selectedCell

    fun commitEdit() = commitCell()

    fun updateDoneButton(enable: Boolean) = setDoneButtonEnable(enable)

    private fun disableDoneButton() = setDoneButtonEnable(false)

    /**
     * A tap on the edit field itself only restores its normal text color. A tap on a cell moves
     * the selection there, first committing the previous cell if the field text no longer matches
     * it.
     */
    private fun onCellClick(view: View) {
        if (editText != null && view.id == editText!!.id) {
            editText?.setTextColor(resources.getColor(R.color.cm_edit_text_normal, null))
        } else {
            val id = view.id
            view.isSelected = true
            // This runs only when switching cells: re-tapping the selected cell neither clears its
            // header highlight nor commits.
            if (selectedCell?.let { id != it.id } == true) {
                selectedCell?.isSelected = false
                selectedCell?.let { setCellSelected(false, it.id - idBase) }
                val sc = selectedCell?.text.toString()
                val et = editText?.text.toString()
                if (sc.compareTo(et) != 0) {
                    commitCell()
                }
            }

            val tv = view as TextView
            val length = tv.text.toString().length
            if (length == 0) {
                val column = tv.id % 100
                val row = tv.id / 100 % 100
                // The hint names an empty cell by column letter and row: id 10305 gives column 5
                // and row 3, so "(E3)". A non-empty cell leaves the previous hint in place.
                val letter = columnLabel(column)
                editText?.hint = "($letter$row)"
            }
            selectedCell = tv

            setCellSelected(true, selectedCell!!.id - idBase)

            // Selecting the whole text lets typing replace the cell value at once.
            editText?.setText(selectedCell?.text)
            if (editText?.text != null) {
                editText?.setSelection(0, editText?.text!!.length)
            }

            scrollView?.targetView = selectedCell

            // The first data row and column hold text labels; other cells take signed decimal numbers
            editText?.inputType =
                if ((tv.id < 10102 || tv.id > 10119) && tv.id % 100 != 1) 12290 else 1
            // The input type just set treats row 1 as text only for ids 10102 to 10119, which are
            // columns 2 through 19, whatever columnCount is.
            KeyboardUtils2.showSoftInput(editText, editText)
            editText?.requestFocus()
        }
    }

    /**
     * Editor action ids 5 or 6, or a key-down of key code 66, commit a changed value and move one
     * row down in the same column. Anything else returns false so default handling runs.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if ((actionId == 6 || actionId == 5) || (event?.action == 0 && event?.keyCode == 66)) {
            val sc = selectedCell?.text.toString()
            val et = editText?.text.toString()

            if (sc.compareTo(et) != 0) {
                commitCell()
            }
            // Header highlights are cleared before the move and set after it, so they follow the
            // new cell. On the last row the move does nothing and the same cell is highlighted
            // again.
            selectedCell?.let { setCellSelected(false, it.id - idBase) }
            moveToNextCell()
            selectedCell?.let { setCellSelected(true, it.id - idBase) }
            return true
        }
        return false
    }

    /**
     * The table must exist before fillCellTexts looks cells up by id, and the header row is added
     * first so it sits above the data rows.
     */
    override fun onContentReady() {
        editText?.setOnEditorActionListener(editorActionListener)
        addHeaderRow(tableLayout)
        buildTable(tableLayout)
        fillCellTexts()

        val inputType = editText?.inputType
        if (inputType != null) {
            // ORs 1 into the layout's input type; any later cell tap replaces the whole input
            // type.
            editText?.inputType = inputType or 1
        }

        editText?.addTextChangedListener(TextSyncWatcher(this))
        editText?.setOnClickListener(cellClickListener)

        // Posted so the done button is disabled after this setup pass finishes rather than during
        // it.
        editText?.post {
            disableDoneButton()
        }
    }

    /**
     * Entry row r and column c map to idBase + (r + 1) * 100 + c + 1, so entry (0, 0) lands in
     * 10101. An entry outside the table finds no view and is skipped.
     */
    private fun fillCellTexts() {
        for (chartDataEntry in initialEntries) {
            val id = (chartDataEntry.row + 1) * 100 + idBase + chartDataEntry.column + 1

            val cell = rootView?.findViewById<TextView>(id)
            cell?.text = chartDataEntry.text
        }
        editText?.setText(selectedCell?.text)

        if (editText?.text != null) {
            editText?.setSelection(0, editText?.text!!.length)
        }
    }

    /**
     * Builds the header row: id idBase for the corner, then idBase + x labelled A, B and so on.
     * Its width uses the same max(columnSize, 18) + 2 as buildTable, so the labels line up with
     * data columns.
     */
    private fun addHeaderRow(layout: TableLayout?) {
        val tableRow = layoutInflater.inflate(R.layout.chart_data_dialog_table_row, null) as TableRow
        val availableRowCount = (if (minRowCount < columnSize) columnSize else minRowCount) + padding

        for (x in 0 until availableRowCount) {
            val headerTextView = layoutInflater.inflate(
                if (x == 0) R.layout.chart_data_dialog_col_header_textview
                else R.layout.chart_data_dialog_row_header_textview,
                null
            ) as TextView
            if (x == 0) {
                headerTextView.id = idBase
            } else {
                headerTextView.id = idBase + x
                headerTextView.text = columnLabel(x)
            }

            tableRow.addView(headerTextView)
        }

        layout?.addView(tableRow, TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun buildTable(layout: TableLayout?) {
        rowCount = if (minRowCount < rowSize) rowSize else minRowCount

        val variable = if (minRowCount < columnSize) columnSize else minRowCount

        rowCount = (if (minRowCount < rowSize) rowSize else minRowCount) + padding
        columnCount = variable + padding

        // Row root gets ids idBase + (root + 1) * 100 + child, so root 0, child 3 is 10103. Child
        // 0 is the numbered row header and gets no click listener.
        for (root in 0 until rowCount) {
            val tableRow = layoutInflater.inflate(R.layout.chart_data_dialog_table_row, null) as TableRow

            for (child in 0 until columnCount) {
                val id = idBase + (root + 1) * 100 + child
                val cellTextView = layoutInflater.inflate(
                    if (child == 0) R.layout.chart_data_dialog_col_header_textview else R.layout.chart_data_dialog_cell_textview, null
                ) as TextView
                cellTextView.id = id

                if (child == 0) {
                    cellTextView.text = (root + 1).toString()
                } else {
                    cellTextView.setOnClickListener(cellClickListener)
                }

                tableRow.addView(cellTextView)
            }
            layout?.addView(tableRow, TableLayout.LayoutParams(-1, -2))
        }

        // 10101 is row 1, column 1 and is disabled; the starting selection is row 2, column 2.
        val markerView = rootView?.findViewById<View>(10101)
        markerView?.isEnabled = false

        selectedCell = rootView?.findViewById<TextView>(10202)?.also {
            it.isSelected = true
        }

        selectedCell?.let { setCellSelected(true, it.id - idBase) }
    }

    /**
     * After the base dismissal, hides the keyboard and sends a result flagged false.
     */
    override fun dismiss() {
        super.dismiss()

        KeyboardUtils2.hideSoftInput(context, editText?.windowToken)
        sendResult(false)
    }

    override fun getLayoutResId(): Int = R.layout.chart_data_dialog_fragment

    override fun getToolbarTitleRes(): Int = R.string.dialog_fragment_title_data_sheet

    /**
     * A missing argument, or no arguments at all, gives size 0; the table still gets minRowCount +
     * padding rows and columns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rowSize = arguments?.getInt("chart-data-row-size") ?: 0
        columnSize = arguments?.getInt("chart-data-column-size") ?: 0
        initialEntries = arguments?.getParcelableArrayList("chart-data-list") ?: ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lookups below read rootView after the base call.
        super.onCreateView(inflater, container, savedInstanceState)

        scrollView = rootView?.findViewById(R.id.chart_data_scroll_view)
        editText = rootView?.findViewById(R.id.chart_data_edit_text)
        tableLayout = rootView?.findViewById(R.id.chart_data_table)

        return rootView
    }

    /**
     * Sends another false result, so together with dismiss and onMenuItemClick the "chart_data"
     * result can be set more than once.
     */
    override fun onDestroy() {
        scrollView?.let { Utils.unbindDrawables(it.rootView) }
        sendResult(false)
        super.onDestroy()
    }

    /**
     * Sends a true result; dismiss then sends a false one under the same key with the same
     * entries.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        sendResult(true)
        dismiss()
        return true
    }

    /**
     * Reapplies colors and backgrounds to every header and cell. Each !! lookup throws if an id is
     * missing, so these ranges must match what addHeaderRow and buildTable create.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        editText?.apply {
            setTextColor(this@ChartDataDialog.resources.getColor(R.color.cm_edit_text_normal, null))
            setHintTextColor(this@ChartDataDialog.resources.getColor(R.color.fm_dialog_edit_hint_text, null))
            onUiModeChanged()
        }

        val textColor = resources.getColor(R.color.chart_data_head_text, null)
        val divider = AppCompatResources.getDrawable(requireContext(), R.color.common_rectangle_bg)

        tableLayout?.apply {
            background = AppCompatResources.getDrawable(requireContext(), R.color.chart_data_bg)
            dividerDrawable = divider
        }

        for (index in 0 until columnCount) {
            rootView?.findViewById<TextView>(idBase + index)!!.apply {
                setTextColor(textColor)
                background = AppCompatResources.getDrawable(requireContext(), R.drawable.chart_data_dialog_header_textview_selector)
            }
        }

        // The range is inclusive: row 0 is the corner id idBase, and rows 1 to rowCount are the
        // data-row headers, whose parent rows also get the divider.
        for (row in 0..rowCount) {
            rootView?.findViewById<TextView>(idBase + row * 100)!!.apply {
                setTextColor(textColor)
                background = AppCompatResources.getDrawable(requireContext(), R.drawable.chart_data_dialog_header_textview_selector)
                (parent as TableRow).dividerDrawable = divider
            }
        }

        val normalTextColor = resources.getColor(R.color.chart_data_text, null)

        for (row in 0 until rowCount) {
            for (col in 0 until columnCount) {
                if (col != 0) {
                    rootView?.findViewById<TextView>(idBase + (row + 1) * 100 + col)!!.apply {
                        setTextColor(normalTextColor)
                        background = AppCompatResources.getDrawable(requireContext(), R.drawable.chart_data_dialog_cell_textview_selector)
                    }
                }
            }
        }

        // Backgrounds were replaced, so the selected cell's header highlights are set again.
        selectedCell?.let {
            setCellSelected(true, it.id - idBase)
        }
    }

    /**
     * Copies the field text into the selected cell and appends an entry with zero-based row and
     * column: id 10305 gives entry (2, 4).
     */
    private fun commitCell() {
        selectedCell?.apply {
            text = editText?.text.toString()

            // Only the second value, CENTER, remains in effect.
            gravity = Gravity.START
            gravity = Gravity.CENTER

            id.let {
                val row = (it - idBase) / 100
                val column = (it - idBase) % 100

                entries.add(
                    ChartDataEntry(
                        row - 1,
                        column - 1,
                        editText?.text.toString()
                    )
                )
            }
        }
    }

    /**
     * Turns a column number of at least 1 into a label: 1 is A and 26 is Z. For 27, cNum is 26,
     * div 1 and rem 0, giving "AA"; for 53 it is 52, div 2 and rem 0, giving "BA".
     */
    private fun columnLabel(columnNumber: Int): String {
        var cNum = columnNumber
        if (cNum < 27) {
            return letters[cNum - 1].toString() + ""
        }
        cNum -= 1
        var div = cNum / 26
        val rem = cNum % 26
        var result = ""
        // When div / 26 is positive the prefix is built recursively; otherwise div - 1 picks the
        // single leading letter.
        result += if (div / 26 > 0) {
            columnLabel(div)
        } else {
            div -= 1
            letters[div].toString() + ""
        }

        result += letters[rem]
        return result
    }

    /**
     * Selects the cell one row down (id + 100) in the same column; on the last row no view has
     * that id and nothing changes. Unlike onCellClick it scrolls at once and leaves the input type
     * as it was.
     */
    private fun moveToNextCell() {
        selectedCell?.id?.plus(100)?.let { id ->
            val cell = rootView?.findViewById<TextView>(id)

            if (cell != null) {
                if ((cell.text.toString().length) == 0) {
                    val column = cell.id % 100
                    val row = cell.id / 100 % 100
                    val letter = columnLabel(column)

                    editText?.hint = "($letter$row)"
                }
                selectedCell?.isSelected = false
                selectedCell = cell
                selectedCell?.isSelected = true
                editText?.setText(selectedCell?.text)
                if (editText?.text != null) {
                    editText?.setSelection(0, editText?.text!!.length)
                }
                scrollView?.targetView = selectedCell
                scrollView?.scrollToTarget()
            }
        }
    }

    /**
     * The flag goes under "chart_data_edit", and the entries, when any were committed, go under
     * "chart-data-list", the same key the incoming entries use.
     */
    private fun sendResult(selected: Boolean) {
        val bundle = BundleUtils3.createBundle("chart_data_edit", selected)

        if (entries.size > 0) {
            bundle.putParcelableArrayList("chart-data-list", entries)
        }
        parentFragmentManager.setFragmentResult("chart_data", bundle)
    }

    /**
     * Takes an id offset of row * 100 + column and marks that row's header and column's header;
     * offset 305 gives 10300 and 10005.
     */
    private fun setCellSelected(selected: Boolean, id: Int) {
        val k = (id / 100) * 100 + idBase
        val i = (id % 100) + idBase

        val rowTextView = rootView?.findViewById<TextView>(k)
        val colTextView = rootView?.findViewById<TextView>(i)

        rowTextView?.isSelected = selected
        colTextView?.isSelected = selected
    }
}
