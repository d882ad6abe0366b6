/*
 * Builds a hyperlink dialog whose target is a slide position: four fixed rows from a string array,
 * then one "Slide n" row per slide. onCreate reads the arguments and the editor caret state to
 * choose insert or modify mode and a starting display text. onContentReady fills the list, and
 * each selection turns a row index into link type code 5, 6, 8, 7 or 9 plus a page index.
 * onDefaultAction packs the display text, code and page into a "slide-link" parameter set and
 * fires the hyperlink command.
 */
package app.hyperlink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privenex.office.evengine.EvCommandManager
import com.privenex.office.evengine.EvCommandParams
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import unnamed.CommandClassNames
import unnamed.EditAction
import unnamed.HyperlinkTargetType

class SlideHyperlinkBookmarkDialogFragment : HyperlinkDialog() {
    @JvmField
    var slideCount: Int = 0
    @JvmField
    var pageIndex: Int = 0
    @JvmField
    var slideText: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.hyperlink_slide_bookmark
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urlStr = arguments?.getString("hyperlink-url")
        isModifyMode= arguments?.getBoolean("hyperlink-used")?:false
        val caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor()
        val caretState = caretInfo.bCaret
        val linkValidator = getLinkValidator()
        val objectType = getObjectType()

        // When the validator accepts the object type, the incoming url is passed on as an image
        // source and the text-mode setup below is skipped.
        if (linkValidator.canEditWithKey(objectType)) {
            setImageSource(urlStr)
        } else {
            setLinkType(if (isModifyMode) EditAction.MODIFY_TEXT else EditAction.INSERT_TEXT)

            val objType = getObjectType()
            // Display text handling applies only to these three object types; for any other type
            // the display text is left as it is.
            if (objType == 0x0000 ||  objType == 0x0003 || objType == 0x00D3) {
                if (isModifyMode) {
                    // In modify mode, caret state 0x02 with no display text hides the keyboard;
                    // onDefaultAction then sends that empty display text instead of the typed
                    // input.
                    if (caretState == 0x02 && (getDisplayText().isNullOrEmpty())) {
                        setShowKeyboard(false)
                    }
                } else {
                    // For a new link under the same caret condition, the display text becomes the
                    // select-from-document placeholder; otherwise it is the engine's marked
                    // string.
                    setDisplayText(
                        if (caretState == 0x02 && getDisplayText().isNullOrEmpty())
                            "<<" + resources.getString(R.string.dm_hyperlink_select_from_document) + ">>"
                        else EvInterface.getInterface().IGetMarkString())
                }
            }
        }

        // Both values default to 0 when the arguments are missing; setupRecyclerView later uses
        // pageIndex to pick the starting row.
        slideCount = arguments?.getInt("slide-total-page",0)?:0
        pageIndex = arguments?.getInt("hyperlink-page",0)?:0

