/*
 * Runs the sheet-bookmark page of the hyperlink dialog, which links a cell or image in a sheet
 * document to a sheet and cell address. onCreate picks the link type from objectType and
 * linkTypeId and, when modifying, reads back the saved sheet index and cell address. onViewCreated
 * loads the sheet names into items and picks the starting sheet before the base setup runs.
 * onDefaultAction sends the display text, sheet index and cell address to the engine as a
 * "bookmark" sheet hyperlink command.
 */
package app.hyperlink

import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.privenex.office.evengine.EvCommandManager
import com.privenex.office.evengine.EvCommandParams
import com.privenex.branovex.R
import com.branovex.enterprise.extensions.getDrawableFromAttr
import unnamed.CommandClassNames
import unnamed.DocumentEngine
import unnamed.EditAction2
import unnamed.HyperlinkTargetType
import unnamed.SearchTextWatcher
import unnamed.SimpleTextWatcher

/**
 * 엑셀의 책갈피 기능을 제공할 수 있는 change 기능을 제공해주는 클래스
 */
class SheetHyperlinkBookmarkDialogFragment : HyperlinkDialog() {

    /**
     * Sheet index read back from the arguments by restoreSheetIndex; it stays 0 unless linkTypeId
     * is 32.
     */
    private var sheetIndex = 0

    private var cellTextView: TextView? = null
    private var sheetTextView: TextView? = null
    private var sheetCellInputLayout: TextInputLayout? = null

    private val sheetInputWatcher = SimpleTextWatcher(this)
    private val cellTextWatcher = SearchTextWatcher(this)
    override fun getTextWatcher(): TextWatcher {
        return cellTextWatcher
    }

    /**
     * url의 셀주소부분을 추출해주는 기능
     * - url은 시트명!셀주소 의 형식으로 되어있기 때문에 보기 쉽지 않으므로 셀주소만 추출해서 보여주는 목적
     * @param url hyperlink url or 문서 상에서 선택한 셀에 대한 값
     */
    private fun extractCellAddress(url: String): String {
        // Splits on "!" and returns the second part: "Sheet1!B3" gives "B3", "a!b!c" gives "b",
        // and text without "!" gives "".
        val parts = url.split("!".toRegex()).toTypedArray()
        if (parts.size > 1) return parts[1]
        return ""
    }

    /**
     * 엑셀 시트리스트 로딩 및 select시트 선택기능
     *
     */
    private fun loadSheetList() {

        // Text links preselect the engine's current page, but only if it is a valid index into the
        // sheet names. Image links use the restored sheetIndex instead and also prefill the cell
        // field from url.
        val currentPage: Int = DocumentEngine.getInstance().currentPage
        val arrlist: Array<String> = DocumentEngine.getInstance().sheetNames
        items = ArrayList()
        items?.addAll(arrlist.toList())

        editText?.addTextChangedListener(sheetInputWatcher)

        when (linkType) {
            EditAction2.MODIFY_TEXT -> {
                textInput?.setText(displayText)
                if (currentPage in 0 until arrlist.size) {
                    selectedIndex = currentPage
                    selectSheet(currentPage)
                }
            }

            EditAction2.INSERT_TEXT -> {
                if (currentPage in 0 until arrlist.size) {
                    selectedIndex = currentPage
                    selectSheet(currentPage)
                }
            }

            EditAction2.MODIFY_IMAGE -> {
                textInput?.setText(displayText)
                editText?.setText(url)
                // Modify-image mode only checks that sheetIndex is not negative and sets
                // selectedIndex directly without calling selectSheet.
                if (sheetIndex >= 0) {
                    selectedIndex = sheetIndex
                }
            }

            EditAction2.INSERT_IMAGE -> {
                if (sheetIndex in 0 until arrlist.size) {
                    selectedIndex = sheetIndex
                    selectSheet(sheetIndex)
                }
                editText?.setText(url)
            }

            else -> {}
        }

        // Runs after items and selectedIndex are set, so the list is built from the loaded sheet
        // names with the chosen sheet.
        setupRecyclerView()
    }

    /**
     * done button을 셀값 검증 기능과 연계해서 상태를 관리할 수 있도록 해주는 기능
     *
     */
    private fun updateDoneButtonState3() {
        // Done is enabled only when at least one sheet is loaded and the cell-address field is not
        // empty.
        val isEnabled = (items?.size ?: 0) > 0 && editText != null && editText?.text.toString()
            .isNotEmpty()
        setDoneButtonEnable(isEnabled)
    }

    /**
     * 시트 인덱스 복원기능
     * - 수정모드셋팅 시 시트인덱스를 분리해서 복구할 수 있도록 해주는 기능
     *
     */
    private fun restoreSheetIndex() {
        // Only linkTypeId 32 carries a saved sheet and cell. The saved "hyperlink-sheet-cell"
        // value is cut down to its cell part, with 0 and "" used when the arguments are missing.
        if (linkTypeId != null && linkTypeId == 32) {
            sheetIndex = arguments?.getInt("hyperlink-sheet", 0) ?: 0
            val cellUrl: String = arguments?.getString("hyperlink-sheet-cell", "") ?: ""
            url = extractCellAddress(cellUrl)
        }
    }

