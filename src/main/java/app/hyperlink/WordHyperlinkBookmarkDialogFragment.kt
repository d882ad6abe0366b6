/*
 * Builds a hyperlink dialog whose target is a named bookmark in a word document. onCreate picks
 * insert or modify mode from the arguments and the caret state, and in modify mode it stores the
 * current url so that loadBookmarks can preselect it. onContentReady then fills the list from the
 * engine's bookmark count and per-index info calls. On confirm, the selected bookmark and a
 * display text are packed into a "bookmark" parameter set and fired as the hyperlink command.
 */
package app.hyperlink

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privenex.office.evengine.EvCommandManager
import com.privenex.office.evengine.EvCommandParams
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import unnamed.CommandClassNames
import unnamed.EditAction
import unnamed.HyperlinkTargetType

class WordHyperlinkBookmarkDialogFragment : HyperlinkDialog() {
    @JvmField
    var bookmarkTitleView: TextView? = null;

    override fun getLayoutResId(): Int {
        return R.layout.hyperlink_word_bookmark
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urlStr = arguments?.getString("hyperlink-url")
        isModifyMode= arguments?.getBoolean("hyperlink-used")?:false
        val caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor()
        val caretState = caretInfo.bCaret
        val linkValidator = getLinkValidator()
        val objectType = getObjectType()

        // An object type the validator accepts is handled as an image link from the url, and the
        // text-mode setup below is skipped.
        if (linkValidator.canEditWithKey(objectType)) {
            setImageSource(urlStr)
        } else {
            if (isModifyMode) {
                setLinkType(EditAction.MODIFY_TEXT)
                // The url is kept so that loadBookmarks can select the matching bookmark row.
                setUrl(urlStr)
            } else {
                setLinkType(EditAction.INSERT_TEXT)
            }

            val objType = getObjectType()
            if (objType == 0x0000 ||  objType == 0x0003 || objType == 0x00D3) {
                if (isModifyMode) {
                    // Hiding the keyboard here makes loadBookmarks replace the input with a
                    // disabled placeholder.
                    if (caretState == 0x02 && (getDisplayText().isNullOrEmpty())) {
                        setShowKeyboard(false)
                    }
                } else {
                    // A new link starts from the placeholder when the caret state is 0x02 and no
                    // display text is set; otherwise it starts from the engine's marked string.
                    setDisplayText(
                        if (caretState == 0x02 && getDisplayText().isNullOrEmpty())
                            "<<" + resources.getString(R.string.dm_hyperlink_select_from_document) + ">>"
                        else EvInterface.getInterface().IGetMarkString())
                }
            }
        }
        setMode(HyperlinkTargetType.WORD_BOOKMARK)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitleView(getRootView()?.findViewById(R.id.hyperlink_sub_title_text))
        setTextLayout(getRootView()?.findViewById(R.id.hyperlink_text_input_layout))
        setTextInput(getRootView()?.findViewById(R.id.hyperlink_text_input_edit_text))
        bookmarkTitleView = getRootView()?.findViewById(R.id.hyperlink_bookmark_word_title)
        setRecyclerView(getRootView()?.findViewById(R.id.hyperlink_recycler_view))
        setEmptyView(getRootView()?.findViewById(R.id.hyperlink_no_bookmark))
        setDeleteButton(getRootView()?.findViewById(R.id.hyperlink_delete_button))
        return getRootView()
    }

    override fun onContentReady() {
        loadBookmarks()
        super.onContentReady()
        val deleteButton= getDeleteButton()
        // The margin change applies only when the delete button is gone and the no-bookmark view
        // is showing, and only in that case is the done button state refreshed here.
        if (deleteButton?.visibility==View.GONE) {
            val noBookmark=getEmptyView()
            if (noBookmark?.visibility == View.VISIBLE) { //Word Bookmark Case Only
                // The cast requires the empty view to sit in a ConstraintLayout; if there is no
                // context, the bottom margin becomes 0.
                val tLayoutParams: ConstraintLayout.LayoutParams = getEmptyView()?.layoutParams as ConstraintLayout.LayoutParams
                tLayoutParams.bottomMargin= context?.resources?.getDimensionPixelSize(R.dimen.hyperlink_no_bookmark_margin_bottom) ?: 0
                getEmptyView()?.layoutParams= tLayoutParams
                updateDoneButtonState()
            }
        }
    }

    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        bookmarkTitleView?.setText(R.string.ribbon_bookmark)
        getEmptyView()?.setText(R.string.dm_no_bookmark)
    }

    override fun onDefaultAction() {
        // Whitespace-only input falls back to the selected bookmark name. A disabled input, which
        // is the locked placeholder from loadBookmarks, sends an empty string. Any other input is
        // sent as typed.
        val displayText = getTextInput()?.text.toString().run {
            if(trim().isEmpty()) {
                getSelectedText()
            } else if(getTextInput()?.isEnabled == false) {
                ""
            } else {
                this
            }
        }

        // The bookmark reference is the selected text in every case, whatever display text was
        // chosen.
        val ref = getSelectedText()
        executeUpdate(displayText, ref)
    }

    fun loadBookmarks() {
        if (getDisplayText() != null) {
            getTextInput()?.setText(getDisplayText())
        }
        // A count of zero or less leaves the freshly created list empty.
        val count = EvInterface.getInterface().IGetBookmarkCount_Editor()
        setItems(ArrayList())
        if (count > 0) {
            // Entries are whatever IGetBookmarkInfo_Editor returns for each index, kept in engine
            // order.
            for (index in 0 until count) {
                val info = EvInterface.getInterface().IGetBookmarkInfo_Editor(index)
                getItems()?.add(info)
            }
        }
        // This runs only when a url was stored; indexOf gives -1 if no bookmark matches, and the 0
        // fallback applies only when the item list is null.
        getUrl()?.let { setSelectedIndex(getItems()?.indexOf(it)?:0) }
        setupRecyclerView()

        // In modify mode with the keyboard hidden, the prefilled text is overwritten by the
        // placeholder and the input is disabled.
        if (getLinkType() == EditAction.MODIFY_TEXT) {
            if (!isShowKeyboard()) {
                val title = "<<" + resources.getString(R.string.dm_hyperlink_select_from_document) + ">>"
                getTextInput()?.setText(title)
                getTextInput()?.setEnabled(false)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let { ctx ->
            val color = ctx.getColor(R.color.bookmark_title_text)
            bookmarkTitleView?.setTextColor(color)
        }
        // The empty-view icon is set again on each UI mode change and placed above its text.
        getEmptyView()?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents_bookmark, 0, 0)
    }

    private fun executeUpdate(displayText: String?, ref: String?) {
        val evCmdMgr = EvCommandManager.getInstance()
        // The string parameter "bookmark" tags the request; the display text and the bookmark
        // reference travel as extra keys on the same bundle.
        val tempBundle = EvCommandParams.makeStringTypeParam("bookmark")
        tempBundle.putString("hyperlink-display-text", displayText)
        tempBundle.putString("hyperlink-bookmark", ref)
        evCmdMgr.fire(CommandClassNames.hyperLinkCommandName, tempBundle)
    }
}