        setMode(HyperlinkTargetType.SLIDE_BOOKMARK)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitleView(getRootView()?.findViewById(R.id.hyperlink_sub_title_text))
        setTextLayout(getRootView()?.findViewById(R.id.hyperlink_text_input_layout))
        setTextInput(getRootView()?.findViewById(R.id.hyperlink_text_input_edit_text))
        slideText = getRootView()?.findViewById(R.id.hyperlink_slide_text)
        setRecyclerView(getRootView()?.findViewById(R.id.hyperlink_recycler_view))
        setDeleteButton(getRootView()?.findViewById(R.id.hyperlink_delete_button))
        return getRootView()
    }

    override fun onContentReady() {
        // The list and its selection are built before the base handler runs, and the done button
        // state is refreshed after it.
        populatePositionList()
        super.onContentReady()
        updateDoneButtonState()
    }

    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        slideText?.setText(R.string.dm_slide)
    }

    override fun onDefaultAction() {
        val inputText = getTextInput()?.text.toString()
        // Empty input falls back to the label of the chosen position, e.g. "Slide 2" for code 9
        // with page 2; with the keyboard hidden and no display text, the empty display text is
        // sent; otherwise the typed text is sent.
        val displayText = when {
            inputText.isEmpty() -> getPositionLabel()
            getDisplayText().isNullOrEmpty() && !isShowKeyboard() -> getDisplayText()
            else -> inputText
        }
        // With no link type set, code 5 is sent, the same code that row 0 maps to.
        val linkTypeId = getLinkTypeId()?:5
        executeUpdate(displayText, linkTypeId, pageIndex)
    }

    // Maps the current link type to its row in the position list; specific slides follow the four fixed rows
    fun getPositionCode(): Int = when (getLinkTypeId()) {
        5 -> 0
        6 -> 1
        8 -> 2
        7 -> 3
        // Inverse of setPositionFromIndex for slide rows: page 1 gives row 4, page 2 gives row 5.
        9 -> pageIndex + 3
        else -> 0
    }

    override fun setupRecyclerView() {
        // The starting row is computed from the current link type before the base setup runs;
        // afterwards the row is mapped back, which sets pageIndex again for slide rows and turns
        // an unknown code into 5 via row 0.
        setSelectedIndex(getPositionCode())
        super.setupRecyclerView()
        setPositionFromIndex(getSelectedIndex())
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let { ctx ->
            val color = ctx.getColor(R.color.bookmark_title_text)
            slideText?.setTextColor(color)
        }
    }

    override fun onActionSelected(view: View?, position: Int, action: String?) {
        super.onActionSelected(view, position, action)
        // Each tap on a row updates the link type code and, for slide rows, the page index.
        setPositionFromIndex(position)
    }

    fun populatePositionList() {
        val positionArray = resources.getStringArray(R.array.slide_bookmark_link_position)
        val linkType = getLinkType()
        // Only in the modify modes is the existing display text copied into the text input.
        if (linkType == EditAction.MODIFY_TEXT || linkType == EditAction.MODIFY_IMAGE) {
            if (getDisplayText() != null) getTextInput()?.setText(getDisplayText())
        }
        // The list is rebuilt from scratch on each call, so repeated calls do not duplicate rows.
        setItems(ArrayList())
        getItems()?.addAll(positionArray.toList())
        for (t in 1..slideCount) {
            getItems()?.add("Slide $t")
        }
        setupRecyclerView()
    }

    /**
     * Code 0 maps to the none label and unlisted codes to an empty string; code 9 produces the
     * same "Slide n" text as the list rows.
     */
    fun getPositionLabel(): String = when (getLinkTypeId()) {
        0 -> getString(R.string.ribbon_none)
        5 -> getString(R.string.slide_link_position_first)
        6 -> getString(R.string.slide_link_position_last)
        7 -> getString(R.string.slide_link_position_next)
        8 -> getString(R.string.slide_link_position_prev)
        9 -> "Slide $pageIndex"
        else -> ""
    }

    /**
     * Rows 0 to 3 map to codes 5, 6, 8 and 7 in that order; any other row, a negative one
     * included, selects code 9 with page index set to row minus 3.
     */
    fun setPositionFromIndex(index: Int) {
        when (index) {
            0 -> setLinkTypeId(5)
            1 -> setLinkTypeId(6)
            2 -> setLinkTypeId(8)
            3 -> setLinkTypeId(7)
            else -> {
                setLinkTypeId(9)
                pageIndex = index - 3
            }
        }
    }

    private fun executeUpdate(displayText: String?, positionCode: Int, page: Int) {
        val evCmdMgr = EvCommandManager.getInstance()
        // The string parameter "slide-link" tags the request; the display text, code and page
        // travel as extra keys on the same bundle.
        val tempBundle = EvCommandParams.makeStringTypeParam("slide-link")
        tempBundle.putString("hyperlink-display-text", displayText)
        tempBundle.putInt("hyperlink-link-type", positionCode)
        tempBundle.putInt("hyperlink-page", page)
        evCmdMgr.fire(CommandClassNames.hyperLinkCommandName, tempBundle)
    }
}