    private fun selectSheet(position: Int) {
        selectedIndex = position
    }

    override fun getLayoutResId(): Int {
        return R.layout.hyperlink_sheet_bookmark
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mode가 0이 아니면 기존 하이퍼링크 유무 판별
        isModifyMode = linkTypeId == null || linkTypeId!! != 0

        when (objectType) {
            18, 96, 196, in 5..10 -> {
                if (isModifyMode) {
                    linkType = EditAction2.MODIFY_IMAGE
                    restoreSheetIndex()
                } else {
                    linkType = EditAction2.INSERT_IMAGE
                }
            }


            else -> {
                if (isModifyMode) {
                    linkType = EditAction2.MODIFY_TEXT
                    restoreSheetIndex()
                } else {
                    linkType = EditAction2.INSERT_TEXT
                    displayText = arguments?.getString("cell_text")
                }
            }
        }

        mode = HyperlinkTargetType.SHEET_BOOKMARK
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        titleView = rootView?.findViewById(R.id.hyperlink_sub_title_text)
        textLayout = rootView?.findViewById(R.id.hyperlink_text_input_layout)
        textInput = rootView?.findViewById(R.id.hyperlink_text_input_edit_text)
        cellTextView = rootView?.findViewById(R.id.hyperlink_cell_text)

        sheetCellInputLayout =
            rootView?.findViewById(R.id.hyperlink_sheet_cell_text_input_layout)
        editText = rootView?.findViewById(R.id.sheet_cell_address_edittext)
        sheetTextView = rootView?.findViewById(R.id.hyperlink_sheet)
        recyclerView = rootView?.findViewById(R.id.hyperlink_recycler_view)
        deleteButton = rootView?.findViewById(R.id.hyperlink_delete_button)

        return rootView
    }

    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        cellTextView?.setText(R.string.sheet_cell_address)
        sheetTextView?.setText(R.string.sheet_hyperlink_sheet)
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let {
            cellTextView?.setTextColor(it.getColor(R.color.bookmark_title_text))
        }

        val errorTextList = context?.getColorStateList(R.color.common_error_color)
        if (errorTextList != null) {
            sheetCellInputLayout?.setErrorTextColor(errorTextList)
        }

        sheetCellInputLayout?.errorIconTintList =
            context?.getColorStateList(R.color.common_error_color)

        sheetCellInputLayout?.placeholderTextColor =
            context?.getColorStateList(R.color.cm_edit_text_hint)

        sheetCellInputLayout?.setEndIconTintList(context?.getColorStateList(R.color.cm_edit_text_hint))

        val textColorList = context?.getColorStateList(R.color.common_text_field_text)
        textColorList?.let { editText?.setTextColor(it) }

        editText?.background = context?.let { it.getDrawableFromAttr(R.attr.textFieldBackground) }

        context?.let {
            sheetTextView?.setTextColor(it.getColor(R.color.bookmark_title_text))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadSheetList runs before super.onViewCreated so items and the selected sheet are ready
        // when the base setup and the done-button update run.
        loadSheetList()
        super.onViewCreated(view, savedInstanceState)

        updateDoneButtonState()
    }


    override fun onDefaultAction() {
        val resultIntent = Intent()
        var sheetName = textInput?.text.toString()
        resultIntent.putExtra("INT_BOOKMARK_INFO", selectedIndex)
        resultIntent.putExtra("STRING_BOOKMARK_INFO", editText?.text.toString())

        // An empty display text falls back to the name of the selected sheet: with items
        // ["Sheet1","Sheet2"] and selectedIndex 1, "Sheet2" is sent.
        if (sheetName.isEmpty()) {
            sheetName = items?.get(selectedIndex) ?: ""
        }

        val cellUrl = editText?.text.toString()
        val sheetIndex = selectedIndex

        val queryType = "bookmark"

        val manager = EvCommandManager.getInstance()
        val params = EvCommandParams.makeStringTypeParam(queryType)

        params.putString("hyperlink-display-text", sheetName)
        params.putInt("hyperlink-sheet", sheetIndex)
        params.putString("hyperlink-sheet-cell", cellUrl)
        manager.fire(CommandClassNames.sheetHyperLinkCommandName, params)
    }

    /**
     * Static accessors that let code outside the class read the cell input layout and run the
     * private done-button check.
     */
    companion object {
        @JvmStatic
        fun getSheetCellInputLayout(fragment: SheetHyperlinkBookmarkDialogFragment): TextInputLayout? {
            return fragment.sheetCellInputLayout
        }

        @JvmStatic
        fun updateDoneButtonStatic(fragment: SheetHyperlinkBookmarkDialogFragment) {
            fragment.updateDoneButtonState3()
        }
    }
}
